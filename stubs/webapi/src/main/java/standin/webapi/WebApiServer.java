// Stand-in for the website's web API (the real server can't be had here): an HTTPS server that keeps
// its websites in memory, answers the paths that the plug-in reaches, and prints each change.
package standin.webapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Requests come to /.tools/api/public/PATH.php as a query string or a form body; each answer is
 * one line. Start it with: java -jar webapi.jar [keystore [port]] (stubs/msw.p12 and 443 by
 * default; the keystore's password is changeit).
 */
public class WebApiServer {

    /** A news or gameplay entry; the image is the decoded Base64 that was sent. */
    public static class Entry {
        public final String description;
        public final byte[] image;

        Entry(String description, byte[] image) {
            this.description = description;
            this.image = image;
        }
    }

    public static class Website {
        public final String name, subdomain, serverAddress;
        public final Map<String, Entry> news = new LinkedHashMap<>(), gameplays = new LinkedHashMap<>();
        public final List<String> rules = new ArrayList<>();
        /** Values by gameplay, then player uuid, then key. */
        public final Map<String, Map<String, Map<String, String>>> statistics = new HashMap<>();

        Website(String name, String subdomain, String serverAddress) {
            this.name = name;
            this.subdomain = subdomain;
            this.serverAddress = serverAddress;
        }

        /** The stored value, or null. */
        public String statistic(String gameplay, String uuid, String key) {
            Map<String, String> values = statistics.getOrDefault(gameplay, new HashMap<>()).get(uuid);
            return values == null ? null : values.get(key);
        }
    }

    /** The websites by their private key. */
    public final Map<String, Website> websites = new ConcurrentHashMap<>();
    private final HttpsServer server;

    public WebApiServer(File keystore, int port) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/.tools/api/public/", this::handle);
    }

    public void start() {
        server.start();
        System.out.println("[Web API] Listening on port " + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> parameters = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), parameters);
        try (Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A")) {
            parse(body.hasNext() ? body.next() : null, parameters);
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
        String reply = answer(name, parameters);
        byte[] bytes = (reply == null ? "" : reply + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Form encoding; the first of a repeated name counts. */
    private static void parse(String form, Map<String, String> parameters) throws java.io.UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            parameters.putIfAbsent(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
    }

    /** The answer to one request, or null for a path the stand-in does not serve. */
    synchronized String answer(String path, Map<String, String> p) {
        if (path.equals("create")) {
            return create(p.get("name"), p.get("subdomain"), p.get("server_address"));
        }
        Website website = websites.get(p.getOrDefault("private_key", ""));
        if (!path.equals("news") && !path.equals("gameplays") && !path.equals("rules") && !path.equals("statistics")) {
            return null;
        } else if (website == null) {
            return "key";
        }
        String action = p.getOrDefault("action", "");
        String site = "[Web API] " + website.subdomain + ": ";

        if (path.equals("news") || path.equals("gameplays")) {
            Map<String, Entry> entries = path.equals("news") ? website.news : website.gameplays;
            if (action.equals("add")) {
                byte[] image = Base64.getDecoder().decode(p.getOrDefault("image", ""));
                entries.put(p.get("title"), new Entry(p.get("description"), image));
                System.out.println(site + path + " added '" + p.get("title") + "' (" + image.length + " image bytes)");
                return "true";
            } else if (action.equals("remove") && entries.remove(p.get("title")) != null) {
                System.out.println(site + path + " removed '" + p.get("title") + "'");
                return "true";
            }
            return "false";
        } else if (path.equals("rules")) {
            if (action.equals("add")) {
                website.rules.add(p.get("information"));
                System.out.println(site + "rule " + website.rules.size() + " added: " + p.get("information"));
                return "true";
            }
            String number = p.getOrDefault("number", "");
            if (action.equals("remove") && number.matches("[0-9]{1,9}")
                    && Integer.parseInt(number) >= 1 && Integer.parseInt(number) <= website.rules.size()) {
                System.out.println(site + "rule " + number + " removed: " + website.rules.remove(Integer.parseInt(number) - 1));
                return "true";
            }
            return "false";
        }
        return statistics(website, site, action, p);
    }

    private String create(String name, String subdomain, String serverAddress) {
        if (name == null || name.length() > 32) {
            return "length%name%32";
        } else if (subdomain == null || !subdomain.matches("[A-Za-z0-9]+")) {
            return "alphanumeric%subdomain";
        }
        for (Website website : websites.values()) {
            if (website.subdomain.equalsIgnoreCase(subdomain)) {
                return "taken%subdomain";
            }
        }
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        while (key.length() < 2048) {
            key.append(letters.charAt(random.nextInt(letters.length())));
        }
        websites.put(key.toString(), new Website(name, subdomain, serverAddress));
        System.out.println("[Web API] Created website '" + name + "' at " + subdomain + " for " + serverAddress);
        return key.toString();
    }

    private String statistics(Website website, String site, String action, Map<String, String> p) {
        String gameplay = p.getOrDefault("gameplay", ""), uuid = p.get("uuid"), key = p.get("key");
        Map<String, Map<String, String>> players = website.statistics.computeIfAbsent(gameplay, g -> new HashMap<>());

        if (action.equals("get")) {
            String value = website.statistic(gameplay, uuid, key);
            return value == null ? "none" : value;
        } else if (action.equals("add")) {
            players.computeIfAbsent(uuid, u -> new HashMap<>()).put(key, p.get("value"));
            System.out.println(site + "statistic " + gameplay + "/" + uuid + "/" + key + " = " + p.get("value"));
            return "true";
        } else if (action.equals("exists")) {
            return String.valueOf(players.containsKey(uuid));
        } else if (action.equals("remove")) {
            if (key == null) {
                players.remove(uuid);
            } else if (players.containsKey(uuid)) {
                players.get(uuid).remove(key);
            }
            System.out.println(site + "statistics of " + uuid + (key == null ? "" : " under " + key) + " removed");
            return "true";
        } else if (action.equals("reset")) {
            website.statistics.clear();
            System.out.println(site + "all statistics reset");
            return "true";
        }
        return "false";
    }

    public static void main(String[] args) throws Exception {
        new WebApiServer(new File(args.length > 0 ? args[0] : "stubs/msw.p12"), args.length > 1 ? Integer.parseInt(args[1]) : 443).start();
    }
}
