/*
 * Receives the game config value that the server holds for a requested key.
 */
package com.beldano.sdk.callback;

public interface GameConfigDataCallback {
    void onSuccessResult(String result);
}
