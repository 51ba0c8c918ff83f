/*
 * Shows a newly built RegainLoginDialog each time it runs. LoginProcessHandler posts the shared
 * instance one second after a cancelled login.
 */
package app.sdk.listener;

import com.beldano.sdk.ui.dialog.RegainLoginDialog;

public final class RegainLoginOnCancelTask implements Runnable {

    public static final RegainLoginOnCancelTask INSTANCE = new RegainLoginOnCancelTask();

    @Override
    public final void run() {
        new RegainLoginDialog().show();
    }
}
