/*
 * The back key is consumed on both key-down and key-up, so it cannot dismiss the dialog; all other
 * keys return false.
 */
package app.sdk.ui.dialog.handler;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 屏蔽返回键。
 */
public final class VersionUpdateKeyListener implements DialogInterface.OnKeyListener {

    public static final VersionUpdateKeyListener INSTANCE = new VersionUpdateKeyListener();

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
