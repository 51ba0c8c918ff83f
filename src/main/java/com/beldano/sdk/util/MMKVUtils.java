/*
 * Keeps the SDK's persistent state in the default MMKV store, under keys that all start with
 * "aw_sdk_sp_". The state covers saved accounts, a pending pay order, a queue of socket messages,
 * the SDK config, check timestamps and one-shot flags. Lists and objects are stored as JSON text
 * through FastJsonUtils. Each change reads the whole value, turns it back into objects, changes
 * them and writes the whole value again. The account list is ordered newest first and holds at
 * most five entries, and index 0 is the entry the token getters read.
 */
package com.beldano.sdk.util;

import com.beldano.sdk.AwSDKNotifier;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.EventV3Data;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.SdkConfigBean;
import com.beldano.sdk.bean.SocketMessageProtocol;
import com.beldano.sdk.ui.present.EventDataV2Present;
import com.beldano.sdk.ui.present.EventDataV3Present;
import com.beldano.sdk.ui.present.LoginPresent;
import com.beldano.sdk.util.fastjson.FastJsonUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class MMKVUtils {
    public static final String FILE_NAME = "aw_sdk_sp_";

    /**
     * Holds a JSON array of LoginResultBean.DataBean, unique by account, most recent at index 0;
     * an empty string means no accounts.
     */
    private static final String USER_INFO_LIST = FILE_NAME + "user_info_list";
    private static final String QUERY_INDENT = FILE_NAME + "query_indent";
    private static final String SHOW_FLOAT_EFFECTS = FILE_NAME + "show_float_effects";
    private static final String SOCKET_DATA_LIST = FILE_NAME + "socket_data_list";
    private static final String IS_SHOW_BANNER_DIALOG = FILE_NAME + "is_show_banner_dialog";
    public static final String USER_EVENT = FILE_NAME + "user_event";
    public static final String USER_EVENT_V3 = FILE_NAME + "user_event_v3";
    private static final String RANDOM_OA_ID = FILE_NAME + "random_oa_id";
    private static final String LAST_CHECKED_TIME = FILE_NAME + "last_checked_time";
    private static final String IMAGE_LAST_CHECKED_TIME = FILE_NAME + "image_last_checked_time";
    private static final String TEXT_LAST_CHECKED_TIME = FILE_NAME + "text_last_checked_time";
    private static final String SHOW_VERSION_DIALOG_TIME = FILE_NAME + "show_version_dialog_time";
    private static final String CLICK_ROLL_CLOSE_NUM = FILE_NAME + "click_roll_close_num";
    private static final String SOCKET_FIRST_START = FILE_NAME + "socket_first_start";
    private static final String APPLY_PERMISSION = FILE_NAME + "apply_permission_result";
    private static final String IS_CLICK_FLOAT = FILE_NAME + "is_click_float";
    private static final String SDK_CONFIG = FILE_NAME + "sdk_config_v43";
    private static final String SOCKET_ACTIVE_REPORT = FILE_NAME + "socket_active_report";
    /**
     * Obtained once, when the class is first loaded, so MMKV must already be initialized before
     * any member of this class is touched.
     */
    public static final MMKV kv = MMKV.defaultMMKV();

    /**
     * Reads the stored queue, removes the first entry whose msgId matches, and writes the list
     * back; if nothing matches, the same list is rewritten. Like the other socket-queue methods it
     * is synchronized on the class, so its read-change-write cannot interleave with
     * saveSocketData.
     */
    public static synchronized void clearSocketData(int msgId) {
        List<SocketMessageProtocol> protocolList = getSocketDataList();
        if (Kits.Empty.check(protocolList)) {
            return;
        }

        if (msgId < 0) {
            return;
        }

        for (SocketMessageProtocol protocol : protocolList) {
            if (protocol.getMsgId() == msgId) {
                LogTool.v("aw_socket", "清除Socket上报缓存，msgId:" + msgId);
                // Breaking straight after the removal is what keeps the for-each loop from going
                // on over a list it has changed, which would throw
                // ConcurrentModificationException.
                protocolList.remove(protocol);
                break;
            }
        }

        kv.putString(SOCKET_DATA_LIST, FastJsonUtils.toJson(protocolList));
    }

    /**
     * Removes at most one entry, the last one whose account is equal, and then rewrites the list;
     * a missing account leaves the store untouched.
     */
    public static void deleteUserInfo(String account) {
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if (Kits.Empty.check(list)) {
            return;
        }

        int deleteIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).account.equals(account)) {
                deleteIndex = i;
            }
        }

        if (deleteIndex >= 0) {
            list.remove(deleteIndex);
            refreshUserInfoList(list);
        }
    }

    /**
     * Returns index 0 whatever the login state or token, unlike getUserInfo, which also needs
     * LoginPresent.isLogged and a non-empty token.
     */
    public static LoginResultBean.DataBean getFirstUserInfo() {
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if (Kits.Empty.check(list)) {
            return null;
        }

        return list.get(0);
    }

    public static long getImageLastCheckedTime(String notice) {
        return kv.getLong(IMAGE_LAST_CHECKED_TIME + MD5Util.md5Encode(notice), 0);
    }

    public static long getLastCheckedTime() {
        return kv.getLong(LAST_CHECKED_TIME, 0);
    }

    public static long getLastShowVersionDialogTime() {
        return kv.getLong(SHOW_VERSION_DIALOG_TIME, 0);
    }

    public static List<EventData> getLocalEventList() {
        String json = kv.getString(USER_EVENT, "");
        if (Kits.Empty.check(json)) {
            return null;
        }

        return FastJsonUtils.toList(json, EventData.class);
    }

    /**
     * Returns the first account's token without checking LoginPresent.isLogged, so a token saved
     * by an earlier session is still returned; it returns "" when there is no list or the token is
     * empty.
     */
    public static String getLocalToken() {
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if (Kits.Empty.check(list)) {
            return "";
        }

        LoginResultBean.DataBean bean = list.get(0);

        if (bean == null || Kits.Empty.check(bean.token)) {
            return "";
        }
        return bean.token;
    }

    /**
     * While ChannelManage.channelType is empty this returns null even when an order is stored,
     * matching savePayIndent, which writes nothing in that case.
     */
    public static PayData getPayIndent() {
        if (Kits.Empty.check(ChannelManage.channelType)) {
            return null;
        }
        String json = kv.getString(QUERY_INDENT, "");
        if (Kits.Empty.check(json)) {
            return null;
        }
        PayData payData = FastJsonUtils.toObj(json, PayData.class);
        return payData;
    }

    public static String getRandomOaId() {
        return kv.getString(RANDOM_OA_ID, "");
    }

    /**
     * A stored config whose domain is null counts as absent, so callers get null just as if
     * nothing had been saved.
     */
    public static SdkConfigBean.DataBean getSdkConfig() {
        String json = kv.getString(SDK_CONFIG, "");
        if (Kits.Empty.check(json)) {
            return null;
        }

        SdkConfigBean.DataBean dataBean = FastJsonUtils.toObj(json, SdkConfigBean.DataBean.class);
        if (dataBean.domain == null) {
            return null;
        }

        return dataBean;
    }

    /**
     * Each call returns a freshly parsed list, so changes to it persist only when written back; it
     * returns null, not an empty list, when nothing is stored.
     */
    public static synchronized ArrayList<SocketMessageProtocol> getSocketDataList() {
        String json = kv.getString(SOCKET_DATA_LIST, "");
        if (Kits.Empty.check(json)) {
            return null;
        }

        return (ArrayList<SocketMessageProtocol>) FastJsonUtils.toList(json, SocketMessageProtocol.class);
    }

    public static long getTextLastCheckedTime(String notice) {
        return kv.getLong(TEXT_LAST_CHECKED_TIME + MD5Util.md5Encode(notice), 0);
    }

    public static String getToken() {
        LoginResultBean.DataBean dataBean = getUserInfo();
        if (dataBean == null || Kits.Empty.check(dataBean.token)) {
            return "";
        }

        return dataBean.token;
    }

    /**
     * Gives null unless LoginPresent.isLogged is set, a list exists and its first entry has a
     * non-empty token; after logOut it gives null because the token has been cleared.
     */
    public static LoginResultBean.DataBean getUserInfo() {
        if (!LoginPresent.isLogged) {
            return null;
        }
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if (Kits.Empty.check(list)) {
            return null;
        }

        LoginResultBean.DataBean bean = list.get(0);
        if (bean == null || Kits.Empty.check(bean.token)) {
            return null;
        }
        return bean;
    }

    public static ArrayList<LoginResultBean.DataBean> getUserInfoList() {
        String json = kv.getString(USER_INFO_LIST, "");
        if (Kits.Empty.check(json)) {
            return null;
        }

        return (ArrayList<LoginResultBean.DataBean>) FastJsonUtils.toList(json, LoginResultBean.DataBean.class);
    }

    private static boolean isClickFloat() {
        return kv.getBoolean(IS_CLICK_FLOAT, false);
    }

    public static boolean isNeedActiveReport() {
        return kv.getBoolean(SOCKET_ACTIVE_REPORT, true);
    }

    /**
     * Stays true until setNoFirstStartReport writes false.
     */
    public static boolean isNeedFirstStartReport() {
        return kv.getBoolean(SOCKET_FIRST_START, true);
    }

    public static boolean isRejectPermission() {
        return kv.getBoolean(APPLY_PERMISSION, false);
    }

    /**
     * A one-shot read: the first call on a fresh store returns true and at once stores false, so
     * every later call returns false.
     */
    public static boolean isShowBannerDialog() {
        boolean result = kv.getBoolean(IS_SHOW_BANNER_DIALOG, true);
        if (result) {
            kv.putBoolean(IS_SHOW_BANNER_DIALOG, false);
        }
        return result;
    }

    /**
     * Returns true until setClickFloat has stored IS_CLICK_FLOAT; after that it returns the stored
     * SHOW_FLOAT_EFFECTS value, which is false when none was written.
     */
    public static boolean isShowFloatEffects() {
        if (!isClickFloat()) {
            return true;
        }

        return kv.getBoolean(SHOW_FLOAT_EFFECTS, false);
    }

    /**
     * Keeps the account listed but empties its token, so getToken returns "" and getUserInfo
     * returns null. Removing the entry and re-adding it at 0 keeps its place at the front.
     */
    public static void logOut() {
        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if (Kits.Empty.check(list)) {
            return;
        }

        LoginResultBean.DataBean bean = list.get(0);
        bean.token = "";

        list.remove(0);
        list.add(0, bean);
        refreshUserInfoList(list);
    }

    /**
     * The counter starts at 0, so this turns true after the third call to saveClickRollCloseNum.
     */
    public static boolean notShowRollMsg() {
        return kv.getInt(CLICK_ROLL_CLOSE_NUM, 0) >= 3;
    }

    /**
     * A null or empty list is stored as "", which every getter reads as "no list" and answers with
     * null.
     */
    public static void refreshUserInfoList(ArrayList<LoginResultBean.DataBean> list) {
        kv.remove(USER_INFO_LIST);
        if (Kits.Empty.check(list)) {
            kv.putString(USER_INFO_LIST, "");
            return;
        }
        String json = FastJsonUtils.toJson(list);
        kv.putString(USER_INFO_LIST, json);
    }

    public static void resetShowVersionDialogTime(long time) {
        kv.putLong(SHOW_VERSION_DIALOG_TIME, time);
    }

    public static void saveClickRollCloseNum() {
        int clickNum = kv.getInt(CLICK_ROLL_CLOSE_NUM, 0);
        clickNum++;
        kv.putInt(CLICK_ROLL_CLOSE_NUM, clickNum);
    }

    /**
     * Each raw event string is passed to both the V2 and the V3 event stores.
     */
    public static void saveEventData(String data) {
        EventDataV2Present.saveEventData(data);
        EventDataV3Present.saveEventData(data);
    }

    /**
     * A null payData deletes the stored order. Nothing at all is written or deleted while
     * ChannelManage.channelType is empty.
     */
    public static void savePayIndent(PayData payData) {
        if (Kits.Empty.check(ChannelManage.channelType)) {
            return;
        }
        if (payData == null) {
            kv.remove(QUERY_INDENT);
            return;
        }
        String json = FastJsonUtils.toJson(payData);
        kv.putString(QUERY_INDENT, json);
    }

    /**
     * A bean that Kits.Empty treats as empty is stored as "", which getSdkConfig reads back as
     * null.
     */
    public static void saveSdkConfig(SdkConfigBean.DataBean bean) {
        kv.remove(SDK_CONFIG);
        if (Kits.Empty.check(bean)) {
            kv.putString(SDK_CONFIG, "");
            return;
        }
        String json = FastJsonUtils.toJson(bean);
        kv.putString(SDK_CONFIG, json);
    }

    /**
     * Appends to the end of the queue, so the oldest entries sit at the front.
     */
    public static synchronized void saveSocketData(SocketMessageProtocol protocol) {
        if (protocol == null) {
            return;
        }
        List<SocketMessageProtocol> list = getSocketDataList();
        if (Kits.Empty.check(list)) {
            list = new ArrayList<>();
        } else {
            // The cap only drops entries once the list holds more than 50, removing the five
            // oldest. For example, 51 stored entries become 46, and the new message makes 47.
            if (list.size() > 50) {
                list.subList(0, 5).clear();
            }
        }
        list.add(protocol);
        kv.putString(SOCKET_DATA_LIST, FastJsonUtils.toJson(list));
    }

    public static void saveUserInfo(LoginResultBean.DataBean dataBean) {
        saveUserInfo(dataBean, 0);
    }

    /**
     * Once this flag is true, isShowFloatEffects stops returning its unconditional true and reads
     * SHOW_FLOAT_EFFECTS instead.
     */
    public static void setClickFloat() {
        kv.putBoolean(IS_CLICK_FLOAT, true);
        setShowFloatEffects(false);
    }

    public static void setImageLastCheckedTime(String notice, long time) {
        kv.putLong(IMAGE_LAST_CHECKED_TIME + MD5Util.md5Encode(notice), time);
    }

    public static void setLastCheckedTime(long time) {
        kv.putLong(LAST_CHECKED_TIME, time);
    }

    public static void setNoFirstStartReport() {
        kv.putBoolean(SOCKET_FIRST_START, false);
    }

    public static void setNotNeedActiveReport() {
        kv.putBoolean(SOCKET_ACTIVE_REPORT, false);
    }

    public static void setRandomOaId(String randomOaId) {
        kv.putString(RANDOM_OA_ID, randomOaId);
    }

    public static void setRejectPermission() {
        kv.putBoolean(APPLY_PERMISSION, true);
    }

    public static void setTextLastCheckedTime(String notice, long time) {
        kv.putLong(TEXT_LAST_CHECKED_TIME + MD5Util.md5Encode(notice), time);
    }

    /**
     * Null account, show_account, pwd and new_user_pwd are replaced with "", and a null is_cert
     * with "0". Because of this, the equals calls on account and show_account here and in the
     * lookups below do not meet a null from a saved entry.
     */
    public static void saveUserInfo(LoginResultBean.DataBean dataBean, int notify) {
        LogTool.d("保存类型：" + notify + ";保存用户信息：" + (dataBean == null ? "null" : dataBean.account));

        if (dataBean == null) {
            return;
        }
        if (dataBean.account == null) {
            dataBean.account = "";
        }
        if (dataBean.show_account == null) {
            dataBean.show_account = "";
        }
        if (dataBean.pwd == null) {
            dataBean.pwd = "";
        }
        if (dataBean.new_user_pwd == null) {
            dataBean.new_user_pwd = "";
        }
        if (dataBean.is_cert == null) {
            dataBean.is_cert = "0";
        }

        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if (Kits.Empty.check(list)) {
            list = new ArrayList<>();
        }

        // If the account already exists, its old entry is dropped so the new bean can take index 0
        // without making a duplicate.
        int deleteIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).account.equals(dataBean.account)) {
                deleteIndex = i;
            }
        }

        if (deleteIndex >= 0) {
            list.remove(deleteIndex);
        } else if (list.size() >= 5) {
            list.remove(4);
        }

        list.add(0, dataBean);

        MMKVUtils.refreshUserInfoList(list);

        // Any non-zero notify value makes AwSDKNotifier.notifyUserInfo run with the saved bean; 0,
        // the value the one-argument overload passes, saves without notifying.
        if (notify != 0) {
            AwSDKNotifier.notifyUserInfo(dataBean, 0);
        }
    }

    /**
     * Saves the V2 event as it is, then copies event to event_id, timestamp to event_time and the
     * same properties map into a V3 event for the V3 store.
     */
    public static void saveEventData(EventData.EventsBean bean) {
        EventDataV2Present.saveEventData(bean);

        EventV3Data.EventsBean v3Bean = new EventV3Data.EventsBean();
        v3Bean.event_id = bean.event;
        v3Bean.event_time = bean.timestamp;
        v3Bean.properties = bean.properties;

        EventDataV3Present.saveEventData(v3Bean);
    }

    /**
     * Finds the first saved entry whose show_account is equal. It returns null when the list or
     * show_account is empty, or when nothing matches.
     */
    public static LoginResultBean.DataBean getUserInfo(String show_account) {
        LoginResultBean.DataBean result = null;

        ArrayList<LoginResultBean.DataBean> list = getUserInfoList();
        if (Kits.Empty.check(list) || Kits.Empty.check(show_account)) {
            return result;
        }

        for (LoginResultBean.DataBean dataBean : list) {
            if (dataBean.show_account.equals(show_account)) {
                result = dataBean;
                break;
            }
        }
        return result;
    }

    public static void setShowFloatEffects(boolean isClick) {
        // No-op.
    }
}
