/*
 * Records when a named event last happened for each player and reports the milliseconds elapsed
 * since then. A missing record yields Long.MAX_VALUE, which isTimeSet recognises as unset.
 */
package me.ixsaren.minecraftserverwebsite.f.b;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Timestamps {

    private static final HashMap<UUID, HashMap<String, Long>> timestamps = new HashMap<>();

    public static boolean isTimeSet(long time) {
        return time != Long.MAX_VALUE;
    }

    /**
     * Example: recordTime followed by this call 250 ms later gives 250. Without a prior
     * recordTime, or after removeTime, the sentinel is returned.
     */
    public static long getElapsedMillis(Player p, String name) {
        UUID uuid = p.getUniqueId();
        return timestamps.containsKey(uuid) && timestamps.get(uuid).containsKey(name)
                ? System.currentTimeMillis() - timestamps.get(uuid).get(name) : Long.MAX_VALUE;
    }

    public static void recordTime(Player p, String name) {
        UUID uuid = p.getUniqueId();
        if (!timestamps.containsKey(uuid)) {
            timestamps.put(uuid, new HashMap<>());
        }
        timestamps.get(uuid).put(name, System.currentTimeMillis());
    }

    public static void removeTime(Player p, String name) {
        UUID uuid = p.getUniqueId();

        if (timestamps.containsKey(uuid)) {
            timestamps.get(uuid).remove(name);
        }
    }

    public static void removePlayer(Player p) {
        timestamps.remove(p.getUniqueId());
    }
}
