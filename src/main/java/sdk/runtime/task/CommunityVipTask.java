/*
 * Hands the community VIP info to the game's CommunityVipCallback.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.CommunityVipCallback;

/**
 * Carries one VIP info string. When run, it passes that string to the CommunityVipCallback held in
 * AwSDK at that moment, and skips the call when none is registered.
 */
public final class CommunityVipTask implements Runnable {

    public final String vipInfo;

    public CommunityVipTask(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    @Override
    public void run() {
        CommunityVipCallback callback = AwSDK.communityVipCallback;
        if (callback != null) {
            callback.onResult(vipInfo);
        }
    }
}
