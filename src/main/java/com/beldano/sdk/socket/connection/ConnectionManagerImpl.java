/*
 * The SDK's socket connection over a blocking java.net.Socket. Connecting and writing run on one
 * single-thread executor, so writes keep their order and wait for a connect in progress; a reader
 * thread per socket splits the stream into frames with the options' reader protocol. Each frame
 * goes to the subscribed listeners, then to the heartbeat, then to the SimpleCallBack registered
 * for its msgId, and otherwise to SocketHelper.handleServerPush.
 * Listeners and callbacks run on the executor or reader thread.
 */
package com.beldano.sdk.socket.connection;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.bean.SocketMessageProtocol;
import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.socket.SocketHelper;
import com.beldano.sdk.socket.callback.SimpleCallBack;
import com.beldano.sdk.socket.config.SocketOptions;
import com.beldano.sdk.socket.connection.heartbeat.HeartManager;
import com.beldano.sdk.socket.connection.reconnect.AbsReconnection;
import com.beldano.sdk.socket.connection.reconnect.DefaultReConnection;
import com.beldano.sdk.socket.interfaces.conn.IConnectionManager;
import com.beldano.sdk.socket.interfaces.conn.ISocketActionListener;
import com.beldano.sdk.socket.interfaces.io.IReaderProtocol;
import com.beldano.sdk.util.LogTool;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public class ConnectionManagerImpl implements IConnectionManager {
    /**
     * Milliseconds allowed for Socket.connect; reads set no timeout, so a silent peer is noticed
     * only through missed heartbeats.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    private final SocketOptions options;
    /**
     * One thread runs connect, close and every write in submission order, so a send queued after
     * connect waits for it and never sees a half-set socket.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<ISocketActionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by msgId: a second callback with the same id replaces the first, and an entry leaves
     * only when a frame with its id arrives.
     */
    private final Map<Integer, SimpleCallBack> callBacks = new ConcurrentHashMap<>();
    private final HeartManager heartManager;
    private final AbsReconnection reconnection = new DefaultReConnection();
    /**
     * Null means not connected; it is set and cleared only on the executor thread, and it is
     * volatile because the reader thread and the heartbeat read it.
     */
    private volatile Socket socket;

    public ConnectionManagerImpl(SocketOptions options) {
        this.options = options;
        heartManager = new HeartManager(this, options.getHeartbeatFreq());
        reconnection.attach(this);
    }

    @Override
    public void connect() {
        executor.execute(() -> {
            // Makes connect a no-op while a socket is up, so repeated calls queued behind each
            // other open only one connection.
            if (socket != null) {
                return;
            }
            SocketAddress address = options.getSocketAddress();
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(address.getIp(), address.getPort()), CONNECT_TIMEOUT);
            } catch (IOException e) {
                LogTool.e("aw_socket", "连接失败：" + e);
                for (ISocketActionListener listener : listeners) {
                    listener.onSocketConnFail(address, true);
                }
                return;
            }
            // Set before the reader starts and before listeners run, so sends queued from
            // onSocketConnSuccess find it; the reader keeps its own reference so it can tell later
            // whether it was replaced.
            socket = s;
            new Thread(() -> read(s), "aw_socket_reader").start();
            LogTool.v("aw_socket", "连接成功：" + address.getIp() + ":" + address.getPort());
            for (ISocketActionListener listener : listeners) {
                listener.onSocketConnSuccess(address);
            }
        });
    }

    @Override
    public void disconnect(boolean isNeedReconnect) {
        executor.execute(() -> close(socket, isNeedReconnect));
    }

    /**
     * 关闭指定 socket；已被替换或已关闭时不再通知
     */
    private void close(Socket s, boolean isNeedReconnect) {
        // Ignores a socket that is no longer current, so a late failure from an old reader or
        // write cannot close a newer connection or report a second disconnect.
        if (s == null || s != socket) {
            return;
        }
        // Cleared before closing, so the reader's failure on the closed stream sees a different
        // current socket and posts no second close.
        socket = null;
        try {
            s.close();
        } catch (IOException ignored) {
        }
        for (ISocketActionListener listener : listeners) {
            listener.onSocketDisconnect(options.getSocketAddress(), isNeedReconnect);
        }
    }

    private void read(Socket s) {
        IReaderProtocol protocol = options.getReaderProtocol();
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                // New arrays per frame, since SocketReadData keeps them; readFully blocks until
                // all bytes arrive and throws at end of stream, which ends the loop.
                byte[] header = new byte[protocol.getHeaderLength()];
                in.readFully(header);
                byte[] body = new byte[protocol.getBodyLength(header)];
                in.readFully(body);
                // Dispatch runs on this reader thread, so a slow listener or callback delays
                // reading the next frame.
                dispatch(new SocketReadData(header, body));
            }
        } catch (IOException e) {
            // 对端关闭或读失败：断开并重连；主动断开时 socket 已置空，不再处理
            if (s == socket) {
                // Posted to the executor so that the close is ordered with writes and connects.
                executor.execute(() -> close(s, true));
            }
        }
    }

    private void dispatch(SocketReadData socketReadData) {
        for (ISocketActionListener listener : listeners) {
            listener.onSocketResponse(options.getSocketAddress(), socketReadData);
        }
        // Listeners see every frame, heartbeat replies included; only frames the heartbeat does
        // not claim go on to msgId matching.
        if (heartManager.onReceive(socketReadData)) {
            return;
        }
        // Removed rather than read, so each callback fires at most once; frames with no waiting
        // callback are treated as server pushes.
        SimpleCallBack callBack = callBacks.remove(options.getMsgIdFactory().getMsgId(socketReadData));
        if (callBack != null) {
            callBack.onResponse(socketReadData);
        } else {
            SocketHelper.handleServerPush(socketReadData);
        }
    }

    @Override
    public boolean isConnected() {
        return socket != null;
    }

    @Override
    public HeartManager getHeartManager() {
        return heartManager;
    }

    @Override
    public void upBytes(byte[] bytes) {
        executor.execute(() -> {
            Socket s = socket;
            if (s == null) {
                LogTool.w("aw_socket", "未连接，丢弃数据");
                return;
            }
            try {
                s.getOutputStream().write(bytes);
            } catch (IOException e) {
                LogTool.e("aw_socket", "发送失败：" + e);
                close(s, true);
            }
        });
    }

    @Override
    public ICallBackSend upCallbackMessage(SocketMessageProtocol socketMessageProtocol) {
        // Packed at once on the caller's thread; the callback is registered before the send is
        // queued, so a fast reply finds it. Its msgId must equal the message's, or the reply goes
        // to handleServerPush.
        byte[] bytes = socketMessageProtocol.pack();
        return callBack -> {
            callBacks.put(callBack.getMsgId(), callBack);
            upBytes(bytes);
        };
    }

    @Override
    public void subscribeSocketAction(ISocketActionListener socketActionListener) {
        listeners.add(socketActionListener);
    }

    @Override
    public void unSubscribeSocketAction(ISocketActionListener socketActionListener) {
        listeners.remove(socketActionListener);
    }

    @Override
    public void destroy() {
        reconnection.detach();
        heartManager.stopHeartbeat();
        // Passing false tells listeners that no reconnect is wanted; shutdown still runs this
        // queued close, then refuses new tasks.
        disconnect(false);
        executor.shutdown();
    }
}
