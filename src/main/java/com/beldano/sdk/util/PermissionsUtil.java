/*
 * Runs the SDK start-up sequence once the privacy or permission step is treated as passed.
 * startSplash sets the static permission flags, starts OAID setup and the privacy notification,
 * and records the start-up event. It then sends the socket active report, marks the SDK ready and
 * starts login, in that order. When reStart is true it also starts IMEI setup and records a
 * privacy-agreement event.
 */
package com.beldano.sdk.util;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.AwSDKNotifier;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.ui.present.DeviceCodePresent;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.ui.present.channel.XIAOMIAdPresent;

public class PermissionsUtil {
    public static boolean isPermissionResult = false;//是否获取权限
    public static boolean hasPermission = false;//是否有权限了

    /**
     * Reads the first-start flag before clearing it, so first_startup is 1 only on the first
     * report ever made and 0 after that.
     */
    public static void eventStartUpReport() {
        //统计启动
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = "sys.startup";
        eventsBean.properties.put("first_startup", MMKVUtils.isNeedFirstStartReport() ? 1 : 0);
        MMKVUtils.saveEventData(eventsBean);
        MMKVUtils.setNoFirstStartReport();
    }

    /**
     * The activity argument is not used; this always starts the sequence with reStart false.
     */
    public static void initPermission(@NonNull final Activity activity) {
        startSplash(false);
    }

    private static void saveAgreeEvent() {
        //统计同意隐私政策
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = "app_agreement_privacy_click_agree";
        eventsBean.properties.put("mac", DeviceUtil.getMac());
        MMKVUtils.saveEventData(eventsBean);
    }

    public static void startSplash(boolean reStart) {
        hasPermission = true;
        DeviceCodePresent.initOAId(AwSDK.mActivity);
        AwSDKNotifier.notifyAwPrivacy(true);
        if (reStart) {
            DeviceCodePresent.initIMEI();
            saveAgreeEvent();
        }
        isPermissionResult = true;
        eventStartUpReport();
        SocketHelper.activeReport();
        // SDK_IS_READY is set before LoginPresent.startLogin is called, so login starts with the
        // SDK already marked ready.
        LoginPresent.SDK_IS_READY = true;
        XIAOMIAdPresent.init(AwSDK.mApplication);
        LoginPresent.startLogin();
    }
}
