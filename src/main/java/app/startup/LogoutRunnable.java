/*
 * Dialogs are closed first, then the core channel logs out, in that fixed order.
 */
package app.startup;

import com.beldano.sdk.ui.DialogManage;
import com.beldano.sdk.ui.present.channel.CoreChannelPresent;

/**
 * 退出登录任务：关闭所有弹窗后退出登录。
 */
public final class LogoutRunnable implements Runnable {

    public static final LogoutRunnable INSTANCE = new LogoutRunnable();

    @Override
    public void run() {
        DialogManage.dismissAllDialog();
        CoreChannelPresent.logout();
    }
}
