/*
 * Builds the Retrofit instances behind Api: one shared OkHttpClient made from the registered
 * NetProvider (timeouts, interceptors, HTTPS, cookies, request handler, logging), the RxJava 2
 * call adapter and the Gson converter. Also hands out the shared transformers every request
 * composes: business-code error mapping and IO-to-main scheduling.
 */
package com.beldano.sdk.net.frame;

import app.net.rx.ErrorMappingTransformer;
import app.net.rx.IoToMainTransformer;

import com.beldano.sdk.util.LogTool;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class XApi {
    /**
     * Created eagerly; the same object is also the monitor shared by registerProvider and the
     * synchronized getClient.
     */
    private static final XApi INSTANCE = new XApi();
    /**
     * Must be registered before the first getRetrofit call, because getClient reads every client
     * setting from it.
     */
    private static NetProvider sProvider;

    /**
     * Built on first use and reused by every Retrofit instance, so all services share one OkHttp
     * connection pool; registerProvider resets it to null.
     */
    private OkHttpClient client;

    private XApi() {
    }

    public static XApi getInstance() {
        return INSTANCE;
    }

    public static void registerProvider(NetProvider provider) {
        // Taking the INSTANCE lock means this reset cannot interleave with a getClient build that
        // is still reading the old provider.
        synchronized (INSTANCE) {
            sProvider = provider;
            // 下次请求按新的provider重建client
            INSTANCE.client = null;
        }
    }

    public static NetProvider getCommonProvider() {
        return sProvider;
    }

    /**
     * Each call makes a new Retrofit for the given base URL, but over the cached client; with
     * useRx false no RxJava adapter is added, so services must return Retrofit Call types.
     */
    public Retrofit getRetrofit(String baseUrl, boolean useRx) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create());
        if (useRx) {
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        return builder.build();
    }

    private synchronized OkHttpClient getClient() {
        if (client != null) {
            return client;
        }
        NetProvider provider = sProvider;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 0 表示使用OkHttp默认超时（10秒），而不是不限时
        if (provider.configConnectTimeoutMills() > 0) {
            builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (provider.configReadTimeoutMills() > 0) {
            builder.readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        CookieJar cookieJar = provider.configCookie();
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        provider.configHttps(builder);
        RequestHandler handler = provider.configHandler();
        if (handler != null) {
            // Wraps the rest of the chain: the request the handler returns is the one sent on, and
            // onAfterRequest sees the response after the provider interceptors and logging have
            // run.
            builder.addInterceptor(chain -> handler.onAfterRequest(
                    chain.proceed(handler.onBeforeRequest(chain.request(), chain)), chain));
        }
        Interceptor[] interceptors = provider.configInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (provider.configLogEnable()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> LogTool.v("aw_http", message));
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // Added last, so it logs the request as the handler and provider interceptors left it;
            // BASIC prints only the request and response lines, not headers or bodies.
            builder.addInterceptor(logging);
        }
        client = builder.build();
        return client;
    }

    /**
     * 业务状态码映射为错误流
     */
    public static ErrorMappingTransformer getApiTransformer() {
        return ErrorMappingTransformer.INSTANCE;
    }

    /**
     * IO线程请求，主线程回调
     */
    public static IoToMainTransformer getScheduler() {
        return IoToMainTransformer.INSTANCE;
    }
}
