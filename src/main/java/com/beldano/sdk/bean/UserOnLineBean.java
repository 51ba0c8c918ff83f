/*
 * Reply of online/check.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

public class UserOnLineBean extends BaseHttpResult {
    /**
     * Null when the reply has no data object; check before reading is_online.
     */
    public DataBean data;

    public static class DataBean {
        public int is_online;   //1 在线
    }
}
