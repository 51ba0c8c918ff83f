/*
 * Receives the user's answer to the Huawei overlay permission prompt. A yes passes the stored
 * context to HuaweiUtils.applyPermission, and a no only logs the refusal. The context is held from
 * construction until the answer arrives, and nothing else reads it.
 */
package app.sdk.permission.overlay;

import android.content.Context;

import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.permissions.rom.FloatPermissionManager;
import com.beldano.sdk.util.permissions.rom.HuaweiUtils;

public final class HuaweiOverlayConfirmListener implements FloatPermissionManager.OnConfirmResult {

    public final Context context;

    public HuaweiOverlayConfirmListener(Context context) {
        this.context = context;
    }

    @Override
    public final void confirmResult(boolean res) {
        if (res) {
            HuaweiUtils.applyPermission(context);
            return;
        }
        LogTool.e("ROM:huawei, user manually refuse OVERLAY_PERMISSION");
    }
}
