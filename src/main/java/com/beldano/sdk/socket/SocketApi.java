/*
 * Entry point of the socket layer: holds the server host (switchable by Api.init and by tests),
 * the options and the single connection. createConnection subscribes a SocketActionListener, so
 * SocketHelper.isConnected follows the socket and stored reports are resent on every connect,
 * then starts connecting.
 */
package com.beldano.sdk.socket;

import android.content.Context;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.socket.config.SocketOptions;
import com.beldano.sdk.socket.connection.ConnectionManagerImpl;
import com.beldano.sdk.socket.connection.heartbeat.HeartManager;
import com.beldano.sdk.socket.interfaces.conn.IConnectionManager;
import com.beldano.sdk.socket.interfaces.conn.SocketActionListener;

public class SocketApi {
    public static String SOCKET_HOST = "socketcn-sdk.sdkvendor.example";

    private static final SocketApi INSTANCE = new SocketApi();

    private SocketOptions socketOptions;
    /**
     * Volatile so that upBytes and startHeartBeat on other threads see the manager that
     * createConnection sets and destroyConnection clears.
     */
    private volatile IConnectionManager connectionManager;

    public static SocketApi getInstance() {
        return INSTANCE;
    }

    /**
     * Must be called before createConnection, because the ConnectionManagerImpl constructor reads
     * the heartbeat period from these options at once.
     */
    public SocketApi options(SocketOptions socketOptions) {
        this.socketOptions = socketOptions;
        return this;
    }

    public void createConnection(Context context) {
        IConnectionManager manager = new ConnectionManagerImpl(socketOptions);
        // Subscribed before connect is queued, so even the first connect success reaches this
        // listener.
        manager.subscribeSocketAction(new SocketActionListener() {
            @Override
            public void onSocketConnSuccess(SocketAddress socketAddress) {
                super.onSocketConnSuccess(socketAddress);
                // Runs on every successful connect, reconnects included, after the base listener's
                // handling, so stored reports are resent once the socket is up.
                SocketHelper.checkLocalReport();
            }
        });
        connectionManager = manager;
        manager.connect();
    }

    public IConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public void upBytes(byte[] bytes) {
        // Read once into a local so that a concurrent destroyConnection cannot null it between the
        // check and the call; with no connection the bytes are dropped.
        IConnectionManager manager = connectionManager;
        if (manager != null) {
            manager.upBytes(bytes);
        }
    }

    public void startHeartBeat(byte[] heartBytes, HeartManager.HeartbeatListener listener) {
        IConnectionManager manager = connectionManager;
        if (manager != null) {
            manager.getHeartManager().startHeartbeat(heartBytes, listener);
        }
    }

    public void destroyConnection() {
        IConnectionManager manager = connectionManager;
        // Cleared before destroy so that sends arriving meanwhile are dropped here instead of
        // reaching a manager that is shutting down.
        connectionManager = null;
        if (manager != null) {
            manager.destroy();
        }
    }
}
