/*
 * Results reach the game: every AwSDKNotifier task hands its value to the listener or callback
 * held on AwSDK, and the demo, as a game, gets the login, logout, auth and OAID (its pay result: PayProcessHandlerTest).
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.callback.DeviceCodeCallback;
import com.beldano.sdk.callback.LoginListener;
import com.beldano.sdk.callback.PayListener;
import com.beldano.sdk.callback.SaveUserGameDataCallback;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListenersTest extends SdkTestCase {

    /**
     * Each delivery is recorded as one text line, in arrival order, so a single list comparison
     * checks both which values reached the game and the order they came in.
     */
    private final List<String> got = new ArrayList<>();

    /**
     * Each pay outcome is written with all its arguments, so a swapped or dropped argument shows
     * up in the expected list.
     */
    private PayListener payRecorder() {
        return new PayListener() {
            @Override
            public void onSuccess(String site_order_sn, String game_order_sn, String msg) {
                got.add("paid " + site_order_sn + " " + game_order_sn + " " + msg);
            }

            @Override
            public void onFail(String site_order_sn, String game_order_sn, String msg, String code) {
                got.add("failed " + site_order_sn + " " + game_order_sn + " " + msg + " " + code);
            }

            @Override
            public void onCancel(String site_order_sn) {
                got.add("cancelled " + site_order_sn);
            }
        };
    }

    /**
     * Records the login event first, then forwards it to then when it is non-null. The second test
     * wraps the demo's own listener this way so the demo still reacts while the call is recorded.
     */
    private LoginListener loginRecorder(LoginListener then) {
        return new LoginListener() {
            @Override
            public void onLoginSuccess(LoginResultBean.DataBean data) {
                got.add("login " + data.account);
                if (then != null) then.onLoginSuccess(data);
            }

            @Override
            public void onLogout(int code) {
                got.add("logout " + code);
                if (then != null) then.onLogout(code);
            }
        };
    }

    @Test
    public void notifierTasksHandTheirValuesToTheGame() {
        AwSDK sdk = AwSDK.getInstance();
        sdk.setLoginListener(loginRecorder(null));
        sdk.setPayListener(payRecorder());
        // The pay-finish listener and the four game-data callbacks below are assigned to static
        // fields directly rather than through setters.
        AwSDK.mPayFinishListener = () -> got.add("pay finished");
        sdk.setUserAuthListener((isAdult, ageScope, ageState, reason) -> got.add("auth " + isAdult + " " + ageScope + " " + ageState + " " + reason));
        sdk.setDeviceCodeCallback(new DeviceCodeCallback() {
            @Override
            public void onResultOAId(String oaId) {
                got.add("oaid " + oaId);
            }

            @Override
            public void onResultIMEI(String imei, String imei2) {
                got.add("imei " + imei + " " + imei2);
            }
        });
        sdk.setAwPrivacyCallback(isAgree -> got.add("privacy " + isAgree));
        sdk.setCommunityVipCallback(info -> got.add("vip " + info));
        sdk.setGameIssuedCallback(data -> got.add("issued " + data));
        AwSDK.gameConfigDataCallback = result -> got.add("config " + result);
        AwSDK.gameUserDataCallback = result -> got.add("user data " + result);
        AwSDK.exchangeGamePropCallback = result -> got.add("prop " + result);
        AwSDK.saveUserGameDataCallback = new SaveUserGameDataCallback() {
            @Override
            public void onSuccess(String respData) {
                got.add("saved " + respData);
            }

            @Override
            public void onFailed(String errMsg) {
                got.add("save failed " + errMsg);
            }
        };
        // The OAID and IMEI values are placed in Constants because notifyOAId and notifyIMEI read
        // them from there, as the expected "oaid oa1" and "imei im1 im2" show.
        LoginResultBean.DataBean user = new LoginResultBean.DataBean();
        user.account = "acc1";
        Constants.OAID = "oa1";
        Constants.IMEI = "im1";
        Constants.IMEI2 = "im2";

        AwSDKNotifier.notifyUserInfo(user, Constants.NotifyUserInfoType.NO_NOTIFY);
        // A null user makes this a logout. In the expected list it arrives as code 4, and the
        // refresh-token failure on the next line arrives as code 2.
        AwSDKNotifier.notifyUserInfo(null, Constants.LogoutType.FROM_GAME);
        AwSDKNotifier.notifyRefreshTokenFailListener();
        AwSDKNotifier.notifyAuth(1, 0, 20, "");
        AwSDKNotifier.paySuccessListener("o1", "p1", "12");
        // The third argument reaches onFail as msg and "e" reaches it as code, giving "failed o2
        // p2 xiaomi e".
        AwSDKNotifier.payFailListener("o2", "p2", "xiaomi", "e");
        AwSDKNotifier.payCancelListener("o3");
        AwSDKNotifier.payFinishListener();
        AwSDKNotifier.notifyOAId();
        AwSDKNotifier.notifyIMEI();
        AwSDKNotifier.notifyAwPrivacy(false);
        AwSDKNotifier.notifyCommunityVipInfo("{\"vip\":1}");
        AwSDKNotifier.notifyGameIssued("{\"prop\":2}");
        AwSDKNotifier.notifyGameConfigInfo("abc_value");
        AwSDKNotifier.notifyGameUserInfo("{\"u\":3}");
        AwSDKNotifier.notifyExchangeGameProp("{\"code\":4}");
        AwSDKNotifier.notifyGameSaveUserInfo("200");
        // Every notifier only posts its task, so nothing has arrived before the main looper runs.
        assertTrue("delivered on the main looper, not at once", got.isEmpty());
        // Running the looper executes the posted tasks in posting order, which is why the expected
        // list follows the call order above.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the device codes set above, so the other test, which expects the device to have
        // none, does not see them.
        Constants.OAID = Constants.IMEI = Constants.IMEI2 = "";

        assertEquals(Arrays.asList("login acc1", "logout 4", "logout 2", "auth 1 0 20 ", "paid o1 p1 12",
                "failed o2 p2 xiaomi e", "cancelled o3", "pay finished", "oaid oa1", "imei im1 im2", "privacy false",
                "vip {\"vip\":1}", "issued {\"prop\":2}", "config abc_value", "user data {\"u\":3}",
                "prop {\"code\":4}", "saved 200"), got);
    }

    @Test
    public void theDemoGetsLoginAuthOaidAndLogout() {
        // With debug on, the SDK's log lines reach ShadowLog, where the await below looks for the
        // auth result.
        LogTool.isDebug = true;
        startAndLogin();
        String account = activity.loginData.account;
        await("auth", () -> ShadowLog.getLogs().stream().anyMatch(l -> "isAdult:1".equals(l.msg)));
        // no OAID and no IMEI on this device: the random one, kept in MMKV
        assertTrue(activity.oaid.startsWith("awsdksdk-"));
        // The random id is the one MMKVUtils stores, so the demo gets the same value each time it
        // asks.
        assertEquals(MMKVUtils.getRandomOaId(), activity.oaid);
        activity.getDeviceCode(null);
        idle(0.2);
        // With no IMEI, both IMEI lines of the toast stay empty.
        assertEquals("OAID:" + activity.oaid + "\nIMEI:\nIMEI2:", lastToast());

        // logout tells the game, then the channel login starts again
        AwSDK.getInstance().setLoginListener(loginRecorder(AwSDK.mLoginListener));
        activity.logOut(null);
        // Waits for exactly two entries: the logout and the login that follows it.
        await("login again", () -> got.size() == 2);
        // The demo's logOut arrives as code 1, and the new channel login brings back the same
        // account.
        assertEquals(Arrays.asList("logout 1", "login " + account), got);
        assertEquals(account, activity.loginData.account);
        // logged in already: the cached user again, no new channel login
        activity.startLogin(null);
        idle(1);
        // The cached user is handed over again, adding a third entry without a logout before it.
        assertEquals(Arrays.asList("logout 1", "login " + account, "login " + account), got);
    }
}
