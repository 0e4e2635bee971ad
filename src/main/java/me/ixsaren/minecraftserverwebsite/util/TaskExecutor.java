package me.ixsaren.minecraftserverwebsite.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void destroy() {
        executor.shutdown();
    }

    public static void runAsync(Object object, Runnable runnable) {
        if (object != null) {
            executor.submit(runnable);
        }
    }
}
