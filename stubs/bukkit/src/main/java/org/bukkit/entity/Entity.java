// Stand-in for the Bukkit API (no registry here serves it): only the members that the plug-in and
// the server stand-in use, with Bukkit's own signatures.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    Location getLocation();

    World getWorld();

    List<Entity> getNearbyEntities(double x, double y, double z);

    boolean isOnGround();

    UUID getUniqueId();

    EntityType getType();
}
