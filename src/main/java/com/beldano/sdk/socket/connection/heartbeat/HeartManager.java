/*
 * Sends the heartbeat frame every heartbeatFreq ms (timed on the main looper, like the
 * reconnection) while the connection is up. Its HeartbeatListener tells which received frames are
 * the server's heartbeat replies; those frames stop here. After MAX_LOSE_TIMES heartbeats in a row
 * without a reply the connection is dropped and reconnected.
 */
package com.beldano.sdk.socket.connection.heartbeat;

import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.socket.interfaces.conn.IConnectionManager;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MainLooper;

public class HeartManager {
    private static final int MAX_LOSE_TIMES = 3;

    private final IConnectionManager connectionManager;
    private final long heartbeatFreq;
    private volatile HeartbeatListener heartbeatListener;
    private volatile int loseTimes;
    private byte[] heartBytes;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            MainLooper.getInstance().postDelayed(this, heartbeatFreq);
            if (!connectionManager.isConnected()) {
                loseTimes = 0;
                return;
            }
            if (loseTimes++ >= MAX_LOSE_TIMES) {
                LogTool.w("aw_socket", "心跳无响应，断开重连");
                loseTimes = 0;
                connectionManager.disconnect(true);
                return;
            }
            connectionManager.upBytes(heartBytes);
        }
    };

    public HeartManager(IConnectionManager connectionManager, long heartbeatFreq) {
        this.connectionManager = connectionManager;
        this.heartbeatFreq = heartbeatFreq;
    }

    public void startHeartbeat(byte[] heartBytes, HeartbeatListener listener) {
        stopHeartbeat();
        this.heartBytes = heartBytes;
        heartbeatListener = listener;
        MainLooper.getInstance().postDelayed(beat, heartbeatFreq);
    }

    public void stopHeartbeat() {
        MainLooper.getInstance().removeCallbacks(beat);
    }

    /**
     * @return 是否为服务端心跳回包（已处理，不再分发）
     */
    public boolean onReceive(SocketReadData socketReadData) {
        HeartbeatListener listener = heartbeatListener;
        if (listener == null || !listener.isServerHeartbeat(socketReadData)) {
            return false;
        }
        loseTimes = 0;
        return true;
    }

    public interface HeartbeatListener {
        boolean isServerHeartbeat(SocketReadData msg);
    }
}
