/*
 * Tells the game's AwPrivacyCallback whether the privacy agreement was accepted.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.AwPrivacyCallback;

public final class AwPrivacyTask implements Runnable {

    public final boolean isOK;

    public AwPrivacyTask(boolean isOK) {
        this.isOK = isOK;
    }

    @Override
    public void run() {
        AwPrivacyCallback callback = AwSDK.awPrivacyCallback;
        if (callback != null) {
            callback.onResult(isOK);
        }
    }
}
