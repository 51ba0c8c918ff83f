/*
 * The SDK's shared thread pools: one disk thread, a small network pool and a scheduled pool, each
 * with the thread factory and the rejection handler from app.sdk.executor.
 */
package com.beldano.sdk.util;

import app.sdk.executor.DiskRejectedHandler;
import app.sdk.executor.DiskThreadFactory;
import app.sdk.executor.NetworkRejectedHandler;
import app.sdk.executor.NetworkThreadFactory;
import app.sdk.executor.ScheduledRejectedHandler;
import app.sdk.executor.ScheduledThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Hands out shared pools from one lazily built instance. Work that depends on order belongs on
 * diskIO, because its single thread runs tasks one after another. Both fixed pools stop accepting
 * work once their bounded queue is full and every thread is busy.
 */
public class AppExecutors {
    /**
     * The field is volatile so that the double-checked locking below publishes a fully built
     * instance to other threads.
     */
    private static volatile AppExecutors instance;

    /**
     * Core and maximum size are both 1, so tasks run strictly in submission order. Up to 64 tasks
     * can wait; a further task arriving while the thread is busy and the queue is full goes to
     * DiskRejectedHandler.
     */
    private final ExecutorService diskIO = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(64), DiskThreadFactory.INSTANCE, DiskRejectedHandler.INSTANCE);
    /**
     * Core and maximum size are both 3, so the 0 ms keep-alive never retires a thread. Once all
     * three threads are busy and 128 tasks are waiting, the next task is passed to
     * NetworkRejectedHandler.
     */
    private final ExecutorService networkIO = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(128), NetworkThreadFactory.INSTANCE, NetworkRejectedHandler.INSTANCE);
    /**
     * Three core threads serve every scheduled task. The rejection handler is reached mainly after
     * the pool has been shut down.
     */
    private final ScheduledExecutorService scheduledExecutor = new ScheduledThreadPoolExecutor(3,
            ScheduledThreadFactory.INSTANCE, ScheduledRejectedHandler.INSTANCE);

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                // The second null check, made under the lock, stops two threads that both passed
                // the first check from each building an instance.
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public ExecutorService diskIO() {
        return diskIO;
    }

    public ExecutorService networkIO() {
        return networkIO;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduledExecutor;
    }
}
