/*
 * The server and role that a payment is made for, sent as PayData.ext.
 */
package com.beldano.sdk.bean;

public class PayExtData {
    public String server_id;
    public String role_id;
}
