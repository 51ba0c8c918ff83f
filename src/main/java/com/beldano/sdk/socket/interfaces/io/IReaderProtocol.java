/*
 * How the reader splits the byte stream into frames: a fixed-length header, then a body whose
 * length the header gives.
 */
package com.beldano.sdk.socket.interfaces.io;

public interface IReaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header);
}
