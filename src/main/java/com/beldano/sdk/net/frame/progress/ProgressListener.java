/*
 * Receives transfer progress and transfer errors; ProgressNotifier and ErrorNotifier carry these
 * calls to it.
 */
package com.beldano.sdk.net.frame.progress;

public interface ProgressListener {
    void onProgress(long bytesRead, long totalBytes);

    void onError(Throwable e);
}
