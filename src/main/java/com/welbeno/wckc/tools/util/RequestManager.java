package com.welbeno.wckc.tools.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the old background tasks, each on a thread of its own (the tasks keep a Looper running on
 * their thread); a task can be cancelled by interrupting its thread.
 */
public class RequestManager {
    private final Map<Runnable, Thread> running = new ConcurrentHashMap<>();

    public void execute(final Runnable task) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    running.remove(task);
                }
            }
        });
        running.put(task, thread);
        thread.start();
    }

    public void start(Runnable task) {
        execute(task);
    }

    public void cancel(Runnable task) {
        Thread thread = running.remove(task);
        if (thread != null) thread.interrupt();
    }
}
