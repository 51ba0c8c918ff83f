/*
 * Wraps the SDK's server calls: most static methods build a string parameter map, often sign it
 * with MD5 over the key-sorted parameters plus Constants.APP_KEY, send it through an Api service
 * with XApi's transformer and scheduler, and react in an anonymous BaseHttpListener. Login state
 * comes from MMKVUtils, and a missing stored user usually leads to LoginPresent.handleLogout
 * instead of a request. Several calls open the shared ProgressDialogUtil on AwSDK.mActivity before
 * sending. The data-center section runs on its own: reportEvent schedules startReport every three
 * seconds, and startReport reads locally stored events and posts them on a network thread,
 * clearing the main lists only after a "200" reply.
 */
package com.beldano.sdk.net;

import androidx.annotation.NonNull;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.AwSDKNotifier;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.base.BaseHttpListener;
import com.beldano.sdk.base.BaseHttpResult;
import com.beldano.sdk.bean.CheckVersionBean;
import com.beldano.sdk.bean.CommunityVipInfo;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.EventV3Data;
import com.beldano.sdk.bean.ExeCmdBodyBean;
import com.beldano.sdk.bean.IndentStatusBean;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.NoticeBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.bean.QueryUserInfoBean;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.bean.SocketToHttpBackBean;
import com.beldano.sdk.bean.UserOnLineBean;
import com.beldano.sdk.callback.ExeCmdListener;
import com.beldano.sdk.callback.IndentCheckListener;
import com.beldano.sdk.callback.UserOnlineStatusListener;
import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.net.frame.XApi;
import com.beldano.sdk.ui.dialog.NoticeDialog;
import com.beldano.sdk.ui.dialog.RegainVersionCheckDialog;
import com.beldano.sdk.ui.dialog.VersionUpdateDialog;
import com.beldano.sdk.ui.present.EventDataV2Present;
import com.beldano.sdk.ui.present.EventDataV3Present;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.ui.present.SingleGamePresent;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.Base64Util;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.HttpUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ResourceUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;
import com.beldano.sdk.util.xxeta.XXTeaUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * http 请求
 */

public class HttpClient {
    /**
     * Static guard shared by all callers; nothing in this class resets it, so loginSuccessRequest
     * does its work at most once per process.
     */
    public static boolean isLoginSuccessRequest;

    /**
     * 登录成功请求
     * <p>
     * 1.限制请求次数
     */
    public static void loginSuccessRequest() {
        // The flag is set before handleNoNetwork is called, so any repeated call returns here at
        // once.
        if (isLoginSuccessRequest) {
            return;
        }
        isLoginSuccessRequest = true;
        SingleGamePresent.handleNoNetwork();
    }

    /**
     * 版本检测
     */
    public static void checkVersion() {
        // A stored user is needed because user_id is sent; with none, the SDK logs out instead of
        // asking the server.
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo == null) {
            LoginPresent.handleLogout();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("app_id", Constants.APP_ID);
        params.put("channel_id", ChannelManage.channelId);
        // Concatenating with an empty string turns the numeric version code into text, since the
        // map holds only strings.
        params.put("version_code", "" + Kits.Package.getVersionCode());
        params.put("sdk_ver", "312");
        params.put("package_name", DeviceUtil.getPackageName());
        // The sign covers every entry put so far: the map is sorted by key, flattened by
        // HttpUtil.getParamStr, APP_KEY is appended and the whole string is MD5-hashed. sign
        // itself and user_id, put afterwards, are sent but are not part of the signed string.
        String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY);
        params.put("sign", sign);
        params.put("user_id", userInfo.account);

        // This call goes through getApiServiceGo, while the other token calls in this class use
        // getApiService.
        Api.getApiServiceGo().checkVersion(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<CheckVersionBean>() {

                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        // A failure of type 401 gets only the base handling; every other failure
                        // type shows RegainVersionCheckDialog.
                        if (error.getType() != NetError.LoginFailError) {
                            new RegainVersionCheckDialog().show();
                        }
                    }

                    @Override
                    public void onNext(CheckVersionBean bean) {
                        super.onNext(bean);
                        if (bean != null) {
                            CheckVersionBean.DataBean data = bean.data;
                            // Only a non-empty update_url with update_type 1 or 2 shows the update
                            // dialog and returns; every other reply, including a null bean or null
                            // data, falls through to the start notice, so exactly one of the two
                            // runs per successful reply.
                            if (data != null
                                    && !Kits.Empty.check(data.update_url)) {
                                if (data.update_type == 1 || data.update_type == 2) {
                                    VersionUpdateDialog.show(data);
                                    return;
                                }
                            }
                        }
                        //sdk启动通知
                        NoticeDialog.sdkStartNotice();
                    }
                });
    }

    /**
     * sdk通知：根据bean判断是否显示通知
     */
    public static void getNotice() {
        // IS_EXE is set before the request and is not cleared here on failure, so notices are
        // requested at most once through this method.
        if (NoticeDialog.IS_EXE) return;
        NoticeDialog.IS_EXE = true;

        LoginResultBean.DataBean bean = MMKVUtils.getUserInfo();
        // Unlike checkVersion, a missing user here also shows the aw_no_login toast before logging
        // out.
        if (bean == null) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            LoginPresent.handleLogout();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", bean.token);

        Api.getApiService().getNotice(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<NoticeBean>() {
                    @Override
                    public void onFail(NetError error) {
                        // Failures bypass super.onFail and go through handleFail with false.
                        handleFail(error, false);
                    }

                    @Override
                    public void onNext(NoticeBean noticeBean) {
                        super.onNext(noticeBean);
                        if (noticeBean != null && !Kits.Empty.check(noticeBean.data)) {
                            //有公告集合，弹出公告
                            NoticeDialog.noticeList = noticeBean.data;
                            NoticeDialog.mCount = 0;
                            NoticeDialog.show(NoticeDialog.mCount);
                        }
                    }
                });
    }

    /**
     * 注销
     */
    public static void logout() {
        // The server logout is sent only when a token is stored, but the local logout below runs
        // in both cases.
        String token = MMKVUtils.getToken();
        if (!Kits.Empty.check(token)) {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            Api.getApiService().logout(params)
                    .compose(XApi.getApiTransformer())
                    .compose(XApi.getScheduler())
                    .subscribe(new BaseHttpListener<BaseHttpResult>() {
                        @Override
                        public void onFail(NetError error) {
                            super.handleFail(error, false);
                        }

                        @Override
                        public void onNext(BaseHttpResult baseHttpResult) {
                            super.onNext(baseHttpResult);
                        }
                    });
        }
        // Runs right after subscribing, so local logout does not wait for the server's answer or
        // depend on its outcome.
        LoginPresent.handleLogout(Constants.LogoutType.SWITCH_ACCOUNT);
    }

    /**
     * 注销账号
     */
    public static void accountDelete() {
        Map<String, String> params = new HashMap<>();
        // The token is put as stored, with no empty check, unlike logout.
        params.put("token", MMKVUtils.getToken());

        // The progress dialog opens before the request is sent so the user waits for the deletion
        // reply.
        ProgressDialogUtil.getInstance().show(AwSDK.mActivity);
        Api.getApiService().accountLogOff(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onFail(NetError error) {
                        super.handleFail(error, false);
                    }

                    @Override
                    public void onNext(BaseHttpResult bean) {
                        super.onNext(bean);
                        // Local logout with argument 5 happens only after a successful reply; on
                        // failure the user stays logged in.
                        LoginPresent.handleLogout(Constants.LogoutType.DELETE_ACCOUNT);
                    }
                });
    }

    /**
     * 查询用户是否在线
     */
    public static void getUserOnlineStatus(@NonNull UserOnlineStatusListener listener) {
        // When nobody is logged in, this returns without calling the listener at all, so callers
        // get no callback in that case.
        if (LoginPresent.isNoLogin()) return;
        Map<String, String> params = new HashMap<>();
        params.put("token", MMKVUtils.getToken());

        Api.getApiService().getUserOnlineStatus(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<UserOnLineBean>() {

                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        // Every path ends in exactly one listener call: onFail with the error
                        // message here, onSuccess with is_online when data exists, or onFail with
                        // an empty-data message otherwise.
                        listener.onFail(error.getMessage());
                    }

                    @Override
                    public void onNext(UserOnLineBean bean) {
                        super.onNext(bean);
                        if (bean != null) {
                            UserOnLineBean.DataBean data = bean.data;
                            if (data != null) {
                                listener.onSuccess(data.is_online);
                                return;
                            }
                        }
                        listener.onFail("服务端返回数据为空");
                    }
                });

    }

    /**
     * 检测订单接口
     *
     * @param money    金额
     * @param listener 监听
     */
    public static void indentCheck(String money, @NonNull IndentCheckListener listener) {
        // A missing stored user toasts and logs out without touching the listener.
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        if (userInfo == null) {
            ToastUtil.toast("未登录");
            LoginPresent.handleLogout();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_id", Constants.APP_ID);
        params.put("site_uid", userInfo.account);
        params.put("amount", money);
        // The time value is in milliseconds, unlike the seconds used by the event reports below.
        params.put("time", String.valueOf(System.currentTimeMillis()));

        // Same signing as checkVersion, over app_id, site_uid, amount and time sorted by key with
        // APP_KEY appended; sign is added last so it is not part of its own input.
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        String sign = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        params.put("sign", sign);
        ProgressDialogUtil.getInstance().show(AwSDK.mActivity);
        Api.getPayService().indentCheck(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onFail(NetError error) {
                        // Failures get only the base handling; IndentCheckListener hears only
                        // about success and receives no call here.
                        super.onFail(error);
                    }

                    @Override
                    public void onNext(BaseHttpResult result) {
                        super.onNext(result);
                        listener.onSuccess();
                    }
                });
    }

    /**
     * 查询游戏内订单
     *
     * @param outTradeNo 订单号
     * @param listener   监听
     */
    public static void queryGameIndent(@NonNull String outTradeNo, @NonNull BaseHttpListener<IndentStatusBean> listener) {
        // Signs app_id, out_trade_no and time; the caller's own listener is subscribed directly
        // and receives both results.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", Constants.APP_ID);
        params.put("out_trade_no", outTradeNo);
        params.put("time", String.valueOf(System.currentTimeMillis()));

        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        String sign = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        params.put("sign", sign);
        Api.getPayService().queryGameIndent(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 获取用户信息
     */
    public static void queryUserInfo(@NonNull BaseHttpListener<QueryUserInfoBean> listener) {
        // Token-only request with no login check; the caller's listener receives the reply
        // unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("token", MMKVUtils.getToken());
        Api.getApiService().queryUserInfo(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(listener);
    }

    /**
     * 获取社区会员信息，并通知给游戏
     */
    public static void communityVipInfo() {
        // No sign is computed for this request; it carries the token plus app, package, channel
        // and OS fields.
        Map<String, String> params = new HashMap<>();
        params.put("token", MMKVUtils.getToken());
        // The SDK version is sent in dotted form here and in getPayResult, while checkVersion
        // sends it without dots.
        params.put("sdk_version", "3.1.2");
        params.put("app_version", Kits.Package.getVersionName());
        params.put("package_name", DeviceUtil.getPackageName());
        params.put("channel_id", ChannelManage.channelId);
        params.put("os", "android");

        ProgressDialogUtil.getInstance().show(AwSDK.mActivity);
        Api.getApiService().getCommunityVipInfo(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<CommunityVipInfo>() {
                    @Override
                    public void onFail(NetError error) {
                        super.handleFail(error, false);
                    }

                    @Override
                    public void onNext(CommunityVipInfo info) {
                        super.onNext(info);
                        // The game is notified only when both the reply and its data exist, with
                        // data serialized to JSON by FastJsonUtils.
                        if (info != null) {
                            CommunityVipInfo.DataBean data = info.data;
                            if (data != null) {
                                AwSDKNotifier.notifyCommunityVipInfo(FastJsonUtils.toJson(data));
                            }
                        }
                    }
                });
    }

    /**
     * 请求订单，及其相关信息(小米支付)
     *
     * @param payType  支付类型，xiaomi 时附带渠道参数
     * @param payData  订单数据
     * @param listener 监听回调
     */
    public static void getPayResult(String payType, @NonNull PayData payData, @NonNull BaseHttpListener<PayResultBean> listener) {
        ProgressDialogUtil.getInstance().show(AwSDK.mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("app_id", Constants.APP_ID);
        // payType must be non-null, since equals is called on it; only the matching value adds the
        // extra channel entry, which then becomes part of the sign.
        if (payType.equals("xiaomi")) {
            params.put("channel", "771");
        }
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("amount", payData.amount);
        params.put("amount_unit", payData.amount_unit);
        params.put("ext", payData.ext);
        params.put("item_id", payData.goodsId);
        params.put("item_name", payData.goodsName);
        params.put("notify_url", payData.notify_url);
        params.put("out_trade_no", payData.orderNum);
        params.put("site_uid", payData.site_uid);

        //基础参数
        params.put("channel_id", ChannelManage.channelId);
        params.put("app_ver", Kits.Package.getVersionName());
        params.put("sdk_ver", "3.1.2");
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        String sign = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        params.put("sign", sign);

        Api.getPayService().getPayResult(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<PayResultBean>() {
                    @Override
                    public void onFail(NetError error) {
                        super.onFail(error);
                        // A request failure reports the order as failed to the game through
                        // AwSDKNotifier, using the order number from payData.
                        AwSDKNotifier.payFailListener(payData.orderNum, "", "xiaomi", "支付接口返回数据为空");
                    }

                    @Override
                    public void onNext(PayResultBean bean) {
                        super.onNext(bean);
                        // A reply without data is reported as a failed payment and toasted; only a
                        // reply with data reaches the caller's listener, and only through onNext.
                        if (bean.data == null) {
                            AwSDKNotifier.payFailListener(payData.orderNum, "", "xiaomi", "支付接口返回数据为空");
                            ToastUtil.toast("支付接口返回数据为空");
                            return;
                        }
                        listener.onNext(bean);
                    }
                });

    }

    /**
     * 请求游戏cmd
     *
     * @param cmd            游戏cmd
     * @param body           参数
     * @param exeCmdListener 回调
     */
    public static void exeCmd(String cmd, String body, ExeCmdListener exeCmdListener) {
        // The body text is wrapped in ExeCmdBodyBean and serialized, so the server gets a JSON
        // object built from that bean rather than the raw string.
        ExeCmdBodyBean bodyBean = new ExeCmdBodyBean();
        bodyBean.body = body;
        String bodyStr = FastJsonUtils.toJson(bodyBean);

        // The raw Map comes from HttpUtil.getBaseParamsMap; token and cmd are added before
        // signing, and only these query entries are signed, never the JSON body.
        Map baseParamsMap = HttpUtil.getBaseParamsMap();
        baseParamsMap.put("token", MMKVUtils.getToken());
        baseParamsMap.put("cmd", cmd);

        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(baseParamsMap));
        String sign = MD5Util.md5Encode(paramStr + Constants.APP_KEY);
        baseParamsMap.put("sign", sign);

        // The JSON body is sent as application/json alongside the signed parameter map.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), bodyStr);
        Api.getApiService().exeCmd(requestBody, baseParamsMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<SocketToHttpBackBean>() {
                    @Override
                    public void onFail(NetError error) {
                        // Constants.IS_EXE_CMD is set to true on failure before the listener is
                        // told; nothing here sets it on success.
                        Constants.IS_EXE_CMD = true;
                        super.handleFail(error, false);
                        if (exeCmdListener != null) {
                            exeCmdListener.onFail(cmd, error.getType(), error.getMessage());
                        }
                    }

                    @Override
                    public void onNext(SocketToHttpBackBean bean) {
                        super.onNext(bean);
                        // A null listener is allowed; on success it receives the whole reply
                        // re-serialized to JSON together with the cmd it was sent for.
                        if (bean != null && exeCmdListener != null) {
                            exeCmdListener.onSuccess(cmd, FastJsonUtils.toJson(bean));
                        }
                    }
                });
    }


    /***********************************数据中心start*****************************************/
    /**
     * 为 true 表示尚未记录过上报成功，首次上报成功后置为 false，只打印一次成功日志
     */
    public static boolean EVENT_REPORT_FLAG = true;      //老版event
    /**
     * Plays the same log-once role as EVENT_REPORT_FLAG for data center 3.0, but it is cleared
     * only after a successful SYS upload.
     */
    public static boolean EVENT_V3_REPORT_FLAG = true;   //event V3
    /**
     * True from the moment startReport reads the lists until their upload on networkIO ends.
     */
    private static final AtomicBoolean IS_REPORTING = new AtomicBoolean();

    /**
     * Runs startReport at once, then again 3 seconds after each run ends; since startReport only
     * hands the uploads to networkIO, the delay counts from that hand-off, not from the end of an
     * upload, so a run that comes while an upload is still going skips its round. Nothing here
     * cancels the schedule.
     */
    public static void reportEvent(final SdkConfigBean.DataBean configBean) {
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() ->
                        startReport(configBean),
                0, 3, TimeUnit.SECONDS);
    }

    public static void startReport(final SdkConfigBean.DataBean configBean) {
        // A true result from checkReportConfig means reporting is off or impossible, so no lists
        // are read.
        if (checkReportConfig(configBean)) return;
        // An upload still going would otherwise be read and posted a second time.
        if (!IS_REPORTING.compareAndSet(false, true)) return;

        List<EventData> localEventList = EventDataV2Present.getLocalEventList();     //老版事件list
        List<EventV3Data> localEventV3List = EventDataV3Present.getLocalEventList(); //事件list V3
        List<EventV3Data> localSysEventList = EventDataV3Present.getLocalSysEventList(); //事件SYS list

        // Returns when both the V2 and V3 lists are empty; a SYS list alone never starts an
        // upload, because it is sent only after a successful main V3 upload.
        if (Kits.Empty.check(localEventList) && Kits.Empty.check(localEventV3List)) {
            IS_REPORTING.set(false);
            return;
        }

        // configBean.dc is non-null here, since checkReportConfig returns true whenever it is
        // missing.
        SdkConfigBean.DataBean.DCBean dcbean = configBean.dc;

        // 在网络线程执行数据上报
        AppExecutors.getInstance().networkIO().execute(() -> {
            try {
                reportEventV2(dcbean, localEventList);    //上报老数据事件
                reportEventV3(dcbean, localEventV3List, localSysEventList); //上报新数据事件
            } finally {
                IS_REPORTING.set(false);
            }
        });
    }

    /**
     * Returns true to skip reporting when both event URLs are empty, when the config or its dc is
     * missing, or when both is_report_to_dc flags are 0; a dc with one flag on passes here and
     * each upload method rechecks its own flag.
     */
    private static boolean checkReportConfig(SdkConfigBean.DataBean configBean) {

        //如果统计的url都为空，直接拦截
        if (Kits.Empty.check(Api.EVENT_URL) && Kits.Empty.check(Api.EVENT_URL_V3))
            return true;

        SdkConfigBean.DataBean.DCBean dcbean = null;
        //获取要上报的数据中心数据类型配置
        if (configBean != null) {
            dcbean = configBean.dc;
        }
        //没有配置或两个数据中心都不需要上报时拦截
        return dcbean == null || (dcbean.is_report_to_dc_v2 == 0 && dcbean.is_report_to_dc_v3 == 0);
    }

    //上报数据到数据中心2.0
    private static void reportEventV2(SdkConfigBean.DataBean.DCBean dcbean, List<EventData> localEventList) {
        // Skips when V2 reporting is off, EVENT_URL is empty or nothing is stored.
        if (dcbean.is_report_to_dc_v2 == 0 || Kits.Empty.check(Api.EVENT_URL) || Kits.Empty.check(localEventList)) {
            return;
        }

        // A list whose entries all have empty events is not sent and stays stored.
        boolean hasRealData = false;
        // 遍历list，检查Event是否为空
        for (EventData eventData : localEventList) {
            if (!Kits.Empty.check(eventData.events)) {
                hasRealData = true;
                break;
            }
        }

        // 没有有效的Event返回
        if (!hasRealData) {
            return;
        }

        String bodyJson = FastJsonUtils.toJson(localEventList);
        if (Kits.Empty.check(bodyJson)) {
            LogTool.e("json is null!");
            return;
        }

        LogTool.v("aw_event", "数据中心2.0开始上报数据：" + bodyJson);

        // Seconds, not milliseconds, go into the signature prefix.
        long currentTimeSeconds = System.currentTimeMillis() / 1000L; //时间戳

        StringBuilder sb = new StringBuilder();
        sb.append(dcbean.alias).append("_").append(currentTimeSeconds)
                .append("_");
        // The MD5 input is the alias_seconds_ prefix, the body JSON, an underscore and dc.key
        // decrypted with APP_KEY; the header is then Base64 of the prefix followed by that hash.
        // For alias a at 100 seconds, the MD5 input is a_100_ + body + _ + key and the header
        // encodes a_100_ plus the hash.
        String sign = MD5Util.md5Encode(sb.toString() + bodyJson + "_" + XXTeaUtil.decryptBase64StringToString(dcbean.key, Constants.APP_KEY));
        String signBase64 = Base64Util.encode(sb.append(sign).toString());

        // Posts to EVENT_URL with /api/v1/event appended, while V3 posts to EVENT_URL_V3 as it
        // stands; sendPost's reply is compared as a string.
        String res = HttpUtil.sendPost(Api.EVENT_URL + "/api/v1/event", signBase64, bodyJson);
        LogTool.v("aw_event", "数据中心2.0上报请求返回code:" + res);

        //请求结果为200时清空本地数据
        if (res.equals("200")) {
            // Success is logged only the first time, after which the flag stays false.
            if (EVENT_REPORT_FLAG) {
                LogTool.w("数据中心2.0上报成功");
                EVENT_REPORT_FLAG = false;
            }
            //清空数据
            EventDataV2Present.clearEventData(localEventList);
        }
    }

    //上报数据到数据中心3.0
    public static void reportEventV3(SdkConfigBean.DataBean.DCBean dcbean, List<EventV3Data> localEventList,
                                     List<EventV3Data> localSysEventList) {
        // Same gating as V2, keyed on is_report_to_dc_v3, EVENT_URL_V3 and the V3 list; unlike
        // reportEventV2, this method is public.
        if (dcbean.is_report_to_dc_v3 == 0 || Kits.Empty.check(Api.EVENT_URL_V3) || Kits.Empty.check(localEventList)) {
            return;
        }
        //数据非空判断
        boolean hasRealData = false;
        // 遍历list，检查Event是否为空
        for (EventV3Data eventData : localEventList) {
            if (!Kits.Empty.check(eventData.events)) {
                hasRealData = true;
                break;
            }
        }

        // 没有有效的Event返回
        if (!hasRealData) {
            return;
        }
        //sdk上报基础数据
        String bodyJson = FastJsonUtils.toJson(localEventList);
        if (Kits.Empty.check(bodyJson)) {
            LogTool.e("json is null!");
            return;
        }

        LogTool.v("aw_event_v3", "数据中心3.0开始上报数据：" + bodyJson);

        long currentTimeSeconds = System.currentTimeMillis() / 1000L; //时间戳

        StringBuilder sb = new StringBuilder();
        sb.append(dcbean.alias).append("_").append(currentTimeSeconds)
                .append("_");
        // Signed exactly like V2, using dc.alias and dc.key.
        String sign = MD5Util.md5Encode(sb.toString() + bodyJson + "_" + XXTeaUtil.decryptBase64StringToString(dcbean.key, Constants.APP_KEY));
        String signBase64 = Base64Util.encode(sb.append(sign).toString());

        String res = HttpUtil.sendPost(Api.EVENT_URL_V3, signBase64, bodyJson);
        LogTool.v("aw_event_v3", "数据中心3.0上报请求返回code:" + res);

        // SYS events are tried only after the main V3 upload returns 200, so a failed main upload
        // holds back SYS events too.
        if (res.equals("200")) {
            if (EVENT_V3_REPORT_FLAG) {
                LogTool.w("aw_event_v3", "数据中心3.0上报成功");
            }

            //sys 3.0 事件上报
            if (!Kits.Empty.check(localSysEventList)) {
                // As with the main lists, SYS entries whose events are all empty are not sent.
                boolean hasRealSysData = false;
                // 遍历list，检查Event是否为空
                for (EventV3Data eventData : localSysEventList) {
                    if (!Kits.Empty.check(eventData.events)) {
                        hasRealSysData = true;
                        break;
                    }
                }
                if (hasRealSysData) {
                    String sysBodyJson = FastJsonUtils.toJson(localSysEventList);

                    LogTool.v("aw_event_v3", "数据中心3.0开始上报SYS数据：" + sysBodyJson);

                    long sysTimeSeconds = System.currentTimeMillis() / 1000L; //时间戳

                    StringBuilder sysSb = new StringBuilder();
                    // The SYS upload is signed with awsdk_alias and awsdk_key instead of alias and
                    // key, but goes to the same EVENT_URL_V3.
                    sysSb.append(dcbean.awsdk_alias).append("_").append(sysTimeSeconds)
                            .append("_");
                    String sysSign = MD5Util.md5Encode(sysSb.toString() + sysBodyJson + "_" + XXTeaUtil.decryptBase64StringToString(dcbean.awsdk_key, Constants.APP_KEY));
                    String sysSignBase64 = Base64Util.encode(sysSb.append(sysSign).toString());

                    String sysRes = HttpUtil.sendPost(Api.EVENT_URL_V3, sysSignBase64, sysBodyJson);
                    // The SYS result only changes the log flag; the main V3 list below is cleared
                    // once its own upload returned 200, whatever this upload returned.
                    if (sysRes.equals("200")) {
                        if (EVENT_V3_REPORT_FLAG) {
                            EVENT_V3_REPORT_FLAG = false;
                            LogTool.w("aw_event_v3", "数据中心3.0上报awsdk sys事件成功");
                        }
                    }
                }
            }

            //清空数据
            EventDataV3Present.clearEventData(localEventList);

        }
    }
    /***********************************数据中心end*****************************************/

}
