/*
 * An ad report sent over the socket: which ad, where and how it was shown, and the user's token.
 */
package com.beldano.sdk.bean;

public class AdReportData {
    public String ad_id;
    public String ad_type;
    public String ad_platform;
    public int ad_time;
    public String action_type;
    public int status;
    public String ad_place;
    public String ad_data;
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
