/*
 * Reply of Vip/v2/entry: the community VIP state whose data is passed to the game as JSON.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

public class CommunityVipInfo extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        public int is_vip;
        public String entry_url;
    }
}
