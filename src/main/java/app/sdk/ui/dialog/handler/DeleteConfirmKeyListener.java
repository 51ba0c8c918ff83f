/*
 * Returning true for the back key, on both press and release, consumes it so the dialog stays
 * open; other keys are left unhandled.
 */
package app.sdk.ui.dialog.handler;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 屏蔽返回键。
 */
public final class DeleteConfirmKeyListener implements DialogInterface.OnKeyListener {

    public static final DeleteConfirmKeyListener INSTANCE = new DeleteConfirmKeyListener();

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
