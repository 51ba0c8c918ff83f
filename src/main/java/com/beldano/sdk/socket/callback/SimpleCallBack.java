/*
 * Waits for the reply to one sent message: the connection hands it the first frame that carries
 * its msgId.
 */
package com.beldano.sdk.socket.callback;

import com.beldano.sdk.bean.SocketReadData;

public abstract class SimpleCallBack {
    private final int msgId;

    public SimpleCallBack(int msgId) {
        this.msgId = msgId;
    }

    public int getMsgId() {
        return msgId;
    }

    public abstract void onResponse(SocketReadData socketReadData);
}
