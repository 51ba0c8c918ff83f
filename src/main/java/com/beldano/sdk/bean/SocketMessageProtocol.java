/*
 * One socket message: cmd, header (its last two bytes give the encode and compress flags),
 * msgId, body length and the plain body. pack() builds the 14-byte header frame, compressing the
 * body as the header says. Public fields and a no-arg constructor let MMKVUtils store and reload
 * pending messages as JSON.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.util.SocketUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class SocketMessageProtocol {
    public short cmd;
    public int header;
    public int msgId;
    public int bodyLength;
    public byte[] body;

    public SocketMessageProtocol() {
    }

    public SocketMessageProtocol(int cmd, int header, int msgId, String body) {
        this.cmd = (short) cmd;
        this.header = header;
        this.msgId = msgId;
        this.body = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        this.bodyLength = this.body == null ? 0 : this.body.length;
    }

    /**
     * 打包成待发送的字节：14 字节头部 + 按头部标识压缩后的消息体
     */
    public byte[] pack() {
        byte[] flags = SocketUtils.intToByteArray(header);
        byte[] data = body == null ? new byte[0] : SocketUtils.encodeBody(body, flags[2], flags[3]);
        return ByteBuffer.allocate(14 + data.length)
                .putShort(cmd)
                .putInt(header)
                .putInt(msgId)
                .putInt(data.length)
                .put(data)
                .array();
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public int getHeader() {
        return header;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setBodyLength(int bodyLength) {
        this.bodyLength = bodyLength;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
