/*
 * Hands each task to one shared cached thread pool, which starts threads as needed and reuses idle
 * ones.
 */
package com.brimevia.gameservice.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public final class BackgroundRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
