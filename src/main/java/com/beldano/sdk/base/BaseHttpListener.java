/*
 * The RxJava subscriber every request uses. Every outcome closes ProgressDialogUtil's dialog.
 * onError turns the Throwable into a NetError, offers it to the registered NetProvider and then
 * calls onFail; the base onFail toasts the message, and a 401 logs the user out.
 */
package com.beldano.sdk.base;

import com.beldano.sdk.net.frame.NetError;
import com.beldano.sdk.net.frame.XApi;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.ProgressDialogUtil;
import com.beldano.sdk.util.ToastUtil;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class BaseHttpListener<T> extends DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {
        ProgressDialogUtil.getInstance().close();
    }

    @Override
    public void onError(Throwable e) {
        ProgressDialogUtil.getInstance().close();
        NetError error;
        if (e instanceof NetError) {
            error = (NetError) e;
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            error = new NetError("数据解析异常", NetError.ParseError);
        } else if (e instanceof IOException) {
            error = new NetError("网络异常，请检查网络后重试", NetError.NoConnectError);
        } else {
            error = new NetError(e.getMessage(), NetError.OtherError);
        }
        LogTool.e("http error type:" + error.getType() + ",msg:" + error.getMessage());
        if (XApi.getCommonProvider().handleError(error)) {
            return;
        }
        onFail(error);
    }

    @Override
    public void onComplete() {
        ProgressDialogUtil.getInstance().close();
    }

    public void onFail(NetError error) {
        handleFail(error, true);
    }

    /**
     * @param isToast 是否提示错误信息
     */
    public void handleFail(NetError error, boolean isToast) {
        ProgressDialogUtil.getInstance().close();
        if (isToast) {
            ToastUtil.toast(error.getMessage());
        }
        // 登录失效，退出登录
        if (error.getType() == NetError.LoginFailError) {
            LoginPresent.handleLogout();
        }
    }
}
