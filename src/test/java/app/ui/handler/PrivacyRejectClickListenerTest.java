/*
 * Refusing the privacy agreement in the first-start dialog saves the refusal event, tells the
 * game and ends the process two seconds later.
 */
package app.ui.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PrivacyRejectClickListenerTest extends SdkTestCase {

    @Test
    public void rejectSavesTheEventTellsTheGameAndEndsTheProcess() {
        List<Boolean> answers = new ArrayList<>();
        AwSDK.getInstance().setAwPrivacyCallback(answers::add);
        startDemo();
        // Taps onNext with no view to open the first-start dialog; idle(1) runs 10 steps of 100 ms
        // of simulated time so the dialog can appear.
        activity.onNext(null);
        idle(1);
        assertEquals("FirstStartDialog", topDialogName());

        click("tv_reject");
        // idle(1.9) runs 19 steps, about 1.9 s of simulated time, which is just short of the
        // delayed exit.
        idle(1.9);
        assertEquals(List.of(false), answers);
        assertTrue(MMKVUtils.kv.getString(MMKVUtils.USER_EVENT, "").contains("\"app_agreement_privacy_click_reject\""));
        assertTrue(MMKVUtils.kv.getString(MMKVUtils.USER_EVENT_V3, "").contains("\"app_agreement_privacy_click_reject\""));
        try {
            // Two more steps cross the delay; the SecurityManager set in SdkTestCase turns the
            // exit into ProcessEnded, which propagates out of idle.
            idle(0.2);
            fail("the process did not end");
        } catch (ProcessEnded expected) {
            // ProcessEnded builds its message from the exit status, so this checks that status 0
            // was passed.
            assertEquals("System.exit(0)", expected.getMessage());
        }
    }
}
