/*
 * Receives the server's answer to a prop exchange request, as the raw reply text.
 */
package com.beldano.sdk.callback;

public interface ExchangeGamePropCallback {
    void onSuccessResult(String result);
}
