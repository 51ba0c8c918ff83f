/*
 * The dialogs of a signed-in player, by their own buttons: regain login and config retry, back
 * swallowed (regain version check too), switch account cancel and confirm, and the ways out of the
 * two account-deletion steps (the deletion itself: AccountTest).
 */
package com.beldano.sdk.ui.dialog;

import static com.beldano.sdk.ui.dialog.FirstStartDialogTest.backSwallowed;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

public class AccountDialogsTest extends SdkTestCase {

    @Test
    public void regainSwitchAndDeleteDialogs() {
        backend.setNotices();
        startAndLogin();
        idle(1);

        new RegainLoginDialog().show();
        Dialog regain = topDialog();
        assertTrue(backSwallowed());
        // Cleared so the await below can only pass on a fresh login that tv_regain starts.
        activity.loginData = null;
        click("tv_regain");
        assertFalse(regain.isShowing());
        await("login again", () -> activity.loginData != null);

        RegainSdkConfigDialog.show();
        idle(0.5);
        Dialog config = topDialog();
        assertTrue(backSwallowed());
        // The config request now fails, so the retry cannot succeed and the dialog must stay open.
        backend.failingPaths.add("App/v44/config");
        click("tv_regain");
        idle(2);
        assertTrue("a failed retry keeps it", config.isShowing());
        backend.failingPaths.clear();
        // Cleared again so the await below sees the login that the reloaded config starts, not the
        // earlier one.
        activity.loginData = null;
        click("tv_regain");
        await("config", () -> !config.isShowing());
        await("the login a new config starts", () -> activity.loginData != null);

        new RegainVersionCheckDialog().show();
        assertTrue(backSwallowed());
        // Back does not close this dialog, so it is dismissed by hand before the next one opens.
        topDialog().dismiss();

        new DeleteAccountTipDialog().show();
        Dialog tip = topDialog();
        assertTrue(((TextView) dialogView("need_black")).getText().toString().contains("清空且无法找回"));
        assertTrue(backSwallowed());
        click("tv_next");
        Dialog confirm = topDialog();
        // tv_next opens a separate confirm dialog over the tip instead of reusing it.
        assertNotSame(tip, confirm);
        assertTrue(backSwallowed());
        click("tv_back");
        // tv_back leaves the tip, the very same instance, on top again.
        assertSame(tip, topDialog());
        // Closing from the tip leaves neither deletion step showing.
        click("iv_close");
        assertFalse(tip.isShowing() || confirm.isShowing());

        SwitchAccountDialog.show();
        idle(0.5);
        click("tv_cancel");
        idle(0.5);
        // Cancel only closes the dialog; the player stays logged in.
        assertTrue(isLogged());
        // Captured before confirming, so the await can check that the server no longer knows this
        // session.
        String token = MMKVUtils.getToken();
        SwitchAccountDialog.show();
        idle(0.5);
        Dialog switchDialog = topDialog();
        click("tv_confirm");
        assertFalse(switchDialog.isShowing());
        await("logged out", () -> !backend.signedIn(token));
    }
}
