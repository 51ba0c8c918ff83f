/*
 * The channel login after the start-up: a failed server login offers RegainLoginDialog, whose
 * retry logs in; the account is saved, the game told, the version checked and the notices shown.
 */
package com.beldano.sdk.ui.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.dialog.VersionUpdateDialog;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

public class LoginRegisterPresentTest extends SdkTestCase {

    @Test
    public void failedLoginOffersRetryThenTheAccountIsSavedAndTheGameTold() {
        backend.failingPaths.add("loginext/unified");
        try {
            startDemo();
            activity.onNext(null);
            idle(1);
            click("tv_agree");
            await("regain login dialog", () -> "RegainLoginDialog".equals(topDialogName()));
            assertEquals("服务器繁忙，请稍后重试", lastToast());
            assertNull(activity.loginData);
        } finally {
            backend.failingPaths.clear();
        }

        click("tv_regain");
        await("login", () -> activity.loginData != null);
        LoginResultBean.DataBean saved = MMKVUtils.getUserInfo();
        assertEquals(activity.loginData.account, saved.account);
        assertTrue(backend.signedIn(saved.token));
        assertEquals(1, saved.new_user);
        assertTrue(LoginPresent.isLogged);
        // version check (no update) and then the notices
        await("notice", () -> "NoticeDialog".equals(topDialogName()));
        assertTrue(VersionUpdateDialog.IS_EXE);
    }
}
