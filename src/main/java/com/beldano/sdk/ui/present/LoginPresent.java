/*
 * Holds the process-wide login flags and the shared steps for login success and logout.
 * commonLoginHandle stamps the login time, persists user info, sets isLogged and starts the
 * post-login request and socket report. handleLogout only acts once SDK_IS_READY is true; it
 * clears the stored user state, notifies listeners and posts LogoutRunnable to the main looper.
 * startLogin passes to CoreChannelPresent only when both SDK_IS_READY and GAME_IS_READY_LOGIN are
 * set.
 */
package com.beldano.sdk.ui.present;

import androidx.annotation.NonNull;

import app.startup.LogoutRunnable;

import com.beldano.sdk.AwSDKNotifier;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.ui.dialog.NoticeDialog;
import com.beldano.sdk.ui.dialog.VersionUpdateDialog;
import com.beldano.sdk.ui.present.channel.CoreChannelPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ToastUtil;

public class LoginPresent {

    public static final int DOWNTIME_ALREADY_LOGIN_HINT = 1500;

    public static volatile boolean isLogged = false;

    public static volatile boolean isFastLogin = false;
    public static volatile boolean isShowLogin = false;

    /**
     * This is whole seconds, from integer division: 12,345,678 ms gives 12,345.
     */
    public static volatile long USER_LOGIN_TIME = 0;//登陆成功的时间（秒）

    public static volatile boolean SDK_IS_READY = false;
    public static volatile boolean GAME_IS_READY_LOGIN = false;

    public static void handleLogout() {
        // A logout without a code is reported to listeners with code 2.
        handleLogout(Constants.LogoutType.NEED_RELOGIN);
    }

    public static void commonLoginHandle(@NonNull LoginResultBean.DataBean data) {
        USER_LOGIN_TIME = System.currentTimeMillis() / 1000;

        MMKVUtils.saveUserInfo(data, 1);

        isLogged = true;

        //请求登陆成功后的接口
        HttpClient.loginSuccessRequest();

        //登陆成功上报
        SocketHelper.loginSuccessReport();
    }

    /**
     * @return 是否未登录
     */
    public static boolean isNoLogin() {
        // An empty stored token counts as logged out. As a side effect the user sees a toast and a
        // full logout runs, so callers use this method as a guard.
        if (Kits.Empty.check(MMKVUtils.getToken())) {
            ToastUtil.toast("未登录");
            LoginPresent.handleLogout();
            return true;
        }
        return false;
    }

    public static void handleLogout(int code) {
        if (!SDK_IS_READY) return;

        // Code 5 also deletes the stored record for the current account before the general cache
        // clear below.
        if (code == Constants.LogoutType.DELETE_ACCOUNT) {
            LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();

            if (userInfo != null && userInfo.account != null)
                MMKVUtils.deleteUserInfo(userInfo.account);
        }

        //清除检测更新限制
        VersionUpdateDialog.IS_EXE = false;

        //清除公告限制
        NoticeDialog.IS_EXE = false;

        isLogged = false;

        //清除用户信息缓存
        MMKVUtils.logOut();

        //通知用户信息变更
        AwSDKNotifier.notifyUserInfo(null, code);

        //在主线程执行登出后的处理
        MainLooper.getInstance().post(LogoutRunnable.INSTANCE);
    }

    public static void startLogin() {
        if (!SDK_IS_READY || !GAME_IS_READY_LOGIN) return;

        //渠道登录 自处理逻辑
        CoreChannelPresent.startLogin();
    }
}
