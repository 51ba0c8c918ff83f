/*
 * The loading dialog that ProgressDialogUtil shows while a request runs: a turning ring, a text
 * line and a second text line. The one-argument form uses the translucent style (dimmed screen),
 * the other takes a style id. stop ends the ring's turning; a set DismissListener hears the dismiss.
 */
package com.beldano.sdk.ui.view.progress;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ResourceUtil;

public class TranslucentLoadingDialog extends Dialog {
    private final ImageView ivLoading;
    private final TextView tvText;
    private final TextView tvNewText;
    private ProgressDialogUtil.DismissListener dismissListener;

    public TranslucentLoadingDialog(@NonNull Activity activity) {
        this(activity, ResourceUtil.getStyleId(activity, "aw_dialog_translucent"));
    }

    public TranslucentLoadingDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
        setContentView(ResourceUtil.getLayoutId(activity, "aw_dialog_translucent_loading"));
        ivLoading = findViewById(ResourceUtil.getId(activity, "iv_loading"));
        tvText = findViewById(ResourceUtil.getId(activity, "tv_loading_text"));
        tvNewText = findViewById(ResourceUtil.getId(activity, "tv_loading_new_text"));
        setOnDismissListener(dialog -> {
            if (dismissListener != null) {
                dismissListener.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        ivLoading.startAnimation(rotate);
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    public void setNewText(String newText) {
        tvNewText.setText(newText);
    }

    public void setNewTextGone(boolean gone) {
        tvNewText.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setDismissListener(ProgressDialogUtil.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** Ends the ring's turning. */
    public void stop() {
        ivLoading.clearAnimation();
    }
}
