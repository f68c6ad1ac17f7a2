/*
 * Stand-in for the v6 call center (not the real service): the callservice/v6 REST endpoints the
 * sign-in, status and dialing screens use, a plain stand-in of the call-center switch as a
 * STOMP-over-WebSocket endpoint (CONNECT, SUBSCRIBE, SEND to /cc/app/request; every Request* is
 * answered with the Event* messages the app handles), and a Janus gateway stand-in over
 * WebSocket (session, attach janus.plugin.sip, register -> registered, incoming call, accept,
 * hangup). No media flows: the Janus stand-in answers SDP with the text it is given.
 * Agents' call state lives in memory; extensions, queues, statuses and the numbers that answer
 * come from seed/call.json. The agent is the one whose token the request or socket carries.
 * Shared: "call.stompUri", "call.janusUri", "call.stompToAgent" (serviceId, event JSON) and
 * "call" (this object, for tests: frames seen, ring an agent).
 */
package com.sobot.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallHandlers {

    private static final String V6 = "/callservice/v6/";

    private final StubServer server;
    private final JsonObject seed;
    private final Map<String, Agent> agents = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-call-timer");
        t.setDaemon(true);
        return t;
    });
    /** Every STOMP frame received (command and body), for the tests. */
    public final List<String> stompFrames = Collections.synchronizedList(new ArrayList<>());
    /** Every REST call (path and whether its token was known), for the tests. */
    public final List<String> restLog = Collections.synchronizedList(new ArrayList<>());
    /** Every Janus message received, for the tests. */
    public final List<JsonObject> janusMessages = Collections.synchronizedList(new ArrayList<>());
    private final Stomp stomp;
    private final Janus janus;

    /** One agent's call-center state. */
    static final class Agent {
        final String serviceId;
        final String companyId;
        String state = "0";
        String phoneType = "";
        String bindExt = "";
        String bindMobile = "";
        List<String> queues = new ArrayList<>();
        String callId;
        String otherDN;
        boolean held;
        boolean muted;
        WebSocket stompConn;
        String subscriptionId;
        String destination;
        long callStart, bridged;
        int direction;

        Agent(String serviceId, String companyId) {
            this.serviceId = serviceId;
            this.companyId = companyId;
        }
    }

    CallHandlers(StubServer server) {
        this.server = server;
        this.seed = server.seed("call");
        this.stomp = new Stomp();
        this.janus = new Janus();
        stomp.start();
        janus.start();
        waitFor(stomp);
        waitFor(janus);
    }

    private static void waitFor(WebSocketServer ws) {
        for (int i = 0; i < 500 && ws.getPort() <= 0; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static void register(StubServer s) {
        CallHandlers h = new CallHandlers(s);
        s.shared().put("call", h);
        s.shared().put("call.stompUri", "ws://127.0.0.1:" + h.stomp.getPort() + "/stomp");
        s.shared().put("call.janusUri", "ws://127.0.0.1:" + h.janus.getPort() + "/janus");
        s.shared().put("call.stompToAgent", (BiConsumer<String, String>) h::pushToAgent);
        s.route(V6 + "cc-config/work-benchs/login-status", h.auth(h::loginStatus));
        s.route(V6 + "cc-config/agents/phoneTypes", h.auth(h::phoneTypes));
        s.route(V6 + "cc-config/exts/idle/search", h.auth(h::extsIdle));
        s.route(V6 + "cc-config/exts/idle/page/search", h.auth(h::extsIdlePage));
        s.route(V6 + "cc-config/exts/langCode", h.auth(h::extLang));
        s.route(V6 + "cc-config/work-benchs/call-function/queue-checkin", h.auth(h::queueCheckin));
        s.route(V6 + "cc-config/api/agent/available-login-queues", h.auth(h::availableQueues));
        s.route(V6 + "cc-config/api/agent/login-binding-info", h.auth(h::bindingInfo));
        s.route(V6 + "cc-config/api/agent/busy-statuses", h.auth(h::busyStatuses));
        s.route(V6 + "cc-config/queues/search", h.auth(h::transferQueues));
        s.route(V6 + "cc-config/api/agents/state/search", h.auth(h::transferAgents));
        s.routePrefix(V6 + "cc-config/agents/", h.auth(h::outboundRules));
        s.route(V6 + "cc-config/api/agents/outbound-routes/rules", h.auth(h::switchOutboundRules));
        s.route(V6 + "cc-config/regionalGroup/callingCode/_search", h.auth(h::callingCode));
        s.route(V6 + "cc-config/regionalGroup/callingCode/_update", h.auth(h::updateCallingCode));
        s.route(V6 + "cc-config/regionalGroup/area/search/list", h.auth(h::areas));
        s.route(V6 + "cc-config/compatibility-upgrade/call-bar/use-socketio", h.auth(h::useSocketIo));
        s.route(V6 + "cc-config/agent/call-bar/device", h.auth(h::ok));
        s.route(V6 + "webmsg/call-bar/connection-info", h.auth(h::ok));
        s.routePrefix(V6 + "cc-console/call/", h.auth(h::numberInfo));
        // control: an outside caller rings an agent (agent = the agent's email, number = the caller's)
        s.route("/stub/call/ring", r -> {
            JsonObject a = ((StartHandlers) s.shared().get("start")).agent(r.param("agent"));
            if (a == null || !h.agents.containsKey(str(a, "serviceId")) || r.param("number") == null) {
                return StubServer.json(fail("unknown agent, agent without a call session, or no number"));
            }
            h.ringAgent(str(a, "serviceId"), r.param("number"));
            return StubServer.json(ok(null));
        });
    }

    public void stop() {
        try {
            stomp.stop(100);
            janus.stop(100);
        } catch (InterruptedException ignored) {
        }
    }

    // ---------------------------------------------------------------- agents

    @SuppressWarnings("unchecked")
    private JsonObject agentByToken(String token) {
        Object f = server.shared().get("start.agentByToken");
        return f instanceof Function ? ((Function<String, JsonObject>) f).apply(token) : null;
    }

    Agent agent(JsonObject a) {
        String id = str(a, "serviceId");
        return agents.computeIfAbsent(id, k -> new Agent(k, str(a, "companyId")));
    }

    /** The agent by service id (for tests). */
    public String agentState(String serviceId) {
        Agent a = agents.get(serviceId);
        return a == null ? null : a.state;
    }

    private interface AgentHandler {
        StubServer.Response handle(StubServer.Request r, Agent agent, JsonObject profile) throws Exception;
    }

    private StubServer.Handler auth(AgentHandler h) {
        return r -> {
            String header = r.header("authorization");
            String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : r.header("temp-id");
            JsonObject a = agentByToken(token);
            restLog.add(r.path() + (a == null ? " (unknown token)" : ""));
            if (a == null) {
                JsonObject o = new JsonObject();
                o.addProperty("code", "999998");
                o.addProperty("retCode", "999998");
                o.addProperty("message", "invalided token");
                o.addProperty("retMsg", "invalided token");
                return StubServer.json(o);
            }
            return h.handle(r, agent(a), a);
        };
    }

    /** Envelope understood by every call API parser: code 200 and retCode 000000. */
    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("retCode", "000000");
        o.addProperty("message", "ok");
        o.addProperty("retMsg", "ok");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "400");
        o.addProperty("retCode", "400");
        o.addProperty("message", message);
        o.addProperty("retMsg", message);
        return o;
    }

    // ---------------------------------------------------------------- REST

    StubServer.Response ok(StubServer.Request r, Agent a, JsonObject p) {
        return StubServer.json(ok(null));
    }

    StubServer.Response loginStatus(StubServer.Request r, Agent a, JsonObject p) {
        return StubServer.json(ok(seed.getAsJsonArray("loginStatuses").deepCopy()));
    }

    StubServer.Response busyStatuses(StubServer.Request r, Agent a, JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("loginStatuses")) {
            if (!"1".equals(str(e.getAsJsonObject(), "code"))) {
                list.add(e.deepCopy());
            }
        }
        return StubServer.json(ok(list));
    }

    StubServer.Response phoneTypes(StubServer.Request r, Agent a, JsonObject p) {
        JsonObject data = new JsonObject();
        data.addProperty("agentID", a.serviceId);
        data.addProperty("serviceId", a.serviceId);
        data.addProperty("agentName", str(p, "serviceName"));
        data.addProperty("ext", a.bindExt);
        data.addProperty("phone", a.bindMobile.isEmpty() ? str(p, "phoneNo") : a.bindMobile);
        data.addProperty("currentPhoneType", a.phoneType);
        JsonArray types = new JsonArray();
        boolean first = true;
        for (JsonElement e : seed.getAsJsonArray("phoneTypes")) {
            JsonObject t = new JsonObject();
            t.addProperty("phoneType", e.getAsString());
            t.addProperty("defaultPhoneType", first);
            first = false;
            types.add(t);
        }
        data.add("phoneTypes", types);
        return StubServer.json(ok(data));
    }

    /** Extensions not bound by another signed-in agent. */
    private JsonArray idleExts(Agent me, String filter) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("exts")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            String ext = str(x, "ext");
            boolean taken = false;
            for (Agent other : agents.values()) {
                if (other != me && !"0".equals(other.state) && ext.equals(other.bindExt)) {
                    taken = true;
                }
            }
            if (taken || (filter != null && !filter.isEmpty() && !ext.contains(filter))) {
                continue;
            }
            x.addProperty("bindStatus", ext.equals(me.bindExt) ? 1 : 0);
            list.add(x);
        }
        return list;
    }

    private static StubServer.Response page(JsonArray list) {
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", list.size());
        return StubServer.json(ok(page));
    }

    /** Transfer targets: the queues, each with how many of its signed-in agents are ready. */
    StubServer.Response transferQueues(StubServer.Request r, Agent me, JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("queues")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            int ready = 0;
            for (Agent a : agents.values()) {
                if ("1".equals(a.state) && a.queues.contains(str(q, "queueID"))) {
                    ready++;
                }
            }
            q.addProperty("readyMembers", String.valueOf(ready));
            list.add(q);
        }
        return page(list);
    }

    /** Transfer targets: the other signed-in agents, of one queue when the request names one. */
    StubServer.Response transferAgents(StubServer.Request r, Agent me, JsonObject p) {
        String queue = bodyStr(r, "queueID");
        JsonArray list = new JsonArray();
        for (Agent a : agents.values()) {
            if (a != me && !"0".equals(a.state) && (queue == null || queue.isEmpty() || a.queues.contains(queue))) {
                JsonObject o = new JsonObject();
                o.addProperty("agentID", a.serviceId);
                o.addProperty("agentUUID", a.serviceId);
                o.addProperty("agentName", a.serviceId);
                o.addProperty("workStatus", a.state);
                list.add(o);
            }
        }
        return page(list);
    }

    StubServer.Response extsIdle(StubServer.Request r, Agent a, JsonObject p) {
        return StubServer.json(ok(idleExts(a, bodyStr(r, "ext"))));
    }

    StubServer.Response extsIdlePage(StubServer.Request r, Agent a, JsonObject p) {
        JsonObject page = new JsonObject();
        JsonArray list = idleExts(a, bodyStr(r, "ext"));
        page.add("list", list);
        page.addProperty("total", list.size());
        return StubServer.json(ok(page));
    }

    /** The extension's voice language (langCodeTxt), kept on the extension. */
    StubServer.Response extLang(StubServer.Request r, Agent a, JsonObject p) {
        String lang = bodyStr(r, "langCodeTxt");
        if (lang == null || lang.isEmpty()) {
            return StubServer.json(fail("langCodeTxt required"));
        }
        String ext = bodyStr(r, "ext");
        JsonObject x = seedExt(ext == null || ext.isEmpty() ? a.bindExt : ext);
        if (x == null) {
            return StubServer.json(fail("unknown ext"));
        }
        x.addProperty("langCodeTxt", lang);
        return StubServer.json(ok(x.deepCopy()));
    }

    private JsonObject seedExt(String ext) {
        for (JsonElement e : seed.getAsJsonArray("exts")) {
            if (str(e.getAsJsonObject(), "ext").equals(ext)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    StubServer.Response queueCheckin(StubServer.Request r, Agent a, JsonObject p) {
        JsonObject data = new JsonObject();
        data.addProperty("agentSelectQueueCheckin", 1);
        return StubServer.json(ok(data));
    }

    StubServer.Response availableQueues(StubServer.Request r, Agent a, JsonObject p) {
        return StubServer.json(ok(seed.getAsJsonArray("queues").deepCopy()));
    }

    StubServer.Response bindingInfo(StubServer.Request r, Agent a, JsonObject p) {
        JsonObject data = new JsonObject();
        data.addProperty("agentID", a.serviceId);
        data.addProperty("agentName", str(p, "serviceName"));
        data.addProperty("ext", a.bindExt);
        data.addProperty("phone", a.bindMobile);
        JsonArray types = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("phoneType", a.phoneType);
        t.addProperty("defaultPhoneType", true);
        types.add(t);
        data.add("phoneTypes", types);
        JsonArray queues = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("queues")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            if (a.queues.contains(str(q, "queueID"))) {
                q.addProperty("checkin", 1);
                queues.add(q);
            }
        }
        data.add("receptionQueues", queues);
        data.addProperty("langCodeTxt", str(seedExt(a.bindExt), "langCodeTxt"));
        return StubServer.json(ok(data));
    }

    private final Map<String, JsonObject> rules = new ConcurrentHashMap<>();

    private JsonObject rulesOf(Agent a) {
        return rules.computeIfAbsent(a.serviceId, k -> {
            JsonObject o = new JsonObject();
            o.addProperty("agentID", a.serviceId);
            JsonArray rule = new JsonArray();
            JsonObject r1 = new JsonObject();
            r1.addProperty("code", "1");
            r1.addProperty("name", "Fixed number");
            r1.addProperty("number", "4000000001");
            r1.addProperty("hasSet", true);
            rule.add(r1);
            o.add("explicitRule", rule);
            o.add("explicitSchema", new JsonArray());
            o.add("explicitNumbers", new JsonArray());
            return o;
        });
    }

    /** The agent's display preferences (type 6: which agents the transfer list shows, "1" ready or "-1" all). */
    private final Map<String, String> preferences = new ConcurrentHashMap<>();

    StubServer.Response outboundRules(StubServer.Request r, Agent a, JsonObject p) {
        if (r.path().contains("/agents/preferences/")) {
            String id = a.serviceId + "-6";
            if ("PUT".equals(r.method()) && r.path().endsWith("/" + id)) {
                preferences.put(id, bodyStr(r, "preferenceContent"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("preferenceContent", preferences.getOrDefault(id, "1"));
            return StubServer.json(ok(o));
        }
        if (!r.path().endsWith("/outbound-routes/rules")) {
            return StubServer.status(404, "{}");
        }
        return StubServer.json(ok(rulesOf(a)));
    }

    StubServer.Response switchOutboundRules(StubServer.Request r, Agent a, JsonObject p) {
        JsonObject o = rulesOf(a);
        String number = bodyStr(r, "explicitNumber");
        for (JsonElement e : o.getAsJsonArray("explicitRule")) {
            e.getAsJsonObject().addProperty("hasSet", str(e.getAsJsonObject(), "code").equals(bodyStr(r, "explicitRule")));
        }
        if (number != null) {
            o.addProperty("currentNumber", number);
        }
        return StubServer.json(ok(o));
    }

    private final Map<String, String> callingCodes = new ConcurrentHashMap<>();

    StubServer.Response callingCode(StubServer.Request r, Agent a, JsonObject p) {
        return StubServer.json(ok(new com.google.gson.JsonPrimitive(callingCodes.getOrDefault(a.serviceId, "+86"))));
    }

    StubServer.Response updateCallingCode(StubServer.Request r, Agent a, JsonObject p) {
        String code = bodyStr(r, "callingCode");
        if (code == null || code.isEmpty()) {
            return StubServer.json(fail("callingCode required"));
        }
        callingCodes.put(a.serviceId, code);
        return StubServer.json(ok(null));
    }

    StubServer.Response areas(StubServer.Request r, Agent a, JsonObject p) {
        return StubServer.json(ok(seed.getAsJsonArray("regions").deepCopy()));
    }

    StubServer.Response useSocketIo(StubServer.Request r, Agent a, JsonObject p) {
        JsonObject data = new JsonObject();
        data.addProperty("enabled", false);
        return StubServer.json(ok(data));
    }

    /** cc-console/call/{callID}/customer/number/info: where the call's other number is. */
    StubServer.Response numberInfo(StubServer.Request r, Agent a, JsonObject p) {
        JsonObject data = new JsonObject();
        JsonObject n = seed.getAsJsonObject("numbers").getAsJsonObject(a.otherDN == null ? "" : a.otherDN);
        data.addProperty("areaProvince", n == null ? "" : str(n, "province"));
        data.addProperty("areaCity", n == null ? "" : str(n, "city"));
        return StubServer.json(ok(data));
    }

    private static String bodyStr(StubServer.Request r, String key) {
        String v = r.param(key);
        if (v != null) {
            return v;
        }
        try {
            JsonElement e = r.json();
            if (e.isJsonObject() && e.getAsJsonObject().has(key) && !e.getAsJsonObject().get(key).isJsonNull()) {
                return e.getAsJsonObject().get(key).getAsString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    // ---------------------------------------------------------------- the switch (STOMP)

    /** Sends an event to the agent's subscription, as a STOMP MESSAGE frame. */
    public void pushToAgent(String serviceId, String json) {
        Agent a = agents.get(serviceId);
        if (a == null || a.stompConn == null || !a.stompConn.isOpen() || a.destination == null) {
            return;
        }
        long id = ids.incrementAndGet();
        String frame = "MESSAGE\n"
                + "destination:" + a.destination + "\n"
                + "subscription:" + a.subscriptionId + "\n"
                + "message-id:" + id + "\n"
                + "id:" + id + "\n"
                + "ack:" + id + "\n"
                + "content-type:application/json\n\n"
                + json + "\u0000";
        a.stompConn.send(frame);
    }

    private JsonObject event(String messageId, Agent a) {
        JsonObject o = new JsonObject();
        o.addProperty("messageID", messageId);
        o.addProperty("agentID", a.serviceId);
        o.addProperty("companyId", a.companyId);
        o.addProperty("thisDN", a.bindExt);
        o.addProperty("referenceID", System.currentTimeMillis());
        o.addProperty("creationTime", System.currentTimeMillis());
        return o;
    }

    private void send(Agent a, JsonObject event) {
        if ("EventEstablished".equals(str(event, "messageID")) && a.callId != null && a.callId.equals(str(event, "callID")) && a.bridged == 0) a.bridged = System.currentTimeMillis();
        pushToAgent(a.serviceId, event.toString());
    }

    private void sendLater(Agent a, JsonObject event, long ms) {
        timer.schedule(() -> send(a, event), ms, TimeUnit.MILLISECONDS);
    }

    private void stateEvent(Agent a) {
        if ("1".equals(a.state)) {
            send(a, event("EventAgentReady", a));
        } else {
            JsonObject e = event("EventAgentNotReady", a);
            e.addProperty("reasonCode", a.state);
            send(a, e);
        }
    }

    private JsonObject callEvent(String messageId, Agent a, String callType) {
        JsonObject e = event(messageId, a);
        e.addProperty("callID", a.callId);
        e.addProperty("otherDN", a.otherDN);
        e.addProperty("callType", callType);
        JsonObject customer = customerOf(a.otherDN == null ? "" : a.otherDN);
        if (customer != null) {
            e.add("attachedData", customer);
        }
        return e;
    }

    /**
     * The customer with this number, as the app's customer query by phone finds it: the customer
     * part's records (with its id).
     */
    private JsonObject customerOf(String number) {
        Object screens = server.shared().get("callscreens");
        JsonObject c = screens instanceof CallScreensHandlers ? ((CallScreensHandlers) screens).customerByPhone(number) : null;
        if (c == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("customerId", str(c, "id"));
        o.addProperty("customerNick", str(c, "nick"));
        return o;
    }

    /** One request from the call bar, answered with the events a switch would send. */
    void handleRequest(Agent a, JsonObject req) {
        String id = str(req, "messageID");
        switch (id) {
            case "RequestAgentLogin": {
                a.phoneType = str(req, "phoneType");
                a.bindExt = str(req, "bindExt");
                a.bindMobile = str(req, "bindMobile");
                a.queues.clear();
                if (req.has("thisQueues") && req.get("thisQueues").isJsonArray()) {
                    for (JsonElement q : req.getAsJsonArray("thisQueues")) {
                        a.queues.add(q.getAsString());
                    }
                }
                if ("pstn".equals(a.phoneType) && a.bindMobile.isEmpty()) {
                    JsonObject err = event("EventAgentError", a);
                    err.addProperty("errorCode", "302001");
                    err.addProperty("errorMessage", "bindMobile required");
                    send(a, err);
                    return;
                }
                String state = str(req, "agentState");
                a.state = state.isEmpty() ? "1" : state;
                JsonObject login = event("EventAgentLogin", a);
                login.addProperty("phoneType", a.phoneType);
                login.add("thisQueues", req.has("thisQueues") ? req.get("thisQueues") : new JsonArray());
                send(a, login);
                stateEvent(a);
                break;
            }
            case "RequestAgentLogout":
                a.state = "0";
                send(a, event("EventAgentLogout", a));
                break;
            case "RequestAgentReady":
                // ending after-call work may ask to go busy instead
                a.state = req.has("userData") && "true".equals(str(req.getAsJsonObject("userData"), "endACW2Busy")) ? "2" : "1";
                stateEvent(a);
                break;
            case "RequestAgentNotReady": {
                String reason = str(req, "reasonCode");
                a.state = reason.isEmpty() ? "2" : reason;
                stateEvent(a);
                break;
            }
            case "RequestMakeCall": {
                if ("0".equals(a.state)) {
                    JsonObject err = event("EventAgentError", a);
                    err.addProperty("errorCode", "302006");
                    err.addProperty("errorMessage", "agent not logged in");
                    send(a, err);
                    return;
                }
                a.callId = "call" + ids.incrementAndGet();
                a.otherDN = str(req, "otherDN");
                a.held = false;
                a.muted = false;
                a.callStart = System.currentTimeMillis(); a.bridged = 0; a.direction = 3;
                JsonObject n = seed.getAsJsonObject("numbers").getAsJsonObject(a.otherDN);
                boolean answers = n != null && n.has("answers") && n.get("answers").getAsBoolean();
                if ("webrtc".equals(a.phoneType) || "sip".equals(a.phoneType)) {
                    // The agent's own extension rings first and answers by itself.
                    janus.ring(a, a.otherDN, true);
                }
                send(a, callEvent("EventDialing", a, "2"));
                if (answers) {
                    sendLater(a, callEvent("EventEstablished", a, "2"), 300);
                } else {
                    String callId = a.callId;
                    timer.schedule(() -> {
                        if (callId.equals(a.callId)) {
                            release(a);
                        }
                    }, 300, TimeUnit.MILLISECONDS);
                }
                break;
            }
            case "RequestHangup":
                if (a.callId != null) {
                    release(a);
                } else if (server.shared().get("tm.hangup") instanceof java.util.function.Consumer) {
                    // a task call, placed through the outbound-task service
                    ((java.util.function.Consumer<String>) server.shared().get("tm.hangup")).accept(a.serviceId);
                }
                break;
            case "RequestAgentResetLogout":
                a.state = "0";
                a.callId = null;
                send(a, event("EventAgentLogout", a));
                break;
            case "RequestDelayCallAfterWork": {
                JsonObject e = event("EventDelayCallAfterWork", a);
                e.addProperty("delayTime", str(req, "delayTime"));
                send(a, e);
                break;
            }
            case "RequestHoldCall":
                a.held = true;
                send(a, callEvent("EventHeld", a, "2"));
                break;
            case "RequestRetrieveCall":
                a.held = false;
                send(a, callEvent("EventRetrieved", a, "2"));
                break;
            case "RequestMute":
                a.muted = true;
                send(a, callEvent("EventMuteOn", a, "2"));
                break;
            case "RequestUnmute":
                a.muted = false;
                send(a, callEvent("EventMuteOff", a, "2"));
                break;
            case "RequestSendDtmf": {
                JsonObject e = callEvent("EventDtmfSent", a, "2");
                e.addProperty("dtmfDigits", str(req, "dtmfDigits"));
                send(a, e);
                break;
            }
            case "RequestSingleTransfer": {
                if (a.callId != null) {
                    JsonObject e = callEvent("EventReleased", a, "2");
                    e.addProperty("callState", "Transferred");
                    a.callId = null;
                    send(a, e);
                    stateEvent(a);
                }
                break;
            }
            default: {
                JsonObject e = event("EventSystemError", a);
                e.addProperty("retMsg", "unsupported request " + id);
                send(a, e);
            }
        }
    }

    private void release(Agent a) {
        JsonObject e = callEvent("EventReleased", a, "2");
        // the agent's after-call work time (seconds), from the seed
        JsonElement wrapUp = seed.getAsJsonObject("wrapUpDurations").get(a.serviceId);
        int wrap = wrapUp == null ? 0 : wrapUp.getAsInt();
        e.addProperty("wrapUpDuration", wrap);
        recordCall(a);
        a.callId = null;
        a.held = false;
        a.muted = false;
        send(a, e);
        if (wrap > 0 && !"0".equals(a.state) && !"4".equals(a.state)) {
            // after-call work (not ready, reason 4) until the agent ends it or its time is up
            String before = a.state;
            a.state = "4";
            timer.schedule(() -> {
                if ("4".equals(a.state)) {
                    a.state = before;
                    stateEvent(a);
                }
            }, wrap, TimeUnit.SECONDS);
        }
        stateEvent(a); // the agent's state after the call, as the switch reports it
        janus.hangup(a);
    }

    /** Hands the ended call to the call records ("callscreens.recordCall"), 3 = outbound, 2 = inbound. */
    @SuppressWarnings("unchecked")
    private void recordCall(Agent a) {
        Object hook = server.shared().get("callscreens.recordCall");
        if (!(hook instanceof java.util.function.Consumer) || a.callStart == 0) {
            return;
        }
        long end = System.currentTimeMillis();
        JsonObject c = new JsonObject();
        c.addProperty("callID", a.callId);
        c.addProperty("agentId", a.serviceId);
        c.addProperty("customerNumber", a.otherDN);
        c.addProperty("callType", a.direction);
        c.addProperty("ext", a.bindExt);
        c.addProperty("startTime", a.callStart);
        c.addProperty("bridgeTime", a.bridged);
        c.addProperty("endTime", end);
        c.addProperty("duration", a.bridged > 0 ? (end - a.bridged) / 1000 : 0);
        c.addProperty("totalDuration", (end - a.callStart) / 1000);
        ((java.util.function.Consumer<JsonObject>) hook).accept(c);
    }

    /**
     * An outside caller rings the agent: a Janus incoming call to the agent's extension (when it
     * is registered) and EventRinging on the switch.
     */
    public void ringAgent(String serviceId, String callerNumber) {
        Agent a = agents.get(serviceId);
        if (a == null) {
            throw new IllegalStateException("agent " + serviceId + " has no call session");
        }
        a.callId = "call" + ids.incrementAndGet();
        a.otherDN = callerNumber;
        a.callStart = System.currentTimeMillis(); a.bridged = 0; a.direction = 2;
        janus.ring(a, callerNumber, false);
        send(a, callEvent("EventRinging", a, "1"));
    }

    /** The agent picks up the ringing call on the bound phone (a PSTN login). */
    public void agentPhoneAnswers(String serviceId) {
        Agent a = agents.get(serviceId);
        if (a != null && a.callId != null) {
            send(a, callEvent("EventEstablished", a, "1"));
        }
    }

    /** The other party hangs up the agent's call. */
    public void otherPartyHangsUp(String serviceId) {
        Agent a = agents.get(serviceId);
        if (a != null && a.callId != null) {
            release(a);
        }
    }

    private static Map<String, String> query(String resource) {
        Map<String, String> q = new LinkedHashMap<>();
        int i = resource.indexOf('?');
        if (i < 0) {
            return q;
        }
        for (String pair : resource.substring(i + 1).split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** STOMP 1.2 over WebSocket, the subset the call bar speaks. */
    final class Stomp extends WebSocketServer {
        private final Map<WebSocket, Agent> byConn = new ConcurrentHashMap<>();

        Stomp() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
            setDaemon(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String auth = query(handshake.getResourceDescriptor()).get("authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth;
            JsonObject profile = agentByToken(token);
            if (profile == null) {
                conn.close(1008, "invalided token");
                return;
            }
            Agent a = agent(profile);
            a.stompConn = conn;
            byConn.put(conn, a);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Agent a = byConn.get(conn);
            if (a == null) {
                return;
            }
            for (String raw : message.split("\u0000")) {
                String frame = raw.replace("\r\n", "\n");
                while (frame.startsWith("\n")) {
                    frame = frame.substring(1);
                }
                if (frame.isEmpty()) {
                    continue;
                }
                int headEnd = frame.indexOf("\n\n");
                String head = headEnd < 0 ? frame : frame.substring(0, headEnd);
                String body = headEnd < 0 ? "" : frame.substring(headEnd + 2);
                String[] lines = head.split("\n");
                String command = lines[0].trim();
                Map<String, String> headers = new LinkedHashMap<>();
                for (int i = 1; i < lines.length; i++) {
                    int c = lines[i].indexOf(':');
                    if (c > 0) {
                        headers.put(lines[i].substring(0, c), lines[i].substring(c + 1));
                    }
                }
                stompFrames.add(command + "\n" + head + "\n\n" + body);
                switch (command) {
                    case "CONNECT":
                    case "STOMP":
                        conn.send("CONNECTED\nversion:1.2\nheart-beat:4000,4000\nserver:stand-in\n\n\u0000");
                        break;
                    case "SUBSCRIBE": {
                        a.subscriptionId = headers.get("id");
                        a.destination = headers.get("destination");
                        JsonObject session = event("EventWebSocketSession", a);
                        session.addProperty("clientType", "SysAppAndroid");
                        session.addProperty("simpSessionId", Integer.toHexString(System.identityHashCode(conn)));
                        send(a, session);
                        break;
                    }
                    case "SEND":
                        if ("/cc/app/request".equals(headers.get("destination")) && !body.trim().isEmpty()) {
                            handleRequest(a, JsonParser.parseString(body).getAsJsonObject());
                        }
                        break;
                    case "DISCONNECT":
                        conn.close();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Agent a = byConn.remove(conn);
            if (a != null && a.stompConn == conn) {
                a.stompConn = null;
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }
    }

    // ---------------------------------------------------------------- Janus stand-in

    /** Janus gateway over WebSocket with the SIP plugin, without media. */
    final class Janus extends WebSocketServer {
        private final Map<WebSocket, long[]> sessions = new ConcurrentHashMap<>();
        /** registered SIP user ("sip:ext@domain") -> connection */
        private final Map<String, WebSocket> registered = new ConcurrentHashMap<>();

        Janus() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
            setDaemon(true);
        }

        private void reply(WebSocket conn, JsonObject o) {
            if (conn.isOpen()) {
                conn.send(o.toString());
            }
        }

        private JsonObject base(String janus, String transaction, long session) {
            JsonObject o = new JsonObject();
            o.addProperty("janus", janus);
            if (transaction != null) {
                o.addProperty("transaction", transaction);
            }
            if (session != 0) {
                o.addProperty("session_id", session);
            }
            return o;
        }

        private void sipEvent(WebSocket conn, JsonObject result, JsonObject jsep) {
            long[] s = sessions.get(conn);
            if (s == null) {
                return;
            }
            JsonObject o = base("event", null, s[0]);
            o.addProperty("sender", s[1]);
            JsonObject plugindata = new JsonObject();
            plugindata.addProperty("plugin", "janus.plugin.sip");
            JsonObject data = new JsonObject();
            data.addProperty("sip", "event");
            data.add("result", result);
            plugindata.add("data", data);
            o.add("plugindata", plugindata);
            if (jsep != null) {
                o.add("jsep", jsep);
            }
            reply(conn, o);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            sessions.put(conn, new long[]{0, 0});
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject m = JsonParser.parseString(message).getAsJsonObject();
            janusMessages.add(m);
            String janus = str(m, "janus");
            String tx = str(m, "transaction");
            long[] s = sessions.get(conn);
            switch (janus) {
                case "create": {
                    s[0] = ids.incrementAndGet();
                    JsonObject o = base("success", tx, 0);
                    JsonObject data = new JsonObject();
                    data.addProperty("id", s[0]);
                    o.add("data", data);
                    reply(conn, o);
                    break;
                }
                case "claim":
                    reply(conn, base(s[0] == 0 ? "error" : "success", tx, s[0]));
                    break;
                case "attach": {
                    if (s[0] == 0 || s[0] != m.get("session_id").getAsLong()) {
                        JsonObject err = base("error", tx, 0);
                        JsonObject e = new JsonObject();
                        e.addProperty("code", 458);
                        e.addProperty("reason", "No such session");
                        err.add("error", e);
                        reply(conn, err);
                        return;
                    }
                    s[1] = ids.incrementAndGet();
                    JsonObject o = base("success", tx, s[0]);
                    JsonObject data = new JsonObject();
                    data.addProperty("id", s[1]);
                    o.add("data", data);
                    reply(conn, o);
                    break;
                }
                case "keepalive":
                    reply(conn, base("ack", tx, s[0]));
                    break;
                case "trickle":
                    reply(conn, base("ack", tx, s[0]));
                    break;
                case "message":
                    reply(conn, base("ack", tx, s[0]));
                    sipRequest(conn, m.getAsJsonObject("body"), m.has("jsep") ? m.getAsJsonObject("jsep") : null);
                    break;
                case "destroy":
                    registered.values().remove(conn);
                    s[0] = 0;
                    s[1] = 0;
                    reply(conn, base("success", tx, 0));
                    break;
                default:
                    break;
            }
        }

        private void sipRequest(WebSocket conn, JsonObject body, JsonObject jsep) {
            String request = str(body, "request");
            JsonObject result = new JsonObject();
            switch (request) {
                case "register": {
                    String user = str(body, "username");
                    String ext = user.replaceFirst("^sip:", "").replaceFirst("@.*$", "");
                    String domain = user.contains("@") ? user.substring(user.indexOf('@') + 1) : "";
                    JsonObject known = null;
                    for (JsonElement e : seed.getAsJsonArray("exts")) {
                        if (str(e.getAsJsonObject(), "ext").equals(ext)) {
                            known = e.getAsJsonObject();
                        }
                    }
                    if (known == null || !str(known, "password").equals(str(body, "secret"))
                            || !str(known, "domain").equals(domain)) {
                        result.addProperty("event", "registration_failed");
                        result.addProperty("code", 403);
                        result.addProperty("reason", "Forbidden");
                        sipEvent(conn, result, null);
                        return;
                    }
                    if (conn.equals(registered.get(user))) {
                        // Already registered on this handle: Janus answers with error 445.
                        long[] s = sessions.get(conn);
                        JsonObject o = base("event", null, s[0]);
                        o.addProperty("sender", s[1]);
                        JsonObject plugindata = new JsonObject();
                        plugindata.addProperty("plugin", "janus.plugin.sip");
                        JsonObject data = new JsonObject();
                        data.addProperty("sip", "event");
                        data.addProperty("error_code", 445);
                        data.addProperty("error", "Already registered");
                        plugindata.add("data", data);
                        o.add("plugindata", plugindata);
                        reply(conn, o);
                        return;
                    }
                    registered.put(user, conn);
                    result.addProperty("event", "registered");
                    result.addProperty("username", user);
                    sipEvent(conn, result, null);
                    break;
                }
                case "unregister":
                    registered.values().remove(conn);
                    result.addProperty("event", "unregistered");
                    sipEvent(conn, result, null);
                    break;
                case "accept":
                    result.addProperty("event", "accepted");
                    sipEvent(conn, result, null);
                    for (Agent a : agents.values()) {
                        if (a.callId != null && sipConnOf(a) == conn) {
                            send(a, callEvent("EventEstablished", a, "1"));
                        }
                    }
                    break;
                case "hangup":
                case "decline":
                    result.addProperty("event", "hangup");
                    result.addProperty("reason", "local hangup");
                    sipEvent(conn, result, null);
                    for (Agent a : agents.values()) {
                        if (a.callId != null && sipConnOf(a) == conn) {
                            release(a);
                        }
                    }
                    break;
                case "update":
                    result.addProperty("event", "updatingcall");
                    sipEvent(conn, result, jsep);
                    break;
                default:
                    break;
            }
        }

        private WebSocket sipConnOf(Agent a) {
            for (Map.Entry<String, WebSocket> e : registered.entrySet()) {
                if (e.getKey().startsWith("sip:" + a.bindExt + "@")) {
                    return e.getValue();
                }
            }
            return null;
        }

        /** Sends incomingcall to the agent's registered extension. */
        void ring(Agent a, String caller, boolean answerAfterZero) {
            WebSocket conn = sipConnOf(a);
            if (conn == null) {
                return;
            }
            JsonObject result = new JsonObject();
            result.addProperty("event", "incomingcall");
            result.addProperty("username", "sip:" + caller + "@pbx");
            result.addProperty("displayname", "\"" + caller + "\"");
            if (answerAfterZero) {
                result.addProperty("call_info", "<sip:pbx>;answer-after=0");
            }
            JsonObject jsep = new JsonObject();
            jsep.addProperty("type", "offer");
            jsep.addProperty("sdp", "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=stand-in\r\nt=0 0\r\nm=audio 9 RTP/AVP 0\r\nc=IN IP4 0.0.0.0\r\n");
            sipEvent(conn, result, jsep);
        }

        void hangup(Agent a) {
            WebSocket conn = sipConnOf(a);
            if (conn == null) {
                return;
            }
            JsonObject result = new JsonObject();
            result.addProperty("event", "hangup");
            result.addProperty("reason", "remote hangup");
            sipEvent(conn, result, null);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            sessions.remove(conn);
            registered.values().remove(conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
