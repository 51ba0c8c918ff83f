/*
 * Socket reports from the demo's start: what login sends (token check, role report, the one-time
 * active report), game and ad reports kept in storage until answered, and the connection that
 * heartbeats keep up and that comes back after the server drops it.
 */
package com.beldano.sdk.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.beldano.sdk.AwSDK;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.bean.SocketMessageProtocol;
import com.beldano.sdk.socket.interfaces.conn.SocketActionListener;
import com.beldano.sdk.ui.present.SDKConfigPresent;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.LocalBackend.SocketFrame;

public class SocketReportTest extends SdkTestCase {

    private List<SocketFrame> frames(int cmd) {
        List<SocketFrame> list = backend.socketFrames();
        list.removeIf(f -> f.cmd != cmd);
        return list;
    }

    @Test
    public void reportsAreSentOnceAnsweredAndResentAfterADrop() {
        startAndLogin();
        // login: token check, role report (the config asks for it), active report once answered
        await("login reports", () -> frames(201).size() == 1 && frames(202).size() == 1 && frames(208).size() == 1);
        assertEquals(MMKVUtils.getToken(), JSON.parseObject(frames(201).get(0).body).getString("token"));
        await("active report answered", () -> !MMKVUtils.isNeedActiveReport());
        SocketHelper.activeReport();
        SDKConfigPresent.IS_ROLE_REPORT = false;
        SocketHelper.loginSuccessReport();
        idle(3);
        assertEquals(2, frames(201).size());
        assertEquals(1, frames(202).size());
        assertEquals(1, frames(208).size());

        // heartbeats are answered, so the connection stays up past MAX_LOSE_TIMES beats
        AtomicInteger drops = new AtomicInteger();
        SocketApi.getInstance().getConnectionManager().subscribeSocketAction(new SocketActionListener() {
            @Override
            public void onSocketDisconnect(SocketAddress socketAddress, boolean isNeedReconnect) {
                super.onSocketDisconnect(socketAddress, isNeedReconnect);
                drops.incrementAndGet();
            }
        });
        int beats = frames(100).size();
        idle(41);
        assertTrue(frames(100).size() >= beats + 4);
        assertEquals(0, drops.get());

        // a report made while the server has dropped us stays stored, goes out on reconnect and
        // is deleted when answered
        backend.dropSocketClients();
        await("drop seen", () -> !SocketHelper.isConnected);
        activity.gameReport(null);
        List<SocketMessageProtocol> stored = MMKVUtils.getSocketDataList();
        assertEquals(1, stored.size());
        int msgId = stored.get(0).getMsgId();
        await("reconnected, resent and answered", () -> SocketHelper.isConnected && Kits.Empty.check(MMKVUtils.getSocketDataList()));
        assertEquals(1, drops.get());
        SocketFrame resent = frames(202).get(1);
        assertEquals(msgId, resent.msgId);
        assertTrue(resent.body.contains("李元芳"));

        // a custom report becomes a stored event instead
        GameReportData custom = new GameReportData();
        custom.reportType = "custom";
        custom.ext = "{\"event_name\":\"boss_kill\",\"event_properties\":{\"boss\":\"dragon\"}}";
        AwSDK.getInstance().gameReport(custom);
        assertTrue(FastJsonUtils.toJson(MMKVUtils.getLocalEventList()).contains("boss_kill"));

        // ad reports go out only while the config says the client reports ads
        activity.adReport(null);
        await("ad report answered", () -> frames(203).size() == 1 && Kits.Empty.check(MMKVUtils.getSocketDataList()));
        SDKConfigPresent.IS_CLIENT_AD_REPORT = false;
        activity.adReport(null);
        idle(2);
        assertEquals(1, frames(203).size());
        assertEquals(2, frames(202).size());
    }
}
