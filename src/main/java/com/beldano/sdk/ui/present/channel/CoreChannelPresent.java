/*
 * Routes lifecycle, login, payment, exit and anti-addiction calls to the channel chosen by
 * ChannelManage.channelType. Only the value xiaomi has an implementation, so for other channels
 * these methods do nothing, except pay, which still requests the order. Payment first asks the
 * server for an order through HttpClient and hands the returned data to the channel.
 * initApplication and the lifecycle hooks have empty bodies.
 */
package com.beldano.sdk.ui.present.channel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.callback.ExitListener;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.MMKVUtils;

public class CoreChannelPresent {

    public static void initApplication(String channelType, @NonNull Application application) {
    }

    public static void init(@NonNull Activity activity) {
        // equals is called on channelType, so it must be set before any of these methods run.
        if (ChannelManage.channelType.equals("xiaomi")) {
            XIAOMIPresent.init(activity);
        }
    }

    public static void logout() {
        // Logging out starts the channel login again.
        if (ChannelManage.channelType.equals("xiaomi")) {
            XIAOMIPresent.startLogin();
        }
    }

    public static void onResume(@NonNull Activity activity) {
    }

    public static void onPause(@NonNull Activity activity) {
    }

    public static void onDestroy(@NonNull Activity activity) {
    }

    public static void startLogin() {
        if (ChannelManage.channelType.equals("xiaomi")) {
            XIAOMIPresent.startLogin();
        }
    }

    public static void exit(@NonNull Activity activity, @NonNull ExitListener exitListener) {
        if (ChannelManage.channelType.equals("xiaomi")) {
            XIAOMIPresent.exit(activity, exitListener);
        }
    }

    public static void pay(@NonNull PayData payData) {
        // The channel payment starts only inside onNext, so a failed order request never reaches
        // the channel.
        HttpClient.getPayResult(ChannelManage.channelType, payData, new BaseHttpListener<PayResultBean>() {
            @Override
            public void onNext(PayResultBean payResultBean) {
                PayResultBean.DataBean data = payResultBean.data;
                if (ChannelManage.channelType.equals("xiaomi")) {
                    XIAOMIPresent.pay(payData, data);
                }
            }
        });
    }

    public static void exeAntiAddiction() {
        // Anti-addiction is skipped when no user is cached.
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo == null) return;

        if (ChannelManage.channelType.equals("xiaomi")) {
            XIAOMIPresent.exeAntiAddiction();
        }
    }
}
