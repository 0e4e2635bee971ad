// Stand-in for the server that loads the plug-in (a whole game server is not rebuilt here): it does
// the host's part for this plug-in and no more.
package org.bukkit.craftbukkit.v1_16_R3;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** An inventory of a type; a player's also has its four armour slots. */
public class CraftInventory implements PlayerInventory {
    private final InventoryType type;
    public ItemStack helmet, chestplate, leggings, boots;

    public CraftInventory(InventoryType type) {
        this.type = type;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public ItemStack getHelmet() {
        return helmet;
    }

    @Override
    public ItemStack getChestplate() {
        return chestplate;
    }

    @Override
    public ItemStack getLeggings() {
        return leggings;
    }

    @Override
    public ItemStack getBoots() {
        return boots;
    }
}
