/*
 * Settings of the socket connection: server address, how to read msgIds and frame lengths, and
 * the heartbeat period in milliseconds. Built through SocketOptions.Builder.
 */
package com.beldano.sdk.socket.config;

import com.beldano.sdk.bean.SocketAddress;
import com.beldano.sdk.socket.interfaces.io.IMsgIdFactory;
import com.beldano.sdk.socket.interfaces.io.IReaderProtocol;

public class SocketOptions {
    /**
     * None of these has a default: ConnectionManagerImpl uses the address in connect, the reader
     * protocol on its reader thread and the msgId factory for every frame not claimed as a
     * heartbeat, so all three must be set.
     */
    private SocketAddress socketAddress;
    private IMsgIdFactory msgIdFactory;
    private IReaderProtocol readerProtocol;
    /**
     * Zero unless set; HeartManager takes it once, in the connection manager's constructor.
     */
    private long heartbeatFreq;

    public SocketAddress getSocketAddress() {
        return socketAddress;
    }

    public IMsgIdFactory getMsgIdFactory() {
        return msgIdFactory;
    }

    public IReaderProtocol getReaderProtocol() {
        return readerProtocol;
    }

    public long getHeartbeatFreq() {
        return heartbeatFreq;
    }

    public static class Builder {
        /**
         * build returns this same object, so setters called after build still change options
         * already handed out.
         */
        private final SocketOptions options = new SocketOptions();

        public Builder setSocketAddress(SocketAddress socketAddress) {
            options.socketAddress = socketAddress;
            return this;
        }

        public Builder setMsgIDFactory(IMsgIdFactory msgIdFactory) {
            options.msgIdFactory = msgIdFactory;
            return this;
        }

        public Builder setReaderProtocol(IReaderProtocol readerProtocol) {
            options.readerProtocol = readerProtocol;
            return this;
        }

        public Builder setHeartbeatFreq(long heartbeatFreq) {
            options.heartbeatFreq = heartbeatFreq;
            return this;
        }

        public SocketOptions build() {
            return options;
        }
    }
}
