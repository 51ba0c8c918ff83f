/*
 * Receives the logged-in user, or the logout reason code (Constants.LogoutType) when the user is
 * logged out.
 */
package com.beldano.sdk.callback;

import com.beldano.sdk.bean.LoginResultBean;

public interface LoginListener {
    void onLoginSuccess(LoginResultBean.DataBean data);

    void onLogout(int code);
}
