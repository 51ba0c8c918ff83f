/*
 * Wraps one call that shows a progress dialog for the captured context, so the call can be posted
 * and run later. The true flag is passed to ProgressDialogUtil.show unchanged on every run.
 */
package app.sdk.executor;

import android.content.Context;

import com.beldano.sdk.util.ProgressDialogUtil;

public final class ProgressDialogShowTask implements Runnable {

    public final ProgressDialogUtil progressDialogUtil;
    public final Context context;

    public ProgressDialogShowTask(ProgressDialogUtil progressDialogUtil, Context context) {
        this.progressDialogUtil = progressDialogUtil;
        this.context = context;
    }

    @Override
    public final void run() {
        progressDialogUtil.show(context, true);
    }
}
