/*
 * Decides whether a player may use a feature by mapping each enum constant to a permission node.
 * Config switches can turn the check off or let operators through, and a null player or permission
 * always gives false.
 */
package me.ixsaren.minecraftserverwebsite.f.a;

import me.ixsaren.minecraftserverwebsite.configuration.SettingsConfig;

import org.bukkit.entity.Player;

public class Permissions {

    public enum Permission {
        admin,
        reload,
        manage,
        staff,
    }

    public static boolean hasPermission(Player p, Permission permission) {
        return p != null
                && permission != null
                && (!SettingsConfig.getBoolean("enable_permissions")
                || SettingsConfig.getBoolean("op_bypass") && p.isOp()
                || p.hasPermission(permissionNode(Permission.admin))
                || p.hasPermission(permissionNode(permission)));
    }

    /**
     * Example: manage becomes "minecraftserverwebsite.manage"; any underscores in a name would
     * turn into dots.
     */
    static String permissionNode(Permission permission) {
        return "minecraftserverwebsite."
                + permission.toString().toLowerCase().replaceAll("_", ".");
    }
}
