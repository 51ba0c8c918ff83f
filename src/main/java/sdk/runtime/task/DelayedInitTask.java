/*
 * The start-up that follows the channel init when the first start has been agreed before: starts
 * the socket and fetches the SDK config, as the first-start agree does.
 */
package sdk.runtime.task;

import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.ui.present.SDKConfigPresent;

public final class DelayedInitTask implements Runnable {

    public static final DelayedInitTask INSTANCE = new DelayedInitTask();

    @Override
    public void run() {
        SocketHelper.init();
        SDKConfigPresent.getSdkConfig(false, null);
    }
}
