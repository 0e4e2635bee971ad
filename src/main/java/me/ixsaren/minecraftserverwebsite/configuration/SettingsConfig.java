/*
 * Reads and writes plugin settings in settings.yml, with separate caches for boolean and string
 * lookups. create adds default values and clears both caches. The getters fill the caches from the
 * file on a miss, and setString writes through to both the file and the string cache.
 */
package me.ixsaren.minecraftserverwebsite.configuration;

import java.io.File;
import java.util.HashMap;

import me.ixsaren.minecraftserverwebsite.Register;
import me.ixsaren.minecraftserverwebsite.f.a.ConfigUtils;

import org.bukkit.configuration.file.YamlConfiguration;

public class SettingsConfig {

    private static File settingsFile = new File(Register.plugin.getDataFolder() + "/settings.yml");
    private static final HashMap<String, Boolean> booleanCache = new HashMap<>(10);
    private static final HashMap<String, String> stringCache = new HashMap<>(10);

    public static void clear() {
        booleanCache.clear();
        stringCache.clear();
    }

    public static void create() {
        settingsFile = new File(Register.plugin.getDataFolder() + "/settings.yml");
        clear();
        ConfigUtils.addDefault(settingsFile, "check_server_compatibility_on_load", true);
        ConfigUtils.addDefault(settingsFile, "enable_permissions", true);
        ConfigUtils.addDefault(settingsFile, "op_bypass", true);
        // gameplay and private_key default to empty strings, which StatsCache.record treats as not
        // set up, so it records nothing.
        ConfigUtils.addDefault(settingsFile, "gameplay", "");
        ConfigUtils.addDefault(settingsFile, "private_key", "");
    }

    public static boolean getBoolean(String path) {
        if (booleanCache.containsKey(path)) {
            return booleanCache.get(path);
        } else {
            if (!settingsFile.exists()) {
                create();
            }
            YamlConfiguration file = YamlConfiguration.loadConfiguration(settingsFile);

            if (file == null) {
                return false;
            } else {
                // A missing boolean path caches false, since YamlConfiguration.getBoolean returns
                // false for it.
                boolean value = file.getBoolean(path);
                booleanCache.put(path, value);
                return value;
            }
        }
    }

    public static String get(String path) {
        if (stringCache.containsKey(path)) {
            return stringCache.get(path);
        } else {
            if (!settingsFile.exists()) {
                create();
            }
            YamlConfiguration file = YamlConfiguration.loadConfiguration(settingsFile);

            if (file == null) {
                return null;
            } else {
                // A missing path caches null, and containsKey still finds it, so later calls
                // return null without reading the file until create clears the cache.
                String value = file.getString(path);
                stringCache.put(path, value);
                return value;
            }
        }
    }

    public static void setString(String path, String value) {
        if (!settingsFile.exists()) {
            create();
        }
        // Only the string cache is updated, so getBoolean on the same path keeps its earlier
        // cached value.
        ConfigUtils.setValue(settingsFile, path, value);
        stringCache.put(path, value);
    }
}
