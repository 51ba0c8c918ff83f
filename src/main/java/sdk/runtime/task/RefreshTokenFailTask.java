/*
 * Tells the game's LoginListener that the user has to log in again.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.Constants;
import com.beldano.sdk.callback.LoginListener;

public final class RefreshTokenFailTask implements Runnable {

    public static final RefreshTokenFailTask INSTANCE = new RefreshTokenFailTask();

    @Override
    public void run() {
        LoginListener listener = AwSDK.mLoginListener;
        if (listener != null) {
            listener.onLogout(Constants.LogoutType.NEED_RELOGIN);
        }
    }
}
