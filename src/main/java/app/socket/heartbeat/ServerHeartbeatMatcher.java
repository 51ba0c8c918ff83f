/*
 * Decides whether a received socket packet is a server heartbeat by reading its header's first two
 * bytes as a short.
 */
package app.socket.heartbeat;

import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.socket.connection.heartbeat.HeartManager;

import java.nio.ByteBuffer;

/**
 * 服务端心跳包识别：数据包头部开头的 short 值为 100 视为心跳。
 */
public final class ServerHeartbeatMatcher implements HeartManager.HeartbeatListener {

    /** 服务端心跳类型值。 */
    private static final short SERVER_HEARTBEAT_CMD = 100;

    public static final ServerHeartbeatMatcher INSTANCE = new ServerHeartbeatMatcher();

    @Override
    public boolean isServerHeartbeat(SocketReadData msg) {
        // ByteBuffer defaults to big-endian, so header bytes 0x00 0x64 give 100 and match; a
        // header shorter than two bytes throws BufferUnderflowException.
        short type = ByteBuffer.wrap(msg.getHeaderData()).getShort();
        return type == SERVER_HEARTBEAT_CMD;
    }
}
