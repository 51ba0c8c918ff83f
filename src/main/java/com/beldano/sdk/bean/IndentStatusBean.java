/*
 * Reply of order/game: the state of one game order.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

public class IndentStatusBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        public String out_trade_no;
        public String order_no;
        public int status;  //0 未支付，1 已支付
    }
}
