/*
 * Hands a user to the game's LoginListener: onLoginSuccess with the user, or onLogout with the
 * code when there is no user.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.callback.LoginListener;

public final class UserInfoTask implements Runnable {

    public final LoginResultBean.DataBean userInfo;
    public final int code;

    public UserInfoTask(LoginResultBean.DataBean userInfo, int code) {
        this.userInfo = userInfo;
        this.code = code;
    }

    @Override
    public void run() {
        LoginListener listener = AwSDK.mLoginListener;
        if (listener == null) return;
        if (userInfo != null) {
            listener.onLoginSuccess(userInfo);
        } else {
            listener.onLogout(code);
        }
    }
}
