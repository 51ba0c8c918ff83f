/*
 * Reply of App/v44/config: the switches, links, data-center keys, offline limit, server domains and
 * ad ids the SDK applies in SDKConfigPresent; MMKVUtils caches its DataBean as JSON.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.util.HashMap;
import java.util.List;

public class SdkConfigBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        public int is_privacy_modal;    //是否显示首次隐私弹窗
        public int is_role_report;      //是否角色上报
        public int is_client_ad_report; //是否客户端上报广告
        public int is_no_network;       //是否无网络强制登出
        public int is_crash_log;        //是否上传崩溃日志
        public int update_type;         //0 更新时跳转浏览器
        public NameAuthBean name_auth;
        public SwitchBean switch_data;
        public List<LinkBean> link;
        public DCBean dc;
        public ArderBean arder;
        public DomainBean domain;
        public HashMap<String, String> channel_ad;  //场景id -> 广告id

        public static class NameAuthBean {
            public String name_auth_strategy;
        }

        public static class SwitchBean {
            public int is_fast_login;
            public int is_show_login;
            public int is_bind_visitor;
        }

        public static class LinkBean {
            public String key;  //Agreement、Privacy、Children
            public String url;
        }

        /**
         * 数据中心配置，key、awsdk_key 为用 APP_KEY 做 XXTEA 加密后的 Base64 文本
         */
        public static class DCBean {
            public String alias;
            public String key;
            public String awsdk_alias;
            public String awsdk_key;
            public int is_report_to_dc_v2;
            public int is_report_to_dc_v3;
        }

        public static class ArderBean {
            public int no_network_time; //单机游戏无网络强制退出登录时长
        }

        public static class DomainBean {
            public String API_BASE_URL_PHP;
            public String API_BASE_URL_GO;
            public String PAY_URL;
            public String CHANNEL_REPORT;
            public String EVENT_URL;
            public String EVENT_URL_V3;
        }
    }
}
