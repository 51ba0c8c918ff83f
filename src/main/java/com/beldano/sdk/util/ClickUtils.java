/* 防止重复点击 */
package com.beldano.sdk.util;

import android.os.SystemClock;

public class ClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 1000L;
    private static long lastClickTime;

    /**
     * 距上次点击不足 1 秒返回 true
     */
    public static synchronized boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        long diff = time - lastClickTime;
        // The very first call is never fast, because lastClickTime starts at 0. Every call resets
        // the time, so for taps at 5000, 5600 and 6400 ms the last two are both fast.
        boolean fast = lastClickTime != 0 && diff >= 0 && diff < MIN_CLICK_DELAY_TIME;
        lastClickTime = time;
        return fast;
    }
}
