/*
 * Opens the Huawei system manager's floating-window permission screen.
 */
package com.beldano.sdk.util.permissions.rom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.beldano.sdk.util.LogTool;

/**
 * Builds an explicit intent for the Huawei system manager's view-monitor activity and starts it in
 * a new task. When that activity does not exist, the ActivityNotFoundException is logged and
 * nothing else happens.
 */
public class HuaweiUtils {

    public static void applyPermission(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        // Starting an activity from a context that is not an Activity, such as the Application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogTool.e(e);
        }
    }
}
