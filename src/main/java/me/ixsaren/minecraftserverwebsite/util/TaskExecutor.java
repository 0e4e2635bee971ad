package me.ixsaren.minecraftserverwebsite.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void destroy() {
        executor.shutdown();
        // Waits for what is queued, such as the uploads of the save on disable.
        try {
            executor.awaitTermination(1, TimeUnit.MINUTES);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    public static void runAsync(Object object, Runnable runnable) {
        if (object != null) {
            executor.submit(runnable);
        }
    }
}
