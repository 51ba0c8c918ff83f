/*
 * Optional hook of a NetProvider: XApi runs it around every request, before sending and after the
 * response arrives.
 */
package com.beldano.sdk.net.frame;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface RequestHandler {
    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    Response onAfterRequest(Response response, Interceptor.Chain chain);
}
