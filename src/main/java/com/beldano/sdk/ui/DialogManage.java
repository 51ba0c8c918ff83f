/*
 * Keeps one app-wide list of open SDK dialogs so they can be hidden, shown again or dismissed
 * together. Every method only posts its work to the main looper, so the synchronized modifier
 * guards the posting, while the list changes all run in order on the main thread. Dialogs are
 * keyed by class name, and adding a dialog whose class name is already listed dismisses the older
 * one first.
 */
package com.beldano.sdk.ui;

import androidx.annotation.NonNull;

import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MainLooper;

import java.util.concurrent.CopyOnWriteArrayList;

public class DialogManage {
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so removing entries inside the for-each loops
     * below does not throw.
     */
    private static final CopyOnWriteArrayList<BaseDialog> dialogList = new CopyOnWriteArrayList<>();

    public synchronized static void addDialog(@NonNull BaseDialog baseDialog, @NonNull String className) {
        MainLooper.getInstance().post(() -> {
            // A dialog flagged by hintAllDialog has its flag cleared here and is not appended
            // again.
            if (baseDialog.isHint) {
                LogTool.v("aw_dialog", "dialog.isHint：true");
                baseDialog.isHint = false;
                return;
            }

            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    String key = dialog.className;
                    if (key.equals(className)) {
                        LogTool.v("aw_dialog", "关闭之前弹出重复的：" + key);
                        // Marks the replaced dialog before dismissing it. The loop stops at the
                        // first match, so at most one older copy is closed.
                        dialog.isRepeatDelete = true;
                        dialogList.remove(dialog);
                        dialog.dismiss();
                        break;
                    }
                }
            }

            LogTool.v("aw_dialog", "addDialog ：" + className);
            dialogList.add(baseDialog);
        });
    }

    public synchronized static void deleteDialog(@NonNull String className) {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    String key = dialog.className;
                    // Unlike addDialog there is no break, so every entry with this class name is
                    // removed, yet none of them is dismissed.
                    if (key.equals(className)) {
                        LogTool.v("aw_dialog", "deleteDialog:" + className);
                        dialogList.remove(dialog);
                    }
                }
            }
        });
    }

    public synchronized static void showAllDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    LogTool.v("aw_dialog", "showAllDialog:" + dialog.className);
                    // Only dialogs hidden by hintAllDialog are shown again.
                    if (dialog.isHint) {
                        dialog.show();
                    }
                }
            }
        });
    }

    public synchronized static void hintAllDialog() {
        // Checked on the calling thread before posting. If the focus flag is unset, nothing is
        // hidden.
        if (!Constants.IS_WINDOW_FOCUS_CHANGED) {
            LogTool.e("没调用onWindowFocusChanged");
            return;
        }

        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    LogTool.v("aw_dialog", "hintAllDialog:" + dialog.className);
                    dialog.isHint = true;
                    dialog.hide();
                }
            }
        });
    }

    public synchronized static void dismissAllDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    LogTool.v("aw_dialog", "clearAllDialog:" + dialog.className);
                    dialogList.remove(dialog);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns the live list itself rather than a copy, so callers see and change the manager's own
     * list.
     */
    public synchronized static CopyOnWriteArrayList<BaseDialog> getAllDialog() {
        return dialogList;
    }
}
