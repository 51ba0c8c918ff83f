/*
 * Shows a blocking dialog that reloads the SDK config. The static show posts construction to the
 * main looper, the retry button calls SDKConfigPresent.getSdkConfig(true, ...), and the dialog is
 * closed only from that listener's onNext.
 */
package com.beldano.sdk.ui.dialog;

import android.view.KeyEvent;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.ui.present.SDKConfigPresent;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;

public class RegainSdkConfigDialog {

    private BaseDialog regainSdkConfigDialog;

    private void dismiss() {
        if (regainSdkConfigDialog != null) {
            regainSdkConfigDialog.dismiss();
        }
    }

    private void exeShow() {
        dismiss();
        regainSdkConfigDialog = new BaseDialog.Builder(AwSDK.mActivity, "aw_dialog_regain_sdk_config", RegainSdkConfigDialog.this.getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(AwSDK.mActivity, "tv_regain"), v -> {
                    // The dialog stays open while the request runs; if onNext never arrives, the
                    // user can tap again.
                    regainRequest();
                })
                .build();
        regainSdkConfigDialog.show();
        //拦截返回键
        regainSdkConfigDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    private void regainRequest() {
        SDKConfigPresent.getSdkConfig(true, new BaseHttpListener<SdkConfigBean>() {
            @Override
            public void onNext(SdkConfigBean bean) {
                // Only onNext closes the dialog; the other callbacks keep whatever
                // BaseHttpListener defines for them.
                RegainSdkConfigDialog.this.dismiss();
            }
        });
    }

    public static void show() {
        MainLooper.getInstance().post(() -> {
            new RegainSdkConfigDialog().exeShow();
        });
    }
}
