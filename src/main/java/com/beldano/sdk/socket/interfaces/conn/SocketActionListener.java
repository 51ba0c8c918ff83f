/*
 * Default socket event listener that mirrors connection state into the shared
 * SocketHelper.isConnected flag, true on connect and false on failure or disconnect, and logs each
 * received frame.
 */
package com.beldano.sdk.socket.interfaces.conn;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.SocketUtils;

public class SocketActionListener implements ISocketActionListener {
    /**
     * Subclasses that override these callbacks must call super, or the shared flag stops tracking
     * the socket.
     */
    @Override
    public void onSocketConnSuccess(SocketAddress socketAddress) {
        SocketHelper.isConnected = true;
    }

    @Override
    public void onSocketConnFail(SocketAddress socketAddress, boolean isNeedReconnect) {
        SocketHelper.isConnected = false;
    }

    @Override
    public void onSocketDisconnect(SocketAddress socketAddress, boolean isNeedReconnect) {
        SocketHelper.isConnected = false;
    }

    @Override
    public void onSocketResponse(SocketAddress socketAddress, SocketReadData socketReadData) {
        // Logs the raw frame bytes in protocol form under the aw_socket tag. Received data is not
        // handled any further here.
        LogTool.v("aw_socket", "收到数据-->" + SocketUtils.protocolByteToLog(socketReadData.getOriginDataBytes()));
    }
}
