/*
 * Stand-in for the monitoring, statistics and agent-settings endpoints of the workbench's servers (not the real
 * service). State: the agents, groups, conversations, calls, robot answers and tickets of seed/monitor.json (each
 * record's "day" counts days back from today, so the data always lies around the present). Every figure is counted
 * from that state over the date range asked (startDate/endDate, yyyy-MM-dd; today when absent); changes made through
 * the settings and monitor actions (session order, seat status, forced offline) are kept; a nickname change goes to
 * the login part's agent record (StartHandlers), which the monitor lists read. An uploaded avatar is kept in memory,
 * served back at the address the upload answers with, and set on that agent record.
 */
package com.sobot.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class MonitorHandlers {

    private static final String V2 = "/chat-sdk/sdk/admin/v2/";
    private static final String OK = "000000";

    final JsonArray groups;
    final JsonArray agents;
    final JsonArray convs;
    final JsonArray calls;
    final JsonArray robotAnswers;
    final JsonArray tickets;
    final JsonObject settings;

    MonitorHandlers(JsonObject seed) {
        groups = arr(seed, "groups");
        agents = arr(seed, "agents");
        convs = arr(seed, "conversations");
        calls = arr(seed, "calls");
        robotAnswers = arr(seed, "robotAnswers");
        tickets = arr(seed, "tickets");
        settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
    }

    public static void register(StubServer s) {
        MonitorHandlers h = new MonitorHandlers(s.seed("monitor"));
        h.server = s;
        s.shared().put("monitor", h);
        // online monitor
        s.route(V2 + "getOnceData.action", r -> StubServer.json(h.onceData()));
        s.route("/chat-wb/monitoringStatistics/monitoringSurvey/4", r -> StubServer.json(h.monitoringSurvey(r)));
        s.route("/chat-wb/monitoringStatistics/monitoringLineChart/4", r -> StubServer.json(h.monitoringLineChart()));
        s.route("/basic-public/group/queryOnlineGroupListByCompanyId", r -> StubServer.json(h.groupList()));
        s.route("/basic-public/group/queryServicesList", r -> StubServer.json(h.servicesList(r.param("groupIds"))));
        s.route("/chat-wb/sessionMonitor/querySessionList/4", r -> StubServer.json(h.sessionList(r)));
        s.route("/chat-wb/staffDetail/staffDetailSurvey/4", r -> StubServer.json(h.staffDetail(r.param("staffId"))));
        s.route(V2 + "offlineAdmin.action", r -> StubServer.json(h.offlineAdmin(r.param("adminId"))));
        // call monitor
        s.route("/call-data/agentAppCurrentMonitoring/4", r -> StubServer.json(h.callMonitoring()));
        s.route("/call-data/getAppCallModelFlag/4", r -> StubServer.json(w2(1)));
        s.route("/call-data/getAppCallStaffGroupReport/4", r -> StubServer.json(h.seatReport(r)));
        s.route("/call-data/getAppCallStaffGroupDeailReport/4", r -> StubServer.json(h.seatDetail(r)));
        s.route("/call/monitorSetAgentStatus/4", r -> StubServer.json(h.setSeatStatus(r)));
        s.route("/call/agentForceLoginOut/4", r -> StubServer.json(h.forceLogout(r)));
        // statistics
        s.route("/chat-wb/sessionStatistics/sessionSurvey/4", r -> StubServer.json(h.sessionSurvey(r)));
        s.route("/chat-wb/sessionStatistics/sessionLineChart/4", r -> StubServer.json(h.sessionLineChart(r)));
        s.route("/chat-wb/sessionStatistics/sessionPie/4", r -> StubServer.json(h.sessionPie(r)));
        s.route("/chat-wb/robotSatisfactionApp/robotData/4", r -> StubServer.json(h.satisfaction(r)));
        s.route("/chat-wb/visittrackStatistics/visittrackSurvey/4", r -> StubServer.json(h.visitTrack(r)));
        s.route("/chat-wb/robotStatistics/robotSurvey/4", r -> StubServer.json(h.robotSurvey(r)));
        s.route("/chat-wb/orderStatistics/orderSurvey/4", r -> StubServer.json(h.orderSurvey(r)));
        s.route("/chat-wb/orderStatistics/orderSurveyStatis/4", r -> StubServer.json(h.orderSources(r)));
        s.route("/call-report/appCallReportData/4", r -> StubServer.json(h.callSurvey(r)));
        s.route("/call-report/appCallLineChart/4", r -> StubServer.json(h.callLineChart(r)));
        s.route("/call-report/appCallSatisfactionData/4", r -> StubServer.json(h.callSatisfaction(r)));
        // agent settings
        s.route(V2 + "sortSetting.action", r -> StubServer.json(h.sortSetting(r)));
        s.route("/basic-public/agent/updatePersonalInfo", r -> StubServer.json(h.updatePersonalInfo(r)));
        s.route("/basic-public/common/uploadImage", r -> StubServer.json(h.uploadImage(r)));
        s.route("/basic-public/agent/updateServiceImage", r -> StubServer.json(h.updateServiceImage(r)));
        s.routePrefix(IMAGES, h::image);
    }

    // ---------------------------------------------------------------- date ranges

    /** First and last day asked, as day offsets back from today (from >= to); today when absent or unreadable. */
    static int[] range(StubServer.Request r) {
        LocalDate today = LocalDate.now();
        LocalDate start = day(r.param("startDate"), today);
        LocalDate end = day(r.param("endDate"), today);
        if (end.isBefore(start)) {
            LocalDate t = start;
            start = end;
            end = t;
        }
        return new int[]{(int) ChronoUnit.DAYS.between(start, today), (int) ChronoUnit.DAYS.between(end, today)};
    }

    static LocalDate day(String s, LocalDate fallback) {
        if (s == null || s.trim().length() < 10) return fallback;
        try {
            return LocalDate.parse(s.trim().substring(0, 10));
        } catch (Exception e) {
            return fallback;
        }
    }

    static boolean in(JsonObject o, int[] range) {
        int d = o.get("day").getAsInt();
        return d <= range[0] && d >= range[1];
    }

    List<JsonObject> select(JsonArray a, int[] range, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if ((range == null || in(o, range)) && p.test(o)) out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- online monitor

    JsonObject onceData() {
        List<JsonObject> active = select(convs, null, c -> c.get("active").getAsBoolean());
        int robot = 0, human = 0, queue = 0;
        for (JsonObject c : active) {
            if (isNull(c, "staffId")) robot++;
            else if (c.get("queued").getAsBoolean()) queue++;
            else human++;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : agents) {
            JsonObject a = e.getAsJsonObject();
            if ("0".equals(str(a, "status"))) continue;
            JsonObject m = new JsonObject();
            m.addProperty("id", str(a, "id"));
            m.addProperty("name", nick(a));
            m.addProperty("serviceNo", str(a, "serviceNo"));
            m.addProperty("face", "");
            m.addProperty("status", str(a, "status"));
            m.addProperty("statusCode", str(a, "statusCode"));
            String id = str(a, "id");
            m.addProperty("count", String.valueOf(select(convs, null, c -> c.get("active").getAsBoolean() && id.equals(str(c, "staffId"))).size()));
            list.add(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("onlineUserSize", String.valueOf(human));
        data.addProperty("waitUserSize", String.valueOf(queue));
        data.addProperty("robotUserSize", String.valueOf(robot));
        data.add("adminList", list);
        return ok1(data);
    }

    JsonObject monitoringSurvey(StubServer.Request r) {
        int[] range = range(r);
        List<JsonObject> cs = select(convs, range, c -> true);
        int valid = 0, robotValid = 0, humanValid = 0, toHuman = 0, queued = 0, queueLeft = 0, scored = 0, score5 = 0, scoreSum = 0;
        int humanAsked = 0, responseSum = 0, responded = 0;
        for (JsonObject c : cs) {
            boolean v = c.get("valid").getAsBoolean();
            if (v) valid++;
            if (v && c.get("robot").getAsBoolean()) robotValid++;
            if (v && !isNull(c, "staffId")) humanValid++;
            if (c.get("toHuman").getAsBoolean()) toHuman++;
            if (c.get("queued").getAsBoolean()) queued++;
            if (c.get("queueLeft").getAsBoolean()) queueLeft++;
            if (!isNull(c, "staffId") || c.get("queueLeft").getAsBoolean()) humanAsked++;
            int s = c.get("score").getAsInt();
            if (s > 0) {
                scored++;
                scoreSum += s;
                if (s == 5) score5++;
            }
            if (!isNull(c, "staffId")) {
                responded++;
                responseSum += c.get("firstResponse").getAsInt();
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalValidSession", String.valueOf(valid));
        d.addProperty("robotValidSession", String.valueOf(robotValid));
        d.addProperty("humanValidSession", String.valueOf(humanValid));
        d.addProperty("robotToHuman", String.valueOf(toHuman));
        d.addProperty("acceptRate", rate(humanAsked - queueLeft, humanAsked));
        d.addProperty("queueSession", String.valueOf(queued));
        d.addProperty("queueLeaveRate", rate(queueLeft, queued));
        d.addProperty("avgNum", scored == 0 ? "0" : String.format(Locale.US, "%.1f", scoreSum / (double) scored));
        d.addProperty("score5Rate", rate(score5, scored));
        d.addProperty("avgResponseDuration", duration(responded == 0 ? 0 : responseSum / responded));
        return ok1(d);
    }

    /** Valid sessions per hour: today's series, then yesterday's. */
    JsonObject monitoringLineChart() {
        JsonArray series = new JsonArray();
        for (int day = 0; day <= 1; day++) {
            JsonArray one = new JsonArray();
            for (int h = 0; h < 24; h++) {
                final int dd = day, hh = h;
                int n = select(convs, new int[]{dd, dd}, c -> c.get("valid").getAsBoolean() && c.get("hour").getAsInt() == hh).size();
                one.add(point(String.format(Locale.US, "%02d:00", h), n, "0"));
            }
            series.add(one);
        }
        JsonObject o = ok1(null);
        o.add("data", series);
        return o;
    }

    JsonObject groupList() {
        JsonObject o = w(OK);
        o.add("items", groups.deepCopy());
        return o;
    }

    JsonObject servicesList(String groupIds) {
        JsonArray items = new JsonArray();
        for (JsonElement e : agents) {
            JsonObject a = e.getAsJsonObject();
            if (groupIds != null && !groupIds.isEmpty() && !("," + groupIds + ",").contains("," + str(a, "groupId") + ",")) continue;
            JsonObject m = new JsonObject();
            m.addProperty("serviceId", str(a, "id"));
            m.addProperty("serviceName", nick(a));
            items.add(m);
        }
        JsonObject o = w(OK);
        o.add("items", items);
        return o;
    }

    static final String[][] WARN = {{"1", "staffKey"}, {"2", "visitor"}, {"3", "response"}, {"4", "session"}, {"5", "firstResponse"}, {"6", "mark"}};

    static boolean warned(JsonObject c, String kinds) {
        JsonObject w = c.getAsJsonObject("warn");
        for (String[] k : WARN) {
            if ((kinds == null || ("," + kinds + ",").contains("," + k[0] + ",")) && w.get(k[1]).getAsInt() == 1) return true;
        }
        return false;
    }

    /** Ongoing agent sessions, filtered by group, agent(s) and alert kinds; alerted sessions first. */
    JsonObject sessionList(StubServer.Request r) {
        String groupId = r.param("groupId");
        String staffIds = r.param("staffId");
        String warn = r.param("warnStatus");
        if (warn != null && ("," + warn + ",").contains(",0,")) warn = null;
        if (warn != null && warn.replace(",", "").isEmpty()) warn = null;
        final String warnKinds = warn;
        List<JsonObject> found = select(convs, null, c -> c.get("active").getAsBoolean() && !isNull(c, "staffId")
                && (groupId == null || groupId.isEmpty() || groupId.equals(str(c, "groupId")))
                && (staffIds == null || staffIds.isEmpty() || ("," + staffIds + ",").contains("," + str(c, "staffId") + ","))
                && (warnKinds == null || warned(c, warnKinds)));
        found.sort((a, b) -> Boolean.compare(warned(b, null), warned(a, null)));
        int pageNo = intParam(r, "pageNo", 1), pageSize = intParam(r, "pageSize", 20);
        int pageCount = Math.max(1, (found.size() + pageSize - 1) / pageSize);
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            JsonObject c = found.get(i);
            JsonObject w = c.getAsJsonObject("warn");
            JsonObject m = new JsonObject();
            m.addProperty("cid", str(c, "cid"));
            m.addProperty("visitorId", str(c, "visitorId"));
            m.addProperty("uname", str(c, "uname"));
            m.addProperty("source", str(c, "source"));
            m.addProperty("staffId", str(c, "staffId"));
            m.addProperty("staffName", nick(agent(str(c, "staffId"))));
            m.addProperty("groupId", str(c, "groupId"));
            m.addProperty("status", 1);
            m.addProperty("staffKeyWarnStatus", w.get("staffKey").getAsInt());
            m.addProperty("visitorWarnStatus", w.get("visitor").getAsInt());
            m.addProperty("responseWarnStatus", w.get("response").getAsInt());
            m.addProperty("sessionWarnStatus", w.get("session").getAsInt());
            m.addProperty("firstResponseWarnStatus", w.get("firstResponse").getAsInt());
            m.addProperty("markStatus", w.get("mark").getAsInt());
            items.add(m);
        }
        JsonObject o = w(OK);
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageCount", pageCount);
        o.addProperty("totalCount", found.size());
        o.add("items", items);
        return o;
    }

    JsonObject staffDetail(String staffId) {
        JsonObject a = agent(staffId);
        if (a == null) return fail1("no such agent");
        List<JsonObject> cs = select(convs, new int[]{0, 0}, c -> staffId.equals(str(c, "staffId")));
        int secs = 0, msgs = 0, resp = 0;
        for (JsonObject c : cs) {
            secs += c.get("humanSeconds").getAsInt();
            msgs += c.get("humanMessages").getAsInt();
            resp += c.get("firstResponse").getAsInt();
        }
        JsonObject d = new JsonObject();
        d.addProperty("loginDuration", duration(a.get("loginMinutes").getAsInt() * 60));
        d.addProperty("onlineDuration", duration(a.get("onlineMinutes").getAsInt() * 60));
        d.addProperty("busyDuration", duration(a.get("busyMinutes").getAsInt() * 60));
        d.addProperty("session", duration(cs.isEmpty() ? 0 : secs / cs.size()));
        d.addProperty("staffMessage", cs.isEmpty() ? "0" : String.valueOf(msgs / cs.size()));
        d.addProperty("avgNum", duration(cs.isEmpty() ? 0 : resp / cs.size()));
        return ok1(d);
    }

    JsonObject offlineAdmin(String adminId) {
        JsonObject a = agent(adminId);
        if (a == null) return fail1("no such agent");
        a.addProperty("status", "0");
        return ok1(null);
    }

    // ---------------------------------------------------------------- call monitor

    JsonObject callMonitoring() {
        String[] states = {"free", "busy", "activity", "eating", "rest", "train", "metting", "aftertreatment", "callConsult", "callListenIn"};
        JsonObject d = new JsonObject();
        for (String s : states) d.addProperty(s, "0");
        int login = 0;
        for (JsonElement e : agents) {
            JsonObject a = e.getAsJsonObject();
            if ("-1".equals(str(a, "agentStatus"))) continue;
            login++;
            String st = str(a, "callState");
            if (d.has(st)) d.addProperty(st, String.valueOf(Integer.parseInt(d.get(st).getAsString()) + 1));
        }
        List<JsonObject> today = select(calls, new int[]{0, 0}, c -> true);
        d.addProperty("login", String.valueOf(login));
        d.addProperty("callIn", String.valueOf(today.stream().filter(c -> "in".equals(str(c, "direction"))).count()));
        d.addProperty("callOut", String.valueOf(today.stream().filter(c -> "out".equals(str(c, "direction"))).count()));
        d.addProperty("callInAnswer", String.valueOf(today.stream().filter(c -> "in".equals(str(c, "direction")) && c.get("answered").getAsBoolean()).count()));
        d.addProperty("callOutAnswer", String.valueOf(today.stream().filter(c -> "out".equals(str(c, "direction")) && c.get("answered").getAsBoolean()).count()));
        d.addProperty("callInQuee", String.valueOf(today.stream().filter(c -> "queue".equals(str(c, "lost"))).count()));
        JsonObject item = new JsonObject();
        item.add("data", d);
        JsonObject o = w(OK);
        o.addProperty("item", item.toString());
        return o;
    }

    JsonObject seatReport(StubServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : agents) {
            JsonObject a = e.getAsJsonObject();
            String id = str(a, "id");
            List<JsonObject> cs = select(calls, new int[]{0, 0}, c -> id.equals(str(c, "staffId")));
            JsonObject m = new JsonObject();
            m.addProperty("serviceId", id);
            m.addProperty("serviceName", nick(a));
            m.addProperty("serviceEmail", str(a, "email"));
            m.addProperty("numberId", str(a, "numberId"));
            m.addProperty("groupId", str(a, "groupId"));
            m.addProperty("agentStatus", str(a, "agentStatus"));
            m.addProperty("callIn", cs.stream().filter(c -> "in".equals(str(c, "direction")) && c.get("answered").getAsBoolean()).count());
            m.addProperty("callInSucc", cs.stream().filter(c -> "in".equals(str(c, "direction")) && c.get("answered").getAsBoolean()).count());
            m.addProperty("callOut", cs.stream().filter(c -> "out".equals(str(c, "direction"))).count());
            m.addProperty("callOutSucc", cs.stream().filter(c -> "out".equals(str(c, "direction")) && c.get("answered").getAsBoolean()).count());
            list.add(m);
        }
        JsonObject o = w(OK);
        o.add("item", list);
        return o;
    }

    JsonObject seatDetail(StubServer.Request r) {
        String id = r.param("staffId");
        JsonObject a = agent(id);
        if (a == null) return w("100001", "no such seat");
        int[] range = range(r);
        List<JsonObject> cs = select(calls, range, c -> id.equals(str(c, "staffId")));
        long in = cs.stream().filter(c -> "in".equals(str(c, "direction"))).count();
        long inOk = cs.stream().filter(c -> "in".equals(str(c, "direction")) && c.get("answered").getAsBoolean()).count();
        long out = cs.size() - in;
        long outOk = cs.stream().filter(c -> "out".equals(str(c, "direction")) && c.get("answered").getAsBoolean()).count();
        int secs = cs.stream().mapToInt(c -> c.get("seconds").getAsInt()).sum();
        JsonObject m = new JsonObject();
        m.addProperty("onlineDurationCh", duration(a.get("onlineMinutes").getAsInt() * 60));
        m.addProperty("busyDurationCh", duration(a.get("busyMinutes").getAsInt() * 60));
        m.addProperty("callInSucc", String.valueOf(inOk));
        m.addProperty("callInSuccRateStr", rate((int) inOk, (int) in));
        m.addProperty("callOutSucc", String.valueOf(outOk));
        m.addProperty("callOutSuccRateStr", rate((int) outOk, (int) out));
        m.addProperty("callConnectDurationCh", duration(secs));
        m.addProperty("face", "");
        JsonObject o = w(OK);
        o.add("item", m);
        return o;
    }

    /** Sets a seat to the status asked (agentSatus "0" busy, "1" online); a logged-out seat cannot be set. */
    JsonObject setSeatStatus(StubServer.Request r) {
        JsonObject a = agent(r.param("serviceId"));
        if (a == null) return w("100001", "no such seat");
        if ("-1".equals(str(a, "agentStatus"))) return w("100002", "the seat is offline");
        String to = r.param("agentSatus");
        if (!"0".equals(to) && !"1".equals(to)) return w("100004", "unknown status");
        boolean toBusy = "0".equals(to);
        a.addProperty("agentStatus", to);
        a.addProperty("callState", toBusy ? "busy" : "free");
        return w(OK);
    }

    JsonObject forceLogout(StubServer.Request r) {
        JsonObject a = agent(r.param("serviceId"));
        if (a == null) return w("100001", "no such seat");
        a.addProperty("agentStatus", "-1");
        return w(OK);
    }

    // ---------------------------------------------------------------- statistics

    JsonObject sessionSurvey(StubServer.Request r) {
        List<JsonObject> cs = select(convs, range(r), c -> true);
        int total = cs.size(), valid = 0, msgs = 0, secs = 0, oneTime = 0;
        int rRec = 0, rValid = 0, rMsg = 0, rSecs = 0, hRec = 0, hValid = 0, hMsg = 0, hSecs = 0, queued = 0, qLeft = 0, qSecs = 0, qLeftSecs = 0;
        for (JsonObject c : cs) {
            boolean v = c.get("valid").getAsBoolean();
            if (v) valid++;
            msgs += c.get("robotMessages").getAsInt() + c.get("humanMessages").getAsInt();
            secs += c.get("robotSeconds").getAsInt() + c.get("humanSeconds").getAsInt();
            if (c.get("oneTimeSolved").getAsBoolean()) oneTime++;
            if (c.get("robot").getAsBoolean()) {
                rRec++;
                if (v) rValid++;
                rMsg += c.get("robotMessages").getAsInt();
                rSecs += c.get("robotSeconds").getAsInt();
            }
            if (!isNull(c, "staffId")) {
                hRec++;
                if (v) hValid++;
                hMsg += c.get("humanMessages").getAsInt();
                hSecs += c.get("humanSeconds").getAsInt();
            }
            if (c.get("queued").getAsBoolean()) {
                queued++;
                if (c.get("queueLeft").getAsBoolean()) {
                    qLeft++;
                    qLeftSecs += c.get("queueSeconds").getAsInt();
                } else {
                    qSecs += c.get("queueSeconds").getAsInt();
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalConsultSession", String.valueOf(total));
        d.addProperty("totalReception", String.valueOf(total));
        d.addProperty("totalValidSession", String.valueOf(valid));
        d.addProperty("totalMessage", String.valueOf(msgs));
        d.addProperty("avgTotalSessionDuration", duration(total == 0 ? 0 : secs / total));
        d.addProperty("avgTotalDuration", duration(total == 0 ? 0 : secs / total));
        d.addProperty("sessionOneTimeSolveRate", rate(oneTime, total));
        d.addProperty("robotReceptionCustomer", String.valueOf(rRec));
        d.addProperty("robotConsultSession", String.valueOf(rRec));
        d.addProperty("robotValidSession", String.valueOf(rValid));
        d.addProperty("robotMessage", String.valueOf(rMsg));
        d.addProperty("robotAvgSessionDuration", duration(rRec == 0 ? 0 : rSecs / rRec));
        d.addProperty("robotSessionDuration", duration(rSecs));
        d.addProperty("humanReceptionCustomer", String.valueOf(hRec));
        d.addProperty("humanConsultSession", String.valueOf(hRec));
        d.addProperty("humanValidSession", String.valueOf(hValid));
        d.addProperty("humanMessage", String.valueOf(hMsg));
        d.addProperty("humanAvgSessionDuration", duration(hRec == 0 ? 0 : hSecs / hRec));
        d.addProperty("humanSessionDuration", duration(hSecs));
        d.addProperty("queueSession", String.valueOf(queued));
        d.addProperty("queueAcceptSession", String.valueOf(queued - qLeft));
        d.addProperty("queueLeaveSession", String.valueOf(qLeft));
        d.addProperty("avgQueueAcceptDuration", duration(queued - qLeft == 0 ? 0 : qSecs / (queued - qLeft)));
        d.addProperty("avgAcceptDuration", duration(queued - qLeft == 0 ? 0 : qSecs / (queued - qLeft)));
        d.addProperty("avgQueueLeaveDuration", duration(qLeft == 0 ? 0 : qLeftSecs / qLeft));
        d.addProperty("avgLeaveDuration", duration(qLeft == 0 ? 0 : qLeftSecs / qLeft));
        return ok1(d);
    }

    /** One point per hour for a single day (status "0"), else one per day (status "1"). */
    JsonObject sessionLineChart(StubServer.Request r) {
        int[] range = range(r);
        String item = r.param("itemName") == null ? "totalValidCustomer" : r.param("itemName");
        Predicate<JsonObject> counted;
        switch (item) {
            case "totalValidSession":
                counted = c -> c.get("valid").getAsBoolean();
                break;
            case "queueSession":
                counted = c -> c.get("queued").getAsBoolean();
                break;
            default:
                counted = c -> true;
        }
        boolean messages = "totalSessionMessage".equals(item);
        JsonArray points = new JsonArray();
        LocalDate today = LocalDate.now();
        if (range[0] == range[1]) {
            for (int h = 0; h < 24; h++) {
                final int hh = h;
                points.add(point(String.format(Locale.US, "%02d:00", h), sum(select(convs, range, c -> c.get("hour").getAsInt() == hh && counted.test(c)), messages), "0"));
            }
        } else {
            for (int d = range[0]; d >= range[1]; d--) {
                int[] one = {d, d};
                points.add(point(today.minusDays(d).format(DateTimeFormatter.ISO_LOCAL_DATE), sum(select(convs, one, counted), messages), "1"));
            }
        }
        JsonObject o = ok1(null);
        o.add("data", points);
        return o;
    }

    static int sum(List<JsonObject> cs, boolean messages) {
        if (!messages) return cs.size();
        return cs.stream().mapToInt(c -> c.get("robotMessages").getAsInt() + c.get("humanMessages").getAsInt()).sum();
    }

    /** Robot sessions by how they ended, or queued sessions by how the queue ended. */
    JsonObject sessionPie(StubServer.Request r) {
        int[] range = range(r);
        JsonArray data = new JsonArray();
        if ("queueSession".equals(r.param("itemName"))) {
            List<JsonObject> q = select(convs, range, c -> c.get("queued").getAsBoolean());
            long left = q.stream().filter(c -> c.get("queueLeft").getAsBoolean()).count();
            data.add(slice("Accepted", q.size() - left));
            data.add(slice("Left the queue", left));
        } else {
            List<JsonObject> rb = select(convs, range, c -> c.get("robot").getAsBoolean() && c.get("valid").getAsBoolean());
            long toHuman = rb.stream().filter(c -> c.get("toHuman").getAsBoolean()).count();
            data.add(slice("Robot only", rb.size() - toHuman));
            data.add(slice("Transferred to agent", toHuman));
        }
        JsonObject o = ok1(null);
        o.add("data", data);
        return o;
    }

    JsonObject satisfaction(StubServer.Request r) {
        int[] range = range(r);
        List<JsonObject> rb = select(convs, range, c -> c.get("robot").getAsBoolean());
        List<JsonObject> hu = select(convs, range, c -> !isNull(c, "staffId"));
        List<JsonObject> rbRated = select(convs, range, c -> c.get("robot").getAsBoolean() && isNull(c, "staffId") && c.get("score").getAsInt() > 0);
        List<JsonObject> huRated = select(convs, range, c -> !isNull(c, "staffId") && c.get("score").getAsInt() > 0);
        JsonObject d = new JsonObject();
        d.addProperty("robotCommentNum", String.valueOf(rbRated.size()));
        d.addProperty("robotCommentRate", rate(rbRated.size(), rb.size()));
        d.addProperty("humanCommentNum", String.valueOf(huRated.size()));
        d.addProperty("humanCommentRate", rate(huRated.size(), hu.size()));
        long rSolved = rb.stream().filter(c -> c.get("robotSolved").getAsBoolean()).count();
        long hSolved = hu.stream().filter(c -> c.get("humanSolved").getAsBoolean()).count();
        d.add("robotMapPie", map("solved", rSolved, "notSolved", rb.size() - rSolved));
        d.add("humanMapPie", map("solved", hSolved, "notSolved", hu.size() - hSolved));
        JsonObject hist = new JsonObject();
        for (int s = 1; s <= 5; s++) {
            final int ss = s;
            hist.addProperty("score" + s, String.valueOf(huRated.stream().filter(c -> c.get("score").getAsInt() == ss).count()));
        }
        d.add("humanMapHistogram", hist);
        return ok1(d);
    }

    JsonObject visitTrack(StubServer.Request r) {
        List<JsonObject> hu = select(convs, range(r), c -> !isNull(c, "staffId"));
        int first = 0, max = 0, within = 0, clue = 0, remark = 0, total = 0;
        for (JsonObject c : hu) {
            int f = c.get("firstResponse").getAsInt();
            first += f;
            max = Math.max(max, f);
            if (f <= 30) within++;
            clue += c.getAsJsonObject("visitTrack").get("clue").getAsInt();
            remark += c.getAsJsonObject("visitTrack").get("remark").getAsInt();
            total += c.get("humanMessages").getAsInt() == 0 ? 0 : 1;
        }
        JsonObject d = new JsonObject();
        d.addProperty("avgFristDuration", duration(hu.isEmpty() ? 0 : first / hu.size()));
        d.addProperty("avgDuration", duration(hu.isEmpty() ? 0 : first / hu.size()));
        d.addProperty("maxDuration", duration(max));
        d.addProperty("fristRate", rate(total, hu.size()));
        d.addProperty("thirtyRate", rate(within, hu.size()));
        d.addProperty("clue", String.valueOf(clue));
        d.addProperty("remark", String.valueOf(remark));
        return ok1(d);
    }

    JsonObject robotSurvey(StubServer.Request r) {
        List<JsonObject> rs = select(robotAnswers, range(r), c -> true);
        JsonObject d = new JsonObject();
        d.addProperty("totalAnswer", String.valueOf(rs.size()));
        String[][] kinds = {{"greetings", "greeting"}, {"directAnswer", "direct"}, {"understandAnswer", "understand"}, {"guideAnswer", "guide"}, {"unknownAnswer", "unknown"}};
        for (String[] k : kinds) {
            d.addProperty(k[0], String.valueOf(rs.stream().filter(a -> k[1].equals(str(a, "kind"))).count()));
        }
        return ok1(d);
    }

    JsonObject orderSurvey(StubServer.Request r) {
        List<JsonObject> ts = select(tickets, range(r), t -> true);
        List<JsonObject> solved = select(tickets, range(r), t -> t.get("solved").getAsBoolean());
        JsonObject d = new JsonObject();
        d.addProperty("orderNum", String.valueOf(ts.size()));
        d.addProperty("orderSolved", String.valueOf(solved.size()));
        d.addProperty("avgFirstTime", duration(ts.isEmpty() ? 0 : ts.stream().mapToInt(t -> t.get("firstReplyMinutes").getAsInt() * 60).sum() / ts.size()));
        d.addProperty("avgSolvedTime", duration(solved.isEmpty() ? 0 : solved.stream().mapToInt(t -> t.get("solveMinutes").getAsInt() * 60).sum() / solved.size()));
        return ok1(d);
    }

    /** Tickets in the range by source. */
    JsonObject orderSources(StubServer.Request r) {
        Map<String, JsonObject> bySource = new LinkedHashMap<>();
        for (JsonObject t : select(tickets, range(r), t -> true)) {
            JsonObject s = bySource.computeIfAbsent(str(t, "fromName"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("fromName", k);
                o.addProperty("ticketFrom", t.get("ticketFrom").getAsInt());
                o.addProperty("ticketNum", 0);
                return o;
            });
            s.addProperty("ticketNum", s.get("ticketNum").getAsInt() + 1);
        }
        JsonArray items = new JsonArray();
        bySource.values().forEach(items::add);
        JsonObject data = new JsonObject();
        data.add("items", items);
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    JsonObject callSurvey(StubServer.Request r) {
        List<JsonObject> cs = select(calls, range(r), c -> true);
        List<JsonObject> in = select(calls, range(r), c -> "in".equals(str(c, "direction")));
        List<JsonObject> out = select(calls, range(r), c -> "out".equals(str(c, "direction")));
        JsonObject m = new JsonObject();
        m.addProperty("callInTotal", String.valueOf(in.size()));
        m.addProperty("callInDuration", duration(in.stream().mapToInt(c -> c.get("seconds").getAsInt()).sum()));
        m.addProperty("callInRate", rate((int) in.stream().filter(c -> c.get("answered").getAsBoolean()).count(), in.size()));
        m.addProperty("ivrAbandon", lost(in, "ivr"));
        m.addProperty("leaveInQueue", lost(in, "queue"));
        m.addProperty("alertNotAnswer", lost(in, "ring"));
        m.addProperty("callInNotService", lost(in, "notService"));
        m.addProperty("visitorQuickHang", lost(in, "quickHang"));
        m.addProperty("callInTelphoneAbnormal", lost(in, "abnormal"));
        m.addProperty("callOutTotal", String.valueOf(out.size()));
        m.addProperty("callOutDuration", duration(out.stream().mapToInt(c -> c.get("seconds").getAsInt()).sum()));
        m.addProperty("callOutRate", rate((int) out.stream().filter(c -> c.get("answered").getAsBoolean()).count(), out.size()));
        JsonObject o = w(OK);
        o.add("info", m);
        return o;
    }

    static String lost(List<JsonObject> in, String why) {
        return String.valueOf(in.stream().filter(c -> why.equals(str(c, "lost"))).count());
    }

    JsonObject callLineChart(StubServer.Request r) {
        int[] range = range(r);
        JsonArray items = new JsonArray();
        LocalDate today = LocalDate.now();
        if (range[0] == range[1]) {
            for (int h = 0; h < 24; h++) {
                final int hh = h;
                items.add(callPoint(String.format(Locale.US, "%02d:00", h), select(calls, range, c -> c.get("hour").getAsInt() == hh), "0"));
            }
        } else {
            for (int d = range[0]; d >= range[1]; d--) {
                items.add(callPoint(today.minusDays(d).format(DateTimeFormatter.ISO_LOCAL_DATE), select(calls, new int[]{d, d}, c -> true), "1"));
            }
        }
        JsonObject o = w(OK);
        o.add("items", items);
        return o;
    }

    static JsonObject callPoint(String coordinate, List<JsonObject> cs, String status) {
        JsonObject p = new JsonObject();
        p.addProperty("coordinate", coordinate);
        p.addProperty("callIn", String.valueOf(cs.stream().filter(c -> "in".equals(str(c, "direction"))).count()));
        p.addProperty("callOut", String.valueOf(cs.stream().filter(c -> "out".equals(str(c, "direction"))).count()));
        p.addProperty("status", status);
        return p;
    }

    JsonObject callSatisfaction(StubServer.Request r) {
        List<JsonObject> answered = select(calls, range(r), c -> c.get("answered").getAsBoolean());
        List<JsonObject> rated = select(calls, range(r), c -> c.get("satisfaction").getAsInt() > 0);
        long excellent = rated.stream().filter(c -> c.get("satisfaction").getAsInt() >= 4).count();
        JsonObject m = new JsonObject();
        m.addProperty("commentNum", String.valueOf(rated.size()));
        m.addProperty("commentRate", rate(rated.size(), answered.size()));
        m.add("mapBing", map("commentNum", rated.size(), "callSatisfyExcellent", excellent));
        JsonObject o = w(OK);
        o.add("info", m);
        return o;
    }

    // ---------------------------------------------------------------- agent settings

    JsonObject sortSetting(StubServer.Request r) {
        if (r.param("topFlag") != null) settings.addProperty("topFlag", r.param("topFlag"));
        if (r.param("sortFlag") != null) settings.addProperty("sortFlag", r.param("sortFlag"));
        JsonObject o = ok1(null);
        o.add("data", settings.deepCopy());
        return o;
    }

    /**
     * The calling agent's own profile (nickname, name, phone, job number): the login part's record of the token's
     * agent is changed, so the next login and every list here show the new values.
     */
    JsonObject updatePersonalInfo(StubServer.Request r) {
        JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        String nick = field(body, r, "serviceNick");
        if (nick == null || nick.trim().isEmpty()) return w("100003", "The nickname cannot be empty");
        JsonObject agent = caller(r);
        if (agent == null) return w("900001", "token invalid");
        for (String f : new String[]{"serviceName", "phoneNo", "serviceNo"}) {
            String v = field(body, r, f);
            if (v != null) agent.addProperty(f, v);
        }
        agent.addProperty("serviceNick", nick.trim());
        return w(OK);
    }

    private static final String IMAGES = "/basic-public/images/";
    /** Uploaded images by their path on this server. */
    final Map<String, byte[]> images = new java.util.concurrent.ConcurrentHashMap<>();

    /** Keeps the multipart "file" part; its item is the address the image is served at. */
    JsonObject uploadImage(StubServer.Request r) {
        if (caller(r) == null) return w("900001", "token invalid");
        byte[] file = r.file("file");
        if (file == null) return w("100001", "no file");
        String path = IMAGES + (images.size() + 1) + "-" + r.param("file").replaceAll("[^A-Za-z0-9._-]", "_");
        images.put(path, file);
        return w2(server.baseUrl() + path);
    }

    /** Sets the caller's avatar to an image uploaded here. */
    JsonObject updateServiceImage(StubServer.Request r) {
        JsonObject agent = caller(r);
        if (agent == null) return w("900001", "token invalid");
        String face = r.param("faceImage");
        if (face == null || !images.containsKey(face.replace(server.baseUrl(), ""))) return w("100002", "no such image");
        if (r.param("serviceId") != null && agent.has("serviceId") && !r.param("serviceId").equals(agent.get("serviceId").getAsString())) {
            return w("100003", "not your account");
        }
        agent.addProperty("faceImg", face);
        return w(OK);
    }

    StubServer.Response image(StubServer.Request r) {
        byte[] b = images.get(r.path());
        if (b == null) return StubServer.status(404, "");
        String p = r.path().toLowerCase(Locale.ROOT);
        return new StubServer.Response(200, b, p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : "image/jpeg");
    }

    static String field(JsonObject body, StubServer.Request r, String f) {
        if (body.has(f) && !body.get(f).isJsonNull()) return body.get(f).getAsString();
        return r.param(f);
    }

    /** The agent record (of the login part) that the request's token belongs to. */
    @SuppressWarnings("unchecked")
    JsonObject caller(StubServer.Request r) {
        String token = r.header("authorization") != null ? r.header("authorization").replace("Bearer ", "").trim() : r.header("temp-id");
        Object f = shared("start.agentByToken");
        return f instanceof java.util.function.Function ? ((java.util.function.Function<String, JsonObject>) f).apply(token) : null;
    }

    private StubServer server;

    Object shared(String name) {
        return server == null ? null : server.shared().get(name);
    }

    /** The session order settings as last saved (topFlag, sortFlag). */
    public JsonObject sessionOrder() {
        return settings.deepCopy();
    }

    // ---------------------------------------------------------------- helpers

    /** The monitored agent with this id or email (live state). */
    public JsonObject agent(String id) {
        if (id == null) return null;
        for (JsonElement e : agents) {
            JsonObject a = e.getAsJsonObject();
            if (id.equals(str(a, "id")) || id.equals(str(a, "email"))) return a;
        }
        return null;
    }

    /** The agent's nickname as the login part knows it now, else the seeded name. */
    String nick(JsonObject a) {
        if (a == null) return "";
        Object start = shared("start");
        if (start instanceof StartHandlers) {
            JsonObject live = ((StartHandlers) start).agent(str(a, "email"));
            if (live != null && live.has("serviceNick")) return live.get("serviceNick").getAsString();
        }
        return a.get("name").getAsString();
    }

    static JsonArray arr(JsonObject seed, String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    static boolean isNull(JsonObject o, String f) {
        return !o.has(f) || o.get(f).isJsonNull();
    }

    static String str(JsonObject o, String f) {
        return isNull(o, f) ? null : o.get(f).getAsString();
    }

    static int intParam(StubServer.Request r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (Exception e) {
            return def;
        }
    }

    /** Share as a percentage with one decimal, "0%" when there is nothing to share. */
    static String rate(int part, int whole) {
        if (whole <= 0) return "0%";
        return String.format(Locale.US, "%.1f%%", part * 100.0 / whole);
    }

    /** Seconds as HH:mm:ss. */
    static String duration(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    static JsonObject point(String coordinate, int value, String status) {
        JsonObject p = new JsonObject();
        p.addProperty("coordinate", coordinate);
        p.addProperty("value", String.valueOf(value));
        p.addProperty("status", status);
        return p;
    }

    static JsonObject slice(String title, long count) {
        JsonObject p = new JsonObject();
        p.addProperty("title", title);
        p.addProperty("count", String.valueOf(count));
        return p;
    }

    static JsonObject map(String k1, long v1, String k2, long v2) {
        JsonObject m = new JsonObject();
        m.addProperty(k1, String.valueOf(v1));
        m.addProperty(k2, String.valueOf(v2));
        return m;
    }

    static JsonObject ok1(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", "");
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject fail1(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject w(String code) {
        return w(code, "");
    }

    static JsonObject w(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("retMsg", msg);
        return o;
    }

    static JsonObject w2(Object item) {
        JsonObject o = w(OK);
        o.add("item", new com.google.gson.Gson().toJsonTree(item));
        return o;
    }
}
