/*
 * Wraps the Mimo rewarded-video ad SDK. init starts it when the manifest has an ad app id; loadAd
 * maps a scene id to a server-configured ad id and either loads a new ad or reuses a preloaded
 * one; showAd plays it. All state is static and shared, so only one ad is held at a time, and
 * resetLocalAd clears it. Every outcome is forwarded to AwSDK.awAdListener when one is set, and
 * the start of playback is reported over the socket.
 */
package com.beldano.sdk.ui.present.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

public class XIAOMIAdPresent {
    /**
     * Written only by the Mimo init callbacks; loadAd refuses to run until it is true.
     */
    private static boolean AD_INIT_IS_SUCCESS;
    /**
     * True only between a successful load and the next show or reset; together with mAdId it
     * decides whether loadAd reuses the loaded ad.
     */
    private static boolean adIsPreload;//广告是否预加载
    private static RewardVideoAd mAdRewardVideo;
    private static String mAdId;
    private static String mPlaceId;//广告位Id
    private static String adExt;//广告扩展字段
    /**
     * Set in init from the display size plus the navigation bar height.
     */
    public static int mScreenWidth;
    public static int mScreenHeight;

    public static void init(Application application) {
        String appId = Kits.Package.getAppMetaData("AW_CHANNEL_AD_APP_ID");
        // A missing value or the literal 0 in the manifest meta-data turns channel ads off, and
        // neither init callback is fired.
        if (Kits.Empty.check(appId) || appId.equals("0")) {
            LogTool.d("未配置渠道广告初始化AppId");
            return;
        }
        LogTool.d("渠道广告初始化AppId:" + appId);

        // Screen size is measured from the current SDK activity before the ad SDK is started.
        computeScreenSize(AwSDK.mActivity);

        MimoSdk.init(application, new MimoSdk.InitCallback() {
            @Override
            public void fail(int code, String msg) {
                LogTool.d("小米广告初始化失败: " + code + msg);
                AD_INIT_IS_SUCCESS = false;

                callInitFailed(msg + "");
            }

            @Override
            public void success() {
                LogTool.d("小米广告初始化成功");
                AD_INIT_IS_SUCCESS = true;

                callInitSuccess();
            }
        });
        // Debug logging of the ad SDK is switched off right after init is requested.
        MimoSdk.setDebugOn(false);
    }

    private static String getAppName(Context context) {
        // Returns the app label as text, or null for a null context or when the lookup throws.
        if (context == null) return null;
        try {
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable e) {
        }
        return null;
    }

    public static void loadAd(Activity activity, String sceneId,
                              String adType, boolean isPreLoad,
                              String placeId, String ext) {
        // Checks run in order: ad SDK ready, scene id given, ad id map present, ad id configured
        // for this scene; the first that fails reports its message through loadFailed and stops.
        if (!AD_INIT_IS_SUCCESS) {
            callLoadFailed("广告SDK未初始化成功");
            return;
        }

        if (Kits.Empty.check(sceneId)) {
            callLoadFailed("场景id不能为空");
            return;
        }

        LogTool.d("小米广告id组: " + Constants.CONFIG_AD_IDS);
        if (Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
            callLoadFailed("未获取到广告id配置");
            return;
        }

        String adId = Constants.CONFIG_AD_IDS.get(sceneId);
        if (Kits.Empty.check(adId)) {
            callLoadFailed("服务端未配置该广告id");
            return;
        }
        LogTool.d("小米广告id: " + adId);

        //处理状态
        if (mAdRewardVideo != null && !Kits.Empty.check(mAdId) && mAdId.equals(adId) && adIsPreload) {
            callLoadSuccess();
            if (isPreLoad) return;
            showAd(activity);
            // The held ad is used up, but its id, place and ext stay for the report at video start.
            adIsPreload = false;
        } else {
            // Any held ad is dropped before a new request, so loading for another id replaces the
            // earlier one.
            resetLocalAd();

            mAdRewardVideo = new RewardVideoAd();
            mAdRewardVideo.loadAd(adId,
                    new RewardVideoAd.RewardVideoLoadListener() {
                        @Override
                        public void onAdLoadFailed(int code, String msg) {
                            // The SDK code and message are only logged; listeners receive the text
                            // -100 instead.
                            LogTool.d("onAdFailed: " + code + " -100");
                            resetLocalAd();

                            callLoadFailed("-100");
                        }

                        @Override
                        public void onAdLoadSuccess() {
                            LogTool.d("onAdReady");
                            // Ad id, place and ext are stored only on success; a preload stops
                            // after the success callback and keeps the ad for the reuse path.
                            mAdId = adId;
                            adIsPreload = true;
                            mPlaceId = placeId;
                            adExt = ext;

                            callLoadSuccess();
                            if (isPreLoad) return;
                            showAd(activity);
                            adIsPreload = false;
                        }

                        @Override
                        public void onAdRequestSuccess() {
                            LogTool.d("onAdRequestSuccess");
                        }
                    });
        }
    }

    private static void showAd(Activity activity) {
        // Most playback events are only logged; dismiss, failure, start and reward go to the
        // listener, and reward also clears the stored ad.
        mAdRewardVideo.showAd(activity,
                new RewardVideoAd.RewardVideoInteractionListener() {
                    @Override
                    public void onPicAdEnd() {
                        LogTool.d("onPicAdEnd");
                    }

                    @Override
                    public void onAdPresent() {
                        LogTool.d("onAdPresent");
                    }

                    @Override
                    public void onAdClick() {
                        LogTool.d("onAdClicked");
                    }

                    @Override
                    public void onVideoPause() {
                        LogTool.d("onVideoPause");
                    }

                    @Override
                    public void onAdDismissed() {
                        LogTool.d("onAdDismissed");
                        callVideoClose();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        LogTool.d("onAdError: " + s);
                        callVideoError(s);
                    }

                    @Override
                    public void onVideoComplete() {
                        //播放完成
                        LogTool.d("onVideoSkip");
                    }

                    @Override
                    public void onVideoStart() {
                        //开始播放
                        LogTool.d("onVideoStart");
                        callVideoStart();

                        // Reports a show event with ad type 0, status 0 and platform xiaomi, using
                        // the stored ad id, place and ext.
                        adReport();
                    }

                    @Override
                    public void onVideoSkip() {
                        //跳过
                        LogTool.d("onVideoSkip");
                    }

                    @Override
                    public void onReward() {
                        //发放奖励
                        LogTool.d("onAdReward");
                        resetLocalAd();
                        callRewardVerify();
                    }
                });
    }

    private static void resetLocalAd() {
        // Restores the empty state with empty strings rather than null and no preload, so the
        // reuse check in loadAd fails until the next successful load.
        mAdRewardVideo = null;
        mAdId = "";
        adIsPreload = false;
        mPlaceId = "";
        adExt = "";
    }

    private static void computeScreenSize(@NonNull Activity activity) {
        Application application = AwSDK.mApplication;
        // Prefers AwSDK.mApplication, falls back to the activity's application, and stops if it is
        // destroyed.
        if (application == null) application = activity.getApplication();
        if (ContextUtil.isDestroy(application)) return;

        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);

        int navigationBarHeight = DeviceUtil.getNavigationBarHeight(activity);

        //加上导航栏高度
        if (Constants.IS_LANDSCAPE) point.x += navigationBarHeight;
        else point.y += navigationBarHeight;
        mScreenWidth = point.x;
        mScreenHeight = point.y;
    }

    private static void adReport() {
        AdReportData data = new AdReportData();
        data.ad_id = mAdId;
        data.ad_type = String.valueOf(0);
        data.action_type = "show";
        data.status = 0;
        data.ad_platform = "xiaomi";
        data.ad_place = mPlaceId;
        data.ad_data = adExt;
        SocketHelper.adReport(data);
    }


    /**
     * 广告加载回调，场景信息
     */
    private static void callLoadSuccess() {
        LogTool.d("callLoadSuccess");
        // Each call helper below logs and then forwards to AwSDK.awAdListener only when it is set;
        // the integer argument passed is 0 in every case.
        if (AwSDK.awAdListener != null) {
            AwSDK.awAdListener.loadSuccess(0);
        }
    }

    /**
     * 广告加载失败回调
     *
     * @param msg 错误信息
     */
    private static void callLoadFailed(String msg) {
        LogTool.d("callLoadFailed:" + msg);
        if (AwSDK.awAdListener != null) {
            AwSDK.awAdListener.loadFailed(0, msg);
        }
    }

    /**
     * 广告初始化成功回调
     */
    private static void callInitSuccess() {
        LogTool.d("callInitSuccess:");
        if (AwSDK.awAdListener != null) {
            AwSDK.awAdListener.initSuccess();
        }
    }

    /**
     * 广告初始化失败回调
     *
     * @param msg 错误信息
     */
    private static void callInitFailed(String msg) {
        LogTool.d("callInitFailed:" + msg);
        if (AwSDK.awAdListener != null) {
            AwSDK.awAdListener.initFailed(msg);
        }
    }

    /**
     * 广告播放完毕回调
     */
    private static void callVideoClose() {
        LogTool.d("callVideoClose()");
        if (AwSDK.awAdListener != null) {
            AwSDK.awAdListener.onVideoClosed(0);
        }
    }

    /**
     * 激励视频开始播放回调
     */
    private static void callVideoStart() {
        LogTool.d("callVideoStart()");
        if (AwSDK.awAdListener != null) {
            AwSDK.awAdListener.onVideoStart(0);
        }
    }

    /**
     * 广告error回调
     *
     * @param msg 错误信息
     */
    private static void callVideoError(String msg) {
        LogTool.d("callVideoError:" + msg);
        if (AwSDK.awAdListener != null) {
            AwSDK.awAdListener.onVideoError(msg);
        }
    }

    /**
     * 广告播放完毕验证是否给广告奖励
     */
    private static void callRewardVerify() {
        LogTool.d("callRewardVerify()");
        if (AwSDK.awAdListener != null) {
            AwSDK.awAdListener.onRewardVerify();
        }
    }
}
