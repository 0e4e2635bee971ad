// Stand-in for the Bukkit API (no registry here serves it): only the members that the plug-in and
// the server stand-in use, with Bukkit's own signatures.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** A plug-in's main class. JavaPluginLoader gives it its description and data folder. */
public abstract class JavaPlugin implements Plugin {
    private boolean isEnabled = false;
    private PluginDescriptionFile description;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

    public JavaPlugin() {
    }

    final void init(PluginDescriptionFile description, File dataFolder) {
        this.description = description;
        this.dataFolder = dataFolder;
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            List<String> list = aliases instanceof List ? new ArrayList<>((List<String>) aliases)
                    : aliases == null ? Collections.<String>emptyList() : Collections.singletonList(aliases.toString());
            commands.put(entry.getKey().toLowerCase(), new PluginCommand(entry.getKey(), list, this));
        }
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final boolean isEnabled() {
        return isEnabled;
    }

    /** The flag changes before onEnable or onDisable runs, as in Bukkit. */
    protected final void setEnabled(boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    /** The plugin.yml command of that name or alias, or null. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = commands.get(name.toLowerCase());
        if (command == null) {
            for (PluginCommand other : commands.values()) {
                for (String alias : other.getAliases()) {
                    if (alias.equalsIgnoreCase(name)) {
                        return other;
                    }
                }
            }
        }
        return command;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
