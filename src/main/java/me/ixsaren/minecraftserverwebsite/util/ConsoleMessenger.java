/*
 * Sends a message to the server console, prefixed with the plugin's bracketed tag.
 */
package me.ixsaren.minecraftserverwebsite.util;

import org.bukkit.Bukkit;

public class ConsoleMessenger {
    public static void sendConsoleMessage(String message) {
        Bukkit.getConsoleSender().sendMessage("[MinecraftServerWebsite] " + message);
    }
}
