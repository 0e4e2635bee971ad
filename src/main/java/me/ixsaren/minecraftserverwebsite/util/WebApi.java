/*
 * Calls the public API at a given path with key=value arguments and URL-encoded values. GET sends
 * them in the query string; any other method writes them as the request body. The first response
 * line is split on ", " into an array, and empty or "null" responses come back as null.
 */
package me.ixsaren.minecraftserverwebsite.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import sun.net.www.protocol.https.Handler;

public class WebApi {
    private static final String apiUrl = "https://msw.srvr.example/.tools/api/public",
            userAgent = "MinecraftServerWebsite (API)";

    public static String[] sendRequest(String type, String path, String[] arguments, int timeout) throws Exception {
        boolean get = type.equals("GET");
        String args = "";
        for (String argument : arguments) {
            String[] split = argument.split("=");
            // The value is everything after the first "=", so it may itself contain "=". Each
            // argument must contain "=", or the substring call throws.
            argument = split[0] + "=" + URLEncoder.encode(argument.substring(split[0].length() + 1), "UTF-8");
            args += argument + "&";
        }
        // Removes the trailing "&" left by the loop.
        args = args.isEmpty() ? args : args.substring(0, args.length() - 1);
        String link = apiUrl + "/" + path + ".php" + (get ? "?" + args : "");
        URL url;
        if (get) {
            url = new URL(link);
        } else {
            // Non-GET requests build the URL with an explicit HTTPS handler from the JDK's
            // internal package.
            url = new URL(null, link, new Handler());
        }
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.addRequestProperty("User-Agent", userAgent);
        connection.setDoOutput(true);
        connection.setRequestMethod(type);
        // timeout is given in seconds and limits reads only.
        connection.setReadTimeout(timeout * 1000);
        if (get) {
            connection.connect();
        } else {
            // Opening the output stream connects implicitly, so only GET needs the explicit
            // connect.
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(args);
            wr.flush();
            wr.close();
        }
        @SuppressWarnings("all") BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String result;
        if ((result = in.readLine()) != null) {
            in.close();
        }
        // "a, b" becomes {"a","b"} and "x" becomes {"x"}. An empty line, the text "null" or no
        // line at all gives null.
        return result == null || result.equals("null") ? null : result.contains(", ") ? result.split(", ") : ((result.length() > 0) ? new String[]{result}
                : null);
    }
}
