/*
 * Wraps each result in a task object and posts it on the main looper, so game-facing callbacks run
 * on the main thread whichever thread reported the result. Events that take no arguments post a
 * shared INSTANCE task instead of creating a new one. Every method returns at once, and delivery
 * happens later in posting order.
 */
package com.beldano.sdk;

import android.util.Log;

import androidx.annotation.Keep;

import sdk.runtime.task.OAIdNotifyTask;
import sdk.runtime.task.PaySuccessTask;
import sdk.runtime.task.AuthTask;
import sdk.runtime.task.PayCancelTask;
import sdk.runtime.task.CommunityVipTask;
import sdk.runtime.task.PayFinishTask;
import sdk.runtime.task.GameUserInfoTask;
import sdk.runtime.task.GameIssuedTask;
import sdk.runtime.task.ExchangeGamePropTask;
import sdk.runtime.task.RefreshTokenFailTask;
import sdk.runtime.task.IMEITask;
import sdk.runtime.task.AwPrivacyTask;
import sdk.runtime.task.GameConfigInfoTask;
import sdk.runtime.task.PayFailTask;
import sdk.runtime.task.GameSaveUserInfoTask;
import sdk.runtime.task.UserInfoTask;

import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MainLooper;

/**
 * @Description : 用于通知支付、登录等的结果
 */
@Keep
public class AwSDKNotifier {
    /**
     * notifyUserInfoType takes Constants.NotifyUserInfoType values. AwSDKImpl.startLogin passes
     * NO_NOTIFY when it re-sends cached user info.
     */
    public static void notifyUserInfo(LoginResultBean.DataBean userInfo, int notifyUserInfoType) {
        MainLooper.getInstance().post(new UserInfoTask(userInfo, notifyUserInfoType));
    }

    /**
     * The values are logged before posting; isAdult, sex, age and birthday reach AuthTask
     * unchanged.
     */
    public static void notifyAuth(int isAdult, int sex, int age, String birthday) {
        LogTool.e("isAdult:" + isAdult + ",sex:" + sex + ",age:" + age + ",birthDate:" + birthday);
        MainLooper.getInstance().post(new AuthTask(isAdult, sex, age, birthday));
    }

    public static void notifyCommunityVipInfo(String vipInfo) {
        MainLooper.getInstance().post(new CommunityVipTask(vipInfo));
    }

    /**
     * Alone among the pay events, this one also writes a debug line under LogTool.TAG_PUBLIC.
     */
    public static void payFinishListener() {
        Log.d(LogTool.TAG_PUBLIC, "payFinishListener");
        MainLooper.getInstance().post(PayFinishTask.INSTANCE);
    }

    /**
     * The order numbers, message and code are forwarded as given, and any of them may be null.
     */
    public static void payFailListener(String siteOrderSn, String gameOrderSn, String msg, String code) {
        MainLooper.getInstance().post(new PayFailTask(siteOrderSn, gameOrderSn, msg, code));
    }

    public static void payCancelListener(String orderId) {
        MainLooper.getInstance().post(new PayCancelTask(orderId));
    }

    public static void paySuccessListener(String siteOrderSn, String gameOrderSn, String msg) {
        MainLooper.getInstance().post(new PaySuccessTask(siteOrderSn, gameOrderSn, msg));
    }


    /**
     * Posts the shared task, so repeated failures reuse one object and carry no details.
     */
    public static void notifyRefreshTokenFailListener() {
        MainLooper.getInstance().post(RefreshTokenFailTask.INSTANCE);
    }

    public static void notifyGameSaveUserInfo(String respData) {
        MainLooper.getInstance().post(new GameSaveUserInfoTask(respData));
    }

    public static void notifyGameUserInfo(String userInfo) {
        MainLooper.getInstance().post(new GameUserInfoTask(userInfo));
    }

    public static void notifyGameIssued(String data) {
        MainLooper.getInstance().post(new GameIssuedTask(data));
    }

    public static void notifyExchangeGameProp(String result) {
        MainLooper.getInstance().post(new ExchangeGamePropTask(result));
    }

    public static void notifyGameConfigInfo(String configInfo) {
        MainLooper.getInstance().post(new GameConfigInfoTask(configInfo));
    }

    public static void notifyIMEI() {
        MainLooper.getInstance().post(IMEITask.INSTANCE);
    }


    public static void notifyOAId() {
        MainLooper.getInstance().post(OAIdNotifyTask.INSTANCE);
    }

    /**
     * The flag is logged as text, then delivered to AwPrivacyTask.
     */
    public static void notifyAwPrivacy(boolean isOK) {
        LogTool.e(isOK + "");
        MainLooper.getInstance().post(new AwPrivacyTask(isOK));
    }
}
