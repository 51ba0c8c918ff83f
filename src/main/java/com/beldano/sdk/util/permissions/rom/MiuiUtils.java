/*
 * Opens the MIUI security center's permission editor for this app.
 */
package com.beldano.sdk.util.permissions.rom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.beldano.sdk.util.LogTool;

/**
 * Starts the MIUI security center's permission editor through the APP_PERM_EDITOR action and an
 * explicit component, passing the context's package as extra_pkgname. When the activity is absent,
 * the exception is logged and swallowed.
 */
public class MiuiUtils {

    public static void applyMiuiPermission(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only ActivityNotFoundException is caught; any other exception from startActivity reaches
        // the caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogTool.e(e);
        }
    }
}
