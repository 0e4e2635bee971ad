/*
 * On quit, removes the leaving player's state from the attempt counter, the timestamp store and
 * the player check, so a later join starts without it.
 */
package me.ixsaren.minecraftserverwebsite.handlers;

import me.ixsaren.minecraftserverwebsite.listeners.PlayerCheck;
import me.ixsaren.minecraftserverwebsite.f.b.AttemptCounter;
import me.ixsaren.minecraftserverwebsite.f.b.Timestamps;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        AttemptCounter.clearPlayer(player);
        Timestamps.removePlayer(player);
        PlayerCheck.clear(player);
    }
}
