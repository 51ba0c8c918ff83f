/*
 * OAID: a usable OAID from the device-id service replaces the random one and reaches the game; an
 * empty or all-zero one is ignored, and with none at all the random one stays.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.Constants;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.ui.present.DeviceCodePresent;
import com.beldano.sdk.util.MMKVUtils;
import com.bun.supplier.IdSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each test begins with no OAID. The first starts the demo with a stored ANDROID_ID and waits for
 * the device OAID to replace the random one. The second feeds OaidListener two unusable supplier
 * answers after creating a random OAID, and checks that the OAID, its random flag and the game's
 * callback stay unchanged.
 */
public class OaidListenerTest extends SdkTestCase {

    @Before
    public void noOaidYet() {
        Constants.OAID = "";
        Constants.OAID_IS_RANDOM_CREATE = false;
        DeviceCodePresent.isInitializedOAID = false;
    }

    @Test
    public void theDevicesOaidReplacesTheRandomOneAndReachesTheGame() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c0d2b7e4a61");
        startAndLogin();
        // Passes only once the OAID is no longer random and equals the value the demo activity
        // received.
        await("the device's OAID", () -> !Constants.OAID_IS_RANDOM_CREATE && activity.oaid.equals(Constants.OAID));
        assertFalse(Constants.OAID.isEmpty());
        // The device value must differ from the random OAID kept in MMKV.
        assertNotEquals(MMKVUtils.getRandomOaId(), Constants.OAID);
    }

    @Test
    public void anEmptyOrZeroOaidIsIgnoredAndNoneLeavesTheRandomOne() {
        startDemo();
        List<String> told = new ArrayList<>();
        AwSDK.getInstance().setDeviceCodeCallback(told::add);
        DeviceCodePresent.initOAId(activity);
        // The random OAID created here is the one that must survive the two answers below.
        DeviceCodePresent.createRandomOAId();
        String random = Constants.OAID;
        OaidListener.INSTANCE.OnSupport(true, new IdSupplier(""));
        OaidListener.INSTANCE.OnSupport(true, new IdSupplier("00000000-0000-0000-0000-000000000000"));
        idle(0.1);
        // The surviving value has the random prefix, and the random flag is still set.
        assertTrue(random.startsWith("awsdksdk") && Constants.OAID_IS_RANDOM_CREATE);
        assertEquals(random, Constants.OAID);
        // The game is told once, with the random OAID; the ignored answers tell it nothing.
        assertEquals(Arrays.asList(random), told);
    }
}
