/*
 * When run, applies a fixed system UI visibility value to a dialog's decor view. It does nothing
 * if the dialog or its window is null, so a task posted for a missing dialog ends quietly.
 */
package app.sdk.executor;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

public final class ImmersiveDialogTask implements Runnable {

    public final Dialog dialog;

    public ImmersiveDialogTask(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(5894);
            }
        }
    }
}
