/*
 * Finds server implementation classes by reflection, using the version segment of the running
 * server's package name, and reads fields from them. Every lookup failure is returned as null
 * rather than thrown.
 */
package me.ixsaren.minecraftserverwebsite.util;

import java.lang.reflect.Field;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Reflection {
    /**
     * Keeps the first 30 characters of this class's package name.
     */
    public static final String packagePrefix = Reflection.class.getPackage().getName().substring(0, 30);
    /**
     * Drops the 23-character "org.bukkit.craftbukkit." prefix, leaving the version segment of the
     * server's package.
     */
    public static final String version = Bukkit.getServer().getClass().getPackage().getName().substring(23);
    /**
     * Null when the class cannot be found. getPlayerHandleField then returns null through its
     * catch.
     */
    private static final Class craftPlayerClass = getClass(("org.bukkit.craftbukkit." + version + ".entity.CraftPlayer"));

    public static Class getClass(String className) {
        if (className != null) {
            try {
                return Class.forName(className);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static Object getPlayerHandleField(Player player, String path) {
        if (player == null || path == null) {
            return null;
        } else {
            try {
                // Gets the underlying handle object of the player through the implementation's
                // getHandle method.
                Object handle = craftPlayerClass.getMethod("getHandle").invoke(player);
                // Looks only at fields declared on the handle's own class, not inherited ones.
                // Because accessibility is never widened, fields this class cannot access also end
                // in null.
                return handle.getClass().getDeclaredField(path).get(handle);
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    public static Object getStaticField(Class clazz, String path) {
        if (clazz == null || path == null) {
            return null;
        } else {
            try {
                Field field = clazz.getDeclaredField(path);
                if (field == null) {
                    return null;
                } else {
                    // Allows private fields to be read. For a static field, the argument passed to
                    // get is ignored.
                    field.setAccessible(true);
                    return field.get(clazz);
                }
            } catch (Exception ignored) {
                return null;
            }
        }
    }
}
