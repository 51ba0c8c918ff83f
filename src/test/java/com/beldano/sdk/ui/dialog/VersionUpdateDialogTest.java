/*
 * The version check after login offering a forced update: the dialog's texts, no cancel, and the
 * update button resuming a half-done download with a Range request, then handing the APK to the
 * installer. The downloader on its own: whatever an earlier attempt left (a pre-sized file without
 * progress, a record whose file was removed), an answer without Content-Length, and a read that
 * stalls past the timeout.
 */
package com.beldano.sdk.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.bean.ProgressBean;
import com.beldano.sdk.util.download.DownloadDbHelper;
import com.beldano.sdk.util.download.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

public class VersionUpdateDialogTest extends SdkTestCase {

    private byte[] apk;
    private String url;
    private File file;

    private static String text(String id) {
        return ((TextView) dialogView(id)).getText().toString();
    }

    @Before
    public void serveTheUpdate() throws Exception {
        // A real package for the installer's intactness check: the app's own aapt-built resources APK.
        Properties config = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        apk = Files.readAllBytes(new File(config.getProperty("android_resource_apk")).toPath());
        backend.updateFile = apk;
        backend.chunkedDownload = false;
        backend.stallDownload = false;
        url = backend.baseUrl() + "/download/game_2.0.apk";
        file = new File(Environment.getExternalStorageDirectory() + "/awsdk/download", "game_2.0.apk");
        file.getParentFile().mkdirs();
        file.delete();
    }

    /** Stores a download record of url with this progress out of the whole APK. */
    private void record(long progress) {
        ProgressBean bean = new ProgressBean();
        bean.setUrl(url);
        bean.setPath(file.getAbsolutePath());
        bean.setProgress(progress);
        bean.setSize(apk.length);
        new DownloadDbHelper(RuntimeEnvironment.getApplication()).insertOrReplace(bean);
    }

    /** Downloads url to file with a DownloadManager of its own: "success" or "error". */
    private String download() {
        String[] result = new String[1];
        new DownloadManager(RuntimeEnvironment.getApplication(), new DownloadManager.IHttpDownload() {
            @Override
            public void onProgress(ProgressBean progressBean) {
            }

            @Override
            public void onSuccess(ProgressBean progressBean) {
                result[0] = "success";
            }

            @Override
            public void onError(Throwable e, int type) {
                result[0] = "error";
            }
        }).downloadGet(url, file, 0);
        await("download", () -> result[0] != null);
        return result[0];
    }

    @Test
    public void forcedUpdateResumesTheDownloadAndHandsTheApkToTheInstaller() throws Exception {
        backend.setNewerVersion(99, "2.0", 2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // An earlier download stopped half way: half the file on disk, its progress in the database.
        Files.write(file.toPath(), Arrays.copyOf(apk, apk.length / 2));
        record(apk.length / 2);

        startAndLogin();
        await("update dialog", () -> VersionUpdateDialog.IS_SHOW);
        assertEquals("发现新版本：v2.0", text("tv_title"));
        assertEquals("v2.0 更新内容：修复已知问题。", text("tv_msg"));
        assertEquals(View.GONE, dialogView("tv_cancel").getVisibility());

        click("tv_update");
        assertEquals(View.VISIBLE, dialogView("layout_percent").getVisibility());
        Intent[] started = new Intent[1];
        await("install intent", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals("去安装", text("tv_update"));
        assertEquals(View.VISIBLE, dialogView("layout_button").getVisibility());
    }

    @Test
    public void whateverAnEarlierAttemptLeftTheWholeFileIsDownloaded() throws Exception {
        // The file sized to the whole APK before any progress was saved.
        Files.write(file.toPath(), new byte[apk.length]);
        assertEquals("success", download());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // A record half done, then one complete, each with its file removed since.
        for (long progress : new long[]{apk.length / 2, apk.length}) {
            record(progress);
            file.delete();
            assertEquals("success", download());
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void anAnswerWithoutContentLengthIsDownloaded() throws Exception {
        backend.chunkedDownload = true;
        assertEquals("success", download());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aStalledReadIsReportedAndTheNextDownloadResumes() throws Exception {
        backend.stallDownload = true;
        assertEquals("error", download());
        backend.stallDownload = false;
        assertEquals("success", download());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
