/*
 * Declares the Retrofit endpoints the SDK calls, each returning an RxJava Flowable of a result
 * bean and taking its parameters as a query map. The paths are relative, so which server answers
 * depends on which ApiService instance from Api is used: the PHP, GO, pay or SDK-config base URL.
 */
package com.beldano.sdk.net;

import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.bean.CommunityVipInfo;
import com.beldano.sdk.bean.IndentStatusBean;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.NoticeBean;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.bean.QueryUserInfoBean;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.bean.SocketToHttpBackBean;
import com.beldano.sdk.bean.UserOnLineBean;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {

    //获取登录结果
    @GET("loginext/unified")
    Flowable<LoginResultBean> codeChannelLogin(@QueryMap Map<String, String> options);

    //收费时检测订单是否已经被使用
    @GET("CanPay/unifiedOrder")
    Flowable<BaseHttpResult> indentCheck(@QueryMap Map<String, String> options);

    //获取支付的结果  是否成功
    @GET("Payext/unifiedOrder")
    Flowable<PayResultBean> getPayResult(@QueryMap Map<String, String> options);

    /**
     * This is the only POST. The RequestBody is sent as the HTTP body while the map still goes
     * into the query string, so callers supply both.
     */
    @POST("user-center/api/v1/exec/cmd")
    Flowable<SocketToHttpBackBean> exeCmd(@Body RequestBody body, @QueryMap Map<String, String> options);

    //获取公告
    @GET("notice/v3/info")
    Flowable<NoticeBean> getNotice(@QueryMap Map<String, String> options);

    @GET("my/info")
    Flowable<QueryUserInfoBean> queryUserInfo(@QueryMap Map<String, String> options);

    @GET("User/v23/delete")
    Flowable<BaseHttpResult> accountLogOff(@QueryMap Map<String, String> options);

    @GET("order/game")
    Flowable<IndentStatusBean> queryGameIndent(@QueryMap Map<String, String> options);

    @GET("online/check")
    Flowable<UserOnLineBean> getUserOnlineStatus(@QueryMap Map<String, String> options);

    @GET("User/logout")
    Flowable<BaseHttpResult> logout(@QueryMap Map<String, String> options);

    @GET("game_version")
    Flowable<CheckVersionBean> checkVersion(@QueryMap Map<String, String> options);

    /**
     * Paths carry their own version segment, such as v44 here, so changing the version means
     * editing the path string.
     */
    @GET("App/v44/config")
    Flowable<SdkConfigBean> getSdkConfig(@QueryMap Map<String, String> options);

    @GET("Vip/v2/entry")
    Flowable<CommunityVipInfo> getCommunityVipInfo(@QueryMap Map<String, String> options);
}
