/*
 * Told how saving the user game data on the server went.
 */
package com.beldano.sdk.callback;

public interface SaveUserGameDataCallback {
    void onSuccess(String respData);

    void onFailed(String errMsg);
}
