/*
 * Hands props pushed by the server to the game's GameIssuedCallback.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.GameIssuedCallback;

public final class GameIssuedTask implements Runnable {

    public final String data;

    public GameIssuedTask(String data) {
        this.data = data;
    }

    @Override
    public void run() {
        GameIssuedCallback callback = AwSDK.gameIssuedCallback;
        if (callback != null) {
            callback.onResult(data);
        }
    }
}
