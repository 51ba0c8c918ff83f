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

    private BaseDialog regainLoginDialog;
    private final Activity activity;

    /**
     * Binds to AwSDK.mActivity as it is when the dialog is constructed.
     */
    public RegainLoginDialog() {
        activity = AwSDK.mActivity;
    }

    private void dismiss() {
        if (regainLoginDialog != null) {
            regainLoginDialog.dismiss();
        }
    }

    /**
     * Builds and shows on the calling thread; unlike RegainSdkConfigDialog and
     * SwitchAccountDialog, it does not post to MainLooper itself.
     */
    public void show() {
        dismiss();
        regainLoginDialog = new BaseDialog.Builder(activity, "aw_dialog_regain_login", RegainLoginDialog.this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_regain"), v -> {
                    dismiss();
                    CoreChannelPresent.startLogin();
                })
                .build();
        regainLoginDialog.show();
        //拦截返回键
        regainLoginDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }
}
