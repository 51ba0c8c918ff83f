/*
 * Registers one NetProvider with XApi and records that it did so in a flag that other threads can
 * read. The provider adds no interceptors, HTTPS changes, cookie jar or request handler, returns
 * zero for both timeouts, turns logging on, and returns false for error handling and progress
 * dispatch.
 */
package com.beldano.sdk.net;

import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.net.frame.NetProvider;
import com.beldano.sdk.net.frame.RequestHandler;
import com.beldano.sdk.net.frame.XApi;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class ApiManage {

    /**
     * The flag is set before XApi.registerProvider runs, so a reader that sees true may still run
     * just before the provider is actually registered.
     */
    public static volatile boolean IS_REGISTER_API = false;

    public static void registerProvider() {
        IS_REGISTER_API = true;

        XApi.registerProvider(new NetProvider() {
            @Override
            public Interceptor[] configInterceptors() {
                return new Interceptor[0];
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {

            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public long configConnectTimeoutMills() {
                // Zero is passed through unchanged; what a zero timeout means is decided by XApi.
                return 0;
            }

            @Override
            public long configReadTimeoutMills() {
                return 0;
            }

            @Override
            public boolean configLogEnable() {
                return true;
            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }

            @Override
            public boolean handleError(NetError error) {
                return false;
            }


            @Override
            public boolean dispatchProgressEnable() {
                return false;
            }

        });
    }
}
