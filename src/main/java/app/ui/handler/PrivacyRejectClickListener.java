/*
 * Handles refusal of the privacy agreement by notifying the SDK, turning on debug logging, saving
 * an event record and scheduling the process exit.
 */
package app.ui.handler;

import android.view.View;

import com.beldano.sdk.AwSDKNotifier;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;

/**
 * "不同意"：通知 SDK 拒绝，开启 debug 日志，记录拒绝事件，2 秒后退出应用。
 */
public final class PrivacyRejectClickListener implements View.OnClickListener {

    public static final PrivacyRejectClickListener INSTANCE = new PrivacyRejectClickListener();

    @Override
    public void onClick(View v) {
        AwSDKNotifier.notifyAwPrivacy(false);
        LogTool.isDebug = true;
        MMKVUtils.saveEventData("app_agreement_privacy_click_reject");
        // ExitAppRunnable runs on the main looper 2000 ms later and calls System.exit(0), ending
        // the process.
        MainLooper.getInstance().postDelayed(ExitAppRunnable.INSTANCE, 2000L);
    }
}
