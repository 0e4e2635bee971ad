/*
 * Records per-player vitals in StatsCache: food eaten, damage taken, health regained and armor put
 * on by shift-click. Each handler runs at HIGHEST priority with ignoreCancelled, keeps only Player
 * entities, then pairs an "amount" update with a category entry naming an item type, cause or
 * reason. Food and armor add 1 per event, while damage and regain add the event's own value, so
 * those totals are sums of health points rather than counts.
 */
package me.ixsaren.minecraftserverwebsite.listeners;

import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatEvent;
import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;

import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class VitalsListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onFoodLevelChange(FoodLevelChangeEvent event) {
        HumanEntity entity = event.getEntity();

        if (entity instanceof Player) {
            Player player = (Player) entity;

            // The event carries the new food level while the player still reports the old one, so
            // only a rise counts; for example 14 going to 20 records one food, while hunger drain
            // from 20 to 19 is ignored.
            if (event.getFoodLevel() > player.getFoodLevel()) {
                UUID uuid = player.getUniqueId();
                ItemStack item = player.getItemInHand();

                // The count is taken even when no held stack is returned; only the "foods" entry
                // depends on it.
                StatsCache.add(uuid, StatEvent.Foods_Eaten,
                        "amount", 1);

                // "foods" stores whatever stack the player holds at this moment, read from the
                // main hand.
                if (item != null) {
                    StatsCache.add(uuid, StatEvent.Foods_Eaten,
                            "foods", item.getType().toString());
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onEntityDamage(EntityDamageEvent event) {
        Entity entity = event.getEntity();

        if (entity instanceof Player) {
            Player player = (Player) entity;
            UUID uuid = player.getUniqueId();

            // The raw damage value is added, so two hits of 3.0 and 2.5 add 5.5 to "amount" rather
            // than 2.
            StatsCache.add(uuid, StatEvent.Hearts_Lost,
                    "amount", event.getDamage());
            // "reasons" records the damage cause name, such as FALL or LAVA, once per event
            // regardless of the amount.
            StatsCache.add(uuid, StatEvent.Hearts_Lost,
                    "reasons", event.getCause().toString());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onEntityRegainHealth(EntityRegainHealthEvent event) {
        Entity entity = event.getEntity();

        if (entity instanceof Player) {
            Player player = (Player) entity;
            UUID uuid = player.getUniqueId();

            // As with damage, the regained value is summed; for example, regaining 1.0 twice adds
            // 2.0.
            StatsCache.add(uuid, StatEvent.Hearts_Regained,
                    "amount", event.getAmount());
            // "reasons" records the regain reason name, such as SATIATED or MAGIC.
            StatsCache.add(uuid, StatEvent.Hearts_Regained,
                    "reasons", event.getRegainReason().toString());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onInventoryClick(InventoryClickEvent event) {

        // Only shift-clicks are examined; plain clicks, drags or other ways of filling an armor
        // slot record nothing here.
        if (event.getClick().isShiftClick()) {
            HumanEntity entity = event.getWhoClicked();

            if (entity instanceof Player) {
                Player player = (Player) entity;
                // The current item is the stack in the clicked slot, which a shift-click would
                // move.
                ItemStack item = event.getCurrentItem();

                if (item != null) {
                    // Armor is matched by material-name suffix, so any material such as IRON_BOOTS
                    // or LEATHER_BOOTS falls into this branch. The branches are exclusive. Each
                    // records only when the matching slot is empty, so the click puts the armor on,
                    // and it stores the clicked item's type.
                    if (item.getType().toString().contains("_BOOTS")) {
                        ItemStack armor = player.getInventory().getBoots();

                        if (armor == null) {
                            UUID uuid = player.getUniqueId();

                            StatsCache.add(uuid,
                                    StatEvent.Armors_Worn, "amount", 1);
                            StatsCache.add(uuid,
                                    StatEvent.Armors_Worn, "armors",
                                    item.getType().toString());
                        }
                    } else if (item.getType().toString().contains("_LEGGINGS")) {
                        ItemStack armor = player.getInventory().getLeggings();

                        if (armor == null) {
                            UUID uuid = player.getUniqueId();

                            StatsCache.add(uuid,
                                    StatEvent.Armors_Worn, "amount", 1);
                            StatsCache.add(uuid,
                                    StatEvent.Armors_Worn, "armors",
                                    item.getType().toString());
                        }
                    } else if (item.getType().toString().contains("_CHESTPLATE")) {
                        ItemStack armor = player.getInventory().getChestplate();

                        if (armor == null) {
                            UUID uuid = player.getUniqueId();

                            StatsCache.add(uuid,
                                    StatEvent.Armors_Worn, "amount", 1);
                            StatsCache.add(uuid,
                                    StatEvent.Armors_Worn, "armors",
                                    item.getType().toString());
                        }
                    } else if (item.getType().toString().contains("_HELMET")) {
                        ItemStack armor = player.getInventory().getHelmet();

                        if (armor == null) {
                            UUID uuid = player.getUniqueId();

                            StatsCache.add(uuid,
                                    StatEvent.Armors_Worn, "amount", 1);
                            StatsCache.add(uuid,
                                    StatEvent.Armors_Worn, "armors",
                                    item.getType().toString());
                        }
                    }
                }
            }
        }
    }
}
