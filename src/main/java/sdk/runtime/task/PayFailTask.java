/*
 * Hands a failed order to the game's PayListener.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.PayListener;

/**
 * Holds the failed order's two order numbers, the message and the code. When run, it passes them
 * to onFail of AwSDK.mPayListener in the same order, and does nothing when no listener is set.
 */
public final class PayFailTask implements Runnable {

    public final String siteOrderSn;
    public final String gameOrderSn;
    public final String msg;
    public final String code;

    public PayFailTask(String siteOrderSn, String gameOrderSn, String msg, String code) {
        this.siteOrderSn = siteOrderSn;
        this.gameOrderSn = gameOrderSn;
        this.msg = msg;
        this.code = code;
    }

    @Override
    public void run() {
        PayListener listener = AwSDK.mPayListener;
        if (listener != null) {
            listener.onFail(siteOrderSn, gameOrderSn, msg, code);
        }
    }
}
