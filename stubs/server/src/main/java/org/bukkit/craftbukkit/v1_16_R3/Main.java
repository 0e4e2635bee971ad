// Stand-in for the server that loads the plug-in (a whole game server is not rebuilt here): it does
// the host's part for this plug-in and no more.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Starts a server in the current folder: it loads every jar in plugins/ and reads console lines
 * until "stop" or the end of its input. Start it with -Dbukkit.version=1.17.1-R0.1-SNAPSHOT to
 * report another version.
 */
public class Main {
    public static void main(String[] args) {
        CraftServer server = new CraftServer(new File("."));
        Thread console = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    server.console(line);
                }
            } catch (Exception ignored) {
            }
            server.console("stop");
        }, "Console");
        console.setDaemon(true);
        console.start();
        server.run();
        System.exit(0);
    }
}
