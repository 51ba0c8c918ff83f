/*
 * Hands a paid order to the game's PayListener.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.PayListener;

public final class PaySuccessTask implements Runnable {

    public final String orderId;
    public final String payId;
    public final String amount;

    public PaySuccessTask(String orderId, String payId, String amount) {
        this.orderId = orderId;
        this.payId = payId;
        this.amount = amount;
    }

    @Override
    public void run() {
        PayListener listener = AwSDK.mPayListener;
        if (listener != null) {
            listener.onSuccess(orderId, payId, amount);
        }
    }
}
