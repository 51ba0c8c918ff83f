/*
 * Receives the result of a game command run through the HTTP exec endpoint: the reply as JSON on
 * success, the error type and message on failure, each with the command it was sent for.
 */
package com.beldano.sdk.callback;

public interface ExeCmdListener {
    void onSuccess(String cmd, String data);

    void onFail(String cmd, int type, String msg);
}
