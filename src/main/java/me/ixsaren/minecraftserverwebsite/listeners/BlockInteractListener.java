/*
 * Counts right-clicks on blocks and sorts each one by the clicked material into one interaction
 * statistic. Each match adds 1 to that statistic's "amount". Chests, trapdoors, buttons, doors and
 * fence gates also record the material name, while levers, furnaces, droppers, dispensers, hoppers
 * and crafting tables only get the count. Blocks that match none of the tests are not recorded.
 */
package me.ixsaren.minecraftserverwebsite.listeners;

import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.Register;
import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatEvent;
import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class BlockInteractListener implements Listener {

    /**
     * Runs at the highest priority and skips cancelled events, so a click counts only if it is
     * still allowed after the lower-priority handlers. Left-clicks and clicks in the air are
     * ignored.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Block block = event.getClickedBlock();

            if (block != null) {
                Player player = event.getPlayer();
                UUID uuid = player.getUniqueId();
                String type = block.getType().toString();

                // Matching is on the enum name, so one test covers wood variants and legacy names.
                if (type.contains("CHEST")) {
                    StatsCache.add(uuid, StatEvent.Chests_Interacted, "amount", 1);
                    StatsCache.add(uuid, StatEvent.Chests_Interacted, "chests", block.getType().toString());
                } else if (type.contains("_TRAPDOOR") || type.contains("TRAP_DOOR")) {
                    StatsCache.add(uuid, StatEvent.Trapdoors_Interacted, "amount", 1);
                    StatsCache.add(uuid, StatEvent.Trapdoors_Interacted, "trapdoors", block.getType().toString());
                } else if (type.contains("_BUTTON")) {
                    StatsCache.add(uuid, StatEvent.Buttons_Interacted, "amount", 1);
                    StatsCache.add(uuid, StatEvent.Buttons_Interacted, "buttons", block.getType().toString());
                } else if (type.contains("_DOOR") && !type.contains("TRAP_DOOR")) {
                    StatsCache.add(uuid, StatEvent.Doors_Interacted, "amount", 1);
                    StatsCache.add(uuid, StatEvent.Doors_Interacted, "doors", block.getType().toString());
                } else if (type.contains("FENCE_GATE")) {
                    StatsCache.add(uuid, StatEvent.Fence_Gates_Interacted, "amount", 1);
                    StatsCache.add(uuid, StatEvent.Fence_Gates_Interacted, "fence_gates", block.getType().toString());
                } else if (block.getType() == Material.LEVER) {
                    StatsCache.add(uuid, StatEvent.Levers_Interacted, "amount", 1);
                } else if (block.getType() == Material.FURNACE) {
                    StatsCache.add(uuid, StatEvent.Furnaces_Interacted, "amount", 1);
                } else if (block.getType() == Material.DROPPER) {
                    StatsCache.add(uuid, StatEvent.Droppers_Interacted, "amount", 1);
                } else if (block.getType() == Material.DISPENSER) {
                    StatsCache.add(uuid, StatEvent.Dispensers_Interacted, "amount", 1);
                } else if (block.getType() == Material.HOPPER) {
                    StatsCache.add(uuid, StatEvent.Hoppers_Interacted, "amount", 1);
                } else if (block.getType() == (Register.v1_13 ? Material.CRAFTING_TABLE : Material.getMaterial("WORKBENCH"))) {
                    StatsCache.add(uuid, StatEvent.Craft_Tables_Interacted, "amount", 1);
                }
            }
        }
    }

}
