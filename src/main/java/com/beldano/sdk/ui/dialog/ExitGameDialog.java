/*
 * Asks the player to confirm leaving the game. A fast-click guard drops repeated calls. Cancel
 * closes the dialog and calls onCancel, while confirm closes it, calls onSuccess and then ends the
 * process.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.sdk.ui.dialog.handler.ExitGameKeyListener;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.callback.ExitListener;
import com.beldano.sdk.util.ClickUtils;
import com.beldano.sdk.util.ResourceUtil;

public class ExitGameDialog {
    private BaseDialog exitGameDialog;

    public void show(@NonNull Activity activity, @NonNull ExitListener exitListener) {
        // isFastClick drops a call that follows the previous one too closely, so a double tap does
        // not build two dialogs.
        if (ClickUtils.isFastClick()) {
            return;
        }

        dismiss();
        exitGameDialog = new BaseDialog.Builder(activity, "aw_dialog_exit_game", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), view -> {
                    dismiss();
                    exitListener.onCancel();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), view -> {
                    dismiss();
                    exitListener.onSuccess();
                    // System.exit(0) ends the process right after onSuccess returns, so the
                    // listener must finish its work synchronously.
                    System.exit(0);
                })
                .build();
        exitGameDialog.show();
        exitGameDialog.setOnKeyListener(ExitGameKeyListener.INSTANCE);
    }

    private void dismiss() {
        if (exitGameDialog != null) {
            exitGameDialog.dismiss();
        }
    }
}
