/*
 * The flags a parsed reply exposes so that ModelErrorMapper can turn a business code into a
 * NetError; BaseHttpResult implements them over its code and msg.
 */
package com.beldano.sdk.net.frame;

public interface IModel {
    boolean isSuccess();

    boolean isLoginFail();

    boolean isBanEmulator();

    boolean isNeedAuth();

    boolean isNeedBindPhone();

    String getErrorMsg();

    String getWX();
}
