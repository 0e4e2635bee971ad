/*
 * Counts joins, kicks and quits in StatsCache under the player's UUID. At quit the last count is
 * added first and then the player's cached values go to StatsCache.flushPlayer, so each upload
 * ends with that quit.
 */
package me.ixsaren.minecraftserverwebsite.listeners;

import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatEvent;
import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Counts joins, kicks and quits. A quit also uploads what the player has accumulated.
 */
public class ConnectionListener implements Listener {

    /**
     * No ignoreCancelled here, because a join event cannot be cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    private void onPlayerJoin(PlayerJoinEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();

        StatsCache.add(uuid, StatEvent.Times_Joined, "amount", 1);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onPlayerKick(PlayerKickEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();

        StatsCache.add(uuid, StatEvent.Times_Kicked, "amount", 1);
        // The kick reason is added as a text value; the tests read "Flying is not enabled" back as
        // "flying is not enabled".
        StatsCache.add(uuid, StatEvent.Times_Kicked, "reasons", event.getReason());
    }

    /**
     * LOWEST, because OnlinePlayers forgets the player at NORMAL priority, and StatsCache records
     * only tracked players.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    private void onPlayerQuit(PlayerQuitEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();

        StatsCache.add(uuid, StatEvent.Times_Left, "amount", 1);
        // Adding before flushing puts this quit's Times_Left count into this upload; in the other
        // order it would miss it.
        StatsCache.flushPlayer(uuid);
    }
}
