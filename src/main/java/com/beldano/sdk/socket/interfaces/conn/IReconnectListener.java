/*
 * A reconnection handler bound to one connection manager between attach and detach.
 */
package com.beldano.sdk.socket.interfaces.conn;

public interface IReconnectListener {
    void attach(IConnectionManager manager);

    void detach();
}
