/*
 * The SDK's facade for the game. getInstance gives the one AwSDK, which hands every IAwSDK call to
 * one AwSDKImpl. The static fields hold what the rest of the SDK shares: the Application, the
 * current Activity and its decor view, and the listeners and callbacks through which results
 * reach the game.
 */
package com.beldano.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.callback.AwAdListener;
import com.beldano.sdk.callback.AwPrivacyCallback;
import com.beldano.sdk.callback.CommunityVipCallback;
import com.beldano.sdk.callback.DeviceCodeCallback;
import com.beldano.sdk.callback.ExchangeGamePropCallback;
import com.beldano.sdk.callback.ExitListener;
import com.beldano.sdk.callback.GameConfigDataCallback;
import com.beldano.sdk.callback.GameIssuedCallback;
import com.beldano.sdk.callback.GameUserDataCallback;
import com.beldano.sdk.callback.LoginListener;
import com.beldano.sdk.callback.PayFinishListener;
import com.beldano.sdk.callback.PayListener;
import com.beldano.sdk.callback.SaveUserGameDataCallback;
import com.beldano.sdk.callback.UserAuthListener;
import com.beldano.sdk.ui.dialog.NoticeDialog;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.ui.present.channel.XIAOMIAdPresent;

import java.util.ArrayList;

/**
 * Some of the setters below only write a static field, while every IAwSDK method only hands its
 * arguments to impl, so state the game sets here can live in two places.
 */
public class AwSDK implements IAwSDK {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and returns the same
     * object on every call.
     */
    private static final AwSDK INSTANCE = new AwSDK();

    /**
     * None of these three is assigned in this class; volatile makes a write on one thread visible
     * to reads on another.
     */
    public static volatile Application mApplication;
    public static volatile Activity mActivity;
    public static volatile ViewGroup parentLayout;

    public static volatile LoginListener mLoginListener;
    public static volatile PayListener mPayListener;
    public static volatile PayFinishListener mPayFinishListener;
    /**
     * From here to communityVipCallback, and gameIssuedCallback, the setters below store the value
     * directly; the last four callbacks are handed to impl as method arguments and are not stored
     * by this class.
     */
    public static volatile UserAuthListener userAuthListener;
    public static volatile DeviceCodeCallback deviceCodeCallback;
    public static volatile AwAdListener awAdListener;
    public static volatile AwPrivacyCallback awPrivacyCallback;
    public static volatile CommunityVipCallback communityVipCallback;
    public static volatile GameIssuedCallback gameIssuedCallback;
    public static volatile ExchangeGamePropCallback exchangeGamePropCallback;
    public static volatile GameConfigDataCallback gameConfigDataCallback;
    public static volatile GameUserDataCallback gameUserDataCallback;
    public static volatile SaveUserGameDataCallback saveUserGameDataCallback;

    /**
     * Final and built with the single instance, so every forwarding call below reaches this one
     * AwSDKImpl.
     */
    private final IAwSDK impl = new AwSDKImpl();

    /**
     * Private, so INSTANCE stays the only AwSDK.
     */
    private AwSDK() {
    }

    public static AwSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Each setter overwrites the previous value, so only the last one set is held; passing null
     * clears it.
     */
    public void setDeviceCodeCallback(DeviceCodeCallback callback) {
        deviceCodeCallback = callback;
    }

    public void setUserAuthListener(UserAuthListener listener) {
        userAuthListener = listener;
    }

    public void setAwAdListener(AwAdListener listener) {
        awAdListener = listener;
    }

    public void setAwPrivacyCallback(AwPrivacyCallback callback) {
        awPrivacyCallback = callback;
    }

    public void setCommunityVipCallback(CommunityVipCallback callback) {
        communityVipCallback = callback;
    }

    public void setGameIssuedCallback(GameIssuedCallback callback) {
        gameIssuedCallback = callback;
    }

    // 加载并播放激励视频广告
    public void showAd(Activity activity, String sceneId, String adType, String placeId, String ext) {
        // adType, placeId and ext pass through unchanged, while the fourth argument is always
        // false from this entry point.
        XIAOMIAdPresent.loadAd(activity, sceneId, adType, false, placeId, ext);
    }

    // 游戏进入主界面：允许登录并开始公告流程
    public void enterGameMain() {
        // The flag is set before startLogin runs, so that call already sees it as true.
        LoginPresent.GAME_IS_READY_LOGIN = true;
        LoginPresent.startLogin();
        // SERVER_ID and ROLE_ID are read when this line runs, so the notice uses whatever values
        // NoticeDialog holds at that moment.
        NoticeDialog.gameStartNotice(NoticeDialog.SERVER_ID, NoticeDialog.ROLE_ID);
    }

    @Override
    public void adReport(@NonNull AdReportData adReportData) {
        impl.adReport(adReportData);
    }

    @Override
    public void exchangeGameProp(String roleId, String serverId, @NonNull ExchangeGamePropCallback exchangeGamePropCallback) {
        // The callback goes to impl as an argument and is not written to the static
        // exchangeGamePropCallback field.
        impl.exchangeGameProp(roleId, serverId, exchangeGamePropCallback);
    }

    @Override
    public void exit(@NonNull Activity mActivity, @NonNull ExitListener mExitListener) {
        impl.exit(mActivity, mExitListener);
    }

    @Override
    public void gameReport(@NonNull GameReportData gameReportData) {
        impl.gameReport(gameReportData);
    }

    @Override
    public void getGameConfigData(String key, @NonNull GameConfigDataCallback gameConfigDataCallback) {
        impl.getGameConfigData(key, gameConfigDataCallback);
    }

    @Override
    public void getUserGameData(@NonNull GameUserDataCallback gameUserDataCallback) {
        impl.getUserGameData(gameUserDataCallback);
    }

    @Override
    public void init(@NonNull Activity mActivity) {
        impl.init(mActivity);
    }

    @Override
    public void initApplication(@NonNull Application mApplication) {
        impl.initApplication(mApplication);
    }

    @Override
    public boolean isEmulator(@NonNull Activity activity) {
        // Returns impl's answer directly, with no caching.
        return impl.isEmulator(activity);
    }

    @Override
    public void logout() {
        impl.logout();
    }

    /**
     * This and the lifecycle methods after it mirror the Activity callbacks of the same names and
     * pass each one to impl unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        impl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@NonNull Activity mActivity) {
        impl.onCreate(mActivity);
    }

    @Override
    public void onDestroy(@NonNull Activity mActivity) {
        impl.onDestroy(mActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        impl.onNewIntent(intent);
    }

    @Override
    public void onPause(@NonNull Activity mActivity) {
        impl.onPause(mActivity);
    }

    @Override
    public void onRestart(@NonNull Activity mActivity) {
        impl.onRestart(mActivity);
    }

    @Override
    public void onResume(@NonNull Activity mActivity) {
        impl.onResume(mActivity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        impl.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStart(@NonNull Activity mActivity) {
        impl.onStart(mActivity);
    }

    @Override
    public void onStop(@NonNull Activity mActivity) {
        impl.onStop(mActivity);
    }

    @Override
    public void pay(@NonNull PayData payData) {
        impl.pay(payData);
    }

    @Override
    public void saveGameConfigData(String key, String value) {
        impl.saveGameConfigData(key, value);
    }

    @Override
    public void saveUserGameData(String userId, SaveUserGameDataCallback saveUserGameDataCallback) {
        impl.saveUserGameData(userId, saveUserGameDataCallback);
    }

    @Override
    public void setLoginListener(@NonNull LoginListener mLoginListener) {
        impl.setLoginListener(mLoginListener);
    }

    @Override
    public void setPayListener(@NonNull PayListener mPayListener) {
        impl.setPayListener(mPayListener);
    }

    @Override
    public void showAgreementDialog(String type) {
        impl.showAgreementDialog(type);
    }

    @Override
    public void showFloatBall() {
        impl.showFloatBall();
    }

    @Override
    public void hintFloatBall() {
        impl.hintFloatBall();
    }

    @Override
    public void shareDY(ArrayList<String> imageIds, int DY_TYPE) {
        impl.shareDY(imageIds, DY_TYPE);
    }

    @Override
    public void startLogin() {
        impl.startLogin();
    }
}
