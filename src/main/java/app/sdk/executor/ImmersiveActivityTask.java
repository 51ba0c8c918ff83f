/*
 * When run, sets an activity's decor view to a fixed system UI visibility value, which differs
 * from the one ImmersiveDialogTask uses.
 */
package app.sdk.executor;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.beldano.sdk.util.ContextUtil;

public final class ImmersiveActivityTask implements Runnable {

    public final Activity activity;

    public ImmersiveActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The activity may be gone by the time a posted task runs, so a destroyed one is skipped
        // before its window is read.
        if (ContextUtil.isDestroy(activity)) return;
        Window window = activity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(5126);
        }
    }
}
