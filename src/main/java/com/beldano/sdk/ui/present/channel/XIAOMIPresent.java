/*
 * Drives the MiCommplatform game center SDK for channel init, login, payment and exit, and turns
 * the cached user's age data into an auth notification and a saved real-name event. Login, payment
 * and exit results are handled by LoginProcessHandler, PayProcessHandler and ExitHandler.
 */
package com.beldano.sdk.ui.present.channel;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.sdk.listener.ExitHandler;
import app.sdk.listener.LoginProcessHandler;
import app.sdk.listener.PayProcessHandler;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.AwSDKNotifier;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.callback.ExitListener;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.fastjson.FastJsonUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Map;

public class XIAOMIPresent {
    private static boolean isInitialized;
    private static MiAppInfo appInfo;

    public static void init(@NonNull Activity activity) {
        // The guard makes init run once per process; onUserAgreed receives AwSDK.mActivity rather
        // than the activity argument.
        if (isInitialized) return;
        isInitialized = true;

        MiCommplatform.getInstance().onUserAgreed(AwSDK.mActivity);
    }

    public static void startLogin() {
        MiCommplatform.getInstance().miLogin(AwSDK.mActivity, LoginProcessHandler.INSTANCE);
    }

    public static void pay(@NonNull PayData payData, @NonNull PayResultBean.DataBean data) {
        MiBuyInfo buyInfo = new MiBuyInfo();
        // The server order number becomes the CP order id and the item id the product code;
        // quantity is fixed at 1.
        buyInfo.setCpOrderId(data.ORDER_NO);
        buyInfo.setProductCode(data.ITEM_ID);
        buyInfo.setCount(1);
        LogTool.d(FastJsonUtils.toJson(buyInfo));

        MiCommplatform.getInstance().miUniPay(AwSDK.mActivity, buyInfo, new PayProcessHandler(payData, data));
    }

    public static void exit(@NonNull Activity activity, @NonNull ExitListener exitListener) {
        MiCommplatform.getInstance().miAppExit(activity, new ExitHandler(exitListener));
    }

    public static void exeAntiAddiction() {
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo != null){
            int age = userInfo.age;
            int adult = userInfo.is_adult;
            // The real-name event is saved before the auth notification, which passes is_adult, 0,
            // the age and an empty string.
            saveRealNameEvent(adult);
            AwSDKNotifier.notifyAuth(adult,0,age,"");
        }
    }

    public static void saveRealNameEvent(int adult) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = "sys.idcard";
        Map<String, Object> properties = eventsBean.properties;
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        // With no cached user the method returns before any property is set, so nothing is saved.
        if(userInfo == null) return;
        properties.put("sid", userInfo.account);
        // Birthday and gender go out as fixed blanks, an empty string and 0; sid is the cached
        // account.
        properties.put("birthday", "");
        properties.put("gender", 0);
        properties.put("adult", adult);
        MMKVUtils.saveEventData(eventsBean);
    }
}
