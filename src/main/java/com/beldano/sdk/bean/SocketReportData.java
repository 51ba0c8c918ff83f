/*
 * Payload of the SDK's socket messages: the logged-in user's token, the message data (often a
 * JSON string itself) and an optional ext value.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.util.MMKVUtils;

public class SocketReportData {
    public String token = MMKVUtils.getToken();
    public String data;
    public String ext;

    public SocketReportData() {
    }

    public SocketReportData(String data) {
        this.data = data;
    }
}
