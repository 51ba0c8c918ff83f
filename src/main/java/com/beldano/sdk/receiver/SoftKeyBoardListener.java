/*
 * Watches the activity's decor view on every layout pass and compares the visible window height
 * with the last recorded height to spot the soft keyboard closing. The first pass only records a
 * starting height. A drop of more than 200 pixels updates that height without notifying anyone. A
 * rise of more than 200 reports the gained height to the listener. Smaller changes are ignored and
 * leave the recorded height unchanged.
 */
package com.beldano.sdk.receiver;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

public class SoftKeyBoardListener {

    private final View rootView;

    public int rootViewVisibleHeight;

    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity,
                                   OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public SoftKeyBoardListener(@NonNull Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // 获取当前窗口中的显示范围
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);

            int visibleHeight = r.height();

            // Zero means no height has been recorded yet, so the first layout pass only stores a
            // baseline and reports nothing.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            // 说明键盘层级没有变化过
            if (rootViewVisibleHeight == visibleHeight) {
                return;
            }

            // Worked example: baseline 1800 and visible 1100 give 700, taken as the keyboard
            // opening, so the baseline becomes 1100. When visible returns to 1800 the difference
            // is -700, and keyBoardHide(700) is called.
            final int heightDifference = rootViewVisibleHeight - visibleHeight;

            // 可见高度变小，键盘弹出
            if (heightDifference > 200) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }

            // 可见高度变大，键盘隐藏
            if (heightDifference < -200) {
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.keyBoardHide(-heightDifference);
                }
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }
}
