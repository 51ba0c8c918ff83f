/*
 * Adapts the Xiaomi SDK exit callback. On code 10001 it notifies the optional ExitListener and
 * then ends the process with status 0. Any other code returns without doing anything.
 */
package app.sdk.listener;

import com.beldano.sdk.callback.ExitListener;
import com.xiaomi.gamecenter.sdk.OnExitListner;

public final class ExitHandler implements OnExitListner {

    public final ExitListener listener;

    public ExitHandler(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onExit(int code) {
        if (code != 10001) {
            return;
        }
        if (listener != null) {
            listener.onSuccess();
        }
        System.exit(0);
    }
}
