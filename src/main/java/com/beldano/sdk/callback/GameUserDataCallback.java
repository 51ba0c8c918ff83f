/*
 * Receives the user game data that the server holds for the logged-in account.
 */
package com.beldano.sdk.callback;

public interface GameUserDataCallback {
    void onSuccessResult(String result);
}
