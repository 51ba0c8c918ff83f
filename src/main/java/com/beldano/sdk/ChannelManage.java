/*
 * The channel this build runs on: channelType names the channel (only Xiaomi here) and channelId
 * is the channel id that the host sets before init.
 */
package com.beldano.sdk;

public class ChannelManage {
    public static volatile String channelType = Constants.ChannelType._XIAOMI;
    public static volatile String channelId = "";
}
