/*
 * Configures and opens the SDK's single socket connection through SocketApi, using
 * SocketApi.SOCKET_HOST on port 8041, ids from MsgIdFactoryImpl, a length-based reader protocol
 * and a heartbeat frequency of 10000. startHeartbeat then registers a packed heartbeat message,
 * with ServerHeartbeatMatcher to recognize the server's heartbeat replies. SocketHelper.init calls
 * init first, then startHeartbeat.
 */
package com.beldano.sdk.socket;

import android.content.Context;

import androidx.annotation.NonNull;

import app.socket.heartbeat.ServerHeartbeatMatcher;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.bean.SocketMessageEnums;
import com.beldano.sdk.bean.SocketMessageLengthProtocol;
import com.beldano.sdk.socket.config.SocketOptions;

public class SocketImpl {

    public static void init(@NonNull Context context) {
        SocketOptions socketOptions = new SocketOptions.Builder()
                .setSocketAddress(new SocketAddress(SocketApi.SOCKET_HOST, 8041))
                .setMsgIDFactory(new MsgIdFactoryImpl())
                .setReaderProtocol(new SocketMessageLengthProtocol())
                .setHeartbeatFreq(10000)
                .build();

        SocketApi.getInstance()
                .options(socketOptions)
                .createConnection(context);
    }

    public static void startHeartbeat() {
        SocketMessageEnums.HeartBeatMsg heartBeatMsg = new SocketMessageEnums.HeartBeatMsg();
        SocketApi.getInstance()
                .startHeartBeat(heartBeatMsg.pack(), ServerHeartbeatMatcher.INSTANCE);
    }
}
