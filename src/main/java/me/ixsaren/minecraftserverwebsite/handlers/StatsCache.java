/*
 * Keeps per-player gameplay statistics in memory and sends them through ServerRequest as
 * pipe-delimited strings, one per stat category. add and set call record, which queues work per
 * player on TaskExecutor and fetches the current value through getValue (cache first, else the
 * stored statistics string). It then either uploads a new value at once or accumulates it,
 * uploading only after the entry's update count passes its category limit. flushPlayer uploads
 * every counted entry and clears the player; save does this for online players, then empties all
 * maps. All state lives in four static UUID-keyed collections shared by these methods.
 */
package me.ixsaren.minecraftserverwebsite.handlers;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.ixsaren.minecraftserverwebsite.Register;
import me.ixsaren.minecraftserverwebsite.configuration.SettingsConfig;
import me.ixsaren.minecraftserverwebsite.piracy.LicenseCheck;
import me.ixsaren.minecraftserverwebsite.f.a.ConfigUtils;
import me.ixsaren.minecraftserverwebsite.f.a.Permissions;
import me.ixsaren.minecraftserverwebsite.util.NumberUtils;
import me.ixsaren.minecraftserverwebsite.util.TaskExecutor;
import me.ixsaren.minecraftserverwebsite.f.b.AttemptCounter;
import me.ixsaren.minecraftserverwebsite.f.c.OnlinePlayers;
import me.ixsaren.minecraftserverwebsite.f.c.PlayerStats;
import me.ixsaren.minecraftserverwebsite.api.ServerRequest;
import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping;
import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatEvent;
import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatType;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class StatsCache {

    /**
     * Players whose name, join date and staff flag have already been sent by upload; these are
     * cleared with the player, so the next upload resends them.
     */
    private static final HashSet<UUID> joinedPlayers = new HashSet<>();
    /**
     * Per-player values keyed by the constructed key, filled by getValue and record.
     */
    private static final ConcurrentHashMap<UUID, ConcurrentHashMap<String, Object>> statsMap = new ConcurrentHashMap<>();
    /**
     * Per-player count of accumulating updates per key, compared against the category limit;
     * flushPlayer removes each key it visits.
     */
    private static final ConcurrentHashMap<UUID, ConcurrentHashMap<String, Integer>> countMap = new ConcurrentHashMap<>();
    /**
     * Per-player keys that getValue found absent from the stored statistics, so they are not
     * fetched again until the player is cleared.
     */
    private static final ConcurrentHashMap<UUID, HashSet<String>> missingKeys = new ConcurrentHashMap<>();

    /**
     * Base threshold: Movement uses 100, Interactions, World and Survival use 60, Damage,
     * Inventory and Activity use 30, and every other type uses 10.
     */
    private static final int DEFAULT_LIMIT = 10;

    /**
     * Dropping the player from joinedPlayers means the next upload sends the profile fields again.
     */
    public static void clearPlayer(UUID uuid) {
        statsMap.remove(uuid);
        countMap.remove(uuid);
        joinedPlayers.remove(uuid);
        missingKeys.remove(uuid);
    }

    /**
     * Removes cached values and counts whose key starts with the type's toString text. missingKeys
     * is left as it is, so keys already recorded as missing are still not fetched again.
     */
    public static void removeStatType(UUID uuid, StatType statsType) {
        if (statsMap.containsKey(uuid)) {
            Iterator<Map.Entry<String, Object>> iterator = statsMap.get(uuid).entrySet().iterator();

            while (iterator.hasNext()) {
                if (iterator.next().getKey().startsWith(statsType.toString())) {
                    iterator.remove();
                }
            }
        }

        if (countMap.containsKey(uuid)) {
            Iterator<Map.Entry<String, Integer>> iterator = countMap.get(uuid).entrySet().iterator();

            while (iterator.hasNext()) {
                if (iterator.next().getKey().startsWith(statsType.toString())) {
                    iterator.remove();
                }
            }
        }
    }

    public static void record(UUID uuid, StatEvent eventType, String key, Object data, boolean syntax, boolean set) {
        // Nothing is recorded unless the license check passes, data is present, the player counts
        // as established, and both the private_key and gameplay settings are non-empty.
        if (LicenseCheck.isValid()
                && data != null && PlayerStats.isEstablishedPlayer(Bukkit.getPlayer(uuid))
                && !SettingsConfig.get("private_key").equals("")
                && !SettingsConfig.get("gameplay").equals("")
        ) {
            // When AttemptCounter reports more than 5 for this event under the key
            // '<event>=limit', the call is dropped before any task is queued.
            if (AttemptCounter.tryAcquireFor(uuid, eventType.toString() + "=limit", 1) > 5) {
                return;
            }
            // The rest runs off the calling thread under the player's UUID key, the same key
            // flushPlayer uses. The plugin check covers tasks that run after the plugin has been
            // disabled.
            TaskExecutor.runAsync(uuid, () -> {
                if (Register.plugin != null && Register.plugin.isEnabled()) {
                    // data is captured by the lambda and cannot be reassigned, so this copy takes
                    // the text conversion below.
                    Object dataCopy = data;
                    StatType statsType = StatisticsMapping.getStatType(eventType);
                    String constructedKey = ConfigUtils.constructKey(statsType, eventType, key);
                    // getValue also creates the player's statsMap entry, which the puts below rely
                    // on.
                    Object obj = getValue(uuid, eventType, constructedKey, key);

                    // Let this number vary depending on the stat category.
                    int limit = statsType == StatType.Movement ? DEFAULT_LIMIT * 10 :
                            statsType == StatType.Interactions || statsType == StatType.World || statsType == StatType.Survival ? DEFAULT_LIMIT * 6 :
                                    statsType == StatType.Damage || statsType == StatType.Inventory || statsType == StatType.Activity ? DEFAULT_LIMIT * 3 :
                                            DEFAULT_LIMIT;

                    // Count how often an existing entry has been updated
                    int counted = 1;
                    // In set mode, or when no value exists yet, the count is not touched and the
                    // value is written over rather than added to.
                    boolean newEntry = obj == null || set;

                    if (!newEntry) {
                        if (!countMap.containsKey(uuid)) {
                            ConcurrentHashMap<String, Integer> hashMap = new ConcurrentHashMap<>();
                            hashMap.put(constructedKey, counted);
                            countMap.put(uuid, hashMap);
                        } else {
                            // A key seen for the first time gets 1, and each later accumulating
                            // call adds 1. For Movement the limit of 100 is first passed on the
                            // 101st counted call, and every call after that uploads until
                            // flushPlayer removes the count.
                            counted = !countMap.get(uuid).containsKey(constructedKey) ? counted : countMap.get(uuid).get(constructedKey) + 1;
                            countMap.get(uuid).put(constructedKey, counted);
                        }
                    }

                    // During a request cooldown the value is neither cached nor uploaded, though
                    // the count above has already been raised.
                    if (!ServerRequest.isOnCooldown()) {
                        if (newEntry) {
                            boolean numeric = dataCopy instanceof Integer || dataCopy instanceof Double;
                            // Non-numeric data is normalised when syntax is true, so "DIAMOND_ORE"
                            // becomes "diamond-ore". Only Integer and Double count as numeric.
                            dataCopy = !numeric ? toText(dataCopy, syntax) : dataCopy;

                            // New numeric entries of zero or below are not uploaded, unless they
                            // replace a value, such as a kill streak reset to 0.
                            if (!numeric || obj != null || Double.valueOf(dataCopy.toString()) > 0) {
                                // A new Integer 0 with nothing stored is skipped and not cached,
                                // so the next call again treats the key as new.
                                upload(dataCopy, uuid, statsType, eventType, key);
                                statsMap.get(uuid).put(constructedKey, dataCopy);
                            }
                        } else {
                            // Each branch casts data to the stored value's type, so data must
                            // carry that same boxed type or the cast throws ClassCastException.
                            if (obj instanceof Integer) {
                                int value = (int) obj + (int) dataCopy;
                                statsMap.get(uuid).put(constructedKey, value);

                                // Accumulating uploads wait until the count passes the category
                                // limit; below it, the sum stays only in memory until flushPlayer
                                // sends it.
                                if (counted > limit) {
                                    upload(value, uuid, statsType, eventType, key);
                                }
                            } else if (obj instanceof Double) {
                                double value = (double) obj + (double) dataCopy;
                                statsMap.get(uuid).put(constructedKey, value);

                                if (counted > limit) {
                                    upload(value, uuid, statsType, eventType, key);
                                }
                            } else if (obj instanceof Float) {
                                // Float, Short and Long sums are stored as Double, so the next
                                // update of such a key takes the Double branch.
                                double value = (float) obj + (float) dataCopy;
                                statsMap.get(uuid).put(constructedKey, value);

                                if (counted > limit) {
                                    upload(value, uuid, statsType, eventType, key);
                                }
                            } else if (obj instanceof Short) {
                                double value = (short) obj + (short) dataCopy;
                                statsMap.get(uuid).put(constructedKey, value);

                                if (counted > limit) {
                                    upload(value, uuid, statsType, eventType, key);
                                }
                            } else if (obj instanceof Long) {
                                double value = (long) obj + (long) dataCopy;
                                statsMap.get(uuid).put(constructedKey, value);

                                if (counted > limit) {
                                    upload(value, uuid, statsType, eventType, key);
                                }
                            } else if (obj instanceof String) {
                                // Strings build up a comma-separated list: "stone" then "dirt"
                                // gives "stone, dirt". A value already in the list is skipped.
                                dataCopy = toText(dataCopy, syntax);

                                if (!obj.toString().equals(dataCopy)) {
                                    String newData = ", " + dataCopy;

                                    // Both sides are wrapped in ', ' so only whole items match:
                                    // with 'stone, dirt' stored, 'dirt' is skipped while 'dir' is
                                    // appended.
                                    if (!(", " + obj + ", ").contains(newData + ", ")) {
                                        String value = obj + newData;
                                        statsMap.get(uuid).put(constructedKey, value);

                                        if (counted > limit) {
                                            upload(value, uuid, statsType, eventType, key);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The first upload for a player since they were cleared also sends last_name, join_date (the
     * first-played timestamp cut to its first 10 characters, its date part) and a staff flag of
     * '1' or '0'. The category's statistics string is then fetched. A null reply or 'false' sends
     * nothing, 'none' starts a new string, and otherwise the key's segment is replaced or
     * appended.
     */
    public static void upload(Object value, UUID uuid, StatType statsType, StatEvent eventType, String key) {
        boolean updateData = !joinedPlayers.contains(uuid);

        if (updateData) {
            joinedPlayers.add(uuid);
            Player player = Bukkit.getPlayer(uuid);

            if (player != null && player.isOnline()) {
                ServerRequest.addStatisticByKey(uuid, "last_name", player.getName(), true);
                ServerRequest.addStatisticByKey(uuid, "join_date", new Timestamp(player.getFirstPlayed()).toString().substring(0, 10), false);
                ServerRequest.addStatisticByKey(uuid, "staff", Permissions.hasPermission(player, Permissions.Permission.staff) ? "1" : "0", false);
            }
        }

        String[] statsRequest = ServerRequest.getStatistics(uuid, statsType);
        String statsString = statsRequest != null && !statsRequest[0].equals("false") ? statsRequest[0] : null;

        if (statsString != null) {
            // updateScore is true only for the key 'amount', and only after the player's first
            // upload.
            boolean updateScore = !updateData && key.equals("amount");
            String keyString = "|" + eventType.toString() + "." + key.toLowerCase() + ":";

            if (statsString.equals("none")) {
                ServerRequest.addStatistic(uuid, statsType, keyString + value.toString() + "|", updateScore);
            } else {
                int index = statsString.indexOf(keyString);

                if (index > -1) {
                    // Replacing works on the whole segment: with '|E.amount:3|F.x:1|' and
                    // keyString '|E.amount:', the segment found is '|E.amount:3|', which becomes
                    // '|E.amount:4|' for value 4.
                    String replaced = statsString.substring(index + 1);
                    index = replaced.indexOf("|");

                    if (index > -1) {
                        replaced = "|" + replaced.substring(0, index + 1);
                        ServerRequest.addStatistic(uuid, statsType, statsString.replace(replaced, keyString + value.toString() + "|"), updateScore);
                    }
                } else {
                    ServerRequest.addStatistic(uuid, statsType, statsString + keyString + value.toString() + "|", updateScore);
                }
            }
        }
    }

    /**
     * With syntax, the text is lower-cased and '_' becomes '-', so "DIAMOND_ORE" gives
     * "diamond-ore".
     */
    private static String toText(Object data, boolean syntax) {
        return syntax ? String.valueOf(data).toLowerCase().replaceAll("_", "-") : String.valueOf(data);
    }

    /**
     * add accumulates onto the current value. The overloads without syntax pass true, so text is
     * lower-cased with '-' in place of '_'.
     */
    public static void add(UUID uuid, StatEvent eventType, String key, Object data, boolean syntax) {
        record(uuid, eventType, key, data, syntax, false);
    }

    public static void add(UUID uuid, StatEvent eventType, String key, Object data) {
        record(uuid, eventType, key, data, true, false);
    }

    /**
     * set writes over the current value instead of adding to it, and does not touch the update
     * count.
     */
    public static void set(UUID uuid, StatEvent eventType, String key, Object data, boolean syntax) {
        record(uuid, eventType, key, data, syntax, true);
    }

    public static void set(UUID uuid, StatEvent eventType, String key, Object data) {
        record(uuid, eventType, key, data, true, true);
    }

    // Returns the cached value, loading it from the stored statistics when it is not cached yet
    private static Object getValue(UUID uuid, StatEvent eventType, String key, String onlyKey) {
        if (!statsMap.containsKey(uuid)) {
            statsMap.put(uuid, new ConcurrentHashMap<>());
        }
        StatType statsType = StatisticsMapping.getStatType(eventType);

        if (statsMap.get(uuid).containsKey(key)) {
            return statsMap.get(uuid).get(key);
        } else {
            // During cooldown a miss returns null without marking the key missing, so it is
            // fetched again later.
            if (!ServerRequest.isOnCooldown()) {
                boolean contains = missingKeys.containsKey(uuid);

                // Keys already found missing skip the request and return null.
                if (!contains || !missingKeys.get(uuid).contains(key)) {
                    String[] statsRequest = ServerRequest.getStatistics(uuid, statsType);
                    String statsString = (statsRequest != null && !statsRequest[0].equals("false") ? statsRequest[0] : null);

                    if (statsString != null && !statsString.equals("none")) {
                        String keyString = "|" + eventType.toString() + "." + onlyKey.toLowerCase() + ":";
                        int index = statsString.indexOf(keyString);

                        if (index > -1) {
                            // The value runs from after keyString to the next '|'. In
                            // '|E.amount:12|' it is '12', parsed as Integer 12; '1.5' becomes a
                            // Double, and anything else stays a String.
                            statsString = statsString.substring(index + keyString.length());
                            index = statsString.indexOf("|");

                            if (index > -1) {
                                statsString = statsString.substring(0, index);

                                if (NumberUtils.isInteger(statsString)) {
                                    int object = Integer.valueOf(statsString);
                                    statsMap.get(uuid).put(key, object);
                                    return object;
                                } else if (NumberUtils.isDouble(statsString)) {
                                    double object = Double.valueOf(statsString);
                                    statsMap.get(uuid).put(key, object);
                                    return object;
                                } else {
                                    statsMap.get(uuid).put(key, statsString);
                                    return statsString;
                                }
                            }
                        }
                    }

                    // Reached when the category string is missing, is 'none', or lacks this key;
                    // the key is remembered so it is not fetched again.
                    if (!contains) {
                        HashSet<String> hashSet = new HashSet<>();
                        hashSet.add(key);
                        missingKeys.put(uuid, hashSet);
                    } else {
                        missingKeys.get(uuid).add(key);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Uploads the accumulated value of every counted key, then clears the player even when the
     * checks fail. Entries only ever uploaded as new are not sent again. Removing keys while
     * iterating is allowed by ConcurrentHashMap. It also runs while the plugin is disabling, as
     * onDisable waits for it before Register.plugin is cleared.
     */
    public static void flushPlayer(UUID uuid) {
        TaskExecutor.runAsync(uuid, () -> {
            if (Register.plugin != null
                    && !SettingsConfig.get("gameplay").equals("")
                    && statsMap.containsKey(uuid)
                    && countMap.containsKey(uuid)) {
                for (String key : countMap.get(uuid).keySet()) {
                    countMap.get(uuid).remove(key);

                    if (statsMap.get(uuid).containsKey(key)) {
                        // Only keys that split into exactly three dot-separated parts are
                        // uploaded, read as stat type, event and key names; a key with extra dots
                        // is dropped.
                        String[] keys = key.split("\\.");

                        if (keys.length == 3) {
                            upload(statsMap.get(uuid).get(key), uuid,
                                    StatType.valueOf(keys[0]),
                                    StatEvent.valueOf(keys[1]),
                                    keys[2]);
                        }
                    }
                }
            }
            clearPlayer(uuid);
        });
    }

    /**
     * Flushing is skipped during cooldown, but all maps are emptied here either way, after the
     * flushes, which run on the same single task thread.
     */
    public static void save() {
        if (!ServerRequest.isOnCooldown()) {
            for (Player player : OnlinePlayers.getPlayers()) {
                flushPlayer(player.getUniqueId());
            }
        }
        TaskExecutor.runAsync(statsMap, () -> {
            statsMap.clear();
            countMap.clear();
            joinedPlayers.clear();
            missingKeys.clear();
        });
    }
}
