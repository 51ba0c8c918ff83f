/*
 * Reply of the channel login (loginext/unified). Its DataBean is the user record the SDK keeps in
 * MMKV (a JSON list, newest first) and hands to the game on login.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

public class LoginResultBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        public String account;
        public String show_account;
        public String token;
        public String pwd;
        public String new_user_pwd;
        public String is_cert;      //是否实名 "1"/"0"
        public int new_user;        //1 新注册用户
        public int is_adult;
        public int age;
    }
}
