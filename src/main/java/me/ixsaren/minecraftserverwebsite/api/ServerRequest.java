/*
 * Sends plugin requests to the website API through WebApi and keeps two static countdowns that
 * gate and flag them. Each public request path ends in sendRequest, and request wraps it so that
 * an exception becomes a logged null and starts the error cooldown. sendRequest refuses to send
 * without a private key and blocks non-statistics calls while the request cooldown runs. It puts
 * private_key, gameplay and an optional user_id ahead of the caller's arguments, then updates one
 * of the two countdowns from the reply. run must be called repeatedly to count both cooldowns
 * down, and translateReply turns a reply into a configured player message.
 */
package me.ixsaren.minecraftserverwebsite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.configuration.ConfigHelper;
import me.ixsaren.minecraftserverwebsite.configuration.MessageConfig;
import me.ixsaren.minecraftserverwebsite.configuration.SettingsConfig;
import me.ixsaren.minecraftserverwebsite.util.ConsoleMessenger;
import me.ixsaren.minecraftserverwebsite.util.NumberUtils;
import me.ixsaren.minecraftserverwebsite.util.WebApi;
import me.ixsaren.minecraftserverwebsite.piracy.IDs;

public class ServerRequest {

    /**
     * Counts down by one per run call. It is set to 300 on exceptions, on a missing or
     * unrecognised statistics reply and on "limit", and reset to 0 by clear and by good statistics
     * replies; it is read only through isOnCooldown.
     */
    private static int errorCooldown = 0;
    private static final int ERROR_COOLDOWN = 300;
    private static final int TIMEOUT_SECONDS = 5;

    /**
     * Blocks every non-statistics request while above zero. It is set to 60 after any
     * non-statistics request except those on path "data", and by clear.
     */
    private static int requestCooldown = 0;
    private static final int REQUEST_COOLDOWN = 60;

    /**
     * Lowers each countdown by one step, stopping at zero. Both cooldown lengths are counted in
     * calls to this method, so their real duration depends on how often the caller invokes it.
     */
    public static void run() {
        if (errorCooldown > 0) {
            errorCooldown--;
        }
        if (requestCooldown > 0) {
            requestCooldown--;
        }
    }

    /**
     * Restarts the request cooldown at 60 and drops any error cooldown, so non-statistics requests
     * stay blocked until run has been called 60 times.
     */
    public static void clear() {
        requestCooldown = REQUEST_COOLDOWN;
        errorCooldown = 0;
    }

    public static String[] getStatistics(UUID uuid, StatisticsMapping.StatType statsType) {
        String[] reply = request("GET", "statistics", new String[]{
                "action=get",
                "uuid=" + uuid,
                "key=" + statsType,
                "gameplay=" + SettingsConfig.get("gameplay")
        }, true);
        // A statistics string joins list items with ", ", which WebApi splits on: join it back.
        return reply == null ? null : new String[]{String.join(", ", reply)};
    }

    public static String[] addStatistic(UUID uuid, StatisticsMapping.StatType statsType, String data, boolean score) {
        return addStatisticByKey(uuid, statsType.toString(), data, score);
    }

    /**
     * With score set, the only difference is the extra score=1 argument; both branches send
     * action=add with the data as value.
     */
    public static String[] addStatisticByKey(UUID uuid, String key, String data, boolean score) {
        if (score) {
            return request("GET", "statistics", new String[]{
                    "action=add",
                    "uuid=" + uuid,
                    "key=" + key,
                    "value=" + data,
                    "gameplay=" + SettingsConfig.get("gameplay"),
                    "score=1"
            }, true);
        } else {
            return request("GET", "statistics", new String[]{
                    "action=add",
                    "uuid=" + uuid,
                    "key=" + key,
                    "value=" + data,
                    "gameplay=" + SettingsConfig.get("gameplay")
            }, true);
        }
    }

    /**
     * A null statsType drops the key argument, so only uuid and gameplay are sent. Because an
     * argument contains "remove", sendRequest treats this as a non-statistics call: it is blocked
     * by the request cooldown and then starts it.
     */
    public static String[] removeStatistic(UUID uuid, StatisticsMapping.StatType statsType) {
        if (statsType != null) {
            return request("GET", "statistics", new String[]{
                    "action=remove",
                    "uuid=" + uuid,
                    "key=" + statsType,
                    "gameplay=" + SettingsConfig.get("gameplay")
            }, true);
        } else {
            return request("GET", "statistics", new String[]{
                    "action=remove",
                    "uuid=" + uuid,
                    "gameplay=" + SettingsConfig.get("gameplay")
            }, true);
        }
    }

    public static boolean hasStatistics(UUID uuid) {
        String[] request = request("GET", "statistics", new String[]{
                "action=exists",
                "uuid=" + uuid,
                "gameplay=" + SettingsConfig.get("gameplay")
        }, true);

        // A null reply gives false, and so does any other marker reply such as "key" when no
        // private key is set.
        return request != null && request[0].equals("true");
    }

    /**
     * Returns null on exception; the error cooldown is set here but not enforced by any request
     * method, and only shows through isOnCooldown.
     */
    public static String[] request(String type, String path, String[] arguments, boolean key) {
        try {
            return sendRequest(type, path, arguments, key);
        } catch (Exception ex) {
            logError(path, arguments, ex);
            errorCooldown = ERROR_COOLDOWN;
            return null;
        }
    }

    public static String[] request(String type, String path, String argument, boolean key) {
        return request(type, path, new String[]{argument}, key);
    }

    public static String[] sendRequest(String type, String path, String[] arguments, boolean key) throws Exception {
        // Check if ready to send requests
        if (key && !ConfigHelper.hasPrivateKey()) {
            // Returned before any network access; translateReply maps this marker to
            // request_no_key.
            return new String[]{"key"};
        }
        // Statistics calls other than removals skip the request cooldown. The test looks at the
        // printed argument list, so any argument whose text contains "remove" counts; for example
        // [action=remove, uuid=...] makes this false.
        boolean statistics = path.equals("statistics") && !Arrays.toString(arguments).contains("remove");

        if (!statistics && requestCooldown > 0) {
            // The data path used by WebsiteCache is also blocked here, and that caller then finds
            // no "name|value" lines in this one-word reply.
            return new String[]{"cooldown"};
        }
        String[] requestArguments;

        // Prepare arguments
        {
            String user = IDs.spigot();
            // The id is sent only when it is numeric and not "1". The list capacity leaves room
            // for the two or three fixed entries ahead of the caller's arguments.
            boolean hasUser = !user.equals("1") && NumberUtils.isNumeric(user);
            ArrayList<String> array = new ArrayList<>(arguments.length + (hasUser ? 3 : 2));

            // Fixed entries go first, so a caller that also passes gameplay= sends it twice.
            array.add("private_key=" + SettingsConfig.get("private_key"));
            array.add("gameplay=" + SettingsConfig.get("gameplay"));

            if (hasUser) {
                array.add("user_id=" + user);
            }
            for (String argument : arguments) {
                array.add(argument);
            }
            requestArguments = array.toArray(new String[0]);
        }

        // Passes TIMEOUT_SECONDS (5) as the timeout. A null result is inspected below only for
        // statistics calls; otherwise it is returned as is.
        String[] request = WebApi.sendRequest(type, path, requestArguments, TIMEOUT_SECONDS);

        // Set cooldown
        {
            if (statistics) {
                if (request == null) {
                    // Having no reply counts as a failure: it is logged with reply "none" and the
                    // error cooldown is set to 300.
                    logFailure(path, arguments, null);
                    errorCooldown = ERROR_COOLDOWN;
                } else {
                    String line = request[0];

                    // These replies are no error, and all but "limit" clear the error cooldown. Any
                    // other reply, such as "false", is logged and starts the 300-call error cooldown.
                    if (line.equals("true") // success response
                            || line.equals("none") // no response
                            || line.equals("cooldown") // cooldown reached
                            || line.equals("limit") // limit reached
                            || line.contains("|") // statistic response
                    ) { // no error
                        if (line.equals("limit")) { // limit reached
                            errorCooldown = ERROR_COOLDOWN;
                        } else {
                            errorCooldown = 0;
                        }
                    } else {
                        logFailure(path, arguments, request);
                        errorCooldown = ERROR_COOLDOWN;
                    }
                }
            } else if (!path.equals("data")) {
                // Set whatever the reply was, including null, so any such call blocks the next
                // non-statistics request for 60 run steps. Data requests leave this countdown
                // untouched.
                requestCooldown = REQUEST_COOLDOWN;
            }
        }
        return request;
    }

    public static String[] sendRequest(String type, String path, String argument, boolean key) throws Exception {
        return sendRequest(type, path, new String[]{argument}, key);
    }

    /**
     * True while errorCooldown is above zero, which lasts 300 run calls after the last error.
     */
    public static boolean isOnCooldown() {
        return errorCooldown > 0;
    }

    // Utility Methods
    public static String translateReply(String[] request) {
        String message;

        // A null request means no reply was received.
        if (request == null) {
            message = MessageConfig.get("request_no_reply");
        } else {
            String reply = request[0];

            // A reply exactly KEY_LENGTH characters long is taken as a newly issued private key
            // and saved into settings before success is reported.
            if (reply.length() == ConfigHelper.KEY_LENGTH) { // Is key?
                SettingsConfig.setString("private_key", reply);
                message = MessageConfig.get("request_successful");
            } else if (reply.contains("%") && reply.length() <= 32) { // Maybe translated?
                String[] split = reply.split("%");
                String key = split[0];

                if (split.length == 2) {
                    if (key.equalsIgnoreCase("alphanumeric")) {
                        message = MessageConfig.get("request_alphanumeric")
                                .replace("{argument}", split[1]);
                    } else if (key.equalsIgnoreCase("taken")) {
                        message = MessageConfig.get("request_taken")
                                .replace("{argument}", split[1]);
                    } else {
                        message = null;
                    }
                } else if (split.length == 3 && key.equalsIgnoreCase("length")) {
                    message = MessageConfig.get("request_length");
                    message = message.replace("{argument}", split[1]);
                    message = message.replace("{number}", split[2]);
                } else {
                    message = null;
                }
            } else {
                message = null;
            }

            // This fallback covers plain words and unmatched % replies. Anything unknown is shown
            // verbatim through request_unhandled's {reply} placeholder.
            if (message == null) {
                switch (reply) {
                    case "true":
                        message = MessageConfig.get("request_successful");
                        break;
                    case "false":
                        message = MessageConfig.get("request_failed");
                        break;
                    case "limit":
                        message = MessageConfig.get("request_limit");
                        break;
                    case "key":
                        message = MessageConfig.get("request_no_key");
                        break;
                    case "cooldown":
                        message = MessageConfig.get("request_cooldown");
                        break;
                    default:
                        message = MessageConfig.get("request_unhandled").replace("{reply}", reply);
                        break;
                }
            }
        }
        return message;
    }

    public static void logError(String path, String[] arguments, Exception ex) {
        // Prints only the exception's message, not its stack trace.
        ConsoleMessenger.sendConsoleMessage("Request Error: (Path: " + path + ") (Arguments: " + Arrays.toString(arguments) + ") (Exception: " + ex.getMessage() + ")");
    }

    public static void logFailure(String path, String[] arguments, String[] reply) {
        // A null reply prints as "none".
        ConsoleMessenger.sendConsoleMessage("Request Failure: (Path: " + path + ") (Arguments: " + Arrays.toString(arguments) + ") (Reply: " + (reply == null ? "none" : Arrays.toString(reply)) + ")");
    }
}
