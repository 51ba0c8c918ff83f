/*
 * The error every request reports to BaseHttpListener.onFail: a message for the user and a type,
 * either a business code from ModelErrorMapper (401, 405, 406, 407, 4) or a transport type set
 * when a Throwable is turned into a NetError.
 */
package com.beldano.sdk.net.frame;

public class NetError extends Exception {
    public static final int ParseError = 0;   //数据解析异常
    public static final int NoConnectError = 1;   //网络异常
    public static final int BusinessError = 4;   //业务未成功
    public static final int OtherError = 5;   //其他异常
    public static final int LoginFailError = 401;   //登录失效
    public static final int BanEmulatorError = 405;   //模拟器封禁
    public static final int NeedBindPhoneError = 406;   //需要绑定手机
    public static final int NeedAuthError = 407;   //需要认证

    private final int type;
    private String wx;

    public NetError(String message, int type) {
        super(message);
        this.type = type;
    }

    public NetError(String message, int type, String wx) {
        this(message, type);
        this.wx = wx;
    }

    public int getType() {
        return type;
    }

    /**
     * 406 时服务端附带的绑定信息
     */
    public String getWX() {
        return wx;
    }
}
