/*
 * Leaving an account: the demo's logOut logs out on the server, tells the game, closes the dialogs
 * and offers the channel login again (SwitchAccountDialog's confirm, the same logout, is clicked in
 * AccountDialogsTest); the two deletion dialogs delete the account on the server, drop it from the
 * store and log out with code 5.
 */
package com.beldano.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.callback.LoginListener;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AccountTest extends SdkTestCase {

    /** What the game heard: "login new_user" or "logout code accounts-stored". */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void freshStart() {
        newProcess();
    }

    private void loginAndListen() {
        startAndLogin();
        LoginListener demo = AwSDK.mLoginListener;
        AwSDK.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(LoginResultBean.DataBean data) {
                demo.onLoginSuccess(data);
                heard.add("login " + data.new_user);
            }

            @Override
            public void onLogout(int code) {
                demo.onLogout(code);
                List<LoginResultBean.DataBean> stored = MMKVUtils.getUserInfoList();
                heard.add("logout " + code + " " + (stored == null ? 0 : stored.size()));
            }
        });
    }

    @Test
    public void logoutLeavesTheServerClosesTheDialogsAndOffersTheChannelLoginAgain() {
        loginAndListen();
        await("notice", () -> "NoticeDialog".equals(topDialogName()));
        Dialog notice = topDialog();
        String token = MMKVUtils.getToken();

        activity.logOut(null);
        await("login again", () -> heard.size() == 2);
        assertEquals("[logout 1 1, login 0]", heard.toString());
        assertFalse(backend.signedIn(token));
        assertFalse(notice.isShowing());
    }

    @Test
    public void deleteAccountThroughTipAndConfirmDropsTheAccount() {
        loginAndListen();
        String token = MMKVUtils.getToken();
        // Nothing in the SDK opens the tip dialog: the game does.
        new DeleteAccountTipDialog().show();
        idle(0.5);
        Dialog tip = topDialog();
        assertEquals("DeleteAccountTipDialog", topDialogName());
        click("tv_next");
        idle(0.5);
        assertEquals("DeleteAccountConfirmDialog", topDialogName());
        Dialog confirm = topDialog();
        click("tv_delete");
        await("login again", () -> heard.size() == 2);
        // logged out with 5 and no account left stored; the server registers the account anew
        assertEquals("[logout 5 0, login 1]", heard.toString());
        assertFalse(backend.signedIn(token));
        assertTrue(!tip.isShowing() && !confirm.isShowing());
    }
}
