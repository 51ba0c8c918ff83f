/*
 * The SDK's dialog: built by Builder from a layout name, sized in px or dp, with click handlers on
 * views of the layout. Showing it goes immersive and registers it with DialogManage under its
 * class name (an older dialog of that class is then dismissed there); dismissing it leaves
 * DialogManage, except when DialogManage itself dismissed it as a replaced repeat.
 */
package com.beldano.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.util.DensityUtil;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.SystemBarUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseDialog extends Dialog {
    public final String className;
    /** Set by DialogManage.hintAllDialog while the dialog is hidden. */
    public volatile boolean isHint;
    /** Set by DialogManage when a newer dialog of the same class replaces this one. */
    public volatile boolean isRepeatDelete;

    private BaseDialog(@NonNull Builder builder) {
        super(builder.activity, ResourceUtil.getStyleId(builder.activity, "aw_dialog_base"));
        className = builder.className;
        setContentView(ResourceUtil.getLayoutId(builder.activity, builder.layoutName));
        getWindow().setLayout(builder.width, builder.height);
        for (Map.Entry<Integer, View.OnClickListener> entry : builder.clicks.entrySet()) {
            findViewById(entry.getKey()).setOnClickListener(entry.getValue());
        }
    }

    @Override
    public void show() {
        super.show();
        SystemBarUtil.hideBottomUIMenu(this);
        DialogManage.addDialog(this, className);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A replaced repeat is already out of the list; deleting by class name would drop its successor.
        if (!isRepeatDelete) {
            DialogManage.deleteDialog(className);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final String layoutName;
        private final String className;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private final Map<Integer, View.OnClickListener> clicks = new LinkedHashMap<>();

        public Builder(@NonNull Activity activity, @NonNull String layoutName, @NonNull String className) {
            this.activity = activity;
            this.layoutName = layoutName;
            this.className = className;
        }

        /** Width in px. */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /** Height in px. */
        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder widthDp(int widthDp) {
            this.width = DensityUtil.dp2px(widthDp);
            return this;
        }

        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            clicks.put(viewId, listener);
            return this;
        }

        public BaseDialog build() {
            return new BaseDialog(this);
        }
    }
}
