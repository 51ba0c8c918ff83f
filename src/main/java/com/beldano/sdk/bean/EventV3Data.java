/*
 * One user's queue of analytics events for data center 3.0, as stored in MMKV and uploaded: the
 * user, channel, device and app version, and its events. A new event carries the time it was
 * made, in seconds, and an empty properties map to fill.
 */
package com.beldano.sdk.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventV3Data {
    public String user_id;
    public String channel_id;
    public String device_id;
    public String app_ver;
    public List<EventsBean> events;

    public static class EventsBean {
        public String event_id;
        public long event_time = System.currentTimeMillis() / 1000;
        public Map<String, Object> properties = new HashMap<>();
    }
}
