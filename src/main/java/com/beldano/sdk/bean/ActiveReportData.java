/*
 * Payload of the one-time activation report: app and channel, device id, carrier and screen.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;

public class ActiveReportData {
    public String app_id = Constants.APP_ID;
    public String channel_id = ChannelManage.channelId;
    public String device_id;
    public String carrier;
    public String screen;
}
