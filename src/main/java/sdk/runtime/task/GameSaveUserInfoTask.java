/*
 * Hands the server's reply to a user data save to the callback stored by the last
 * saveUserGameData call.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.SaveUserGameDataCallback;

public final class GameSaveUserInfoTask implements Runnable {

    public final String respData;

    public GameSaveUserInfoTask(String respData) {
        this.respData = respData;
    }

    @Override
    public void run() {
        SaveUserGameDataCallback callback = AwSDK.saveUserGameDataCallback;
        if (callback != null) {
            callback.onSuccess(respData);
        }
    }
}
