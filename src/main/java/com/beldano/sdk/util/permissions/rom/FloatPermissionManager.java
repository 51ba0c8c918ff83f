/*
 * Overlay (floating window) permission on vendor ROMs. OnConfirmResult receives the user's yes or
 * no to the prompt asking to open the ROM's permission screen (see app.sdk.permission.overlay).
 */
package com.beldano.sdk.util.permissions.rom;

public class FloatPermissionManager {

    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }
}
