/*
 * Hands a failed order to the game's PayListener.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.PayListener;

public final class PayFailTask implements Runnable {

    public final String orderNumber;
    public final String msg;
    public final String payPrice;
    public final String skuId;

    public PayFailTask(String orderNumber, String msg, String payPrice, String skuId) {
        this.orderNumber = orderNumber;
        this.msg = msg;
        this.payPrice = payPrice;
        this.skuId = skuId;
    }

    @Override
    public void run() {
        PayListener listener = AwSDK.mPayListener;
        if (listener != null) {
            listener.onFail(orderNumber, msg, payPrice, skuId);
        }
    }
}
