/*
 * The demo screen: game rows labelled from GameChannelConfig, choosing a game or a server, and
 * onNext swapping to the test buttons and starting the SDK.
 */
package com.eldarix.dddw.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.net.Api;
import com.beldano.sdk.ui.dialog.FirstStartDialog;
import com.beldano.sdk.ui.DialogManage;

import org.junit.Test;

import app.channel.GameChannelConfig;

/**
 * Each test calls startDemo first and then drives the screen only through its radio buttons and
 * the onNext handler, reading the results from static fields and the dialog registry.
 */
public class AwChannelXiaoMiMainActivityTest extends SdkTestCase {

    /**
     * Resolves the view id by name in the activity's own package at run time, so the tests look up
     * layout ids without referring to a generated R class.
     */
    private View view(String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    @Test
    public void gameRowsAreLabelledAndChoosingOneSelectsIt() {
        startDemo();
        assertEquals("开心合成", ((RadioButton) view("rb_game_0")).getText().toString());
        assertEquals("合并童话国", ((RadioButton) view("rb_game_1")).getText().toString());
        // No row has been checked yet, so the first game's id is already in gameAppId.
        assertEquals("APP_ID_PLACEHOLDER_1", AwChannelXiaoMiMainActivity.gameAppId);

        ((RadioButton) view("rb_game_1")).setChecked(true);
        // The asserts come straight after setChecked, with no idle, so the change listener must
        // copy entries 1, 2 and 3 of secondChannelInfo (app id, app key, channel id) at once.
        assertEquals(GameChannelConfig.secondChannelInfo[1], AwChannelXiaoMiMainActivity.gameAppId);
        assertEquals(GameChannelConfig.secondChannelInfo[2], AwChannelXiaoMiMainActivity.gameAppKey);
        assertEquals(GameChannelConfig.secondChannelInfo[3], ChannelManage.channelId);
    }

    @Test
    public void serverRadioSetsTheApiAddresses() {
        startDemo();
        ((RadioButton) view("rb_test")).setChecked(true);
        assertEquals("http://user-test.example", Api.API_SDK_CONFIG);
        assertEquals("http://pay-test.example", Api.PAY_URL);
        ((RadioButton) view("rb_release")).setChecked(true);
        assertEquals("https://user.example", Api.API_SDK_CONFIG);
        assertEquals("https://pay.example", Api.PAY_URL);
    }

    @Test
    public void onNextShowsTheTestButtonsAndStartsTheSdk() {
        startDemo();
        // A null view is passed to onNext, so the handler must not read its argument.
        activity.onNext(null);
        idle(1);
        assertEquals(View.GONE, view("select_layout").getVisibility());
        assertEquals(View.VISIBLE, view("testScrollView").getVisibility());
        // No game row was chosen, so the toast names the first game.
        assertEquals("当前选择游戏：开心合成", lastToast());
        assertEquals("APP_ID_PLACEHOLDER_1", Constants.APP_ID);
        // Exactly one dialog is registered after start, the first-start dialog, and it is showing.
        assertEquals(1, DialogManage.getAllDialog().size());
        assertEquals(FirstStartDialog.class.getName(), DialogManage.getAllDialog().get(0).className);
        assertTrue(topDialog().isShowing());
    }
}
