/*
 * Hands the user game data to the callback stored by the last getUserGameData call.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.GameUserDataCallback;

public final class GameUserInfoTask implements Runnable {

    public final String userInfo;

    public GameUserInfoTask(String userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        GameUserDataCallback callback = AwSDK.gameUserDataCallback;
        if (callback != null) {
            callback.onSuccessResult(userInfo);
        }
    }
}
