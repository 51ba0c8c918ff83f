/*
 * Reads the msgId of a received frame from header bytes 6..9 (after the cmd short and the header
 * int).
 */
package com.beldano.sdk.socket;

import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.socket.interfaces.io.IMsgIdFactory;

import java.nio.ByteBuffer;

public class MsgIdFactoryImpl implements IMsgIdFactory {

    @Override
    public int getMsgId(SocketReadData socketReadData) {
        return ByteBuffer.wrap(socketReadData.getHeaderData()).getInt(6);
    }
}
