/*
 * One frame read from the socket: the 14-byte header and the body bytes as they arrived (still
 * compressed when the header says so).
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.util.SocketUtils;

public class SocketReadData {
    private final byte[] headerData;
    private final byte[] bodyBytes;

    public SocketReadData(byte[] headerData, byte[] bodyBytes) {
        this.headerData = headerData;
        this.bodyBytes = bodyBytes;
    }

    public byte[] getHeaderData() {
        return headerData;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    /**
     * 头部与消息体合在一起的完整帧
     */
    public byte[] getOriginDataBytes() {
        return SocketUtils.concatBytes(headerData, bodyBytes);
    }
}
