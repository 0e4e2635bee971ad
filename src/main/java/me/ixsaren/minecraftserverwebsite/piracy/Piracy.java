/*
 * Checks once, when the class is first used, that the plugin's identity matches fixed
 * expectations: the verification address, the IDs from IDs, and the plugin.yml name, version,
 * description, website and authors. If any check fails, it disables the plugin through Bukkit.
 * When Piracy.enabled is true, it also fetches a verification URL built from the site and IDs and
 * passes only if the first response line reads true. Static fields initialise in source order
 * before the static block runs, so name is already set when isValid reads it.
 */
package me.ixsaren.minecraftserverwebsite.piracy;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import me.ixsaren.minecraftserverwebsite.Register;
import me.ixsaren.minecraftserverwebsite.util.ClassFiles;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;

public class Piracy {
    public static boolean enabled = false;
    private static boolean valid = true;
    private static final int length = length(Piracy.class);
    private static final String name = Register.plugin.getName();

    static {
        // Runs after the fields above are initialised; a false result is kept in valid and stops
        // the plugin.
        boolean b = isValid(
                IDs.site(),
                IDs.spigot(),
                IDs.nonce(),
                IDs.resource()
        );
        if (!b) {
            valid = b;
            Bukkit.getPluginManager().disablePlugin(Register.plugin);
        }
    }

    private static boolean isSiteValid(String other_site) {
        if (other_site == null) {
            return false;
        }
        // Takes the first character after index 8 of the domain. For a 12-character domain, the
        // check below requires that character to appear exactly once.
        String dot = getDomain(other_site).substring(8);
        dot = dot.substring(0, 1);
        // Math.pow(2, 2) / 4 is 4.0 / 4 = 1.0, so countMatches must be exactly 1. The full address
        // must be 65 characters long.
        boolean b = other_site.length() == 65 &&
                getDomain(other_site) != null &&
                !StringUtils.isNumeric(other_site) && // Checking if the site is all numbers
                getDomain(other_site).length() == 12 &&
                getDomain(other_site).equals("srvr.example") &&
                StringUtils.countMatches(getDomain(other_site), dot) == Math.pow(2, 2) / 4;
        if (b) {
            other_site = other_site.substring(8);
            return other_site.equals("srvr.example/" + name.toLowerCase() + "/verify.php?id=&nonce=");
        } else {
            return b;
        }
    }

    private static boolean isIdValid(String s) {
        // Always true while enabled is false. Otherwise the ID must be all digits, non-empty and
        // not "0". The length test is needed because isNumeric accepts the empty string.
        return !enabled ||
                s != null &&
                        StringUtils.isNumeric(s) && // Checking for letters in the ID
                        !s.contains("-") && // Checking if the number is negative
                        !s.equalsIgnoreCase(String.valueOf(0)) &&
                        s.length() > 0; // Check if the length is good
    }

    private static boolean isNonceValid(String s) {
        // Always true while enabled is false. Otherwise the nonce must be 8 to 12 characters long
        // and either all digits or start with "-".
        return !enabled ||
                s != null &&
                        s.length() >= 8 &&
                        s.length() <= 12 &&
                        (StringUtils.isNumeric(s) || s.startsWith("-")); // Checking if the nonce is a number
    }

    private static boolean isValid(String site, String spigot, String nonce, String resource) {
        // The checks short-circuit left to right, so later ones, such as the plugin.yml lookups,
        // run only when earlier ones pass.
        boolean b = valid &&
                /* Site */
                isSiteValid(site) &&
                /* Spigot ID */
                isIdValid(spigot) &&
                /* Resource ID */
                isIdValid(resource) &&
                /* Download ID */
                isNonceValid(nonce) &&
                /* Resource */
                (!enabled || resource.equalsIgnoreCase(String.valueOf(0))) &&
                /* plugin.yml */
                name.equalsIgnoreCase("MinecraftServerWebsite") &&
                Register.plugin.getDescription().getVersion().startsWith("Build " + Register.plugin.getDescription().getVersion().substring(6)) &&
                Register.plugin.getDescription().getDescription().equalsIgnoreCase("A complete Minecraft website in the size of a plugin.") &&
                (!enabled || Register.plugin.getDescription().getWebsite().startsWith("https://www.spigotmc.org/resources/")) &&
                Register.plugin.getDescription().getAuthors().toString().equalsIgnoreCase("[Alex Example @AlexExample]");

        if (b && enabled) {
            try {
                // In the 65-character site, index 58 falls just after "id=". The user ID is
                // inserted there, and the nonce is appended after the trailing "&nonce=".
                int number = 58;
                String website = site.substring(0, number) + spigot + site.substring(number) + nonce;
                // Any failure during the request is swallowed, and the method falls back to
                // returning b.
                return getVerification(website).equalsIgnoreCase(String.valueOf(true));
            } catch (Exception ignored) {
            }
        }
        return b;
    }

    private static String getVerification(String string) throws Exception {
        if (string == null) {
            return "false";
        }
        URL url = new URL(string);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.addRequestProperty("User-Agent", "MinecraftServerWebsite");
        connection.setRequestMethod("GET");
        // The 15-second limit covers reads only; the connect phase has no timeout set here.
        connection.setReadTimeout(15000);
        connection.connect();
        @SuppressWarnings("all") BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String result;
        // Only the first line is read; a body with no lines returns null.
        if ((result = in.readLine()) != null) {
            in.close();
        }
        return result;
    }

    private static String getDomain(String site) {
        if (site != null) {
            site = site.replace("https://", "");
            // The loop runs up to length inclusive, because substring(length) is the empty string
            // and cannot go out of range. With no "/" in the input, the result is null.
            for (int i = 0; i <= site.length(); i++) {
                if (site.substring(i).startsWith("/")) {
                    return site.substring(0, i);
                }
            }
        }
        return null;
    }

    private static int length(Class clazz) {
        if (clazz != null) {
            try {
                byte[] file = ClassFiles.getBytes(ClassFiles.getFile(Piracy.class));
                byte[] packages = clazz.getPackage() == null || clazz.getPackage().getName() == null ? null : clazz.getPackage().getName().getBytes();
                byte[] name = clazz.getName() == null ? null : clazz.getName().getBytes();
                // Subtracts the byte lengths of the class name and package name from the class
                // file size. A missing package counts as 1. Any exception gives 0.
                return (file == null ? 0 : file.length) - (name == null ? 0 : name.length) - (packages == null ? 1 : packages.length);
            } catch (Exception ignored) {
            }
        }
        return 0;
    }
}
