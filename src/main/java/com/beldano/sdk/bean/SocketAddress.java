/*
 * Host and port of the socket server that SocketOptions points the connection at.
 */
package com.beldano.sdk.bean;

public class SocketAddress {
    private final String ip;
    private final int port;

    public SocketAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
