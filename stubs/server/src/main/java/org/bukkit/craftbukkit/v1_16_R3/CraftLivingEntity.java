// Stand-in for the server that loads the plug-in (a whole game server is not rebuilt here): it does
// the host's part for this plug-in and no more.
package org.bukkit.craftbukkit.v1_16_R3;

import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    /** The player that killed it, where one did. */
    public Player killer;

    public CraftLivingEntity(EntityType type, World world) {
        super(type, world);
    }

    @Override
    public Player getKiller() {
        return killer;
    }
}
