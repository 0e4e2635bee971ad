// Stand-in for the Bukkit API (no registry here serves it): only the members that the plug-in and
// the server stand-in use, with Bukkit's own signatures.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Loads a plug-in jar in a class loader of its own, and enables and disables it. */
public final class JavaPluginLoader {
    /** Reads plugin.yml, makes the data folder plugins/name/ beside the jar and creates the main class. */
    public Plugin loadPlugin(File file) throws Exception {
        PluginDescriptionFile description;
        try (JarFile jar = new JarFile(file); InputStream stream = jar.getInputStream(jar.getEntry("plugin.yml"))) {
            description = new PluginDescriptionFile(stream);
        }
        File dataFolder = new File(file.getParentFile(), description.getName());
        dataFolder.mkdirs();
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, dataFolder);
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        System.out.println("[Server] Enabling " + plugin.getName() + " " + plugin.getDescription().getVersion());
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable ex) {
            System.out.println("[Server] Error occurred while enabling " + plugin.getName() + ": " + ex);
            ex.printStackTrace(System.out);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            System.out.println("[Server] Disabling " + plugin.getName());
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (Throwable ex) {
                System.out.println("[Server] Error occurred while disabling " + plugin.getName() + ": " + ex);
                ex.printStackTrace(System.out);
            }
        }
    }
}
