/*
 * Keeps a queue of analytics events in MMKV under "aw_sdk_sp_user_event" as a JSON list of
 * EventData, with one entry per account and that entry's EventsBean list. saveEventData reads the
 * whole list, attaches the new event to the logged-in account's entry, or to an account-less entry
 * when no user info is stored, and trims old data. It then writes the list back through
 * refreshLocalEvent. clearEventData reloads the list, removes the events named in its argument and
 * rewrites it. Every call is a full read-modify-write of the stored string.
 */
package com.beldano.sdk.ui.present;

import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.EventData.EventsBean;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.beldano.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventDataV2Present {

    /**
     * Appends a new entry holding only eventsBean. For one fixed APP_ID the entry is keyed by
     * REPORT_GAME_ID; otherwise it uses the account, and with no account unique_id stays null,
     * which later marks it as the account-less entry. An empty channel id is stored as "0".
     */
    private static void addNewUserEvent(LoginResultBean.DataBean bean, List<EventData> eventDataList, EventsBean eventsBean) {
        EventData eventData = new EventData();

        if (Constants.APP_ID.equals("3116r9h6qkzxxxkh")) {
            eventData.unique_id = Constants.REPORT_GAME_ID;
        } else if (bean != null && !Kits.Empty.check(bean.account)) {
            eventData.unique_id = bean.account;
        }

        String channelId = ChannelManage.channelId;

        eventData.channel_id = Kits.Empty.check(channelId) ? "0" : channelId;
        List<EventsBean> beanList = new ArrayList<>();
        beanList.add(eventsBean);
        eventData.events = beanList;
        eventDataList.add(eventData);
    }

    /**
     * Besides removing the matched events, this drops every stored entry with an empty unique_id
     * or an empty event list, whether or not it appears in data. An entry emptied by this pass is
     * kept until a later call. The list is rewritten even when nothing matched.
     */
    public static void clearEventData(List<EventData> data){
        if (Kits.Empty.check(data)){
            return;
        }
        List<EventData> eventList = getLocalEventList();
        if (Kits.Empty.check(eventList)){
            return;
        }
        Iterator<EventData> it = eventList.iterator();
        while (it.hasNext()){
            EventData localEvent = it.next();
            if (localEvent == null){
                continue;
            }
            String uniqueId = localEvent.unique_id;
            if (Kits.Empty.check(uniqueId)){
                it.remove();
                continue;
            }
            List<EventsBean> localEvents = localEvent.events;
            if (Kits.Empty.check(localEvents)){
                it.remove();
                continue;
            }
            for (int i = 0 ; i <data.size() ;i++ ){
                EventData clearEvent =  data.get(i);
                String clearUniqueId = clearEvent.unique_id;
                // Entries in data without a unique_id never match anything.
                if (clearUniqueId==null || !uniqueId.equals(clearUniqueId)){
                    continue;
                }
                List<EventsBean> clearEvents = clearEvent.events;
                if (Kits.Empty.check(clearEvents)){
                    continue;
                }
                Iterator<EventsBean> subIt = localEvents.iterator();
                while (subIt.hasNext()){
                    EventsBean localSubEvent = subIt.next();
                    boolean isRemove = false;
                    for (EventsBean clearSubEvent :clearEvents ){
                        // A stored event is removed only when both its timestamp and its event key
                        // equal those of some event in the cleared set, so duplicates with the
                        // same pair are all removed.
                        if (clearSubEvent.timestamp == localSubEvent.timestamp &&
                                clearSubEvent.event.equals(localSubEvent.event)){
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
        // This writes the store directly, so unlike refreshLocalEvent it logs nothing.
        MMKVUtils.kv.putString("aw_sdk_sp_user_event", FastJsonUtils.toJson(eventList));
    }


    public static List<EventData> getLocalEventList() {
        String json = MMKVUtils.kv.getString("aw_sdk_sp_user_event", "");

        // An empty store yields null, not an empty list, so callers check with Kits.Empty.check.
        if (Kits.Empty.check(json)) return null;

        return FastJsonUtils.toList(json, EventData.class);
    }

    public static void refreshLocalEvent(List<EventData> eventDataList){
        String json = FastJsonUtils.toJson(eventDataList);

        MMKVUtils.kv.putString("aw_sdk_sp_user_event", json);

        LogTool.v("aw_event","保存要上报的数据："+json);
    }

    /**
     * The bean carries only the event key; an empty key is logged and nothing is stored.
     */
    public static void saveEventData(String eventKey){
        if (Kits.Empty.check(eventKey)){
            LogTool.e("保存要上报的数据Key为空");
            return;
        }
        EventsBean bean = new EventsBean();
        bean.event = eventKey;
        saveEventData(bean);
    }

    /**
     * The stored list is loaded and saved on every call, so events added from elsewhere between
     * the load and the save would be overwritten.
     */
    public static void saveEventData(EventsBean eventsBean) {
        LoginResultBean.DataBean dataBean = MMKVUtils.getUserInfo();
        List<EventData> eventDataList = getLocalEventList();

        //EventData列表为空 或 当前账号为空
        if (Kits.Empty.check(eventDataList) || dataBean == null) {

            //eventDataList不为空且当前账号为空 查找当前是否存在无账号的用户事件集合
            if (!Kits.Empty.check(eventDataList) && dataBean == null) {

                // With no user info, the event goes to the first account-less entry. If there is
                // none, the code falls through and creates one with a null dataBean.
                for (EventData eventData : eventDataList) {
                    if (Kits.Empty.check(eventData.unique_id)) {//存在无账号用户的事件集合
                        if (eventData.events == null)
                            eventData.events = new ArrayList<>();

                        eventData.events.add(eventsBean);

                        refreshLocalEvent(eventDataList);

                        return;
                    }
                }
            } else {
                // The list was empty, whether or not a user is stored, so the first entry starts a
                // fresh list.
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
                // With more than 50 entries, the five oldest are dropped, e.g. 51 becomes 46 and
                // then 47. This path always adds a new entry without looking for the user's
                // existing one.
                eventDataList.subList(0,defaultClear).clear();

                addNewUserEvent(dataBean,eventDataList,eventsBean);

                refreshLocalEvent(eventDataList);

                return;
            }

            boolean hasInsert = false;

            for (int i = 0; i < eventDataList.size(); i++) {

                EventData eventData = eventDataList.get(i);

                //已存在该用户，则在当前集合添加
                if (!(Kits.Empty.check(eventData.unique_id)) && eventData.unique_id.equals(Constants.APP_ID.equals("3116r9h6qkzxxxkh") ? Constants.REPORT_GAME_ID : dataBean.account)) {

                    List<EventsBean> eventsBeanList = eventData.events;

                    String channelId = ChannelManage.channelId;

                    eventData.channel_id = Kits.Empty.check(channelId) ? "0" : channelId;

                    String imei = Constants.IMEI;

                    String oaId = Constants.OAID;

                    eventData.device_id = Kits.Empty.check(imei) ? oaId : imei;

                    // app_ver stores the app version name joined with "&3.1.2".
                    eventData.app_ver = Kits.Package.getVersionName() + "&3.1.2";

                    if (Kits.Empty.check(eventsBeanList)) {
                        eventsBeanList = new ArrayList<>();
                    } else {

                        if (eventsBeanList.size() > maxSubEvent){

                            // Above 100 events the five oldest are dropped before the append, e.g.
                            // 101 becomes 96 and then 97.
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

        // Every branch that does not return early ends here, so the in-memory changes are always
        // persisted.
        refreshLocalEvent(eventDataList);
    }
}
