package me.ixsaren.minecraftserverwebsite.piracy;

import me.ixsaren.minecraftserverwebsite.Register;
import me.ixsaren.minecraftserverwebsite.util.Reflection;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class LicenseCheck {

    private static boolean valid = false;

    /**
     * Reading Piracy's flag runs Piracy's own check first, which disables the plugin when it
     * fails.
     */
    public static void initialize() {
        valid = Boolean.TRUE.equals(Reflection.getStaticField(Piracy.class, "valid"));
    }

    public static boolean isValid() {
        return valid;
    }

    public static boolean isLicensed() {
        return valid && Register.plugin != null && Register.plugin.isEnabled();
    }

    /**
     * Tells the sender when this copy failed its licence check, since the help then stays silent.
     */
    public static void checkCommand(CommandSender sender, String[] args) {
        if (!valid) {
            sender.sendMessage(ChatColor.RED + "This copy of MinecraftServerWebsite failed its licence check.");
        }
    }
}
