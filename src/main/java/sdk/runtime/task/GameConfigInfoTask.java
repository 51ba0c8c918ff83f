/*
 * Hands a game config value to the callback stored by the last getGameConfigData call.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.GameConfigDataCallback;

public final class GameConfigInfoTask implements Runnable {

    public final String configInfo;

    public GameConfigInfoTask(String configInfo) {
        this.configInfo = configInfo;
    }

    @Override
    public void run() {
        GameConfigDataCallback callback = AwSDK.gameConfigDataCallback;
        if (callback != null) {
            callback.onSuccessResult(configInfo);
        }
    }
}
