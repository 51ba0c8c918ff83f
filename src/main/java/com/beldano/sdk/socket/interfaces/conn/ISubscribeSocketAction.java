/*
 * Adds and removes listeners of a connection's socket events.
 */
package com.beldano.sdk.socket.interfaces.conn;

public interface ISubscribeSocketAction {
    void subscribeSocketAction(ISocketActionListener socketActionListener);

    void unSubscribeSocketAction(ISocketActionListener socketActionListener);
}
