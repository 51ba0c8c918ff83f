/*
 * Shows a newly built RegainLoginDialog each time it runs. LoginProcessHandler posts the shared
 * instance one second after a login failure.
 */
package app.sdk.listener;

import com.beldano.sdk.ui.dialog.RegainLoginDialog;

public final class RegainLoginOnFailTask implements Runnable {

    public static final RegainLoginOnFailTask INSTANCE = new RegainLoginOnFailTask();

    @Override // app/sdk/listener/RegainLoginOnFailTask.run()V
    public final void run() {
        RegainLoginDialog regainLoginDialog = new RegainLoginDialog();
        regainLoginDialog.show();
    }
}
