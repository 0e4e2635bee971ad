package me.ixsaren.minecraftserverwebsite.util;

import java.io.File;
import java.nio.file.Files;

public class ClassFiles {

    /**
     * The jar or folder that the class was loaded from.
     */
    public static File getFile(Class clazz) throws Exception {
        return new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    public static byte[] getBytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }
}
