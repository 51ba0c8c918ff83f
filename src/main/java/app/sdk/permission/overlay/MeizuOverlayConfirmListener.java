/*
 * Receives the user's answer to the Meizu overlay permission prompt. A yes passes the stored
 * context to MeizuUtils.applyPermission, and a no only logs the refusal. The context is held from
 * construction until the answer arrives, and nothing else reads it.
 */
package app.sdk.permission.overlay;

import android.content.Context;

import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.permissions.rom.FloatPermissionManager;
import com.beldano.sdk.util.permissions.rom.MeizuUtils;

public final class MeizuOverlayConfirmListener implements FloatPermissionManager.OnConfirmResult {

    public final Context context;

    public MeizuOverlayConfirmListener(Context context) {
        this.context = context;
    }

    @Override
    public final void confirmResult(boolean res) {
        if (res) {
            MeizuUtils.applyPermission(context);
            return;
        }
        LogTool.e("ROM:meizu, user manually refuse OVERLAY_PERMISSION");
    }
}
