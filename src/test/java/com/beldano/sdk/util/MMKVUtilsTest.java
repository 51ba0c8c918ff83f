/*
 * What the SDK stores (accounts, config cache, random OAID, one-shot flags, timestamps)
 * survives a restart of the demo activity in the same process; and the store's rules: accounts
 * newest first and at most five, logout clears the token, the pay order, the capped socket queue,
 * the config cache.
 */
package com.beldano.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.Constants;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.bean.SocketMessageProtocol;
import com.beldano.sdk.ui.dialog.NoticeDialog;
import com.beldano.sdk.ui.present.LoginPresent;
import com.eldarix.dddw.mi.AwChannelXiaoMiMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence is checked by starting a second demo activity in the same process. The store's rules
 * are checked by calling MMKVUtils directly.
 */
public class MMKVUtilsTest extends SdkTestCase {

    @Test
    public void whatTheSdkStoredSurvivesARestartOfTheActivity() {
        startAndLogin();
        LoginResultBean.DataBean user = activity.loginData;
        // The notice offers iv_select only once it is fully shown. The test waits for that view
        // before clicking.
        await("the notice", () -> topDialog() != null && topDialog().findViewById(activity.getResources()
                .getIdentifier("iv_select", "id", activity.getPackageName())) != null);
        click("iv_select");
        click("tv_exit");
        String notice = NoticeDialog.noticeList.get(0).title + NoticeDialog.noticeList.get(0).content;
        // With iv_select ticked, closing the notice records a time keyed by its title plus its
        // content. A time of 0 would mean nothing was recorded.
        long noticeClosed = MMKVUtils.getTextLastCheckedTime(notice);
        assertTrue(noticeClosed > 0);

        // Per the assert message, the cached config is what lets the SDK take this second
        // activity.
        AwChannelXiaoMiMainActivity restarted = Robolectric.buildActivity(AwChannelXiaoMiMainActivity.class).setup().get();
        assertSame("the cached config makes the SDK take the new activity", restarted, AwSDK.mActivity);
        restarted.onNext(null);
        restarted.startLogin(null);
        await("the stored account", () -> restarted.loginData != null);
        assertEquals(user.account, restarted.loginData.account);
        // The OAID in use is the random one kept in the store.
        assertEquals(Constants.OAID, MMKVUtils.getRandomOaId());
        assertNotNull(MMKVUtils.getSdkConfig().channel_ad);
        assertFalse(MMKVUtils.isNeedFirstStartReport());
        // The restart leaves the notice time as it was.
        assertEquals(noticeClosed, MMKVUtils.getTextLastCheckedTime(notice));
    }

    private static LoginResultBean.DataBean account(String name) {
        LoginResultBean.DataBean bean = new LoginResultBean.DataBean();
        bean.account = name;
        bean.token = "t_" + name;
        return bean;
    }

    private static List<String> accounts() {
        List<String> names = new ArrayList<>();
        for (LoginResultBean.DataBean bean : MMKVUtils.getUserInfoList()) names.add(bean.account);
        return names;
    }

    @Test
    public void storeRules() {
        startDemo();
        LoginPresent.isLogged = true;
        // The list is refreshed with null before the saves, so the order checked below comes from
        // these saves alone.
        MMKVUtils.refreshUserInfoList(null);
        for (int i = 1; i <= 6; i++) MMKVUtils.saveUserInfo(account("a" + i));
        MMKVUtils.saveUserInfo(account("a4"));
        // Trace: saving a1 to a6 keeps the five newest, a6 a5 a4 a3 a2, so a1 drops out. Saving a4
        // again moves it to the front without a second copy.
        assertEquals(List.of("a4", "a6", "a5", "a3", "a2"), accounts());
        MMKVUtils.logOut();
        // logOut keeps the account list and empties both tokens.
        assertEquals(List.of("a4", "a6", "a5", "a3", "a2"), accounts());
        assertEquals("", MMKVUtils.getToken());
        assertEquals("", MMKVUtils.getLocalToken());

        PayData payData = new PayData();
        payData.orderNum = "g1";
        MMKVUtils.savePayIndent(payData);
        assertEquals("g1", MMKVUtils.getPayIndent().orderNum);
        // Saving null clears the stored pay order.
        MMKVUtils.savePayIndent(null);
        assertNull(MMKVUtils.getPayIndent());

        for (int i = 1; i <= 52; i++) MMKVUtils.saveSocketData(new SocketMessageProtocol(203, 0, i, "{}"));
        MMKVUtils.clearSocketData(6);
        List<SocketMessageProtocol> queue = MMKVUtils.getSocketDataList();
        // After 52 saves with msgIds 1 to 52 and a clear of msgId 6, 46 entries are left, starting
        // at 7. None at or below 6 remain.
        assertEquals(46, queue.size());
        assertEquals(7, queue.get(0).msgId);
        // Clearing the remaining ids one by one leaves the queue empty.
        for (SocketMessageProtocol protocol : queue) MMKVUtils.clearSocketData(protocol.msgId);
        assertEquals(0, MMKVUtils.getSocketDataList().size());

        SdkConfigBean.DataBean config = new SdkConfigBean.DataBean();
        MMKVUtils.saveSdkConfig(config);
        // A config with no domain set is read back as null.
        assertNull("a config without domains counts as none", MMKVUtils.getSdkConfig());
        // isLogged is static, so it is cleared to keep later tests logged out.
        LoginPresent.isLogged = false;
    }
}
