/*
 * Integration tests that drive the plug-in's /msw command through a test server's console and
 * check both the reply text and the website data the web API holds afterwards. Each test opens a
 * TestServer in try-with-resources, either bare or with a settings.yml holding a key from
 * TestServer.createWebsite, then sends lines and waits for replies. Arguments write spaces as
 * %spc%. Assertions read TestServer.api().websites, keyed by private key, to see what each request
 * changed.
 */
package me.ixsaren.minecraftserverwebsite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

import standin.webapi.WebApiServer;
import standin.webapi.WebApiServer.Website;

public class WebsiteCommandIT {

    /**
     * Console echo printed once a request has been accepted for sending; its reply arrives on a
     * later console line.
     */
    private static final String SENT = "[to Console] §eRequest has been sent. Please wait.\n";

    /** Sends the line once the request cooldown is over, and returns the reply shown. */
    private static String request(TestServer s, String line) {
        // Waits 3.5 s first, because the news test shows a request sent straight after another is
        // refused with "Please wait a few seconds".
        TestServer.sleep(3500);
        s.line(line);
        // Skips the acceptance echo and the next console prefix, so the returned text is only the
        // reply up to its newline.
        s.await(SENT);
        s.await("[to Console] ");
        return s.await("\n");
    }

    /**
     * Starts the server with an existing key already in settings.yml, so the website commands are
     * open from the start instead of only create.
     */
    private static TestServer withWebsite(String key) throws Exception {
        return new TestServer().write("settings.yml", "private_key: " + key + "\ngameplay: survival\n").start();
    }

    @Test
    public void createStoresTheKeyAndOpensTheWebsiteCommands() throws Exception {
        try (TestServer s = new TestServer().start()) {
            // The nanoTime suffix makes each run ask for a different subdomain.
            String subdomain = "sub" + System.nanoTime();
            assertTrue(request(s, "msw create My%spc%Server " + subdomain + " play.example.org").contains("successfully processed"));

            String key = YamlConfiguration.loadConfiguration(new File(s.dataFolder, "settings.yml")).getString("private_key");
            assertEquals(2048, key.length());
            Website website = TestServer.api().websites.get(key);
            assertEquals("My Server", website.name);
            assertEquals(subdomain, website.subdomain);

            // After a successful create, the bare command's help lists the four website commands
            // and no longer offers create.
            s.line("msw");
            String help = s.await("Usage: /msw reload");
            for (String command : new String[]{"gameplays", "news", "rules", "statistics"}) {
                assertTrue(help.contains("Usage: /msw " + command + "\n"));
            }
            assertFalse(help.contains("/msw create"));
        }
    }

    @Test
    public void createReportsWhatTheWebApiRefused() throws Exception {
        try (TestServer s = new TestServer().start()) {
            // The web API's refusal is passed on in red; 33 characters is one past the
            // 32-character name limit.
            assertEquals("§cRequest's argument 'subdomain' must be alphanumeric.\n", request(s, "msw create Name bad-sub play.example.org"));
            assertEquals("§cRequest's argument 'name' must not exceed 32 character(s) in length.\n",
                    request(s, "msw create " + String.join("", Collections.nCopies(33, "n")) + " okay play.example.org"));
        }
    }

    @Test
    public void newsAreAddedAndRemovedOneRequestAtATime() throws Exception {
        String key = TestServer.createWebsite();
        try (TestServer s = withWebsite(key)) {
            assertTrue(request(s, "msw news add Hello Welcome%spc%all none").contains("successfully processed"));
            WebApiServer.Entry news = TestServer.api().websites.get(key).news.get("Hello");
            assertEquals("Welcome all", news.description);
            assertEquals("none", new String(news.image, StandardCharsets.UTF_8));

            // Sent without request()'s pause, so it is refused and the news must still exist.
            s.line("msw news remove Hello");
            s.await(SENT);
            s.await("[to Console] §cPlease wait a few seconds before sending another request.");
            assertNotNull(TestServer.api().websites.get(key).news.get("Hello"));

            assertTrue(request(s, "msw news remove Hello").contains("successfully processed"));
            assertNull(TestServer.api().websites.get(key).news.get("Hello"));
            // A third removal fails because the entry is already gone.
            assertTrue(request(s, "msw news remove Hello").contains("Request has failed to process"));
        }
    }

    @Test
    public void gameplayImageIsSentFromTheDataFolder() throws Exception {
        String key = TestServer.createWebsite();
        // Seeded bytes give the same 300-byte image on every run, compared byte for byte below.
        byte[] image = new byte[300];
        new java.util.Random(1).nextBytes(image);
        try (TestServer s = withWebsite(key)) {
            Files.write(new File(s.dataFolder, "map.png").toPath(), image);
            assertTrue(request(s, "msw gameplays add Survival The%spc%main%spc%world map.png").contains("successfully processed"));
            assertArrayEquals(image, TestServer.api().websites.get(key).gameplays.get("Survival").image);
        }
    }

    @Test
    public void rulesAreRemovedByTheirNumber() throws Exception {
        String key = TestServer.createWebsite();
        try (TestServer s = withWebsite(key)) {
            request(s, "msw rules add Be%spc%kind");
            request(s, "msw rules add No%spc%griefing");
            // Rules are numbered from 1, so removing 1 drops "Be kind"; 5 is past the two rules
            // and fails.
            assertTrue(request(s, "msw rules remove 1").contains("successfully processed"));
            assertEquals(Arrays.asList("No griefing"), TestServer.api().websites.get(key).rules);
            assertTrue(request(s, "msw rules remove 5").contains("Request has failed to process"));
        }
    }

    @Test
    public void statisticsOfAPlayerAreRemovedAndAllAreReset() throws Exception {
        String key = TestServer.createWebsite();
        Website website = TestServer.api().websites.get(key);
        // Name-based UUID from "OfflinePlayer:Steve", the key seeded below that the command must
        // resolve once Steve has left.
        String steve = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8)).toString();
        website.statistics.put("survival", new HashMap<>());
        website.statistics.get("survival").put(steve, new HashMap<>());
        website.statistics.get("survival").put("other", new HashMap<>());
        try (TestServer s = withWebsite(key)) {
            s.join("Steve");
            // Steve quits, so his removal is looked up among players who are not online.
            s.line("quit Steve");
            assertTrue(request(s, "msw statistics remove Steve").contains("successfully processed"));
            assertFalse(website.statistics.get("survival").containsKey(steve));
            assertTrue(website.statistics.get("survival").containsKey("other"));

            // Alex stays online, covering the lookup of a connected player.
            String alex = s.join("Alex").getUniqueId().toString();
            website.statistics.get("survival").put(alex, new HashMap<>());
            assertTrue(request(s, "msw statistics remove Alex").contains("successfully processed"));
            assertFalse(website.statistics.get("survival").containsKey(alex));
            s.line("msw statistics remove Nobody");
            // An unknown name is answered before any request is sent, so the text up to that reply
            // holds no acceptance echo.
            assertFalse(s.await("[to Console] §cPlayer not found.").contains(SENT));

            assertTrue(request(s, "msw statistics reset").contains("successfully processed"));
            // Reset clears the whole statistics map, not just the seeded gameplay.
            assertTrue(website.statistics.isEmpty());
        }
    }

    @Test
    public void playerWithoutTheManagePermissionIsRefused() throws Exception {
        try (TestServer s = new TestServer().start()) {
            s.join("Bob");
            // Runs the command as Bob; the refusal goes to Bob, not the console.
            s.line("as Bob /msw news add Hello Welcome none");
            s.await("[to Bob] §cYou don't have permission to do this.");
        }
    }

    @Test
    public void usageOfACommandAndHelpForAnUnknownOne() throws Exception {
        try (TestServer s = withWebsite(TestServer.createWebsite())) {
            // A bare subcommand and an unknown action both print only the news usage and the %spc%
            // hint.
            for (String line : new String[]{"msw news", "msw news wrong"}) {
                s.line(line);
                String usage = s.await("Use %spc% for the space character.");
                assertTrue(usage.contains("Usage: /msw news add <title> <description> <msw-folder image-name / none>\n"));
                assertTrue(usage.contains("Usage: /msw news remove <title>\n"));
                assertFalse(usage.contains("/msw rules") || usage.contains("/msw statistics"));
            }
            s.line("msw nothing here");
            // An unknown top-level command falls back to the general help, which lacks the %spc%
            // hint.
            assertFalse(s.await("Usage: /msw reload").contains("Use %spc%"));
        }
    }
}
