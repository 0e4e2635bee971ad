package me.ixsaren.minecraftserverwebsite.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatType;

public class TaskExecutor {
    private static final ExecutorService executor = Executors.newFixedThreadPool(StatType.values().length);

    public static void destroy() {
        executor.shutdown();
    }

    public static void runAsync(Object object, Runnable runnable) {
        if (object != null) {
            executor.submit(runnable);
        }
    }
}
