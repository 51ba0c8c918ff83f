/*
 * Reads the msgId of a received frame, so its reply can be matched to the SimpleCallBack that
 * waits for that id.
 */
package com.beldano.sdk.socket.interfaces.io;

import com.beldano.sdk.bean.SocketReadData;

public interface IMsgIdFactory {
    int getMsgId(SocketReadData socketReadData);
}
