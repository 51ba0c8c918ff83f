/*
 * One socket connection: connect, disconnect (with or without a later reconnect), its state, its
 * heartbeat, sending and event subscription; destroy ends it for good.
 */
package com.beldano.sdk.socket.interfaces.conn;

import com.beldano.sdk.socket.connection.heartbeat.HeartManager;

public interface IConnectionManager extends ISend, ISubscribeSocketAction {
    void connect();

    void disconnect(boolean isNeedReconnect);

    boolean isConnected();

    HeartManager getHeartManager();

    void destroy();
}
