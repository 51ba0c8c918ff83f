/*
 * A role report from the game: the report type (entersvr, custom, ...), role, server, level, the
 * post and registration times in seconds, and the ext JSON text.
 */
package com.beldano.sdk.bean;

public class GameReportData {
    public String reportType;
    public String nickName;
    public String serverId;
    public String roleId;
    public int level;
    public long time;
    public long regTime;
    public String ext;
}
