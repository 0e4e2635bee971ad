/*
 * Handles the /msw and /minecraftserverwebsite commands, whose subcommands come from WebsiteCache
 * rather than being fixed in code. Input dashes are turned into underscores to match cache keys,
 * and output turns underscores back into dashes. With one argument it reloads config or prints
 * usage for a key. With two it runs a parameterless action. With three or more it either sets a
 * key/value variable or runs an action with positional parameters. Matching requests are sent
 * through TaskExecutor.runAsync, and the translated reply goes back to the sender. Anything that
 * fails to match falls back to general help or to usage for that key.
 */
package me.ixsaren.minecraftserverwebsite.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.Register;
import me.ixsaren.minecraftserverwebsite.api.ServerRequest;
import me.ixsaren.minecraftserverwebsite.api.WebsiteCache;
import me.ixsaren.minecraftserverwebsite.configuration.ConfigHelper;
import me.ixsaren.minecraftserverwebsite.configuration.MessageConfig;
import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;
import me.ixsaren.minecraftserverwebsite.f.a.Permissions;
import me.ixsaren.minecraftserverwebsite.piracy.IDs;
import me.ixsaren.minecraftserverwebsite.piracy.LicenseCheck;
import me.ixsaren.minecraftserverwebsite.piracy.Piracy;
import me.ixsaren.minecraftserverwebsite.util.Encoder;
import me.ixsaren.minecraftserverwebsite.util.TaskExecutor;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class MswCommand implements CommandExecutor {

    /**
     * Prints nothing unless the license check passes. A player only sees the manage lines if they
     * have manage permission, and only sees the reload line if they have reload permission; the
     * console always sees both. If a "create" command exists, only its usage is listed instead of
     * every cached command.
     */
    private static void sendHelp(CommandSender s, boolean player) {
        if (LicenseCheck.isLicensed()) {
            String v = Register.plugin.getDescription().getVersion();
            s.sendMessage("");

            if (Piracy.enabled) {
                s.sendMessage("§4MinecraftServerWebsite §8[§7(§fVersion: " + v + "§7)§8, §7(§fID: " + IDs.spigot() + "/" + IDs.nonce() + "§7)§8]");
            } else {
                s.sendMessage("§4MinecraftServerWebsite §7" + v);
            }
            // The cast only happens for players; for the console p stays null and is never read,
            // because every permission check sits inside the player branch.
            Player p = player ? ((Player) s) : null;
            Set<String> keys = WebsiteCache.getCommands().keySet();

            if (player) {
                if (Permissions.hasPermission(p, Permissions.Permission.manage)) {
                    if (keys.contains("create")) {
                        s.sendMessage(ChatColor.RED + "Usage: /msw create");
                    } else {
                        for (String key : keys) {
                            s.sendMessage(ChatColor.RED + "Usage: /msw " + key);
                        }
                    }
                }
                if (Permissions.hasPermission(p, Permissions.Permission.reload)) {
                    s.sendMessage(ChatColor.RED + "Usage: /msw reload");
                }
            } else {
                if (keys.contains("create")) {
                    s.sendMessage(ChatColor.RED + "Usage: /msw create");
                } else {
                    for (String key : keys) {
                        s.sendMessage(ChatColor.RED + "Usage: /msw " + key);
                    }
                }
                s.sendMessage(ChatColor.RED + "Usage: /msw reload");
            }
        }
    }

    /**
     * Prints usage for one command key, listing either its variables (set with key/value) or its
     * actions (each with its own parameter list). Like sendHelp, it prints nothing when
     * unlicensed.
     */
    private static void sendKeyUsage(CommandSender s, String key, String[] variables) {
        if (LicenseCheck.isLicensed()) {
            String v = Register.plugin.getDescription().getVersion();
            s.sendMessage("");

            if (Piracy.enabled) {
                s.sendMessage("§4MinecraftServerWebsite §8[§7(§fVersion: " + v + "§7)§8, §7(§fID: " + IDs.spigot() + "/" + IDs.nonce() + "§7)§8]");
            } else {
                s.sendMessage("§4MinecraftServerWebsite §7" + v);
            }
            // Callers pass null when they only know the key, and the variable list is then looked
            // up from the cache.
            if (variables == null) {
                variables = WebsiteCache.getArguments(key);
            }

            if (variables.length > 0) {
                for (String value : variables) {
                    // A "connection-failure" entry is listed without a value placeholder; the
                    // three-argument branch of onCommand never accepts it as a settable variable.
                    if (value.equals("connection-failure")) {
                        s.sendMessage(ChatColor.RED + "Usage: /msw " + key.replace("_", "-") + " " + value);
                    } else {
                        s.sendMessage(ChatColor.RED + "Usage: /msw " + key.replace("_", "-") + " "
                                + value.replace("_", "-") + " " + (value.equalsIgnoreCase("image") ? "<msw-folder image-name / none>"
                                : (value.equalsIgnoreCase("template") ? "<" + WebsiteCache.getTemplatesJoined() + ">" : "<value>")));
                    }
                }
            } else {
                // Reached only when the key has no variables. For example, an action "add" with
                // parameters ["player","amount"] under key "my_key" prints "/msw my-key add
                // <player> <amount>".
                HashMap<String, String[]> arguments = WebsiteCache.getCommandActions(key);

                if (arguments != null) {
                    for (Map.Entry<String, String[]> entry : arguments.entrySet()) {
                        String childKey = entry.getKey();
                        String construct = "";

                        for (String argument : entry.getValue()) {
                            construct += (argument.equalsIgnoreCase("image") ? " <msw-folder image-name / none>"
                                    : (argument.equalsIgnoreCase("template") ? (" <" + WebsiteCache.getTemplatesJoined() + ">") : (" <" + argument.replace("_", "-") + ">")));
                        }
                        // An action with an empty key name takes its parameters straight after the
                        // command key, so no action word is printed.
                        s.sendMessage(ChatColor.RED + "Usage: /msw " + key.replace("_", "-") + (childKey.length() > 0 ? (" " + childKey.replace("_", "-")) : "") + construct);
                    }
                }
            }
            // Arguments are split on spaces, so a value that needs a space must use this token; it
            // is replaced with a real space before sending.
            s.sendMessage("§eUse %spc% for the space character.");
        }
    }

    /**
     * Suppresses the warning for Bukkit.getOfflinePlayer(String), which is deprecated but still
     * used below to resolve player names.
     */
    @SuppressWarnings("deprecation")
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Senders other than the console or a player, such as command blocks, fall through and get
        // true back with no output.
        if ((sender instanceof ConsoleCommandSender
                || sender instanceof Player)
                && (label.equalsIgnoreCase("minecraftserverwebsite")
                || label.equalsIgnoreCase("msw"))) {

            boolean player = sender instanceof Player;
            // Called on every invocation, before any argument is examined.
            LicenseCheck.checkCommand(sender, args);

            if (args.length == 0) {
                sendHelp(sender, player);
            } else if (args.length == 1) {
                String arg = args[0];

                if (arg.equalsIgnoreCase("reload")) {
                    if (player
                            && !Permissions.hasPermission((Player) sender, Permissions.Permission.reload)) {
                        sender.sendMessage(MessageConfig.get("no_permission"));
                        // Returning false makes Bukkit also print the command's usage string, as
                        // well as the no-permission message.
                        return false;
                    }
                    ConfigHelper.reload();
                    sender.sendMessage(MessageConfig.get("reload_configuration"));
                } else {
                    if (player
                            && !Permissions.hasPermission((Player) sender, Permissions.Permission.manage)) {
                        sender.sendMessage(MessageConfig.get("no_permission"));
                        return false;
                    }
                    boolean access = false;

                    for (Map.Entry<String, String[]> entry : WebsiteCache.getCommands().entrySet()) {
                        String key = entry.getKey();

                        // User input such as "my-key" is compared as "my_key", ignoring case,
                        // against the cached command keys.
                        if (key.equalsIgnoreCase(arg.replace("-", "_"))) {
                            access = true;
                            sendKeyUsage(sender, key, entry.getValue());
                            break;
                        }
                    }
                    if (!access) {
                        sendHelp(sender, player);
                    }
                }
            } else if (args.length == 2) {
                if (player
                        && !Permissions.hasPermission((Player) sender, Permissions.Permission.manage)) {
                    sender.sendMessage(MessageConfig.get("no_permission"));
                    return false;
                }
                // Two arguments can only run an action that takes no parameters. A command with
                // variables, or an action with parameters, ends up with key set but complete
                // false, so its usage is shown.
                String key = null, arg = args[0].replace("-", "_"), arg1 = args[1].replace("-", "_");
                boolean complete = false;

                for (Map.Entry<String, String[]> entry : WebsiteCache.getCommands().entrySet()) {
                    if (entry.getKey().equalsIgnoreCase(arg)) {
                        key = entry.getKey();
                        HashMap<String, String[]> arguments = WebsiteCache.getCommandActions(key);

                        if (arguments != null) {
                            for (Map.Entry<String, String[]> entryChild : arguments.entrySet()) {
                                String argumentKey = entryChild.getKey();

                                if (argumentKey.equalsIgnoreCase(arg1)
                                        && entryChild.getValue().length == 0) {
                                    complete = true;
                                    // Copies key because key is reassigned and so cannot be
                                    // captured by the lambda.
                                    String keyCopy = key;
                                    sender.sendMessage(MessageConfig.get("request_sent"));
                                    TaskExecutor.runAsync(sender, () -> {
                                        // The task may run after the plugin has been disabled, and
                                        // then it sends nothing and replies with nothing.
                                        if (Register.plugin != null && Register.plugin.isEnabled()) {
                                            String[] requestArguments = {"action=" + argumentKey};
                                            sender.sendMessage(ServerRequest.translateReply(ServerRequest.request(WebsiteCache.getRequestMethod(keyCopy), keyCopy, requestArguments, true)));
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    }
                }

                if (!complete) {
                    if (key == null) {
                        sendHelp(sender, player);
                    } else {
                        sendKeyUsage(sender, key, null);
                    }
                }
            } else {
                if (player
                        && !Permissions.hasPermission((Player) sender, Permissions.Permission.manage)) {
                    sender.sendMessage(MessageConfig.get("no_permission"));
                    return false;
                }
                // Three or more arguments are handled in one of two ways. A command that has
                // variables only accepts exactly three arguments (key, variable, value). Otherwise
                // the arguments are matched against its actions by name and parameter count.
                String key = null, arg = args[0].replace("-", "_"), arg1 = args[1].replace("-", "_");
                boolean complete = false;

                for (Map.Entry<String, String[]> entry : WebsiteCache.getCommands().entrySet()) {
                    if (!entry.getKey().equalsIgnoreCase(arg)) {
                        continue;
                    }
                    key = entry.getKey();
                    String[] variables = entry.getValue();

                    if (variables.length > 0) {
                        // Any count other than three leaves complete false, so the key's usage is
                        // printed instead.
                        if (args.length == 3) {
                            for (String value : variables) {
                                if (!value.equals("connection-failure")) {
                                    if (value.equalsIgnoreCase(arg1)) {
                                        complete = true;
                                        String keyCopy = key;
                                        sender.sendMessage(MessageConfig.get("request_sent"));
                                        TaskExecutor.runAsync(sender, () -> {
                                            if (Register.plugin != null && Register.plugin.isEnabled()) {
                                                // For "/msw my-key some-var hello%spc%world" the
                                                // request carries key=some_var (the cached spelling)
                                                // and value="hello world".
                                                String[] requestArguments = {"key=" + value, "value=" + args[2].replace("%spc%", " ")};
                                                sender.sendMessage(ServerRequest.translateReply(ServerRequest.request(WebsiteCache.getRequestMethod(keyCopy), keyCopy, requestArguments, true)));
                                            }
                                        });
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        HashMap<String, String[]> arguments = WebsiteCache.getCommandActions(key);

                        if (arguments != null) {
                            // args[0] is the command key, so argumentAmount counts what follows
                            // it; for example, "/msw my-key add Steve 5" gives 3.
                            int argumentSkip = 1, argumentAmount = args.length - argumentSkip;

                            for (Map.Entry<String, String[]> entryChild : arguments.entrySet()) {
                                String argumentKey = entryChild.getKey();
                                String[] argumentList = entryChild.getValue();
                                boolean hasKey = argumentKey.length() > 0;

                                if (hasKey && !argumentKey.equalsIgnoreCase(arg1)) {
                                    continue;
                                }
                                // A named action needs its name plus one argument per parameter,
                                // so ["player","amount"] under "add" needs 3. An unnamed action
                                // needs just its parameters. Only an exact count matches.
                                int requiredArgumentAmount = argumentList.length + (hasKey ? 1 : 0);

                                if (argumentAmount == requiredArgumentAmount) {
                                    int argumentIndex = argumentSkip;

                                    ArrayList<String> requestArguments = new ArrayList<>(requiredArgumentAmount);

                                    if (hasKey) {
                                        requestArguments.add("action=" + argumentKey);
                                    }
                                    for (String argument : argumentList) {
                                        // For a named action, args[1] is the action name, so
                                        // before the first parameter the index moves from 1 to 2.
                                        // In the example above, player then reads args[2] and
                                        // amount reads args[3].
                                        if (hasKey && argumentIndex == argumentSkip) {
                                            argumentIndex++;
                                        }
                                        String calculatedArgument = args[argumentIndex].replace("%spc%", " ");

                                        if (argument.equalsIgnoreCase("image")) {
                                            // Image arguments pass through Encoder twice, first
                                            // with the one-argument form and then with the flag
                                            // set to true.
                                            calculatedArgument = Encoder.encode(Encoder.encode(calculatedArgument), true);
                                        } else if (argument.equalsIgnoreCase("player")) {
                                            // The parameter is sent as "uuid" with the resolved
                                            // UUID, not the typed name. That player's StatsCache
                                            // entry is cleared first, on the main thread, before
                                            // the async request is queued.
                                            argument = "uuid";
                                            OfflinePlayer op = Bukkit.getOfflinePlayer(calculatedArgument);

                                            if (op.hasPlayedBefore() || op.isOnline()) {
                                                UUID uuid = op.getUniqueId();
                                                StatsCache.clearPlayer(uuid);
                                                calculatedArgument = uuid.toString();
                                            } else {
                                                // Names never seen on this server send nothing.
                                                sender.sendMessage(MessageConfig.get("player_not_found"));
                                                // Returning here sends nothing and skips
                                                // "request_sent", because that message is only sent
                                                // after every parameter resolves.
                                                return true;
                                            }
                                        }
                                        requestArguments.add(argument + "=" + calculatedArgument);
                                        argumentIndex++;
                                    }
                                    complete = true;
                                    String keyCopy = key;
                                    sender.sendMessage(MessageConfig.get("request_sent"));
                                    TaskExecutor.runAsync(sender, () -> {
                                        if (Register.plugin != null && Register.plugin.isEnabled()) {
                                            // The last argument to request is false only for the
                                            // "create" command; every other request path in this
                                            // class passes true.
                                            sender.sendMessage(ServerRequest.translateReply(ServerRequest.request(WebsiteCache.getRequestMethod(keyCopy), keyCopy, requestArguments.toArray(new String[requestArguments.size()]), !keyCopy.equals("create"))));
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    }
                    // Stops scanning other command keys once one request has been queued;
                    // otherwise the loop continues with key set to the last matching key.
                    if (complete) {
                        break;
                    }
                }
                // With no matching key the general help is shown; with a matched key but wrong
                // arguments, that key's usage is shown.
                if (!complete) {
                    if (key == null) {
                        sendHelp(sender, player);
                    } else {
                        sendKeyUsage(sender, key, null);
                    }
                }
            }
        }
        return true;
    }
}
