/*
 * Demo activity that lets a tester pick one row of GameChannelConfig.channels, starts the AwSDK
 * with that row's credentials, and offers one button handler per SDK feature. onCreate labels the
 * radio buttons from the channel list and preselects row 0. onNext copies the chosen id and key
 * into AwSDKImpl, registers every listener and only then calls init. Listener results are kept in
 * loginData and oaid, which startPay and getDeviceCode read later. Each lifecycle callback calls
 * super first and then forwards to the SDK.
 */
package com.eldarix.dddw.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.channel.ChannelRadioListener;
import app.channel.GameChannelConfig;
import app.channel.GameConfigLogCallback;
import app.channel.ServerEnvRadioListener;
import app.channel.UserDataLogCallback;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.AwSDKImpl;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayExtData;
import com.beldano.sdk.callback.AwAdListener;
import com.beldano.sdk.callback.DeviceCodeCallback;
import com.beldano.sdk.callback.LoginListener;
import com.beldano.sdk.callback.PayListener;
import com.beldano.sdk.callback.SaveUserGameDataCallback;
import com.beldano.sdk.callback.UserAuthListener;
import com.beldano.sdk.ui.dialog.VersionUpdateDialog;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import java.util.List;

public class AwChannelXiaoMiMainActivity extends Activity {

    //game sdk
    //_______________________
    public static String gameAppId = "";
    public static String gameAppKey = "";
    /**
     * Null until onLoginSuccess fires and reset to null on logout; startPay refuses to run while
     * it is null.
     */
    public LoginResultBean.DataBean loginData;
    public ScrollView scrollView;

    /**
     * Each channel row is read by position: 0 is the display name used by onNext and onCreate, 1
     * the app id, 2 the key, 3 the channel id. A position outside the list, or a row with fewer
     * than four entries, throws IndexOutOfBoundsException.
     */
    public final void selectGame(int gamePosition) {
        List<String> channelInfo = GameChannelConfig.channels.get(gamePosition);
        gameAppId = channelInfo.get(1);
        gameAppKey = channelInfo.get(2);
        ChannelManage.channelId = channelInfo.get(3);
    }

    //场景上报
    public int gameLevel = 68;

    public void onNext(View view) {
        // Finds the display name by matching the stored app id against column 1; the first match
        // wins, and if nothing matches no toast is shown.
        for (List<String> channelInfo : GameChannelConfig.channels) {
            if (gameAppId.equals(channelInfo.get(1))) {
                ToastUtil.toast("当前选择游戏：" + channelInfo.get(0));
                break;
            }
        }
        RelativeLayout relativeLayout = findViewById(ResourceUtil.getId(this, "select_layout"));
        scrollView = findViewById(ResourceUtil.getId(this, "testScrollView"));
        // Switches from the game-selection layout to the test-button scroll view; the scroll view
        // reference is kept in the field.
        relativeLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        // All listeners are registered before init(this) at the end of this method, so they are in
        // place when initialisation starts.
        AwSDK.getInstance().setDeviceCodeCallback(new DeviceCodeCallback() {
            @Override
            public void onResultOAId(String oaId) {
                // Until this callback fires, oaid keeps its initial empty string, and
                // getDeviceCode shows it empty.
                oaid = oaId;
            }
        });
        AwSDK.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(LoginResultBean.DataBean data) {
                loginData = data;
            }

            @Override
            public void onLogout(int code) {
                // Clearing loginData here makes a later startPay stop at the not-logged-in toast.
                loginData = null;
                LogTool.e(code + "");
            }
        });
        AwSDK.getInstance().setPayListener(new PayListener() {
            @Override
            public void onSuccess(String site_order_sn, String game_order_sn, String msg) {
                //TODO 在游戏内更新金币状态、返回值

            }

            @Override
            public void onFail(String site_order_sn, String game_order_sn, String msg, String code) {

            }


            @Override
            public void onCancel(String site_order_sn) {

            }
        });
        AwSDK.getInstance().setUserAuthListener(new UserAuthListener() {
            @Override
            public void isAuth(int isAdult, int ageScope, int ageState, String reason) {
                // Only isAdult is logged; ageScope, ageState and reason are ignored.
                LogTool.e("isAdult:" + isAdult);
            }
        });
        AwSDK.getInstance().setAwAdListener(new AwAdListener() {
            @Override
            public void initSuccess() {

            }

            @Override
            public void initFailed(String errorMsg) {

            }

            @Override
            public void loadSuccess(int adType) {

            }

            @Override
            public void loadFailed(int adType, String errorCode) {

            }

            @Override
            public void onVideoStart(int adType) {

            }

            @Override
            public void onVideoClosed(int adType) {

            }

            @Override
            public void onVideoError(String errorMsg) {

            }

            @Override
            public void onRewardVerify() {

            }
        });
        // The chosen credentials reach the SDK through static fields on AwSDKImpl, assigned
        // immediately before init. Calling onNext again overwrites them and runs init again.
        AwSDKImpl.DOME_APP_ID = gameAppId;
        AwSDKImpl.DOME_APP_KEY = gameAppKey;
        AwSDK.getInstance().init(this);
    }

    //初始化
    //===================================================
    public void getDeviceCode(View view) {
        // Shows whatever the three fields hold at the moment of the tap; only oaid is assigned, by
        // the device-code callback.
        ToastUtil.toast("OAID:" + oaid + "\nIMEI:" + imei + "\nIMEI2:" + imei2);
    }


    public void logOut(View view) {
        AwSDK.getInstance().logout();
    }

    public void startLogin(View view) {
        AwSDK.getInstance().startLogin();
    }

    public void showAd(View view) {
        AwSDK.getInstance().showAd(this, "default", "1",
                "", "");
    }

    public void preloadLoadAd(View view) {
    }

    public void getGameConfigData(View view) {//同步数据
        // Uses the same key that saveGameConfigData writes. The result is delivered to the shared
        // GameConfigLogCallback singleton.
        AwSDK.getInstance().getGameConfigData("abc_key", GameConfigLogCallback.INSTANCE);
    }

    public void saveGameConfigData(View view) {
        AwSDK.getInstance().saveGameConfigData("abc_key", "abc_value");
    }

    //上报接口
    //=================================================
    public void saveUserGameData(View view) {
        // Fixed JSON payload sent unchanged; both outcome callbacks below do nothing with the
        // response.
        String testData = "{\"empty\":false,\"params\":{\"role_name\":\"263163\",\"third_order_id\":\"119_1611051338_263163_sdk_sdk00106001_Hb\",\"amount\":\"600\",\"sign\":\"8AD0872CC89BA6CDE539394E1DAD9E04\",\"callback\":\"http://game.example/sdk_pay.php\",\"method_version\":\"v2\",\"area_id\":\"119\",\"title\":\"60钻石\"}}";
        AwSDK.getInstance().saveUserGameData(testData, new SaveUserGameDataCallback() {
            @Override
            public void onSuccess(String respData) {

            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

    public void getUserGameData(View view) {
        // The response goes to the shared UserDataLogCallback singleton.
        AwSDK.getInstance().getUserGameData(UserDataLogCallback.INSTANCE);
    }


    public void gameReport(View view) {
        GameReportData gameReportData = new GameReportData();
        gameReportData.reportType = "entersvr";
        gameReportData.nickName = "李元芳";
        // Post-increment: this report uses the current gameLevel and the next one gets a value one
        // higher.
        gameReportData.level = gameLevel++;
        // Both timestamps are whole seconds: milliseconds divided by 1000 with integer truncation,
        // e.g. 1700000000123 becomes 1700000000.
        gameReportData.time = System.currentTimeMillis() / 1000;
        gameReportData.regTime = System.currentTimeMillis() / 1000;
        // ext is passed as a raw JSON string, not as an object.
        gameReportData.ext = "{\"server_name\":\"刀剑1区\",\"power\":999999}";
        AwSDK.getInstance().gameReport(gameReportData);
    }

    public void adReport(View view) {
        AdReportData data = new AdReportData();
        data.ad_id = "adc";
        data.ad_type = "1";
        data.ad_platform = "GDT";
        data.ad_time = 30;
        data.action_type = "show";
        data.status = 0;
        data.ad_place = "top";
        data.ad_data = "";
        AwSDK.getInstance().adReport(data);
    }

    public void startPay(View view) {
        // Required because site_uid below is read from loginData.account.
        if (loginData == null) {
            ToastUtil.toast("未登录");
            return;
        }
        PayData payData = new PayData();
        payData.amount = "12";
        payData.goodsName = "12元礼包";//商品名称
        payData.goodsId = "iap1100012";//商品id
        payData.amount_unit = "CNY";
        payData.notify_url = "https://pay.example/index/notify";

        // The order number is the current time in milliseconds rendered as a decimal string, so it
        // differs only between taps in different milliseconds.
        payData.orderNum = String.valueOf(System.currentTimeMillis());
        payData.site_uid = loginData.account;
        PayExtData payExtData = new PayExtData();
        payExtData.server_id = "1001";
        payExtData.role_id = "abc";
        // The extra data is PayExtData serialised to a JSON string holding server_id and role_id.
        payData.ext = FastJsonUtils.toJson(payExtData);
        payData.extras_params = "abc";//游戏内自由设置
        //开始支付
        AwSDK.getInstance().pay(payData);

    }

    /**
     * Device identifiers displayed by getDeviceCode.
     */
    public String oaid = "";
    public String imei = "";
    public String imei2 = "";

    public void testUpdate(View view) {
        // Builds a version bean by hand and shows the update dialog directly, with no version
        // check against a server.
        CheckVersionBean.DataBean dataBean = new CheckVersionBean.DataBean();
        dataBean.version_name = "9.9.9";
        dataBean.update_url = "https://gyxz2.243ty.com/com.iflytek.iflyapp.apk";
        dataBean.update_type = 1;
        dataBean.update_info = "提醒策略：\n" +
                "0-每次都提醒；\n1-一天提醒一次；\n2-二天提醒一次.\n" +
                "提醒策略2：\n" +
                "0-每次都提醒；\n1-一天提醒一次；\n2-二天提醒一次..\n" +
                "提醒策略3：\n" +
                "0-每次都提醒；\n1-一天提醒一次；\n2-二天提醒一次...\n" +
                "提醒策略4：\n" +
                "0-每次都提醒；\n1-一天提醒一次；\n2-二天提醒一次....";
        VersionUpdateDialog.show(dataBean);
    }

    //activity lifecycle
    //=========================================================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, so the SDK sees every activity result, including ones it did not
        // start.
        AwSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's onCreate runs before the layout is inflated.
        AwSDK.getInstance().onCreate(this);
        setContentView(ResourceUtil.getLayoutId(this, "aw_channel_xiaomi_activity_main"));
        // Assumes the layout has RadioButtons with ids rb_game_0 up to rb_game_(n-1). A missing id
        // makes findViewById return null, and setText then throws NullPointerException.
        for (int i = 0; i < GameChannelConfig.channels.size(); i++) {
            ((RadioButton) findViewById(ResourceUtil.getId(this, "rb_game_" + i))).setText(GameChannelConfig.channels.get(i).get(0));
        }
        RadioGroup rgService = findViewById(ResourceUtil.getId(this, "rg_service"));
        RadioGroup rgGame = findViewById(ResourceUtil.getId(this, "rg_game"));
        // Both listeners receive this activity, so they can act on it when the selection changes.
        rgService.setOnCheckedChangeListener(new ServerEnvRadioListener(this));
        rgGame.setOnCheckedChangeListener(new ChannelRadioListener(this));
        // Preselects row 0 so that onNext has valid credentials even if the tester never taps a
        // game.
        selectGame(0);
        //返回到游戏首页
        AwSDK.getInstance().enterGameMain();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed on after super, mirroring the other lifecycle hooks.
        AwSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AwSDK.getInstance().onDestroy(this);
        // System.exit does not return, so the SDK cleanup must run before it. Destroying the
        // activity ends the whole process, including any static state such as gameAppId.
        System.exit(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This and the following lifecycle hooks all call super first and then pass the activity
        // to the matching SDK method.
        AwSDK.getInstance().onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        AwSDK.getInstance().onRestart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AwSDK.getInstance().onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AwSDK.getInstance().onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AwSDK.getInstance().onStop(this);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the focus flag is forwarded, not the activity.
        AwSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
