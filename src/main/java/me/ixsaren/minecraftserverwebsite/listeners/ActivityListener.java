/*
 * Turns block, ignite, respawn and fishing events into per-player statistics held in StatsCache,
 * keyed by the player's UUID and a StatEvent. Each handler runs at HIGHEST priority with
 * ignoreCancelled set, so only events still standing after other listeners are counted. Each
 * recorded action makes a pair of StatsCache.add calls: an "amount" increment of 1 and an entry
 * naming a type or world under a category key. Register.v1_13 chooses between current Material
 * constants and legacy names looked up with Material.getMaterial.
 */
package me.ixsaren.minecraftserverwebsite.listeners;

import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.Register;
import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatEvent;
import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class ActivityListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        Block block = event.getBlock();

        // Every placement is counted here, before the seed check, so a planted seed adds to both
        // Blocks_Placed and Seeds_Planted.
        StatsCache.add(uuid, StatEvent.Blocks_Placed, "amount", 1);
        StatsCache.add(uuid, StatEvent.Blocks_Placed, "blocks",
                block.getType().toString());

        // Seeds count only when the block was placed against farmland, or against the legacy
        // "SOIL" material when Register.v1_13 is false.
        if (event.getBlockAgainst().getType()
                == (Register.v1_13 ? Material.FARMLAND
                : Material.getMaterial("SOIL"))) {
            ItemStack item = player.getItemInHand();

            if (item != null) {
                // Example: with Register.v1_13 true, placing wheat seeds on farmland matches
                // WHEAT_SEEDS, so Seeds_Planted gets amount +1 and "seeds" gets "WHEAT_SEEDS"; a
                // held item not in this list records nothing beyond Blocks_Placed.
                if (item.getType() == Material.PUMPKIN_SEEDS
                        || item.getType() == Material.MELON_SEEDS
                        || item.getType() == Material.PUMPKIN_SEEDS
                        || item.getType() == (Register.v1_13 ? Material.WHEAT_SEEDS
                        : Material.getMaterial("SEEDS"))
                        || item.getType() == Material.POTATO
                        || item.getType() == (Register.v1_13 ? Material.NETHER_WART
                        : Material.getMaterial("NETHER_WARTS"))
                        || item.getType() == Material.SUGAR_CANE
                        || item.getType() == Material.CARROT
                        || item.getType() == (Register.v1_13 ? Material.COCOA_BEANS
                        : Material.getMaterial("COCOA"))) {
                    StatsCache.add(uuid, StatEvent.Seeds_Planted, "amount", 1);
                    StatsCache.add(uuid, StatEvent.Seeds_Planted, "seeds",
                            item.getType().toString());
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        Block block = event.getBlock();

        // Every break is counted before the ore test, so an ore adds to both Blocks_Broken and
        // Ores_Mined.
        StatsCache.add(uuid, StatEvent.Blocks_Broken, "amount", 1);
        StatsCache.add(uuid, StatEvent.Blocks_Broken, "blocks",
                block.getType().toString());

        // Quartz ore is the only ore here whose material name depends on Register.v1_13; all other
        // ores use the same constant either way.
        if (block.getType() == Material.COAL_ORE
                || block.getType() == Material.DIAMOND_ORE
                || block.getType() == Material.EMERALD_ORE
                || block.getType() == Material.GOLD_ORE
                || block.getType() == Material.IRON_ORE
                || block.getType() == Material.LAPIS_ORE
                || block.getType() == Material.REDSTONE_ORE
                || block.getType() == (Register.v1_13 ? Material.NETHER_QUARTZ_ORE
                : Material.getMaterial("QUARTZ_ORE"))) {
            ItemStack item = player.getItemInHand();

            StatsCache.add(uuid, StatEvent.Ores_Mined, "amount", 1);
            StatsCache.add(uuid, StatEvent.Ores_Mined, "ores",
                    block.getType().toString());

            // The pickaxe is matched by name suffix, so "DIAMOND_PICKAXE" or "WOODEN_PICKAXE" is
            // recorded; ores broken with any other tool still count in "amount" and "ores" but add
            // no "pickaxes_used" entry.
            if (item != null && item.getType().toString().contains("_PICKAXE")) {
                StatsCache.add(uuid, StatEvent.Ores_Mined, "pickaxes_used",
                        player.getItemInHand().getType().toString());
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onBlockIgnite(BlockIgniteEvent event) {

        // Only flint-and-steel ignitions count; lava, lightning, spread and other causes fall
        // through and record nothing.
        if (event.getCause() == BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL) {
            Player player = event.getPlayer();

            // Dispensers ignite with flint and steel without a player
            if (player == null) {
                return;
            }
            UUID uuid = player.getUniqueId();
            Block block = event.getBlock();

            // "blocks" records the type of the block where the fire is placed.
            StatsCache.add(uuid, StatEvent.Blocks_Ignited, "amount", 1);
            StatsCache.add(uuid, StatEvent.Blocks_Ignited, "blocks",
                    block.getType().toString());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // "worlds" records the name of the world the player is in when the respawn event fires.
        StatsCache.add(uuid, StatEvent.Times_Respawned, "amount", 1);
        StatsCache.add(uuid, StatEvent.Times_Respawned, "worlds",
                player.getWorld().getName());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onPlayerFish(PlayerFishEvent event) {

        // Only the CAUGHT_FISH state counts; casting, bites and failed reels are ignored.
        if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
            Player player = event.getPlayer();
            UUID uuid = player.getUniqueId();

            StatsCache.add(uuid, StatEvent.Fishing_Successes, "amount", 1);
            // The caught entity is read as a dropped Item so its stack's material name, such as a
            // fish or treasure type, can be stored.
            StatsCache.add(uuid, StatEvent.Fishing_Successes, "items_caught",
                    ((Item) event.getCaught()).getItemStack().getType().toString());
        }
    }
}
