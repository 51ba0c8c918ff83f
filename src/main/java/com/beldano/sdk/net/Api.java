/*
 * Holds the SDK's server base URLs as changeable static strings and lazily builds one
 * Retrofit-backed ApiService per base URL through XApi, caching each in a static field and locking
 * on Api.class while creating it. init swaps the configurable hosts when a switch value is set and
 * writes the agreement, privacy and children page URLs into Constants. Each service is built from
 * the URL current at its first call. So init and any assignment of the base URLs must come before
 * the matching getter is first used; later URL changes do not reach a cached service.
 */
package com.beldano.sdk.net;

import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.net.frame.XApi;
import com.beldano.sdk.socket.SocketApi;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;

public class Api {
    public static String API_AGREEMENT_URL = "https://gamecn-sdk.sdkvendor.example";

    public static String CHANNEL_REPORT;
    public static String EVENT_URL;
    public static final String EVENT_URL_CPL_KEY = "YOUR_CPL_KEY";

    public static String EVENT_URL_V3;

    public static String API_BASE_URL_PHP;//PHP
    public static String API_BASE_URL_GO;//GO
    public static String API_SDK_CONFIG = "https://usercn-sdk.sdkvendor.example";
    public static String PAY_URL;


    public static ApiService apiService;
    public static ApiService apiServiceGo;
    public static ApiService payService;
    public static ApiService sdkConfigService;


    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (Api.class) {
                if (apiService == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from building two services.
                    apiService = XApi.getInstance().getRetrofit(API_BASE_URL_PHP, true).create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    public static ApiService getApiServiceGo() {
        if (apiServiceGo == null) {
            synchronized (Api.class) {
                if (apiServiceGo == null) {
                    apiServiceGo = XApi.getInstance().getRetrofit(API_BASE_URL_GO, true).create(ApiService.class);
                }
            }
        }
        return apiServiceGo;
    }

    public static ApiService getPayService() {
        if (payService == null) {
            synchronized (Api.class) {
                if (payService == null) {
                    payService = XApi.getInstance().getRetrofit(PAY_URL, true).create(ApiService.class);
                }
            }
        }
        return payService;
    }

    public static ApiService getSDKConfigService() {
        if (sdkConfigService == null) {
            synchronized (Api.class) {
                if (sdkConfigService == null) {
                    sdkConfigService = XApi.getInstance().getRetrofit(API_SDK_CONFIG, true).create(ApiService.class);
                }
            }
        }
        return sdkConfigService;
    }

    public static void init() {
        String switchIp = Constants.IS_SWITCH_IP;
        LogTool.e("SWITCH_IP:" + switchIp);
        if (!Kits.Empty.check(switchIp) && !switchIp.equals("0")) {
            API_SDK_CONFIG = API_SDK_CONFIG.replace("sdkvendor.example", switchIp);
            API_AGREEMENT_URL = API_AGREEMENT_URL.replace("sdkvendor.example", switchIp);
            SocketApi.SOCKET_HOST = SocketApi.SOCKET_HOST.replace("sdkvendor.example", switchIp);
        }

        // The path segment agreement_url is a placeholder that the next lines replace with each
        // page name. For example, ".../v19/agreement_url?app_id=..." becomes
        // ".../v19/Agreement?app_id=...", and all three URLs keep the same query string.
        String agreementUrlTemplate = API_AGREEMENT_URL + "/v19/agreement_url" + "?app_id=" + Constants.APP_ID + "&channel_id=" + ChannelManage.channelId + "&package_name=" + DeviceUtil.getPackageName();
        Constants.AGREEMENT_URL = agreementUrlTemplate.replace("agreement_url", "Agreement");
        Constants.PRIVACY_URL = agreementUrlTemplate.replace("agreement_url", "Privacy");
        Constants.CHILDREN_URL = agreementUrlTemplate.replace("agreement_url", "Children");
    }
}
