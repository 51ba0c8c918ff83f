/*
 * Creates every new thread with the fixed name disk_executor, so all threads it makes share that
 * one name.
 */
package app.sdk.executor;

import java.util.concurrent.ThreadFactory;

public final class DiskThreadFactory implements ThreadFactory {

    public static final DiskThreadFactory INSTANCE = new DiskThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "disk_executor");
    }
}
