/*
 * Stand-in for the ticket (ws-service) and customer (crm-user-service, basic-config-service dictionaries)
 * endpoints. State is in memory, seeded from seed/wocrm.json; every answer is computed from that state and the
 * request: created tickets and customers are listed and searchable, edits are kept, accepting and deleting
 * follow the ticket's state. The agent comes from the login token (shared "start.agentByToken").
 */
package com.sobot.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;

public class WorkOrderCrmHandlers {
    private final StubServer server;
    private final JsonObject seed;
    private final List<JsonObject> tickets = new ArrayList<>();
    private final List<JsonObject> customers = new ArrayList<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final AtomicInteger seq = new AtomicInteger(2000);
    /** uploaded attachments by their key, until a ticket or reply takes them (fileStr, replyFileStr) */
    private final java.util.Map<String, JsonObject> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    private WorkOrderCrmHandlers(StubServer server) {
        this.server = server;
        this.seed = server.seed("wocrm");
        for (JsonElement e : arr(seed, "tickets")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (!t.has("replies")) t.add("replies", new JsonArray());
            JsonArray events = new JsonArray();
            events.add(event(str(t, "startName"), "created the ticket", t.get("createTime").getAsLong()));
            t.add("events", events);
            tickets.add(t);
        }
        for (JsonElement e : arr(seed, "customers")) customers.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : arr(seed, "contactRecords")) records.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : arr(seed, "notifications")) notifications.add(e.getAsJsonObject().deepCopy());
    }

    public static void register(StubServer s) {
        WorkOrderCrmHandlers h = new WorkOrderCrmHandlers(s);
        s.shared().put("wocrm", h);
        // tickets
        s.route("/ws-service/queryAppNewTaskList/4", h::taskList);
        s.route("/ws-service/queryAppTicketListByTaskId/4", h::ticketsByTask);
        s.route("/ws-service/searchNewAppTicketList/4", h::search);
        s.route("/ws-service/queryNewAppTicketById/4", h::detail);
        s.route("/ws-service/queryAppTicketAllEventList/4", h::events);
        s.route("/ws-service/addNewAppServiceTicket/4", h::create);
        s.route("/ws-service/addNewAppTicketReplyInfo/4", h::reply);
        s.route("/ws-service/updateAppTicketDealInfo/4", h::accept);
        s.route("/ws-service/updateAppTicketStatus/4", h::delete);
        s.route("/ws-service/deleteAppTicketReply/4", h::deleteReply);
        s.route("/ws-service/deleteAppFile/4", h::deleteFile);
        s.route("/ws-service/uploadAppFile/4", h::upload);
        s.route("/ws-service/getUserCorrespondTicketInfo/4", h::customerTicket);
        s.route("/ws-service/template/appGetTicketTemplateList/4", h::ticketTemplates);
        s.route("/ws-service/queryAppTemplateFiledInfoByTemplateId/4", h::templateFields);
        s.route("/ws-service/ticketStatusConfig/getTicketStatusInfoList", r -> h.list(r, "ticketStatuses", "items"));
        // ticket notifications
        s.route("/basic-message/queryAppMsgInfoList/4", h::notificationList);
        s.route("/basic-message/updateAppCusMsgLogInfo/4", h::markRead);
        // customers
        s.route("/crm-user-service/appUser/getAppUserList", h::customerList);
        s.route("/crm-user-service/appUser/getAppUserDetail", h::customerDetail);
        s.route("/crm-user-service/appUser/appUpsert", h::upsert);
        s.route("/crm-user-service/appUser/solveConflict", h::merge);
        s.route("/crm-user-service/appEnterprise/getAppEnterpriseList", h::enterprises);
        s.route("/user-dynamic-service/appUser/getAppUserDynamicByPage", h::contactRecords);
        // dictionaries
        s.route("/basic-config-service/getAppCusFieldConfigInfoList/4", h::cusFields);
        s.route("/basic-config-service/getAppUserLevelDataInfo/4", r -> h.list(r, "userLevels", "items"));
        s.route("/basic-config-service/queryDictDataList", r -> h.list(r, "sources", "items"));
        s.route("/basic-config-service/customField/getCountryList", r -> h.list(r, "countries", "items"));
        s.route("/basic-config-service/customField/getProvinceListByCountryId", r -> h.region(r, "provinces", "countryId"));
        s.route("/basic-config-service/customField/getCityList", r -> h.region(r, "cities", "provinceId"));
        s.route("/basic-config-service/customField/getAreaList", r -> h.region(r, "areas", "cityId"));
        s.route("/basic-public/getTimezoneDict", r -> h.list(r, "timezones", "item"));
        s.route("/basic-public/getGlobalLanguage", r -> h.list(r, "languages", "items"));
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int num(JsonObject o, String k) {
        try {
            return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private static int intParam(StubServer.Request r, String k, int def) {
        try {
            String v = r.param(k);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    @SuppressWarnings("unchecked")
    private JsonObject agent(StubServer.Request r) {
        Object f = server.shared().get("start.agentByToken");
        if (!(f instanceof Function)) return null;
        String token = r.header("authorization");
        if (token != null && token.startsWith("Bearer ")) token = token.substring(7).trim();
        if (token == null || token.isEmpty() || "null".equals(token)) token = r.header("token");
        if (token == null || token.isEmpty()) token = r.header("temp-id");
        return ((Function<String, JsonObject>) f).apply(token);
    }

    private static StubServer.Response noSession() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "999998");
        o.addProperty("retCode", "999998");
        o.addProperty("msg", "token invalid");
        o.addProperty("retMsg", "token invalid");
        return StubServer.json(o);
    }

    /** The ticket answer form: code "1" (or "0" with msg) and data. */
    private static StubServer.Response code(boolean ok, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", ok ? "1" : "0");
        o.addProperty("msg", msg);
        o.addProperty("retCode", ok ? "000000" : "100001");
        o.addProperty("retMsg", msg);
        if (data != null) o.add("data", data);
        return StubServer.json(o);
    }

    /** The customer answer form: retCode "000000" with item or items. */
    private static StubServer.Response ret(String retCode, String msg, String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", retCode);
        o.addProperty("retMsg", msg);
        o.addProperty("code", "000000".equals(retCode) ? "1" : retCode);
        o.addProperty("msg", msg);
        if (key != null && value != null) o.add(key, value);
        return StubServer.json(o);
    }

    private StubServer.Response list(StubServer.Request r, String seedKey, String key) {
        if (agent(r) == null) return noSession();
        return ret("000000", "", key, arr(seed, seedKey).deepCopy());
    }

    private StubServer.Response region(StubServer.Request r, String seedKey, String parentKey) {
        if (agent(r) == null) return noSession();
        String parent = r.param(parentKey);
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(seed, seedKey)) {
            if (str(e.getAsJsonObject(), parentKey).equals(parent)) out.add(e.deepCopy());
        }
        return ret("000000", "", "items", out);
    }

    // ---------------------------------------------------------------- tickets

    private JsonObject ticket(String id) {
        for (JsonObject t : tickets) {
            if (str(t, "ticketId").equals(id) && num(t, "ticketStatus") != 98) return t;
        }
        return null;
    }

    private static JsonObject event(String who, String what, long time) {
        JsonObject e = new JsonObject();
        e.addProperty("dealUserName", who);
        e.addProperty("dealContent", what);
        e.addProperty("updateContent", what);
        e.addProperty("updateServiceName", who);
        e.addProperty("updateTime", time);
        return e;
    }

    /** Which tickets a task group holds for this agent. */
    private Predicate<JsonObject> rule(String rule, String agentId) {
        switch (rule) {
            case "mine":
                return t -> agentId.equals(str(t, "dealUserId")) && num(t, "ticketStatus") < 3;
            case "createdByMe":
                return t -> agentId.equals(str(t, "startId"));
            case "unassigned":
                return t -> str(t, "dealUserId").isEmpty() && num(t, "ticketStatus") == 0;
            case "open":
                return t -> num(t, "ticketStatus") < 3;
            case "resolved":
                return t -> num(t, "ticketStatus") == 3;
            default:
                return t -> false;
        }
    }

    private List<JsonObject> visible(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tickets) {
            if (num(t, "ticketStatus") != 98 && p.test(t)) out.add(t);
        }
        out.sort(Comparator.comparingLong((JsonObject t) -> t.get("createTime").getAsLong()).reversed());
        return out;
    }

    private static JsonObject row(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"ticketId", "ticketCode", "ticketTitle", "dealGroupId", "dealGroupName", "dealUserId", "dealUserName"}) {
            o.addProperty(k, str(t, k));
        }
        o.addProperty("ticketStatus", num(t, "ticketStatus"));
        o.addProperty("ticketLevel", num(t, "ticketLevel"));
        o.add("createTime", t.get("createTime"));
        JsonArray replies = arr(t, "replies");
        if (replies.size() > 0) {
            JsonObject last = replies.get(replies.size() - 1).getAsJsonObject();
            o.addProperty("replyUserName", str(last, "dealUserName"));
            o.addProperty("replyContent", str(last, "replyContent"));
            o.add("replyTime", last.get("replyTime"));
        } else {
            JsonArray events = arr(t, "events");
            o.add("replyTime", events.get(events.size() - 1).getAsJsonObject().get("updateTime"));
        }
        return o;
    }

    private static StubServer.Response page(List<JsonObject> all, int pageNo, int pageSize) {
        JsonArray items = new JsonArray();
        int from = Math.max(0, (pageNo - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) items.add(row(all.get(i)));
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", all.size());
        data.add("items", items);
        return code(true, "", data);
    }

    StubServer.Response taskList(StubServer.Request r) {
        JsonObject a = agent(r);
        if (a == null) return noSession();
        String me = str(a, "serviceId");
        JsonArray groups = new JsonArray();
        for (JsonElement ge : arr(seed, "taskGroups")) {
            JsonObject g = ge.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("itemName", str(g, "itemName"));
            JsonArray tasks = new JsonArray();
            for (JsonElement te : arr(g, "tasks")) {
                JsonObject task = te.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("taskId", str(task, "taskId"));
                o.addProperty("taskName", str(task, "taskName"));
                o.addProperty("ticketNum", visible(rule(str(task, "rule"), me)).size());
                tasks.add(o);
            }
            out.add("itemNewList", tasks);
            groups.add(out);
        }
        return code(true, "", groups);
    }

    StubServer.Response ticketsByTask(StubServer.Request r) {
        JsonObject a = agent(r);
        if (a == null) return noSession();
        String taskId = r.param("taskId");
        String ruleName = "";
        for (JsonElement ge : arr(seed, "taskGroups")) {
            for (JsonElement te : arr(ge.getAsJsonObject(), "tasks")) {
                if (str(te.getAsJsonObject(), "taskId").equals(taskId)) ruleName = str(te.getAsJsonObject(), "rule");
            }
        }
        return page(visible(rule(ruleName, str(a, "serviceId"))), intParam(r, "pageNo", 1), intParam(r, "pageSize", 20));
    }

    /** queryType: 1 description, 2 title, 3 ticket number, 4 handling agent's name, 5 any of these. */
    static boolean matches(JsonObject t, int queryType, String q) {
        String text = q.toLowerCase(Locale.ROOT);
        boolean content = str(t, "ticketContent").toLowerCase(Locale.ROOT).contains(text);
        boolean title = str(t, "ticketTitle").toLowerCase(Locale.ROOT).contains(text);
        boolean code = str(t, "ticketCode").contains(q);
        boolean agent = str(t, "dealUserName").toLowerCase(Locale.ROOT).contains(text);
        switch (queryType) {
            case 1: return content;
            case 2: return title;
            case 3: return code;
            case 4: return agent;
            default: return content || title || code || agent;
        }
    }

    StubServer.Response search(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        String q = r.param("queryContent") == null ? "" : r.param("queryContent").trim();
        int type = intParam(r, "queryType", 5);
        if (q.isEmpty()) return code(false, "Please enter a search text", null);
        return page(visible(t -> matches(t, type, q)), intParam(r, "pageNo", 1), intParam(r, "pageSize", 20));
    }

    StubServer.Response detail(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        JsonObject t = ticket(r.param("ticketId"));
        if (t == null) return code(false, "The ticket does not exist or was deleted", null);
        JsonObject detail = t.deepCopy();
        detail.remove("replies");
        detail.remove("events");
        JsonObject data = new JsonObject();
        data.add("ticketDetail", detail);
        data.add("replyList", arr(t, "replies").deepCopy());
        data.add("dealHisList", arr(t, "events").deepCopy());
        return code(true, "", data);
    }

    StubServer.Response events(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        JsonObject t = ticket(r.param("ticketId"));
        if (t == null) return code(false, "The ticket does not exist or was deleted", null);
        int pageNo = intParam(r, "pageNo", 1);
        int pageSize = intParam(r, "pageSize", 10);
        JsonArray all = arr(t, "events");
        JsonArray items = new JsonArray();
        // newest first
        for (int i = all.size() - 1 - (pageNo - 1) * pageSize, n = 0; i >= 0 && n < pageSize; i--, n++) items.add(all.get(i).deepCopy());
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.add("dealHisList", items);
        return code(true, "", data);
    }

    StubServer.Response create(StubServer.Request r) {
        JsonObject a = agent(r);
        if (a == null) return noSession();
        String title = r.param("ticketTitle");
        String content = r.param("ticketContent");
        if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
            return code(false, "A ticket needs a title and a description", null);
        }
        JsonObject template = ticketTemplate(r.param("ticketTemplateId"));
        JsonArray fields = new JsonArray();
        if (template != null) {
            JsonArray sent;
            try {
                sent = com.google.gson.JsonParser.parseString(r.param("extendFields")).getAsJsonArray();
            } catch (RuntimeException e) {
                sent = new JsonArray();
            }
            // the template's fields with the values sent for them; a required one must have a value
            for (JsonElement fe : arr(template, "customFields")) {
                JsonObject f = fe.getAsJsonObject().deepCopy();
                String value = "";
                for (JsonElement v : sent) {
                    if (v.isJsonObject() && str(v.getAsJsonObject(), "fieldId").equals(str(f, "fieldId"))) value = str(v.getAsJsonObject(), "fieldValue").trim();
                }
                if (num(f, "fillFlag") == 1 && value.isEmpty()) return code(false, str(f, "fieldName") + " is required", null);
                f.addProperty("fieldValue", value);
                fields.add(f);
            }
        }
        int n = seq.incrementAndGet();
        JsonObject t = new JsonObject();
        t.addProperty("ticketId", "t" + n);
        t.addProperty("ticketCode", "2026" + String.format(Locale.ROOT, "%010d", n));
        t.addProperty("ticketTitle", title.trim());
        t.addProperty("ticketContent", content.trim());
        t.addProperty("ticketStatus", intParam(r, "ticketStatus", 0));
        t.addProperty("ticketLevel", intParam(r, "ticketLevel", 0));
        for (String k : new String[]{"dealGroupId", "dealGroupName", "dealUserId", "dealUserName", "customerId", "copyUser", "copyUserName"}) {
            String v = r.param(k);
            t.addProperty(k, v == null || "null".equals(v) ? "" : v);
        }
        JsonObject customer = customer(str(t, "customerId"));
        if (customer != null) {
            t.addProperty("userName", str(customer, "nick"));
            t.addProperty("tel", str(customer, "tel"));
            t.addProperty("email", str(customer, "email"));
        }
        t.addProperty("startName", str(a, "serviceName"));
        t.addProperty("startId", str(a, "serviceId"));
        t.addProperty("ticketFrom", 12);
        t.addProperty("ticketFromStr", "Agent app");
        t.addProperty("createTime", now());
        t.addProperty("updateTime", now());
        t.add("replies", new JsonArray());
        t.add("fileList", takeUploads(r.param("fileStr")));
        t.addProperty("templateId", template == null ? "" : str(template, "templateId"));
        t.add("templateFieldList", fields);
        JsonArray events = new JsonArray();
        events.add(event(str(a, "serviceName"), "created the ticket", now()));
        t.add("events", events);
        tickets.add(t);
        if (customer != null) {
            JsonObject rec = new JsonObject();
            rec.addProperty("customerId", str(customer, "id"));
            rec.addProperty("bizType", 1);
            rec.addProperty("bizId", str(t, "ticketId"));
            rec.addProperty("bizTime", now());
            JsonObject biz = new JsonObject();
            biz.addProperty("ticketTitle", str(t, "ticketTitle"));
            biz.addProperty("ticketStatus", 0);
            rec.add("bizContent", biz);
            records.add(rec);
        }
        JsonObject data = new JsonObject();
        data.addProperty("ticketId", str(t, "ticketId"));
        data.addProperty("ticketCode", str(t, "ticketCode"));
        return code(true, "", data);
    }

    /** The uploads named in a comma-separated list of keys, which leave the pending uploads. */
    private JsonArray takeUploads(String keys) {
        JsonArray files = new JsonArray();
        for (String key : (keys == null ? "" : keys).split(",")) {
            JsonObject f = uploads.remove(key.trim());
            if (f != null) files.add(f);
        }
        return files;
    }

    /** editType 1 adds a reply; 2 submits an edit of title, description and level. */
    StubServer.Response reply(StubServer.Request r) {
        JsonObject a = agent(r);
        if (a == null) return noSession();
        JsonObject t = ticket(r.param("ticketId"));
        if (t == null) return code(false, "The ticket does not exist or was deleted", null);
        int editType = intParam(r, "editType", 1);
        String who = str(a, "serviceName");
        if (editType == 1) {
            String text = r.param("replyContent");
            if (text == null || text.trim().isEmpty()) return code(false, "The reply is empty", null);
            JsonObject reply = new JsonObject();
            reply.addProperty("dealLogId", "r" + seq.incrementAndGet());
            reply.addProperty("dealUserName", who);
            reply.addProperty("replyContent", text.trim());
            reply.addProperty("replyTime", now());
            reply.addProperty("replyType", intParam(r, "replyType", 0));
            reply.add("fileList", takeUploads(r.param("replyFileStr")));
            arr(t, "replies").add(reply);
            arr(t, "events").add(event(who, "replied", now()));
        } else {
            String title = r.param("ticketTitle");
            if (title != null && !title.trim().isEmpty()) t.addProperty("ticketTitle", title.trim());
            String content = r.param("ticketContent");
            if (content != null && !content.trim().isEmpty()) t.addProperty("ticketContent", content.trim());
            arr(t, "events").add(event(who, "edited the ticket", now()));
        }
        String status = r.param("ticketStatus");
        if (status != null && status.matches("\\d+") && !"98".equals(status)) t.addProperty("ticketStatus", Integer.parseInt(status));
        t.addProperty("updateTime", now());
        return code(true, "", null);
    }

    /** Accepting: only a ticket nobody handles yet and that is still open. */
    StubServer.Response accept(StubServer.Request r) {
        JsonObject a = agent(r);
        if (a == null) return noSession();
        JsonObject t = ticket(r.param("ticketId"));
        if (t == null) return code(false, "The ticket does not exist or was deleted", null);
        if (!str(t, "dealUserId").isEmpty()) {
            return code(false, "This ticket is already handled by " + str(t, "dealUserName"), null);
        }
        if (num(t, "ticketStatus") >= 3) return code(false, "This ticket is already closed", null);
        t.addProperty("dealUserId", str(a, "serviceId"));
        t.addProperty("dealUserName", str(a, "serviceName"));
        t.addProperty("ticketStatus", 1);
        t.addProperty("updateTime", now());
        arr(t, "events").add(event(str(a, "serviceName"), "accepted the ticket", now()));
        return code(true, "", null);
    }

    /** Deleting marks the tickets as deleted (status 98): they leave every list and search. */
    StubServer.Response delete(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        String ids = r.param("ticketIds");
        int n = 0;
        for (String id : (ids == null ? "" : ids).split(",")) {
            JsonObject t = ticket(id.trim());
            if (t != null) {
                t.addProperty("ticketStatus", 98);
                n++;
            }
        }
        return n > 0 ? code(true, "", null) : code(false, "The ticket does not exist or was deleted", null);
    }

    StubServer.Response deleteReply(StubServer.Request r) {
        JsonObject a = agent(r);
        if (a == null) return noSession();
        JsonObject t = ticket(r.param("ticketId"));
        if (t == null) return code(false, "The ticket does not exist or was deleted", null);
        JsonArray replies = arr(t, "replies");
        String id = r.param("dealLogId");
        for (int i = 0; i < replies.size(); i++) {
            if (str(replies.get(i).getAsJsonObject(), "dealLogId").equals(id)) {
                replies.remove(i);
                arr(t, "events").add(event(str(a, "serviceName"), "deleted a reply", now()));
                return code(true, "", null);
            }
        }
        return code(false, "The reply does not exist", null);
    }

    StubServer.Response deleteFile(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        if (r.param("fileNumKey") == null && r.param("fileUrl") == null) return code(false, "No file given", null);
        boolean removed = uploads.values().removeIf(f -> str(f, "fileNumKey").equals(r.param("fileNumKey")) || str(f, "fileUrl").equals(r.param("fileUrl")));
        return removed ? code(true, "", null) : code(false, "The file does not exist", null);
    }

    StubServer.Response upload(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        List<String> names = r.fileNames();
        if (names.isEmpty()) return code(false, "No file uploaded", null);
        JsonObject item = new JsonObject();
        String key = "f" + seq.incrementAndGet();
        item.addProperty("fileNumKey", key);
        item.addProperty("fileName", names.get(0));
        item.addProperty("fileUrl", server.baseUrl() + "/files/" + key + "/" + names.get(0));
        item.addProperty("fileType", "image");
        uploads.put(key, item.deepCopy());
        JsonObject data = new JsonObject();
        data.add("item", item);
        return code(true, "", data);
    }

    /** The latest open ticket of a customer, so a new ticket for them can point there instead. */
    StubServer.Response customerTicket(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        String customerId = r.param("customerId");
        List<JsonObject> open = visible(t -> str(t, "customerId").equals(customerId) && num(t, "ticketStatus") < 3);
        if (open.isEmpty()) return ret("000000", "", null, null);
        JsonObject t = open.get(0);
        JsonObject item = new JsonObject();
        item.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new java.util.Date(t.get("createTime").getAsLong() * 1000)));
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticketId", str(t, "ticketId"));
        ticket.addProperty("ticketTitle", str(t, "ticketTitle"));
        item.add("item", ticket);
        return ret("000000", "", "item", item);
    }

    // ---------------------------------------------------------------- notifications

    /** readFlag "0" lists the unread ones, anything else all of them, newest first. */
    StubServer.Response notificationList(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        boolean unreadOnly = "0".equals(r.param("readFlag"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : notifications) {
            if (!unreadOnly || num(n, "readFlag") == 0) out.add(n);
        }
        out.sort(Comparator.comparingLong((JsonObject n) -> n.get("createTime").getAsLong()).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject n : out) items.add(n.deepCopy());
        return ret("000000", "", "items", items);
    }

    StubServer.Response markRead(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        for (JsonObject n : notifications) {
            if (str(n, "msgId").equals(r.param("msgId"))) {
                n.addProperty("readFlag", 1);
                return ret("000000", "", null, null);
            }
        }
        return ret("500201", "The message does not exist", null, null);
    }

    public List<JsonObject> notifications() {
        return notifications;
    }

    // ---------------------------------------------------------------- customers

    private JsonObject customer(String id) {
        for (JsonObject c : customers) {
            if (str(c, "id").equals(id)) return c;
        }
        return null;
    }

    /** A customer as the app reads it: its phones also as telList entries (number and its sendable form). */
    private static JsonObject view(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonArray tels = new JsonArray();
        for (String t : split(str(c, "tel"))) {
            JsonObject tel = new JsonObject();
            tel.addProperty("tel", t);
            tel.addProperty("encrypt", t);
            tels.add(tel);
        }
        o.add("telList", tels);
        return o;
    }

    StubServer.Response customerList(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        String q = r.param("searchValue");
        if (q == null) q = r.param("queryContent");
        String text = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : customers) {
            if (text.isEmpty() || str(c, "nick").toLowerCase(Locale.ROOT).contains(text) || str(c, "tel").contains(text)
                    || str(c, "email").toLowerCase(Locale.ROOT).contains(text) || str(c, "uname").toLowerCase(Locale.ROOT).contains(text)) {
                all.add(c);
            }
        }
        all.sort(Comparator.comparingLong((JsonObject c) -> c.has("createTime") ? c.get("createTime").getAsLong() : 0).reversed());
        int pageNo = intParam(r, "pageNo", 1);
        int pageSize = intParam(r, "pageSize", 20);
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < all.size() && i < pageNo * pageSize; i++) items.add(view(all.get(i)));
        return ret("000000", "", "items", items);
    }

    StubServer.Response customerDetail(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        JsonObject c = customer(r.param("id"));
        return c == null ? ret("500101", "The customer does not exist", null, null) : ret("000000", "", "item", view(c));
    }

    private static final String[] CUSTOMER_FIELDS = {"nick", "uname", "tel", "email", "face", "img", "qq", "wx", "remark", "partnerId",
            "source", "sex", "isVip", "vipLevel", "countryId", "countryName", "proviceId", "proviceName", "cityId", "cityName",
            "areaId", "areaName", "enterpriseId", "enterpriseName", "visitorIds", "language", "languageValue", "timezoneId",
            "timezoneValue", "exFieldStr", "liableServiceId"};

    private static void copyFields(JsonObject from, JsonObject to) {
        for (String k : CUSTOMER_FIELDS) {
            if (from.has(k) && !from.get(k).isJsonNull()) to.addProperty(k, from.get(k).getAsString());
        }
    }

    private void levelName(JsonObject c) {
        for (JsonElement e : arr(seed, "userLevels")) {
            if (str(e.getAsJsonObject(), "dataValue").equals(str(c, "vipLevel"))) c.addProperty("vipLevelName", str(e.getAsJsonObject(), "dataName"));
        }
    }

    /** Other customers that hold one of these phones or emails. */
    private List<JsonObject> conflicts(JsonObject form, String selfId) {
        List<String> tels = split(str(form, "tel"));
        List<String> emails = split(str(form, "email").toLowerCase(Locale.ROOT));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : customers) {
            if (str(c, "id").equals(selfId)) continue;
            boolean hit = false;
            for (String t : split(str(c, "tel"))) hit |= tels.contains(t);
            for (String m : split(str(c, "email").toLowerCase(Locale.ROOT))) hit |= emails.contains(m);
            if (hit) out.add(c);
        }
        return out;
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.split(";")) {
            if (!p.trim().isEmpty()) out.add(p.trim());
        }
        return out;
    }

    /** Create (no id) or update; a phone or email of another customer answers 500133 with those customers. */
    StubServer.Response upsert(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        JsonObject form = r.json().getAsJsonObject();
        String id = str(form, "id");
        if (str(form, "nick").trim().isEmpty()) return ret("500100", "The nickname cannot be empty", null, null);
        JsonObject target = id.isEmpty() ? null : customer(id);
        if (!id.isEmpty() && target == null) return ret("500101", "The customer does not exist", null, null);
        List<JsonObject> clash = conflicts(form, id);
        if (!clash.isEmpty()) {
            JsonArray items = new JsonArray();
            for (JsonObject c : clash) items.add(view(c));
            return ret("500133", "The phone or email belongs to other customers", "items", items);
        }
        if (target == null) {
            target = new JsonObject();
            target.addProperty("id", "u" + seq.incrementAndGet());
            target.addProperty("createTime", now());
            customers.add(target);
        }
        copyFields(form, target);
        levelName(target);
        return ret("000000", "", "item", view(target));
    }

    /** Keeps the chosen master (or a new record) with the merged fields and removes the other customers. */
    StubServer.Response merge(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        JsonObject body = r.json().getAsJsonObject();
        JsonObject result = body.has("mergeResult") ? body.getAsJsonObject("mergeResult") : new JsonObject();
        JsonArray merged = arr(body, "mergedUsers");
        if (merged.size() == 0) return ret("500102", "No customers to merge", null, null);
        String masterId = str(result, "id");
        JsonObject master = masterId.isEmpty() ? null : customer(masterId);
        if (master == null) {
            master = new JsonObject();
            master.addProperty("id", "u" + seq.incrementAndGet());
            master.addProperty("createTime", now());
            customers.add(master);
        }
        copyFields(result, master);
        levelName(master);
        for (JsonElement e : merged) {
            String id = e.getAsString();
            if (id.equals(str(master, "id"))) continue;
            JsonObject gone = customer(id);
            if (gone != null) customers.remove(gone);
            for (JsonObject rec : records) {
                if (str(rec, "customerId").equals(id)) rec.addProperty("customerId", str(master, "id"));
            }
            for (JsonObject t : tickets) {
                if (str(t, "customerId").equals(id)) t.addProperty("customerId", str(master, "id"));
            }
        }
        return ret("000000", "", "item", view(master));
    }

    StubServer.Response enterprises(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        String q = r.param("searchValue") == null ? "" : r.param("searchValue").toLowerCase(Locale.ROOT);
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(seed, "enterprises")) {
            if (str(e.getAsJsonObject(), "enterpriseName").toLowerCase(Locale.ROOT).contains(q)) items.add(e.deepCopy());
        }
        return ret("000000", "", "items", items);
    }

    StubServer.Response contactRecords(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        String userId = r.param("userId");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject rec : records) {
            if (str(rec, "customerId").equals(userId)) mine.add(rec);
        }
        mine.sort(Comparator.comparingLong((JsonObject o) -> o.get("bizTime").getAsLong()).reversed());
        int pageNo = intParam(r, "pageNo", 1);
        int pageSize = intParam(r, "pageSize", 20);
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < mine.size() && i < pageNo * pageSize; i++) items.add(mine.get(i).deepCopy());
        return ret("000000", "", "items", items);
    }

    /** The fields of the seeded templates: the call summary's (businessType 3) or the tickets'. */
    StubServer.Response cusFields(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        boolean summary = "3".equals(r.param("businessType"));
        JsonArray fields = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement t : arr(summary ? server.seed("callscreens") : seed, summary ? "templates" : "ticketTemplates")) {
            for (JsonElement f : arr(t.getAsJsonObject(), "customFields")) {
                if (seen.add(str(f.getAsJsonObject(), "fieldId"))) fields.add(f.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("cusFieldConfigList", fields);
        return code(true, "", data);
    }

    private JsonObject ticketTemplate(String id) {
        for (JsonElement e : arr(seed, "ticketTemplates")) {
            if (str(e.getAsJsonObject(), "templateId").equals(id) && num(e.getAsJsonObject(), "status") == 1) return e.getAsJsonObject();
        }
        return null;
    }

    /** The open ticket templates, without their fields. */
    StubServer.Response ticketTemplates(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(seed, "ticketTemplates")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.remove("customFields");
            if (num(t, "status") == 1) items.add(t);
        }
        return ret("000000", "", "items", items);
    }

    StubServer.Response templateFields(StubServer.Request r) {
        if (agent(r) == null) return noSession();
        JsonObject t = ticketTemplate(r.param("templateId"));
        if (t == null) return code(false, "The template does not exist", null);
        JsonObject data = new JsonObject();
        data.add("items", arr(t, "customFields").deepCopy());
        return code(true, "", data);
    }

    /** For tests: the tickets and customers as the server now holds them. */
    public List<JsonObject> tickets() {
        return tickets;
    }

    public List<JsonObject> customers() {
        return customers;
    }

    public Map<String, Object> shared() {
        return server.shared();
    }
}
