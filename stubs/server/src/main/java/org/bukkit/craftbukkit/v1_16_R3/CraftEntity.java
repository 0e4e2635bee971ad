// Stand-in for the server that loads the plug-in (a whole game server is not rebuilt here): it does
// the host's part for this plug-in and no more.
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** An entity at a place; the server tracks no others around it. */
public class CraftEntity implements Entity {
    private final EntityType type;
    protected UUID uuid = UUID.randomUUID();
    public Location location;
    public boolean onGround = true;

    public CraftEntity(EntityType type, World world) {
        this.type = type;
        this.location = new Location(world, 0, 64, 0);
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return new ArrayList<>();
    }

    @Override
    public boolean isOnGround() {
        return onGround;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }
}
