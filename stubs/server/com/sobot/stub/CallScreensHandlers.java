/*
 * Stand-in for the call center's record, summary, task and v1 (call-data) services, not the real
 * service: the endpoints the call records and details, service summary, call task and contact
 * plan screens and the v1 call tab use. Call records (CDRs), saved summaries, outbound tasks with
 * their contacts, v1 tasks, v1 records and contact plans live in memory, seeded from
 * seed/callscreens.json; the agent is the one whose token the request carries
 * (start.agentByToken). Answers are computed from that state: a v1 call out adds a record, a saved
 * summary or plan is read back, a dialled task contact counts a dial and gets a record.
 * Shared: "callscreens" (this object, for tests) and "callscreens.recordCall"
 * (java.util.function.Consumer<JsonObject>): the call-center switch stand-in hands over an ended
 * call (callID, agentId, customerNumber, callType, startTime, bridgeTime, endTime, duration) so
 * that its details and summary can be opened.
 * Also the single sign-on of the SDK entries (/api/get_token, /api/public/sso/5/login), with the
 * company's appId, appKey and company token from the seed.
 */
package com.sobot.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class CallScreensHandlers {

    private static final String V6 = "/callservice/v6/";

    private final StubServer server;
    private final JsonObject seed;
    /** Main call records (v6 CDRs), oldest first. */
    private final List<JsonObject> cdrs = new ArrayList<>();
    /** Saved service summaries by callID. */
    private final Map<String, JsonObject> summaries = new LinkedHashMap<>();
    private final Map<String, JsonObject> campaigns = new LinkedHashMap<>();
    private final Map<String, JsonObject> contacts = new LinkedHashMap<>();
    /** v1: contact plans by id, records (oldest first), the agent's line state by serviceId. */
    private final Map<String, JsonObject> plans = new LinkedHashMap<>();
    private final List<JsonObject> v1Records = new ArrayList<>();
    private final Map<String, JsonObject> v1State = new LinkedHashMap<>();
    private int seq = 0;
    /** Company tokens handed out by get_token (besides the seeded one). */
    private final java.util.Set<String> companyTokens = java.util.concurrent.ConcurrentHashMap.newKeySet();

    CallScreensHandlers(StubServer server) {
        this.server = server;
        this.seed = server.seed("callscreens");
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(seed, "cdrs")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            // seeded calls are placed relative to now: "minutesAgo" before the server started
            long start = now - lng(c, "minutesAgo") * 60000L;
            int talk = num(c, "duration");
            c.addProperty("startTime", start);
            c.addProperty("bridgeTime", talk > 0 ? start + 5000 : 0);
            c.addProperty("endTime", start + 5000 + talk * 1000L);
            c.addProperty("totalDuration", 5 + talk);
            c.addProperty("callResult", talk > 0 ? 0 : 1);
            c.remove("minutesAgo");
            cdrs.add(c);
        }
        for (Map.Entry<String, JsonElement> e : obj(seed, "summaries").entrySet()) {
            summaries.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }
        for (JsonElement e : arr(seed, "campaigns")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("scheduleStartTime", now - 86400000L);
            c.addProperty("scheduleEndTime", now + 7 * 86400000L);
            campaigns.put(str(c, "campaignId"), c);
        }
        for (JsonElement e : arr(seed, "contacts")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            contacts.put(str(c, "recordId"), c);
        }
        JsonObject v1 = obj(seed, "v1");
        for (JsonElement e : arr(v1, "plans")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("planTime", String.valueOf(now / 1000 + lng(p, "hoursAhead") * 3600));
            p.remove("hoursAhead");
            plans.put(str(p, "id"), p);
        }
        for (JsonElement e : arr(v1, "records")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("startTime", now - lng(r, "minutesAgo") * 60000L);
            r.remove("minutesAgo");
            v1Records.add(r);
        }
    }

    public static void register(StubServer s) {
        CallScreensHandlers h = new CallScreensHandlers(s);
        s.shared().put("callscreens", h);
        s.shared().put("callscreens.recordCall", (java.util.function.Consumer<JsonObject>) h::recordCall);
        // v6 records, details and summary
        s.route(V6 + "cc-console/party/agents/list", h.auth(h::agentRecords));
        s.routePrefix(V6 + "cc-reports/statistics/", h.auth(h::callDetails));
        s.routePrefix(V6 + "cc-reports/maincdrs/", h.auth(h::partyCdrs));
        s.route(V6 + "cc-config/summary/config", h.auth(h::summaryConfig));
        s.route(V6 + "cc-config/summary/handleProgress", h.auth((r, a) -> ret000(arr(obj(h.seed, "summaryConfig"), "summaryHandleProgressList"))));
        s.route(V6 + "cc-config/summary-classifies", h.auth((r, a) -> ret000(arr(h.seed, "classifies"))));
        s.route(V6 + "cc-config/templates", h.auth(h::templates));
        s.route(V6 + "cc-config/template-detail", h.auth(h::templateDetail));
        s.route(V6 + "cc-console/workbench-screen/cdr/service-summary", h.auth(h::submitSummary));
        s.routePrefix(V6 + "cc-console/workbench-screen/cdr/", h.auth(h::summaryOf));
        s.route(V6 + "cc-console/workbench-screen/main/cdr/agent", h.auth(h::canSubmitSummary));
        // v6 call tasks
        s.route(V6 + "cc-outbound/agents/campaigns", h.auth(h::campaignList));
        s.routePrefix(V6 + "cc-outbound/console/campaigns/", h.auth(h::contactList));
        s.routePrefix(V6 + "cc-outbound/campaigns/", h.auth(h::campaignItem));
        s.route(V6 + "cc-reports/campaigns/maincdrs/_search", h.auth(h::contactRecords));
        // v1 (call-data on the open API host)
        s.route("/basic-set/getCallServiceStatus/4", h.auth(h::statusDictionary));
        s.route("/call-data/appGetAgentStatusNew", h.auth(h::agentStatus));
        s.route("/call-data/appSetAgentStatus", h.auth(h::setAgentStatus));
        s.route("/call-data/appAgentLogin", h.auth(h::agentLogin));
        s.route("/call-data/appAgentLogout", h.auth(h::agentLogout));
        s.route("/call-data/getAppAgentNumber/4", h.auth(h::sipAccount));
        s.route("/call-data/appAgentCallOut", h.auth(h::callOut));
        s.route("/call-data/appAgentReleaseCall", h.auth(h::releaseCall));
        s.route("/call-data/getAppServiceCallRecord", h.auth(h::v1RecordList));
        s.route("/call-data/getAppServiceCallRecordByPhone", h.auth(h::v1RecordsByPhone));
        s.route("/call-data/getAppAllTaskDetails/4", h.auth(h::v1Tasks));
        s.route("/call-data/getAppOneTaskDetails/4", h.auth(h::v1TaskDetails));
        s.route("/call-data/getAppCallContactPlanList/4", h.auth(h::planList));
        s.route("/call-data/addAppCallContactPlanInfo/4", h.auth(h::addPlan));
        s.route("/call-data/updateAppCallContactPlanInfo/4", h.auth(h::updatePlan));
        s.route("/call-data/deleteAppCallContactPlanInfo/4", h.auth(h::deletePlan));
        s.route("/basic/queryGroupListByServiceId/4", h.auth(h::groups));
        s.route("/crm-user-service/appUser/getAppUserInfoByPhoneNo/4", h.auth(h::customerInfoByPhone));
        // single sign-on of the SDK entries (company token, or appId + signed appKey)
        s.route("/api/get_token", h::companyToken);
        s.route("/api/public/sso/5/login", h::ssoLogin);
    }

    /** Keeps an ended call as a record (its callResult from whether it was bridged). */
    public synchronized void recordCall(JsonObject call) {
        JsonObject c = call.deepCopy();
        c.addProperty("callResult", lng(c, "bridgeTime") > 0 ? 0 : 1);
        if (!c.has("gatewayNumber")) c.addProperty("gatewayNumber", str(seed, "gatewayNumber"));
        JsonObject customer = customerByPhone(str(c, "customerNumber"));
        if (customer != null && str(c, "customerId").isEmpty()) {
            c.addProperty("customerId", str(customer, "id"));
            c.addProperty("customerNick", str(customer, "nick"));
        }
        cdrs.removeIf(x -> str(x, "callID").equals(str(c, "callID")));
        cdrs.add(c);
    }

    /** The customer (of the customer part's state) that holds this phone number, or null. */
    JsonObject customerByPhone(String phone) {
        Object crm = server.shared().get("wocrm");
        if (phone.isEmpty() || !(crm instanceof WorkOrderCrmHandlers)) return null;
        for (JsonObject c : ((WorkOrderCrmHandlers) crm).customers()) {
            for (String t : str(c, "tel").split(",")) {
                if (t.trim().equals(phone)) return c;
            }
        }
        return null;
    }

    private StubServer.Response customerInfoByPhone(StubServer.Request r, JsonObject agent) {
        JsonObject c = customerByPhone(r.param("tel") == null ? "" : r.param("tel"));
        JsonObject o = ret("000000", "success");
        if (c != null) {
            JsonObject item = c.deepCopy();
            item.addProperty("user", true); // a customer on record, not a visitor
            o.add("item", item);
        }
        return StubServer.json(o);
    }

    // ---- single sign-on ----

    /** appid, create_time and sign = md5(appid + create_time + appKey) give a company token. */
    private StubServer.Response companyToken(StubServer.Request r) throws Exception {
        JsonObject sso = obj(seed, "sso");
        String appId = r.param("appid"), time = r.param("create_time"), sign = r.param("sign");
        JsonObject o = new JsonObject();
        if (appId == null || time == null || sign == null || !appId.equals(str(sso, "appId"))
                || !sign.equalsIgnoreCase(md5(appId + time + str(sso, "appKey")))) {
            o.addProperty("ret_code", "900001");
            o.addProperty("ret_msg", "invalid appid or sign");
            return StubServer.json(o);
        }
        String token = "ct" + java.util.UUID.randomUUID().toString().replace("-", "");
        companyTokens.add(token);
        JsonObject item = new JsonObject();
        item.addProperty("token", token);
        item.addProperty("expires_in", "86400");
        o.addProperty("ret_code", "000000");
        o.addProperty("ret_msg", "success");
        o.add("item", item);
        return StubServer.json(o);
    }

    /** A company token (header "token") and agent_email give the agent a session token. */
    private StubServer.Response ssoLogin(StubServer.Request r) {
        String token = r.header("token");
        if (token == null || !token.equals(str(obj(seed, "sso"), "companyToken")) && !companyTokens.contains(token)) {
            return StubServer.json(ret("900002", "invalid company token"));
        }
        JsonElement body = r.json();
        String email = body != null && body.isJsonObject() ? str(body.getAsJsonObject(), "agent_email") : "";
        StartHandlers start = (StartHandlers) server.shared().get("start");
        String session = start == null ? null : start.newSession(email);
        if (session == null) {
            return StubServer.json(ret("900003", "no such agent"));
        }
        JsonObject o = ret("000000", "success");
        o.addProperty("item", session);
        return StubServer.json(o);
    }

    private static String md5(String s) throws java.security.NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---- state access (tests) ----

    public JsonObject summary(String callID) {
        return summaries.get(callID);
    }

    /** The agent's call records, oldest first. */
    public synchronized List<JsonObject> callsOf(String serviceId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : cdrs) {
            if (serviceId.equals(str(c, "agentId"))) list.add(c);
        }
        return list;
    }

    public List<JsonObject> plansOf(String serviceId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : plans.values()) {
            if (serviceId.equals(str(p, "createdStaff"))) list.add(p);
        }
        return list;
    }

    public JsonObject contact(String recordId) {
        return contacts.get(recordId);
    }

    /** The v1 line state of the agent: agentStatus ("-1" logged out), callWay, the callee in a call. */
    public JsonObject v1State(String serviceId) {
        return v1State.computeIfAbsent(serviceId, k -> {
            JsonObject o = new JsonObject();
            o.addProperty("agentStatus", "-1");
            o.addProperty("callWay", "");
            return o;
        });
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
            if (token == null) token = r.param("temp-id");
            JsonObject agent = byToken == null ? null : byToken.apply(token);
            if (agent == null) {
                return StubServer.json(err("999998", "token invalid"));
            }
            return h.handle(r, agent);
        };
    }

    private static String id(JsonObject agent) {
        return str(agent, "serviceId");
    }

    // ---- v6 call records and details ----

    private List<JsonObject> cdrsOf(JsonObject agent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : cdrs) {
            if (id(agent).equals(str(c, "agentId"))) list.add(c);
        }
        return list;
    }

    private JsonObject cdrById(String callID, JsonObject agent) {
        for (JsonObject c : cdrsOf(agent)) {
            if (str(c, "callID").equals(callID)) return c;
        }
        return null;
    }

    private static String hide(String number, boolean hide) {
        if (!hide || number.length() < 7) return number;
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    /** The agent's calls, newest first, by time range, direction (3 out, 2 in), result (0 answered, 1 not) and number. */
    private StubServer.Response agentRecords(StubServer.Request r, JsonObject agent) {
        JsonObject body = r.json().getAsJsonObject();
        long from = lng(body, "startTime"), to = lng(body, "endTime");
        String types = str(body, "callType"), results = str(body, "callResult");
        String number = str(body, "customerNumber"), customerId = str(body, "customerId");
        boolean hide = "1".equals(str(body, "hideNumber"));
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> mine = cdrsOf(agent);
        mine.sort((a, b) -> Long.compare(lng(b, "startTime"), lng(a, "startTime")));
        for (JsonObject c : mine) {
            long t = lng(c, "startTime");
            if (from > 0 && t < from || to > 0 && t > to) continue;
            if (!types.isEmpty() && !("," + types + ",").contains("," + num(c, "callType") + ",")) continue;
            if (!results.isEmpty() && !("," + results + ",").contains("," + num(c, "callResult") + ",")) continue;
            if (!number.isEmpty() && !str(c, "customerNumber").contains(number)) continue;
            if (!customerId.isEmpty() && !customerId.equals(str(c, "customerId"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"callID", "customerId", "customerNick", "startTime", "callType", "callResult", "bridgeTime", "areaProvince", "areaCity"}) {
                if (c.has(k)) o.add(k, c.get(k));
            }
            o.addProperty("screenNumber", hide(str(c, "customerNumber"), hide));
            o.addProperty("encryptCustomerNumber", str(c, "customerNumber"));
            o.addProperty("feeSeconds", num(c, "duration"));
            o.addProperty("fromAgentName", str(agent, "serviceName"));
            o.addProperty("dialType", num(c, "dialType") == 0 ? 1 : num(c, "dialType"));
            rows.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("pageData", page(rows, num(body, "pageNum"), num(body, "pageSize")));
        data.addProperty("total", rows.size());
        return code200(data);
    }

    private JsonObject party(JsonObject c, JsonObject agent) {
        JsonObject p = new JsonObject();
        p.addProperty("callID", str(c, "callID"));
        p.addProperty("partyId", str(c, "callID") + "-1");
        p.addProperty("agentID", id(agent));
        p.addProperty("agentUUID", id(agent));
        p.addProperty("agentName", str(agent, "serviceName"));
        p.addProperty("agentDN", str(c, "ext"));
        p.addProperty("customerNumber", str(c, "customerNumber"));
        p.addProperty("screenNumber", str(c, "customerNumber"));
        p.addProperty("gatewayNumber", str(c, "gatewayNumber"));
        p.addProperty("callType", num(c, "callType"));
        p.addProperty("dialType", 1);
        p.addProperty("startTime", lng(c, "startTime"));
        p.addProperty("alertTime", lng(c, "startTime") + 1000);
        p.addProperty("answerTime", lng(c, "bridgeTime"));
        p.addProperty("bridgeTime", lng(c, "bridgeTime"));
        p.addProperty("endTime", lng(c, "endTime"));
        p.addProperty("duration", num(c, "duration"));
        p.addProperty("feeSeconds", num(c, "duration"));
        p.addProperty("callResult", num(c, "callResult"));
        p.addProperty("lastAgentFlag", true);
        return p;
    }

    private StubServer.Response callDetails(StubServer.Request r, JsonObject agent) {
        // .../cc-reports/statistics/{callID}/details/_search
        String callID = r.path().substring((V6 + "cc-reports/statistics/").length()).split("/")[0];
        JsonObject c = cdrById(callID, agent);
        if (c == null) return StubServer.json(err("404", "no such call"));
        JsonObject main = c.deepCopy();
        main.addProperty("mainFlag", 1);
        main.addProperty("screenNumber", str(c, "customerNumber"));
        main.addProperty("encryptCustomerNumber", str(c, "customerNumber"));
        main.addProperty("lastAgentName", str(agent, "serviceName"));
        main.addProperty("lastAgentID", id(agent));
        main.addProperty("belongAgentID", id(agent));
        main.addProperty("belongAgentName", str(agent, "serviceName"));
        main.addProperty("feeSeconds", num(c, "duration"));
        if (num(c, "duration") > 0) main.addProperty("recordUrl", server.baseUrl() + "/records/" + callID + ".wav");
        JsonArray mains = new JsonArray();
        mains.add(main);
        JsonArray parties = new JsonArray();
        parties.add(party(c, agent));
        JsonObject data = new JsonObject();
        data.add("mainCDRInfoList", mains);
        data.add("partyCDRInfoList", parties);
        return code200(data);
    }

    private StubServer.Response partyCdrs(StubServer.Request r, JsonObject agent) {
        // .../cc-reports/maincdrs/{callID}/partycdrs
        String callID = r.path().substring((V6 + "cc-reports/maincdrs/").length()).split("/")[0];
        JsonObject c = cdrById(callID, agent);
        JsonArray list = new JsonArray();
        if (c != null) list.add(party(c, agent));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return code200(data);
    }

    // ---- service summary ----

    private StubServer.Response summaryConfig(StubServer.Request r, JsonObject agent) {
        return ret000(obj(seed, "summaryConfig"));
    }

    private StubServer.Response templates(StubServer.Request r, JsonObject agent) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(seed, "templates")) {
            JsonObject t = e.getAsJsonObject();
            if (num(t, "enabled") == 1) list.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", list.size());
        return ret000(data);
    }

    private JsonObject template(String id) {
        for (JsonElement e : arr(seed, "templates")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private StubServer.Response templateDetail(StubServer.Request r, JsonObject agent) {
        JsonObject t = template(r.param("id") == null ? "" : r.param("id"));
        return t == null ? StubServer.json(err("100404", "no such template")) : ret000(t);
    }

    private StubServer.Response summaryOf(StubServer.Request r, JsonObject agent) {
        // GET .../workbench-screen/cdr/{callID}/service-summary
        String callID = r.path().substring((V6 + "cc-console/workbench-screen/cdr/").length()).split("/")[0];
        if (cdrById(callID, agent) == null) return StubServer.json(err("100404", "no such call"));
        // an unsaved summary: no data
        return ret000(summaries.get(callID));
    }

    private static JsonObject classify(JsonArray list, String id) {
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "id").equals(id)) return c;
        }
        return null;
    }

    /**
     * Saves the summary of a call after the configured rules: a processing status when the
     * progress is switched on, then (unless the status is 99 "no need" and requiredFlag lets it
     * off) a classification and a template when those are required, and each required field of
     * the chosen template.
     */
    private StubServer.Response submitSummary(StubServer.Request r, JsonObject agent) {
        JsonObject body = r.json().getAsJsonObject();
        String callID = str(body, "callID");
        JsonObject cdr = cdrById(callID, agent);
        if (cdr == null) return StubServer.json(err("100404", "no such call"));
        JsonObject config = obj(seed, "summaryConfig");
        int progress = num(body, "summaryHandleProgress");
        if (num(config, "handleProgressFlag") == 1 && progress == 0) {
            return StubServer.json(err("100001", "Processing status is required"));
        }
        boolean exempt = progress == 99 && num(config, "requiredFlag") == 1;
        String classIds = str(body, "summaryClassifyIds");
        if (num(config, "summaryClassificationRequired") == 1 && classIds.isEmpty() && !exempt) {
            return StubServer.json(err("100001", "Service classification is required"));
        }
        for (String cid : classIds.isEmpty() ? new String[0] : classIds.split(",")) {
            if (classify(arr(seed, "classifies"), cid) == null) return StubServer.json(err("100002", "Unknown classification " + cid));
        }
        String templateId = str(body, "summaryTemplateId");
        JsonObject template = templateId.isEmpty() ? null : template(templateId);
        if (num(config, "summaryTemplateRequired") == 1 && template == null && !exempt) {
            return StubServer.json(err("100001", "Summary template is required"));
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonElement e : arr(body, "customerFields")) {
            JsonObject f = e.getAsJsonObject();
            values.put(str(f, "fieldId"), str(f, "fieldValue"));
        }
        if (template != null) {
            for (JsonElement e : arr(template, "customFields")) {
                JsonObject f = e.getAsJsonObject();
                if (num(f, "fillFlag") == 1 && values.getOrDefault(str(f, "fieldId"), "").isEmpty()) {
                    return StubServer.json(err("100001", str(f, "fieldName") + " is required"));
                }
            }
        }
        JsonObject saved = body.deepCopy();
        JsonObject old = summaries.get(callID);
        long now = System.currentTimeMillis();
        saved.addProperty("createTime", old == null ? now : lng(old, "createTime"));
        saved.addProperty("createAgentId", old == null ? id(agent) : str(old, "createAgentId"));
        saved.addProperty("createAgentName", old == null ? str(agent, "serviceName") : str(old, "createAgentName"));
        saved.addProperty("updateTime", now);
        saved.addProperty("updateAgentId", id(agent));
        saved.addProperty("updateAgentName", str(agent, "serviceName"));
        summaries.put(callID, saved);
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "000000");
        o.addProperty("retMsg", "success");
        o.add("items", new JsonArray());
        return StubServer.json(o);
    }

    private StubServer.Response canSubmitSummary(StubServer.Request r, JsonObject agent) {
        JsonObject c = cdrById(r.param("callID") == null ? "" : r.param("callID"), agent);
        JsonObject data = new JsonObject();
        data.addProperty("belongAgentUUID", c == null ? "" : id(agent));
        data.addProperty("calling", false);
        return ret000(data);
    }

    // ---- v6 call tasks ----

    private boolean assigned(JsonObject campaign, JsonObject agent) {
        for (JsonElement e : arr(campaign, "agents")) {
            if (e.getAsString().equals(id(agent))) return true;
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

    private JsonObject taskView(JsonObject c, JsonObject agent) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"campaignId", "campaignName", "state", "wrapUpTemplateName", "scheduleStartTime", "scheduleEndTime"}) {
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

    /** Whether the contact is in the tab's list (ALL / UNEXECUTE / ENEXECUTE, optionally _UNTALK / _ENTALK). */
    static boolean matchesState(JsonObject contact, String filter) {
        int dials = num(contact, "dialCount"), answers = num(contact, "answerCount");
        if (filter.startsWith("UNEXECUTE") && dials > 0) return false;
        if (filter.startsWith("ENEXECUTE") && dials == 0) return false;
        if (filter.endsWith("_UNTALK")) return answers == 0;
        if (filter.endsWith("_ENTALK")) return answers > 0;
        return true;
    }

    private StubServer.Response contactList(StubServer.Request r, JsonObject agent) {
        // .../console/campaigns/{campaignId}/contacts
        String campaignId = r.path().substring((V6 + "cc-outbound/console/campaigns/").length()).split("/")[0];
        JsonObject campaign = campaigns.get(campaignId);
        if (campaign == null || !assigned(campaign, agent)) return StubServer.json(err("404", "no such task"));
        JsonObject body = r.json().getAsJsonObject();
        String filter = str(body, "name").isEmpty() ? "ALL" : str(body, "name");
        String type = str(body, "type"), value = str(body, "value");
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

    private JsonArray wrapUpTemplate(JsonObject campaign) {
        JsonObject t = obj(seed, "wrapUpTemplates");
        String id = str(campaign, "wrapUpTemplate");
        return t.has(id) ? t.getAsJsonArray(id) : new JsonArray();
    }

    private static JsonObject field(String id, String name, int type, String value) {
        JsonObject f = new JsonObject();
        f.addProperty("templateFieldId", id);
        f.addProperty("fieldName", name);
        f.addProperty("fieldType", type);
        f.addProperty("fieldValue", value);
        return f;
    }

    private JsonObject contactModel(JsonObject c, JsonObject campaign) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"contactName", "phoneNumber", "areaProvince", "areaCity"}) o.addProperty(k, str(c, k));
        o.addProperty("screenNumber", str(c, "phoneNumber"));
        JsonArray data = new JsonArray();
        data.add(field("contactName", "Name", 1, str(c, "contactName")));
        data.add(field("phoneNumber", "Phone", 1, str(c, "phoneNumber")));
        for (JsonElement e : arr(seed, "contactFields")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("fieldValue", str(obj(c, "fields"), str(f, "templateFieldId")));
            data.add(f);
        }
        o.add("dataFields", data);
        JsonArray exec = new JsonArray();
        exec.add(field("dialCount", "Dial count", 5, String.valueOf(num(c, "dialCount"))));
        exec.add(field("answerCount", "Answer count", 5, String.valueOf(num(c, "answerCount"))));
        o.add("executeFields", exec);
        JsonObject wrapUp = c.has("wrapUp") ? c.getAsJsonObject("wrapUp") : null;
        JsonArray summary = new JsonArray();
        for (JsonElement e : wrapUpTemplate(campaign)) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("fieldValue", wrapUp == null ? "" : str(obj(wrapUp, "values"), str(f, "templateFieldId")));
            summary.add(f);
        }
        o.add("wrapUpFields", summary);
        o.addProperty("wrapUpAgent", wrapUp == null ? "" : str(wrapUp, "agent"));
        return o;
    }

    /** .../cc-outbound/campaigns/_makecall, .../{cid}/details/{rid}, .../{cid}/template-summary/{rid}. */
    private StubServer.Response campaignItem(StubServer.Request r, JsonObject agent) {
        String rest = r.path().substring((V6 + "cc-outbound/campaigns/").length());
        if (rest.equals("_makecall")) return makeCall(r, agent);
        String[] p = rest.split("/");
        if (p.length != 3) return StubServer.status(404, "{}");
        JsonObject campaign = campaigns.get(p[0]);
        JsonObject c = contacts.get(p[2]);
        if (campaign == null || c == null || !p[0].equals(str(c, "campaignId")) || !assigned(campaign, agent)) {
            return StubServer.json(err("404", "no such contact"));
        }
        if ("GET".equals(r.method())) return ret000(contactModel(c, campaign));
        JsonArray sent = r.json().getAsJsonArray();
        if (p[1].equals("details")) {
            for (JsonElement e : sent) {
                JsonObject f = e.getAsJsonObject();
                String fid = str(f, "templateFieldId");
                if (fid.equals("contactName") || fid.equals("phoneNumber")) {
                    if (str(f, "fieldValue").isEmpty()) return StubServer.json(err("100001", str(f, "fieldName") + " is required"));
                    c.addProperty(fid, str(f, "fieldValue"));
                } else {
                    if (!c.has("fields")) c.add("fields", new JsonObject());
                    c.getAsJsonObject("fields").addProperty(fid, str(f, "fieldValue"));
                }
            }
        } else {
            JsonObject values = new JsonObject();
            for (JsonElement e : sent) {
                JsonObject f = e.getAsJsonObject();
                values.addProperty(str(f, "templateFieldId"), str(f, "fieldValue"));
            }
            for (JsonElement e : wrapUpTemplate(campaign)) {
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

    /** Dials a task contact: only in a task in progress (state 2); the dial count and the records grow. */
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
        } else {
            boolean answers = c.has("answers") && c.get("answers").getAsBoolean();
            c.addProperty("dialCount", num(c, "dialCount") + 1);
            if (answers) c.addProperty("answerCount", num(c, "answerCount") + 1);
            long now = System.currentTimeMillis();
            JsonObject cdr = new JsonObject();
            cdr.addProperty("callID", "cccall" + (++seq));
            cdr.addProperty("agentId", id(agent));
            cdr.addProperty("campaignId", str(c, "campaignId"));
            cdr.addProperty("campaignRecordId", str(c, "recordId"));
            cdr.addProperty("customerNumber", str(c, "phoneNumber"));
            cdr.addProperty("customerNick", str(c, "contactName"));
            cdr.addProperty("areaProvince", str(c, "areaProvince"));
            cdr.addProperty("areaCity", str(c, "areaCity"));
            cdr.addProperty("callType", 3);
            cdr.addProperty("startTime", now);
            cdr.addProperty("bridgeTime", answers ? now + 5000 : 0);
            cdr.addProperty("endTime", now + (answers ? 65000 : 30000));
            cdr.addProperty("duration", answers ? 60 : 0);
            cdr.addProperty("totalDuration", answers ? 65 : 30);
            cdr.addProperty("callResult", answers ? 0 : 1);
            cdr.addProperty("gatewayNumber", str(seed, "gatewayNumber"));
            cdrs.add(cdr);
            reason.addProperty("errorCode", 0);
            reason.addProperty("errorMessage", "");
        }
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "000000");
        o.addProperty("reason", reason.toString());
        return StubServer.json(o);
    }

    private StubServer.Response contactRecords(StubServer.Request r, JsonObject agent) {
        JsonObject body = r.json().getAsJsonObject();
        JsonArray list = new JsonArray();
        for (int i = cdrs.size() - 1; i >= 0; i--) {
            JsonObject c = cdrs.get(i);
            if (str(c, "campaignId").equals(str(body, "campaignId")) && str(c, "campaignRecordId").equals(str(body, "campaignRecordId"))) {
                JsonObject o = c.deepCopy();
                o.addProperty("lastAgentName", str(agent, "serviceName"));
                o.addProperty("screenNumber", str(c, "customerNumber"));
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", list.size());
        return ret000(data);
    }

    // ---- v1: status, sign-in, calls ----

    private StubServer.Response statusDictionary(StubServer.Request r, JsonObject agent) {
        JsonObject item = new JsonObject();
        item.add("data", arr(obj(seed, "v1"), "statuses"));
        item.add("result", arr(obj(seed, "v1"), "statuses"));
        JsonObject o = ret("000000", "");
        o.add("item", item);
        return StubServer.json(o);
    }

    private StubServer.Response agentStatus(StubServer.Request r, JsonObject agent) {
        JsonObject s = v1State(id(agent));
        JsonObject item = new JsonObject();
        item.addProperty("agentId", id(agent));
        item.addProperty("agentStatus", str(s, "agentStatus"));
        item.addProperty("callWay", str(s, "callWay").isEmpty() ? "3" : str(s, "callWay"));
        item.addProperty("agentNumber", str(s, "agentNumber"));
        item.addProperty("userPhone", str(s, "callee"));
        item.addProperty("time", System.currentTimeMillis() / 1000);
        JsonObject o = ret("000000", "");
        o.add("item", item);
        return StubServer.json(o);
    }

    private boolean knownStatus(String status) {
        if (status.equals("0") || status.equals("1")) return true;
        for (JsonElement e : arr(obj(seed, "v1"), "statuses")) {
            if (str(e.getAsJsonObject(), "dictId").equals(status)) return true;
        }
        return false;
    }

    /** Ready ("1"), busy ("0") or a rest status from the dictionary; only while signed in and not in a call. */
    private StubServer.Response setAgentStatus(StubServer.Request r, JsonObject agent) {
        JsonObject s = v1State(id(agent));
        String status = r.param("agentStatus") == null ? "" : r.param("agentStatus");
        if ("-1".equals(str(s, "agentStatus"))) return StubServer.json(ret("100010", "Please sign in to the call center first"));
        if ("3".equals(str(s, "agentStatus"))) return StubServer.json(ret("100011", "You are in a call"));
        if (!knownStatus(status)) return StubServer.json(ret("100012", "Unknown status"));
        s.addProperty("agentStatus", status);
        return StubServer.json(ret("000000", ""));
    }

    /** Sign-in with a call way: 1 network, 2 in-app SIP, 3 mobile phone (needs the agent's phone). */
    private StubServer.Response agentLogin(StubServer.Request r, JsonObject agent) {
        String way = r.param("callWay") == null ? "" : r.param("callWay");
        if (!way.equals("1") && !way.equals("2") && !way.equals("3")) return StubServer.json(ret("100013", "Unknown answer mode"));
        if (way.equals("3") && str(agent, "phoneNo").isEmpty()) return StubServer.json(ret("100014", "No mobile number is bound"));
        JsonObject s = v1State(id(agent));
        s.addProperty("agentStatus", "1");
        s.addProperty("callWay", way);
        s.addProperty("agentNumber", r.param("agentNumber") == null ? str(agent, "serviceNo") : r.param("agentNumber"));
        return StubServer.json(ret("000000", ""));
    }

    private StubServer.Response agentLogout(StubServer.Request r, JsonObject agent) {
        JsonObject s = v1State(id(agent));
        s.addProperty("agentStatus", "-1");
        s.addProperty("callWay", "");
        s.remove("callee");
        return StubServer.json(ret("000000", ""));
    }

    private StubServer.Response sipAccount(StubServer.Request r, JsonObject agent) {
        JsonObject sip = obj(obj(seed, "v1"), "sip").deepCopy();
        sip.addProperty("agentNumber", r.param("agentNumber") == null ? str(sip, "agentNumber") : r.param("agentNumber"));
        sip.addProperty("serverIP", "127.0.0.1:" + server.port());
        JsonObject o = ret("000000", "");
        o.add("item", sip);
        return StubServer.json(o);
    }

    /** Calls a number: only signed in and not already in a call; the call is recorded at once. */
    private StubServer.Response callOut(StubServer.Request r, JsonObject agent) {
        JsonObject s = v1State(id(agent));
        String callee = r.param("calleeNumber") == null ? "" : r.param("calleeNumber").trim();
        if ("-1".equals(str(s, "agentStatus"))) return StubServer.json(ret("100010", "Please sign in to the call center first"));
        if ("3".equals(str(s, "agentStatus"))) return StubServer.json(ret("100011", "You are in a call"));
        if (!callee.matches("[0-9+*#]{3,20}")) return StubServer.json(ret("100015", "Invalid number"));
        s.addProperty("agentStatus", "3");
        s.addProperty("callee", callee);
        JsonObject rec = new JsonObject();
        rec.addProperty("agentId", id(agent));
        rec.addProperty("caller", str(agent, "serviceNo"));
        rec.addProperty("callerName", str(agent, "serviceName"));
        rec.addProperty("callee", callee);
        rec.addProperty("calleeName", "");
        rec.addProperty("direction", 1);
        rec.addProperty("callResult", "1");
        rec.addProperty("hiddenFlag", r.param("hiddenFlag") == null ? 0 : Integer.parseInt(r.param("hiddenFlag")));
        rec.addProperty("startTime", System.currentTimeMillis());
        if (r.param("taskDetailId") != null) rec.addProperty("taskDetailId", r.param("taskDetailId"));
        v1Records.add(rec);
        return StubServer.json(ret("000000", ""));
    }

    private StubServer.Response releaseCall(StubServer.Request r, JsonObject agent) {
        JsonObject s = v1State(id(agent));
        if (!"3".equals(str(s, "agentStatus"))) return StubServer.json(ret("100016", "No call to hang up"));
        s.addProperty("agentStatus", "1");
        s.remove("callee");
        return StubServer.json(ret("000000", ""));
    }

    private List<JsonObject> v1RecordsOf(JsonObject agent, String callee) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = v1Records.size() - 1; i >= 0; i--) {
            JsonObject rec = v1Records.get(i);
            if (!id(agent).equals(str(rec, "agentId"))) continue;
            if (callee != null && !callee.equals(str(rec, "callee")) && !callee.equals(str(rec, "caller"))) continue;
            list.add(rec);
        }
        return list;
    }

    private StubServer.Response v1RecordList(StubServer.Request r, JsonObject agent) {
        List<JsonObject> list = v1RecordsOf(agent, null);
        JsonObject o = ret("000000", "");
        o.add("items", page(list, intParam(r, "pageNo"), intParam(r, "pageSize")));
        return StubServer.json(o);
    }

    /** The calls with one number, as the v1 record details show them. */
    private StubServer.Response v1RecordsByPhone(StubServer.Request r, JsonObject agent) {
        List<JsonObject> list = v1RecordsOf(agent, r.param("callee") == null ? "" : r.param("callee"));
        JsonArray items = new JsonArray();
        for (JsonElement e : page(list, intParam(r, "pageNo"), intParam(r, "pageSize"))) {
            JsonObject rec = e.getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("callee", str(rec, "callee"));
            d.addProperty("caller", str(rec, "caller"));
            d.addProperty("callResult", str(rec, "callResult"));
            d.addProperty("direction", num(rec, "direction"));
            d.addProperty("startTime", lng(rec, "startTime"));
            d.addProperty("agentName", str(agent, "serviceName"));
            items.add(d);
        }
        JsonObject o = ret("000000", "");
        o.add("items", items);
        return StubServer.json(o);
    }

    private StubServer.Response v1Tasks(StubServer.Request r, JsonObject agent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(obj(seed, "v1"), "tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            int total = 0, dialed = 0;
            for (JsonElement d : arr(obj(seed, "v1"), "taskDetails")) {
                JsonObject x = d.getAsJsonObject();
                if (!str(x, "taskId").equals(str(t, "taskId"))) continue;
                total++;
                if (!v1RecordsOfDetail(agent, str(x, "taskDetailId")).isEmpty() || num(x, "dialingTimes") > 0) dialed++;
            }
            t.addProperty("taskPhoneTotal", total);
            t.addProperty("dialingTimes", dialed);
            list.add(t);
        }
        JsonObject o = ret("000000", "");
        o.add("items", page(list, intParam(r, "pageNo"), intParam(r, "pageSize")));
        return StubServer.json(o);
    }

    private List<JsonObject> v1RecordsOfDetail(JsonObject agent, String detailId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : v1Records) {
            if (id(agent).equals(str(rec, "agentId")) && detailId.equals(str(rec, "taskDetailId"))) list.add(rec);
        }
        return list;
    }

    private StubServer.Response v1TaskDetails(StubServer.Request r, JsonObject agent) {
        String taskId = r.param("taskId") == null ? "" : r.param("taskId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(obj(seed, "v1"), "taskDetails")) {
            JsonObject x = e.getAsJsonObject();
            if (!str(x, "taskId").equals(taskId)) continue;
            JsonObject d = x.deepCopy();
            int calls = v1RecordsOfDetail(agent, str(x, "taskDetailId")).size();
            d.addProperty("dialingTimes", num(x, "dialingTimes") + calls);
            d.addProperty("dialStatus", num(x, "dialingTimes") + calls > 0 ? 1 : 0);
            d.addProperty("serviceId", id(agent));
            d.addProperty("serviceName", str(agent, "serviceName"));
            list.add(d);
        }
        JsonObject o = ret("000000", "");
        o.add("items", page(list, intParam(r, "pageNo"), intParam(r, "pageSize")));
        return StubServer.json(o);
    }

    private StubServer.Response groups(StubServer.Request r, JsonObject agent) {
        JsonObject o = ret("000000", "");
        o.addProperty("item", arr(obj(seed, "v1"), "groups").toString());
        return StubServer.json(o);
    }

    // ---- v1 contact plans ----

    /** planTime arrives formatted as the screen shows it; it is kept (and listed) in seconds. */
    static long planSeconds(String text) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f);
                fmt.setLenient(false);
                return fmt.parse(text.trim()).getTime() / 1000;
            } catch (ParseException | RuntimeException ignored) {
                // try the next format
            }
        }
        return -1;
    }

    private StubServer.Response planList(StubServer.Request r, JsonObject agent) {
        List<JsonObject> list = plansOf(id(agent));
        list.sort((a, b) -> Long.compare(Long.parseLong(str(a, "planTime")), Long.parseLong(str(b, "planTime"))));
        JsonObject o = ret("000000", "");
        o.add("items", page(list, intParam(r, "pageNo"), intParam(r, "pageSize")));
        o.addProperty("totalCount", list.size());
        return StubServer.json(o);
    }

    /** Checks and copies the editable fields: a name, a valid plan time, a remind lead in minutes. */
    private JsonObject planFields(StubServer.Request r, JsonObject into) {
        String name = r.param("taskName") == null ? "" : r.param("taskName").trim();
        if (name.isEmpty()) return ret("100020", "Please enter a plan name");
        long seconds = planSeconds(r.param("planTime") == null ? "" : r.param("planTime"));
        if (seconds < 0) return ret("100021", "The plan time is not valid");
        String remind = r.param("remindTime") == null ? "" : r.param("remindTime");
        if (!remind.isEmpty() && !remind.matches("\\d+")) return ret("100022", "The reminder is not valid");
        into.addProperty("taskName", name);
        into.addProperty("planTime", String.valueOf(seconds));
        into.addProperty("remindTime", remind);
        into.addProperty("remarks", r.param("remarks") == null ? "" : r.param("remarks"));
        into.addProperty("isReminded", 0);
        return null;
    }

    private StubServer.Response addPlan(StubServer.Request r, JsonObject agent) {
        String phone = r.param("customerPhoneNo") == null ? "" : r.param("customerPhoneNo").trim();
        if (phone.isEmpty()) return StubServer.json(ret("100023", "Please enter a phone number"));
        JsonObject p = new JsonObject();
        JsonObject bad = planFields(r, p);
        if (bad != null) return StubServer.json(bad);
        String pid = "plan" + (++seq);
        p.addProperty("id", pid);
        p.addProperty("companyId", str(agent, "companyId"));
        p.addProperty("createdStaff", id(agent));
        p.addProperty("createdServiceName", str(agent, "serviceName"));
        p.addProperty("customerPhoneNo", phone);
        p.addProperty("hiddenFlag", r.param("hiddenFlag") == null ? 0 : Integer.parseInt(r.param("hiddenFlag")));
        p.addProperty("operationType", r.param("taskDetailId") == null ? 1 : 2);
        if (r.param("taskDetailId") != null) p.addProperty("taskDetailId", r.param("taskDetailId"));
        plans.put(pid, p);
        return StubServer.json(ret("000000", ""));
    }

    private JsonObject ownPlan(StubServer.Request r, JsonObject agent) {
        JsonObject p = plans.get(r.param("id") == null ? "" : r.param("id"));
        return p != null && id(agent).equals(str(p, "createdStaff")) ? p : null;
    }

    private StubServer.Response updatePlan(StubServer.Request r, JsonObject agent) {
        JsonObject p = ownPlan(r, agent);
        if (p == null) return StubServer.json(ret("100024", "No such contact plan"));
        JsonObject copy = p.deepCopy();
        JsonObject bad = planFields(r, copy);
        if (bad != null) return StubServer.json(bad);
        plans.put(str(p, "id"), copy);
        return StubServer.json(ret("000000", ""));
    }

    private StubServer.Response deletePlan(StubServer.Request r, JsonObject agent) {
        JsonObject p = ownPlan(r, agent);
        if (p == null) return StubServer.json(ret("100024", "No such contact plan"));
        plans.remove(str(p, "id"));
        return StubServer.json(ret("000000", ""));
    }

    // ---- helpers ----

    private static int intParam(StubServer.Request r, String k) {
        try {
            return r.param(k) == null ? 0 : Integer.parseInt(r.param(k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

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

    private static StubServer.Response code200(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("message", "success");
        if (data != null) o.add("data", data);
        return StubServer.json(o);
    }

    private static StubServer.Response ret000(JsonElement data) {
        JsonObject o = ret("000000", "success");
        if (data != null) o.add("data", data);
        return StubServer.json(o);
    }

    private static JsonObject ret(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("retMsg", msg);
        return o;
    }

    private static JsonObject err(String code, String msg) {
        JsonObject o = ret(code, msg);
        o.addProperty("code", code);
        o.addProperty("message", msg);
        return o;
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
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
