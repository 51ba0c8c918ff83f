/*
 * Catches exceptions that no thread handles: each one is saved as a sys.exception event with its
 * stack trace, then handed to the handler that was installed before.
 */
package com.beldano.sdk.util;

import android.util.Log;

import com.beldano.sdk.bean.EventData;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = "sys.exception";
        eventsBean.properties.put("exception", Log.getStackTraceString(throwable));
        MMKVUtils.saveEventData(eventsBean);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
