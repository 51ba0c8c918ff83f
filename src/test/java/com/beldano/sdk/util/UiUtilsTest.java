/*
 * The loading dialog that requests show and their outcomes close, the two TextView count-downs,
 * and PathUtils.getPath over file, content and document URIs.
 */
package com.beldano.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.TextView;

import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.ui.present.SDKConfigPresent;
import com.beldano.sdk.ui.view.progress.TranslucentLoadingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class UiUtilsTest extends SdkTestCase {

    /**
     * This counts loading dialogs that were ever shown; with showing set, it counts only those
     * still open. distinct counts a dialog shown twice only once.
     */
    private static long loadingDialogs(boolean showing) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TranslucentLoadingDialog && (d.isShowing() || !showing)).distinct().count();
    }

    @Test
    public void oneLoadingDialogPerRequestAndEveryOutcomeClosesIt() {
        startAndLogin();
        // The test waits until the login's own loading dialog has closed, so the count below sees
        // only the config request's dialog.
        await("no loading", () -> loadingDialogs(true) == 0);
        long before = loadingDialogs(false);
        // loginData is cleared so the login that follows the new config can be seen arriving.
        activity.loginData = null;
        SDKConfigPresent.getSdkConfig(true, null);
        // One request adds exactly one loading dialog.
        assertEquals(before + 1, loadingDialogs(false));
        Dialog first = topDialog();
        assertEquals("正在获取游戏配置…", ((TextView) first.findViewById(ResourceUtil.getId(activity, "tv_loading_text"))).getText().toString());
        await("config reply", () -> "获取游戏配置成功".equals(lastToast()));
        // The success reply closes the dialog that this request opened.
        assertFalse(first.isShowing());
        // A new config starts a new login, with a loading dialog of its own.
        await("login", () -> activity.loginData != null && loadingDialogs(true) == 0);

        before = loadingDialogs(false);
        backend.failingPaths.add("App/v44/config");
        // The failing request also opens exactly one dialog, and the failure toast closes it. No
        // loading dialog is left open.
        SDKConfigPresent.getSdkConfig(true, null);
        assertEquals(before + 1, loadingDialogs(false));
        Dialog second = topDialog();
        await("config failure", () -> "服务器繁忙，请稍后重试".equals(lastToast()));
        assertFalse(second.isShowing());
        await("no loading", () -> loadingDialogs(true) == 0);
    }

    @Test
    public void countDownsRunOnTheirTextViews() {
        startDemo();
        TextView send = new TextView(activity);
        new SendVerifyCodeUtil(send).send();
        shadowOf(Looper.getMainLooper()).idle();
        // The count-down shows 59 after the first tick, with the view disabled. 58 more seconds
        // bring it to 1. One more second restores "发送" and enables the view.
        assertEquals("重新发送(59)", send.getText().toString());
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals("重新发送(1)", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("发送", send.getText().toString());
        assertTrue(send.isEnabled());

        // tvSkip is static, so the test sets it directly before send.
        SplashTimingUtil.tvSkip = new TextView(activity);
        SplashTimingUtil.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("跳过广告 4", SplashTimingUtil.tvSkip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After 10 seconds the splash count has gone from 4 down to 0 and stays there.
        assertEquals("跳过广告 0", SplashTimingUtil.tvSkip.getText().toString());
    }

    /** Answers every query with one row whose _data names the URI and the selection argument. */
    public static class DataProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The row holds one value, so the caller's projection must have exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri + (args == null ? "" : "?" + selection + args[0])});
            return cursor;
        }

        /**
         * Only query is used; the other operations answer with empty results.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pathsOfFileContentAndDocumentUris() {
        Context context = startDemo();
        // DataProvider answers for the app's files authority, downloads and media, so every
        // content query below gets a row.
        for (String authority : new String[]{"com.eldarix.dddw.mi.files", "downloads", "media"}) {
            Robolectric.setupContentProvider(DataProvider.class, authority);
        }
        String[] documents = {"com.android.externalstorage.documents", "com.android.providers.downloads.documents", "com.android.providers.media.documents"};
        // Each document authority is registered with the documents interface filter, so
        // DocumentsContract accepts Uris built on it.
        for (String authority : documents) {
            ProviderInfo info = new ProviderInfo();
            info.authority = authority;
            info.packageName = context.getPackageName();
            info.name = authority + ".Provider";
            shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
            shadowOf(context.getPackageManager()).addIntentFilterForProvider(new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        }

        // A file Uri gives back its path as is.
        assertEquals("/sdcard/awsdk/game.apk", PathUtils.getPath(context, Uri.parse("file:///sdcard/awsdk/game.apk")));
        // A plain content Uri is queried as it stands, and the provider echoes it as _data.
        assertEquals("content://com.eldarix.dddw.mi.files/a.png", PathUtils.getPath(context, Uri.parse("content://com.eldarix.dddw.mi.files/a.png")));
        // A "primary:" id maps to the external storage directory plus the rest of the id. Another
        // volume id, like "1A2B-3C4D", gives null.
        assertEquals(Environment.getExternalStorageDirectory() + "/Download/game.apk",
                PathUtils.getPath(context, DocumentsContract.buildDocumentUri(documents[0], "primary:Download/game.apk")));
        assertNull(PathUtils.getPath(context, DocumentsContract.buildDocumentUri(documents[0], "1A2B-3C4D:game.apk")));
        assertEquals("content://downloads/public_downloads/7", PathUtils.getPath(context, DocumentsContract.buildDocumentUri(documents[1], "7")));
        assertEquals("content://media/external/images/media?_id=?42", PathUtils.getPath(context, DocumentsContract.buildDocumentUri(documents[2], "image:42")));
        // A Uri with an http scheme has no path.
        assertNull(PathUtils.getPath(context, Uri.parse("http://127.0.0.1/a.png")));
    }
}
