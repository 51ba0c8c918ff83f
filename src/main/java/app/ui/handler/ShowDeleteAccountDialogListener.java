/*
 * Each click creates a fresh DeleteAccountConfirmDialog instead of reusing one, then shows it; the
 * clicked view is not used.
 */
package app.ui.handler;

import android.view.View;

import com.beldano.sdk.ui.dialog.DeleteAccountConfirmDialog;

/**
 * 点击后弹出注销账号确认对话框。
 */
public final class ShowDeleteAccountDialogListener implements View.OnClickListener {

    public static final ShowDeleteAccountDialogListener INSTANCE = new ShowDeleteAccountDialogListener();

    @Override
    public void onClick(View v) {
        new DeleteAccountConfirmDialog().show();
    }
}
