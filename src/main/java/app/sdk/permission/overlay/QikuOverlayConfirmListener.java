/*
 * Receives the user's answer to the overlay permission prompt on a ROM logged as 360. A yes passes
 * the stored context to QikuUtils.applyPermission, and a no only logs the refusal. The context is
 * held from construction until the answer arrives.
 */
package app.sdk.permission.overlay;

import android.content.Context;

import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.permissions.rom.FloatPermissionManager;
import com.beldano.sdk.util.permissions.rom.QikuUtils;

public final class QikuOverlayConfirmListener implements FloatPermissionManager.OnConfirmResult {

    public final Context context;

    public QikuOverlayConfirmListener(Context context) {
        this.context = context;
    }

    @Override
    public final void confirmResult(boolean res) {
        if (res) {
            QikuUtils.applyPermission(context);
            return;
        }
        LogTool.e("ROM:360, user manually refuse OVERLAY_PERMISSION");
    }
}
