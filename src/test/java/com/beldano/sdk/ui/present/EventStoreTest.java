/*
 * The event store: MMKVUtils.saveEventData keeps each event in the V2 and the V3 queue, one entry
 * per account plus one account-less entry, with the entry and event caps; the V3 readers rename
 * sys.idcard and pick the sys events; clearEventData removes what was sent.
 */
package com.beldano.sdk.ui.present;

import static java.util.stream.Collectors.joining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.SdkTestCase;
import com.beldano.sdk.bean.EventData;
import com.beldano.sdk.bean.EventV3Data;
import com.beldano.sdk.bean.LoginResultBean;
import com.beldano.sdk.ui.present.channel.XIAOMIPresent;
import com.beldano.sdk.util.MMKVUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The tests read both queues back through the V2 and V3 presenters, so each case checks the two
 * stores against one expected string.
 */
public class EventStoreTest extends SdkTestCase {

    @Before
    public void freshStore() {
        // MMKV is initialised on the Robolectric application before each test, so MMKVUtils has a
        // store to write to.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Static login and channel state carries over between tests, so it is reset here. The
        // channel "ch1" is the value the first test expects as the V3 channel_id. The empty APP_ID
        // keeps entries keyed by account.
        LoginPresent.isLogged = false;
        ChannelManage.channelId = "ch1";
        Constants.APP_ID = "";
    }

    /**
     * Both steps are needed because the entry an event goes to follows LoginPresent.isLogged, not
     * whether a user is saved. The first test clears isLogged while u1 is still stored, and its
     * next event goes to the account-less entry.
     */
    private static void login(String account) {
        LoginResultBean.DataBean user = new LoginResultBean.DataBean();
        user.account = account;
        user.token = "t-" + account;
        MMKVUtils.saveUserInfo(user);
        LoginPresent.isLogged = true;
    }

    private static void save(String name) {
        EventData.EventsBean bean = new EventData.EventsBean();
        bean.event = name;
        MMKVUtils.saveEventData(bean);
    }

    /** Both stores as "account: events; ...", V3 as its reader gives it. */
    private static String stores() {
        // The account-less entry has a null unique_id and user_id, which string concatenation
        // prints as "null". That is why the expected strings start with "null:".
        return EventDataV2Present.getLocalEventList().stream()
                .map(d -> d.unique_id + ":" + d.events.stream().map(e -> " " + e.event).collect(joining()))
                .collect(joining("; ")) + " | " + EventDataV3Present.getLocalEventList().stream()
                .map(d -> d.user_id + ":" + d.events.stream().map(e -> " " + e.event_id).collect(joining()))
                .collect(joining("; "));
    }

    @Test
    public void eventsGoToTheAccountlessEntryOrTheAccountsEntry() {
        save("a");
        // The String overload of saveEventData also lands in the account-less entry while nobody
        // is logged in.
        MMKVUtils.saveEventData("b");
        login("u1");
        save("c");
        login("u2");
        save("d");
        // Logging in as u1 again adds to u1's existing entry. Entries keep the order they were
        // first made in: null, u1, u2.
        login("u1");
        save("e");
        LoginPresent.isLogged = false;
        save("f");
        assertEquals("null: a b f; u1: c e; u2: d | null: a b f; u1: c e; u2: d", stores());
        // Index 1 is u1's entry, the second one made.
        assertEquals("ch1", EventDataV3Present.getLocalEventList().get(1).channel_id);
    }

    @Test
    public void theAppKeyedByGameIdKeepsOneEntry() {
        // With this APP_ID the entries are keyed by REPORT_GAME_ID, so u1's events show under g1
        // in both stores.
        Constants.APP_ID = "3116r9h6qkzxxxkh";
        Constants.REPORT_GAME_ID = "g1";
        login("u1");
        save("a");
        save("b");
        assertEquals("g1: a b | g1: a b", stores());
    }

    @Test
    public void anAccountKeepsAbout100EventsAndTheStoreAbout50Entries() {
        login("u1");
        // Trace of the 102 saves: 101 events are held, then the 102nd save first drops e0 to e4.
        // That leaves 96 events, plus e101 makes 97, with e5 first and e101 at index 96.
        for (int i = 0; i < 102; i++) save("e" + i);
        // 101 stored: the five oldest go before the 102nd is added
        List<EventData> v2 = EventDataV2Present.getLocalEventList();
        List<EventV3Data> v3 = EventDataV3Present.getLocalEventList();
        assertEquals(97, v2.get(0).events.size());
        assertEquals("e5", v2.get(0).events.get(0).event);
        assertEquals(97, v3.get(0).events.size());
        assertEquals("e101", v3.get(0).events.get(96).event_id);

        // The 50 new accounts, plus u1's entry, make 51 entries.
        for (int i = 0; i < 50; i++) {
            login("a" + i);
            save("x");
        }
        // 51 entries: the five oldest go and a new entry takes the event
        login("a49");
        // The five oldest entries go (u1, a0 to a3), leaving 46. "over" then starts a 47th entry
        // at index 46 instead of joining a49's earlier entry. The new first entry is a4.
        save("over");
        v2 = EventDataV2Present.getLocalEventList();
        v3 = EventDataV3Present.getLocalEventList();
        assertEquals(47, v2.size());
        assertEquals(47, v3.size());
        assertEquals("a4", v2.get(0).unique_id);
        assertEquals("a49", v3.get(46).user_id);
        assertEquals("over", v3.get(46).events.get(0).event_id);
    }

    @Test
    public void v3RenamesIdcardAndTheSysListKeepsOnlySysEvents() {
        login("u1");
        // The raw V3 string holds "sys.idcard", while the V3 reader below gives "sys.idcert". V2
        // keeps "sys.idcard".
        XIAOMIPresent.saveRealNameEvent(1);
        assertTrue(MMKVUtils.kv.getString(MMKVUtils.USER_EVENT_V3, "").contains("\"sys.idcard\""));
        save("login_click");
        save("sys.startup");
        assertEquals("u1: sys.idcard login_click sys.startup | u1: sys.idcert login_click sys.startup", stores());
        // The sys list keeps only the sys. events, so login_click is left out. Its sys.startup
        // event carries a project_alias property.
        List<EventV3Data> sys = EventDataV3Present.getLocalSysEventList();
        assertEquals("sys.idcert sys.startup", sys.get(0).events.stream().map(e -> e.event_id).collect(joining(" ")));
        assertTrue(sys.get(0).events.get(1).properties.containsKey("project_alias"));
    }

    @Test
    public void clearingRemovesTheSentEventsAndTheAccountlessEntry() {
        save("a");
        login("u1");
        save("b");
        save("c");
        // The snapshots are taken before "d" is saved. Clearing them removes a, b and c, and the
        // account-less entry with them, while the later "d" stays.
        List<EventData> sentV2 = EventDataV2Present.getLocalEventList();
        List<EventV3Data> sentV3 = EventDataV3Present.getLocalEventList();
        save("d");
        EventDataV2Present.clearEventData(sentV2);
        EventDataV3Present.clearEventData(sentV3);
        assertEquals("u1: d | u1: d", stores());
    }
}
