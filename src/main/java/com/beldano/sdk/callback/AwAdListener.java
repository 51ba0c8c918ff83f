/*
 * Receives the rewarded-video ad results that XIAOMIAdPresent reports: ad SDK init, ad load, video
 * start, close and error, and the reward check.
 */
package com.beldano.sdk.callback;

public interface AwAdListener {
    void initSuccess();

    void initFailed(String errorMsg);

    void loadSuccess(int adType);

    void loadFailed(int adType, String errorCode);

    void onVideoStart(int adType);

    void onVideoClosed(int adType);

    void onVideoError(String errorMsg);

    void onRewardVerify();
}
