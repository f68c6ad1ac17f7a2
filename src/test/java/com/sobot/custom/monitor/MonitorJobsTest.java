/*
 * Drives the monitoring and statistics screens under Robolectric and checks each one against the
 * JSON that StandIn returns for the same request path, so the expected figures are read from those
 * answers rather than written into the tests. Each test builds its activity, then waits with
 * StandIn.await until asynchronous loading has filled the views, then compares text, list rows or
 * chart entries with values from StandIn.get or StandIn.monitor. Some tests reroute a path to an
 * empty 200 answer, or change an agent's stored state between two actions, so that a later answer
 * differs from the first. The tile and agentStatus helpers read one grid cell's text and one
 * agent's stored status.
 */
package com.sobot.custom.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sobot.custom.R;
import com.sobot.custom.activity.monitorstatistic.OnLineStatisticActivity;
import com.sobot.custom.activity.monitorstatistic.OnlineMonitorActivity;
import com.sobot.custom.activity.monitorstatistic.SeatDetailActivity;
import com.sobot.custom.activity.monitorstatistic.TalkSessionAlertActivity;
import com.sobot.custom.model.monitorstatistic.SeatMonitorModel;
import com.sobot.custom.model.monitorstatistic.TalkSessionAlertModel;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.viewHolder.RealTimeDataViewHolder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Monitoring and statistics screens against the stand-in: what they show follows its data.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {

    @BeforeClass
    public static void host() throws Exception {
        StandIn.server();
    }

    /**
     * Repeats the class-level StandIn.server() call before every test; the empty-answer tests
     * below also call it to get the object they add routes to.
     */
    @Before
    public void server() throws Exception {
        StandIn.server();
    }

    /**
     * Reads one grid cell without laying the grid out: it creates a fresh holder of view type 0,
     * binds the given position into it and returns the text of its value view, so position 1
     * yields the second tile's number; the cast assumes the grid's adapter produces
     * RealTimeDataViewHolder.
     */
    private static String tile(RecyclerView grid, int position) {
        RecyclerView.Adapter<RealTimeDataViewHolder> a = (RecyclerView.Adapter<RealTimeDataViewHolder>) grid.getAdapter();
        RealTimeDataViewHolder h = a.onCreateViewHolder(grid, 0);
        a.onBindViewHolder(h, position);
        return h.value.getText().toString();
    }

    @Test
    public void onlineMonitorShowsTheCurrentSessionsAndAgents() throws Exception {
        OnlineMonitorActivity a = Robolectric.buildActivity(OnlineMonitorActivity.class).setup().get();
        RecyclerView now = a.findViewById(R.id.real_time_data_recyclerView1);
        TextView seats = a.findViewById(R.id.monitor_online_service_seat);
        // Both the adapter and the seat label are filled after the data arrives, so the test waits
        // for each before reading either.
        assertTrue(StandIn.await(() -> now.getAdapter() != null && seats.getText().length() > 0));
        JsonObject data = StandIn.get("/chat-sdk/sdk/admin/v2/getOnceData.action").getAsJsonObject("data");
        // The first three tiles are expected in this order: robot users, online users, waiting
        // users.
        assertEquals(data.get("robotUserSize").getAsString(), tile(now, 0));
        assertEquals(data.get("onlineUserSize").getAsString(), tile(now, 1));
        assertEquals(data.get("waitUserSize").getAsString(), tile(now, 2));
        // Only the end of the label is compared because the count follows a prefix, e.g. a list of
        // three admins must give text ending in "3".
        assertTrue(seats.getText().toString().endsWith(String.valueOf(data.getAsJsonArray("adminList").size())));
    }

    @Test
    public void sessionAlertsFilterByGroupInTheMenuAndOpenTheChat() throws Exception {
        // the monitor keeps the skill groups and agents for the alert filters
        Robolectric.buildActivity(OnlineMonitorActivity.class).setup();
        // Waits until the monitor has written the serviceList preference before opening the alert
        // screen, so that its filter menu has groups to offer.
        assertTrue(StandIn.await(() -> SharedPreferencesUtil.getObjectByKey(RuntimeEnvironment.getApplication(), "serviceList") != null));
        TalkSessionAlertActivity a = Robolectric.buildActivity(TalkSessionAlertActivity.class).setup().get();
        EasyRecyclerView list = a.findViewById(R.id.talk_session_alert_easyrecyclerView);
        RecyclerArrayAdapter<?> rows = (RecyclerArrayAdapter<?>) list.getRecyclerView().getAdapter();
        // The unfiltered first page of up to 20 sessions is the baseline that the filtered list is
        // compared with.
        JsonArray all = StandIn.get("/chat-wb/sessionMonitor/querySessionList/4?pageNo=1&pageSize=20").getAsJsonArray("items");
        assertTrue(StandIn.await(() -> rows.getCount() == all.size()));

        // the skill-group tab of the menu, its row "Support"
        android.view.ViewGroup menu = a.findViewById(R.id.talk_session_alert_dropDownMenu);
        ((android.view.ViewGroup) menu.findViewById(R.id.fixedTabIndicator)).getChildAt(0).performClick();
        // The group list is reached by child index: the menu's second child, then its last child,
        // then that child's first child, so a change to the menu's view structure breaks this
        // path.
        android.view.ViewGroup body = (android.view.ViewGroup) menu.getChildAt(1);
        android.widget.ListView groups = (android.widget.ListView) ((android.view.ViewGroup) body.getChildAt(body.getChildCount() - 1)).getChildAt(0);
        // Stays -1 when no item has the value g2; when several match, the loop keeps the last one.
        int support = -1;
        for (int k = 0; k < groups.getAdapter().getCount(); k++) {
            if ("g2".equals(((com.sobot.dropmenu.entity.DropItemModel) groups.getAdapter().getItem(k)).getItemValue())) support = k;
        }
        // The view argument is null because only the position and id are used to pick the row.
        groups.performItemClick(null, support, support);
        JsonArray g2 = StandIn.get("/chat-wb/sessionMonitor/querySessionList/4?pageNo=1&pageSize=20&groupId=g2").getAsJsonArray("items");
        // Guards the test itself: if the g2 filter returned every session or none, the row checks
        // below would pass without proving any filtering.
        assertTrue(g2.size() > 0 && g2.size() < all.size());
        assertTrue(StandIn.await(() -> rows.getCount() == g2.size()));
        // Each remaining row must belong to g2, not just the right number of rows.
        for (Object o : rows.getAllData()) {
            assertEquals("g2", ((TalkSessionAlertModel) o).getGroupId());
        }
        // After picking the row, the tab shows that row's label instead of its previous title.
        assertEquals("Support", ((TextView) ((android.view.ViewGroup) menu.findViewById(R.id.fixedTabIndicator)).getChildAt(0)).getText().toString());

        // a row opens its chat
        TalkSessionAlertModel first = (TalkSessionAlertModel) rows.getAllData().get(0);
        // Measure and layout at 1080 by 1920 make the RecyclerView create holders; before layout
        // findViewHolderForAdapterPosition returns null and the click below would throw.
        list.getRecyclerView().measure(0, 0);
        list.getRecyclerView().layout(0, 0, 1080, 1920);
        list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(com.sobot.custom.activity.talk.ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets its data through a bundle under the key "bundle", marked with flag
        // "sessionAlert" and carrying the clicked session's cid as the user's last cid.
        android.os.Bundle b = chat.getBundleExtra("bundle");
        assertEquals("sessionAlert", b.getString("flag"));
        assertEquals(first.getCid(), ((com.sobot.custom.model.UserInfo) b.getSerializable("userInfo")).getLastCid());
    }

    @Test
    public void onlineStatisticsForTheLastSevenDaysFollowTheData() throws Exception {
        OnLineStatisticActivity a = Robolectric.buildActivity(OnLineStatisticActivity.class).setup().get();
        // The search button opens a date popup; picking the past-seven-days row starts a new load
        // for that range.
        a.findViewById(R.id.button_search).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.layout_date_check_past_seven_day).performClick();

        // The range ends yesterday and starts six days before that, so it covers seven days: if
        // today is the 10th, end is the 9th and start is the 3rd.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        String end = f.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, -6);
        String start = f.format(c.getTime());
        JsonObject week = StandIn.get("/chat-wb/sessionStatistics/sessionSurvey/4?startDate=" + start + "&endDate=" + end).getAsJsonObject("data");
        JsonObject today = StandIn.get("/chat-wb/sessionStatistics/sessionSurvey/4").getAsJsonObject("data");
        // Guards the test itself: if the weekly and undated totals were equal, a screen still
        // showing today's figures would pass.
        assertTrue(!week.get("totalValidSession").equals(today.get("totalValidSession")));
        TextView valid = a.findViewById(R.id.talk_total_effective_talk_num);
        TextView messages = a.findViewById(R.id.talk_total_session_msg_num);
        assertTrue(StandIn.await(() -> week.get("totalValidSession").getAsString().equals(valid.getText().toString())));
        // Checked without a second wait, so both fields are expected to be filled by the same
        // answer.
        assertEquals(week.get("totalMessage").getAsString(), messages.getText().toString());
    }

    @Test
    public void onlineStatisticsShowTheSessionLineCharts() throws Exception {
        OnLineStatisticActivity a = Robolectric.buildActivity(OnLineStatisticActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager charts = a.findViewById(R.id.vp_line_chart);
        // The chart pager is expected to hold exactly two pages once loading completes.
        assertTrue(StandIn.await(() -> charts.getAdapter() != null && charts.getAdapter().getCount() == 2));
    }

    @Test
    public void customDataTargetsListShowsAndAnUntickedTargetIsSaved() throws Exception {
        com.sobot.custom.activity.monitorstatistic.CustomDataTargetActivity a =
                Robolectric.buildActivity(com.sobot.custom.activity.monitorstatistic.CustomDataTargetActivity.class).setup().get();
        // Collects views whose text matches the robot valid-session label; the wait succeeds only
        // when exactly one such view is found and it is on screen.
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        String robotValid = a.getString(R.string.monitor_robot_valid_session);
        assertTrue(StandIn.await(() -> {
            a.getWindow().getDecorView().findViewsWithText(rows, robotValid, android.view.View.FIND_VIEWS_WITH_TEXT);
            return rows.size() == 1 && rows.get(0).isShown();
        }));
        ((android.view.View) rows.get(0).getParent()).performClick();
        // The title's forward button saves the choice and closes the screen.
        a.findViewById(R.id.title_forward).performClick();
        assertTrue(a.isFinishing());
        // The default of true means a missing key fails, so only a stored false for target 5
        // passes; target 4 is read with default false, so only a stored true passes.
        assertTrue(!SharedPreferencesUtil.getBooleanData(a, "custom_data_target5", true));
        assertTrue(SharedPreferencesUtil.getBooleanData(a, "custom_data_target4", false));
    }

    @Test
    public void satisfactionHistogramHoldsTheSeededScores() throws Exception {
        OnLineStatisticActivity a = Robolectric.buildActivity(OnLineStatisticActivity.class).setup().get();
        com.github.mikephil.charting.charts.BarChart bars = a.findViewById(R.id.chart_bar);
        // Five bars, one per score from 1 to 5.
        assertTrue(StandIn.await(() -> bars.getData() != null && bars.getData().getEntryCount() == 5));
        JsonObject d = StandIn.get("/chat-wb/robotSatisfactionApp/robotData/4").getAsJsonObject("data");
        JsonObject hist = d.getAsJsonObject("humanMapHistogram");
        float sum = 0;
        // Bar k sits at x = k + 1 and takes its height from key "score" + (k + 1): k = 0 gives x 1
        // and score1.
        for (int k = 0; k < 5; k++) {
            com.github.mikephil.charting.data.BarEntry e = bars.getData().getDataSets().get(0).getEntryForIndex(k);
            assertEquals(k + 1, e.getX(), 0f);
            assertEquals(hist.get("score" + (k + 1)).getAsFloat(), e.getY(), 0f);
            sum += e.getY();
        }
        // The five heights must add up to the human comment count, and the sum must be positive so
        // empty data cannot pass.
        assertEquals(d.get("humanCommentNum").getAsFloat(), sum, 0f);
        assertTrue(sum > 0);
    }

    @Test
    public void seatCanBeSetBusyFromItsDetail() throws Exception {
        // The seat starts with agentStatus "1" and reaches the detail screen as a Serializable
        // extra under "model".
        SeatMonitorModel seat = new SeatMonitorModel();
        seat.setServiceId("a100");
        seat.setServiceName("Alice");
        seat.setServiceEmail("admin@demo.test");
        seat.setAgentStatus("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SeatDetailActivity.class);
        i.putExtra("model", seat);
        SeatDetailActivity a = Robolectric.buildActivity(SeatDetailActivity.class, i).setup().get();
        // The title's forward button opens a dialog, and btn_pick_photo is the option that sets
        // the seat busy.
        a.findViewById(R.id.title_forward).performClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.btn_pick_photo).performClick();
        // A busy seat is stored with agentStatus "0"; agentStatus returns null until the agent can
        // be read, so the wait keeps polling.
        assertTrue(StandIn.await(() -> "0".equals(agentStatus("a100"))));
    }

    @Test
    public void callMonitorBarsFollowTheSeatStates() throws Exception {
        com.sobot.custom.activity.monitorstatistic.CallMonitorActivity a =
                Robolectric.buildActivity(com.sobot.custom.activity.monitorstatistic.CallMonitorActivity.class).setup().get();
        com.sobot.custom.widget.HorizontalBarView bars = a.findViewById(R.id.hbv_bar);
        // Ten bars are expected, one for each state in the order array below.
        assertTrue(StandIn.await(() -> bars.getDatas().size() == 10));
        // The answer's item field holds JSON as a string, so it is parsed a second time to reach
        // data.
        JsonObject item = com.google.gson.JsonParser.parseString(StandIn.get("/call-data/agentAppCurrentMonitoring/4").get("item").getAsString()).getAsJsonObject();
        JsonObject d = item.getAsJsonObject("data");
        // Bar k must show the count for order[k]; the key is also the assertion message, so a
        // failure names the state that differs.
        String[] order = {"free", "busy", "activity", "eating", "rest", "train", "metting", "aftertreatment", "callConsult", "callListenIn"};
        for (int k = 0; k < order.length; k++) {
            assertEquals(order[k], d.get(order[k]).getAsInt(), bars.getDatas().get(k).getValue());
        }
        // The answered-calls label shows callInAnswer as text.
        assertEquals(d.get("callInAnswer").getAsString(), ((TextView) a.findViewById(R.id.talk_monitor_user_answer)).getText().toString());
    }

    @Test
    public void ticketStatisticsShowTodaysTicketsBySource() throws Exception {
        com.sobot.custom.activity.monitorstatistic.WorkOrderStatisticActivity a =
                Robolectric.buildActivity(com.sobot.custom.activity.monitorstatistic.WorkOrderStatisticActivity.class).setup().get();
        com.sobot.custom.widget.HorizontalBarView bars = a.findViewById(R.id.hbv_bar);
        JsonArray sources = StandIn.get("/chat-wb/orderStatistics/orderSurveyStatis/4").getAsJsonObject("data").getAsJsonArray("items");
        // One bar per source item, and bar k takes its label and value from item k, so the order
        // must match too.
        assertTrue(StandIn.await(() -> bars.getDatas().size() == sources.size()));
        for (int k = 0; k < sources.size(); k++) {
            JsonObject s = sources.get(k).getAsJsonObject();
            assertEquals(s.get("fromName").getAsString(), bars.getDatas().get(k).getLabel());
            assertEquals(s.get("ticketNum").getAsInt(), bars.getDatas().get(k).getValue());
        }
        JsonObject survey = StandIn.get("/chat-wb/orderStatistics/orderSurvey/4").getAsJsonObject("data");
        TextView total = a.findViewById(R.id.work_order_total_new);
        assertTrue(StandIn.await(() -> total.getText().length() > 0)); // its own request, answered apart from the bars'
        assertEquals(survey.get("orderNum").getAsString(), total.getText().toString());
    }

    @Test
    public void agentCanBeForcedOfflineFromItsDetail() throws Exception {
        com.sobot.custom.model.monitorstatistic.CustomServiceMonitorModel agent = new com.sobot.custom.model.monitorstatistic.CustomServiceMonitorModel();
        agent.setId("a101");
        agent.setName("Carl");
        agent.setStatus("1");
        agent.setStatusCode("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.sobot.custom.activity.monitorstatistic.StaffDetailActivity.class);
        i.putExtra("model", agent);
        android.app.Activity a = Robolectric.buildActivity(com.sobot.custom.activity.monitorstatistic.StaffDetailActivity.class, i).setup().get();
        a.findViewById(R.id.title_forward).performClick();
        // The dialog's btn_pick_photo option forces the agent offline, after which the detail
        // screen finishes.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        assertTrue(StandIn.await(a::isFinishing));
        // Offline is stored as status "0", and the agent must also be gone from the online
        // adminList.
        assertEquals("0", StandIn.monitor().agent("a101").get("status").getAsString());
        JsonArray online = StandIn.get("/chat-sdk/sdk/admin/v2/getOnceData.action").getAsJsonObject("data").getAsJsonArray("adminList");
        for (int k = 0; k < online.size(); k++) {
            assertTrue(!"a101".equals(online.get(k).getAsJsonObject().get("id").getAsString()));
        }
    }

    @Test
    public void agentDetailClosesItsLoadingDialogOnAnEmptyAnswer() throws Exception {
        // The staff survey path now answers 200 with an empty body, so the screen must handle an
        // answer it cannot read.
        StandIn.server().route("/chat-wb/staffDetail/staffDetailSurvey/4", r -> com.sobot.stub.StubServer.status(200, ""));
        com.sobot.custom.model.monitorstatistic.CustomServiceMonitorModel agent = new com.sobot.custom.model.monitorstatistic.CustomServiceMonitorModel();
        agent.setId("a102");
        agent.setName("Tina");
        agent.setStatus("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.sobot.custom.activity.monitorstatistic.StaffDetailActivity.class);
        i.putExtra("model", agent);
        // progressDialog is a static field shared between tests, so it is cleared first; the wait
        // below passes only once the screen has set it to null again after the empty answer.
        com.sobot.custom.widget.DialogUtils.progressDialog = null;
        Robolectric.buildActivity(com.sobot.custom.activity.monitorstatistic.StaffDetailActivity.class, i).setup();
        assertTrue(StandIn.await(() -> com.sobot.custom.widget.DialogUtils.progressDialog == null));
    }

    @Test
    public void callSatisfactionClosesItsLoadingDialogOnAnEmptyAnswer() throws Exception {
        com.sobot.custom.widget.DialogUtils.progressDialog = null;
        com.sobot.custom.activity.monitorstatistic.CallStatisticActivity a =
                Robolectric.buildActivity(com.sobot.custom.activity.monitorstatistic.CallStatisticActivity.class).setup().get();
        TextView ratings = a.findViewById(R.id.callsatisfaction_monitor_data_num);
        String today = StandIn.get("/call-report/appCallSatisfactionData/4").getAsJsonObject("info").get("commentNum").getAsString();
        // The first load must show today's rating count and close its dialog before the path is
        // rerouted; otherwise the later checks could see the first load's dialog.
        assertTrue(StandIn.await(() -> today.equals(ratings.getText().toString()) && com.sobot.custom.widget.DialogUtils.progressDialog == null));
        // From here on the satisfaction path answers with an empty body.
        StandIn.server().route("/call-report/appCallSatisfactionData/4", r -> com.sobot.stub.StubServer.status(200, ""));
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.vp_call_statistic_tab)).setCurrentItem(1);
        // Choosing yesterday in the date popup starts a new load on the second tab.
        a.findViewById(R.id.button_search).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_date_check_yesterday).performClick();
        // The dialog is checked right after the click with no wait, so it shows that the new load
        // opened it; the next wait shows it closes again even though the answer is empty.
        assertTrue(com.sobot.custom.widget.DialogUtils.progressDialog != null);
        assertTrue(StandIn.await(() -> com.sobot.custom.widget.DialogUtils.progressDialog == null));
    }

    @Test
    public void seatSetBusyAfterAFailedTryStillSendsBusy() throws Exception {
        SeatMonitorModel seat = new SeatMonitorModel();
        seat.setServiceId("a104");
        seat.setServiceName("Eve");
        seat.setServiceEmail("expired@demo.test");
        seat.setAgentStatus("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SeatDetailActivity.class);
        i.putExtra("model", seat);
        SeatDetailActivity a = Robolectric.buildActivity(SeatDetailActivity.class, i).setup().get();
        // Calls the force-logout path directly through StandIn, so the seat is logged out before
        // the busy request is sent.
        StandIn.get("/call/agentForceLoginOut/4?serviceId=a104"); // logged out meanwhile: the first try fails
        a.findViewById(R.id.title_forward).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        // A toast is how the failed first try becomes visible.
        assertTrue(StandIn.await(() -> StandIn.lastToast() != null));
        StandIn.monitor().agent("a104").addProperty("agentStatus", "1"); // signed in again
        a.findViewById(R.id.title_forward).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        // The second try, made after the seat is signed in again, must still store "0".
        assertTrue(StandIn.await(() -> "0".equals(agentStatus("a104"))));
    }

    @Test
    public void groupListResetToNoneClearsTheEarlierTick() {
        // provideChecked returns false for every item, so only the position passed to setList
        // decides which row is ticked.
        com.sobot.dropmenu.typeview.SingleListView<String> groups = new com.sobot.dropmenu.typeview.SingleListView<>(RuntimeEnvironment.getApplication())
                .adapter(new com.sobot.dropmenu.adapter.SimpleTextAdapter<String>(null, RuntimeEnvironment.getApplication()) {
                    @Override public String provideText(String obj) { return obj; }
                    @Override public boolean provideChecked(String obj) { return false; }
                });
        java.util.List<String> names = java.util.Arrays.asList("All skill groups", "Sales", "Support");
        // Ticks index 2 first, then -1 means no row; the checked position must be
        // INVALID_POSITION, so the earlier tick is cleared.
        groups.setList(names, 2);
        groups.setList(names, -1);
        assertEquals(android.widget.ListView.INVALID_POSITION, groups.getCheckedItemPosition());
    }

    /**
     * Returns null on any exception, such as an unknown id or a missing field, so it can be polled
     * inside StandIn.await without throwing.
     */
    private static String agentStatus(String id) {
        try {
            return StandIn.monitor().agent(id).get("agentStatus").getAsString();
        } catch (Exception e) {
            return null;
        }
    }
}
