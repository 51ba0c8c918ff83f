/*
 * Receives the community VIP info of the logged-in user, as JSON.
 */
package com.beldano.sdk.callback;

public interface CommunityVipCallback {
    void onResult(String vipInfo);
}
