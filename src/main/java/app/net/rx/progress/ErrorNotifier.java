/*
 * Packs a weak listener reference and an error into a task, so the onError call can be handed to a
 * thread or handler and run later.
 */
package app.net.rx.progress;

import com.beldano.sdk.net.frame.progress.ProgressListener;

import java.lang.ref.WeakReference;

/**
 * 一次性任务：回调弱引用持有的 {@link ProgressListener#onError}。
 */
public final class ErrorNotifier implements Runnable {

    private final WeakReference<ProgressListener> listenerRef;
    private final Throwable error;

    public ErrorNotifier(WeakReference<ProgressListener> listenerRef, Throwable error) {
        this.listenerRef = listenerRef;
        this.error = error;
    }

    @Override
    public void run() {
        // The weak reference does not keep the listener alive; a listener collected before the
        // task runs gets no call.
        ProgressListener listener = listenerRef.get();
        if (listener != null) {
            listener.onError(error);
        }
    }
}
