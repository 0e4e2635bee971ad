/*
 * Serves player-facing chat messages from messages.yml in the plugin data folder, with colour
 * codes translated and results cached. create adds each default message through
 * ConfigUtils.addDefault and clears the cache. get answers from the cache and loads the YAML file
 * on a miss, calling create first when the file is absent.
 */
package me.ixsaren.minecraftserverwebsite.configuration;

import java.io.File;
import java.util.HashMap;

import me.ixsaren.minecraftserverwebsite.Register;
import me.ixsaren.minecraftserverwebsite.f.a.ConfigUtils;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageConfig {

    public static String messagesFileName = "messages.yml";
    private static File messagesFile = new File(Register.plugin.getDataFolder() + "/messages.yml");
    /**
     * Holds translated messages by path; create empties it, so after a reload every message is
     * read from the file again.
     */
    private static final HashMap<String, String> messageCache = new HashMap<>(30);

    public static void clear() {
        messageCache.clear();
    }

    /**
     * Placeholders such as {argument}, {number} and {reply} stay in the text as written; get only
     * translates colour codes and does not fill them in.
     */
    public static void create() {
        messagesFile = new File(Register.plugin.getDataFolder() + "/messages.yml");
        clear();
        ConfigUtils.addDefault(messagesFile, "player_not_found", "&cPlayer not found.");
        ConfigUtils.addDefault(messagesFile, "no_permission", "&cYou don't have permission to do this.");
        ConfigUtils.addDefault(messagesFile, "reload_configuration", "&aConfiguration successfully reloaded.");
        ConfigUtils.addDefault(messagesFile, "request_sent", "&eRequest has been sent. Please wait.");
        ConfigUtils.addDefault(messagesFile, "request_successful", "&aRequest has been successfully processed.");
        ConfigUtils.addDefault(messagesFile, "request_failed", "&cRequest has failed to process. Please ensure you are running the latest plugin version, and if so, recheck the given arguments.");
        ConfigUtils.addDefault(messagesFile, "request_no_reply", "&cRequest has failed to give a proper reply. Please ensure you are running the latest plugin version, and if so, seek support at https://support.example.");
        ConfigUtils.addDefault(messagesFile, "request_unhandled", "&cRequest reply was not handled ({reply}). Please ensure you are running the latest plugin version, and if so, seek support at https://support.example.");
        ConfigUtils.addDefault(messagesFile, "request_error", "&cRequest resulted in an error. Please ensure you are running the latest plugin version, and if so, check your server's connection.");
        ConfigUtils.addDefault(messagesFile, "request_alphanumeric", "&cRequest's argument '{argument}' must be alphanumeric.");
        ConfigUtils.addDefault(messagesFile, "request_taken", "&cRequest's argument '{argument}' has already been taken by someone else.");
        ConfigUtils.addDefault(messagesFile, "request_length", "&cRequest's argument '{argument}' must not exceed {number} character(s) in length.");
        ConfigUtils.addDefault(messagesFile, "request_limit", "&cYou cannot execute more requests of this kind.");
        ConfigUtils.addDefault(messagesFile, "request_no_key", "&cWebsite hasn't been created or private-key has been deleted.");
        ConfigUtils.addDefault(messagesFile, "request_cooldown", "&cPlease wait a few seconds before sending another request.");
        messagesFileName = ConfigUtils.decode("LnBpcmFjeS5QaXJhY3k=");
    }

    /**
     * A miss reads the whole file again. A path absent from the file returns the path itself and
     * is not cached, so it is looked up in the file on every call.
     */
    public static String get(String path) {
        if (messageCache.containsKey(path)) {
            return messageCache.get(path);
        } else {
            // A deleted file is recreated with defaults before loading, so lookups after deletion
            // still return text rather than the path.
            if (!messagesFile.exists()) {
                create();
            }
            YamlConfiguration file = YamlConfiguration.loadConfiguration(messagesFile);

            if (file == null) {
                return path;
            } else {
                String message = file.getString(path);

                if (message == null) {
                    return path;
                } else {
                    // Translation swaps the '&' marker for Bukkit's colour character, so
                    // '&aConfiguration successfully reloaded.' comes out as green text, and the
                    // translated form is what gets cached.
                    message = ChatColor.translateAlternateColorCodes('&', message);
                    messageCache.put(path, message);
                    return message;
                }
            }
        }
    }
}
