/*
 * Shows a single network error dialog with a retry button. One static instance serves the static
 * show and close, and the dialog is held in a static field, so repeated show calls reuse an open
 * dialog instead of stacking. Retry closes the dialog only once the network is back.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;

import app.sdk.ui.dialog.handler.NetworkHintKeyListener;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.util.ClickUtils;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;

public class NetworkHintDialog {
    public static final int DEFAULT_CODE = 0;

    private static volatile BaseDialog dialog;
    private static final NetworkHintDialog networkHintDialog = new NetworkHintDialog();

    private void checkShow() {
        // An already-visible dialog is kept, and a dismissed one is rebuilt.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Read at each build, so the dialog follows the SDK's current activity.
        Activity activity = AwSDK.mActivity;
        dialog = new BaseDialog.Builder(activity, "aw_dialog_network_hint", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), view -> {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (!Kits.isNetConnected(activity)) {
                        ToastUtil.toast("网络异常，请切换网络重试");
                    } else {
                        dismiss();
                    }
                })
                .build();
        dialog.show();
        dialog.setOnKeyListener(NetworkHintKeyListener.INSTANCE);
    }

    public static void close() {
        networkHintDialog.dismiss();
    }

    public static void show() {
        networkHintDialog.checkShow();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
