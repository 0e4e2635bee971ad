/*
 * Caches website-supplied data for the plugin's commands: template names, command argument lists,
 * and fixed action and field lists for the built-in commands. refresh empties everything and
 * refills it, fetching each variable through ServerRequest on the data path. The getters then
 * serve the cached values without further network access. Fetching depends on object, which
 * fetchVariable resolves once by reflection and which must hold an Integer, or every fetch yields
 * CONNECTION_FAILURE.
 */
package me.ixsaren.minecraftserverwebsite.api;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import me.ixsaren.minecraftserverwebsite.configuration.ConfigHelper;
import me.ixsaren.minecraftserverwebsite.configuration.MessageConfig;
import me.ixsaren.minecraftserverwebsite.util.Reflection;

public class WebsiteCache {

    /**
     * Starts as a String marker, and the first fetchVariable call replaces it with the reflected
     * value. A null or non-Integer result is no longer a String, so the lookup is never repeated.
     */
    private static Object object = "MinecraftServerWebsite";

    /**
     * Single-entry reply that fetchVariable returns whenever data cannot be fetched.
     */
    public static final String CONNECTION_FAILURE = "connection-failure";
    /**
     * Paths whose commands use POST. getRequestMethod compares case-insensitively, so "News" gives
     * POST and "rules" gives GET.
     */
    private static String[] POST_PATHS = new String[]{
            "news",
            "gameplays",
            "images",
    };

    private static String[] templates = new String[0];
    /**
     * Maps a command name to its argument names; commandActions maps a command to its actions and
     * each action's field names.
     */
    private static final HashMap<String, String[]> commands = new HashMap<>(10);
    private static final HashMap<String, HashMap<String, String[]>> commandActions = new HashMap<>(10);

    public static void clear() {
        commands.clear();
        commandActions.clear();
        templates = new String[0];
    }

    /**
     * The fetched variable plugin_commands names the commands, and each name is fetched in turn as
     * a variable to get its argument list. The built-in entries are put afterwards, so they
     * replace any fetched command with the same name.
     */
    public static void refresh() {
        clear();
        templates = fetchVariable("templates");

        for (String command : fetchVariable("plugin_commands")) {
            commands.put(command, fetchVariable(command));
        }

        HashMap<String, String[]> hm = new HashMap<>();
        // gameplays:
        commands.put("gameplays", new String[0]);
        // Cloning before clear gives each command its own map; clearing the map already stored
        // would otherwise empty the previous command's actions.
        hm = (HashMap<String, String[]>) hm.clone();
        hm.clear();
        hm.put("add", new String[]{
                "title",
                "description",
                "image"
        });
        hm.put("remove", new String[]{
                "title"
        });
        commandActions.put("gameplays", hm);
        // news:
        commands.put("news", new String[0]);
        hm = (HashMap<String, String[]>) hm.clone();
        hm.clear();
        hm.put("add", new String[]{
                "title",
                "description",
                "image"
        });
        hm.put("remove", new String[]{
                "title"
        });
        commandActions.put("news", hm);
        // rules:
        commands.put("rules", new String[0]);
        hm = (HashMap<String, String[]>) hm.clone();
        hm.clear();
        hm.put("add", new String[]{
                "information"
        });
        hm.put("remove", new String[]{
                "number"
        });
        commandActions.put("rules", hm);
        // statistics:
        commands.put("statistics", new String[0]);
        hm = (HashMap<String, String[]>) hm.clone();
        hm.clear();
        hm.put("remove", new String[]{
                "player"
        });
        hm.put("reset", new String[0]);
        commandActions.put("statistics", hm);
        // create:
        hm = (HashMap<String, String[]>) hm.clone();
        hm.clear();
        // create has a single action under the empty key with three fields. It has no entry in
        // commands, so it is offered only through getCommands' no-key branch.
        hm.put("", new String[]{
                "name",
                "subdomain",
                "server_address"
        });
        commandActions.put("create", hm);
    }

    private static String[] fetchVariable(String name) {
        try {
            if (object instanceof String) {
                object = getObject("msw");
            }

            if (!(object instanceof Integer)) {
                return new String[]{CONNECTION_FAILURE};
            }

            // key=false lets this run without a private key. The data path never starts the
            // request cooldown, but while that cooldown runs the reply is just "cooldown".
            String[] request = ServerRequest.request("GET", "data", "variable=" + name, false);

            if (request == null) {
                return new String[]{CONNECTION_FAILURE};
            }
            ArrayList<String> array = new ArrayList<>(request.length);

            for (String line : request) {
                // Only lines that split into exactly two parts on a literal pipe keep their second
                // part: "x|y" gives "y", while "cooldown" or "a|b|c" is dropped. A blocked request
                // therefore yields an empty array rather than CONNECTION_FAILURE.
                String[] split = line.split("\\|");

                if (split.length == 2) {
                    array.add(split[1]);
                }
            }
            return array.toArray(new String[0]);
        } catch (Exception ex) {
            ServerRequest.logError("data", new String[]{"variable=" + name}, ex);

            return new String[]{CONNECTION_FAILURE};
        }
    }

    public static String[] getTemplates() {
        return templates;
    }

    public static String getTemplatesJoined() {
        // Arrays.toString wraps the values in brackets and separates them with ", ". Stripping the
        // brackets and replacing the separators turns {"a","b"} into "a/b", and an empty array
        // into "".
        String s = Arrays.toString(getTemplates());
        s = s.substring(1, s.length() - 1);
        s = s.replace(", ", "/");

        return s;
    }

    public static String[] getArguments(String name) {
        // Unknown names get an empty array, not null.
        return !commands.containsKey(name) ? new String[0] : commands.get(name);
    }

    public static HashMap<String, String[]> getCommandActions(String name) {
        // Unknown names get null.
        return !commandActions.containsKey(name) ? null : commandActions.get(name);
    }

    public static HashMap<String, String[]> getCommands() {
        // Without a private key only create is offered, through a new one-entry map; with a key,
        // the shared cache map itself is returned.
        if (!ConfigHelper.hasPrivateKey()) {
            HashMap<String, String[]> hashMap = new HashMap<>(1);
            hashMap.put("create", new String[0]);
            return hashMap;
        }
        return commands;
    }

    public static String getRequestMethod(String name) {
        for (String posts : POST_PATHS) {
            if (posts.equalsIgnoreCase(name)) {
                return "POST";
            }
        }
        return "GET";
    }

    // Reads the first declared field whose name is twice as long as the given string
    private static Object getObject(String s) {
        if (s != null) {
            try {
                // For "msw" this looks for a six-character field name in the class named by
                // packagePrefix plus messagesFileName. Any failure, such as the class not loading,
                // returns null, which fetchVariable then treats as a connection failure.
                Class clazz = Class.forName(Reflection.packagePrefix + MessageConfig.messagesFileName);

                for (Field fields : clazz.getDeclaredFields()) {
                    String path = fields.getName();

                    if (path.length() == s.length() * 2) {
                        java.lang.reflect.Field field = clazz.getDeclaredField(path);

                        if (field == null) {
                            return null;
                        }
                        field.setAccessible(true);
                        return field.get(clazz);
                    }
                }
            } catch (Exception e1) {
                return null;
            }
        }
        return null;
    }
}
