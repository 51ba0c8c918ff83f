/*
 * Reply of Payext/unifiedOrder: the server order handed to the channel payment.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.base.BaseHttpResult;

public class PayResultBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean {
        public String ORDER_NO;
        public String ITEM_ID;
    }
}
