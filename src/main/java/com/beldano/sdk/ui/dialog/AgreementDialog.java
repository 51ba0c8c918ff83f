/*
 * Shows a web page inside a dialog sized to the screen. The static show posts to the main looper
 * and builds a fresh instance there. exeShow checks the activity, the application and the URL,
 * sizes the dialog from the display, shows it and loads the URL into its WebView. The agree button
 * closes it.
 */
package com.beldano.sdk.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.WebViewConfigUtil;

public class AgreementDialog {

    private BaseDialog agreementDialog;

    private void exeShow(@NonNull Activity activity, String url) {
        dismiss();

        if (ContextUtil.isDestroy(activity)) return;

        Application applicationContext = AwSDK.mApplication;
        if (ContextUtil.isDestroy(applicationContext)) return;

        // An empty URL only shows a toast, and no dialog is created.
        if (Kits.Empty.check(url)) {
            ToastUtil.toast(ResourceUtil.getString("aw_url_empty"));
            return;
        }

        // Size comes from the default display in pixels, for example 1920x1080.
        WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);

        int width;
        // Landscape takes two thirds of the screen width, so 1920 px gives 1280. Portrait uses a
        // fixed 320 dp.
        if (Constants.IS_LANDSCAPE) {
            width = point.x * 2 / 3;
        } else {
            width = DensityUtil.dp2px(320.0F);
        }

        int height;
        // Landscape leaves 40 dp of the height free, for example 1080 px minus dp2px(40). Portrait
        // takes two thirds, so 1920 px gives 1280.
        if (Constants.IS_LANDSCAPE) {
            height = point.y - DensityUtil.dp2px(40.0F);
        } else {
            height = point.y * 2 / 3;
        }

        agreementDialog = new BaseDialog.Builder(activity, "aw_dialog_agreement", getClass().getName())
                .width(width)
                .height(height)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_agree"), v -> dismiss())
                .build();
        agreementDialog.show();

        WebView webView = agreementDialog.findViewById(ResourceUtil.getId(activity, "webView"));
        // The WebView is configured before loadUrl so the settings apply to the first load.
        WebViewConfigUtil.setWebViewConfig(webView);
        webView.loadUrl(url);
        LogTool.e("url:" + url);
    }

    private void dismiss() {
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
    }

    public static void show(@NonNull Activity activity, String url) {
        MainLooper.getInstance().post(() -> {
            new AgreementDialog().exeShow(activity, url);
        });
    }
}
