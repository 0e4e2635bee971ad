/*
 * Counts attempts per player and per named key inside a window measured in ticks. tryAcquire opens
 * or extends a window and returns the running count, and run counts every open window down by one
 * per call. All entries live in one static map keyed by player UUID, then by name, which every
 * method here shares. Entries are created on first write and last until removed or until the
 * player is cleared.
 */
package me.ixsaren.minecraftserverwebsite.f.b;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class AttemptCounter {

    /**
     * attempts is the count in the current window and may be negative; ticks is how many more run
     * calls the window stays open, with zero meaning closed.
     */
    private int attempts, ticks;

    public AttemptCounter(int attempts, int ticks) {
        this.attempts = attempts;
        this.ticks = ticks;
    }

    private int getAttempts() {
        return attempts;
    }

    private int getTicks() {
        return ticks;
    }

    private void setAttempts(int value) {
        this.attempts = value;
    }

    private void addAttempts(int value) {
        this.attempts += value;
    }

    private void subtractAttempts(int value) {
        this.attempts -= value;
    }

    private void setTicks(int value) {
        this.ticks = value;
    }

    private void addTicks(int value) {
        this.ticks += value;
    }

    private void subtractTicks(int value) {
        this.ticks -= value;
    }

    /**
     * Each call shortens every open window by one, so a window opened with time 20 closes after 20
     * calls. The inner maps are concurrent, so putting into them while iterating them is allowed.
     */
    public static void run() {
        for (UUID uuid : counters.keySet()) {
            for (String key : counters.get(uuid).keySet()) {
                AttemptCounter obj = counters.get(uuid).get(key);

                if (obj.getTicks() > 0) {
                    obj.subtractTicks(1);
                    counters.get(uuid).put(key, obj);
                }
            }
        }
    }

    private static final HashMap<UUID, ConcurrentHashMap<String, AttemptCounter>> counters = new HashMap<>();

    public static boolean hasEntry(Player p, String name) {
        UUID uuid = p.getUniqueId();
        return counters.containsKey(uuid) && counters.get(uuid).containsKey(name);
    }

    /**
     * A missing entry reads as 0 attempts, which hasRemaining treats as having attempts left.
     */
    public static int getRemainingAttempts(Player p, String name) {
        if (!hasEntry(p, name)) {
            return 0;
        }
        return counters.get(p.getUniqueId()).get(name).getAttempts();
    }

    /**
     * An existing entry keeps its tick window; a new one starts closed, with ticks 0.
     */
    public static void setEntryAttempts(Player p, String name, int amount) {
        UUID uuid = p.getUniqueId();

        if (!counters.containsKey(uuid)) {
            counters.put(uuid, new ConcurrentHashMap<>());
        }

        if (counters.get(uuid).containsKey(name)) {
            AttemptCounter obj = counters.get(uuid).get(name);
            obj.setAttempts(amount);
            counters.get(uuid).put(name, obj);
        } else {
            counters.get(uuid).put(name, new AttemptCounter(amount, 0));
        }
    }

    /**
     * Returns the new total, or amount itself when the entry is created here.
     */
    public static int incrementAttempts(Player p, String name, int amount) {
        UUID uuid = p.getUniqueId();

        if (!counters.containsKey(uuid)) {
            counters.put(uuid, new ConcurrentHashMap<>());
        }

        if (counters.get(uuid).containsKey(name)) {
            AttemptCounter obj = counters.get(uuid).get(name);
            obj.addAttempts(amount);
            counters.get(uuid).put(name, obj);

            return obj.getAttempts();
        } else {
            counters.get(uuid).put(name, new AttemptCounter(amount, 0));
        }
        return amount;
    }

    public static int tryAcquire(Player p, String name, int time) {
        return tryAcquireFor(p.getUniqueId(), name, time);
    }

    /**
     * Calls within one open window return 1, 2, 3 and so on. Once run has brought ticks to 0, the
     * next call opens a new window of time ticks and returns 1 again. A time of zero or less
     * returns 0 and stores nothing.
     */
    public static int tryAcquireFor(UUID uuid, String name, int time) {
        if (time <= 0) {
            return 0;
        }

        if (!counters.containsKey(uuid)) {
            counters.put(uuid, new ConcurrentHashMap<>());
        }

        AttemptCounter obj = counters.get(uuid).containsKey(name) ? counters.get(uuid).get(name) : new AttemptCounter(0, 0);

        if (obj.getTicks() == 0) {
            int previous = obj.getAttempts();
            obj.setTicks(time);

            // A negative stored count is kept and returned as is when a new window opens, instead
            // of being reset to 1.
            if (previous >= 0) {
                obj.setAttempts(1);
                counters.get(uuid).put(name, obj);
                return 1;
            } else {
                counters.get(uuid).put(name, obj);
                return previous;
            }
        } else {
            obj.addAttempts(1);
            counters.get(uuid).put(name, obj);
            return obj.getAttempts();
        }
    }

    public static int getEntryTicks(Player p, String name) {
        if (!hasEntry(p, name)) {
            return 0;
        }
        return counters.get(p.getUniqueId()).get(name).getTicks();
    }

    /**
     * True for any count of zero or more, including when there is no entry at all.
     */
    public static boolean hasRemaining(Player p, String name) {
        return getRemainingAttempts(p, name) >= 0;
    }

    public static void removeEntry(Player p, String name) {
        UUID uuid = p.getUniqueId();

        if (counters.containsKey(uuid)) {
            counters.get(uuid).remove(name);
        }
    }

    public static void removeAll(Player p, String[] names) {
        UUID uuid = p.getUniqueId();

        if (counters.containsKey(uuid)) {
            for (String name : names) {
                counters.get(uuid).remove(name);
            }
        }
    }

    public static void clearPlayer(Player p) {
        counters.remove(p.getUniqueId());
    }
}
