/*
 * Reply of user-center/api/v1/exec/cmd; passed whole to ExeCmdListener as JSON.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

public class SocketToHttpBackBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        public String cmd;
        public String body;
    }
}
