/*
 * Tracks how far players move and how often they teleport or change worlds. Moves are measured
 * within one world and filed under the player's state at the time. A teleport adds a count, the
 * world name and the distance. A world change adds a count, the environment name and the world
 * name.
 */
package me.ixsaren.minecraftserverwebsite.listeners;

import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatEvent;
import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;
import me.ixsaren.minecraftserverwebsite.f.b.AttemptCounter;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class MovementListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Location to = event.getTo(), from = event.getFrom();

        // Moves across worlds are skipped, since Location.distance only compares locations in the
        // same world.
        if (to.getWorld() != from.getWorld()) {
            return;
        }

        UUID uuid = player.getUniqueId();

        // When AttemptCounter.tryAcquireFor returns more than 1 for this player and key, the move
        // is not measured at all.
        if (AttemptCounter.tryAcquireFor(
                uuid,
                "movement-event=limit",
                1
        ) > 1) {
            return;
        }

        double distance = to.distance(from);

        // Moves under 0.01 are ignored. Flying is checked before sprinting, and sprinting before
        // sneaking. Plain walking needs the player on the ground and a step of at most 0.215, so a
        // 0.3 move on the ground while not flying, sprinting or sneaking records nothing.
        if (distance >= 0.01) {
            if (player.isFlying()) {
                StatsCache.add(uuid, StatEvent.Distance_Travelled, "flying", distance);
            } else if (player.isSprinting()) {
                StatsCache.add(uuid, StatEvent.Distance_Travelled, "sprinting", distance);
            } else if (player.isSneaking()) {
                StatsCache.add(uuid, StatEvent.Distance_Travelled, "sneaking", distance);
            } else if (distance <= 0.215 && player.isOnGround()) {
                StatsCache.add(uuid, StatEvent.Distance_Travelled, "walking", distance);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onPlayerTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();
        Location to = event.getTo(), from = event.getFrom();

        // Only same-world teleports are counted; a teleport into another world adds nothing to
        // these fields.
        if (to.getWorld() != from.getWorld()) {
            return;
        }

        UUID uuid = player.getUniqueId();
        double distance = to.distance(from);

        StatsCache.add(uuid, StatEvent.Times_Teleported, "amount", 1);
        StatsCache.add(uuid, StatEvent.Times_Teleported, "worlds", player.getWorld().getName());

        // A teleport to the same spot still counts in "amount" but adds no distance.
        if (distance > 0) {
            StatsCache.add(uuid, StatEvent.Times_Teleported, "distance", distance);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onPlayerChangedWorld(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        StatsCache.add(uuid, StatEvent.Worlds_Visited, "amount", 1);
        // The environment name is lowercased and its underscores become hyphens, so THE_END is
        // stored as "the-end".
        StatsCache.add(uuid, StatEvent.Worlds_Visited, "types", player.getWorld().getEnvironment().toString().toLowerCase().replaceAll("_", "-"));
        StatsCache.add(uuid, StatEvent.Worlds_Visited, "worlds", player.getWorld().getName());
    }

}
