package me.ixsaren.minecraftserverwebsite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import org.bukkit.craftbukkit.v1_16_R3.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.event.Event;

import standin.webapi.WebApiServer;

/**
 * The built plug-in jar in the server stand-in, in a new folder, and one web API stand-in for the
 * whole run. Everything printed is kept, so a test can wait for what the server says.
 */
public class TestServer implements AutoCloseable {
    private static final StringBuffer log = new StringBuffer();
    private static WebApiServer api;

    static {
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                super.println(line);
                log.append(line).append('\n');
            }
        });
    }

    public final File folder, dataFolder;
    public CraftServer server;
    private Thread thread;
    private int mark;

    public TestServer() throws Exception {
        api();
        folder = Files.createTempDirectory("server").toFile();
        dataFolder = new File(folder, "plugins/MinecraftServerWebsite");
        dataFolder.mkdirs();
        Files.copy(Paths.get(System.getProperty("plugin.jar")), new File(folder, "plugins/MinecraftServerWebsite.jar").toPath());
    }

    public static synchronized WebApiServer api() throws Exception {
        if (api == null) {
            api = new WebApiServer(new File(System.getProperty("stubs.dir"), "msw.p12"), 443);
            api.start();
        }
        return api;
    }

    /** A website made on the web API stand-in, and its private key. */
    public static String createWebsite() throws Exception {
        api();
        URL url = new URL("https://msw.srvr.example/.tools/api/public/create.php?name=Test&server_address=localhost&subdomain=t" + System.nanoTime());
        try (Scanner scanner = new Scanner(url.openStream(), "UTF-8")) {
            return scanner.nextLine();
        }
    }

    public TestServer write(String file, String text) throws Exception {
        Files.write(new File(dataFolder, file).toPath(), text.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public String read(String file) throws Exception {
        return new String(Files.readAllBytes(new File(dataFolder, file).toPath()), StandardCharsets.UTF_8);
    }

    public TestServer start() {
        mark = log.length();
        server = new CraftServer(folder);
        thread = new Thread(server::run, "Server thread");
        thread.start();
        int start = mark;
        await("[Server] Done.");
        mark = start;
        return this;
    }

    public void line(String line) {
        server.console(line);
    }

    /** Waits for the text to be printed after what an earlier await found, and returns all printed up to it. */
    public String await(String text) {
        long end = System.currentTimeMillis() + 15000;
        int at;
        while ((at = log.indexOf(text, mark)) < 0) {
            if (System.currentTimeMillis() > end) {
                fail("Not printed: " + text + "\nPrinted:\n" + log.substring(mark));
            }
            sleep(20);
        }
        String printed = log.substring(mark, at + text.length());
        mark = at + text.length();
        return printed;
    }

    /** Runs the task on the main thread and waits for it. */
    public void run(Runnable task) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        server.execute(() -> {
            task.run();
            done.countDown();
        });
        done.await();
    }

    public void fire(Event event) throws InterruptedException {
        run(() -> server.getPluginManager().callEvent(event));
    }

    public CraftPlayer join(String name) {
        line("join " + name);
        await(name + " joined the game");
        return server.getPlayerExact(name);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Stops the server; the plug-in must disable without an error. */
    @Override
    public void close() throws Exception {
        if (thread != null) {
            line("stop");
            thread.join(15000);
            assertFalse(await("[Server] Stopped.").contains("Error occurred while disabling"));
        }
    }
}
