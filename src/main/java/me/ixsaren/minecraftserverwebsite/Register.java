/*
 * Starts the plugin on enable and tears it down on disable. On enable it publishes the plugin
 * instance in a static field and reads the server version, stopping early if the version is
 * unsupported and the check is on. It then sets cumulative version flags, loads players and
 * configuration, registers the event listeners and the two command labels, and starts a repeating
 * main-thread task for the request and attempt-counter work. On disable it saves stats, clears
 * caches and nulls the static handle, which pending async command tasks check before they send
 * anything.
 */
package me.ixsaren.minecraftserverwebsite;

import me.ixsaren.minecraftserverwebsite.commands.MswCommand;
import me.ixsaren.minecraftserverwebsite.api.ServerRequest;
import me.ixsaren.minecraftserverwebsite.api.WebsiteCache;
import me.ixsaren.minecraftserverwebsite.configuration.ConfigHelper;
import me.ixsaren.minecraftserverwebsite.configuration.MessageConfig;
import me.ixsaren.minecraftserverwebsite.configuration.SettingsConfig;
import me.ixsaren.minecraftserverwebsite.handlers.QuitListener;
import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;
import me.ixsaren.minecraftserverwebsite.f.b.AttemptCounter;
import me.ixsaren.minecraftserverwebsite.f.c.OnlinePlayers;
import me.ixsaren.minecraftserverwebsite.f.c.ServerVersion;
import me.ixsaren.minecraftserverwebsite.listeners.ActivityListener;
import me.ixsaren.minecraftserverwebsite.listeners.BlockInteractListener;
import me.ixsaren.minecraftserverwebsite.listeners.ChatListener;
import me.ixsaren.minecraftserverwebsite.listeners.CommandListener;
import me.ixsaren.minecraftserverwebsite.listeners.ConnectionListener;
import me.ixsaren.minecraftserverwebsite.listeners.DeathListener;
import me.ixsaren.minecraftserverwebsite.listeners.ItemListener;
import me.ixsaren.minecraftserverwebsite.listeners.MovementListener;
import me.ixsaren.minecraftserverwebsite.listeners.PlayerCheck;
import me.ixsaren.minecraftserverwebsite.listeners.ProjectileListener;
import me.ixsaren.minecraftserverwebsite.listeners.VitalsListener;
import me.ixsaren.minecraftserverwebsite.piracy.LicenseCheck;
import me.ixsaren.minecraftserverwebsite.util.ConsoleMessenger;
import me.ixsaren.minecraftserverwebsite.util.TaskExecutor;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Register extends JavaPlugin {

    public static Plugin plugin;
    /**
     * Each flag means "this version or newer", so each one is only true when the one before it is
     * true; all four stay false for V1_7 and for an unrecognised version.
     */
    public static boolean v1_8 = false,
            v1_9 = false,
            v1_13 = false,
            v1_14 = false;

    @Override
    public void onEnable() {
        // The instance is published before anything else runs, so code reached from here, such as
        // the version text in MswCommand's usage output, can read it.
        Register.plugin = this;
        PluginManager pm = Bukkit.getPluginManager();

        // Compatibility
        ServerVersion.Version version = ServerVersion.getVersion();

        // The plugin is disabled only when the setting is on; with it off, an unrecognised version
        // keeps running with every version flag false.
        if (SettingsConfig.getBoolean("check_server_compatibility_on_load")
                && version == ServerVersion.Version.Other) {
            ConsoleMessenger.sendConsoleMessage("The server's version or type is not supported.");
            ConsoleMessenger.sendConsoleMessage("Please contact the plugin's developer if you think this is an error.");
            pm.disablePlugin(this);
            return;
        }

        // For V1_12, v1_8 and v1_9 come out true, v1_13 fails on the V1_12 test, and v1_14 then
        // fails because it needs v1_13.
        Register.v1_8 = version != ServerVersion.Version.Other
                && version != ServerVersion.Version.V1_7;
        Register.v1_9 = Register.v1_8
                && version != ServerVersion.Version.V1_8;
        Register.v1_13 = Register.v1_9
                && version != ServerVersion.Version.V1_9
                && version != ServerVersion.Version.V1_10
                && version != ServerVersion.Version.V1_11
                && version != ServerVersion.Version.V1_12;
        Register.v1_14 = Register.v1_13
                && version != ServerVersion.Version.V1_13;

        // Load
        OnlinePlayers.loadOnlinePlayers();
        ConfigHelper.reload();
        LicenseCheck.initialize();

        // Listeners
        pm.registerEvents(new OnlinePlayers(), this);
        pm.registerEvents(new ChatListener(), this);
        pm.registerEvents(new ConnectionListener(), this);
        pm.registerEvents(new ProjectileListener(), this);
        pm.registerEvents(new PlayerCheck(), this);
        pm.registerEvents(new ItemListener(), this);
        pm.registerEvents(new DeathListener(), this);
        pm.registerEvents(new MovementListener(), this);
        pm.registerEvents(new VitalsListener(), this);
        pm.registerEvents(new ActivityListener(), this);
        pm.registerEvents(new BlockInteractListener(), this);
        pm.registerEvents(new QuitListener(), this);
        pm.registerEvents(new CommandListener(), this);

        // Commands
        getCommand("minecraftserverwebsite").setExecutor(new MswCommand());
        getCommand("msw").setExecutor(new MswCommand());

        // Requests
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this,
                () -> {
                    // Both calls run one after the other inside a synchronous repeating task with
                    // zero delay and zero period, so they share the main server thread with
                    // everything else.
                    ServerRequest.run();
                    AttemptCounter.run();
                }, 0L, 0L);
    }

    @Override
    public void onDisable() {
        // Stats are saved while the rest of the state is still loaded, before the executor is
        // stopped and the caches and configs are cleared.
        StatsCache.save();
        TaskExecutor.destroy();
        WebsiteCache.clear();
        MessageConfig.clear();
        SettingsConfig.clear();
        // Nulling the handle makes any async command task that has not run yet skip its request,
        // because those tasks check for null and isEnabled first.
        Register.plugin = null;
    }

}
