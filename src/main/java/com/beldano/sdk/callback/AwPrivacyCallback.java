/*
 * Told whether the player agreed to the privacy agreement.
 */
package com.beldano.sdk.callback;

public interface AwPrivacyCallback {
    void onResult(boolean isAgree);
}
