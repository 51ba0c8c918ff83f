/*
 * Reply of my/info: the logged-in user's account details.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

public class QueryUserInfoBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        public String account;
        public String show_account;
        public int is_adult;
        public int age;
    }
}
