/*
 * Shows and closes a single shared loading dialog through a singleton. Every show overload passes
 * down to the six-argument show, which builds a TranslucentLoadingDialog the first time and reuses
 * it for later calls on the same activity until close. close dismisses the dialog and clears both
 * references, so the next show builds a new one. show(Context) called off the main thread posts a
 * ProgressDialogShowTask to the main looper instead of showing the dialog directly.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import app.sdk.executor.ProgressDialogShowTask;

import com.beldano.sdk.ui.view.progress.TranslucentLoadingDialog;

public class ProgressDialogUtil {
    /**
     * loadingDialog and translucentLoadingDialog always point to the same object: show sets both,
     * and close clears both together.
     */
    private Dialog loadingDialog;
    private TranslucentLoadingDialog translucentLoadingDialog;
    private final String DEFAULT = "default";
    private final String TRANSLUCANT = "translucant";

    private static final ProgressDialogUtil INSTANCE;

    static {
        INSTANCE = new ProgressDialogUtil();
    }

    private ProgressDialogUtil() {
    }

    public static ProgressDialogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Dismisses only when the dialog's context is not destroyed, but it drops and stops the
     * references either way, so a later show always starts from a new dialog.
     */
    public void close() {
        if (loadingDialog != null) {
            if (!ContextUtil.isDestroy(loadingDialog.getContext())) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    LogTool.e("ProgressDialogUtil",e);
                }
            }

            loadingDialog = null;
            translucentLoadingDialog.stop();
            translucentLoadingDialog = null;
        }

    }

    /**
     * Has an effect only while a dialog exists, so it must be called after show and before close.
     */
    public void setDismissListener(DismissListener dismissListener) {
        if (loadingDialog != null) {
            ((TranslucentLoadingDialog) loadingDialog).setDismissListener(dismissListener);
        }
    }

    public void show(Context context) {
        if (Kits.isOnMainThread()) {
            show(context, true);
        } else {
            MainLooper.getInstance().post(new ProgressDialogShowTask(this, context));
        }
    }

    /**
     * A null type falls back to "default" in the full show, so this call uses the styled dialog
     * without the black background.
     */
    public void show(Context context, boolean isCancelable) {
        show(context, null, isCancelable, isCancelable, DEFAULT, null);
    }

    public void show(Context context, String text, String newText) {
        show(context, text, true, false, DEFAULT, newText);
    }

    public void show(Context context, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        show(context, null, isCancelable, isCanceledOnTouchOutside, TRANSLUCANT, null);
    }

    public void show(Context context, String text) {
        show(context, text, true, true, TRANSLUCANT, null);
    }

    public void show(Context context, String text, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        show(context, text, isCancelable, isCanceledOnTouchOutside, TRANSLUCANT, null);
    }

    public void show(Context context, boolean isCancelable, String type) {
        show(context, null, isCancelable, isCancelable, type, null);
    }

    /**
     * Does nothing unless the context is a live Activity. If a dialog already exists on it, its
     * style is kept from whichever type created it; type then only decides whether the new-text
     * line is hidden.
     */
    public void show(Context context, String text, boolean isCancelable, boolean isCanceledOnTouchOutside, String type, String newText) {
        if (!ContextUtil.isDestroy(context)) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;

                if (type == null) {
                    type = DEFAULT;
                }

                // A dialog left on another activity is closed first, so a new one is built on this one.
                if (this.loadingDialog != null && ((ContextWrapper) this.loadingDialog.getContext()).getBaseContext() != activity) {
                    close();
                }
                if (this.loadingDialog == null) {
                    if (type.equals(TRANSLUCANT)) {
                        this.loadingDialog = new TranslucentLoadingDialog(activity);
                    } else {
                        this.loadingDialog = new TranslucentLoadingDialog(activity, ResourceUtil.getStyleId(activity, "aw_dialog_custom_no_black_bg"));
                    }
                }

                this.loadingDialog.setCancelable(isCancelable);
                this.loadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
                this.translucentLoadingDialog = (TranslucentLoadingDialog) this.loadingDialog;
                if (type.equals(TRANSLUCANT)) {
                    this.translucentLoadingDialog.setNewTextGone(true);
                }

                // A text equal to "translucant" is treated like empty text and shows "".
                if (!TextUtils.isEmpty(text) && !text.equals(TRANSLUCANT)) {
                    this.translucentLoadingDialog.setText(text);
                } else {
                    this.translucentLoadingDialog.setText("");
                }

                // The second text is shown only for non-translucent types; for "translucant" it is
                // set to "" and also hidden above.
                if (!TextUtils.isEmpty(newText) && !type.equals(TRANSLUCANT)) {
                    this.translucentLoadingDialog.setNewText(newText);
                } else {
                    this.translucentLoadingDialog.setNewText("");
                }

                // The show call is skipped when the activity is finishing, and any exception from
                // show is logged rather than passed on.
                if (!activity.isFinishing()) {
                    try {
                        this.loadingDialog.show();
                    } catch (Exception e) {
                        LogTool.e(e.getMessage());
                    }
                }
            }

        }
    }

    public interface DismissListener {
        void dismiss();
    }
}
