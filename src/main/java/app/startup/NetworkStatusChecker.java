/*
 * Counts consecutive checks that find no network while a token exists and the app is in front, and
 * posts the hint dialog once the count reaches noNetworkLimitTime.
 */
package app.startup;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.receiver.AWActivityLifecycleCallbacks;
import com.beldano.sdk.ui.dialog.NetworkHintDialog;
import com.beldano.sdk.ui.present.SingleGamePresent;
import com.beldano.sdk.util.ContextUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;

/**
 * 检测网络状态并在断网次数达到阈值后弹出网络提醒对话框；恢复后关闭该对话框。
 */
public final class NetworkStatusChecker implements Runnable {

    public static final NetworkStatusChecker INSTANCE = new NetworkStatusChecker();

    @Override
    public void run() {
        // Once the application is reported destroyed, nothing runs, not even the counter reset.
        if (ContextUtil.isDestroy(AwSDK.mApplication)) {
            return;
        }
        // Any one of connected, no token or app in background resets the counter and closes the
        // hint; a lost connection while in background never counts.
        if (Kits.isNetConnected(AwSDK.mApplication) || Kits.Empty.check(MMKVUtils.getToken())
                || !AWActivityLifecycleCallbacks.isFront) {
            SingleGamePresent.noNetworkTime = 0;
            MainLooper.getInstance().post(NetworkHintDialog::close);
            return;
        }
        SingleGamePresent.noNetworkTime++;
        // With noNetworkLimitTime of 3, the third straight failing check and every later one posts
        // show().
        if (SingleGamePresent.noNetworkTime >= SingleGamePresent.noNetworkLimitTime) {
            MainLooper.getInstance().post(NetworkHintDialog::show);
        }
    }
}
