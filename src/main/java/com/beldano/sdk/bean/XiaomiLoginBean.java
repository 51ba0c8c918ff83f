/*
 * The extra login data of the Xiaomi channel: the channel's uid, sent as the login form's ext.
 */
package com.beldano.sdk.bean;

public class XiaomiLoginBean {
    public String uid;

    public XiaomiLoginBean() {
    }

    public XiaomiLoginBean(String uid) {
        this.uid = uid;
    }
}
