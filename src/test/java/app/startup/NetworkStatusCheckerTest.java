/*
 * The no-network watchdog: logged in, in front and with is_no_network on, the third check that
 * finds the network down shows the network hint dialog; the network coming back closes it.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.ui.present.SDKConfigPresent;
import com.beldano.sdk.ui.present.SingleGamePresent;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Logs in through the demo, then flips the shadow network down and up. SingleGamePresent's
 * counters and the name of the top dialog show when the hint appears and when it goes away.
 */
public class NetworkStatusCheckerTest extends SdkTestCase {

    private void network(boolean up) {
        // Replaces the active network in Robolectric's ConnectivityManager with a Wi-Fi network
        // that is either connected or disconnected.
        ConnectivityManager cm = (ConnectivityManager) activity.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void theThirdCheckWithoutNetworkShowsTheHintAndTheNetworkClosesIt() {
        startAndLogin();
        // Preconditions: the is_no_network switch is on and the limit is three checks.
        assertTrue(SDKConfigPresent.IS_NO_NETWORK);
        assertEquals(3, SingleGamePresent.noNetworkLimitTime);
        // With the network up, 2 s of checks leave the counter at 0 and show no hint.
        idle(2);
        assertEquals(0, SingleGamePresent.noNetworkTime);
        assertNotEquals("NetworkHintDialog", topDialogName());

        network(false);
        await("network hint", () -> {
            boolean shown = "NetworkHintDialog".equals(topDialogName());
            // Fails if the hint is on top before three failed checks have been counted.
            if (shown && SingleGamePresent.noNetworkTime < 3) fail("shown after " + SingleGamePresent.noNetworkTime + " checks");
            return shown;
        });

        network(true);
        await("hint closed", () -> !"NetworkHintDialog".equals(topDialogName()));
        // The network coming back also resets the counter to 0.
        assertEquals(0, SingleGamePresent.noNetworkTime);
    }
}
