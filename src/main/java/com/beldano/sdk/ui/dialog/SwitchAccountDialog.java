/*
 * Asks the player to confirm switching accounts. The static show posts creation to the main
 * looper, cancel just closes the dialog, and confirm calls HttpClient.logout before closing it.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;

/**
 * 游戏内--切换账号弹窗
 */
public class SwitchAccountDialog {

    private BaseDialog switchAccountDialog;
    private final Activity activity;

    /**
     * The activity is read when the posted task runs, not when show is called.
     */
    public SwitchAccountDialog() {
        activity = AwSDK.mActivity;
    }

    private void dismiss() {
        if (switchAccountDialog != null) {
            switchAccountDialog.dismiss();
        }
    }

    /**
     * No key listener is set here, unlike the other dialogs, so back-key handling is left to
     * BaseDialog.
     */
    private void exeShow() {
        dismiss();
        switchAccountDialog = new BaseDialog.Builder(activity, "aw_dialog_switch_account", SwitchAccountDialog.this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), v -> dismiss())
                .addViewOnclick(ResourceUtil.getId(activity, "tv_confirm"), v -> {
                    HttpClient.logout();
                    dismiss();
                })
                .build();
        switchAccountDialog.show();
    }

    public static void show() {
        MainLooper.getInstance().post(() -> {
            new SwitchAccountDialog().exeShow();
        });
    }
}
