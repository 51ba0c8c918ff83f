/*
 * The ext JSON of a custom game report: the event name and its properties.
 */
package com.beldano.sdk.bean;

import java.util.Map;

public class GameReportExtData {
    public String event_name;
    public Map<String, Object> event_properties;
}
