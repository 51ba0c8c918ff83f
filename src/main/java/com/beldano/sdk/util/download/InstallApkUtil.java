/*
 * Checks a downloaded APK and starts the system installer for it, first asking for the
 * unknown-sources permission where the platform needs it. apkIsIntact parses the archive with
 * PackageManager. If parsing fails, it deletes the file and wipes every download record, so the
 * next download starts over. checkPermission saves the path in the static APK_FILE_PATH and either
 * installs at once or opens this package's unknown-sources settings screen with
 * CODE_APPLY_INSTALL_UNKNOWN_APP. installApk sends a VIEW intent that carries a FileProvider URI
 * on API 24 and above, or a file URI below that.
 */
package com.beldano.sdk.util.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.ToastUtil;

import java.io.File;

/**
 * 安装工具
 */
public class InstallApkUtil {
    /**
     * Request code passed to startActivityForResult when opening the unknown-sources settings
     * screen.
     */
    public static int CODE_APPLY_INSTALL_UNKNOWN_APP = 1086;//安装APK
    /**
     * Set on every checkPermission call, including calls that end at the settings screen instead
     * of installing.
     */
    public static String APK_FILE_PATH;

    /**
     * 判断APK文件是否完好
     *  损坏时删除APK和数据库缓存
     *
     * @param context 上下文
     * @param apkPath APK位置
     * @return APK是否完好
     */
    public static boolean apkIsIntact(Context context, String apkPath) {
        if (ContextUtil.isDestroy(context)) return false;

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }
        // Returns null when the file is missing or cannot be parsed as a package; both cases count
        // as damaged.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            //删除损坏的APK
            File file = new File(apkPath);
            if (file.exists()) {
                file.delete();
            }
            DownloadDbHelper help = new DownloadDbHelper(context);
            SQLiteDatabase db = help.getWritableDatabase();
            // clearAll recreates the whole table, so records for every URL are removed, not just
            // this APK's.
            help.clearAll(db);
            LogTool.e("APK已损坏，删除APK和数据库缓存");
            return false;
        }
        LogTool.e("APK未损坏");
        return true;
    }

    public static void checkPermission(Context context, String path) {
        if (ContextUtil.isDestroy(context)) return;
        LogTool.e("安装APK：" + path);
        APK_FILE_PATH = path;
        File file = new File(path);
        // From API 26, installing packages needs the per-app unknown-sources permission. Below
        // that, installation goes ahead directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getPackageManager().canRequestPackageInstalls()) {
                installApk(context, file);//有权限，开始直接安装
            } else {
                ToastUtil.toast("需要打开安装未知来源应用权限");
                Uri packageURI = Uri.parse("package:" + DeviceUtil.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        packageURI);
                // The settings screen is started from the stored activity rather than from the
                // given context, so that activity receives the result.
                if (ContextUtil.isDestroy(AwSDK.mActivity)) return;
                AwSDK.mActivity.startActivityForResult(intent, CODE_APPLY_INSTALL_UNKNOWN_APP);
            }
        } else {
            installApk(context, file);//系统小于26 直接安装
        }
    }

    /**
     * 安装APK
     *
     * @param context 上下文
     * @param file    APK文件
     */
    public static void installApk(Context context, File file) {
        if (ContextUtil.isDestroy(context)) return;
        //7.0以上使用ContentProvider，7.0以以下使用标准Uri
        //创建一个获得APK Uri
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared as package name + ".fileprovider",
            // or getUriForFile throws IllegalArgumentException.
            apkUri = FileProvider.getUriForFile(context, DeviceUtil.getPackageName() + ".fileprovider", file);
            // Lets the installer read the content URI, which it cannot open without this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
        }
        //创建一个安装 Intent
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        //注意：当用 context 启动 Intent 时必须在 Intent 中添加 FLAG_ACTIVITY_NEW_TASK 标识
        context.startActivity(intent);
    }
}
