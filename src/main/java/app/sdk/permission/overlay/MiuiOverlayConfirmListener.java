/*
 * Receives the user's answer to the MIUI overlay permission prompt. A yes passes the stored
 * context to MiuiUtils.applyMiuiPermission, and a no only logs the refusal. The context is held
 * from construction until the answer arrives, and nothing else reads it.
 */
package app.sdk.permission.overlay;

import android.content.Context;

import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.permissions.rom.FloatPermissionManager;
import com.beldano.sdk.util.permissions.rom.MiuiUtils;

public final class MiuiOverlayConfirmListener implements FloatPermissionManager.OnConfirmResult {

    public final Context context;

    public MiuiOverlayConfirmListener(Context context) {
        this.context = context;
    }

    @Override
    public final void confirmResult(boolean res) {
        if (res) {
            MiuiUtils.applyMiuiPermission(context);
            return;
        }
        LogTool.e("ROM:miui, user manually refuse OVERLAY_PERMISSION");
    }
}
