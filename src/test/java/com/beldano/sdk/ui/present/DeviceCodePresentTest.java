/*
 * Device codes: with no OAID and no IMEI a random OAID is made once and kept for later launches;
 * an IMEI, a device OAID or an ADID takes precedence.
 */
package com.beldano.sdk.ui.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldano.sdk.Constants;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

public class DeviceCodePresentTest extends SdkTestCase {

    private static void launch(String imei, String oaid, boolean random, String adid) {
        Constants.IMEI = imei;
        Constants.OAID = oaid;
        Constants.OAID_IS_RANDOM_CREATE = random;
        Constants.ADID = adid;
        DeviceCodePresent.createRandomOAId();
    }

    @Test
    public void aRandomOaidIsMadeOnceAndKeptWhenNoDeviceCodeExists() {
        launch("", "", false, "");
        String first = Constants.OAID;
        assertTrue(first, first.matches("awsdksdk-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertTrue(Constants.OAID_IS_RANDOM_CREATE);
        launch("", "", false, "");
        assertEquals(first, Constants.OAID);
        assertEquals(first, MMKVUtils.getRandomOaId());

        launch("866000000000001", "", false, "");
        assertEquals("", Constants.OAID);
        launch("", "device-oaid", false, "");
        assertEquals("device-oaid", Constants.OAID);
        // an ADID replaces a random OAID but not a device one
        launch("", first, true, "ad-1");
        assertEquals("ad-1", Constants.OAID);
        assertFalse(Constants.OAID_IS_RANDOM_CREATE);
        launch("", "device-oaid", false, "ad-1");
        assertEquals("device-oaid", Constants.OAID);
    }
}
