// Stand-in for the server that loads the plug-in (a whole game server is not rebuilt here): it does
// the host's part for this plug-in and no more.
package org.bukkit.craftbukkit.v1_16_R3;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class CraftBlock implements Block {
    private final Material type;

    public CraftBlock(Material type) {
        this.type = type;
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public boolean isLiquid() {
        return type == Material.WATER || type == Material.LAVA;
    }
}
