/* 主线程 Handler 单例 */
package com.beldano.sdk.util;

import android.os.Handler;
import android.os.Looper;

public class MainLooper extends Handler {

    private static final MainLooper INSTANCE = new MainLooper();

    private MainLooper() {
        // Binding to the main looper makes every posted Runnable run on the UI thread, whatever
        // thread posts it; DefaultReConnection posts its delayed reconnects here.
        super(Looper.getMainLooper());
    }

    public static MainLooper getInstance() {
        return INSTANCE;
    }
}
