package com.jme.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.util.GameTaskQueue} (jME 2 is served by no registry):
 * tasks queued from any thread and run, in order, when the game loop calls {@link #execute()}.
 */
public class GameTaskQueue {

    public static final String RENDER = "render";
    public static final String UPDATE = "update";

    private final ConcurrentLinkedQueue<FutureTask<?>> queue = new ConcurrentLinkedQueue<FutureTask<?>>();

    public <V> Future<V> enqueue(Callable<V> callable) {
        FutureTask<V> task = new FutureTask<V>(callable);
        queue.add(task);
        return task;
    }

    /** Runs every task queued so far. */
    public void execute() {
        FutureTask<?> task = queue.poll();
        while (task != null) {
            task.run();
            task = queue.poll();
        }
    }

    public int size() {
        return queue.size();
    }
}
