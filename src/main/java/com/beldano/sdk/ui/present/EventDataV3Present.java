/*
 * Keeps the V3 analytics queue in MMKV under "aw_sdk_sp_user_event_v3" as a JSON list of
 * EventV3Data, with one entry per user_id and that entry's EventsBean list. saveEventData tags
 * some system events with the game alias, then loads, extends, trims and rewrites the whole list
 * through refreshLocalEvent. clearEventData removes events that match by user_id, event_time and
 * event_id, then rewrites the list. Both readers rename the event id "sys.idcard" to "sys.idcert"
 * as they load. getLocalSysEventList is a read-only view that keeps only system events. Every
 * writer replaces the whole stored string.
 */
package com.beldano.sdk.ui.present;

import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.EventV3Data;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class  EventDataV3Present {

    /**
     * Appends a new entry holding only eventsBean. For one fixed APP_ID the entry is keyed by
     * REPORT_GAME_ID; otherwise it uses the account, and with no account user_id stays null, which
     * later marks the account-less entry. An empty channel id becomes "0".
     */
    private static void addNewUserEvent(LoginResultBean.DataBean bean, List<EventV3Data> eventDataList, EventV3Data.EventsBean eventsBean) {
        EventV3Data eventData = new EventV3Data();

        if (Constants.APP_ID.equals("3116r9h6qkzxxxkh")) {
            eventData.user_id = Constants.REPORT_GAME_ID;
        } else if (bean != null && !Kits.Empty.check(bean.account)) {
            eventData.user_id = bean.account;
        }

        String channelId = ChannelManage.channelId;

        eventData.channel_id = Kits.Empty.check(channelId) ? "0" : channelId;
        List<EventV3Data.EventsBean> beanList = new ArrayList<>();
        beanList.add(eventsBean);
        eventData.events = beanList;
        eventDataList.add(eventData);
    }

    /**
     * Stored entries with an empty user_id or an empty event list are dropped even if data never
     * names them. Entries emptied by this pass stay until a later call. The list is written back
     * even when nothing matched.
     */
    public static void clearEventData(List<EventV3Data> data){
        if (Kits.Empty.check(data)){
            return;
        }
        List<EventV3Data> eventList = getLocalEventList();
        if (Kits.Empty.check(eventList)){
            return;
        }
        Iterator<EventV3Data> it = eventList.iterator();
        while (it.hasNext()){
            EventV3Data localEvent = it.next();
            if (localEvent == null){
                continue;
            }
            String userId = localEvent.user_id;
            if (Kits.Empty.check(userId)){
                it.remove();
                continue;
            }
            List<EventV3Data.EventsBean> localEvents = localEvent.events;
            if (Kits.Empty.check(localEvents)){
                it.remove();
                continue;
            }
            for (int i = 0 ; i <data.size() ;i++ ){
                EventV3Data clearEvent =  data.get(i);
                String clearUserId = clearEvent.user_id;
                // Entries in data without a user_id are skipped and clear nothing.
                if (clearUserId==null || !userId.equals(clearUserId)){
                    continue;
                }
                List<EventV3Data.EventsBean> clearEvents = clearEvent.events;
                if (Kits.Empty.check(clearEvents)){
                    continue;
                }
                Iterator<EventV3Data.EventsBean> subIt = localEvents.iterator();
                while (subIt.hasNext()){
                    EventV3Data.EventsBean localSubEvent = subIt.next();
                    boolean isRemove = false;
                    for (EventV3Data.EventsBean clearSubEvent :clearEvents ){
                        // A stored event goes only when both event_time and event_id equal those
                        // of some event in the cleared set.
                        if (clearSubEvent.event_time == localSubEvent.event_time &&
                                clearSubEvent.event_id.equals(localSubEvent.event_id)){
                            isRemove = true;
                            break;
                        }
                    }
                    if (isRemove){
                        subIt.remove();
                    }
                }
            }
        }
        // This writes the store directly, bypassing refreshLocalEvent and its log line.
        MMKVUtils.kv.putString("aw_sdk_sp_user_event_v3", FastJsonUtils.toJson(eventList));
    }

    public static List<EventV3Data> getLocalEventList() {
        String json = MMKVUtils.kv.getString("aw_sdk_sp_user_event_v3", "");

        // An empty store returns null rather than an empty list.
        if (Kits.Empty.check(json)) return null;

        List<EventV3Data> list = FastJsonUtils.toList(json, EventV3Data.class);

        if (list!=null && list.size()>0){
            for (EventV3Data eventV3Data : list) {
                // The rename happens only in the returned objects. The stored string keeps
                // "sys.idcard" until a writer such as saveEventData saves the list again.
                for (EventV3Data.EventsBean event : eventV3Data.events) {
                    if (event.event_id.equals("sys.idcard"))
                        event.event_id = "sys.idcert";//idcard修改为idcert
                }
            }
        }

        return list;
    }

    /**
     * Returns entries whose event lists hold only ids containing "sys", e.g. "sys.startup" is kept
     * and "login" is dropped, with the same rename as above. Nothing is written back, so the store
     * still holds every event. An entry with no system events ends up with an empty list, and an
     * entry whose list was already empty is left as is.
     */
    public static List<EventV3Data> getLocalSysEventList() {
        String json = MMKVUtils.kv.getString("aw_sdk_sp_user_event_v3", "");

        if (Kits.Empty.check(json)) return null;

        List<EventV3Data> list = FastJsonUtils.toList(json, EventV3Data.class);

        for (EventV3Data eventV3Data : list) {
            if (!Kits.Empty.check(eventV3Data.events)){
                ArrayList<EventV3Data.EventsBean> newEvents =  new ArrayList<>();
                for (EventV3Data.EventsBean event : eventV3Data.events) {
                    if (event.event_id.contains("sys")){
                        if (event.event_id.equals("sys.idcard")){
                            event.event_id = "sys.idcert";//idcard修改为idcert
                        }
                        newEvents.add(event);
                    }
                }
                eventV3Data.events = newEvents;
            }
        }

        return list;
    }

    public static void refreshLocalEvent(List<EventV3Data> eventDataList){
        String json = FastJsonUtils.toJson(eventDataList);

        MMKVUtils.kv.putString("aw_sdk_sp_user_event_v3", json);

        LogTool.v("aw_event","保存要上报的数据："+json);
    }

    /**
     * The bean carries only event_id; an empty key is logged and ignored.
     */
    public static void saveEventData(String eventKey){
        if (Kits.Empty.check(eventKey)){
            LogTool.e("保存要上报的数据Key为空");
            return;
        }
        EventV3Data.EventsBean bean = new EventV3Data.EventsBean();
        bean.event_id = eventKey;
        saveEventData(bean);
    }

    public static void saveEventData(EventV3Data.EventsBean eventsBean) {

        // For these two ids, properties is written to, so it must already exist on the bean.
        if (eventsBean.event_id.equals("sys.exception") ||
                eventsBean.event_id.equals("sys.startup")){
            eventsBean.properties.put("project_alias",Constants.GAME_ALIAS);
        }

        LoginResultBean.DataBean dataBean = MMKVUtils.getUserInfo();
        // The list comes through getLocalEventList, so any "sys.idcard" ids are saved back as
        // "sys.idcert" by this call.
        List<EventV3Data> eventDataList = getLocalEventList();

        //EventData列表为空 或 当前账号为空
        if (Kits.Empty.check(eventDataList) || dataBean == null) {

            //eventDataList不为空且当前账号为空 查找当前是否存在无账号的用户事件集合
            if (!Kits.Empty.check(eventDataList) && dataBean == null) {

                // With no user info, the event joins the first entry with an empty user_id. If
                // none exists, the code falls through and creates one with a null dataBean.
                for (EventV3Data eventData : eventDataList) {
                    if (Kits.Empty.check(eventData.user_id)) {//存在无账号用户的事件集合
                        if (eventData.events == null)
                            eventData.events = new ArrayList<>();

                        eventData.events.add(eventsBean);

                        refreshLocalEvent(eventDataList);

                        return;
                    }
                }
            } else {
                // An empty store starts a fresh list whether or not a user is logged in.
                eventDataList = new ArrayList<>();
            }

            addNewUserEvent(dataBean,eventDataList,eventsBean);

        } else {
            //当前EventData列表不为空，并且用户已登录 则直接添加，分别为用户+eventsBean

            final  int maxEvent = 50;
            final int maxSubEvent = 100;
            final int defaultClear = 5;

            //列表事件是否大于限制
            if (eventDataList.size() > maxEvent){
                // More than 50 entries drops the five oldest before appending a new entry, e.g. 51
                // becomes 46 and then 47. This path adds a new entry even if the user already has
                // one.
                eventDataList.subList(0,defaultClear).clear();

                addNewUserEvent(dataBean,eventDataList,eventsBean);

                refreshLocalEvent(eventDataList);

                return;
            }

            boolean hasInsert = false;

            for (int i = 0; i < eventDataList.size(); i++) {

                EventV3Data eventData = eventDataList.get(i);

                //已存在该用户，则在当前集合添加
                if (!(Kits.Empty.check(eventData.user_id)) && eventData.user_id.equals(Constants.APP_ID.equals("3116r9h6qkzxxxkh") ? Constants.REPORT_GAME_ID : dataBean.account)) {

                    List<EventV3Data.EventsBean> eventsBeanList = eventData.events;

                    String channelId = ChannelManage.channelId;

                    eventData.channel_id = Kits.Empty.check(channelId) ? "0" : channelId;

                    String imei = Constants.IMEI;

                    String oaId = Constants.OAID;

                    eventData.device_id = Kits.Empty.check(imei) ? oaId : imei;

                    eventData.app_ver = Kits.Package.getVersionName();

                    if (Kits.Empty.check(eventsBeanList)) {
                        eventsBeanList = new ArrayList<>();
                    } else {

                        if (eventsBeanList.size() > maxSubEvent){

                            // Above 100 events the five oldest go first, so 101 becomes 96 and
                            // then 97 after the add.
                            eventsBeanList.subList(0,defaultClear).clear();
                        }
                    }
                    eventsBeanList.add(eventsBean);
                    eventData.events = eventsBeanList;

                    hasInsert = true;

                    break;
                }
            }
            //不存在则在当前集合添加当前账号用户
            if (!hasInsert)
                addNewUserEvent(dataBean,eventDataList,eventsBean);
        }

        // Reached by every branch that did not return early, so the changed list is always
        // persisted.
        refreshLocalEvent(eventDataList);
    }
}
