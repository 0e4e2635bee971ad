/*
 * Counts players using Bukkit's online and offline player lists together with the tracking in
 * OnlinePlayers.
 */
package me.ixsaren.minecraftserverwebsite.f.c;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PlayerStats {

    public static int getTrackedOnlineCount() {
        int i = 0;

        for (Player p : Bukkit.getOnlinePlayers()) {
            if (!OnlinePlayers.isUntracked(p)) {
                i++;
            }
        }
        return i;
    }

    public static int getOfflinePlayerCount() {
        int i = 0;

        for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
            i++;
        }
        return i;
    }

    /**
     * Example: 50 known players with 8 tracked online gives 42.
     */
    public static int getOfflineCount() {
        return getOfflinePlayerCount() - getTrackedOnlineCount();
    }

    /**
     * The 10000 is compared with first- and last-played times in epoch milliseconds, so both must
     * be recorded values rather than zero. The player must also be tracked, online and have played
     * before.
     */
    public static boolean isEstablishedPlayer(Player p) {
        long time = 10000L;
        return p != null
                && !OnlinePlayers.isUntracked(p)
                && p.isOnline()
                && p.hasPlayedBefore()
                && p.getFirstPlayed() > time
                && p.getLastPlayed() > time;
    }
}
