/*
 * The SDK config after the privacy agree: the reply applied, cached and followed by the start-up;
 * a second launch through DelayedInitTask; the regain dialog, the cache fallback, an empty
 * real-name strategy, and the emulator refusal that ends the process.
 */
package com.beldano.sdk.ui.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldano.sdk.Constants;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.bean.SdkConfigBean.DataBean;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.util.MMKVUtils;
import com.eldarix.dddw.mi.AwChannelXiaoMiMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;

public class SDKConfigPresentTest extends SdkTestCase {

    @Before
    public void freshStart() {
        newProcess();
    }

    @After
    public void restoreBackend() {
        backend.failingPaths.clear();
        // "channel" is the real-name strategy the passing config replies carry, as in
        // aLinkWithoutKeyIsPassedOverAndTheRestApplied.
        backend.nameAuthStrategy = "channel";
    }

    /**
     * This waits a second after onNext so the privacy dialog is up before tv_agree is tapped. Per
     * the file comment, the agree sends the config request.
     */
    private void agree() {
        startDemo();
        activity.onNext(null);
        idle(1);
        click("tv_agree");
    }

    @Test
    public void agreeAppliesAndCachesTheConfigThenStartsUpAndASecondLaunchNeedsNoDialog() {
        startAndLogin();
        String base = backend.baseUrl();
        assertEquals(base + "/", Api.API_BASE_URL_PHP);
        assertEquals(base + "/api/v3/event", Api.EVENT_URL_V3);
        // the config host and the PHP host keep a service each
        assertNotSame(Api.getSDKConfigService(), Api.getApiService());
        assertTrue(Constants.PRIVACY_URL.startsWith(base + "/v19/Privacy?app_id=" + Constants.APP_ID));
        // The ad ids are keyed by scene name, with the app id in the id.
        assertEquals("reward_" + Constants.APP_ID, Constants.CONFIG_AD_IDS.get("default"));
        assertEquals(3, SingleGamePresent.noNetworkLimitTime);
        assertTrue(SDKConfigPresent.IS_ROLE_REPORT && SDKConfigPresent.IS_NO_NETWORK && LoginPresent.isFastLogin);
        assertEquals("game" + Constants.APP_ID, MMKVUtils.getSdkConfig().dc.alias);
        // the start-up: socket, OAID to the game, start-up event, SDK ready, then the channel login
        await("socket", () -> SocketHelper.isConnected);
        assertFalse(activity.oaid.isEmpty());
        assertFalse(MMKVUtils.isNeedFirstStartReport());
        assertTrue(LoginPresent.SDK_IS_READY);

        // API_BASE_URL_PHP is blanked so that the check at the end can only pass if the second
        // launch applied a config again.
        newProcess();
        Api.API_BASE_URL_PHP = "";
        AwChannelXiaoMiMainActivity second = Robolectric.buildActivity(AwChannelXiaoMiMainActivity.class).setup().get();
        second.onNext(null);
        idle(1);
        assertNotEquals("FirstStartDialog", topDialogName());
        // Right after onNext the config has not come back yet. The flag turns true only when the
        // second launch's login arrives.
        assertFalse(SDKConfigPresent.sdkConfigResult);
        await("login of the second launch", () -> second.loginData != null);
        assertTrue(SDKConfigPresent.sdkConfigResult);
        assertEquals(base + "/", Api.API_BASE_URL_PHP);
    }

    @Test
    public void aLinkWithoutKeyIsPassedOverAndTheRestApplied() {
        startDemo();
        DataBean config = new DataBean();
        config.name_auth = new DataBean.NameAuthBean();
        config.name_auth.name_auth_strategy = "channel";
        DataBean.LinkBean noKey = new DataBean.LinkBean();
        noKey.url = "http://127.0.0.1/v19/Other";
        config.link = Arrays.asList(noKey);
        config.domain = new DataBean.DomainBean();
        config.domain.API_BASE_URL_PHP = "http://127.0.0.1/php/";
        // The link with a url but no key is skipped, and the domain is still applied, so the PHP
        // url is set and the result flag raised.
        SDKConfigPresent.handleSdkConfigSuccess(config);
        assertEquals("http://127.0.0.1/php/", Api.API_BASE_URL_PHP);
        assertTrue(SDKConfigPresent.sdkConfigResult);
    }

    @Test
    public void failureOffersRetryWithoutCacheAndFallsBackToTheCache() {
        backend.failingPaths.add("App/v44/config");
        agree();
        await("regain dialog", () -> "RegainSdkConfigDialog".equals(topDialogName()));
        // With the request failing and nothing cached, the regain dialog is shown and no config is
        // stored.
        assertNull(MMKVUtils.getSdkConfig());

        backend.failingPaths.clear();
        // The retry succeeds, closes the dialog and caches the config.
        click("tv_regain");
        await("config", () -> SDKConfigPresent.sdkConfigResult);
        idle(0.5);
        assertNotEquals("RegainSdkConfigDialog", topDialogName());
        assertNotNull(MMKVUtils.getSdkConfig());

        backend.failingPaths.add("App/v44/config");
        SDKConfigPresent.sdkConfigResult = false;
        Api.API_BASE_URL_PHP = "";
        // Now a cache exists, so a failed request falls back to it. The flag turns true and the
        // PHP url comes back from the cache with no regain dialog.
        SDKConfigPresent.getSdkConfig(false, null);
        await("cached config", () -> SDKConfigPresent.sdkConfigResult);
        assertEquals(backend.baseUrl() + "/", Api.API_BASE_URL_PHP);
        idle(0.5);
        assertNotEquals("RegainSdkConfigDialog", topDialogName());
    }

    @Test
    public void replyWithoutRealNameStrategyOffersRetry() {
        // An empty strategy counts as a failed reply: the regain dialog shows, nothing is cached
        // and the flag stays false.
        backend.nameAuthStrategy = "";
        agree();
        await("regain dialog", () -> "RegainSdkConfigDialog".equals(topDialogName()));
        assertNull(MMKVUtils.getSdkConfig());
        assertFalse(SDKConfigPresent.sdkConfigResult);
    }

    @Test
    public void emulatorIsRefusedAndTheProcessEnds() {
        // A "generic" build fingerprint marks the device as an emulator. About 3.5 seconds after
        // the refusal toast, the process ends, which the harness raises as ProcessEnded.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        agree();
        await("refusal", () -> "检测到模拟器，禁止进入游戏".equals(lastToast()));
        try {
            idle(3.5);
            fail("the process should have ended");
        } catch (ProcessEnded expected) {
            assertNull(MMKVUtils.getSdkConfig());
        }
    }
}
