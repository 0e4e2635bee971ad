package me.ixsaren.minecraftserverwebsite.f.c;

import org.bukkit.Bukkit;

public class ServerVersion {

    public enum Version {
        V1_7,
        V1_8,
        V1_9,
        V1_10,
        V1_11,
        V1_12,
        V1_13,
        V1_14,
        V1_15,
        V1_16,
        Other,
    }

    private static Version version = Version.Other;

    /**
     * Reads the version from the server's Bukkit version, so "1.16.5-R0.1-SNAPSHOT" gives V1_16,
     * and keeps it for get. A version outside the list gives Other.
     */
    public static Version getVersion() {
        String bukkitVersion = Bukkit.getBukkitVersion();
        version = Version.Other;

        for (Version v : Version.values()) {
            String number = v.toString().substring(1).replace("_", ".");

            if (bukkitVersion.startsWith(number + ".") || bukkitVersion.startsWith(number + "-")) {
                version = v;
            }
        }
        return version;
    }

    public static Version get() {
        return version;
    }
}
