/*
 * Reader protocol of the SDK's frames: a 14-byte header (cmd short, header int, msgId int, body
 * length int) followed by the body, whose length is read from header bytes 10..13.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.socket.interfaces.io.IReaderProtocol;

import java.nio.ByteBuffer;

public class SocketMessageLengthProtocol implements IReaderProtocol {

    @Override
    public int getHeaderLength() {
        return 14;
    }

    @Override
    public int getBodyLength(byte[] header) {
        return ByteBuffer.wrap(header).getInt(10);
    }
}
