/*
 * Bound to one FirstStartDialog instance, unlike the shared singletons nearby, so the click can
 * dismiss the dialog that owns the button.
 */
package app.ui.handler;

import android.view.View;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.ui.dialog.FirstStartDialog;
import com.beldano.sdk.ui.present.SDKConfigPresent;
import com.beldano.sdk.ui.present.channel.CoreChannelPresent;

/**
 * "同意"：关闭首启对话框并启动 SDK：
 * <ul>
 *   <li>{@link CoreChannelPresent#init} 初始化核心通道；</li>
 *   <li>{@link SocketHelper#init()} 初始化长连接；</li>
 *   <li>{@link SDKConfigPresent#getSdkConfig} 获取 SDK 配置。</li>
 * </ul>
 */
public final class FirstStartConfirmListener implements View.OnClickListener {

    private final FirstStartDialog dialog;

    public FirstStartConfirmListener(FirstStartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first; the three startup calls then run in order on the click
        // thread, using AwSDK.mActivity as it is at click time.
        dialog.dismiss();
        CoreChannelPresent.init(AwSDK.mActivity);
        SocketHelper.init();
        SDKConfigPresent.getSdkConfig(false, null);
    }
}
