/*
 * Records item statistics for players. Drops, pickups and crafts each add 1 per event and store
 * the item's material name. Clicks on cooked foods while a furnace view is open, and on potions
 * while a brewing view is open, count as foods cooked and potions made. Every handler runs at the
 * highest priority and skips cancelled events, and version flags from Register choose the material
 * names.
 */
package me.ixsaren.minecraftserverwebsite.listeners;

import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.Register;
import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatEvent;
import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onItemDrop(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        // The count goes up by one per drop event, not by the stack's size, so dropping a stack of
        // 64 adds 1.
        StatsCache.add(uuid, StatEvent.Items_Dropped, "amount", 1);
        StatsCache.add(uuid, StatEvent.Items_Dropped, "items", event.getItemDrop().getItemStack().getType().toString());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onItemPickup(PlayerPickupItemEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        StatsCache.add(uuid, StatEvent.Items_Picked, "amount", 1);
        StatsCache.add(uuid, StatEvent.Items_Picked, "items", event.getItem().getItemStack().getType().toString());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onCraftItem(CraftItemEvent event) {
        HumanEntity entity = event.getWhoClicked();

        // getWhoClicked returns a HumanEntity, so the cast waits for the Player check.
        if (entity instanceof Player) {
            Player player = (Player) entity;
            UUID uuid = player.getUniqueId();
            StatsCache.add(uuid, StatEvent.Items_Crafted, "amount", 1);
            // The material comes from the recipe's result rather than from the clicked slot, and
            // one event adds 1 whatever the result amount.
            StatsCache.add(uuid, StatEvent.Items_Crafted, "items", event.getRecipe().getResult().getType().toString());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onInventoryClick(InventoryClickEvent event) {
        HumanEntity entity = event.getWhoClicked();

        if (entity instanceof Player) {
            Player player = (Player) entity;
            ItemStack item = event.getCurrentItem();

            // getCurrentItem can be null, and both branches below read its type.
            if (item != null) {
                Inventory inv = event.getInventory();

                // Cooked food counts on a furnace view. Porkchop is COOKED_PORKCHOP when
                // Register.v1_13 is set and is looked up as GRILLED_PORK otherwise. Mutton and
                // rabbit are compared only when Register.v1_8 is set; the flag is tested first, so
                // those constants are read only then.
                if (inv.getType() == InventoryType.FURNACE
                        && (item.getType() == Material.BAKED_POTATO || item.getType() == Material.COOKED_CHICKEN
                        || item.getType() == Material.COOKED_BEEF
                        || item.getType() == (Register.v1_13 ? Material.COOKED_PORKCHOP : Material.getMaterial("GRILLED_PORK"))
                        || (Register.v1_8 && (item.getType() == Material.COOKED_MUTTON || item.getType() == Material.COOKED_RABBIT)))) {
                    UUID uuid = player.getUniqueId();
                    StatsCache.add(uuid, StatEvent.Foods_Cooked, "amount", 1);
                    StatsCache.add(uuid, StatEvent.Foods_Cooked, "foods", item.getType().toString());
                } else if (inv.getType() == InventoryType.BREWING && (item.getType() == Material.POTION
                        || item.getType() == Material.SPLASH_POTION || (Register.v1_9 && item.getType() == Material.LINGERING_POTION))) {
                    UUID uuid = player.getUniqueId();
                    StatsCache.add(uuid, StatEvent.Potions_Made, "amount", 1);
                    StatsCache.add(uuid, StatEvent.Potions_Made, "potions", item.getType().toString());
                }
            }
        }
    }

}
