/*
 * Works out a device identifier for the SDK and keeps it in static fields of Constants. initOAId
 * starts the MDID SDK with OaidListener as its callback and records a deadline DELAYED_TIME ms
 * ahead. initIMEI fills IMEI and IMEI2 from DeviceUtil. createRandomOAId is the fallback when no
 * IMEI exists: it uses ADID, or else a persisted or freshly made random value. Each path that
 * settles an identifier calls AwSDKNotifier.
 */
package com.beldano.sdk.ui.present;

import android.app.Activity;

import app.startup.OaidListener;

import app.base.core.text.ParamsBuilder;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.beldano.sdk.AwSDKNotifier;
import com.beldano.sdk.Constants;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;

import java.util.UUID;

public class DeviceCodePresent {
    public static final long DELAYED_TIME = 2500L;
    /**
     * Nothing in this class sets this flag; once it is true, initOAId does nothing.
     */
    public static volatile boolean isInitializedOAID;//OAID是否初始化完毕
    public static long GET_OAID_TIME = 0;

    public static void initOAId(Activity activity) {
        if (isInitializedOAID) return;

        // This is an absolute wall-clock deadline, not a duration: a call at 1,000,000 ms stores
        // 1,002,500.
        GET_OAID_TIME = System.currentTimeMillis() + DELAYED_TIME;

        //初始化OAID获取工具
        MdidSdkHelper.InitSdk(activity,true,OaidListener.INSTANCE);
    }

    public static void createRandomOAId() {
        // An IMEI takes precedence, so while one is known no OAID is derived or replaced.
        if (!Kits.Empty.check(Constants.IMEI)) return;

        //OAID已存在且非随机生成
        if (!Kits.Empty.check(Constants.OAID) && !Constants.OAID_IS_RANDOM_CREATE)
            return;

        //优先使用ADID代替，都为空才生成oaid
        if (!Kits.Empty.check(Constants.ADID)) {
            // ADID replaces even an earlier random OAID, and clearing the flag makes later calls
            // return at the earlier check.
            Constants.OAID = Constants.ADID;
            Constants.OAID_IS_RANDOM_CREATE = false;
            AwSDKNotifier.notifyOAId();
            return;
        }

        //OAID已存在
        if (!Kits.Empty.check(Constants.OAID))
            return;

        // The flag is set first, so a later call can still swap this value for ADID once one
        // appears.
        Constants.OAID_IS_RANDOM_CREATE = true;

        // A value saved by an earlier run is reused, so the random id stays the same across
        // launches.
        String randomOaId = MMKVUtils.getRandomOaId();
        if (Kits.Empty.check(randomOaId)) {

            String uuid = UUID.randomUUID().toString();

            // A UUID string is always 36 characters, so this branch always runs; substring(8)
            // keeps the 28 characters from the first dash onward.
            if (uuid.length() > 8) {
                uuid = uuid.substring(8);
                uuid = ParamsBuilder.build("awsdksdk", uuid);
            }

            randomOaId = uuid;
        }

        MMKVUtils.setRandomOaId(randomOaId);
        Constants.OAID = randomOaId;
        AwSDKNotifier.notifyOAId();
        LogTool.e("设备码为空：随机生成：" + randomOaId);
    }

    public static void initIMEI() {
        // The method runs when either slot is empty, but once it runs both slots are re-read and
        // overwritten with any non-empty result.
        if (Kits.Empty.check(Constants.IMEI) || Kits.Empty.check(Constants.IMEI2)) {
            String imei1 = DeviceUtil.getIMEI();
            if (!Kits.Empty.check(imei1)) {
                Constants.IMEI = imei1;
                // A real IMEI clears OAID_IS_RANDOM_CREATE, so createRandomOAId no longer treats
                // the OAID as replaceable.
                Constants.OAID_IS_RANDOM_CREATE = false;
                ParamsBuilder.logInfo("获取到IMEI：", imei1, LogTool.TAG_PUBLIC);
            }

            String imei2 = DeviceUtil.getIMEI_2();
            if (!Kits.Empty.check(imei2)) {
                Constants.IMEI2 = imei2;
                Constants.OAID_IS_RANDOM_CREATE = false;
                ParamsBuilder.logInfo("获取到IMEI2：", imei2, LogTool.TAG_PUBLIC);
            }

            // Listeners are told only if at least one IMEI is known after both reads.
            if (!Kits.Empty.check(Constants.IMEI) || !Kits.Empty.check(Constants.IMEI2))
                AwSDKNotifier.notifyIMEI();
        }
    }
}
