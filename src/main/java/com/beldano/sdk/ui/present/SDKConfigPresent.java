/*
 * Fetches the SDK configuration from the server with a signed request and spreads the result over
 * static settings in Constants, Api, the login presenters and this class's own flags. getSdkConfig
 * builds and signs the parameters, shows an optional progress dialog and subscribes to the call. A
 * usable answer goes to the caller's listener, starts the socket, is applied by
 * handleSdkConfigSuccess and is cached through MMKVUtils. On a failure other than type 405 the
 * cached copy is applied instead, and with no cache the regain dialog is shown. The volatile flags
 * are written here and read elsewhere, so they hold server values only after a config has been
 * applied.
 */
package com.beldano.sdk.ui.present;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import app.startup.ExitAppRunnable;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.bean.SdkConfigBean.DataBean;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.net.frame.XApi;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.ui.dialog.RegainSdkConfigDialog;
import com.beldano.sdk.ui.dialog.VersionUpdateDialog;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.HttpUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.PermissionsUtil;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.util.HashMap;
import java.util.Map;

public class SDKConfigPresent {
    /**
     * Set to true only at the very end of handleSdkConfigSuccess, so it stays false when that
     * method returns early because no real-name strategy is configured.
     */
    public static volatile boolean sdkConfigResult;//SDK配置结果
    /**
     * These four flags mirror integer switches from the config and are true only when the server
     * sends 1; until a config is applied they keep the default false.
     */
    public static volatile boolean IS_ROLE_REPORT;
    public static volatile boolean IS_CLIENT_AD_REPORT;
    public static volatile boolean IS_NO_NETWORK;
    public static volatile boolean IS_CRASH_LOG;

    /**
     * Does nothing when the current SDK activity is destroyed. isShowProgress drives both the
     * loading dialog and the success toast and is passed on to failure handling. listener may be
     * null and is called only for a response that has a real-name strategy.
     */
    public static void getSdkConfig(boolean isShowProgress, BaseHttpListener<SdkConfigBean> listener) {
        Activity activity = AwSDK.mActivity;
        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        //生成随机OAID
        DeviceCodePresent.createRandomOAId();

        Map<String, String> params = new HashMap<>();
        // The timestamp is inside the signed text, so each request produces a different sign.
        String time = String.valueOf(System.currentTimeMillis());
        params.put("app_id", Constants.APP_ID);
        params.put("channel_id", ChannelManage.channelId);
        params.put("time", time);
        //是否模拟器，是返回true，否返回false
        boolean isEmulator = EmulatorDetectUtil.isEmulator(activity);
        // String concatenation sends the boolean as the text true or false.
        params.put("is_simulator", isEmulator + "");
        params.put("os", "android");
        params.put("sdk_version", "3.1.2");
        params.put("package_name", DeviceUtil.getPackageName());
        Log.d(LogTool.TAG_PUBLIC, isEmulator ? "是模拟器" : "不是模拟器");

        //签名
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        String sign = paramStr + Constants.APP_KEY;
        sign = MD5Util.md5Encode(sign);
        params.put("sign", sign);

        if (isShowProgress) {
            ProgressDialogUtil.getInstance().show(activity, ResourceUtil.getString("aw_get_game_config"));
        }
        Api.getSDKConfigService().getSdkConfig(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<SdkConfigBean>() {
                    @Override
                    public void onNext(SdkConfigBean bean) {
                        super.onNext(bean);
                        DataBean data = bean.data;
                        //数据为空或者未配置实名制时，弹窗提示
                        if (data == null
                                || Kits.Empty.check(data.name_auth)
                                || Kits.Empty.check(data.name_auth.name_auth_strategy)) {
                            // A response with no data or no real-name strategy is treated as a
                            // failure: the listener is not called, nothing is cached and the user
                            // is offered a new fetch.
                            ToastUtil.toast(ResourceUtil.getString("aw_game_config_empty_hint"));
                            RegainSdkConfigDialog.show();
                        } else {
                            if (listener != null) {
                                listener.onNext(bean);
                            }
                            if (isShowProgress) {
                                ToastUtil.toast(ResourceUtil.getString("aw_game_config_success"));
                            }
                            //初始化Socket
                            SocketHelper.init();
                            // Order on success is socket start, apply, cache, then the permission
                            // request.
                            handleSdkConfigSuccess(data);
                            //缓存数据
                            MMKVUtils.saveSdkConfig(data);
                            PermissionsUtil.initPermission(activity);
                        }
                    }

                    @Override
                    public void onFail(NetError e) {
                        // Type 405 shows the server message as a long toast and exits the app
                        // three seconds later through ExitAppRunnable, with no fallback to the
                        // cache.
                        if (e.getType() == NetError.BanEmulatorError) {
                            ToastUtil.toast(e.getMessage(), Toast.LENGTH_LONG);
                            MainLooper.getInstance().postDelayed(ExitAppRunnable.INSTANCE,3000);
                        } else {
                            super.handleFail(e, isShowProgress);
                            // Other failures fall back to the last config saved by a successful
                            // call; it is re-applied and permissions are requested, but the
                            // caller's listener is never notified.
                            DataBean sdkConfig = MMKVUtils.getSdkConfig();
                            if (sdkConfig == null) {
                                RegainSdkConfigDialog.show();
                            } else {
                                handleSdkConfigSuccess(sdkConfig);
                                PermissionsUtil.initPermission(activity);
                            }
                        }
                    }
                });
    }

    /**
     * 处理SDK配置成功
     */
    public static void handleSdkConfigSuccess(DataBean data) {
        //是否显示首次隐私弹窗
        Constants.IS_SHOW_FIRST_START_DIALOG = data.is_privacy_modal == 1;
        //未配置实名制时不处理
        if (Kits.Empty.check(data.name_auth) || Kits.Empty.check(data.name_auth.name_auth_strategy)) return;
        // Only the privacy-dialog flag is set when no real-name strategy exists; everything from
        // here on needs one. When switch_data is absent the three login flags keep their previous
        // values.
        DataBean.SwitchBean switchData = data.switch_data;
        if (switchData != null) {
            //是否游客登录
            LoginPresent.isFastLogin = switchData.is_fast_login == 1;
            //是否显示登录界面
            LoginPresent.isShowLogin = switchData.is_show_login == 1;
            //是否绑定游客
            LoginRegisterPresent.isBindVisitor = switchData.is_bind_visitor == 1;
        }
        // The link list is stored as received; an entry keyed Privacy, Children or Agreement with
        // a non-empty URL replaces that constant, other keys are ignored, and an empty URL keeps
        // the existing value. For example, key Children with an empty url leaves CHILDREN_URL
        // unchanged.
        Constants.LINK_DATA_LIST = data.link;
        //链接信息为空时使用默认的链接
        if (!Kits.Empty.check(Constants.LINK_DATA_LIST)) {
            for (SdkConfigBean.DataBean.LinkBean linkData : Constants.LINK_DATA_LIST) {
                String key = linkData.key;
                if (Kits.Empty.check(key)) continue;
                String url = linkData.url;
                if (Kits.Empty.check(url)) continue;
                switch (key) {
                    case "Privacy":
                        Constants.PRIVACY_URL = url;
                        break;
                    case "Children":
                        Constants.CHILDREN_URL = url;
                        break;
                    case "Agreement":
                        Constants.AGREEMENT_URL = url;
                        break;
                }
            }
        }

        // A missing dc or arder block keeps the earlier game alias and offline time limit.
        DataBean.DCBean dc = data.dc;
        if (dc != null) {
            Constants.GAME_ALIAS = dc.alias;
        }

        DataBean.ArderBean arder = data.arder;
        if (arder != null) {
            SingleGamePresent.noNetworkLimitTime = arder.no_network_time;
        }

        //修改域名
        DataBean.DomainBean domain = data.domain;
        // When a domain block is present all six base URLs are overwritten, with null for any
        // field the server leaves out; Api.init runs after these assignments, so it sees the new
        // values.
        if (domain != null) {
            Api.API_BASE_URL_PHP = domain.API_BASE_URL_PHP;
            Api.PAY_URL = domain.PAY_URL;
            Api.API_BASE_URL_GO = domain.API_BASE_URL_GO;
            Api.CHANNEL_REPORT = domain.CHANNEL_REPORT;
            Api.EVENT_URL = domain.EVENT_URL;
            Api.EVENT_URL_V3 = domain.EVENT_URL_V3;
        }

        // The scene-to-ad-id map is stored even when null; XIAOMIAdPresent.loadAd looks up ad ids
        // in it by scene id.
        Constants.CONFIG_AD_IDS = data.channel_ad;

        //是否角色上报
        SDKConfigPresent.IS_ROLE_REPORT = data.is_role_report == 1;
        //是否客户端上报广告
        SDKConfigPresent.IS_CLIENT_AD_REPORT = data.is_client_ad_report == 1;
        //是否无网络强制登出
        SDKConfigPresent.IS_NO_NETWORK = data.is_no_network == 1;
        //是否上传崩溃日志
        SDKConfigPresent.IS_CRASH_LOG = data.is_crash_log == 1;

        //更新版本弹窗是否跳转浏览器
        VersionUpdateDialog.IS_JUMP_BROWSER = data.update_type == 0;

        //更新域名
        Api.init();

        // The event report and the success flag come last, after every setting above has been
        // written.
        HttpClient.reportEvent(data);
        sdkConfigResult = true;
    }
}
