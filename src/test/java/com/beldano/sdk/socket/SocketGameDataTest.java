/*
 * Game data over the socket from the demo's start (config and user data saved then read back,
 * prop exchange), server pushes, the calls that log out without a login, and the frame rules.
 */
package com.beldano.sdk.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.SocketMessageEnums;
import com.beldano.sdk.bean.SocketMessageLengthProtocol;
import com.beldano.sdk.bean.SocketMessageProtocol;
import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.callback.LoginListener;
import com.beldano.sdk.callback.SaveUserGameDataCallback;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.SocketUtils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.LocalBackend;

public class SocketGameDataTest extends SdkTestCase {

    private final AtomicReference<String> result = new AtomicReference<>();

    private String awaitResult(String what) {
        await(what, () -> result.get() != null);
        return result.getAndSet(null);
    }

    private static String zip(String text) {
        return Base64.encodeToString(SocketUtils.toGZip(text.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    private void saveUserData(String data) {
        AwSDK.getInstance().saveUserGameData(data, new SaveUserGameDataCallback() {
            @Override
            public void onSuccess(String respData) {
                result.set(respData);
            }

            @Override
            public void onFailed(String errMsg) {
            }
        });
    }

    @Test
    public void gameDataRoundTripsPushesAndLoggedOutCalls() {
        startAndLogin();
        activity.saveGameConfigData(null);
        AwSDK.getInstance().getGameConfigData("abc_key", result::set);
        assertEquals("abc_value", awaitResult("game config"));

        // user data comes back as JSON whether it was saved plain, zipped once or zipped twice
        activity.saveUserGameData(null);
        AwSDK.getInstance().getUserGameData(result::set);
        String json = awaitResult("user data");
        assertTrue(json.startsWith("{\"empty\":false,\"params\":{\"role_name\":\"263163\""));
        for (String saved : Arrays.asList(zip(json), zip(zip(json)))) {
            saveUserData(saved);
            assertTrue(awaitResult("save reply").contains("200"));
            AwSDK.getInstance().getUserGameData(result::set);
            assertEquals(json, awaitResult("zipped user data"));
        }

        AwSDK.getInstance().exchangeGameProp("role_1", "server_1", result::set);
        assertTrue(awaitResult("prop").matches("\\{\"prop_code\":\"[0-9A-F]{8}\"}"));

        // a 0xD3 push hands props to the game
        AwSDK.getInstance().setGameIssuedCallback(result::set);
        backend.push(0xD3, "{\"props\":[{\"id\":7,\"num\":2}]}");
        assertEquals("{\"props\":[{\"id\":7,\"num\":2}]}", awaitResult("issued props"));
        // 0xD4 toasts and logs out (the channel login then starts again); until that login
        // is back (the main looper stands still here) these calls log out instead of sending
        AtomicInteger logouts = new AtomicInteger();
        AwSDK.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(LoginResultBean.DataBean data) {
            }

            @Override
            public void onLogout(int code) {
                logouts.incrementAndGet();
            }
        });
        int sent = backend.socketFrames().size();
        backend.push(0xD4, "{}");
        long end = System.currentTimeMillis() + 5000;
        while (!Kits.Empty.check(MMKVUtils.getToken()) && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertFalse(isLogged());
        AwSDK.getInstance().getUserGameData(result::set);
        saveUserData("{}");
        AwSDK.getInstance().exchangeGameProp("role_1", "server_1", result::set);
        idle(2);
        assertEquals("您的账号因为违规操作，已被管理员强制下线", lastToast());
        assertEquals(4, logouts.get());
        for (LocalBackend.SocketFrame frame : backend.socketFrames().subList(sent, backend.socketFrames().size())) {
            assertFalse(frame.cmd == 204 || frame.cmd == 205 || frame.cmd == 210);
        }
    }

    @Test
    public void framesFollowTheHeaderFlags() {
        // header byte 0x12 (and 0x11) gzips the body, 0 leaves it plain; the length field is the
        // sent body's length and the reader protocol finds it there
        for (int header : new int[]{0x12, 0x11, 0}) {
            SocketMessageProtocol message = new SocketMessageEnums.GameReportMsg(header, 77, "{\"a\":\"道具\"}");
            byte[] frame = message.pack();
            byte[] head = Arrays.copyOf(frame, new SocketMessageLengthProtocol().getHeaderLength());
            byte[] body = Arrays.copyOfRange(frame, 14, frame.length);
            assertEquals(body.length, new SocketMessageLengthProtocol().getBodyLength(head));
            assertEquals(header == 0, Arrays.equals(message.getBody(), body));
            assertEquals(77, new MsgIdFactoryImpl().getMsgId(new SocketReadData(head, body)));
            SocketMessageProtocol parsed = SocketUtils.parseMsgProtocol(frame);
            assertEquals(message.cmd, parsed.cmd);
            assertArrayEquals(message.getBody(), parsed.getBody());
        }
        assertEquals(14, new SocketMessageEnums.HeartBeatMsg().pack().length);
    }
}
