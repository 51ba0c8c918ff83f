/*
 * Snapshot of one progress step: both byte counts are copied into final fields at construction, so
 * the values reported when the task runs are the ones passed in.
 */
package app.net.rx.progress;

import com.beldano.sdk.net.frame.progress.ProgressListener;

import java.lang.ref.WeakReference;

/**
 * 一次性任务：回调弱引用持有的 {@link ProgressListener#onProgress}。
 */
public final class ProgressNotifier implements Runnable {

    private final WeakReference<ProgressListener> listenerRef;
    private final long bytesRead;
    private final long totalBytes;

    public ProgressNotifier(WeakReference<ProgressListener> listenerRef,
                            long bytesRead, long totalBytes) {
        this.listenerRef = listenerRef;
        this.bytesRead = bytesRead;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        // Forwards both counts unchanged; no percentage or ratio is computed here. A listener
        // collected before the task runs gets no call.
        ProgressListener listener = listenerRef.get();
        if (listener != null) {
            listener.onProgress(bytesRead, totalBytes);
        }
    }
}
