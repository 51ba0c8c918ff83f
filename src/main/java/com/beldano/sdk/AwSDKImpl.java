/*
 * Implements the SDK's entry interface. It keeps process-wide state in static fields of AwSDK and
 * Constants and forwards each call to presenters, the socket helper or dialogs. Setup runs in a
 * fixed order: initApplication prepares the WebView data directory, the device-identifier library,
 * the channel SDK, MMKV storage and the lifecycle callbacks. init then reads manifest metadata,
 * configures networking, and either shows the first-start dialog or starts the channel SDK and a
 * delayed task. Results of asynchronous requests reach the game through callbacks that are stored
 * on AwSDK before the matching socket request is sent.
 */
package com.beldano.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import sdk.runtime.task.SoftKeyBoardCallback;
import sdk.runtime.task.DelayedInitTask;

import com.bun.miitmdid.core.JLibrary;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.callback.ExchangeGamePropCallback;
import com.beldano.sdk.callback.ExitListener;
import com.beldano.sdk.callback.GameConfigDataCallback;
import com.beldano.sdk.callback.GameUserDataCallback;
import com.beldano.sdk.callback.LoginListener;
import com.beldano.sdk.callback.PayListener;
import com.beldano.sdk.callback.SaveUserGameDataCallback;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.net.ApiManage;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.receiver.AWActivityLifecycleCallbacks;
import com.beldano.sdk.receiver.SoftKeyBoardListener;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.ui.dialog.AgreementDialog;
import com.beldano.sdk.ui.dialog.FirstStartDialog;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.ui.present.SDKConfigPresent;
import com.beldano.sdk.ui.present.channel.CoreChannelPresent;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.CrashHandler;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.PermissionsUtil;
import com.beldano.sdk.util.SystemBarUtil;
import com.beldano.sdk.util.download.InstallApkUtil;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;

public class AwSDKImpl implements IAwSDK {
    /**
     * Set on the first init call and never cleared in this class, so init runs its body at most
     * once per process.
     */
    private static volatile boolean isInitialized = false;
    /**
     * Same guard for initApplication. Because init also calls initApplication, a host that calls
     * both still registers the lifecycle callbacks only once.
     */
    private static volatile boolean isInitializedApplication = false;
    /**
     * When DOME_APP_ID is non-empty, init replaces the manifest app id with it. DOME_APP_KEY then
     * replaces the app key unconditionally, even when it is null.
     */
    public static String DOME_APP_ID;
    public static String DOME_APP_KEY;

    /**
     * One instance per AwSDKImpl, registered in initApplication and unregistered in onDestroy;
     * unregistering only works with this same reference.
     */
    private final AWActivityLifecycleCallbacks awActivityLifecycleCallbacks = new AWActivityLifecycleCallbacks();


    /**
     * Attaches a soft-keyboard listener to the given Activity. It is called from both init and
     * onCreate, so the listener follows whichever Activity is current.
     */
    private void reSetActivity(@NonNull Activity activity) {
        SoftKeyBoardListener.setListener(activity, new SoftKeyBoardCallback(activity));
    }

    @Override
    public void initApplication(@NonNull final Application mApplication) {
        /* Android 9.0 及以上，非主进程使用WebView需设置数据目录后缀 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This runs before the duplicate guard, so it applies on every call. The suffix must
            // be set before any WebView is created in that process, which is why it comes first.
            String processName = Kits.Package.getProcessName(mApplication);
            if (!mApplication.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        /* 防止重复初始化 */
        if (isInitializedApplication) {
            return;
        }
        // The flag is set before the work below, so an exception thrown later in this method still
        // leaves it marked as done.
        isInitializedApplication = true;

        AwSDK.mApplication = mApplication;


        // A failure of the device-identifier library is only printed, and initialization continues
        // without it.
        try { // 初始化移动安全联盟
            JLibrary.InitEntry(mApplication);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The channel app id read from manifest metadata goes to the channel SDK's
        // application-level init.
        String channelAppId = Kits.Package.getAppMetaData(Constants.AppMetaDataType.AW_CHANNEL_APP_ID);
        LogTool.e("硬核渠道appSecret：" + channelAppId);
        // 初始化硬核渠道SDK
        CoreChannelPresent.initApplication(channelAppId, mApplication);
        // 初始化mmkv
        MMKV.initialize(mApplication);
        // Registered last, so lifecycle events are observed only after the channel SDK and MMKV
        // have been set up.
        mApplication.registerActivityLifecycleCallbacks(awActivityLifecycleCallbacks);
    }

    @Override
    public boolean isEmulator(@NonNull Activity activity) {
        return EmulatorDetectUtil.isEmulator(activity);
    }

    /**
     * When no user is logged in, the payment is dropped here and no pay listener is notified from
     * this method.
     */
    private void showPayDialog(@NonNull PayData payData) {
        if (LoginPresent.isNoLogin()) {
            return;
        }
        // 显示支付弹窗
        CoreChannelPresent.pay(payData);
    }

    @Override
    public void adReport(@NonNull AdReportData adReportData) {
        // Ad reports go out over the socket only when the server config flag says the client
        // reports them; otherwise the call does nothing.
        if (!SDKConfigPresent.IS_CLIENT_AD_REPORT) {// 不是客户端上报则不处理
            return;
        }
        SocketHelper.adReport(adReportData);
    }

    @Override
    public void exchangeGameProp(final String roleId, final String serverId, @NonNull ExchangeGamePropCallback exchangeGamePropCallback) {
        // The callback sits in a single static slot, so a second call made before the reply
        // arrives replaces the first callback. getGameConfigData, getUserGameData and
        // saveUserGameData work the same way.
        AwSDK.exchangeGamePropCallback = exchangeGamePropCallback;
        SocketHelper.getGameDownDropData(roleId, serverId);
    }

    @Override
    public void exit(@NonNull final Activity mActivity, @NonNull final ExitListener mExitListener) {
        // Posted to the main looper, so the channel exit flow runs on the main thread whichever
        // thread calls exit.
        MainLooper.getInstance().post(() -> {
            // 执行退出流程
            CoreChannelPresent.exit(mActivity, mExitListener);
        });
    }

    @Override
    public void gameReport(@NonNull GameReportData gameReportData) {
        // When the role-report flag is set, the server and role ids are blanked before sending.
        // The caller's object is changed in place.
        if (SDKConfigPresent.IS_ROLE_REPORT) {
            gameReportData.serverId = "";
            gameReportData.roleId = "";
        }
        SocketHelper.gameReport(gameReportData);
    }

    @Override
    public void getGameConfigData(final String key, @NonNull GameConfigDataCallback gameConfigDataCallback) {
        AwSDK.gameConfigDataCallback = gameConfigDataCallback;
        SocketHelper.getGameConfigData(key);
    }

    @Override
    public void getUserGameData(@NonNull GameUserDataCallback gameUserDataCallback) {
        AwSDK.gameUserDataCallback = gameUserDataCallback;
        SocketHelper.getUserGameData();
    }

    @Override
    public void init(@NonNull final Activity mActivity) {
        // Repeat calls return here, so AwSDK.mActivity stays the first Activity unless onCreate
        // later updates it.
        if (isInitialized) {
            return;
        }
        isInitialized = true;
        AwSDK.mActivity = mActivity;
        // The window's decor view becomes AwSDK.parentLayout. The initApplication call that
        // follows does nothing if the host already called it; otherwise it sets up MMKV before
        // getSdkConfig reads it below.
        AwSDK.parentLayout = (ViewGroup) mActivity.getWindow().getDecorView();
        // 初始化Application
        initApplication(mActivity.getApplication());

        // Orientation is sampled once here and is not refreshed on rotation anywhere in this
        // class.
        Constants.IS_LANDSCAPE = Kits.isLandscapeScreen(mActivity);

        // The app id, app key and IP-switch flag come from the manifest meta-data keys listed in
        // Constants.AppMetaDataType. IS_SWITCH_IP stays a raw string.
        Constants.APP_ID = Kits.Package.getAppMetaData(Constants.AppMetaDataType.AW_APP_ID);
        Constants.APP_KEY = Kits.Package.getAppMetaData(Constants.AppMetaDataType.AW_APP_KEY);
        Constants.IS_SWITCH_IP = Kits.Package.getAppMetaData(Constants.AppMetaDataType.AW_SWITCH_IP);

        // Example: if DOME_APP_ID is set to a non-empty id, both APP_ID and APP_KEY are
        // overwritten, and APP_KEY becomes DOME_APP_KEY even when that is null.
        if (!TextUtils.isEmpty(DOME_APP_ID)) {
            Constants.APP_ID = DOME_APP_ID;
            Constants.APP_KEY = DOME_APP_KEY;
        }

        LogTool.e("APP_ID:" + Constants.APP_ID + "，APP_KEY:" + Constants.APP_KEY + "，CHANNEL_ID:" + ChannelManage.channelId + "，是否切换IP:" + Constants.IS_SWITCH_IP);
        // 初始化外网Api的一些参数
        Api.init();
        // 异常捕获
        CrashHandler.getInstance().init();
        // 设置provider
        ApiManage.registerProvider();
        // 设置软键盘监听
        reSetActivity(mActivity);
        // A cached server config marks an earlier successful start. With none, the first-start
        // dialog takes over and nothing further starts here; otherwise the channel SDK is
        // initialized and DelayedInitTask is posted to run 2500 ms later on the main looper.
        SdkConfigBean.DataBean sdkConfig = MMKVUtils.getSdkConfig();
        if (sdkConfig == null) {
            FirstStartDialog.show(mActivity);
        } else {
            // 初始化硬核渠道SDK
            CoreChannelPresent.init(AwSDK.mActivity);
            // 延迟执行后续初始化任务
            MainLooper.getInstance().postDelayed(DelayedInitTask.INSTANCE, 2500L);
        }

    }

    @Override
    public void startLogin() {
        // 已登录且有缓存的用户信息时，直接回调用户信息
        if (LoginPresent.isLogged) {// 已经登录
            // A logged-in flag with no cached user falls through to a fresh login. When both are
            // present, the cached user is re-sent with NO_NOTIFY instead of opening the login UI.
            LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
            if (userInfo != null) {
                AwSDKNotifier.notifyUserInfo(userInfo, Constants.NotifyUserInfoType.NO_NOTIFY);
                return;
            }
        }
        // Login always starts through the main looper, even when called from the main thread.
        MainLooper.getInstance().post(LoginPresent::startLogin);
    }

    @Override
    public void logout() {
        HttpClient.logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 安装应用的监听
        if (requestCode == InstallApkUtil.CODE_APPLY_INSTALL_UNKNOWN_APP) {
            // Only the install-permission request code is handled. It uses the SDK's stored
            // Activity rather than the one that got the result, and stops if that Activity is
            // destroyed.
            Activity activity = AwSDK.mActivity;
            if (ContextUtil.isDestroy(activity)) {
                LogTool.e("activity is null!!!");
                return;
            }
            // The APK path was saved in InstallApkUtil before the permission request. An empty
            // path or an incomplete file ends the flow with no retry.
            final String apk_file_path = InstallApkUtil.APK_FILE_PATH;
            if (Kits.Empty.check(apk_file_path)) {
                LogTool.e("apk_file_path is null!!!");
                return;
            }
            if (!InstallApkUtil.apkIsIntact(activity, apk_file_path)) {
                return;
            }
            File file = new File(apk_file_path);
            // From API 26 the user can come back without granting the permission, so
            // canRequestPackageInstalls is checked again; if it is still denied, only a log line
            // is written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 8.0及以上需要安装未知来源应用权限
                boolean installAllowed = activity.getPackageManager().canRequestPackageInstalls();
                if (installAllowed) {// 有安装未知来源应用权限，直接进行安装
                    InstallApkUtil.installApk(activity, file);
                } else {// 没有安装未知来源应用权限
                    LogTool.e("没有安装未知来源应用权限");
                }
            } else {// 8.0以下直接安装
                InstallApkUtil.installApk(activity, file);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onCreate(@NonNull final Activity mActivity) {
        // The current Activity is switched only once permissions are granted and a server config
        // is cached. An onCreate that arrives before first start completes leaves AwSDK.mActivity
        // as it was.
        SdkConfigBean.DataBean sdkConfig = MMKVUtils.getSdkConfig();
        if (!PermissionsUtil.hasPermission || sdkConfig == null) {
            LogTool.e("");
            return;
        }
        AwSDK.mActivity = mActivity;
        AwSDK.parentLayout = (ViewGroup) mActivity.getWindow().getDecorView();
        // 设置软键盘监听
        reSetActivity(mActivity);
    }

    @Override
    public void onRestart(@NonNull Activity mActivity) {
    }

    @Override
    public void onStart(@NonNull Activity mActivity) {
    }


    @Override
    public void onResume(@NonNull Activity mActivity) {
        // Each resume hides the system bars again, because they can reappear while the app is in
        // the background.
        SystemBarUtil.hideAllBottomUIMenu(mActivity);
        CoreChannelPresent.onResume(mActivity);
    }

    @Override
    public void onPause(@NonNull Activity mActivity) {
        CoreChannelPresent.onPause(mActivity);
        // Dialogs are hidden, not dismissed, so onWindowFocusChanged can show them again when
        // focus returns.
        DialogManage.hintAllDialog();
    }

    @Override
    public void onStop(@NonNull Activity mActivity) {
    }

    @Override
    public void onDestroy(@NonNull final Activity mActivity) {
        // Tears down the channel SDK, the socket and the dialogs, then unregisters the lifecycle
        // callbacks. A failure while unregistering is logged and not rethrown.
        CoreChannelPresent.onDestroy(mActivity);
        // 断开Socket
        SocketHelper.destroyConnection();
        DialogManage.dismissAllDialog();
        try {
            if (AwSDK.mApplication != null) {
                AwSDK.mApplication.unregisterActivityLifecycleCallbacks(awActivityLifecycleCallbacks);
            }
        } catch (Exception e) {
            LogTool.e(e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Set on every focus change, whether focus is gained or lost.
        Constants.IS_WINDOW_FOCUS_CHANGED = true;
        if (hasFocus) {
            // Regaining focus restores the dialogs hidden in onPause and hides the bottom
            // navigation again on the stored Activity.
            DialogManage.showAllDialog();
            SystemBarUtil.hideBottomUIMenu(AwSDK.mActivity);
        }
    }

    @Override
    public void pay(@NonNull final PayData payData) {
        // With no cached config, the config is fetched first and the pay dialog opens only from
        // onNext. If that request fails, no pay dialog appears from this path.
        if (MMKVUtils.getSdkConfig() == null) {
            SDKConfigPresent.getSdkConfig(true, new BaseHttpListener<SdkConfigBean>() {
                @Override
                public void onNext(SdkConfigBean sdkConfigBean) {
                    showPayDialog(payData);
                }
            });
        } else {
            showPayDialog(payData);
        }
    }

    @Override
    public void saveGameConfigData(final String key, final String value) {
        SocketHelper.saveGameConfigData(key, value);
    }

    @Override
    public void saveUserGameData(String userId, SaveUserGameDataCallback saveUserGameDataCallback) {
        AwSDK.saveUserGameDataCallback = saveUserGameDataCallback;
        SocketHelper.saveUserGameData(userId);
    }

    @Override
    public void setLoginListener(@NonNull LoginListener mLoginListener) {
        // Only the latest listener is kept; setting it again replaces the previous one.
        AwSDK.mLoginListener = mLoginListener;
    }

    @Override
    public void setPayListener(@NonNull PayListener mPayListener) {
        AwSDK.mPayListener = mPayListener;
    }

    @Override
    public void showAgreementDialog(String type) {
        // SDK的三方协议
        // 1、协议
        // 2、隐私
        // 3、儿童协议

        if (Kits.Empty.check(type)) {
            return;
        }
        // Maps an AgreementType constant to its URL in Constants, and unknown strings do nothing.
        // It shows the dialog on AwSDK.mActivity, so init must have run first.
        switch (type) {
            case Constants.AgreementType.CHILDREN:
                AgreementDialog.show(AwSDK.mActivity, Constants.CHILDREN_URL);
                break;
            case Constants.AgreementType.AGREEMENT:
                AgreementDialog.show(AwSDK.mActivity, Constants.AGREEMENT_URL);
                break;
            case Constants.AgreementType.PRIVACY:
                AgreementDialog.show(AwSDK.mActivity, Constants.PRIVACY_URL);
                break;
            default:
                break;
        }
    }

    /**
     * The float ball and shareDY methods are empty in this implementation, so calling them has no
     * effect.
     */
    @Override
    public void showFloatBall() {
    }

    @Override
    public void hintFloatBall() {
    }


    @Override
    public void shareDY(ArrayList<String> imageIds, int DY_TYPE) {
    }
}
