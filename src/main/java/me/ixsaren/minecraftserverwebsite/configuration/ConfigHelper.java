/*
 * Reloads every configuration-backed cache in one call, and tells whether a usable private key has
 * been stored in the settings.
 */
package me.ixsaren.minecraftserverwebsite.configuration;

import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;
import me.ixsaren.minecraftserverwebsite.api.ServerRequest;
import me.ixsaren.minecraftserverwebsite.api.WebsiteCache;

public class ConfigHelper {

    public static final int KEY_LENGTH = 2048;

    public static void reload() {
        SettingsConfig.create();
        StatsCache.save();
        WebsiteCache.refresh();
        MessageConfig.create();
        ServerRequest.clear();
    }

    public static boolean hasPrivateKey() {
        String privateKey = SettingsConfig.get("private_key");
        // The default private_key is an empty string, which fails the 2048-length test, so a fresh
        // settings file gives false.
        return privateKey != null && privateKey.length() == KEY_LENGTH;
    }

}
