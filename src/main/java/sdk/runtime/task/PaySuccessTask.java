/*
 * Hands a paid order to the game's PayListener.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.PayListener;

/**
 * Holds the paid order's two order numbers and a message. When run, it passes all three to
 * onSuccess of the PayListener that AwSDK holds at that moment, and does nothing if none is set.
 */
public final class PaySuccessTask implements Runnable {

    public final String siteOrderSn;
    public final String gameOrderSn;
    public final String msg;

    public PaySuccessTask(String siteOrderSn, String gameOrderSn, String msg) {
        this.siteOrderSn = siteOrderSn;
        this.gameOrderSn = gameOrderSn;
        this.msg = msg;
    }

    @Override
    public void run() {
        PayListener listener = AwSDK.mPayListener;
        if (listener != null) {
            listener.onSuccess(siteOrderSn, gameOrderSn, msg);
        }
    }
}
