/*
 * When a ThreadPoolExecutor refuses a task, logs a disk io executor queue overflow error under the
 * AppExecutors tag. The refused runnable is dropped and never run, and no exception reaches the
 * submitter.
 */
package app.sdk.executor;

import com.beldano.sdk.util.LogTool;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class DiskRejectedHandler implements RejectedExecutionHandler {

    public static final DiskRejectedHandler INSTANCE = new DiskRejectedHandler();

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        LogTool.e("AppExecutors", "rejectedExecution: disk io executor queue overflow");
    }
}
