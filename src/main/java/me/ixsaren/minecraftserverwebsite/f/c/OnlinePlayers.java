/*
 * Keeps a static list of players. loadOnlinePlayers fills it with those already on the server, and
 * the join and quit handlers keep it current once this listener is registered. PlayerStats uses
 * isUntracked to skip players missing from the list.
 */
package me.ixsaren.minecraftserverwebsite.f.c;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class OnlinePlayers implements Listener {

    private static final ArrayList<Player> players = new ArrayList<>();

    public static boolean isUntracked(Player p) {
        return !players.contains(p);
    }

    /**
     * Returns the live list itself, so changes made by callers affect tracking.
     */
    public static ArrayList<Player> getPlayers() {
        return players;
    }

    public static void loadOnlinePlayers() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getAddress() != null) {
                players.add(p);
            }
        }
    }

    @EventHandler
    private void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        players.add(p);
    }

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent event) {
        Player p = event.getPlayer();
        players.remove(p);
    }
}
