/*
 * Performs the channel login request. getParamsMap builds a signed form of the session, channel
 * and device fields. hardCoreLogin shows a progress dialog and sends the form through
 * codeChannelLogin with the XApi transformer and scheduler. A success goes to handleSuccess, while
 * a failure opens RegainLoginDialog. handleSuccess runs the shared LoginPresent bookkeeping, then
 * the version check and the channel's anti-addiction step.
 */
package com.beldano.sdk.ui.present;

import android.os.Build;

import androidx.annotation.NonNull;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.XiaomiLoginBean;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.net.frame.XApi;
import com.beldano.sdk.ui.dialog.RegainLoginDialog;
import com.beldano.sdk.ui.dialog.VersionUpdateDialog;
import com.beldano.sdk.ui.present.channel.CoreChannelPresent;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.HttpUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import java.util.HashMap;

public class LoginRegisterPresent {

    /**
     * This flag is read only when a login type is given, and then adds bind_visitor=1 to the form.
     */
    public static boolean isBindVisitor = false;

    private static HashMap<String, String> getParamsMap(String sessionId, String loginType) {
        HashMap<String, String> map = new HashMap<>();

        if (!Kits.Empty.check(loginType)) {

            map.put("login_type", loginType);

            if (isBindVisitor)
                map.put("bind_visitor", "1");
        }

        map.put("channel_type", ChannelManage.channelType);
        map.put("session_id", sessionId);

        //小米渠道需要上传额外信息
        if (ChannelManage.channelType.equals("xiaomi")) {
            map.put("ext", FastJsonUtils.toJson(new XiaomiLoginBean(loginType)));
        }

        map.put("sdk_version", "3.1.2");

        map.put("app_version", Kits.Package.getVersionName());
        map.put("app_id", Constants.APP_ID);
        map.put("imei", Constants.IMEI);
        map.put("imei2", Constants.IMEI2);
        map.put("oaid", Constants.OAID);
        map.put("android_id", DeviceUtil.getAndroidId());
        map.put("mac", DeviceUtil.getMac());
        map.put("isp", DeviceUtil.getProvidersName());
        map.put("machine_name", Build.MODEL);
        map.put("network", DeviceUtil.GetNetworkType());
        map.put("os", "android");
        map.put("package_name", DeviceUtil.getPackageName());
        map.put("time", String.valueOf(System.currentTimeMillis()));

        String channelId = ChannelManage.channelId;

        map.put("channel_id", Kits.Empty.check(channelId) ? "0" : channelId);
        // The signature is the MD5 of the key-sorted fields joined by HttpUtil.getParamStr, with
        // APP_KEY appended. Only fields put before this line are covered, and sign itself is not,
        // so any new field must be added above it.
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(map)) + Constants.APP_KEY);
        map.put("sign", sign);

        return map;
    }

    public static void hardCoreLogin(String sessionId, String loginType) {

        ProgressDialogUtil.getInstance().show(AwSDK.mActivity);

        HashMap<String, String> map = getParamsMap(sessionId, loginType);
        Api.getApiService()
                .codeChannelLogin(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<LoginResultBean>() {

                    @Override
                    public void onError(Throwable throwable) {
                        // The base listener handles the error first; the user is then offered a
                        // retry dialog.
                        super.onError(throwable);
                        new RegainLoginDialog().show();
                    }

                    @Override
                    public void onNext(LoginResultBean result) {
                        super.onNext(result);
                        // Only data is handed on, and handleSuccess requires it to be non-null.
                        handleSuccess(result.data, false);
                    }
                });
    }

    public static void handleSuccess(@NonNull LoginResultBean.DataBean loginInfo, boolean isFast) {
        LoginPresent.commonLoginHandle(loginInfo);

        // Only new_user == 1 counts as a registration; any other value, including 0, is shown as a
        // login.
        boolean isLoginMode = loginInfo.new_user != 1;

        // The success toast appears only for a fast login.
        if (isFast)
            ToastUtil.toast((isLoginMode ? "登录" : "注册") + "成功");

        VersionUpdateDialog.startCheckVersion();

        CoreChannelPresent.exeAntiAddiction();
    }
}
