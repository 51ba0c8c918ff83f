/*
 * The common part of every server reply, {code, msg, data}: code 200 is success, 401 a failed
 * login, 405 a banned emulator, 406 a phone binding to do, 407 an authentication to do. Replies
 * with data extend it and declare their own typed data field.
 */
package com.beldano.sdk.base;

import com.beldano.sdk.net.frame.IModel;

public class BaseHttpResult implements IModel {
    public int code;
    public String msg;
    /**
     * 406 时服务端附带的绑定信息
     */
    public String wx;

    @Override
    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public boolean isLoginFail() {
        return code == 401;
    }

    @Override
    public boolean isBanEmulator() {
        return code == 405;
    }

    @Override
    public boolean isNeedAuth() {
        return code == 407;
    }

    @Override
    public boolean isNeedBindPhone() {
        return code == 406;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }

    @Override
    public String getWX() {
        return wx;
    }
}
