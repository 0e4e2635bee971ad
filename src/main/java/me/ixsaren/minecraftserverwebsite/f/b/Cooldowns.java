/*
 * Keeps per-player named cooldowns as absolute expiry times in milliseconds and reports them in
 * game ticks of 50 ms. setCooldown or putCooldown stores the expiry, the query methods subtract
 * the current time from it, and isReady is true once nothing is left.
 */
package me.ixsaren.minecraftserverwebsite.f.b;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class Cooldowns {

    private static final ConcurrentHashMap<UUID, ConcurrentHashMap<String, Long>> cooldowns = new ConcurrentHashMap<>();

    private static final int multiplier = 1;

    public static void clear() {
        cooldowns.clear();
    }

    public static boolean hasCooldown(Player p, String name) {
        UUID uuid = p.getUniqueId();
        return cooldowns.containsKey(uuid) && cooldowns.get(uuid).containsKey(name);
    }

    // Milliseconds are converted to ticks (50 ms each)
    public static int getRemainingTicks(Player p, String name) {
        // Example: a 20-tick cooldown expires 1000 ms after it is set, and 300 ms later 700 / 50
        // gives 14 ticks. Integer division drops partial ticks, so 49 ms left already reads as 0
        // and ready; expiries in the past clamp to 0.
        return !hasCooldown(p, name) ? 0 : (int) Math.max(0L,
                ((int) (cooldowns.get(p.getUniqueId()).get(name) - System.currentTimeMillis())) / 50L) / multiplier;
    }

    public static int getCooldownTicks(Player p, String name) {
        return !hasCooldown(p, name) ? 0 : (int) Math.max(0L,
                ((int) (cooldowns.get(p.getUniqueId()).get(name) - System.currentTimeMillis())) / 50L);
    }

    public static boolean isReady(Player p, String name) {
        return getRemainingTicks(p, name) == 0;
    }

    public static void setCooldown(Player p, String name, int amount) {
        putCooldown(p.getUniqueId(), name, amount);
    }

    public static void putCooldown(UUID uuid, String name, int amount) {
        // Zero or negative amounts store nothing and leave any earlier cooldown in place.
        if (amount <= 0) {
            return;
        }
        if (!cooldowns.containsKey(uuid)) {
            cooldowns.put(uuid, new ConcurrentHashMap<>());
        }
        cooldowns.get(uuid).put(name, System.currentTimeMillis() + (amount * 50L * multiplier));
    }

    /**
     * Sets the expiry to now, so the entry stays present for hasCooldown but reads as ready.
     */
    public static void resetCooldown(Player p, String name) {
        if (!hasCooldown(p, name)) {
            return;
        }
        cooldowns.get(p.getUniqueId()).put(name, System.currentTimeMillis());
    }

    public static void removeCooldowns(Player p, String[] names) {
        UUID uuid = p.getUniqueId();

        if (cooldowns.containsKey(uuid)) {
            for (String name : names) {
                cooldowns.get(uuid).remove(name);
            }
        }
    }

    public static void removePlayer(Player p) {
        cooldowns.remove(p.getUniqueId());
    }
}
