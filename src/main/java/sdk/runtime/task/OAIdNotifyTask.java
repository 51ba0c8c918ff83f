/*
 * Hands the current OAID to the game's DeviceCodeCallback.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.Constants;
import com.beldano.sdk.callback.DeviceCodeCallback;

/**
 * When run, passes the current Constants.OAID to AwSDK's DeviceCodeCallback, or does nothing if no
 * callback is set.
 */
public final class OAIdNotifyTask implements Runnable {

    /**
     * Stateless, so one shared instance can be posted any number of times.
     */
    public static final OAIdNotifyTask INSTANCE = new OAIdNotifyTask();

    @Override
    public void run() {
        DeviceCodeCallback callback = AwSDK.deviceCodeCallback;
        if (callback != null) {
            callback.onResultOAId(Constants.OAID);
        }
    }
}
