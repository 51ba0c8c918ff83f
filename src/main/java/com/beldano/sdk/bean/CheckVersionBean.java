/*
 * Reply of game_version: the newer version to offer, if any.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

public class CheckVersionBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        public String version_name;
        public String update_url;
        public String update_info;
        public int update_type;     //1 提示更新，2 强制更新
        public int notice_mode;     //提醒间隔（天），0 每次提醒
    }
}
