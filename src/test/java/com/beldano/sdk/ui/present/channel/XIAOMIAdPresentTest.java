/*
 * showAd from the demo: the ad id comes from the config's channel_ad for the scene, the ad plays to
 * the game's AwAdListener and the show is reported over the socket with the place and ext it was
 * loaded with, also when a preloaded ad is played; each missing piece reports its load failure.
 */
package com.beldano.sdk.ui.present.channel;

import static org.junit.Assert.assertEquals;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.Constants;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.callback.AwAdListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class XIAOMIAdPresentTest extends SdkTestCase {

    private final List<String> heard = new ArrayList<>();

    @Test
    public void showAdPlaysTheSceneAdAndReportsItOrSaysWhyNot() {
        startAndLogin();
        AwSDK.getInstance().setAwAdListener(new AwAdListener() {
            public void initSuccess() {
            }

            public void initFailed(String errorMsg) {
            }

            public void loadSuccess(int adType) {
                heard.add("load");
            }

            public void loadFailed(int adType, String errorCode) {
                heard.add("failed " + errorCode);
            }

            public void onVideoStart(int adType) {
                heard.add("start");
            }

            public void onVideoClosed(int adType) {
                heard.add("close");
            }

            public void onVideoError(String errorMsg) {
                heard.add("error " + errorMsg);
            }

            public void onRewardVerify() {
                heard.add("reward");
            }
        });
        String adId = Constants.CONFIG_AD_IDS.get("default");
        activity.showAd(null);
        idle(0.2);
        assertEquals(Arrays.asList("load", "start", "reward", "close"), heard);
        await("the ad report", () -> backend.socketFrames().stream()
                .anyMatch(f -> f.cmd == 203 && f.body.contains(adId) && f.body.contains("show")));

        // The report carries the place and ext the ad was loaded with, played at once or after a preload.
        AwSDK.getInstance().showAd(activity, "default", "1", "place_a", "ext_a");
        idle(0.2);
        XIAOMIAdPresent.loadAd(activity, "default", "1", true, "place_b", "ext_b");
        idle(0.2);
        XIAOMIAdPresent.loadAd(activity, "default", "1", false, "", "");
        idle(0.2);
        for (String loaded : new String[]{"_a", "_b"}) {
            await("the report with place" + loaded, () -> backend.socketFrames().stream().anyMatch(f -> f.cmd == 203
                    && f.body.contains(adId) && f.body.contains("place" + loaded) && f.body.contains("ext" + loaded)));
        }

        heard.clear();
        AwSDK.getInstance().showAd(activity, "", "1", "", "");
        AwSDK.getInstance().showAd(activity, "level_end", "1", "", "");
        HashMap<String, String> adIds = Constants.CONFIG_AD_IDS;
        Constants.CONFIG_AD_IDS = null;
        activity.showAd(null);
        Constants.CONFIG_AD_IDS = adIds;
        idle(0.2);
        assertEquals(Arrays.asList("failed 场景id不能为空", "failed 服务端未配置该广告id", "failed 未获取到广告id配置"), heard);
    }
}
