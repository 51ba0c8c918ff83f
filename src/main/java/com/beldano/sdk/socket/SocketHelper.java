/*
 * Builds and sends the SDK's socket messages and routes their replies. Each public entry point
 * checks the login state it needs, serializes a SocketReportData payload to JSON and wraps it in a
 * SocketMessageEnums message with the shared header. Messages sent through upCallbackMessage get a
 * SimpleCallBack whose msgId picks the notifier or storage update for the reply. Game and ad
 * reports are first saved through MMKVUtils under a random msgId; that copy is deleted only when a
 * reply for that id arrives, and checkLocalReport resends any copies still stored. Server pushes
 * follow a separate path and are told apart by command code.
 */
package com.beldano.sdk.socket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.AwSDKNotifier;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.ActiveReportData;
import com.beldano.sdk.bean.AdReportData;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.GameReportData;
import com.beldano.sdk.bean.GameReportExtData;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.SocketMessageEnums;
import com.beldano.sdk.bean.SocketMessageProtocol;
import com.beldano.sdk.bean.SocketReadData;
import com.beldano.sdk.bean.SocketReportData;
import com.beldano.sdk.socket.callback.SimpleCallBack;
import com.beldano.sdk.socket.interfaces.conn.ISend;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.ui.present.SDKConfigPresent;
import com.beldano.sdk.util.DeviceUtil;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.MainLooper;
import com.beldano.sdk.util.PermissionsUtil;
import com.beldano.sdk.util.SocketUtils;
import com.beldano.sdk.util.StringZipUtil;
import com.beldano.sdk.util.ToastUtil;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SocketHelper {

    /**
     * Volatile because it is read from the main-looper task in activeReport; the delayed active
     * report is skipped while it is false.
     */
    public static volatile boolean isConnected; //是否连接成功
    public static volatile boolean isInitialized; //是否初始化

    /**
     * 检查本地上报列表，并依次上报
     */
    public static void checkLocalReport() {
        ArrayList<SocketMessageProtocol> socketMessageProtocols = MMKVUtils.getSocketDataList();
        if (Kits.Empty.check(socketMessageProtocols)) {
            return;
        }
        // Each stored message keeps its original msgId, so a reply to the resend reaches the
        // default branch of the callback and removes that stored copy.
        for (int i = 0; i < socketMessageProtocols.size(); i++) {
            SocketHelper.upCallbackMessage(socketMessageProtocols.get(i));
        }
    }

    /**
     * 销毁socket连接
     */
    public static void destroyConnection() {
        SocketApi.getInstance().destroyConnection();
    }

    public static void gameReport(@NonNull GameReportData gameReportData) {
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        // Without stored user info there is no account to use as openid, so the user is logged out
        // and nothing is reported.
        if (userInfo == null) {
            LoginPresent.handleLogout();
            return;
        }
        // Custom reports never go over the socket: the ext JSON must parse and carry an
        // event_name, and the result is saved locally as an event. Any failure is only logged.
        if (gameReportData.reportType.equals("custom")) {
            EventData.EventsBean eventsBean = new EventData.EventsBean();
            String ext = gameReportData.ext;
            if (ext == null) {
                LogTool.e("ext is null");
                return;
            }
            GameReportExtData gameReportExtData = FastJsonUtils.toObj(ext, GameReportExtData.class);
            if (gameReportExtData == null) {
                LogTool.e("gameReportExtData is null");
                return;
            }
            if (Kits.Empty.check(gameReportExtData.event_name)) {
                LogTool.e("custom ---- eventName is null");
                return;
            }
            eventsBean.event = gameReportExtData.event_name;
            eventsBean.properties = gameReportExtData.event_properties;
            MMKVUtils.saveEventData(eventsBean);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appid", Constants.APP_ID);
        params.put("channelid", ChannelManage.channelId);
        params.put("imei", Constants.IMEI);
        params.put("imei2", Constants.IMEI2);
        params.put("oaid", Constants.OAID);
        params.put("openid", userInfo.account);
        params.put("eventtype", gameReportData.reportType);
        params.put("nickname", gameReportData.nickName);
        params.put("serverid", gameReportData.serverId);
        params.put("roleid", gameReportData.roleId);
        params.put("posttime", gameReportData.time);
        params.put("regtime", gameReportData.regTime);
        params.put("level", gameReportData.level);
        params.put("ext", gameReportData.ext);
        StringBuilder stringBuilder = new StringBuilder();
        // The signature is the MD5 of appid, channel id, level, account, post time and a fixed key
        // string, joined in that order with no separators, so changing the order or any field
        // breaks verification.
        params.put(
                "sign",
                MD5Util.md5Encode(stringBuilder
                        .append(Constants.APP_ID)
                        .append(ChannelManage.channelId)
                        .append(gameReportData.level)
                        .append(userInfo.account)
                        .append(gameReportData.time)
                        .append("YOUR_SIGN_KEY")
                        .toString()));
        // The params map is serialized to JSON first, then embedded in SocketReportData and
        // serialized again, so the payload is a JSON string nested inside JSON.
        String json = FastJsonUtils.toJson(new SocketReportData(FastJsonUtils.toJson(params)));
        int msgId = new Random().nextInt(Integer.MAX_VALUE);
        SocketMessageEnums.GameReportMsg gameReportMsg = new SocketMessageEnums.GameReportMsg(getHeader(), msgId, json);
        // Saved before sending so the report survives a dropped connection or a missing reply
        // until the default callback branch clears it by msgId.
        MMKVUtils.saveSocketData(gameReportMsg);
        SocketHelper.upCallbackMessage(gameReportMsg);
    }

    private static String getBodyString(SocketMessageProtocol socketMessageProtocol) {
        if (socketMessageProtocol == null) {
            // A null protocol, for example one from an unparsable reply, yields an empty body
            // instead of a null.
            return "";
        }
        StringBuilder body = new StringBuilder();
        byte[] bodyBytes = socketMessageProtocol.getBody();
        // The body bytes are decoded as UTF-8; a null or zero-length body also gives an empty
        // string.
        if (bodyBytes != null && bodyBytes.length > 0) {
            body.append(new String(bodyBytes, StandardCharsets.UTF_8));
        }
        return body.toString();
    }

    public static void getGameConfigData(String key) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        String json = FastJsonUtils.toJson(new SocketReportData(FastJsonUtils.toJson(params)));
        SocketHelper.upCallbackMessage(new SocketMessageEnums.GetGameConfigMsg(getHeader(), json));
    }

    /**
     * 获取兑换游戏道具卡密
     */
    public static void getGameDownDropData(String url, String data) {
        if (Kits.Empty.check(MMKVUtils.getToken())) {
            LoginPresent.handleLogout();
            return;
        }
        // The url becomes the report payload and data travels separately in ext.
        SocketReportData socketReportData = new SocketReportData(url);
        socketReportData.ext = data;
        String json = FastJsonUtils.toJson(socketReportData);
        SocketHelper.upCallbackMessage(new SocketMessageEnums.ExchangeGameProp(getHeader(), json));
    }

    private static int getHeader() {
        // Every outgoing message in this class is built with this same header value from four
        // fixed bytes.
        return SocketUtils.byteArrayToInt(new byte[]{0, 0, 0, 0x12});
    }

    public static void getUserGameData() {
        if (Kits.Empty.check(MMKVUtils.getToken())) {
            LoginPresent.handleLogout();
            return;
        }
        String json = FastJsonUtils.toJson(new SocketReportData());
        SocketHelper.upCallbackMessage(new SocketMessageEnums.GetUserGameMsg(getHeader(), json));
    }

    /**
     * 处理服务端推送
     */
    public static void handleServerPush(SocketReadData socketReadData) {
        SocketMessageProtocol messageProtocol = parseResultData(socketReadData);
        if (messageProtocol != null) {
            short cmd = messageProtocol.cmd;
            String body = getBodyString(messageProtocol);
            // Only the 0xD4 and 0xD3 command codes are handled; any other push, or one that fails
            // to parse, is silently ignored.
            if (cmd == Constants.CmdType.KICK_USER_OFF) {
                //    账号被封禁
                LogTool.w("aw_socket", "收到服务端推送Cmd:" + cmd + ", Body:" + body);
                ToastUtil.toastLong("您的账号因为违规操作，已被管理员强制下线");
                // 0xD4 shows a long toast and forces logout. 0xD3 forwards the raw body to
                // notifyGameIssued.
                LoginPresent.handleLogout();
            } else if (cmd == Constants.CmdType.GET_DWON_PROP) {
                //    道具发放
                LogTool.w("aw_socket", "收到服务端推送Cmd:" + cmd + ", Body:" + body);
                AwSDKNotifier.notifyGameIssued(body);
            }
        }

    }

    /**
     * 初始化连接，包括初始化socket连接，心跳
     */
    public static void init() {
        if (isInitialized) {
            return;
        }
        // The flag is set before the connection is created, so a repeated call skips both the
        // connection setup and a second heartbeat start.
        isInitialized = true;
        SocketImpl.init(AwSDK.mApplication);
        SocketImpl.startHeartbeat();
    }

    public static void loginSuccessReport() {
        //    验证token，再按商户配置进行角色上报操作
        verifyToken();
        // verifyToken has already been sent without waiting for a reply, so the role report below
        // does not depend on its result.
        if (SDKConfigPresent.IS_ROLE_REPORT) {
            GameReportData gameReportData = new GameReportData();
            gameReportData.reportType = "entersvr";
            gameReportData.time = System.currentTimeMillis() / 1000;
            // Both the post time and the registration time are the current Unix time in seconds,
            // so they are equal in a login report.
            gameReportData.regTime = System.currentTimeMillis() / 1000;
            //登录上报
            SocketHelper.gameReport(gameReportData);
        }
    }


    /**
     * 解析后台返回数据
     */
    @Nullable
    private static SocketMessageProtocol parseResultData(SocketReadData socketReadData) {
        if (socketReadData == null) {
            return null;
        }
        // Header and body arrive as separate arrays and are joined so parseMsgProtocol sees one
        // complete frame.
        byte[] merged = SocketUtils.concatBytes(socketReadData.getHeaderData(), socketReadData.getBodyBytes());
        return SocketUtils.parseMsgProtocol(merged);
    }

    public static void resumeOnlineTime() {
        // Unlike the game data calls, a missing token here only skips the message and does not log
        // out.
        if (Kits.Empty.check(MMKVUtils.getToken())) {
            return;
        }
        LogTool.e("切换到前台，恢复计时");
        String json = FastJsonUtils.toJson(new SocketReportData());
        SocketHelper.sendMsg(new SocketMessageEnums.ResumeOnlineTimeMsg(getHeader(), json));
    }

    public static void saveGameConfigData(String key, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("value", value);
        String json = FastJsonUtils.toJson(new SocketReportData(FastJsonUtils.toJson(params)));
        // Sent through sendMsg, so no callback is registered and any reply to this save is not
        // routed.
        SocketHelper.sendMsg(new SocketMessageEnums.SaveGameConfigMsg(getHeader(), json));
    }

    public static void saveUserGameData(String url) {
        if (Kits.Empty.check(MMKVUtils.getToken())) {
            LoginPresent.handleLogout();
            return;
        }
        String json = FastJsonUtils.toJson(new SocketReportData(url));
        SocketHelper.upCallbackMessage(new SocketMessageEnums.SaveUserInfoMsg(getHeader(),
                json));
    }

    /**
     * sendMsg 不检查连接是否成功，直接尝试发送
     *
     * @param socketMessageProtocol 要发送的数据
     */
    public synchronized static void sendMsg(SocketMessageProtocol socketMessageProtocol) {
        // Synchronized on the class, so packing and writing one message never interleaves with
        // another sendMsg call. It bypasses the connection-manager null check and response routing
        // that upCallbackMessage applies.
        SocketApi.getInstance().upBytes(socketMessageProtocol.pack());
    }

    public static void stopOnlineTime() {
        // Sent without a token check, so the stop message goes out even when nobody is logged in.
        String json = FastJsonUtils.toJson(new SocketReportData());
        LogTool.e("切换到后台，停止计时");
        SocketHelper.sendMsg(new SocketMessageEnums.StopOnlineTimeMsg(getHeader(), json));
    }

    /**
     * 上报所有种类
     */
    public static void upCallbackMessage(SocketMessageProtocol socketMessageProtocol) {
        if (socketMessageProtocol == null) {
            return;
        }
        int msgId = socketMessageProtocol.getMsgId();
        LogTool.v("aw_socket", "上报msgId：" + msgId);
        ISend connectionManager = SocketApi.getInstance().getConnectionManager();
        // Without a connection manager the message is dropped with no retry. Persisted reports
        // still remain in storage for checkLocalReport.
        if (connectionManager == null) {
            return;
        }
        connectionManager.upCallbackMessage(socketMessageProtocol)
                .onCallBack(
                        new SimpleCallBack(msgId) {
                            @Override
                            public void onResponse(SocketReadData socketReadData) {
                                SocketMessageProtocol messageProtocol =
                                        SocketHelper.parseResultData(socketReadData);
                                String body = SocketHelper.getBodyString(messageProtocol);
                                // Replies are routed by the msgId of the sent message. The listed
                                // ids each map to one request type; any other id, such as the
                                // random ids of game and ad reports, is treated as a persisted
                                // report whose stored copy is removed.
                                switch (msgId) {
                                    case Constants.MsgId.EXCHANGE_GAME_PROP_DATA:
                                        AwSDKNotifier.notifyExchangeGameProp(body);
                                        break;
                                    case Constants.MsgId.GET_GAME_CONFIG_DATA:
                                        AwSDKNotifier.notifyGameConfigInfo(body);
                                        break;
                                    case Constants.MsgId.GET_USER_GAME_DATA:
                                        // An empty body is forwarded as is, skipping any
                                        // decompression.
                                        if (Kits.Empty.check(body)) {
                                            AwSDKNotifier.notifyGameUserInfo(body);
                                            break;
                                        }
                                        LogTool.v("aw_socket", "解压前长度：" + body.length());
                                        // For this one app id the body may be plain JSON,
                                        // compressed once or compressed twice. A leading brace
                                        // marks JSON: the raw body is checked first, then one
                                        // decompression, and otherwise a second decompression is
                                        // forwarded without a further check. Other app ids get the
                                        // body unchanged.
                                        if (Constants.APP_ID.equals("APP_ID_PLACEHOLDER_1")) {
                                            if (body.startsWith("{")) {
                                                AwSDKNotifier.notifyGameUserInfo(body);
                                                LogTool.v("aw_socket", "兼容《开心合成》，不解压。" + body.length());
                                                break;
                                            }
                                            String uncompress = StringZipUtil.uncompress(body);
                                            if (uncompress.startsWith("{")) {
                                                AwSDKNotifier.notifyGameUserInfo(uncompress);
                                                LogTool.v("aw_socket", "兼容《开心合成》，只解压一次。" + uncompress.length());
                                                break;
                                            }
                                            String doubleUncompress = StringZipUtil.uncompress(uncompress);
                                            AwSDKNotifier.notifyGameUserInfo(doubleUncompress);
                                            LogTool.v("aw_socket", "兼容《开心合成》，解压二次。" + doubleUncompress.length());
                                            break;
                                        }
                                        AwSDKNotifier.notifyGameUserInfo(body);
                                        break;
                                    case Constants.MsgId.SAVE_USER_GAME_DATA:
                                        AwSDKNotifier.notifyGameSaveUserInfo(body);
                                        break;
                                    case Constants.MsgId.ACTIVE_REPORT:
                                        // A reply to the active report updates the stored flag
                                        // that the checks in activeReport read, so later launches
                                        // skip the report.
                                        MMKVUtils.setNotNeedActiveReport();
                                        break;
                                    case Constants.MsgId.FIRST_START_REPORT:
                                        MMKVUtils.setNoFirstStartReport();
                                        break;
                                    default:
                                        //上报成功后，清除本地上报数据
                                        MMKVUtils.clearSocketData(msgId);
                                        break;
                                }
                            }
                        }
                );
    }

    /**
     * 游戏启动激活上报
     */
    public static void activeReport() {
        //本地判定
        if (!MMKVUtils.isNeedActiveReport()) {
            return;
        }
        // The 2000 ms delay gives the connection and the permission check time to settle; if the
        // socket is still not connected or the permission flag is unset when the task runs, the
        // report is skipped.
        MainLooper.getInstance().postDelayed(() -> {
            if (!isConnected) {
                return;
            }
            if (!PermissionsUtil.hasPermission) {
                return;
            }
            if (!MMKVUtils.isNeedActiveReport()) {
                return;
            }
            ActiveReportData data = new ActiveReportData();
            // An empty channel id is replaced by "0".
            if (Kits.Empty.check(data.channel_id)) {
                data.channel_id = "0";
            }
            // The device id is the IMEI when one is present and otherwise falls back to the OAID.
            data.device_id = !Kits.Empty.check(Constants.IMEI) ? Constants.IMEI : Constants.OAID;
            String carrier = DeviceUtil.getProvidersName();
            // The carrier is only filled in when DeviceUtil returns something other than the
            // literal "unknow".
            if (!carrier.equals("unknow")) {
                data.carrier = carrier;
            }
            data.screen = DeviceUtil.getScreen();
            String json = FastJsonUtils.toJson(data);
            SocketHelper.upCallbackMessage(new SocketMessageEnums.ActiveReportMsg(getHeader(), json));
        }, 2000);
    }

    public static void adReport(@NonNull AdReportData adReportData) {
        // The token is written into the report before the check, so the report always carries the
        // current stored token.
        adReportData.setToken(MMKVUtils.getToken());
        if (Kits.Empty.check(adReportData.getToken())) {
            LoginPresent.handleLogout();
            return;
        }
        String json = FastJsonUtils.toJson(new SocketReportData(FastJsonUtils.toJson(adReportData)));
        // The ad report uses the same persist-then-send path as gameReport: a random msgId, a
        // stored copy, and removal only when the reply arrives.
        int msgId = new Random().nextInt(Integer.MAX_VALUE);
        SocketMessageEnums.AdReportMsg adReportMsg = new SocketMessageEnums.AdReportMsg(getHeader(), msgId, json);
        MMKVUtils.saveSocketData(adReportMsg);
        SocketHelper.upCallbackMessage(adReportMsg);
    }

    public static void verifyToken() {
        // Runs only when user info is stored. The LoginMsg is sent without a callback, so this
        // method gives no result to the caller.
        if (MMKVUtils.getUserInfo() == null) {
            return;
        }
        String json = FastJsonUtils.toJson(new SocketReportData());
        SocketHelper.sendMsg(new SocketMessageEnums.LoginMsg(getHeader(), json));
    }
}
