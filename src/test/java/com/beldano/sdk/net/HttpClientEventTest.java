/*
 * HttpClient's data-center upload after login: stored V2 and V3 events are posted every 3 s with
 * the sign the stand-in checks, cleared only after a 200, and posted once while a slow upload runs.
 */
package com.beldano.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.ui.present.EventDataV2Present;
import com.beldano.sdk.ui.present.EventDataV3Present;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import org.junit.Test;

import java.util.List;

public class HttpClientEventTest extends SdkTestCase {

    private static boolean sent(List<String> bodies, String event) {
        return bodies.stream().anyMatch(body -> body.contains(event));
    }

    private static boolean stored(Object localEvents, String event) {
        return String.valueOf(FastJsonUtils.toJson(localEvents)).contains(event);
    }

    @Test
    public void storedEventsArePostedAndClearedOnlyAfterA200() {
        startAndLogin();
        backend.failingPaths.add("api/v1/event");
        MMKVUtils.saveEventData("hb_test_event");
        // Both uploads run in the same round, V2 first.
        await("V3 upload", () -> sent(backend.eventsV3, "hb_test_event"));
        assertFalse(sent(backend.eventsV2, "hb_test_event"));
        assertTrue(stored(EventDataV2Present.getLocalEventList(), "hb_test_event"));
        await("V3 cleared", () -> !stored(EventDataV3Present.getLocalEventList(), "hb_test_event"));

        backend.failingPaths.remove("api/v1/event");
        await("V2 upload", () -> sent(backend.eventsV2, "hb_test_event"));
        await("V2 cleared", () -> !stored(EventDataV2Present.getLocalEventList(), "hb_test_event"));

        backend.eventReplyMillis = 4000;
        MMKVUtils.saveEventData("slow_event");
        // the next round comes 3 s after the hand-off, while the V2 upload still waits
        await("slow V3 upload", () -> sent(backend.eventsV3, "slow_event"));
        backend.eventReplyMillis = 0;
        assertEquals(1, backend.eventsV2.stream().filter(body -> body.contains("slow_event")).count());
    }
}
