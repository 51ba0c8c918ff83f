/*
 * Hands the current IMEIs to the game's DeviceCodeCallback.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.Constants;
import com.beldano.sdk.callback.DeviceCodeCallback;

/**
 * When run, reads Constants.IMEI and IMEI2 at that moment, not at construction, and passes both to
 * AwSDK's DeviceCodeCallback if one is set.
 */
public final class IMEITask implements Runnable {

    /**
     * A single shared instance is enough because the task keeps no state of its own.
     */
    public static final IMEITask INSTANCE = new IMEITask();

    @Override
    public void run() {
        DeviceCodeCallback callback = AwSDK.deviceCodeCallback;
        if (callback != null) {
            callback.onResultIMEI(Constants.IMEI, Constants.IMEI2);
        }
    }
}
