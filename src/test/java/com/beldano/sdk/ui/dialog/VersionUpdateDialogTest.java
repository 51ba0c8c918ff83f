/*
 * The version check after login offering a forced update: the dialog's texts, no cancel, and the
 * update button resuming a half-done download with a Range request, then handing the APK to the
 * installer.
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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

public class VersionUpdateDialogTest extends SdkTestCase {

    private static String text(String id) {
        return ((TextView) dialogView(id)).getText().toString();
    }

    @Test
    public void forcedUpdateResumesTheDownloadAndHandsTheApkToTheInstaller() throws Exception {
        // A real package for the installer's intactness check: the app's own aapt-built resources APK.
        Properties config = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        byte[] apk = Files.readAllBytes(new File(config.getProperty("android_resource_apk")).toPath());
        backend.updateFile = apk;
        backend.setNewerVersion(99, "2.0", 2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // An earlier download stopped half way: half the file on disk, its progress in the database.
        String url = backend.baseUrl() + "/download/game_2.0.apk";
        File file = new File(Environment.getExternalStorageDirectory() + "/awsdk/download", "game_2.0.apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.copyOf(apk, apk.length / 2));
        ProgressBean partial = new ProgressBean();
        partial.setUrl(url);
        partial.setPath(file.getAbsolutePath());
        partial.setProgress(apk.length / 2);
        partial.setSize(apk.length);
        new DownloadDbHelper(RuntimeEnvironment.getApplication()).insertOrReplace(partial);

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
}
