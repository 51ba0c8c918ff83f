/*
 * Tells the game's PayFinishListener that a payment flow has ended.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.PayFinishListener;

public final class PayFinishTask implements Runnable {

    public static final PayFinishTask INSTANCE = new PayFinishTask();

    @Override
    public void run() {
        PayFinishListener listener = AwSDK.mPayFinishListener;
        if (listener != null) {
            listener.onFinish();
        }
    }
}
