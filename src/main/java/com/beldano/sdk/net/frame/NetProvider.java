/*
 * What XApi asks the registered provider when it builds its OkHttpClient (interceptors, HTTPS,
 * cookies, timeouts, logging, request handler), and the hook BaseHttpListener offers every error
 * to before onFail.
 */
package com.beldano.sdk.net.frame;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface NetProvider {
    Interceptor[] configInterceptors();

    void configHttps(OkHttpClient.Builder builder);

    CookieJar configCookie();

    RequestHandler configHandler();

    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    boolean configLogEnable();

    /**
     * @return true 表示错误已处理，不再回调 onFail
     */
    boolean handleError(NetError error);

    boolean dispatchProgressEnable();
}
