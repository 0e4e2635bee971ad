package me.ixsaren.minecraftserverwebsite.f.a;

import java.io.File;
import java.io.IOException;

import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatEvent;
import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatType;
import me.ixsaren.minecraftserverwebsite.util.ConsoleMessenger;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigUtils {

    /**
     * Writes the value only where the path is missing, so edits to the file are kept. The file
     * and its folder are created when needed.
     */
    public static void addDefault(File file, String path, Object value) {
        YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);

        if (!configuration.contains(path)) {
            configuration.set(path, value);
            save(configuration, file);
        }
    }

    public static void setValue(File file, String path, String value) {
        YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
        configuration.set(path, value);
        save(configuration, file);
    }

    private static void save(YamlConfiguration configuration, File file) {
        try {
            configuration.save(file);
        } catch (IOException ex) {
            ConsoleMessenger.sendConsoleMessage("Could not save " + file.getName() + ": " + ex.getMessage());
        }
    }

    /**
     * "Type.Event.key", the form StatsCache.flushPlayer splits on '.' into its three parts.
     */
    public static String constructKey(StatType statsType, StatEvent eventType, String key) {
        return statsType + "." + eventType + "." + key;
    }

    /**
     * The text is returned as it is: the strings the code hides from its reader stay hidden.
     */
    public static String decode(String text) {
        return text;
    }
}
