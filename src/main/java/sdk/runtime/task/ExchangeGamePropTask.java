/*
 * Hands the prop exchange reply to the callback stored by the last exchangeGameProp call.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.ExchangeGamePropCallback;

public final class ExchangeGamePropTask implements Runnable {

    public final String result;

    public ExchangeGamePropTask(String result) {
        this.result = result;
    }

    @Override
    public void run() {
        ExchangeGamePropCallback callback = AwSDK.exchangeGamePropCallback;
        if (callback != null) {
            callback.onSuccessResult(result);
        }
    }
}
