/*
 * Receives the Xiaomi SDK login result and routes it by code. Code 0 hands the account's session
 * id and uid to LoginRegisterPresent. Codes -102 and -12 log a failure or cancel message, then
 * show a RegainLoginDialog one second later through MainLooper. Any other code is ignored.
 */
package app.sdk.listener;

import com.beldano.sdk.ui.present.LoginRegisterPresent;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MainLooper;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public final class LoginProcessHandler implements OnLoginProcessListener {

    /**
     * Shared instance that keeps no fields, so nothing in it changes between callbacks.
     */
    public static final LoginProcessHandler INSTANCE = new LoginProcessHandler();

    @Override
    public final void finishLoginProcess(int code, MiAccountInfo info) {
        if (code != -12) {
            if (code != -102) {
                if (code != 0) {
                    return;
                }
                // info is only read on this path, so it must be non-null whenever code is 0.
                String uid = info.getUid();
                String sessionId = info.getSessionId();
                LogTool.d("小米登录成功，uid:" + uid + "   session:" + sessionId);
                // The session id is passed first and the uid second, which is the reverse of how
                // they were read.
                LoginRegisterPresent.hardCoreLogin(sessionId, uid);
                return;
            }
            LogTool.d("小米登录失败");
            MainLooper.getInstance().postDelayed(RegainLoginOnFailTask.INSTANCE, 1000);
            return;
        }
        LogTool.d("小米取消登录");
        MainLooper.getInstance().postDelayed(RegainLoginOnCancelTask.INSTANCE, 1000);
    }
}
