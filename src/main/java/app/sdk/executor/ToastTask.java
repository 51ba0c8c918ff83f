/*
 * Shows a toast with the given message and duration on the SDK's Application context. It skips the
 * toast when ContextUtil reports that context destroyed.
 */
package app.sdk.executor;

import android.app.Application;
import android.widget.Toast;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.util.ContextUtil;

public final class ToastTask implements Runnable {

    public final int duration;
    public final String message;

    public ToastTask(int duration, String message) {
        this.duration = duration;
        this.message = message;
    }

    @Override
    public final void run() {
        Application mApplication = AwSDK.mApplication;
        if (ContextUtil.isDestroy(mApplication)) return;
        // duration goes straight to makeText, so it should be one of Toast's LENGTH constants. The
        // text starts empty and is replaced by message on the next line.
        Toast toast = Toast.makeText(mApplication, null, duration);
        toast.setText(message);
        toast.show();
    }
}
