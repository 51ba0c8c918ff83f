/* SDK 日志工具：isDebug 打开时写入 android.util.Log */
package com.beldano.sdk.util;

import android.util.Log;

/**
 * Every call is dropped while isDebug is false, which is the default; the forms without a tag log
 * under TAG.
 */
public class LogTool {

    public static final String TAG = "aw_sdk";
    public static final String TAG_PUBLIC = "aw_public";

    /**
     * This is a plain static flag that is read on each call, so setting it turns all logging on or
     * off at once.
     */
    public static boolean isDebug = false;

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        // The whole stack trace is made into one string so that it lands in a single log entry.
        if (isDebug) Log.e(tag, Log.getStackTraceString(throwable));
    }

    public static void e(Throwable throwable) {
        e(TAG, throwable);
    }
}
