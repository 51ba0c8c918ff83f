/*
 * Reconnection the connection uses: when a connect fails or the socket drops and a reconnect is
 * wanted, it connects again RECONNECT_DELAY ms later, unless it has been detached meanwhile.
 */
package com.beldano.sdk.socket.connection.reconnect;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MainLooper;

public class DefaultReConnection extends AbsReconnection {
    private static final long RECONNECT_DELAY = 3000;

    private volatile boolean reconnecting;

    @Override
    public void onSocketConnFail(SocketAddress socketAddress, boolean isNeedReconnect) {
        super.onSocketConnFail(socketAddress, isNeedReconnect);
        if (isNeedReconnect) reconnectDelayed();
    }

    @Override
    public void onSocketDisconnect(SocketAddress socketAddress, boolean isNeedReconnect) {
        super.onSocketDisconnect(socketAddress, isNeedReconnect);
        if (isNeedReconnect) reconnectDelayed();
    }

    @Override
    public void onSocketResponse(SocketAddress socketAddress, SocketReadData socketReadData) {
        // Frames are logged by the listener that SocketApi subscribes; nothing to do here.
    }

    @Override
    public boolean isReconnecting() {
        return reconnecting;
    }

    private synchronized void reconnectDelayed() {
        if (isDetach || reconnecting) {
            return;
        }
        reconnecting = true;
        LogTool.w("aw_socket", RECONNECT_DELAY + "ms 后重连");
        MainLooper.getInstance().postDelayed(() -> {
            reconnecting = false;
            if (!isDetach) {
                connectionManager.connect();
            }
        }, RECONNECT_DELAY);
    }
}
