/*
 * Base for reconnection handlers that subscribe themselves to a connection manager's socket events
 * on attach and unsubscribe on detach. They inherit the connected-flag updates of
 * SocketActionListener, and subclasses report through isReconnecting.
 */
package com.beldano.sdk.socket.connection.reconnect;

import com.beldano.sdk.socket.interfaces.conn.IConnectionManager;
import com.beldano.sdk.socket.interfaces.conn.IReconnectListener;
import com.beldano.sdk.socket.interfaces.conn.ISubscribeSocketAction;
import com.beldano.sdk.socket.interfaces.conn.SocketActionListener;

/**
 * description: 客户端断开重连代理
 */
public abstract class AbsReconnection extends SocketActionListener implements IReconnectListener {
    public boolean isDetach;
    public IConnectionManager connectionManager;

    @Override
    public synchronized void attach(IConnectionManager manager) {
        // isDetach starts false, so even the first attach runs detach. That call skips
        // unsubscribing because connectionManager is still null, and later attaches leave the
        // previous manager before binding the new one.
        if (!isDetach) {
            detach();
        }
        isDetach = false;
        connectionManager = manager;
        connectionManager.subscribeSocketAction(this);
    }

    @Override
    public synchronized void detach() {
        isDetach = true;
        ISubscribeSocketAction manager = connectionManager;
        if (manager != null) manager.unSubscribeSocketAction(this);
    }

    public abstract boolean isReconnecting();
}
