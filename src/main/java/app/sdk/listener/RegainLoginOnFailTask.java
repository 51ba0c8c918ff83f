/*
 * Shows a newly built RegainLoginDialog each time it runs. LoginProcessHandler posts the shared
 * instance one second after a login failure.
 */
package app.sdk.listener;

import com.beldano.sdk.ui.dialog.RegainLoginDialog;

public final class RegainLoginOnFailTask implements Runnable {

    public static final RegainLoginOnFailTask INSTANCE = new RegainLoginOnFailTask();

    @Override
    public final void run() {
        new RegainLoginDialog().show();
    }
}
