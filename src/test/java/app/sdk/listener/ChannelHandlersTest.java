/*
 * The channel's answers reaching the SDK's handlers: login (0 logs in, -12/-102 offer a retry a
 * second later), pay (a code it does not know only fires PayFinishListener; the known ones are in
 * PayProcessHandlerTest) and exit (10001 ends the process, other codes do nothing).
 */
package app.sdk.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.callback.ExitListener;
import com.beldano.sdk.ui.dialog.RegainLoginDialog;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the demo through SdkTestCase helpers and calls the channel handlers directly:
 * finishLoginProcess on LoginProcessHandler, finishPayProcess on PayProcessHandler, and onExit on
 * ExitHandler, plus AwSDK's exit. Outcomes are read from the dialog on top, the demo activity's
 * loginData, the heard list filled by listeners, the main looper queue and MMKV.
 */
public class ChannelHandlersTest extends SdkTestCase {

    /**
     * Records listener calls in the order they arrive. JUnit creates a new instance per test, so
     * each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    private static boolean regainShown() {
        // True only when the top dialog is a BaseDialog whose className names RegainLoginDialog.
        return topDialog() instanceof BaseDialog
                && RegainLoginDialog.class.getName().equals(((BaseDialog) topDialog()).className);
    }

    @Test
    public void loginLogsInAndAFailedOrCancelledOneOffersARetryASecondLater() {
        startAndLogin();
        assertTrue(isLogged());
        for (int code : new int[]{-12, -102}) {
            LoginProcessHandler.INSTANCE.finishLoginProcess(code, null);
            // No dialog after 0.5 s but one after 1.1 s in total, which pins the retry delay to
            // about a second.
            idle(0.5);
            assertFalse(regainShown());
            idle(0.6);
            assertTrue("retry after " + code, regainShown());
            // loginData is cleared so that the await can only pass on the login started by the
            // tv_regain click.
            activity.loginData = null;
            click("tv_regain");
            await("login again", () -> activity.loginData != null);
            assertFalse(regainShown());
        }
        // -1 is not a retry code, so even 1.5 s later no regain dialog appears.
        LoginProcessHandler.INSTANCE.finishLoginProcess(-1, null);
        idle(1.5);
        assertFalse(regainShown());
    }

    @Test
    public void aPayResultOfNoKnownCodeOnlyFiresFinish() {
        startDemo();
        idle(1);
        AwSDK.mPayFinishListener = () -> heard.add("finish");
        // Code 7 is not a code the handler knows.
        new PayProcessHandler(new PayData(), new PayResultBean.DataBean()).finishPayProcess(7);
        assertEquals(Arrays.asList("finish"), heard);
        // An idle main looper shows that no pay result task was queued.
        assertTrue("no pay result is posted", shadowOf(Looper.getMainLooper()).isIdle());
        // No pay order is saved to MMKV for an unknown code.
        assertNull(MMKVUtils.getPayIndent());
    }

    @Test
    public void exitRunsTheChannelExitThatEndsTheProcessOnlyOnItsConfirmCode() {
        startDemo();
        ExitListener listener = new ExitListener() {
            public void onSuccess() {
                heard.add("success");
            }

            public void onCancel() {
                heard.add("cancel");
            }
        };
        // 10002 is not the confirm code, so neither listener method runs.
        new ExitHandler(listener).onExit(10002);
        assertEquals(0, heard.size());
        // Through AwSDK the channel exit answers with its confirm code. onSuccess is recorded, and
        // then the ending process surfaces as ProcessEnded while idling.
        AwSDK.getInstance().exit(activity, listener);
        try {
            idle(1);
            fail("the process should have ended");
        } catch (ProcessEnded expected) {
            assertEquals(Arrays.asList("success"), heard);
        }
    }
}
