/*
 * Stand-in for the outbound-task (telemarketing) call service, not the real service: the
 * callservice/tm/... endpoints the telemarketing screens use. Tasks, their contacts, summary
 * templates, the agent's call records and remarks live in memory, seeded from seed/tm.json; the
 * agent is the one whose token the request carries (start.agentByToken).
 * A placed call is recorded at once (dial count, call record, CDR); whether the contact picks up
 * comes from the contact's "answers" flag, and the record takes its answer and end as the call
 * runs. When the call-center part offers "call.stompToAgent" (serviceId, STOMP message JSON) in
 * server.shared(), the call's events (the contact's name attached) are sent through it; the
 * agent's hang-up on the switch comes back through "tm.hangup" (serviceId), which this part
 * offers. After a call of a task with a wrap-up time ("wrapUpSeconds") the agent is in after-call
 * work for that long.
 * The agent's sign-in (answer mode, extension, phone, queues) is the switch's: the call-center
 * part keeps it from the STOMP sign-in and answers it on its binding-info route, which this part
 * reads through server.shared(). /records/{callID}.wav serves the recording of an ended, answered
 * call of either part.
 */
package com.sobot.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class TelemarketingHandlers {

    private static final String TM = "/callservice/tm/";

    private final StubServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> campaigns = new LinkedHashMap<>();
    private final Map<String, JsonObject> contacts = new LinkedHashMap<>();
    /** Main call records (CDRs), newest last. */
    private final List<JsonObject> cdrs = new ArrayList<>();
    private final Map<String, String> remarks = new LinkedHashMap<>();
    private final Map<String, JsonObject> routes = new LinkedHashMap<>();
    /** The voice language set for an extension (langCodeTxt), by extension. */
    private final Map<String, String> extLang = new LinkedHashMap<>();
    private int callSeq = 0;
    /** The running task call of each agent (serviceId). */
    private final Map<String, ActiveCall> activeCalls = new LinkedHashMap<>();
    /** The end of each agent's after-call work, still to come. */
    private final Map<String, ScheduledFuture<?>> afterCallWork = new LinkedHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "tm-calls");
        t.setDaemon(true);
        return t;
    });

    TelemarketingHandlers(StubServer server) {
        this.server = server;
        this.seed = server.seed("tm");
        for (JsonElement e : arr(seed, "campaigns")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            campaigns.put(c.get("campaignId").getAsString(), c);
        }
        for (JsonElement e : arr(seed, "contacts")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            contacts.put(c.get("recordId").getAsString(), c);
        }
    }

    public static void register(StubServer s) {
        TelemarketingHandlers h = new TelemarketingHandlers(s);
        s.shared().put("tm", h);
        s.shared().put("tm.hangup", (java.util.function.Consumer<String>) h::release);
        s.route(TM + "tm-outbound/agents/campaigns", h.auth(h::campaignList));
        s.routePrefix(TM + "tm-outbound/console/campaigns/", h.auth(h::contactList));
        s.routePrefix(TM + "tm-outbound/campaigns/", h.auth(h::campaignItem));
        s.route(TM + "tm-reports/campaigns/maincdrs/_search", h.auth(h::contactRecords));
        s.route(TM + "tm-console/party/agents/list", h.auth(h::agentRecords));
        s.routePrefix(TM + "tm-reports/statistics/", h.auth(h::callDetails));
        s.route(TM + "tm-console/workbench-screen/cdr/remark", h.auth(h::saveRemark));
        s.routePrefix(TM + "tm-console/workbench-screen/cdr/", h.auth(h::remark));
        s.routePrefix(TM + "tm-console/call/", h.auth(h::numberInfo));
        s.route(TM + "tm-console/workbench-screen/main/cdr/agent", h.auth(h::canSubmitSummary));
        s.route(TM + "tm-config/work-benchs/login-status", h.auth(h::loginStatuses));
        s.route(TM + "tm-config/agents/phoneTypes", h.auth(h::phoneTypes));
        s.route(TM + "tm-config/exts/idle/search", h.auth(h::idleExts));
        s.route(TM + "tm-config/exts/idle/page/search", h.auth(h::idleExtsPage));
        s.route(TM + "tm-config/api/agent/login-binding-info", h.auth(h::bindingInfo));
        s.route(TM + "tm-config/exts/langCode", h.auth(h::setExtLang));
        s.route(TM + "tm-config/api/agent/busy-statuses", h.auth(h::busyStatuses));
        s.route(TM + "tm-config/api/agent/available-exts", h.auth(h::idleExts));
        s.route(TM + "tm-config/api/agent/available-login-queues", h.auth(h::queues));
        s.routePrefix(TM + "tm-config/agents/", h.auth(h::routesOf));
        s.route(TM + "tm-config/api/agents/outbound-routes/rules", h.auth(h::switchRoute));
        s.routePrefix("/records/", h::recording);
    }

    // ---- what tests read back ----

    public JsonObject contact(String recordId) {
        return contacts.get(recordId);
    }

    public JsonObject campaign(String campaignId) {
        return campaigns.get(campaignId);
    }

    public String remarkOf(String callID) {
        return remarks.get(callID);
    }

    /** The newest call record, or null. */
    public JsonObject lastCall() {
        return cdrs.isEmpty() ? null : cdrs.get(cdrs.size() - 1);
    }

    // ---- session ----

    private interface AgentHandler {
        StubServer.Response handle(StubServer.Request r, JsonObject agent) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private StubServer.Handler auth(AgentHandler h) {
        return r -> {
            Function<String, JsonObject> byToken = (Function<String, JsonObject>) server.shared().get("start.agentByToken");
            String auth = r.header("authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : r.header("temp-id");
            JsonObject agent = byToken == null ? null : byToken.apply(token);
            if (agent == null) {
                JsonObject o = new JsonObject();
                o.addProperty("code", "999998");
                o.addProperty("retCode", "999998");
                o.addProperty("message", "token invalid");
                return StubServer.json(o);
            }
            return h.handle(r, agent);
        };
    }

    // ---- tasks and contacts ----

    private boolean assigned(JsonObject campaign, JsonObject agent) {
        for (JsonElement e : arr(campaign, "agents")) {
            if (e.getAsString().equals(str(agent, "serviceId"))) return true;
        }
        return false;
    }

    private List<JsonObject> contactsOf(String campaignId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : contacts.values()) {
            if (campaignId.equals(str(c, "campaignId"))) list.add(c);
        }
        return list;
    }

    /** The task as the list shows it: counts and rates computed from its contacts. */
    private JsonObject taskView(JsonObject c, JsonObject agent) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"campaignId", "campaignName", "state", "wrapUpTemplateName", "timed", "scheduleStartTime", "scheduleEndTime"}) {
            if (c.has(k)) o.add(k, c.get(k));
        }
        List<JsonObject> list = contactsOf(str(c, "campaignId"));
        int executed = 0, dials = 0, answers = 0, reached = 0;
        for (JsonObject ct : list) {
            int d = num(ct, "dialCount"), a = num(ct, "answerCount");
            if (d > 0) executed++;
            if (a > 0) reached++;
            dials += d;
            answers += a;
        }
        o.addProperty("contactRecordCount", list.size());
        o.addProperty("contactRecordExecuteCount", executed);
        o.addProperty("callDialCount", dials);
        o.addProperty("callAnswerCounts", answers);
        o.addProperty("contactExecuteRate", percent(executed, list.size()));
        o.addProperty("contactAnswerRate", percent(reached, list.size()));
        o.addProperty("callAnswerRate", percent(answers, dials));
        o.addProperty("assignAgentName", str(agent, "serviceName"));
        return o;
    }

    private StubServer.Response campaignList(StubServer.Request r, JsonObject agent) {
        JsonObject body = r.json().getAsJsonObject();
        String name = str(body, "name");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : campaigns.values()) {
            if (!assigned(c, agent)) continue;
            if (!name.isEmpty() && !str(c, "campaignName").toLowerCase().contains(name.toLowerCase())) continue;
            all.add(taskView(c, agent));
        }
        JsonObject data = new JsonObject();
        data.add("list", page(all, num(body, "currPage"), num(body, "pageSize")));
        data.addProperty("total", all.size());
        return code200(data);
    }

    /** Whether the contact is in the list named by the tab filter (ALL / UNEXECUTE / ENEXECUTE, _UNTALK / _ENTALK). */
    static boolean matchesState(JsonObject contact, String filter) {
        int dials = num(contact, "dialCount"), answers = num(contact, "answerCount");
        if (filter.startsWith("UNEXECUTE")) {
            if (dials > 0) return false;
        } else if (filter.startsWith("ENEXECUTE")) {
            if (dials == 0) return false;
        }
        if (filter.endsWith("_UNTALK")) return answers == 0;
        if (filter.endsWith("_ENTALK")) return answers > 0;
        return true;
    }

    private StubServer.Response contactList(StubServer.Request r, JsonObject agent) {
        // .../console/campaigns/{campaignId}/contacts
        String rest = r.path().substring((TM + "tm-outbound/console/campaigns/").length());
        String campaignId = rest.split("/")[0];
        JsonObject campaign = campaigns.get(campaignId);
        if (campaign == null || !assigned(campaign, agent)) {
            return StubServer.json(err("404", "no such task"));
        }
        JsonObject body = r.json().getAsJsonObject();
        String filter = str(body, "name").isEmpty() ? "ALL" : str(body, "name");
        String type = str(body, "type");
        String value = str(body, "value");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : contactsOf(campaignId)) {
            if (!matchesState(c, filter)) continue;
            if (!value.isEmpty()) {
                String field = "1".equals(type) ? str(c, "contactName") : str(c, "phoneNumber");
                if (!field.toLowerCase().contains(value.toLowerCase())) continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("recordId", str(c, "recordId"));
            o.addProperty("campaignId", campaignId);
            o.addProperty("contactName", str(c, "contactName"));
            o.addProperty("screenNumber", str(c, "phoneNumber"));
            o.addProperty("encryptCustomerNumber", str(c, "phoneNumber"));
            o.addProperty("area", str(c, "areaProvince") + "-" + str(c, "areaCity"));
            o.addProperty("dialCount", num(c, "dialCount"));
            o.addProperty("state", num(c, "dialCount") > 0 ? 1 : 0);
            rows.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("contacts", page(rows, num(body, "currPage"), num(body, "pageSize")));
        data.addProperty("count", rows.size());
        return code200(data);
    }

    private JsonArray templateOf(JsonObject campaign) {
        JsonObject templates = seed.getAsJsonObject("templates");
        String id = str(campaign, "wrapUpTemplate");
        return templates != null && templates.has(id) ? templates.getAsJsonArray(id) : new JsonArray();
    }

    private JsonObject fieldsModel(JsonObject c, JsonObject campaign) {
        JsonObject o = new JsonObject();
        o.addProperty("contactName", str(c, "contactName"));
        o.addProperty("phoneNumber", str(c, "phoneNumber"));
        o.addProperty("screenNumber", str(c, "phoneNumber"));
        o.addProperty("areaProvince", str(c, "areaProvince"));
        o.addProperty("areaCity", str(c, "areaCity"));
        JsonArray data = new JsonArray();
        for (JsonElement e : arr(seed, "infoFields")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            String id = str(f, "templateFieldId");
            f.addProperty("fieldValue", c.has(id) ? str(c, id) : str(c.getAsJsonObject("fields"), id));
            data.add(f);
        }
        o.add("dataFields", data);
        JsonArray exec = new JsonArray();
        exec.add(field("dialCount", "Dial count", 5, String.valueOf(num(c, "dialCount"))));
        exec.add(field("answerCount", "Answer count", 5, String.valueOf(num(c, "answerCount"))));
        o.add("executeFields", exec);
        JsonObject wrapUp = c.has("wrapUp") ? c.getAsJsonObject("wrapUp") : null;
        JsonArray summary = new JsonArray();
        for (JsonElement e : templateOf(campaign)) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            String v = wrapUp == null ? "" : str(wrapUp.getAsJsonObject("values"), str(f, "templateFieldId"));
            f.addProperty("fieldValue", v);
            summary.add(f);
        }
        o.add("wrapUpFields", summary);
        o.addProperty("wrapUpAgent", wrapUp == null ? "" : str(wrapUp, "agent"));
        return o;
    }

    /** .../tm-outbound/campaigns/_makecall, .../{cid}/details/{rid}, .../{cid}/template-summary/{rid}. */
    private StubServer.Response campaignItem(StubServer.Request r, JsonObject agent) {
        String rest = r.path().substring((TM + "tm-outbound/campaigns/").length());
        if (rest.equals("_makecall")) {
            return makeCall(r, agent);
        }
        String[] p = rest.split("/");
        if (p.length != 3) return StubServer.status(404, "{}");
        JsonObject campaign = campaigns.get(p[0]);
        JsonObject c = contacts.get(p[2]);
        if (campaign == null || c == null || !p[0].equals(str(c, "campaignId")) || !assigned(campaign, agent)) {
            return StubServer.json(err("404", "no such contact"));
        }
        boolean details = p[1].equals("details");
        if ("GET".equals(r.method())) {
            return ret000(fieldsModel(c, campaign));
        }
        // PATCH: the edited fields as a JSON array of {templateFieldId, fieldValue, ...}
        JsonArray sent = r.json().getAsJsonArray();
        if (details) {
            for (JsonElement e : sent) {
                JsonObject f = e.getAsJsonObject();
                String id = str(f, "templateFieldId");
                if (id.equals("contactName") || id.equals("phoneNumber")) {
                    if (str(f, "fieldValue").isEmpty()) return StubServer.json(err("100001", id + " is required"));
                    c.addProperty(id, str(f, "fieldValue"));
                } else {
                    if (!c.has("fields")) c.add("fields", new JsonObject());
                    c.getAsJsonObject("fields").addProperty(id, str(f, "fieldValue"));
                }
            }
        } else {
            JsonObject values = new JsonObject();
            for (JsonElement e : sent) {
                JsonObject f = e.getAsJsonObject();
                values.addProperty(str(f, "templateFieldId"), str(f, "fieldValue"));
            }
            for (JsonElement e : templateOf(campaign)) {
                JsonObject f = e.getAsJsonObject();
                if (num(f, "fillFlag") == 1 && str(values, str(f, "templateFieldId")).isEmpty()) {
                    return StubServer.json(err("100001", str(f, "fieldName") + " is required"));
                }
            }
            JsonObject wrapUp = new JsonObject();
            wrapUp.addProperty("agent", str(agent, "serviceName"));
            wrapUp.add("values", values);
            c.add("wrapUp", wrapUp);
        }
        return ret000(null);
    }

    /** Places a task call: only for a task in progress; the contact's dial (and answer) counts and the records grow. */
    private StubServer.Response makeCall(StubServer.Request r, JsonObject agent) {
        JsonObject body = r.json().getAsJsonObject();
        JsonObject campaign = campaigns.get(str(body, "campaignId"));
        JsonObject c = contacts.get(str(body, "recordId"));
        JsonObject reason = new JsonObject();
        if (campaign == null || c == null || !str(body, "campaignId").equals(str(c, "campaignId")) || !assigned(campaign, agent)) {
            reason.addProperty("errorCode", 6019);
            reason.addProperty("errorMessage", "The contact is not in your task");
        } else if (num(campaign, "state") != 2) {
            reason.addProperty("errorCode", 6019);
            reason.addProperty("errorMessage", "The task is not in progress");
        }
        if (reason.has("errorCode")) {
            JsonObject o = new JsonObject();
            o.addProperty("retCode", "000000");
            o.addProperty("reason", reason.toString());
            return StubServer.json(o);
        }
        // Whether the contact picks up comes only from the contact's seeded "answers" flag, where
        // a missing flag means no answer. On the real service the outcome depends on the person
        // being called.
        boolean answers = c.has("answers") && c.get("answers").getAsBoolean();
        String callID = "tmcall" + (++callSeq);
        long now = System.currentTimeMillis();
        c.addProperty("dialCount", num(c, "dialCount") + 1);
        JsonObject cdr = new JsonObject();
        cdr.addProperty("callID", callID);
        cdr.addProperty("agentId", str(agent, "serviceId"));
        cdr.addProperty("campaignId", str(c, "campaignId"));
        cdr.addProperty("campaignRecordId", str(c, "recordId"));
        cdr.addProperty("customerNumber", str(c, "phoneNumber"));
        cdr.addProperty("screenNumber", str(c, "phoneNumber"));
        cdr.addProperty("encryptCustomerNumber", str(c, "phoneNumber"));
        cdr.addProperty("customerNick", str(c, "contactName"));
        cdr.addProperty("areaProvince", str(c, "areaProvince"));
        cdr.addProperty("areaCity", str(c, "areaCity"));
        cdr.addProperty("callType", 3);
        cdr.addProperty("startTime", now);
        cdr.addProperty("bridgeTime", 0);
        cdr.addProperty("endTime", 0);
        cdr.addProperty("duration", 0);
        cdr.addProperty("totalDuration", 0);
        cdr.addProperty("callResult", 7);
        cdr.addProperty("lastAgentName", str(agent, "serviceName"));
        cdr.addProperty("belongAgentName", str(agent, "serviceName"));
        cdr.addProperty("belongAgentID", str(agent, "serviceNo"));
        cdr.addProperty("gatewayNumber", "4000000100");
        synchronized (this) {
            ScheduledFuture<?> acw = afterCallWork.remove(str(agent, "serviceId"));
            if (acw != null) acw.cancel(false);
            cdrs.add(cdr);
            // a new call of the agent ends one still running
            release(str(agent, "serviceId"));
            activeCalls.put(str(agent, "serviceId"), new ActiveCall(agent, cdr, c));
        }
        sendEvents(agent, cdr, c, answers);
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "000000");
        reason.addProperty("errorCode", 0);
        reason.addProperty("errorMessage", "");
        o.addProperty("reason", reason.toString());
        return StubServer.json(o);
    }

    /** A task call still running: its record, its contact and the switch's events still to come. */
    private static final class ActiveCall {
        final JsonObject agent, cdr, contact;
        final List<ScheduledFuture<?>> pending = new ArrayList<>();

        ActiveCall(JsonObject agent, JsonObject cdr, JsonObject contact) {
            this.agent = agent;
            this.cdr = cdr;
            this.contact = contact;
        }
    }

    /**
     * The call's events for the agent's call bar: dialing, then either the contact's pick-up and,
     * after the contact's talk time (seed "talkMillis", 1.5 s if absent), the hang-up; or, when the
     * contact does not pick up, the release. The agent may hang up first (RequestHangup on the
     * switch, handed here as "tm.hangup").
     */
    private void sendEvents(JsonObject agent, JsonObject cdr, JsonObject contact, boolean answers) {
        String id = str(agent, "serviceId");
        long talk = contact.has("talkMillis") ? contact.get("talkMillis").getAsLong() : 1500;
        push(id, event("EventDialing", cdr, agent));
        synchronized (this) {
            ActiveCall call = activeCalls.get(id);
            if (call == null || call.cdr != cdr) return;
            if (answers) {
                // the contact picks up after a second, as a person does
                call.pending.add(timer.schedule(() -> establish(id, cdr), 1000, TimeUnit.MILLISECONDS));
                call.pending.add(timer.schedule(() -> release(id, cdr), 1000 + talk, TimeUnit.MILLISECONDS));
            } else {
                // An unanswered call is released after a fixed 300 ms, whereas a real unanswered
                // call keeps ringing until the callee's side rejects it or it times out.
                call.pending.add(timer.schedule(() -> release(id, cdr), 300, TimeUnit.MILLISECONDS));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void push(String agentId, String json) {
        Object hook = server.shared().get("call.stompToAgent");
        if (hook instanceof BiConsumer) {
            ((BiConsumer<String, String>) hook).accept(agentId, json);
        }
    }

    /** The contact picks up: the call is answered from now on. */
    private synchronized void establish(String agentId, JsonObject cdr) {
        ActiveCall call = activeCalls.get(agentId);
        if (call == null || call.cdr != cdr) return;
        call.contact.addProperty("answerCount", num(call.contact, "answerCount") + 1);
        cdr.addProperty("bridgeTime", System.currentTimeMillis());
        cdr.addProperty("callResult", 8);
        cdr.addProperty("recordUrl", server.baseUrl() + "/records/" + str(cdr, "callID") + ".wav");
        push(agentId, event("EventEstablished", cdr, call.agent));
    }

    private synchronized void release(String agentId, JsonObject cdr) {
        ActiveCall call = activeCalls.get(agentId);
        if (call != null && call.cdr == cdr) release(agentId);
    }

    /** Ends the agent's running call, if any: its record gets its end and durations, the agent the release. */
    synchronized void release(String agentId) {
        ActiveCall call = activeCalls.remove(agentId);
        if (call == null) return;
        for (ScheduledFuture<?> f : call.pending) f.cancel(false);
        long now = System.currentTimeMillis(), bridge = lng(call.cdr, "bridgeTime");
        call.cdr.addProperty("endTime", now);
        call.cdr.addProperty("duration", bridge > 0 ? (now - bridge) / 1000 : 0);
        call.cdr.addProperty("totalDuration", (now - lng(call.cdr, "startTime")) / 1000);
        JsonObject e = com.google.gson.JsonParser.parseString(event("EventReleased", call.cdr, call.agent)).getAsJsonObject();
        int wrapUp = num(campaigns.get(str(call.cdr, "campaignId")), "wrapUpSeconds");
        e.addProperty("wrapUpDuration", wrapUp);
        push(agentId, e.toString());
        if (wrapUp > 0) startAfterCallWork(call.agent, wrapUp);
    }

    /**
     * The agent is in after-call work (status 4) for the task's wrap-up time, then ready again,
     * unless it has left it for a not-ready status on the switch meanwhile.
     */
    private void startAfterCallWork(JsonObject agent, int seconds) {
        String id = str(agent, "serviceId");
        JsonObject acw = new JsonObject();
        acw.addProperty("messageID", "EventAgentNotReady");
        acw.addProperty("agentID", id);
        acw.addProperty("companyId", str(agent, "companyId"));
        acw.addProperty("reasonCode", "4");
        push(id, acw.toString());
        ScheduledFuture<?> old = afterCallWork.put(id, timer.schedule(() -> {
            Object call = server.shared().get("call");
            String state = call instanceof CallHandlers ? ((CallHandlers) call).agentState(id) : "1";
            if (!"1".equals(state)) return;
            JsonObject ready = new JsonObject();
            ready.addProperty("messageID", "EventAgentReady");
            ready.addProperty("agentID", id);
            ready.addProperty("companyId", str(agent, "companyId"));
            push(id, ready.toString());
        }, seconds, TimeUnit.SECONDS));
        if (old != null) old.cancel(false);
    }

    private static String event(String messageId, JsonObject cdr, JsonObject agent) {
        JsonObject o = new JsonObject();
        o.addProperty("messageID", messageId);
        o.addProperty("referenceID", System.nanoTime());
        o.addProperty("callID", str(cdr, "callID"));
        o.addProperty("agentID", str(agent, "serviceId"));
        o.addProperty("companyId", str(agent, "companyId"));
        o.addProperty("otherDN", str(cdr, "customerNumber"));
        o.addProperty("callType", "2");
        o.addProperty("creationTime", System.currentTimeMillis());
        JsonObject attached = new JsonObject();
        attached.addProperty("customerNick", str(cdr, "customerNick"));
        o.add("attachedData", attached);
        return o.toString();
    }

    private List<JsonObject> cdrsOf(JsonObject agent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : cdrs) {
            if (str(agent, "serviceId").equals(str(c, "agentId"))) list.add(c);
        }
        return list;
    }

    private StubServer.Response contactRecords(StubServer.Request r, JsonObject agent) {
        JsonObject body = r.json().getAsJsonObject();
        JsonArray list = new JsonArray();
        for (int i = cdrs.size() - 1; i >= 0; i--) {
            JsonObject c = cdrs.get(i);
            if (str(c, "campaignId").equals(str(body, "campaignId")) && str(c, "campaignRecordId").equals(str(body, "campaignRecordId"))) {
                list.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ret000(data);
    }

    /** The agent's calls, newest first, filtered by time, direction, result (1 failed, 2 unanswered, 3 answered) and number. */
    private StubServer.Response agentRecords(StubServer.Request r, JsonObject agent) {
        JsonObject body = r.json().getAsJsonObject();
        long from = lng(body, "startTime"), to = lng(body, "endTime");
        String types = str(body, "callType"), results = str(body, "callResult"), number = str(body, "customerNumber");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> mine = cdrsOf(agent);
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject c = mine.get(i);
            long t = lng(c, "startTime");
            if (from > 0 && t < from || to > 0 && t > to) continue;
            if (!types.isEmpty() && !("," + types + ",").contains("," + num(c, "callType") + ",")) continue;
            int result = num(c, "callResult") == 8 ? 3 : 2;
            if (!results.isEmpty() && !("," + results + ",").contains("," + result + ",")) continue;
            if (!number.isEmpty() && !str(c, "customerNumber").contains(number)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"callID", "startTime", "callType", "screenNumber", "encryptCustomerNumber", "bridgeTime", "areaCity", "areaProvince", "customerNick"}) {
                o.add(k, c.get(k));
            }
            o.addProperty("callResult", result);
            o.addProperty("feeSeconds", num(c, "duration"));
            o.addProperty("fromAgentName", str(agent, "serviceName"));
            o.addProperty("dialType", 1);
            rows.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("pageData", page(rows, num(body, "pageNum"), num(body, "pageSize")));
        data.addProperty("total", rows.size());
        return code200(data);
    }

    private JsonObject cdrById(String callID, JsonObject agent) {
        for (JsonObject c : cdrsOf(agent)) {
            if (str(c, "callID").equals(callID)) return c;
        }
        return null;
    }

    private StubServer.Response callDetails(StubServer.Request r, JsonObject agent) {
        // .../statistics/{callID}/details/_search
        String callID = r.path().substring((TM + "tm-reports/statistics/").length()).split("/")[0];
        JsonObject c = cdrById(callID, agent);
        if (c == null) return StubServer.json(err("404", "no such call"));
        JsonObject party = new JsonObject();
        party.addProperty("callID", callID);
        party.addProperty("agentName", str(agent, "serviceName"));
        party.addProperty("customerNumber", str(c, "customerNumber"));
        party.addProperty("screenNumber", str(c, "screenNumber"));
        party.addProperty("startTime", lng(c, "startTime"));
        party.addProperty("bridgeTime", lng(c, "bridgeTime"));
        party.addProperty("endTime", lng(c, "endTime"));
        party.addProperty("duration", lng(c, "duration"));
        party.addProperty("callResult", num(c, "callResult"));
        JsonObject data = new JsonObject();
        JsonArray main = new JsonArray();
        main.add(c);
        JsonArray parties = new JsonArray();
        parties.add(party);
        data.add("mainCDRInfoList", main);
        data.add("partyCDRInfoList", parties);
        return code200(data);
    }

    private StubServer.Response remark(StubServer.Request r, JsonObject agent) {
        // .../workbench-screen/cdr/{callID}/remark
        String callID = r.path().substring((TM + "tm-console/workbench-screen/cdr/").length()).split("/")[0];
        if (cdrById(callID, agent) == null) return StubServer.json(err("404", "no such call"));
        JsonObject data = new JsonObject();
        data.addProperty("callID", callID);
        data.addProperty("remark", remarks.getOrDefault(callID, ""));
        return code200(data);
    }

    private StubServer.Response saveRemark(StubServer.Request r, JsonObject agent) {
        JsonObject body = r.json().getAsJsonObject();
        String callID = str(body, "callID");
        if (cdrById(callID, agent) == null) return StubServer.json(err("404", "no such call"));
        remarks.put(callID, str(body, "remark"));
        return code200(null);
    }

    private StubServer.Response numberInfo(StubServer.Request r, JsonObject agent) {
        // .../tm-console/call/{callID}/customer/number/info
        String callID = r.path().substring((TM + "tm-console/call/").length()).split("/")[0];
        JsonObject c = cdrById(callID, agent);
        JsonObject data = new JsonObject();
        data.addProperty("areaProvince", c == null ? "" : str(c, "areaProvince"));
        data.addProperty("areaCity", c == null ? "" : str(c, "areaCity"));
        return ret000(data);
    }

    private StubServer.Response canSubmitSummary(StubServer.Request r, JsonObject agent) {
        JsonObject c = cdrById(r.param("callID") == null ? "" : r.param("callID"), agent);
        JsonObject data = new JsonObject();
        data.addProperty("belongAgentUUID", c == null ? "" : str(agent, "serviceId"));
        data.addProperty("calling", false);
        return ret000(data);
    }

    // ---- sign-in to the call platform ----

    /** The agent's sign-in as the switch (call-center part) keeps it: phoneTypes, ext, phone, receptionQueues. */
    private JsonObject signIn(StubServer.Request r, JsonObject agent) {
        Object call = server.shared().get("call");
        if (!(call instanceof CallHandlers)) return new JsonObject();
        CallHandlers h = (CallHandlers) call;
        JsonObject o = com.google.gson.JsonParser.parseString(h.bindingInfo(r, h.agent(agent), agent).body).getAsJsonObject();
        return o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data") : new JsonObject();
    }

    private StubServer.Response loginStatuses(StubServer.Request r, JsonObject agent) {
        return code200(arr(seed, "loginStatuses"));
    }

    private JsonArray phoneTypeList() {
        JsonArray list = new JsonArray();
        boolean first = true;
        for (JsonElement e : arr(seed, "phoneTypes")) {
            JsonObject t = new JsonObject();
            t.addProperty("phoneType", e.getAsString());
            t.addProperty("defaultPhoneType", first);
            t.addProperty("isDefault", first);
            first = false;
            list.add(t);
        }
        return list;
    }

    private StubServer.Response phoneTypes(StubServer.Request r, JsonObject agent) {
        JsonObject o = new JsonObject();
        o.addProperty("agentID", str(agent, "serviceId"));
        o.addProperty("agentName", str(agent, "serviceName"));
        o.addProperty("serviceId", str(agent, "serviceId"));
        o.addProperty("currentPhoneType", arr(seed, "phoneTypes").size() > 0 ? arr(seed, "phoneTypes").get(0).getAsString() : "");
        o.addProperty("ext", str(signIn(r, agent), "ext"));
        o.addProperty("phone", str(agent, "phoneNo"));
        o.add("phoneTypes", phoneTypeList());
        return code200(o);
    }

    /** The extensions free to this agent: its own signed-in one marked bound (1), with its voice language. */
    private List<JsonObject> idle(String keyword, String mine) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(seed, "exts")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            if (num(x, "bindStatus") != 0) continue;
            if (keyword != null && !keyword.isEmpty() && !str(x, "ext").contains(keyword)) continue;
            x.addProperty("bindStatus", str(x, "ext").equals(mine) ? 1 : 0);
            x.addProperty("langCodeTxt", extLang.getOrDefault(str(x, "ext"), str(x, "langCodeTxt")));
            list.add(x);
        }
        return list;
    }

    private StubServer.Response idleExts(StubServer.Request r, JsonObject agent) {
        JsonArray a = new JsonArray();
        for (JsonObject x : idle(null, str(signIn(r, agent), "ext"))) a.add(x);
        return code200(a);
    }

    /** The voice language of the agent's signed-in extension (body: ext, langCodeTxt). */
    private StubServer.Response setExtLang(StubServer.Request r, JsonObject agent) {
        String ext = r.param("ext") != null ? r.param("ext") : str(r.json().getAsJsonObject(), "ext");
        String lang = r.param("langCodeTxt") != null ? r.param("langCodeTxt") : str(r.json().getAsJsonObject(), "langCodeTxt");
        boolean known = false;
        for (JsonElement e : arr(seed, "exts")) known |= str(e.getAsJsonObject(), "ext").equals(ext);
        if (!known || lang == null || lang.isEmpty()) return StubServer.json(err("100001", "ext and langCodeTxt required"));
        extLang.put(ext, lang);
        JsonObject data = new JsonObject();
        data.addProperty("ext", ext);
        data.addProperty("langCodeTxt", lang);
        return ret000(data);
    }

    /** The not-ready reasons: the statuses other than offline and online. */
    private StubServer.Response busyStatuses(StubServer.Request r, JsonObject agent) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(seed, "loginStatuses")) {
            String code = str(e.getAsJsonObject(), "code");
            if (!code.equals("0") && !code.equals("1")) a.add(e.deepCopy());
        }
        return code200(a);
    }

    private StubServer.Response idleExtsPage(StubServer.Request r, JsonObject agent) {
        JsonObject body = r.json().getAsJsonObject();
        List<JsonObject> list = idle(str(body, "ext"), str(signIn(r, agent), "ext"));
        JsonObject data = new JsonObject();
        data.add("list", page(list, num(body, "currPage"), num(body, "pageSize")));
        return code200(data);
    }

    /** What the agent signed in with: its answer mode (the default phone type), extension, phone and queues. */
    private StubServer.Response bindingInfo(StubServer.Request r, JsonObject agent) {
        JsonObject in = signIn(r, agent);
        String signedWith = arr(in, "phoneTypes").size() > 0 ? str(arr(in, "phoneTypes").get(0).getAsJsonObject(), "phoneType") : "";
        JsonObject o = new JsonObject();
        o.addProperty("agentID", str(agent, "serviceId"));
        o.addProperty("agentName", str(agent, "serviceName"));
        o.addProperty("ext", str(in, "ext"));
        o.addProperty("phone", str(in, "phone"));
        JsonArray types = new JsonArray();
        for (JsonElement e : phoneTypeList()) {
            JsonObject t = new JsonObject();
            String type = e.getAsJsonObject().get("phoneType").getAsString();
            t.addProperty("phoneType", type);
            t.addProperty("defaultPhoneType", type.equals(signedWith));
            types.add(t);
        }
        o.add("phoneTypes", types);
        JsonArray queues = new JsonArray();
        for (JsonElement e : arr(seed, "queues")) {
            for (JsonElement q : arr(in, "receptionQueues")) {
                if (str(q.getAsJsonObject(), "queueID").equals(str(e.getAsJsonObject(), "queueID"))) queues.add(e.deepCopy());
            }
        }
        o.add("receptionQueues", queues);
        return code200(o);
    }

    private StubServer.Response queues(StubServer.Request r, JsonObject agent) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(seed, "queues")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.addProperty("checkin", 1);
            a.add(q);
        }
        return code200(a);
    }

    private JsonObject routesFor(JsonObject agent) {
        return routes.computeIfAbsent(str(agent, "serviceId"), k -> {
            JsonObject o = seed.getAsJsonObject("outboundRoutes").deepCopy();
            o.addProperty("agentID", k);
            o.addProperty("agentName", str(agent, "serviceName"));
            return o;
        });
    }

    private StubServer.Response routesOf(StubServer.Request r, JsonObject agent) {
        // GET .../tm-config/agents/{agentId}/outbound-routes/rules
        if (!r.path().endsWith("/outbound-routes/rules")) return StubServer.status(404, "{}");
        return code200(routesFor(agent));
    }

    /** Marks the chosen rule (and its plan or number) as set, all others as not set. */
    private StubServer.Response switchRoute(StubServer.Request r, JsonObject agent) {
        JsonObject body = r.json().getAsJsonObject();
        JsonObject o = routesFor(agent);
        String rule = str(body, "explicitRule"), code = str(body, "explicitCode"), number = str(body, "explicitNumber");
        boolean known = false;
        for (JsonElement e : arr(o, "explicitRule")) {
            JsonObject x = e.getAsJsonObject();
            boolean on = str(x, "code").equals(rule);
            known |= on;
            x.addProperty("hasSet", on);
        }
        if (!known) return StubServer.json(err("400", "unknown rule"));
        for (JsonElement e : arr(o, "explicitSchema")) {
            JsonObject x = e.getAsJsonObject();
            x.addProperty("hasSet", "2".equals(rule) && str(x, "code").equals(code));
        }
        for (JsonElement e : arr(o, "explicitNumbers")) {
            JsonObject x = e.getAsJsonObject();
            x.addProperty("hasSet", "3".equals(rule) && str(x, "number").equals(number));
        }
        return code200(o);
    }

    // ---- recordings ----

    /**
     * GET /records/{callID}.wav?Authorization={token}: the recording of the agent's ended, answered
     * call (of this part or of the call center's records), as long as its talk.
     */
    @SuppressWarnings("unchecked")
    private StubServer.Response recording(StubServer.Request r) {
        Function<String, JsonObject> byToken = (Function<String, JsonObject>) server.shared().get("start.agentByToken");
        String token = r.param("Authorization") != null ? r.param("Authorization") : r.header("temp-id");
        JsonObject agent = byToken == null || token == null ? null : byToken.apply(token);
        if (agent == null) return StubServer.status(401, "{}");
        String callID = r.path().substring("/records/".length()).replaceFirst("\\.wav$", "");
        JsonObject c = cdrById(callID, agent);
        Object cc = server.shared().get("callscreens");
        if (c == null && cc instanceof CallScreensHandlers) {
            for (JsonObject x : ((CallScreensHandlers) cc).callsOf(str(agent, "serviceId"))) {
                if (str(x, "callID").equals(callID)) c = x;
            }
        }
        if (c == null || lng(c, "bridgeTime") <= 0 || lng(c, "endTime") <= 0) return StubServer.status(404, "{}");
        // Unlike a real call recording, which holds the conversation, the bytes served here carry
        // no audio. Only the length follows the call: its talk seconds from "duration", with a
        // minimum of one second.
        return new StubServer.Response(200, wav(Math.max(1, num(c, "duration"))), "audio/wav");
    }

    /** A silent 8 kHz, 8-bit mono WAV of that many seconds. */
    static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        ByteArrayOutputStream b = new ByteArrayOutputStream(44 + n);
        b.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeLe(b, 36 + n, 4);
        b.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeLe(b, 16, 4);
        writeLe(b, 1, 2);
        writeLe(b, 1, 2);
        writeLe(b, 8000, 4);
        writeLe(b, 8000, 4);
        writeLe(b, 1, 2);
        writeLe(b, 8, 2);
        b.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeLe(b, n, 4);
        for (int i = 0; i < n; i++) b.write(0x80);
        return b.toByteArray();
    }

    private static void writeLe(ByteArrayOutputStream b, int v, int bytes) {
        for (int i = 0; i < bytes; i++) b.write(v >> (8 * i) & 0xff);
    }

    // ---- helpers ----

    private static JsonArray page(List<JsonObject> all, int pageNo, int pageSize) {
        JsonArray a = new JsonArray();
        int size = pageSize <= 0 ? all.size() : pageSize;
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * size);
        for (int i = from; i < all.size() && i < from + size; i++) a.add(all.get(i));
        return a;
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0%" : (part * 100 / whole) + "%";
    }

    private static JsonObject field(String id, String name, int type, String value) {
        JsonObject f = new JsonObject();
        f.addProperty("templateFieldId", id);
        f.addProperty("fieldName", name);
        f.addProperty("fieldType", type);
        f.addProperty("fieldValue", value);
        return f;
    }

    private static StubServer.Response code200(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("message", "success");
        if (data != null) o.add("data", data);
        return StubServer.json(o);
    }

    private static StubServer.Response ret000(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "000000");
        o.addProperty("retMsg", "success");
        if (data != null) o.add("data", data);
        return StubServer.json(o);
    }

    private static JsonObject err(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", msg);
        o.addProperty("retCode", code);
        o.addProperty("retMsg", msg);
        return o;
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int num(JsonObject o, String k) {
        try {
            return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long lng(JsonObject o, String k) {
        try {
            return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
