/*
 * Declares the SDK's public contract: setup through initApplication and init, account and payment
 * calls, and server-held game data whose requests are answered through callbacks. It also covers
 * reports, agreement dialogs and the Activity lifecycle hooks the host forwards. In AwSDKImpl
 * several of these methods are empty, so a declaration here does not by itself mean the SDK does
 * anything.
 */
package com.beldano.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.callback.ExchangeGamePropCallback;
import com.beldano.sdk.callback.ExitListener;
import com.beldano.sdk.callback.GameConfigDataCallback;
import com.beldano.sdk.callback.GameUserDataCallback;
import com.beldano.sdk.callback.LoginListener;
import com.beldano.sdk.callback.PayListener;
import com.beldano.sdk.callback.SaveUserGameDataCallback;

import java.util.ArrayList;

/**
 * initApplication can be called early from the Application. init has to run with the first
 * Activity, because it sets the Activity that dialogs, installs and focus handling use later, and
 * the lifecycle hooks should come from that same Activity.
 */
public interface IAwSDK {

    // 上报广告信息
    void adReport(@NonNull AdReportData adReportData);

    // 兑换道具
    void exchangeGameProp(final String roleId, final String serverId, @NonNull ExchangeGamePropCallback exchangeGamePropCallback);

    // 退出游戏
    void exit(@NonNull final Activity mActivity, @NonNull final ExitListener mExitListener);

    // 上报游戏信息
    void gameReport(@NonNull GameReportData gameReportData);

    // 获取游戏配置数据
    void getGameConfigData(final String key, @NonNull GameConfigDataCallback gameConfigDataCallback);


    //获取用户游戏数据
    void getUserGameData(@NonNull GameUserDataCallback gameUserDataCallback);


    // 初始化
    void init(@NonNull final Activity mActivity);

    // 初始化Application
    void initApplication(@NonNull final Application mApplication);

    // 返回是否为模拟器
    boolean isEmulator(@NonNull Activity activity);

    // 注销登录信息
    void logout();

    // 在Activity的onActivityResult中调用
    void onActivityResult(int requestCode, int resultCode, Intent data);

    // 生命周期方法调用
    void onCreate(@NonNull final Activity mActivity);

    // 生命周期方法调用
    void onDestroy(@NonNull final Activity mActivity);

    // 生命周期方法调用
    void onNewIntent(Intent intent);

    // 生命周期方法调用
    void onPause(@NonNull final Activity mActivity);

    // 生命周期方法调用
    void onRestart(@NonNull final Activity mActivity);

    // 生命周期方法调用
    void onResume(@NonNull final Activity mActivity);

    // 生命周期方法调用
    void onWindowFocusChanged(boolean hasFocus);

    // 生命周期方法调用
    void onStart(@NonNull final Activity mActivity);

    // 生命周期方法调用
    void onStop(@NonNull final Activity mActivity);

    // 支付，未登录时不处理
    void pay(@NonNull PayData payData);


    // 保存游戏参数
    void saveGameConfigData(final String key, final String value);


    //保存用户游戏数据
    void saveUserGameData(String userId, SaveUserGameDataCallback saveUserGameDataCallback);

    // 设置登录监听
    void setLoginListener(@NonNull LoginListener mLoginListener);

    // 设置支付监听
    void setPayListener(@NonNull PayListener mPayListener);

    //显示协议弹窗
    void showAgreementDialog(String type);

    //显示悬浮球
    void showFloatBall();
    //隐藏悬浮球
    void hintFloatBall();

    /**
     * Takes a list of image ids and an int type; AwSDKImpl ignores both.
     */
    void shareDY(ArrayList<String> imageIds, int DY_TYPE);

    // 开始登录
    void startLogin();
}
