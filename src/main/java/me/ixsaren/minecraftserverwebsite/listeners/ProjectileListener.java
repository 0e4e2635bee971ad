/*
 * Keeps the hit rate of projectiles that players shoot. On each landing it adds one to the
 * player's shot tally in AttemptCounter, adds one to the hit tally only when an entity was struck,
 * records a hit or a miss in StatsCache, and then overwrites the stored percentage from the two
 * tallies.
 */
package me.ixsaren.minecraftserverwebsite.listeners;

import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatEvent;
import me.ixsaren.minecraftserverwebsite.f.b.AttemptCounter;
import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;

/**
 * Accuracy of the projectiles players shoot. The tallies live in AttemptCounter, which
 * QuitListener clears, so the percentage covers the current session.
 */
public class ProjectileListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST)
    private void onProjectileHit(ProjectileHitEvent event) {
        Projectile projectile = event.getEntity();

        if (projectile.getShooter() instanceof Player) {
            Player player = (Player) projectile.getShooter();
            UUID uuid = player.getUniqueId();
            // Counting the shot first keeps shots at one or more, so the percentage below never
            // divides by zero.
            int shots = AttemptCounter.incrementAttempts(player, "projectile-shots", 1);
            // Read before any change, so a miss still has the current hit count for the
            // percentage.
            int hits = AttemptCounter.getRemainingAttempts(player, "projectile-hits");

            if (event.getHitEntity() != null) {
                hits = AttemptCounter.incrementAttempts(player, "projectile-hits", 1);
                StatsCache.add(uuid, StatEvent.Hits_Dealt, "amount", 1);
            } else {
                StatsCache.add(uuid, StatEvent.Hits_Missed, "amount", 1);
            }
            // Whole percent: 1 hit out of 3 shots gives 33.
            StatsCache.set(uuid, StatEvent.Percentage, "amount", hits * 100 / shots);
        }
    }
}
