/*
 * The socket messages the SDK sends, one class each, with its Constants.CmdType command and, where
 * a reply is routed by id, its Constants.MsgId id. Messages without a fixed id use 0, except the
 * game and ad reports, which carry the random id they are stored under.
 */
package com.beldano.sdk.bean;

import com.beldano.sdk.Constants;

/**
 * The class itself has no members; each nested class fixes the command type it passes to
 * SocketMessageProtocol as (cmd, header, msgId, body).
 */
public class SocketMessageEnums {

    // 心跳，无消息体
    public static class HeartBeatMsg extends SocketMessageProtocol {
        public HeartBeatMsg() {
            // The heartbeat fixes everything but the command: header 0, id 0 and a null body.
            super(Constants.CmdType.HEART_BEAT, 0, 0, null);
        }
    }

    // 验证Token
    public static class LoginMsg extends SocketMessageProtocol {
        public LoginMsg(int header, String json) {
            // The caller supplies the header, and the id is 0, so the reply is not routed by
            // message id.
            super(Constants.CmdType.VERIFY_TOKEN, header, 0, json);
        }
    }

    // 游戏上报
    public static class GameReportMsg extends SocketMessageProtocol {
        public GameReportMsg(int header, int msgId, String json) {
            // The id comes from the caller, the random id the report is stored under, so its reply
            // can be matched to that stored report.
            super(Constants.CmdType.GAME_REPORT, header, msgId, json);
        }
    }

    // 客户端广告上报
    public static class AdReportMsg extends SocketMessageProtocol {
        public AdReportMsg(int header, int msgId, String json) {
            // Built the same way as GameReportMsg; only the command differs.
            super(Constants.CmdType.AD_REPORT, header, msgId, json);
        }
    }

    // 保存用户游戏数据
    public static class SaveUserInfoMsg extends SocketMessageProtocol {
        public SaveUserInfoMsg(int header, String json) {
            // The id is fixed to SAVE_USER_GAME_DATA, whatever header the caller passes.
            super(Constants.CmdType.SAVE_USER_INFO, header, Constants.MsgId.SAVE_USER_GAME_DATA, json);
        }
    }

    // 获取用户游戏数据
    public static class GetUserGameMsg extends SocketMessageProtocol {
        public GetUserGameMsg(int header, String json) {
            super(Constants.CmdType.GET_USER_INFO, header, Constants.MsgId.GET_USER_GAME_DATA, json);
        }
    }

    // 保存游戏配置
    public static class SaveGameConfigMsg extends SocketMessageProtocol {
        public SaveGameConfigMsg(int header, String json) {
            // Saving config uses id 0, while the matching get below uses GET_GAME_CONFIG_DATA.
            super(Constants.CmdType.SAVE_GAME_CONFIG, header, 0, json);
        }
    }

    // 获取游戏配置
    public static class GetGameConfigMsg extends SocketMessageProtocol {
        public GetGameConfigMsg(int header, String json) {
            super(Constants.CmdType.GET_GAME_CONFIG, header, Constants.MsgId.GET_GAME_CONFIG_DATA, json);
        }
    }

    // 激活上报
    public static class ActiveReportMsg extends SocketMessageProtocol {
        public ActiveReportMsg(int header, String json) {
            super(Constants.CmdType.ACTIVE_REPORT, header, Constants.MsgId.ACTIVE_REPORT, json);
        }
    }

    // 兑换道具
    public static class ExchangeGameProp extends SocketMessageProtocol {
        public ExchangeGameProp(int header, String json) {
            // Like the get and activation messages, its id is fixed by the class rather than by
            // the caller.
            super(Constants.CmdType.EXCHANGE_GAME_PROP, header, Constants.MsgId.EXCHANGE_GAME_PROP_DATA, json);
        }
    }

    // 停止在线时长
    public static class StopOnlineTimeMsg extends SocketMessageProtocol {
        public StopOnlineTimeMsg(int header, String json) {
            // Stop and resume form a pair, and both send id 0, so neither reply is routed by id.
            super(Constants.CmdType.STOP_ONLINE_TIME, header, 0, json);
        }
    }

    // 继续在线时长
    public static class ResumeOnlineTimeMsg extends SocketMessageProtocol {
        public ResumeOnlineTimeMsg(int header, String json) {
            super(Constants.CmdType.RESUME_ONLINE_TIME, header, 0, json);
        }
    }
}
