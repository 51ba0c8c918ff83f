/*
 * Holds process-wide configuration and protocol codes shared across the SDK. The volatile fields
 * are mutable global state: init fills APP_ID, APP_KEY and IS_SWITCH_IP from manifest metadata,
 * and other code writes device ids, links and agreement URLs. Readers see the latest write across
 * threads, but must expect the empty or null defaults before setup. Nested interfaces group the
 * constants by use: metadata keys, socket command codes, message ids, logout reasons, ad and
 * notice types, and log tags.
 */
package com.beldano.sdk;

import androidx.annotation.Keep;

import com.beldano.sdk.bean.SdkConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class Constants {
    /**
     * A compile-time true, so any branch that tests it is fixed when the code is built.
     */
    public static final boolean IS_HARDCORE_CHANNEL = true;

    // APP_ID，初始化时从AppMetaData读取
    public static volatile String APP_ID = "";
    // APP_KEY，初始化时从AppMetaData读取
    public static volatile String APP_KEY = "";
    /**
     * Null until init copies the meta-data value, which stays a string rather than being parsed to
     * a boolean.
     */
    public static volatile String IS_SWITCH_IP;// 是否切换IP
    // IMEI
    public static volatile String IMEI = "";
    // IMEI（用于双卡手机时取另一张卡的IMEI）
    public static volatile String IMEI2 = "";
    // OAID
    public static volatile String OAID = "";
    // OAID是否为随机生成
    public static volatile boolean OAID_IS_RANDOM_CREATE;
    // ADID
    public static volatile String ADID = "";
    // 上报用的游戏ID
    public static volatile String REPORT_GAME_ID = "";
    // 游戏别名
    public static volatile String GAME_ALIAS = "";
    // 是否执行指令
    public static volatile boolean IS_EXE_CMD;
    // 是否展示第一次启动的弹窗
    public static volatile boolean IS_SHOW_FIRST_START_DIALOG;
    // SDK版本名
    @Keep
    public interface SDKVersionName {
        /**
         * The name and the code are kept in step: the name's digits, read without dots, give the
         * code, so 3.1.2 gives 312.
         */
        String VERSION_NAME = "3.1.2";
        int VERSION_CODE = 312;
    }

    // 广告id 配置
    public static volatile HashMap<String, String> CONFIG_AD_IDS;
    // 链接信息
    public static volatile List<SdkConfigBean.DataBean.LinkBean> LINK_DATA_LIST = new ArrayList<>();
    // 协议
    public static volatile String AGREEMENT_URL = "";
    // 隐私
    public static volatile String PRIVACY_URL = "";
    // 儿童
    public static volatile String CHILDREN_URL = "";
    // 当前游戏是否横屏
    public static volatile boolean IS_LANDSCAPE = true;
    public static volatile boolean IS_ENTER_GAME_MAIN = false; // 是否进入游戏界面
    public static volatile boolean IS_WINDOW_FOCUS_CHANGED; // 窗口焦点是否变化过
    // 协议类型
    @Keep
    public interface AgreementType {
        /**
         * showAgreementDialog compares against these exact strings in a switch, so callers must
         * pass one of them unchanged.
         */
        String CHILDREN = "CHILDREN";
        String AGREEMENT = "AGREEMENT";
        String PRIVACY = "PRIVACY";
    }

    // AppMetaData的key
    public interface AppMetaDataType {
        /**
         * Each value is a meta-data key that the host manifest has to declare for init to read it.
         */
        String AW_APP_ID = "AW_APP_ID";
        String AW_APP_KEY = "AW_APP_KEY";
        // 渠道的APP_ID
        String AW_CHANNEL_APP_ID = "AW_CHANNEL_APP_ID";
        // 渠道id
        String AW_CHANNEL_ID = "AW_CHANNEL_ID";
        // 广告id
        String AW_CHANNEL_AD_APP_ID = "AW_CHANNEL_AD_APP_ID";
        // 是否切换IP
        String AW_SWITCH_IP = "AW_SWITCH_IP";
        /**
         * The field name and the key string differ: AW_CHANNEL_APP_NAME reads the key
         * AW_USER_ACTION_SET_ID.
         */
        String AW_CHANNEL_APP_NAME = "AW_USER_ACTION_SET_ID";
        // 聚合渠道类型
        String AW_CHANNEL_TYPE = "AW_SDK_CHANNEL_TYPE";
    }

    @Keep
    public interface NotifyUserInfoType {
        /**
         * Passed to AwSDKNotifier.notifyUserInfo to tell the task whether the game should be told
         * about a login.
         */
        int NO_NOTIFY = 0;// 不通知游戏
        int LOGIN_SUCCESS = 1;// 登录成功通知游戏
    }

    // 渠道类型
    public interface ChannelType {
        String _XIAOMI = "xiaomi";  // 小米
    }

    // 硬核渠道支付类型
    public interface CoreChannelPayType {
        int _XIAOMI = 771;  // 小米
    }

    public interface LogoutType {
        /**
         * Logout reason codes are distinct integers from 1 to 5.
         */
        int SWITCH_ACCOUNT = 1;// 切换账号
        int NEED_RELOGIN = 2;// 需要重登
        int SCREEN_TIME = 3;// 开启防沉迷
        int FROM_GAME = 4;// 游戏内退出登录
        int DELETE_ACCOUNT = 5;// 注销账号
    }

    public interface CmdType {
        /**
         * The heartbeat sits alone at 100, while the request codes run from 201 to 214 with no
         * gaps or repeats.
         */
        int HEART_BEAT = 100;// 心跳
        int VERIFY_TOKEN = 201;// 验证Token
        int GAME_REPORT = 202;// 游戏上报
        int AD_REPORT = 203;// 客户端广告上报
        int SAVE_USER_INFO = 204;// 保存用户信息
        int GET_USER_INFO = 205;// 获取用户信息
        int SAVE_GAME_CONFIG = 206;// 保存游戏配置
        int GET_GAME_CONFIG = 207;//获取游戏配置
        // 激活上报
        int ACTIVE_REPORT = 208;
        // 初次启动认证上报
        int FIRST_START_REPORT = 209;

        // 兑换 道具
        int EXCHANGE_GAME_PROP = 210;
        // 获取已经下发过的 道具码
        int GET_DWON_PROP = 211;
        int KICK_USER_OFF = 212;// 踢下线
        int STOP_ONLINE_TIME = 213;// 停止在线时长(防沉迷锁屏时调用)
        int RESUME_ONLINE_TIME = 214;// 继续在线时长
    }

    // 事件key
    public interface EventKey {
        String APP_AGREEMENT_PRIVACY_CLICK_AGREE = "app_agreement_privacy_click_agree";
        String APP_AGREEMENT_PRIVACY_CLICK_REJECT = "app_agreement_privacy_click_reject";
        String APP_BANNER_NOTICE = "app_banner_notice";
        String APP_REAL_NAME_AUTHENTICATION = "sys.idcard";//实名认证
        String APP_REAL_NAME_AUTHENTICATION3 = "sys.idcert";//实名认证 3.0新版本
        String APP_SHOW_AGREEMENT_PRIVACY = "app_show_agreement_privacy";
        String APP_SHOW_BANNER_NOTICE = "app_show_banner_notice";
        String APP_UPDATE_CANCEL = "app_update_cancel";
        String APP_UPDATE_SHOW = "app_update_show";
        String APP_UPDATE_START = "app_update_start";
        String SYS_STARTUP = "sys.startup";//sdk启动
        String SYS_EXCEPTION = "sys.exception";//sdk出了异常
    }


    // 消息id
    public interface MsgId {
        /**
         * Message ids run from 10085 to 10090 in a row and do not overlap the CmdType codes.
         */
        int SAVE_USER_GAME_DATA = 10085; //保存用户游戏数据
        int GET_USER_GAME_DATA = 10086; //获取用户游戏数据
        int GET_GAME_CONFIG_DATA = 10087; //获取用户游戏配置文件数据
        // 上报激活订单结果
        int ACTIVE_REPORT = 10088;
        // 初次启动认证上报
        int FIRST_START_REPORT = 10089;
        // 兑换道具回调
        int EXCHANGE_GAME_PROP_DATA = 10090;
    }


    // 广告类型
    @Keep
    public interface AdType {
        /**
         * Ad types are numbered from 0 with no gaps.
         */
        int REWARD = 0;//视频广告
        int BANNER = 1;//banner广告
        int INTERSTITIAL = 2;//插屏广告
    }

    // 打印TAG
    public interface LogTag {
        /**
         * Every log tag shares the aw_ prefix, so all SDK output can be filtered together.
         */
        String TAG_SDK_EVENT = "aw_event";
        String TAG_SDK_DIALOG = "aw_dialog";
        String TAG_SDK_SOCKET = "aw_socket";
        String TAG_SDK_EVENT_V3 = "aw_event_v3";
        String TAG_SDK_METHOD = "aw_method";
        String TAG_OK_HTTP = "aw_okHttp";
        String TAG_H5_JS = "aw_h5js";
        String TAG_SDK_EVENT_GAME = "aw_event_game";
    }

    // 公告弹窗的频率
    public interface NoticeFreq {
        /**
         * A notice's display frequency is given as one of these two strings.
         */
        String ONCE_PER_DAY = "ONCE_PER_DAY";//每天显示一次
        String EVERY_TIME = "EVERY_TIME";//每次前台都显示
    }

    // 公告类型
    public interface NoticeType {
        /**
         * Notice type strings; each constant's value is its own name.
         */
        String ACT = "ACT";//活动
        String CLOSESERVER = "CLOSESERVER";//维护
        String IMAGE = "IMAGE";//图片
        String COMMON = "COMMON";// 公告
    }
}
