/*
 * Receives the device codes once the SDK has them: the OAID, and the IMEIs, which a game may
 * leave unhandled.
 */
package com.beldano.sdk.callback;

public interface DeviceCodeCallback {
    void onResultOAId(String oaId);

    default void onResultIMEI(String imei, String imei2) {
    }
}
