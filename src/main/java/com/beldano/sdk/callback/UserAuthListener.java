/*
 * Receives the real-name state of the logged-in user.
 */
package com.beldano.sdk.callback;

public interface UserAuthListener {
    void isAuth(int isAdult, int ageScope, int ageState, String reason);
}
