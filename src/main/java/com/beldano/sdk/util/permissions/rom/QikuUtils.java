/*
 * Opens the floating-window settings screen on 360 (Qiku) ROMs.
 */
package com.beldano.sdk.util.permissions.rom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.beldano.sdk.util.LogTool;

/**
 * Starts the Settings app's OverlaySettingsActivity, a nested class written with a dollar sign, in
 * a new task. Unlike the Meizu and MIUI helpers, it passes no package extra, and a missing
 * activity is only logged.
 */
public class QikuUtils {

    public static void applyPermission(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogTool.e(e);
        }
    }
}
