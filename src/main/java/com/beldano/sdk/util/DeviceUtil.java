/* 设备信息：包名、Android ID、MAC、运营商、网络类型、IMEI、屏幕尺寸、导航栏高度 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.beldano.sdk.AwSDK;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Every method except getNavigationBarHeight reads through AwSDK.mApplication, so that field must
 * already be set before those calls.
 */
public class DeviceUtil {

    public static String getPackageName() {
        return AwSDK.mApplication.getPackageName();
    }

    public static String getAndroidId() {
        // Settings can return null for ANDROID_ID, so callers always receive a non-null string.
        String androidId = Settings.Secure.getString(AwSDK.mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * wlan0 的硬件地址，取不到时返回 ""
     */
    public static String getMac() {
        try {
            // Interfaces are walked until the first one that is named wlan0 in any letter case and
            // also has a hardware address; all others are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // The & 0xff mask turns a signed byte into 0..255 so %02X prints two digits;
                    // for example, byte -1 prints FF. The digit pairs are joined with colons.
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is logged, and the method falls through to the
            // empty string.
            LogTool.e(e);
        }
        return "";
    }

    /**
     * 运营商名称，无法识别时返回 "unknow"
     */
    public static String getProvidersName() {
        TelephonyManager tm = (TelephonyManager) AwSDK.mApplication.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or a null operator code both give "unknow".
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) return "unknow";
        // Only the operator codes listed here map to a carrier name; every other code, including
        // an empty one, falls through to "unknow".
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return "unknow";
        }
    }

    /**
     * WIFI / 2G / 3G / 4G / 5G，无网络返回 ""
     */
    public static String GetNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AwSDK.mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, yields the empty string before any
        // type check.
        if (info == null || !info.isConnected()) return "";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        // Mobile subtypes are grouped as follows: the five listed older ones report 2G, LTE
        // reports 4G and NR reports 5G. Every other subtype, unknown included, reports 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }

    public static String getIMEI() {
        // Reads SIM slot 0.
        return getImei(0);
    }

    public static String getIMEI_2() {
        // Reads SIM slot 1.
        return getImei(1);
    }

    /**
     * 无权限或系统不允许读取时返回 ""
     */
    private static String getImei(int slot) {
        // Any exception here is logged and turned into "", including a SecurityException when
        // READ_PHONE_STATE is missing and a missing telephony service.
        try {
            TelephonyManager tm = (TelephonyManager) AwSDK.mApplication.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei(slot);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogTool.e(e);
            return "";
        }
    }

    /**
     * 宽*高（像素）
     */
    public static String getScreen() {
        DisplayMetrics dm = AwSDK.mApplication.getResources().getDisplayMetrics();
        // The result is physical pixels of the current orientation, for example "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // The lookup is by resource name in the platform package; id 0 means the device defines no
        // such dimen, and the method returns 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
