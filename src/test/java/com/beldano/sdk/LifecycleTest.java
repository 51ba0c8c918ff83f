/*
 * The game's lifecycle hooks: onPause hides the SDK dialogs and regaining window focus shows them
 * again; going to the background and back to the front stops and resumes the online time on the
 * socket (cmds 213 and 214).
 */
package com.beldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.beldano.sdk.receiver.AWActivityLifecycleCallbacks;

import org.junit.Test;

public class LifecycleTest extends SdkTestCase {

    private boolean sent(int cmd) {
        return backend.socketFrames().stream().anyMatch(f -> f.cmd == cmd);
    }

    @Test
    public void pauseHidesTheDialogsFocusShowsThemAndBackgroundStopsTheOnlineTime() {
        startAndLogin();
        // a device reports the focus once the window shows; Robolectric's setup does not
        controller.windowFocusChanged(true);
        await("notice", () -> "NoticeDialog".equals(topDialogName()));
        await("socket login", () -> sent(Constants.CmdType.VERIFY_TOKEN));
        Dialog notice = topDialog();

        controller.pause();
        idle(0.5);
        assertEquals(View.GONE, notice.getWindow().getDecorView().getVisibility());
        assertFalse(AWActivityLifecycleCallbacks.isFront);
        assertFalse(sent(Constants.CmdType.STOP_ONLINE_TIME));
        controller.stop();
        await("online time stopped", () -> sent(Constants.CmdType.STOP_ONLINE_TIME));
        assertFalse(sent(Constants.CmdType.RESUME_ONLINE_TIME));

        controller.restart().resume();
        await("online time resumed", () -> sent(Constants.CmdType.RESUME_ONLINE_TIME));
        assertTrue(AWActivityLifecycleCallbacks.isFront);
        assertEquals(View.GONE, notice.getWindow().getDecorView().getVisibility());
        controller.windowFocusChanged(true);
        idle(0.5);
        assertEquals(View.VISIBLE, notice.getWindow().getDecorView().getVisibility());
        assertTrue(notice.isShowing());
    }
}
