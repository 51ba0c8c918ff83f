/*
 * Receives the server's online flag for the logged-in user, or the failure message.
 */
package com.beldano.sdk.callback;

public interface UserOnlineStatusListener {
    void onSuccess(int isOnline);

    void onFail(String msg);
}
