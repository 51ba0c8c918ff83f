/*
 * The buttons of the exit, network-hint and version-update dialogs, the back key that their key
 * listeners swallow, and the storage permission that the update download asks for.
 */
package com.beldano.sdk.ui.dialog;

import static com.beldano.sdk.ui.dialog.FirstStartDialogTest.backSwallowed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.callback.ExitListener;
import com.beldano.sdk.util.ClickUtils;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SdkDialogsTest extends SdkTestCase {
    /**
     * The extra of the system permission request that carries the permission names; the refusal
     * built below sends the same names back in it.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /** The demo after onNext, in a fresh SDK (the clock restarts per test, so the click guard too). */
    private void startSdk() {
        newProcess();
        // Zeroing the last click time means the first click of each test is not taken for a rapid
        // repeat of a click from an earlier test.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        startDemo();
        activity.onNext(null);
        idle(1);
    }

    @Test
    public void exitGameCancelsOrConfirmsThenEnds() {
        startSdk();
        // Records the listener calls in order, so cancel and confirm can be checked as one
        // sequence.
        List<String> calls = new ArrayList<>();
        ExitListener listener = new ExitListener() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        new ExitGameDialog().show(activity, listener);
        Dialog exit = topDialog();
        assertTrue(backSwallowed());
        click("tv_cancel");
        assertFalse(exit.isShowing());
        // Waits past the click guard so the confirm click on the next dialog is not dropped.
        idle(1.1);
        new ExitGameDialog().show(activity, listener);
        try {
            // Confirm ends the process, which reaches the test as ProcessEnded, so the call order
            // is checked in the catch.
            click("tv_confirm");
            fail("confirm did not end the app");
        } catch (ProcessEnded expected) {
            // Cancel reported once, then success on confirm.
            assertEquals(Arrays.asList("cancel", "success"), calls);
        }
    }

    @Test
    public void networkHintRetryClosesOnlyWhenConnected() {
        NetworkHintDialog.close(); // used before this test's activity exists
        startSdk();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the retry sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        NetworkHintDialog.show();
        Dialog hint = topDialog();
        // The dialog's context wraps this test's activity, not one from an earlier test.
        assertSame(activity, ((ContextWrapper) hint.getContext()).getBaseContext());
        assertTrue(backSwallowed());
        idle(1.1);
        // The click guard has passed, so this retry click is handled.
        click("tv_regain");
        idle(0.2);
        assertEquals("网络异常，请切换网络重试", lastToast());
        // An offline retry only toasts; the dialog stays.
        assertTrue(hint.isShowing());

        // A connected Wi-Fi network makes the next retry succeed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        idle(1.1);
        click("tv_regain");
        assertFalse(hint.isShowing());
    }

    @Test
    public void versionUpdateAsksForStorageAndRefusedToasts() {
        startSdk();
        CheckVersionBean.DataBean bean = new CheckVersionBean.DataBean();
        bean.version_name = "9.9.9";
        bean.update_url = backend.baseUrl() + "/download/game.apk";
        // update_type 1 keeps a cancel button, which is clicked further down; a forced update
        // hides it.
        bean.update_type = 1;
        bean.update_info = "修复若干问题";
        // notice_mode 1 limits the dialog to once per day, which the end of this test exercises.
        bean.notice_mode = 1;
        VersionUpdateDialog.show(bean);
        Dialog update = topDialog();
        assertEquals("发现新版本：v9.9.9", ((TextView) dialogView("tv_title")).getText().toString());
        assertEquals("修复若干问题", ((TextView) dialogView("tv_msg")).getText().toString());
        assertTrue(backSwallowed());

        // With browser jumping off, the update downloads in the app and so needs storage
        // permission; the finally block restores the static flag for other tests.
        VersionUpdateDialog.IS_JUMP_BROWSER = false;
        try {
            click("tv_update");
            idle(0.5);
            // The system asks the player (a started request); the answer comes back refused.
            Intent ask = shadowOf(activity).getNextStartedActivity();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ask.getStringArrayExtra(NAMES)[0]);
            // Answers the request with result code -1 (RESULT_OK) and the permission denied.
            shadowOf(activity).receiveResult(ask, -1, new Intent().putExtra(NAMES, ask.getStringArrayExtra(NAMES))
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
            idle(0.5);
            assertEquals("请授权存储权限，才能下载安装", lastToast());
            // A refusal leaves the dialog open for another try.
            assertTrue(update.isShowing());
        } finally {
            VersionUpdateDialog.IS_JUMP_BROWSER = true;
        }

        // Reset first so the assertion below shows that cancel set it.
        NoticeDialog.SDK_IS_READY = false;
        click("tv_cancel");
        idle(0.2);
        assertFalse(update.isShowing() || VersionUpdateDialog.IS_SHOW);
        assertTrue("closing goes on to the notices", NoticeDialog.SDK_IS_READY);

        // Within the day of notice_mode it stays away and goes on to the notices; after it, it shows.
        NoticeDialog.SDK_IS_READY = false;
        VersionUpdateDialog.show(bean);
        assertFalse(VersionUpdateDialog.IS_SHOW);
        assertTrue(NoticeDialog.SDK_IS_READY);
        // Moves the stored show time back by 24*60*60+1 = 86401, one day and one second if the
        // time is in seconds, putting the last showing outside the day window.
        MMKVUtils.resetShowVersionDialogTime(MMKVUtils.getLastShowVersionDialogTime() - 24 * 60 * 60 - 1);
        VersionUpdateDialog.show(bean);
        assertTrue(VersionUpdateDialog.IS_SHOW);
    }
}
