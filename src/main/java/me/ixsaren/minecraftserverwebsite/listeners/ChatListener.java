/*
 * Counts each chat message and each typed command as StatsCache entries under the sender's UUID.
 * Both handlers run at HIGHEST priority and skip cancelled events, so a message or command that
 * another listener blocked is not counted.
 */
package me.ixsaren.minecraftserverwebsite.listeners;

import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatEvent;
import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Counts chat messages and the commands players type.
 */
public class ChatListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onPlayerChat(AsyncPlayerChatEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();

        StatsCache.add(uuid, StatEvent.Chat_Messages_Sent, "amount", 1);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onCommandPreprocess(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        // "/msw reload" is stored as "msw": the command word without its slash.
        String command = event.getMessage().substring(1).split(" ")[0];

        // Each command adds one to "amount" and adds its word to "commands"; after "/msw" and then
        // "/help" the uploaded value reads "msw, help".
        StatsCache.add(uuid, StatEvent.Commands_Executed, "amount", 1);
        StatsCache.add(uuid, StatEvent.Commands_Executed, "commands", command);
    }
}
