/*
 * HttpClient's public calls after login hand the stand-in's answers, or its failures, to their
 * listeners; a 401 from the server logs the user out.
 */
package com.beldano.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.beldano.sdk.AwSDK;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.bean.IndentStatusBean;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.bean.QueryUserInfoBean;
import com.beldano.sdk.callback.ExeCmdListener;
import com.beldano.sdk.callback.LoginListener;
import com.beldano.sdk.callback.UserOnlineStatusListener;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.util.MMKVUtils;

import org.junit.Test;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpClientTest extends SdkTestCase {

    @Test
    public void publicCallsHandTheAnswersToTheirListeners() throws Exception {
        startAndLogin();
        String account = activity.loginData.account;
        // The answers come back from several network calls in no fixed order, so the checks use a
        // size await plus containsAll rather than an exact list.
        List<String> heard = new ArrayList<>();
        ExeCmdListener cmdListener = new ExeCmdListener() {
            @Override
            public void onSuccess(String cmd, String data) {
                // The reply's data.body holds the body that was sent, so the expected line shows
                // the command's own parameters.
                heard.add("cmd " + cmd + " " + JSON.parseObject(data).getJSONObject("data").getString("body"));
            }

            @Override
            public void onFail(String cmd, int type, String msg) {
                heard.add("cmd fail " + cmd + " " + type + " " + msg);
            }
        };
        UserOnlineStatusListener onlineListener = new UserOnlineStatusListener() {
            @Override
            public void onSuccess(int isOnline) {
                heard.add("online " + isOnline);
            }

            @Override
            public void onFail(String msg) {
                heard.add("online fail " + msg);
            }
        };
        // A listener is a subscriber: one per request.
        class IndentListener extends BaseHttpListener<IndentStatusBean> {
            @Override
            public void onNext(IndentStatusBean bean) {
                super.onNext(bean);
                heard.add("indent " + bean.data.status);
            }

            @Override
            public void onFail(NetError error) {
                super.onFail(error);
                heard.add("indent fail " + error.getType() + " " + error.getMessage());
            }
        }
        // communityVipInfo takes no listener; its answer reaches the game only through this
        // callback.
        AwSDK.getInstance().setCommunityVipCallback(info -> heard.add("vip " + info));

        HttpClient.exeCmd("role_info", "{\"server\":1}", cmdListener);
        HttpClient.queryUserInfo(new BaseHttpListener<QueryUserInfoBean>() {
            @Override
            public void onNext(QueryUserInfoBean bean) {
                super.onNext(bean);
                heard.add("user " + bean.data.account);
            }
        });
        HttpClient.communityVipInfo();
        // The runnable is recorded as "indentCheck" when the check succeeds.
        HttpClient.indentCheck("6", () -> heard.add("indentCheck"));
        HttpClient.getUserOnlineStatus(onlineListener);
        PayData order = new PayData();
        order.amount = "6";
        order.amount_unit = "CNY";
        order.goodsId = order.goodsName = order.ext = order.notify_url = "x";
        order.orderNum = "hb-order-1";
        order.site_uid = account;
        // This listener records nothing itself. The order is queried only from onNext, once the
        // pay reply is in, using the order number that was just sent.
        HttpClient.getPayResult("xiaomi", order, new BaseHttpListener<PayResultBean>() {
            @Override
            public void onNext(PayResultBean bean) {
                super.onNext(bean);
                HttpClient.queryGameIndent("hb-order-1", new IndentListener());
            }
        });
        // Six answers: cmd, user, vip, indentCheck, online status and the chained indent query.
        await("answers", () -> heard.size() == 6);
        assertTrue(heard.toString(), heard.containsAll(List.of("cmd role_info {\"server\":1}", "user " + account,
                "indentCheck", "online 1", "indent 0",
                "vip {\"entry_url\":\"" + backend.baseUrl() + "/v19/Vip?account=" + account + "\",\"is_vip\":0}")));

        heard.clear();
        backend.failingPaths.add("user-center/api/v1/exec/cmd");
        backend.failingPaths.add("online/check");
        HttpClient.exeCmd("role_info", "{}", cmdListener);
        HttpClient.getUserOnlineStatus(onlineListener);
        HttpClient.queryGameIndent("no-such-order", new IndentListener());
        await("failures", () -> heard.size() == 3);
        // Both failed paths arrive as type 4 with the same busy message, while the unknown order
        // arrives as type 4 with the server's not-found message.
        assertTrue(heard.toString(), heard.containsAll(List.of("cmd fail role_info 4 服务器繁忙，请稍后重试",
                "online fail 服务器繁忙，请稍后重试", "indent fail 4 订单不存在")));

        // The token ends on the server (a logout elsewhere): the next call's 401 toasts and logs out here.
        heard.clear();
        // online/check answers again, so the next status call reaches the token check instead of
        // failing on the path.
        backend.failingPaths.remove("online/check");
        AwSDK.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(LoginResultBean.DataBean data) {
            }

            @Override
            public void onLogout(int code) {
                heard.add("logout " + code);
            }
        });
        new URL(backend.baseUrl() + "/User/logout?token=" + MMKVUtils.getToken()).openStream().close();
        // This call now gets a 401 for the ended token.
        HttpClient.getUserOnlineStatus(onlineListener);
        await("logout", () -> heard.contains("logout 2"));
        // onFail gets the expired-login message before the logout with code 2 reaches the game,
        // and the same message is toasted.
        assertEquals("[online fail 登录已失效，请重新登录, logout 2]", heard.toString());
        assertEquals("登录已失效，请重新登录", lastToast());
    }
}
