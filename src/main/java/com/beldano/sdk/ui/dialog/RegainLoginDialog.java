/*
 * Shows a login-retry dialog whose only button closes it and calls CoreChannelPresent.startLogin;
 * back presses are consumed, so retrying is the only way out.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.present.channel.CoreChannelPresent;
import com.beldano.sdk.util.ResourceUtil;

/**
 * 用于重新登录的弹窗
 */
public class RegainLoginDialog {

    private BaseDialog regainSdkConfigDialog;
    private final Activity activity;

    /**
     * Binds to AwSDK.mActivity as it is when the dialog is constructed.
     */
    public RegainLoginDialog() {
        activity = AwSDK.mActivity;
    }

    private void dismiss() {
        if (regainSdkConfigDialog != null) {
            regainSdkConfigDialog.dismiss();
        }
    }

    /**
     * Builds and shows on the calling thread; unlike RegainSdkConfigDialog and
     * SwitchAccountDialog, it does not post to MainLooper itself.
     */
    public void show() {
        dismiss();
        regainSdkConfigDialog = new BaseDialog.Builder(activity, "aw_dialog_regain_login", RegainLoginDialog.this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), v -> {
                    dismiss();
                    CoreChannelPresent.startLogin();
                })
                .build();
        regainSdkConfigDialog.show();
        //拦截返回键
        regainSdkConfigDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }
}
