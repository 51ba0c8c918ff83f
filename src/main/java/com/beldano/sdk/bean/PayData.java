/*
 * A payment order from the game: goods, amount, the game's order number and user, the ext and
 * extras texts, and the platform order number once the payment went through.
 */
package com.beldano.sdk.bean;

public class PayData {
    public String amount;
    public String amount_unit;
    public String goodsId;
    public String goodsName;
    public String notify_url;
    public String orderNum;
    public String site_uid;
    public String ext;
    public String extras_params;
    public String payOrderNum;

    public void setPayOrderNum(String payOrderNum) {
        this.payOrderNum = payOrderNum;
    }
}
