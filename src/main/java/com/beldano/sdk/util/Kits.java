/* 常用工具集合：判空、包信息、网络、屏幕方向、Map 排序、线程与日期判断、打开浏览器 */
package com.beldano.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.beldano.sdk.AwSDK;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stateless static helpers, grouped into nested classes for emptiness checks, package details and
 * browser launch, with the rest at top level.
 */
public class Kits {

    public static class Empty {

        /**
         * Java picks the overload from the compile-time type, so an empty String passed as a plain
         * Object counts as not empty.
         */
        public static boolean check(Object obj) {
            return obj == null;
        }

        public static boolean check(CharSequence str) {
            // For example, "" is empty but " " is not, since no trimming is done.
            return str == null || str.length() == 0;
        }

        public static boolean check(Collection<?> list) {
            return list == null || list.isEmpty();
        }

        public static boolean check(Map<?, ?> map) {
            return map == null || map.isEmpty();
        }

        public static boolean check(Object[] array) {
            return array == null || array.length == 0;
        }

        public static boolean isDigitsOnly(CharSequence str) {
            // TextUtils.isDigitsOnly returns true for an empty string.
            return TextUtils.isDigitsOnly(str);
        }
    }

    public static class Package {

        public static String getProcessName(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The method returns null when the system lists no processes or none of them has this
            // pid.
            if (am == null || am.getRunningAppProcesses() == null) return null;
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) return info.processName;
            }
            return null;
        }

        /**
         * 读取 AwSDK.mApplication 的 application meta-data，没有时返回 ""
         */
        public static String getAppMetaData(String key) {
            try {
                Context context = AwSDK.mApplication;
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A missing metaData bundle and a missing key both give ""; a numeric value comes
                // back as its text, for example 123 gives "123".
                Object value = info.metaData == null ? null : info.metaData.get(key);
                return value == null ? "" : String.valueOf(value);
            } catch (PackageManager.NameNotFoundException e) {
                LogTool.e(e);
                return "";
            }
        }

        public static int getVersionCode() {
            PackageInfo info = getPackageInfo();
            // The version code is 0 when the package info can't be read.
            return info == null ? 0 : info.versionCode;
        }

        public static String getVersionName() {
            PackageInfo info = getPackageInfo();
            // The version name is "" when the package info can't be read.
            return info == null ? "" : info.versionName;
        }

        private static PackageInfo getPackageInfo() {
            try {
                Context context = AwSDK.mApplication;
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                LogTool.e(e);
                return null;
            }
        }
    }

    public static class App {

        public static void openBrowser(Context context, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The NEW_TASK flag lets a non-Activity context, such as the Application, start the
            // browser; if no app handles the URL, startActivity throws ActivityNotFoundException.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // The method also returns false when a network exists but is not yet connected.
        return info != null && info.isConnected();
    }

    public static boolean isLandscapeScreen(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 按 key 升序排列
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        // The TreeMap copy orders keys by String natural order, so uppercase comes first; for
        // example, b, a, B becomes B, a, b.
        return new TreeMap<>(map);
    }

    public static boolean isOnMainThread() {
        // myLooper is null on a thread without a looper, so such a thread also counts as not the
        // main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isToday(Date date) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis()); // 与调用方记录时间所用的时钟一致
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Year and day-of-year are compared in the default time zone, so 23:59 and 00:01 on the
        // next day are different days.
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
