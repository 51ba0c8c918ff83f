/*
 * Opens the Meizu security app's permission screen for this app.
 */
package com.beldano.sdk.util.permissions.rom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.beldano.sdk.util.LogTool;

/**
 * Starts the Meizu security app's AppSecActivity with the SHOW_APPSEC action and this app's
 * package name, in a new task. A missing activity is only logged, and the caller gets no sign of
 * it.
 */
public class MeizuUtils {

    public static void applyPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        // The package name is read from the given context, so it is the package of whatever app
        // owns that context.
        intent.putExtra("packageName", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogTool.e(e);
        }
    }
}
