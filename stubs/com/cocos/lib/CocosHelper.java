package com.cocos.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Cocos engine: its game thread, one thread of its own that runs what it is given
 * in order, never inside the caller.
 */
public class CocosHelper {
    private static final ExecutorService GAME_THREAD = Executors.newSingleThreadExecutor();

    public static void runOnGameThread(Runnable runnable) {
        GAME_THREAD.execute(runnable);
    }
}
