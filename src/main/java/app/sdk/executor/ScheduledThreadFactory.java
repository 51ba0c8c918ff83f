/*
 * Creates every new thread with the fixed name scheduled_executor, so all threads it makes share
 * that name in logs and dumps.
 */
package app.sdk.executor;

import java.util.concurrent.ThreadFactory;

public final class ScheduledThreadFactory implements ThreadFactory {

    public static final ScheduledThreadFactory INSTANCE = new ScheduledThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "scheduled_executor");
    }
}
