/*
 * Shows a version-check retry dialog with back presses consumed. Retry closes it, shows a progress
 * dialog and calls HttpClient.checkVersion again, while cancel closes it and continues into the
 * notice flow.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ResourceUtil;

/**
 * 重新检查版本的弹窗
 */
public class RegainVersionCheckDialog {

    private BaseDialog regainVersionCheckDialog;
    private final Activity activity;

    public RegainVersionCheckDialog() {
        activity = AwSDK.mActivity;
    }

    private void dismiss() {
        if (regainVersionCheckDialog != null) {
            regainVersionCheckDialog.dismiss();
        }
    }

    /**
     * Public and runs on the calling thread, replacing any dialog this instance already holds.
     */
    public void show() {
        dismiss();
        regainVersionCheckDialog = new BaseDialog.Builder(activity, "aw_dialog_regain_version_check", RegainVersionCheckDialog.this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), v -> {
                    dismiss();
                    ProgressDialogUtil.getInstance().show(activity);
                    HttpClient.checkVersion();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_cancel"), v -> {
                    dismiss();
                    // Cancelling marks the SDK ready through NoticeDialog, so notices are fetched
                    // once the game main screen has also been entered.
                    NoticeDialog.sdkStartNotice();
                })
                .build();
        regainVersionCheckDialog.show();
        //拦截返回键
        regainVersionCheckDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }
}
