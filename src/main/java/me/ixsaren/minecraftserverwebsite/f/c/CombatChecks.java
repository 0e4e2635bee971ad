/*
 * Reports whether a player holding one of five sword types has more than one living entity nearby,
 * on 1.9 and later servers only; every other case returns false.
 */
package me.ixsaren.minecraftserverwebsite.f.c;

import me.ixsaren.minecraftserverwebsite.Register;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CombatChecks {

    public static boolean isFightingMultipleEntities(Player p) {
        if (Register.v1_9) {
            ItemStack item = p.getItemInHand();

            // Before 1.13, gold and wood swords are matched by their legacy names.
            if (item.getType() == Material.DIAMOND_SWORD
                    || item.getType() == (Register.v1_13 ? Material.GOLDEN_SWORD : Material.getMaterial("GOLD_SWORD"))
                    || item.getType() == Material.IRON_SWORD
                    || item.getType() == Material.STONE_SWORD
                    || item.getType() == (Register.v1_13 ? Material.WOODEN_SWORD : Material.getMaterial("WOOD_SWORD"))) {
                int count = 0;

                // Searches a box reaching 6 blocks each way on every axis. Bukkit leaves the
                // player out of this list, so two other living entities are needed for true.
                for (Entity entity : p.getNearbyEntities(6.0, 6.0, 6.0)) {
                    if (entity != null && entity instanceof LivingEntity) {
                        count++;
                    }
                }
                return count > 1;
            }
        }
        return false;
    }
}
