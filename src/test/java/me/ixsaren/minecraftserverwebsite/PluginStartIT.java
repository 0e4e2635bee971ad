/*
 * Start-up and command tests, each running the built plugin in a fresh TestServer folder. They
 * cover the defaults written on first start, gating on an unsupported server version, the licence
 * check failing after plugin.yml inside the jar is edited, help lines that depend on the sender's
 * permissions, and reloading an edited messages file. Output is checked through await, which
 * resumes after the previous match, so expected lines must be awaited in the order they are
 * printed.
 */
package me.ixsaren.minecraftserverwebsite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.Test;

public class PluginStartIT {

    @Test
    public void startWritesDefaultsAndRegistersCommands() throws Exception {
        try (TestServer s = new TestServer().start()) {
            // Nothing is written to the data folder before start, so these files and values come
            // from the plugin's own defaults.
            String settings = s.read("settings.yml");
            assertTrue(settings.contains("check_server_compatibility_on_load: true"));
            assertTrue(settings.contains("enable_permissions: true"));
            assertTrue(settings.contains("gameplay: ''"));
            assertTrue(s.read("messages.yml").contains("request_cooldown: '&cPlease wait a few seconds before sending another request.'"));

            // The full command name and "/msw" both reach the same handler; the console sees both
            // usage lines.
            s.line("minecraftserverwebsite");
            s.await("[to Console] §cUsage: /msw create");
            s.line("/msw");
            s.await("[to Console] §cUsage: /msw reload");
        }
    }

    @Test
    public void unsupportedVersionIsDisabledOnlyWhileTheCheckIsOn() throws Exception {
        // 1.17 is not in ServerVersion's list and reads as Other; the property is cleared in
        // finally so the other tests see the usual version.
        System.setProperty("bukkit.version", "1.17.1-R0.1-SNAPSHOT");
        try (TestServer on = new TestServer(); TestServer off = new TestServer()) {
            on.start().await("The server's version or type is not supported.");
            on.line("msw");
            on.await("plugin is disabled");

            // settings.yml exists before start, and addDefault keeps a path that is already
            // present, so this server keeps the check turned off.
            off.write("settings.yml", "check_server_compatibility_on_load: false\n").start();
            off.line("msw");
            off.await("Usage: /msw create");
        } finally {
            System.clearProperty("bukkit.version");
        }
    }

    @Test
    public void changedDescriptionFailsTheLicenceCheck() throws Exception {
        try (TestServer s = new TestServer()) {
            // The jar is opened as a zip file system and its plugin.yml rewritten before start;
            // closing the file system writes the change into the jar.
            try (FileSystem jar = FileSystems.newFileSystem(URI.create("jar:" + new File(s.folder, "plugins/MinecraftServerWebsite.jar").toURI()), Collections.<String, Object>emptyMap())) {
                Path yml = jar.getPath("plugin.yml");
                String text = new String(Files.readAllBytes(yml), StandardCharsets.UTF_8);
                Files.write(yml, text.replace("A complete Minecraft website", "Another website").getBytes(StandardCharsets.UTF_8));
            }
            s.start();
            s.line("msw");
            // await returns everything printed since the last match, which must include the plugin
            // being disabled.
            assertTrue(s.await("plugin is disabled").contains("Disabling MinecraftServerWebsite"));
        }
    }

    @Test
    public void helpShowsWhatTheSenderMayDo() throws Exception {
        try (TestServer s = new TestServer().start()) {
            // Three players with rising rights: none, the manage permission, and operator.
            s.join("Bob");
            s.join("Carl").permissions.add("minecraftserverwebsite.manage");
            s.join("Dana");
            s.line("op Dana");

            s.line("as Bob /msw");
            s.line("as Bob done");
            // The chat line "done" bounds the span checked, so no usage line printed before it
            // reached the first player.
            assertFalse(s.await("<Bob> done").contains("Usage"));

            s.line("as Carl /msw");
            s.line("as Carl done");
            String carl = s.await("<Carl> done");
            assertTrue(carl.contains("[to Carl] §cUsage: /msw create"));
            // The manage permission shows the create line but not reload; only the operator gets
            // both.
            assertFalse(carl.contains("/msw reload"));

            s.line("as Dana /msw");
            s.await("[to Dana] §cUsage: /msw create");
            s.await("[to Dana] §cUsage: /msw reload");
        }
    }

    @Test
    public void reloadRereadsAnEditedMessagesFile() throws Exception {
        try (TestServer s = new TestServer().start()) {
            s.line("msw reload");
            s.await("[to Console] §aConfiguration successfully reloaded.");

            // The file is edited while the server runs, and the next reload must print the new
            // text.
            s.write("messages.yml", s.read("messages.yml").replace("Configuration successfully reloaded.", "Reloaded again."));
            s.line("msw reload");
            s.await("[to Console] §aReloaded again.");
        }
    }
}
