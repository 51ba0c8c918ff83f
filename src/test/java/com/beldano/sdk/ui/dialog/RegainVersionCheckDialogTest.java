/*
 * A failed version check offers a retry that checks again, and cancel goes on to the notices; with
 * update_type 0 in the config the update button opens the browser.
 */
package com.beldano.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.beldano.sdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegainVersionCheckDialogTest extends SdkTestCase {

    @Test
    public void failedCheckRetriesThenCancelGoesToNoticesAndUpdateType0OpensTheBrowser() {
        backend.configUpdateType = 0;
        backend.failingPaths.add("game_version");
        startAndLogin();
        await("retry dialog", () -> "RegainVersionCheckDialog".equals(topDialogName()));
        Dialog first = topDialog();
        click("tv_regain");
        await("retry dialog after the retry", () -> topDialog() != first && "RegainVersionCheckDialog".equals(topDialogName()));
        click("tv_cancel");
        await("notice", () -> "NoticeDialog".equals(topDialogName()));

        activity.testUpdate(null);
        click("tv_update");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://gyxz2.243ty.com/com.iflytek.iflyapp.apk", intent.getDataString());
    }
}
