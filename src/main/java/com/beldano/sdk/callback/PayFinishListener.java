/*
 * Told when a payment flow has ended, whatever its result.
 */
package com.beldano.sdk.callback;

public interface PayFinishListener {
    void onFinish();
}
