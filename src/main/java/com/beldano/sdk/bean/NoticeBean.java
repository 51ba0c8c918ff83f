/*
 * Reply of notice/v3/info: the notices NoticeDialog shows one after another.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

import java.util.List;

public class NoticeBean extends BaseHttpResult {
    public List<DataBean> data;

    public static class DataBean {
        public String type;         //COMMON、CLOSESERVER、IMAGE、ACT
        public String title;
        public String content;      //html
        public String button_text;
        public String freq;         //EVERY_TIME、ONCE_PER_DAY
        public String pic;
        public String jump_link;
        public String jump_menu;
        public boolean isShow;
    }
}
