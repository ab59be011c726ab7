package com.jme.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jme.util.GameTaskQueueManager} (jME 2 is served by no
 * registry): the named task queues ("update" and "render", others on demand) of the game loop.
 */
public class GameTaskQueueManager {

    private static final GameTaskQueueManager MANAGER = new GameTaskQueueManager();

    private final ConcurrentHashMap<String, GameTaskQueue> queues = new ConcurrentHashMap<String, GameTaskQueue>();

    public static GameTaskQueueManager getManager() {
        return MANAGER;
    }

    private GameTaskQueueManager() {
        queues.put(GameTaskQueue.UPDATE, new GameTaskQueue());
        queues.put(GameTaskQueue.RENDER, new GameTaskQueue());
    }

    public GameTaskQueue getQueue(String name) {
        GameTaskQueue queue = queues.get(name);
        if (queue == null) {
            queues.putIfAbsent(name, new GameTaskQueue());
            queue = queues.get(name);
        }
        return queue;
    }

    public <V> Future<V> update(Callable<V> callable) {
        return getQueue(GameTaskQueue.UPDATE).enqueue(callable);
    }

    public <V> Future<V> render(Callable<V> callable) {
        return getQueue(GameTaskQueue.RENDER).enqueue(callable);
    }
}
