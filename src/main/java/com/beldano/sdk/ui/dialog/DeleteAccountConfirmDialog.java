/*
 * Builds and shows the account-deletion confirmation dialog on the current SDK activity. Back
 * closes it, the delete button hands off to AccountDeleteClickListener, and key events go to
 * DeleteConfirmKeyListener, which is set after show.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;

import app.ui.handler.AccountDeleteClickListener;
import app.sdk.ui.dialog.handler.DeleteConfirmKeyListener;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.util.ResourceUtil;

public class DeleteAccountConfirmDialog {
    private BaseDialog confirmDialog;

    public void show() {
        Activity activity = AwSDK.mActivity;

        // Closes a dialog this instance showed earlier, so repeated show calls on one instance
        // keep only one open.
        dismiss();
        int width;
        // Width is in dp: 340 in landscape, 320 in portrait.
        if (Constants.IS_LANDSCAPE) {
            width = 340;
        } else {
            width = 320;
        }
        confirmDialog = new BaseDialog.Builder(activity, "aw_delete_account_confirm_dialog", getClass().getName())
                .widthDp(width)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_back"), view -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_delete"), AccountDeleteClickListener.INSTANCE)
                .build();
        confirmDialog.show();
        confirmDialog.setOnKeyListener(DeleteConfirmKeyListener.INSTANCE);
    }

    private void dismiss() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }
}
