/*
 * Creates every new thread with the fixed name network_executor, so all threads it makes share
 * that one name.
 */
package app.sdk.executor;

import java.util.concurrent.ThreadFactory;

public final class NetworkThreadFactory implements ThreadFactory {

    public static final NetworkThreadFactory INSTANCE = new NetworkThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "network_executor");
    }
}
