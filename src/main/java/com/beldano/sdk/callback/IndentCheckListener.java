/*
 * Told when the server accepts an order check.
 */
package com.beldano.sdk.callback;

public interface IndentCheckListener {
    void onSuccess();
}
