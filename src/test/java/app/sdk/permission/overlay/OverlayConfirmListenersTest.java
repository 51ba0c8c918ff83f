/*
 * The overlay-permission answers: yes opens that ROM's permission screen, no only logs.
 */
package app.sdk.permission.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.permissions.rom.FloatPermissionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * For each of the four ROM listeners, confirmResult(true) must start that ROM helper's activity,
 * checked by class name in Robolectric's started-activity queue. confirmResult(false) must start
 * nothing and leave a refusal log line that names the ROM.
 */
public class OverlayConfirmListenersTest extends SdkTestCase {

    @Test
    public void yesOpensTheRomPermissionScreenNoOnlyLogs() {
        // Debug logging is switched on so that the refusal line reaches ShadowLog.
        LogTool.isDebug = true;
        Application app = RuntimeEnvironment.getApplication();
        FloatPermissionManager.OnConfirmResult[] listeners = {new HuaweiOverlayConfirmListener(app),
                new MeizuOverlayConfirmListener(app), new MiuiOverlayConfirmListener(app), new QikuOverlayConfirmListener(app)};
        String[] screens = {"com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity", "com.meizu.safe.security.AppSecActivity",
                "com.miui.permcenter.permissions.PermissionsEditorActivity", "com.android.settings.Settings$OverlaySettingsActivity"};
        // The three arrays line up by index: listener i expects screen i and ROM name i.
        String[] roms = {"huawei", "meizu", "miui", "360"};
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].confirmResult(true);
            // getNextStartedActivity removes the entry it returns, so the null check below sees
            // only what the false answer started.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i], intent.getComponent().getClassName());
            listeners[i].confirmResult(false);
            assertNull(shadowOf(app).getNextStartedActivity());
            // The latest log line must be the refusal message for this ROM.
            assertEquals("ROM:" + roms[i] + ", user manually refuse OVERLAY_PERMISSION", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg);
        }
    }
}
