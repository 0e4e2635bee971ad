/*
 * Supplies the identifiers checked by Piracy: fixed numeric strings while Piracy.enabled is false,
 * fixed placeholder strings while it is true, plus a constant verification address and a
 * configured name.
 */
package me.ixsaren.minecraftserverwebsite.piracy;

import me.ixsaren.minecraftserverwebsite.configuration.SettingsConfig;

public class IDs {
    public static String spigot() {
        return !Piracy.enabled ? "1" : "%%__USER__%%";
    }

    public static String nonce() {
        return !Piracy.enabled ? "12345678" : "%%__NONCE__%%";
    }

    public static String resource() {
        return !Piracy.enabled ? "12345" : "%%__RESOURCE__%%";
    }

    public static String site() {
        return "https://srvr.example/minecraftserverwebsite/verify.php?id=&nonce=";
    }

    public static String patreon() {
        // Goes through String.valueOf, so a missing setting comes back as the text "null" rather
        // than a null reference.
        return String.valueOf(SettingsConfig.get("patreon_name"));
    }
}
