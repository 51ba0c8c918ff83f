/*
 * Receives the props that the server pushes to the game, as the raw push body.
 */
package com.beldano.sdk.callback;

public interface GameIssuedCallback {
    void onResult(String data);
}
