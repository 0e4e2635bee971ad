package me.ixsaren.minecraftserverwebsite.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import me.ixsaren.minecraftserverwebsite.Register;

public class Encoder {

    /**
     * The bytes of the file of that name in the plugin folder, or, where there is no such file
     * (such as "none"), the bytes of the text itself.
     */
    public static byte[] encode(String name) {
        File file = new File(Register.plugin.getDataFolder(), name);

        if (file.isFile()) {
            try {
                return Files.readAllBytes(file.toPath());
            } catch (Exception ex) {
                ConsoleMessenger.sendConsoleMessage("Could not read " + name + ": " + ex.getMessage());
            }
        }
        return name.getBytes(StandardCharsets.UTF_8);
    }

    public static String encode(byte[] bytes, boolean base64) {
        return base64 ? Base64.getEncoder().encodeToString(bytes) : TextUtils.newStringUtf8(bytes);
    }
}
