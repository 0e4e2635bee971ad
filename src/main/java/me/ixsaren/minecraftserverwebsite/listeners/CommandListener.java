/*
 * Watches commands that players type. When a command looks like a ban, mute, kick, teleport,
 * spectate or freeze aimed at another online player, it credits the sender with one such action
 * and records the target's name. The message is split into words once, and those words serve two
 * uses: seeing whether the sender named themself, and finding an online target among them. The
 * command prefix picks the statistic, and the target search then decides whether anything is
 * recorded at all.
 */
package me.ixsaren.minecraftserverwebsite.listeners;

import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatEvent;
import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandListener implements Listener {

    /**
     * Matches without regard to case and requires a space after the command word. So "/ban" with
     * no arguments and "/bans" do not match, and "tp" never matches "tphere".
     */
    private boolean startsWithAnyCommand(String message, String[] commands) {
        message = message.toLowerCase();

        for (String command : commands) {
            command = command.toLowerCase();

            if (message.startsWith(command + " ")) {
                return true;
            }
        }
        return false;
    }

    private boolean startsWithCommand(String message, String command) {
        return (startsWithAnyCommand(message, new String[]{command}));
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onCommandPreprocess(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        String name = player.getName();
        // The leading slash is dropped before matching, and splitting on single spaces leaves the
        // command word in splits[0].
        String message = event.getMessage().substring(1), splits[] = message.split(" ");
        StatEvent eventType = null;
        boolean containsSelf = false;

        for (String split : splits) {
            if (split.equalsIgnoreCase(name)) {
                containsSelf = true;
                break;
            }
        }
        // Branch order matters: tphere is tested before the plain teleport commands. A tp or
        // teleport that names the sender counts as teleporting a player, e.g. "/tp Alex Steve"
        // sent by Steve. Without the sender's name, as in "/tp Alex", the command falls through to
        // spectating.
        if (startsWithAnyCommand(message, new String[]{"ban", "tempban"})) {
            eventType = StatEvent.Players_Banned;
        } else if (startsWithAnyCommand(message, new String[]{"mute", "tempmute"})) {
            eventType = StatEvent.Players_Muted;
        } else if (startsWithCommand(message, "kick")) {
            eventType = StatEvent.Players_Kicked;
        } else if ((startsWithCommand(message, "tphere"))
                || (containsSelf && startsWithAnyCommand(message, new String[]{"teleport", "tp"}))) {
            eventType = StatEvent.Players_Teleported;
        } else if (startsWithAnyCommand(message, new String[]{"teleport", "tp", "spectate"})) {
            eventType = StatEvent.Players_Spectated;
        } else if (startsWithCommand(message, "freeze")) {
            eventType = StatEvent.Players_Frozen;
        }

        if (eventType != null) {
            UUID uuid = player.getUniqueId();

            // Only names of online players other than the sender count. The return stops after the
            // first match, so one command credits at most one target.
            for (Player target : Bukkit.getOnlinePlayers()) {
                for (String split : splits) {
                    String targetName = target.getName();

                    // Spectating only counts when the target cannot see the spectator
                    if (split.equalsIgnoreCase(targetName) && !target.getUniqueId().equals(uuid) && (eventType != StatEvent.Players_Spectated || !target.canSee(player))) {
                        StatsCache.add(uuid, eventType, "amount", 1);
                        StatsCache.add(uuid, eventType, "players", targetName, false);
                        return;
                    }
                }
            }
        }
    }

}
