/*
 * Sending on a connection: upBytes writes raw bytes; upCallbackMessage packs a message, and the
 * returned step's onCallBack registers the callback for its msgId before the message is written,
 * so the reply cannot arrive ahead of its callback.
 */
package com.beldano.sdk.socket.interfaces.conn;

import com.beldano.sdk.bean.SocketMessageProtocol;
import com.beldano.sdk.socket.callback.SimpleCallBack;

public interface ISend {
    void upBytes(byte[] bytes);

    ICallBackSend upCallbackMessage(SocketMessageProtocol socketMessageProtocol);

    interface ICallBackSend {
        void onCallBack(SimpleCallBack callBack);
    }
}
