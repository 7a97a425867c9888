package com.evsanor.xd.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One background thread: tasks run one after another, in the order they were submitted.
 */
class Async {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "txa-async");
        thread.setDaemon(true);
        return thread;
    });

    static Future<?> submit(Runnable task) {
        return EXECUTOR.submit(task);
    }
}
