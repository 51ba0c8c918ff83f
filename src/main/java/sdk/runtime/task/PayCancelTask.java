/*
 * Hands a cancelled order to the game's PayListener.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.PayListener;

/**
 * Holds the cancelled order id. When run, it passes that id to onCancel of AwSDK.mPayListener, and
 * nothing happens if no pay listener is registered.
 */
public final class PayCancelTask implements Runnable {

    public final String orderId;

    public PayCancelTask(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void run() {
        PayListener listener = AwSDK.mPayListener;
        if (listener != null) {
            listener.onCancel(orderId);
        }
    }
}
