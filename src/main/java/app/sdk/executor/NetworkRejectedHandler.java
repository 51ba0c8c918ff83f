/*
 * When a ThreadPoolExecutor refuses a task, logs a network executor queue overflow error under the
 * AppExecutors tag. The refused runnable is dropped and never run, and no exception reaches the
 * submitter.
 */
package app.sdk.executor;

import com.beldano.sdk.util.LogTool;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class NetworkRejectedHandler implements RejectedExecutionHandler {

    public static final NetworkRejectedHandler INSTANCE = new NetworkRejectedHandler();

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        LogTool.e("AppExecutors", "rejectedExecution: network executor queue overflow");
    }
}
