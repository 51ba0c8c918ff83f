/*
 * Shows the first step of account deletion, a tip dialog on the current SDK activity warning that
 * data will be cleared. Closing dismisses it, the next button goes to
 * ShowDeleteAccountDialogListener, and key presses go to DeleteTipKeyListener.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import app.sdk.ui.dialog.handler.DeleteTipKeyListener;
import app.ui.handler.ShowDeleteAccountDialogListener;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.util.ResourceUtil;

public class DeleteAccountTipDialog {
    private BaseDialog tipDialog;

    public void show() {
        Activity activity = AwSDK.mActivity;

        dismiss();
        int width;
        // Width is in dp: 340 in landscape and 320 in portrait, the same as the confirmation
        // dialog.
        if (Constants.IS_LANDSCAPE) {
            width = 340;
        } else {
            width = 320;
        }
        tipDialog = new BaseDialog.Builder(activity, "aw_delete_account_tip_dialog", getClass().getName())
                .widthDp(width)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), view -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_next"), ShowDeleteAccountDialogListener.INSTANCE)
                .build();
        tipDialog.show();
        tipDialog.setOnKeyListener(DeleteTipKeyListener.INSTANCE);

        // The view is looked up from the shown dialog, and its layout text is replaced at runtime.
        TextView tvTip = tipDialog.findViewById(ResourceUtil.getId(activity, "need_black"));
        String tip = "如您注销本账号，则您在当前APP中留存的如下信息将被<b>清空且无法找回</b>，包括但不限于：";
        // Html.fromHtml turns the b tags into bold, so the part saying the data is cleared and
        // cannot be recovered stands out.
        tvTip.setText(Html.fromHtml(tip));
    }

    private void dismiss() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }
}
