/*
 * Stand-in handlers for the online-chat part: the agent's conversation lists (synChronous, the
 * chat-group views), chat history, sending (text and uploaded files), revoke, mark read, leave,
 * quick-reply groups and replies, the robot's smart reply, transfer (direct, with review, batch),
 * summaries (classic and v2), black / mark / past lists, batch reply and suspend, the queue and
 * browsing visitors, the agent's chat status, and rating / digest requests. State lives in memory, seeded from
 * seed/chat.json. A visitor message the stand-in is told to send (shared "chat.visitorSays", or
 * POST /stub/chat/visitorSays cid=&text=) is stored and pushed to the agent over start's channel.
 */
package com.sobot.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public class ChatHandlers {

    private static final String V2 = "/chat-sdk/sdk/admin/v2/";

    private final StubServer server;
    /** visitors by uid */
    final Map<String, JsonObject> visitors = new LinkedHashMap<>();
    /** messages by cid, oldest first */
    final Map<String, List<JsonObject>> messages = new LinkedHashMap<>();
    final Map<String, JsonObject> summaries = new LinkedHashMap<>();
    final List<JsonObject> transfers = new CopyOnWriteArrayList<>();
    final List<JsonObject> evaluations = new CopyOnWriteArrayList<>();
    final List<JsonObject> waiting = new CopyOnWriteArrayList<>();
    final List<JsonObject> browsing = new CopyOnWriteArrayList<>();
    final List<JsonObject> uploads = new CopyOnWriteArrayList<>();
    /** the uploaded files' bytes by the path of the URL handed out */
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** uses of AI knowledge documents (docId, usedType) */
    final List<JsonObject> docUses = new CopyOnWriteArrayList<>();
    private final JsonObject seed;
    private final AtomicLong ids = new AtomicLong(1000);

    private ChatHandlers(StubServer server) {
        this.server = server;
        seed = server.seed("chat");
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(seed, "visitors")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            List<JsonObject> list = new CopyOnWriteArrayList<>();
            for (JsonElement h : arr(v, "history")) {
                JsonObject m = h.getAsJsonObject();
                long t = now - m.get("ago").getAsLong() * 1000;
                list.add(message(v, m.get("senderType").getAsInt(), m.get("senderType").getAsInt() == 2 ? v.get("adminId").getAsString() : v.get("uid").getAsString(),
                        m.get("msgType").getAsInt(), m.get("content").getAsString(), t));
            }
            v.remove("history");
            v.addProperty("unReadCount", 0);
            visitors.put(v.get("uid").getAsString(), v);
            messages.put(v.get("cid").getAsString(), list);
        }
        for (JsonElement e : arr(seed, "waiting")) waiting.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : arr(seed, "browsing")) browsing.add(e.getAsJsonObject().deepCopy());
    }

    public static ChatHandlers register(StubServer s) {
        ChatHandlers h = new ChatHandlers(s);
        s.shared().put("chat", h);
        s.shared().put("chat.visitorSays", (BiFunction<String, String, JsonObject>) h::visitorSays);
        // the agent's current conversations come from this part's state (registered after start's)
        s.route(V2 + "synChronous.action", h::synChronous);
        s.route("/chat-sdk/inbox/view/queryViewShowList", h::views);
        s.route("/chat-sdk/inbox/view/getAdminChatSessions", h::sessions);
        s.route("/chat-sdk/inbox/view/getViewChats", h::viewChats);
        s.route("/chat-sdk/inbox/view/getAdminOutChats", h::viewChats);
        s.route(V2 + "queryNewHistoryRecords", h::history);
        s.route("/chat-sdk/sdk/workbench/v2/v6/sendNewMsg", h::send);
        s.route("/chat-sdk/sdk/workbench/v2/v6/sendMsg", h::send);
        s.route("/chat-sdk/sdk/admin/v2/sendNewOfflineMsg.action", h::send);
        s.route(V2 + "fileUploadForPostMsgBySdk", h::upload);
        s.route("/chat-sdk-upload" + V2 + "fileUpload.action", h::upload);
        s.routePrefix("/chat-files/", h::file);
        s.route(V2 + "revokeMsg.action", h::revoke);
        s.route(V2 + "realMarkReadToUser", r -> ok());
        s.route(V2 + "leave.action", h::leave);
        s.route(V2 + "replyGroupList.action", r -> h.groups("private"));
        s.route(V2 + "pubReplyGroupList.action", r -> h.groups("public"));
        s.route(V2 + "quickReplyList.action", h::replies);
        s.route(V2 + "pubQuickReplyList.action", h::replies);
        s.route(V2 + "searchReplyGroup.action", h::searchReplyGroups);
        s.route(V2 + "secSearchReplyGroup.action", h::searchReplies);
        s.route(V2 + "getOtherAdminList.action", h::otherAdmins);
        s.route(V2 + "getOtherAdminListV2.action", h::otherAdminsV2);
        s.route(V2 + "transfer.action", h::transfer);
        s.route(V2 + "transferAudit.action", h::transferAudit);
        s.route(V2 + "transferAuditApproval.action", h::transferApproval);
        s.route("/chat-sdk/inbox/view/batchTransfer", h::batchTransfer);
        s.route("/chat-sdk/inbox/view/batchTransferAudit", h::batchTransfer);
        s.route("/chat-sdk/inbox/view/batchSnoozedTransfer", h::batchTransfer);
        s.route("/chat-sdk/inbox/view/batchSnoozedTransferAudit", h::batchTransfer);
        s.route("/chat-sdk/inbox/view/batchTransferAuditApproval", h::batchApproval);
        s.route("/chat-sdk/inbox/view/batchSendMessage", h::batchSend);
        s.route("/chat-sdk/inbox/view/snooze", h::snooze);
        s.route(V2 + "conversation/queryConversation.action", h::queryConversation);
        s.route(V2 + "conversation/summarySubmit.action", h::summarySubmit);
        s.route(V2 + "conversation/queryConversationVer2", h::queryConversation);
        s.route(V2 + "conversation/summarySubmitVer2", h::summarySubmit);
        s.route(V2 + "conversation/queryUnit.action", h::units);
        s.route(V2 + "conversation/queryUnitTypeInfo.action", h::unitTypes);
        s.route(V2 + "addBlackList.action", r -> h.flag(r, "isblack", 1));
        s.route(V2 + "deleteBlackList.action", r -> h.flag(r, "isblack", 0));
        s.route(V2 + "addMarkList.action", r -> h.flag(r, "ismark", 1));
        s.route(V2 + "deleteMarkList.action", r -> h.flag(r, "ismark", 0));
        s.route(V2 + "queryBlackList.action", r -> h.userList(r, "isblack"));
        s.route(V2 + "queryMarkList.action", r -> h.userList(r, "ismark"));
        s.route(V2 + "getHistroryUser.action", r -> h.userList(r, null));
        s.route(V2 + "queryWaitUser.action", h::queue);
        s.route(V2 + "queryVisitUser.action", h::browsing);
        s.route(V2 + "invite.action", h::invite);
        s.route(V2 + "reComment.action", h::evaluate);
        s.route(V2 + "isComment.action", h::evaluate);
        s.route(V2 + "digest/generate", h::digest);
        s.route(V2 + "internalChat.action", h::internalChat);
        s.route("/chat-sdk/sdk/workbench/v2/v6/robotList", h::robotList);
        s.route("/chat-sdk/sdk/workbench/v2/v6/robotDocSearch", h::robotDocSearch);
        s.route("/chat-sdk/sdk/workbench/v2/v6/docInfo", h::docInfo);
        s.route("/chat-sdk/sdk/workbench/v2/v6/innerDocSearch", h::innerDocSearch);
        s.route("/ai-agent-service/kwb/answerQuery", h::aiAnswerQuery);
        s.route("/ai-agent-service/kwb/centerDoc/storageDocOperations", h::aiDocUsed);
        s.route(V2 + "toChangeStatus", r -> h.agentSetting(r, "status", r.param("loginStatus")));
        s.route(V2 + "modifyAdminConfig", r -> h.agentSetting(r, "defaultAppLoginStatus", r.param("defaultAppLoginStatus")));
        s.route(V2 + "queryConMsg.action", h::sessionInfo);
        s.route("/stub/chat/visitorSays", r -> StubServer.json(h.visitorSays(r.param("cid"), r.param("text"))));
        s.route("/stub/chat/newVisitor", r -> h.newVisitor(r.param("uid"), r.param("uname"), r.param("adminId")));
        s.route(V2 + "conversation/conversationConfig.action", h::conversationConfig);
        return h;
    }

    /** The stored messages of a conversation, oldest first. */
    public List<JsonObject> messagesOf(String cid) {
        return new ArrayList<>(messages.getOrDefault(cid, new ArrayList<>()));
    }

    /** Files the agents uploaded: url, name, uid, size of the upload request. */
    public List<JsonObject> uploads() {
        return new ArrayList<>(uploads);
    }

    /** The visitor's current conversation (uid, cid, adminId, online, ...), or null. */
    public JsonObject visitor(String uid) {
        return visitors.get(uid);
    }

    public List<JsonObject> transfers() {
        return new ArrayList<>(transfers);
    }

    public JsonObject summaryOf(String cid) {
        return summaries.get(cid);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    private static StubServer.Response ok() {
        JsonObject d = new JsonObject();
        d.addProperty("status", 1);
        return StubServer.json(data(d));
    }

    private static StubServer.Response fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", msg);
        return StubServer.json(o);
    }

    private static StubServer.Response retOk() {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "000000");
        o.addProperty("retMsg", "");
        return StubServer.json(o);
    }

    /** The calling agent (through start's session), or null. */
    private JsonObject agent(StubServer.Request r) {
        Object f = server.shared().get("start.agentByToken");
        if (!(f instanceof Function)) {
            return null;
        }
        String auth = r.header("authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : auth;
        if (token == null) {
            token = r.header("temp-id");
        }
        @SuppressWarnings("unchecked")
        JsonObject a = ((Function<String, JsonObject>) f).apply(token);
        return a;
    }

    private String agentId(StubServer.Request r) {
        JsonObject a = agent(r);
        return a == null ? null : str(a, "serviceId");
    }

    private JsonObject visitorByCid(String cid) {
        for (JsonObject v : visitors.values()) {
            if (cid != null && cid.equals(str(v, "cid"))) return v;
        }
        return null;
    }

    private JsonObject message(JsonObject v, int senderType, String sender, int msgType, String content, long t) {
        JsonObject m = new JsonObject();
        String id = "m" + ids.incrementAndGet();
        m.addProperty("id", id);
        m.addProperty("msgId", id);
        m.addProperty("cid", str(v, "cid"));
        m.addProperty("action", 5);
        m.addProperty("senderType", senderType);
        m.addProperty("sender", sender);
        m.addProperty("senderName", senderType == 0 ? str(v, "uname") : adminName(sender));
        m.addProperty("msgType", msgType);
        m.addProperty("msg", content);
        m.addProperty("t", String.valueOf(t));
        m.addProperty("isSendOk", 1);
        m.addProperty("isHistory", 1);
        JsonObject body = new JsonObject();
        body.addProperty("msgType", msgType);
        body.addProperty("content", content);
        m.add("message", body);
        return m;
    }

    /** The seeded agent's name, or the id of an agent not seeded here. */
    private String adminName(String id) {
        for (JsonElement e : arr(seed, "admins")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return str(e.getAsJsonObject(), "uname");
        }
        return id;
    }

    /** A conversation row as the lists give it. */
    private JsonObject sessionRow(JsonObject v, boolean messageAsString) {
        JsonObject u = new JsonObject();
        u.addProperty("cid", str(v, "cid"));
        u.addProperty("uid", str(v, "uid"));
        u.addProperty("userId", str(v, "uid"));
        u.addProperty("uname", str(v, "uname"));
        u.addProperty("face", str(v, "face"));
        u.addProperty("usource", v.get("source").getAsInt());
        u.addProperty("isOnline", v.get("online").getAsBoolean());
        u.addProperty("ismark", v.get("ismark").getAsInt());
        u.addProperty("chatType", 0);
        u.addProperty("unReadCount", v.get("unReadCount").getAsInt());
        List<JsonObject> list = messages.get(str(v, "cid"));
        if (list != null && !list.isEmpty()) {
            JsonObject last = list.get(list.size() - 1);
            u.addProperty("lastMsg", str(last, "msg"));
            u.addProperty("lastMsgTime", Long.parseLong(str(last, "t")));
            u.addProperty("addtime", Long.parseLong(str(list.get(0), "t")));
            if (messageAsString) {
                u.addProperty("message", last.get("message").toString());
            } else {
                u.add("message", last.get("message"));
            }
        }
        return u;
    }

    // ---------------------------------------------------------------- conversations

    /** The calling agent's online, not blacklisted conversations and the queue's size. */
    StubServer.Response synChronous(StubServer.Request r) {
        String me = agentId(r);
        if (me == null) return fail("token invalid");
        JsonArray list = new JsonArray();
        for (JsonObject v : visitors.values()) {
            if (v.get("online").getAsBoolean() && v.get("isblack").getAsInt() == 0 && me.equals(str(v, "adminId")) && !snoozed(v)) {
                list.add(sessionRow(v, false));
            }
        }
        JsonObject d = new JsonObject();
        d.add("userList", list);
        d.addProperty("waitSize", waiting.size());
        return StubServer.json(data(d));
    }

    /**
     * The conversation views of the chat-group console: 1 receiving (the agent's own), 7 all
     * chats; each with its count.
     */
    StubServer.Response views(StubServer.Request r) {
        String me = agentId(r);
        int mine = 0;
        int all = 0;
        for (JsonObject v : visitors.values()) {
            if (!v.get("online").getAsBoolean()) continue;
            all++;
            if (v.get("isblack").getAsInt() == 0 && (me == null || me.equals(str(v, "adminId")))) mine++;
        }
        JsonArray list = new JsonArray();
        list.add(view("v1", "Receiving", 1, mine));
        list.add(view("v7", "All chats", 7, all));
        JsonObject d = new JsonObject();
        d.add("showViewList", list);
        d.add("hideViewsList", new JsonArray());
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "000000");
        o.addProperty("retMsg", "");
        o.add("data", d);
        return StubServer.json(o);
    }

    private static JsonObject view(String id, String name, int mark, int count) {
        JsonObject v = new JsonObject();
        v.addProperty("viewInfoId", id);
        v.addProperty("viewName", name);
        v.addProperty("mark", mark);
        v.addProperty("conversationCount", count);
        return v;
    }

    /** The calling agent's current conversations (online, not blacklisted). */
    StubServer.Response sessions(StubServer.Request r) {
        String me = agentId(r);
        JsonArray list = new JsonArray();
        for (JsonObject v : visitors.values()) {
            if (v.get("online").getAsBoolean() && v.get("isblack").getAsInt() == 0 && (me == null || me.equals(str(v, "adminId")))) {
                list.add(sessionRow(v, true));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "000000");
        o.add("data", list);
        return StubServer.json(o);
    }

    StubServer.Response viewChats(StubServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject v : visitors.values()) {
            if (v.get("online").getAsBoolean()) list.add(sessionRow(v, true));
        }
        JsonObject d = new JsonObject();
        d.add("userList", list);
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "000000");
        o.add("data", d);
        return StubServer.json(o);
    }

    /** One page of history, oldest first: the pageSize messages before t (all when no t). */
    StubServer.Response history(StubServer.Request r) {
        String uid = r.param("uid") != null ? r.param("uid") : r.param("userId");
        JsonObject v = uid == null ? null : visitors.get(uid);
        if (v == null && r.param("cid") != null) v = visitorByCid(r.param("cid"));
        if (v == null) return fail("unknown visitor");
        long before = r.param("t") == null ? Long.MAX_VALUE : Long.parseLong(r.param("t"));
        int pageSize = r.param("pageSize") == null ? 15 : Integer.parseInt(r.param("pageSize"));
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject m : messages.getOrDefault(str(v, "cid"), new ArrayList<>())) {
            if (Long.parseLong(str(m, "t")) < before) older.add(m);
        }
        JsonArray page = new JsonArray();
        for (JsonObject m : older.subList(Math.max(0, older.size() - pageSize), older.size())) page.add(m);
        v.addProperty("unReadCount", 0);
        return StubServer.json(data(page));
    }

    /** The agent's message: stored in the conversation and answered with its msgId. */
    StubServer.Response send(StubServer.Request r) {
        JsonObject v = visitorByCid(r.param("cid"));
        if (v == null && r.param("uid") != null) v = visitors.get(r.param("uid"));
        String content = r.param("content");
        if (v == null) return fail("unknown conversation");
        if (content == null || content.trim().isEmpty()) return fail("empty message");
        if (v.get("isblack").getAsInt() == 1) return fail("visitor is blacklisted");
        int msgType = r.param("msgType") == null ? 0 : Integer.parseInt(r.param("msgType"));
        String me = agentId(r);
        JsonObject m = message(v, 2, me == null ? str(v, "adminId") : me, msgType, content, System.currentTimeMillis());
        messages.get(str(v, "cid")).add(m);
        JsonObject d = new JsonObject();
        d.addProperty("msgId", str(m, "msgId"));
        return StubServer.json(data(d));
    }

    StubServer.Response upload(StubServer.Request r) {
        List<String> names = r.fileNames();
        if (names == null || names.isEmpty()) return fail("no file");
        JsonObject d = new JsonObject();
        String path = "/chat-files/" + ids.incrementAndGet() + "-" + names.get(0).replaceAll("[^\\w.-]", "_");
        d.addProperty("url", server.baseUrl() + path);
        files.put(path, r.file("file"));
        JsonObject u = new JsonObject();
        u.addProperty("url", d.get("url").getAsString());
        u.addProperty("name", names.get(0));
        u.addProperty("uid", r.param("uid"));
        u.addProperty("size", r.raw().length);
        uploads.add(u);
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "");
        o.add("data", d);
        return StubServer.json(o);
    }

    /** An uploaded file, served back at the URL the upload handed out. */
    StubServer.Response file(StubServer.Request r) {
        byte[] bytes = files.get(r.path());
        if (bytes == null) return StubServer.status(404, "no such file");
        String type = java.net.URLConnection.guessContentTypeFromName(r.path());
        return new StubServer.Response(200, bytes, type == null ? "application/octet-stream" : type);
    }

    /** An agent may take back its own message within two minutes. */
    StubServer.Response revoke(StubServer.Request r) {
        String msgId = r.param("msgId");
        for (List<JsonObject> list : messages.values()) {
            for (JsonObject m : list) {
                if (msgId != null && msgId.equals(str(m, "msgId"))) {
                    if (m.get("senderType").getAsInt() != 2) return fail("only your own messages");
                    if (System.currentTimeMillis() - Long.parseLong(str(m, "t")) > 120_000) return fail("too late to revoke");
                    m.addProperty("revokeFlag", true);
                    return ok();
                }
            }
        }
        return fail("unknown message");
    }

    StubServer.Response leave(StubServer.Request r) {
        JsonObject v = visitorByCid(r.param("cid"));
        if (v == null) return fail("unknown conversation");
        v.addProperty("online", false);
        return ok();
    }

    /**
     * The visitor's message: stored, counted as unread and pushed (type 103) to the agent holding
     * the conversation.
     */
    public JsonObject visitorSays(String cid, String text) {
        JsonObject v = visitorByCid(cid);
        if (v == null) return null;
        JsonObject m = message(v, 0, str(v, "uid"), 0, text, System.currentTimeMillis());
        messages.get(cid).add(m);
        v.addProperty("unReadCount", v.get("unReadCount").getAsInt() + 1);
        JsonObject push = new JsonObject();
        push.addProperty("type", 103);
        push.addProperty("cid", cid);
        push.addProperty("uid", str(v, "uid"));
        push.addProperty("uname", str(v, "uname"));
        push.addProperty("face", str(v, "face"));
        push.addProperty("msgId", str(m, "msgId"));
        push.addProperty("msgType", 0);
        // the app reads content as a reply answer (JSON text: msg, msgType)
        JsonObject answer = new JsonObject();
        answer.addProperty("msg", text);
        answer.addProperty("msgType", 0);
        push.addProperty("content", answer.toString());
        push.add("message", m.get("message"));
        pushTo(str(v, "adminId"), push);
        return m;
    }

    private void pushTo(String serviceId, JsonObject push) {
        Object p = server.shared().get("start.pushToAgent");
        if (p instanceof BiConsumer) {
            @SuppressWarnings("unchecked")
            BiConsumer<String, JsonObject> pushToAgent = (BiConsumer<String, JsonObject>) p;
            pushToAgent.accept(serviceId, push);
        }
    }

    /** A new visitor (uid, uname) starts a conversation with an agent (adminId) and the agent is told (push 102). */
    public StubServer.Response newVisitor(String uid, String uname, String adminId) {
        if (adminId == null) adminId = "a100";
        if (uid == null || uid.isEmpty() || visitors.containsKey(uid)) return fail("uid missing or already chatting");
        JsonObject v = new JsonObject();
        v.addProperty("uid", uid);
        v.addProperty("uname", uname == null ? uid : uname);
        v.addProperty("face", "");
        v.addProperty("source", 0);
        v.addProperty("cid", "c" + ids.incrementAndGet());
        v.addProperty("adminId", adminId);
        v.addProperty("online", true);
        v.addProperty("ismark", 0);
        v.addProperty("isblack", 0);
        v.addProperty("unReadCount", 0);
        visitors.put(uid, v);
        messages.put(str(v, "cid"), new CopyOnWriteArrayList<>());
        pushTo(adminId, newUserPush(v));
        return StubServer.json(data(sessionRow(v, false)));
    }

    private JsonObject newUserPush(JsonObject v) {
        JsonObject push = new JsonObject();
        push.addProperty("type", 102);
        push.addProperty("cid", str(v, "cid"));
        push.addProperty("uid", str(v, "uid"));
        push.addProperty("uname", str(v, "uname"));
        push.addProperty("face", str(v, "face"));
        push.addProperty("usource", v.get("source").getAsInt());
        push.addProperty("isOnline", true);
        push.addProperty("addtime", System.currentTimeMillis());
        push.addProperty("lastMsgTime", System.currentTimeMillis());
        return push;
    }

    // ---------------------------------------------------------------- quick replies

    StubServer.Response groups(String kind) {
        JsonObject g = seed.has("replyGroups") ? seed.getAsJsonObject("replyGroups") : new JsonObject();
        return StubServer.json(data(arr(g, kind)));
    }

    StubServer.Response replies(StubServer.Request r) {
        String groupId = r.param("groupId");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(seed, "replies")) {
            JsonObject q = e.getAsJsonObject();
            if (groupId == null || groupId.equals(str(q, "groupId"))) out.add(q);
        }
        return StubServer.json(data(out));
    }

    StubServer.Response searchReplies(StubServer.Request r) {
        return StubServer.json(data(matchingReplies(r.param("search"), r.param("groupId"))));
    }

    private JsonArray matchingReplies(String search, String groupId) {
        search = search == null ? "" : search.toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(seed, "replies")) {
            JsonObject q = e.getAsJsonObject();
            if (str(q, "value").toLowerCase().contains(search) && (groupId == null || groupId.equals(str(q, "groupId")))) out.add(q);
        }
        return out;
    }

    /** The groups holding replies that match the search, with those replies: private ones as per, public as pub. */
    StubServer.Response searchReplyGroups(StubServer.Request r) {
        JsonObject g = seed.has("replyGroups") ? seed.getAsJsonObject("replyGroups") : new JsonObject();
        JsonObject d = new JsonObject();
        for (String kind : new String[]{"private", "public"}) {
            JsonArray groups = new JsonArray();
            for (JsonElement e : arr(g, kind)) {
                JsonObject group = e.getAsJsonObject().deepCopy();
                JsonArray hits = matchingReplies(r.param("search"), str(group, "groupId"));
                if (hits.size() == 0) continue;
                group.addProperty("adminFlag", "private".equals(kind) ? 0 : 1);
                group.add("quickreply", hits);
                groups.add(group);
            }
            d.add("private".equals(kind) ? "per" : "pub", groups);
        }
        return StubServer.json(data(d));
    }

    /**
     * The robot's suggestion for a question: the seeded replies sharing a word with it become the
     * answer (the first) and the suggested questions (the rest).
     */
    StubServer.Response internalChat(StubServer.Request r) {
        String text = r.param("requestText") == null ? "" : r.param("requestText").toLowerCase();
        boolean byDoc = "1".equals(r.param("questionFlag"));
        List<String> hits = new ArrayList<>();
        for (JsonElement e : arr(seed, "replies")) {
            String value = str(e.getAsJsonObject(), "value");
            if (byDoc) {
                // a suggested question asked again: its docId is the reply itself
                if (value.equalsIgnoreCase(text)) hits.add(value);
                continue;
            }
            for (String word : text.split("\\W+")) {
                if (word.length() > 2 && value.toLowerCase().contains(word)) {
                    hits.add(value);
                    break;
                }
            }
        }
        JsonObject d = new JsonObject();
        JsonArray suggestions = new JsonArray();
        if (!hits.isEmpty()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("msg", hits.get(0));
            d.addProperty("answer", answer.toString());
            d.addProperty("answerType", 1);
            JsonObject resp = new JsonObject();
            resp.addProperty("answer", hits.get(0));
            d.add("respInfo", resp);
            for (String h : hits.subList(1, hits.size())) {
                JsonObject q = new JsonObject();
                q.addProperty("question", h);
                q.addProperty("docId", h);
                suggestions.add(q);
            }
        }
        d.add("sugguestions", suggestions);
        return StubServer.json(data(d));
    }

    /** The robots that own the seeded knowledge documents. */
    StubServer.Response robotList(StubServer.Request r) {
        Map<Integer, JsonObject> robots = new LinkedHashMap<>();
        for (JsonElement e : arr(seed, "robotDocs")) {
            JsonObject doc = e.getAsJsonObject();
            JsonObject robot = new JsonObject();
            robot.addProperty("robotFlag", doc.get("robotFlag").getAsInt());
            robot.addProperty("robotName", str(doc, "robotName"));
            robots.putIfAbsent(doc.get("robotFlag").getAsInt(), robot);
        }
        JsonArray list = new JsonArray();
        robots.values().forEach(list::add);
        return StubServer.json(data(list));
    }

    /** Whether the text holds (as a word of three letters or more) a word of the question. */
    private static boolean holdsAWordOf(String question, String text) {
        for (String word : question.split("\\W+")) {
            if (word.length() > 2 && text.contains(word)) return true;
        }
        return false;
    }

    /** An answer as a plain-text message. */
    private static JsonObject textMessage(String answer) {
        JsonObject message = new JsonObject();
        message.addProperty("msgType", 0);
        message.addProperty("content", answer);
        return message;
    }

    /** Robot documents whose question or answer holds a word of the question, limited to robotIds when given. */
    StubServer.Response robotDocSearch(StubServer.Request r) {
        String text = r.param("question") == null ? "" : r.param("question").toLowerCase();
        String ids = r.param("robotIds") == null ? "" : "," + r.param("robotIds") + ",";
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(seed, "robotDocs")) {
            JsonObject doc = e.getAsJsonObject();
            if (ids.length() > 2 && !ids.contains("," + doc.get("robotFlag").getAsInt() + ",")) continue;
            String hay = (str(doc, "question") + " " + str(doc, "answer")).toLowerCase();
            if (!holdsAWordOf(text, hay)) continue;
            JsonObject message = textMessage(str(doc, "answer"));
            JsonObject info = new JsonObject();
            info.addProperty("docId", str(doc, "docId"));
            info.addProperty("question", str(doc, "question"));
            info.addProperty("answerTxt", str(doc, "answer"));
            info.add("message", message);
            JsonArray infos = new JsonArray();
            infos.add(info);
            JsonObject row = new JsonObject();
            row.addProperty("robotFlag", 1);
            row.addProperty("robotName", str(doc, "robotName"));
            row.add("infos", infos);
            list.add(row);
        }
        return StubServer.json(data(list));
    }

    /** One robot document in full: its answer as the robot's messages. */
    StubServer.Response docInfo(StubServer.Request r) {
        for (JsonElement e : arr(seed, "robotDocs")) {
            JsonObject doc = e.getAsJsonObject();
            if (!str(doc, "docId").equals(r.param("docId"))) continue;
            JsonObject message = textMessage(str(doc, "answer"));
            JsonObject msg = new JsonObject();
            msg.add("message", message);
            msg.addProperty("answerTxt", str(doc, "answer"));
            JsonArray msgs = new JsonArray();
            msgs.add(msg);
            JsonObject d = new JsonObject();
            d.addProperty("docId", str(doc, "docId"));
            d.addProperty("questionTitle", str(doc, "question"));
            d.addProperty("answerType", "0");
            d.add("msgs", msgs);
            return StubServer.json(data(d));
        }
        return fail("no such document");
    }

    /** Internal documents of the asked bank (kbType) whose title (keyFlag 1), answer (3) or either holds a word of the keyword. */
    StubServer.Response innerDocSearch(StubServer.Request r) {
        JsonObject q = r.json() != null && r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        String text = q.has("keyword") ? q.get("keyword").getAsString().toLowerCase() : "";
        String kbType = q.has("kbType") ? q.get("kbType").getAsString() : "2";
        int keyFlag = q.has("keyFlag") ? q.get("keyFlag").getAsInt() : 2;
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(seed, "innerDocs")) {
            JsonObject doc = e.getAsJsonObject();
            if (!kbType.equals(str(doc, "kbType"))) continue;
            String hay = ((keyFlag == 3 ? "" : str(doc, "questionTitle")) + " " + (keyFlag == 1 ? "" : str(doc, "answer"))).toLowerCase();
            if (!holdsAWordOf(text, hay)) continue;
            JsonObject message = textMessage(str(doc, "answer"));
            JsonObject piece = new JsonObject();
            piece.addProperty("docId", str(doc, "docId"));
            piece.addProperty("answer", str(doc, "answer"));
            piece.addProperty("answerTxt", str(doc, "answer"));
            piece.addProperty("invisible", 0);
            piece.add("message", message);
            JsonArray pieces = new JsonArray();
            pieces.add(piece);
            JsonArray answers = new JsonArray();
            answers.add(pieces);
            JsonObject row = new JsonObject();
            for (String k : new String[]{"kbType", "kbName", "docId", "questionTitle", "questionTypeName"}) row.addProperty(k, str(doc, k));
            row.addProperty("kbDocId", str(doc, "docId"));
            row.addProperty("scopeFlag", "1");
            row.add("docAnswerInfos", answers);
            list.add(row);
        }
        return StubServer.json(data(list));
    }

    /** The AI knowledge base: the internal documents of the asked docType (kbType) holding a word of the keyword. */
    StubServer.Response aiAnswerQuery(StubServer.Request r) {
        JsonObject q = r.json() != null && r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        String text = q.has("keyword") ? q.get("keyword").getAsString().toLowerCase() : "";
        String docType = q.has("docType") ? q.get("docType").getAsString() : "2";
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(seed, "innerDocs")) {
            JsonObject doc = e.getAsJsonObject();
            if (!docType.equals(str(doc, "kbType"))) continue;
            String hay = (str(doc, "questionTitle") + " " + str(doc, "answer")).toLowerCase();
            if (!holdsAWordOf(text, hay)) continue;
            JsonObject message = textMessage(str(doc, "answer"));
            JsonObject piece = new JsonObject();
            piece.addProperty("docId", str(doc, "docId"));
            piece.addProperty("answer", str(doc, "answer"));
            piece.addProperty("answerTxt", str(doc, "answer"));
            piece.add("message", message);
            JsonArray pieces = new JsonArray();
            pieces.add(piece);
            JsonObject row = new JsonObject();
            for (String k : new String[]{"kbType", "kbName", "docId", "questionTitle", "questionTypeName"}) row.addProperty(k, str(doc, k));
            row.addProperty("docType", Integer.parseInt(docType));
            row.addProperty("scopeFlag", 1);
            row.add("answerInfo", pieces);
            list.add(row);
        }
        // answers come grouped by kind: 1 articles (text), 2 questions, 3 files, 4 web pages
        String[] groups = {"", "article", "question", "file", "web"};
        JsonObject d = new JsonObject();
        int kind = Integer.parseInt(docType);
        d.add(kind > 0 && kind < groups.length ? groups[kind] : "question", list);
        d.addProperty(kind == 3 ? "fileTotal" : kind == 1 ? "articleTotal" : "questionTotal", list.size());
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "000000");
        o.add("data", d);
        return StubServer.json(o);
    }

    /** A use of an AI knowledge document (1 view, 2 send, 3 copy), counted per document. */
    StubServer.Response aiDocUsed(StubServer.Request r) {
        JsonObject q = r.json() != null && r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        docUses.add(q);
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "000000");
        return StubServer.json(o);
    }

    // ---------------------------------------------------------------- transfer

    StubServer.Response otherAdmins(StubServer.Request r) {
        String me = agentId(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(seed, "admins")) {
            if (!e.getAsJsonObject().get("id").getAsString().equals(me)) out.add(e);
        }
        return StubServer.json(data(out));
    }

    StubServer.Response otherAdminsV2(StubServer.Request r) {
        String me = agentId(r);
        String keyword = r.param("keyword");
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(seed, "admins")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsString().equals(me)) continue;
            if (keyword != null && !str(a, "uname").toLowerCase().contains(keyword.toLowerCase())) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", str(a, "id"));
            item.addProperty("displayName", str(a, "uname"));
            item.addProperty("groupInfo", arr(a, "groupName").size() > 0 ? arr(a, "groupName").get(0).getAsString() : "");
            item.addProperty("serviceCount", a.get("count").getAsInt());
            item.addProperty("maxServiceCount", a.get("maxcount").getAsInt());
            item.addProperty("status", a.get("status").getAsInt());
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("mode", keyword == null ? "flat" : "search");
        d.add("adminList", list);
        if (keyword != null) d.add("matchedAdmins", list);
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("data", d);
        return StubServer.json(o);
    }

    private static StubServer.Response status(int status) {
        JsonObject d = new JsonObject();
        d.addProperty("status", status);
        return StubServer.json(data(d));
    }

    private boolean adminOnline(String id) {
        for (JsonElement e : arr(seed, "admins")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsString().equals(id)) return a.get("status").getAsInt() == 1;
        }
        return false;
    }

    private boolean knownAdmin(String id) {
        for (JsonElement e : arr(seed, "admins")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return true;
        }
        return false;
    }

    /**
     * The conversation moves to the chosen agent at once; status 2: the visitor has left, 3: the
     * agent is offline.
     */
    StubServer.Response transfer(StubServer.Request r) {
        JsonObject v = visitorByCid(r.param("cid"));
        String to = r.param("joinId");
        if (v == null) return fail("unknown conversation");
        if (!knownAdmin(to)) return fail("agent not available");
        if (!v.get("online").getAsBoolean()) return status(2);
        if (!adminOnline(to)) return status(3);
        v.addProperty("adminId", to);
        JsonObject t = new JsonObject();
        t.addProperty("cid", str(v, "cid"));
        t.addProperty("to", to);
        t.addProperty("state", "done");
        transfers.add(t);
        return ok();
    }

    /** A transfer that waits for the receiving agent's review. */
    StubServer.Response transferAudit(StubServer.Request r) {
        JsonObject v = visitorByCid(r.param("cid"));
        JsonObject from = agent(r);
        if (v == null || from == null || !knownAdmin(r.param("joinUid"))) return fail("unknown conversation or agent");
        JsonObject t = new JsonObject();
        for (Map.Entry<String, String> e : r.params().entrySet()) t.addProperty(e.getKey(), e.getValue());
        t.addProperty("state", "pending");
        t.addProperty("from", str(from, "serviceId"));
        transfers.add(t);
        // the reviewing agent is asked (push 124)
        JsonObject push = new JsonObject();
        push.addProperty("type", 124);
        push.addProperty("cid", str(v, "cid"));
        push.addProperty("uid", str(v, "uid"));
        push.addProperty("userName", str(v, "uname"));
        push.addProperty("newAdminId", r.param("joinUid"));
        push.addProperty("oldAdminId", str(from, "serviceId"));
        push.addProperty("oldAdminName", str(from, "serviceNick"));
        push.addProperty("reasonText", r.param("reasonText") == null ? "" : r.param("reasonText"));
        pushTo(r.param("joinUid"), push);
        return ok();
    }

    /** The reviewer's answer: state 1 accepts (the conversation moves), anything else rejects. */
    StubServer.Response transferApproval(StubServer.Request r) {
        String cid = r.param("cid");
        for (JsonObject t : transfers) {
            if ("pending".equals(str(t, "state")) && (cid == null || cid.equals(str(t, "cid")))) {
                boolean accept = "1".equals(r.param("state"));
                t.addProperty("state", accept ? "accepted" : "rejected");
                JsonObject v = visitorByCid(str(t, "cid"));
                String to = str(t, "joinUid") != null ? str(t, "joinUid") : agentId(r);
                if (accept && v != null && to != null) v.addProperty("adminId", to);
                if (accept && v != null && to != null) pushTo(to, newUserPush(v));
                // the asking agent hears the answer (push 125, state 1 accepted)
                JsonObject me = agent(r);
                JsonObject push = new JsonObject();
                push.addProperty("type", 125);
                push.addProperty("cid", str(t, "cid"));
                push.addProperty("uid", v == null ? null : str(v, "uid"));
                push.addProperty("userName", v == null ? null : str(v, "uname"));
                push.addProperty("newAdminName", me == null ? to : str(me, "serviceNick"));
                push.addProperty("state", accept ? "1" : "0");
                if (str(t, "from") != null) pushTo(str(t, "from"), push);
                return ok();
            }
        }
        return fail("no transfer waiting for review");
    }

    StubServer.Response batchTransfer(StubServer.Request r) {
        JsonObject req = r.json().getAsJsonObject();
        String to = str(req, "joinUid");
        if (!knownAdmin(to)) return fail("agent not available");
        boolean audit = r.path().endsWith("Audit");
        for (JsonElement e : arr(req, "cids")) {
            JsonObject v = visitorByCid(str(e.getAsJsonObject(), "cid"));
            if (v == null) continue;
            JsonObject t = new JsonObject();
            t.addProperty("cid", str(v, "cid"));
            t.addProperty("to", to);
            t.addProperty("state", audit ? "pending" : "done");
            transfers.add(t);
            if (!audit) v.addProperty("adminId", to);
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", 1);
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "");
        o.add("data", d);
        return StubServer.json(o);
    }

    StubServer.Response batchApproval(StubServer.Request r) {
        JsonObject req = r.json().getAsJsonObject();
        boolean accept = "1".equals(str(req, "state"));
        JsonArray fail = new JsonArray();
        for (JsonObject t : transfers) {
            if (!"pending".equals(str(t, "state"))) continue;
            JsonObject v = visitorByCid(str(t, "cid"));
            if (v == null) {
                fail.add(str(t, "cid"));
                continue;
            }
            t.addProperty("state", accept ? "accepted" : "rejected");
            if (accept) v.addProperty("adminId", str(t, "to"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.add("fail", fail);
        return StubServer.json(o);
    }

    StubServer.Response batchSend(StubServer.Request r) {
        JsonObject req = r.json().getAsJsonObject();
        String me = agentId(r);
        for (JsonElement e : arr(req, "messages")) {
            String content = str(e.getAsJsonObject(), "content");
            if (content == null || content.trim().isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("retCode", "900002");
                o.addProperty("retMsg", "empty message");
                return StubServer.json(o);
            }
        }
        for (JsonElement e : arr(req, "messages")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject v = visitorByCid(str(q, "cid"));
            if (v != null) messages.get(str(v, "cid")).add(message(v, 2, me, 0, str(q, "content"), System.currentTimeMillis()));
        }
        return retOk();
    }

    /** Suspends the chosen chats until snoozeUntil (epoch ms): they leave the receiving list until then. */
    StubServer.Response snooze(StubServer.Request r) {
        JsonObject req = r.json().getAsJsonObject();
        long until = req.has("snoozeUntil") ? req.get("snoozeUntil").getAsLong() : 0;
        if (until <= System.currentTimeMillis()) {
            JsonObject o = new JsonObject();
            o.addProperty("retCode", "900003");
            o.addProperty("retMsg", "the time has passed");
            return StubServer.json(o);
        }
        for (JsonElement e : arr(req, "cids")) {
            JsonObject v = visitorByCid(str(e.getAsJsonObject(), "cid"));
            if (v != null) v.addProperty("snoozeUntil", until);
        }
        return retOk();
    }

    private static boolean snoozed(JsonObject v) {
        return v.has("snoozeUntil") && v.get("snoozeUntil").getAsLong() > System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- summary

    StubServer.Response queryConversation(StubServer.Request r) {
        JsonObject s = summaries.get(r.param("cid"));
        return StubServer.json(data(s == null ? new JsonObject() : s));
    }

    /** Stores the summary; the classic form needs the conversation, the v2 form its cid. */
    StubServer.Response summarySubmit(StubServer.Request r) {
        String cid = r.param("cid");
        if (cid == null || visitorByCid(cid) == null) return fail("unknown conversation");
        JsonObject s = new JsonObject();
        for (Map.Entry<String, String> e : r.params().entrySet()) s.addProperty(e.getKey(), e.getValue());
        s.addProperty("updateTime", System.currentTimeMillis());
        if (r.path().endsWith("summarySubmit.action")) {
            // the classic screen reads back the business and problem types chosen, the remark and who saved it
            List<String> typeIds = r.param("reqTypeId") == null ? new ArrayList<>() : List.of(r.param("reqTypeId").split(","));
            for (JsonElement e : arr(seed, "units")) {
                JsonObject unit = e.getAsJsonObject().deepCopy();
                if (!str(unit, "unitId").equals(r.param("operationId"))) continue;
                JsonArray types = new JsonArray();
                for (JsonElement t : unit.remove("types").getAsJsonArray()) {
                    if (typeIds.contains(str(t.getAsJsonObject(), "typeId"))) types.add(t);
                }
                s.add("unitInfo", unit);
                s.add("unitTypeInfo", types);
            }
            s.addProperty("questionRemark", r.param("questionDescribe"));
            s.addProperty("aname", str(agent(r), "serviceNick"));
        }
        summaries.put(cid, s);
        return ok();
    }

    StubServer.Response units(StubServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(seed, "units")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.remove("types");
            out.add(u);
        }
        return StubServer.json(data(out));
    }

    StubServer.Response unitTypes(StubServer.Request r) {
        for (JsonElement e : arr(seed, "units")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "unitId").equals(r.param("unitId"))) return StubServer.json(data(arr(u, "types")));
        }
        return StubServer.json(data(new JsonArray()));
    }

    /** The calling agent's service-summary settings (seeded per agent as "summary"; all off when none). */
    StubServer.Response conversationConfig(StubServer.Request r) {
        JsonObject a = agent(r);
        if (a == null) return fail("not logged in");
        return StubServer.json(data(a.has("summary") ? a.get("summary") : new JsonObject()));
    }

    // ---------------------------------------------------------------- agent's chat status

    /** The calling agent's status now (toChangeStatus) or at the next login (modifyAdminConfig). */
    StubServer.Response agentSetting(StubServer.Request r, String key, String code) {
        JsonObject a = agent(r);
        if (a == null) return fail("not logged in");
        if (code == null || !code.matches("\\d+")) return fail("unknown status");
        a.addProperty(key, Integer.parseInt(code));
        return ok();
    }

    // ---------------------------------------------------------------- user and session info

    /** The session facts (seeded "session") of the visitor's conversation uid/cid, with its source. */
    StubServer.Response sessionInfo(StubServer.Request r) {
        JsonObject v = visitors.get(r.param("uid"));
        if (v == null || !str(v, "cid").equals(r.param("cid"))) return fail("unknown conversation");
        JsonObject d = v.has("session") ? v.getAsJsonObject("session").deepCopy() : new JsonObject();
        d.addProperty("source", v.get("source").getAsInt());
        return StubServer.json(data(d));
    }

    // ---------------------------------------------------------------- black / mark lists, queue

    StubServer.Response flag(StubServer.Request r, String key, int value) {
        JsonObject v = visitors.get(r.param("userId"));
        if (v == null) return fail("unknown visitor");
        v.addProperty(key, value);
        return ok();
    }

    /** One page (pageNow from 1, pageSize) of the blacklisted, marked or past (offline) visitors. */
    StubServer.Response userList(StubServer.Request r, String key) {
        int pageNow = r.param("pageNow") == null ? 1 : Integer.parseInt(r.param("pageNow"));
        int pageSize = r.param("pageSize") == null ? 15 : Integer.parseInt(r.param("pageSize"));
        JsonArray out = new JsonArray();
        int index = 0;
        for (JsonObject v : visitors.values()) {
            if (key != null && v.get(key).getAsInt() != 1) continue;
            if (key == null && v.get("online").getAsBoolean()) continue;
            JsonObject u = new JsonObject();
            u.addProperty("id", str(v, "uid"));
            u.addProperty("uname", str(v, "uname"));
            u.addProperty("face", str(v, "face"));
            u.addProperty("source", String.valueOf(v.get("source").getAsInt()));
            u.addProperty("lastCid", str(v, "cid"));
            u.addProperty("isblack", v.get("isblack").getAsInt());
            u.addProperty("ismark", v.get("ismark").getAsInt());
            List<JsonObject> list = messages.get(str(v, "cid"));
            if (list != null && !list.isEmpty()) {
                JsonObject last = list.get(list.size() - 1);
                u.addProperty("t", Long.parseLong(str(last, "t")));
                u.addProperty("lastMsg", str(last, "msg"));
            }
            if (index++ / pageSize == pageNow - 1) out.add(u);
        }
        return StubServer.json(data(out));
    }

    /** One page (pageNow from 1, pageSize) of the waiting visitors. */
    StubServer.Response queue(StubServer.Request r) {
        int pageNow = r.param("pageNow") == null ? 1 : Integer.parseInt(r.param("pageNow"));
        int pageSize = r.param("pageSize") == null ? 20 : Integer.parseInt(r.param("pageSize"));
        JsonArray list = new JsonArray();
        for (int i = (pageNow - 1) * pageSize; i >= 0 && i < Math.min(waiting.size(), pageNow * pageSize); i++) list.add(waiting.get(i));
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("countPage", String.valueOf(Math.max(1, (waiting.size() + pageSize - 1) / pageSize)));
        d.addProperty("waitSize", String.valueOf(list.size()));
        return StubServer.json(data(d));
    }

    StubServer.Response browsing(StubServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject b : browsing) list.add(b);
        JsonObject d = new JsonObject();
        d.add("list", list);
        return StubServer.json(data(d));
    }

    /**
     * Invites a waiting visitor into a conversation with the calling agent, or a browsing visitor
     * to chat (state 1: invited).
     */
    StubServer.Response invite(StubServer.Request r) {
        String id = r.param("userId") != null ? r.param("userId") : r.param("uid");
        for (JsonObject b : browsing) {
            if (id != null && id.equals(str(b, "id"))) {
                if (b.get("state").getAsInt() != 0) return fail("visitor already invited");
                b.addProperty("state", 1);
                return ok();
            }
        }
        for (JsonObject w : waiting) {
            if (id != null && (id.equals(str(w, "cid")) || id.equals(str(w, "uid")))) {
                waiting.remove(w);
                JsonObject v = new JsonObject();
                v.addProperty("uid", str(w, "uid"));
                v.addProperty("uname", str(w, "uname"));
                v.addProperty("face", "");
                v.addProperty("source", w.get("source").getAsInt());
                v.addProperty("cid", str(w, "cid"));
                String me = agentId(r);
                v.addProperty("adminId", me == null ? "a100" : me);
                v.addProperty("online", true);
                v.addProperty("ismark", 0);
                v.addProperty("isblack", 0);
                v.addProperty("unReadCount", 0);
                visitors.put(str(w, "uid"), v);
                messages.put(str(w, "cid"), new CopyOnWriteArrayList<>());
                pushTo(str(v, "adminId"), newUserPush(v));
                return ok();
            }
        }
        return fail("visitor is no longer waiting");
    }

    StubServer.Response evaluate(StubServer.Request r) {
        JsonObject v = visitorByCid(r.param("cid"));
        if (v == null) return fail("unknown conversation");
        if (!v.get("online").getAsBoolean()) return fail("visitor has left");
        JsonObject e = new JsonObject();
        e.addProperty("cid", r.param("cid"));
        evaluations.add(e);
        return ok();
    }

    StubServer.Response digest(StubServer.Request r) {
        JsonElement body = r.json();
        String cid = body.isJsonObject() ? str(body.getAsJsonObject(), "cid") : r.param("cid");
        List<JsonObject> list = messages.get(cid);
        if (list == null) return fail("unknown conversation");
        StringBuilder text = new StringBuilder();
        for (JsonObject m : list) {
            if (m.get("senderType").getAsInt() == 0) text.append(str(m, "msg")).append(' ');
        }
        JsonObject d = new JsonObject();
        d.addProperty("problem", text.toString().trim());
        d.addProperty("status", "SUCCESS");
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        // the app shows msg as the digest
        o.addProperty("msg", "Visitor said: " + text.toString().trim());
        o.addProperty("retCode", "000000");
        o.add("data", d);
        return StubServer.json(o);
    }
}
