/* FaceDetectFinishTask hands its code to the listener unless a hotfix patch takes the call over. */
package app.facedetect;

import static org.junit.Assert.assertEquals;

import com.beldano.sdk.SdkTestCase;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks that FaceDetectFinishTask hands its code to the listener while no patch redirect is
 * installed, and that a redirect which claims the task's call leaves the listener uncalled.
 */
public class FaceDetectFinishTaskTest extends SdkTestCase {

    @Test
    public void passesItsCodeWhileNoPatchRedirectIsSet() {
        List<Integer> codes = new ArrayList<>();
        new FaceDetectFinishTask(codes::add, 3).run();
        // This redirect answers true only for method number 171, and that is enough to keep code 4
        // from reaching the list.
        MiCommplatform.changeQuickRedirect = (thisObj, methodNumber, args) -> methodNumber == 171;
        try {
            new FaceDetectFinishTask(codes::add, 4).run();
        } finally {
            // The redirect is reset in finally, so a failed run cannot leave this static set for
            // later tests.
            MiCommplatform.changeQuickRedirect = null;
        }
        assertEquals(Arrays.asList(3), codes);
    }
}
