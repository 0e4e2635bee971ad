package me.ixsaren.minecraftserverwebsite.listeners;

import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.Register;
import me.ixsaren.minecraftserverwebsite.api.StatEvent;
import me.ixsaren.minecraftserverwebsite.storage.StatisticStorage;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Counts right-clicks on interactive blocks per player. Each click matches at most one branch, so
 * the order of the checks decides which statistic is credited.
 */
public class BlockInteractListener implements Listener {

    /**
     * With ignoreCancelled, a click that another handler has cancelled is not counted.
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
                // A type name with nothing before CHEST does not contain "_CHEST".
                if (type.contains("_CHEST")) {
                    StatisticStorage.add(uuid, StatEvent.Chests_Interacted, "amount", 1);
                    StatisticStorage.add(uuid, StatEvent.Chests_Interacted, "chests", block.getType().toString());
                } else if (type.contains("_TRAPDOOR") || type.contains("TRAP_DOOR")) {
                    StatisticStorage.add(uuid, StatEvent.Trapdoors_Interacted, "amount", 1);
                    StatisticStorage.add(uuid, StatEvent.Trapdoors_Interacted, "trapdoors", block.getType().toString());
                } else if (type.contains("_BUTTON")) {
                    StatisticStorage.add(uuid, StatEvent.Buttons_Interacted, "amount", 1);
                    StatisticStorage.add(uuid, StatEvent.Buttons_Interacted, "buttons", block.getType().toString());
                } else if (type.contains("_DOOR") && !type.contains("TRAP_DOOR")) {
                    // The legacy name TRAP_DOOR also contains "_DOOR". It is excluded here as well
                    // as caught by the trapdoor branch above.
                    StatisticStorage.add(uuid, StatEvent.Doors_Interacted, "amount", 1);
                    StatisticStorage.add(uuid, StatEvent.Doors_Interacted, "doors", block.getType().toString());
                } else if (type.contains("FENCE_GATE")) {
                    StatisticStorage.add(uuid, StatEvent.Fence_Gates_Interacted, "amount", 1);
                    StatisticStorage.add(uuid, StatEvent.Fence_Gates_Interacted, "fence_gates", block.getType().toString());
                } else if (block.getType() == Material.LEVER) {
                    // From here on only the count is kept, with no list of block names.
                    StatisticStorage.add(uuid, StatEvent.Levers_Interacted, "amount", 1);
                } else if (block.getType() == Material.FURNACE) {
                    StatisticStorage.add(uuid, StatEvent.Furnaces_Interacted, "amount", 1);
                } else if (block.getType() == Material.DROPPER) {
                    StatisticStorage.add(uuid, StatEvent.Droppers_Interacted, "amount", 1);
                } else if (block.getType() == Material.DISPENSER) {
                    StatisticStorage.add(uuid, StatEvent.Dispensers_Interacted, "amount", 1);
                } else if (block.getType() == Material.HOPPER) {
                    StatisticStorage.add(uuid, StatEvent.Hoppers_Interacted, "amount", 1);
                } else if (block.getType() == (Register.v1_13 ? Material.CRAFTING_TABLE : Material.getMaterial("WORKBENCH"))) {
                    // WORKBENCH is looked up by name for servers before 1.13. If the lookup gives
                    // null, no block type equals it and this branch never matches.
                    StatisticStorage.add(uuid, StatEvent.Craft_Tables_Interacted, "amount", 1);
                }
            }
        }
    }

}
