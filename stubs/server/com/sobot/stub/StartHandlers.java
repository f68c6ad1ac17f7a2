/*
 * Stand-in handlers for the start part: account lookup (host list), password login with its
 * codes (two-factor, expired / initial / weak password), agent menus and permissions, language
 * strings, the online-chat session (appEnter), home refreshes, session check, logout, password
 * reset and change, the message channel (length-prefixed TCP packets, or polling with acks) and
 * the published app version file and the company's account managers (online help).
 * State is in memory, seeded from seed/start.json. Other parts reach it through server.shared():
 *   "start.agentByToken"  java.util.function.Function<String, JsonObject>  token -> agent (or null)
 *   "start.pushToAgent"   java.util.function.BiConsumer<String, JsonObject> serviceId, message ->
 *                         queued for the agent and delivered once over its channel.
 */
package com.sobot.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class StartHandlers {

    /** packet types of the channel (see the app's socket/channel/WebSocketWriter) */
    static final int HANDSHAKE = 0, HEARTBEAT = 1, RECEIPT = 2, MESSAGE = 3;

    private final StubServer server;
    private final JsonObject company;
    private final JsonObject languages;
    /** the published app version (update check), from the seed; tests may change it */
    public final JsonObject appVersion;
    /** agents by lower-case email */
    private final Map<String, JsonObject> agents = new LinkedHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();          // token -> email
    private final Map<String, String> latestToken = new ConcurrentHashMap<>();     // email -> token
    private final Map<String, Long> latestLoginAt = new ConcurrentHashMap<>();     // email -> when that token was given
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();       // email -> code
    private final Map<String, List<JsonObject>> pending = new ConcurrentHashMap<>(); // serviceId -> undelivered
    private final Map<String, Channel> channels = new ConcurrentHashMap<>();       // serviceId -> socket
    private final java.util.Set<String> kickedTokens = ConcurrentHashMap.newKeySet(); // replaced sessions told so
    private final Random random = new Random();
    /** account lookups asked for (getServiceEnv) */
    public final java.util.concurrent.atomic.AtomicInteger envLookups = new java.util.concurrent.atomic.AtomicInteger();
    private ServerSocket channelSocket;

    private StartHandlers(StubServer server) {
        this.server = server;
        JsonObject seed = server.seed("start");
        company = seed.has("company") ? seed.getAsJsonObject("company") : new JsonObject();
        languages = seed.has("languages") ? seed.getAsJsonObject("languages") : new JsonObject();
        appVersion = seed.has("appVersion") ? seed.getAsJsonObject("appVersion") : new JsonObject();
        if (seed.has("agents")) {
            for (JsonElement e : seed.getAsJsonArray("agents")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("status", 0);
                agents.put(a.get("email").getAsString().toLowerCase(), a);
            }
        }
    }

    public static StartHandlers register(StubServer s) {
        StartHandlers h = new StartHandlers(s);
        h.startChannel();
        s.shared().put("start", h);
        s.shared().put("start.agentByToken", (Function<String, JsonObject>) h::agentByToken);
        s.shared().put("start.pushToAgent", (BiConsumer<String, JsonObject>) h::push);
        s.route("/basic-login/getServiceEnv/4", h::serviceEnv);
        s.route("/basic-login/serviceAppLogin/4", h::login);
        s.route("/basic-config-service/consoleAuth/queryAppAgentMenus", h::menus);
        s.route("/basic-public/newMultiLang/getMultiLanguageVersion", h::languageVersion);
        s.route("/basic-system/newMultiLang/getSimpleMultiLanguage", h::languageStrings);
        s.route("/chat-sdk/sdk/admin/v2/appEnter", h::appEnter);
        s.route("/chat-sdk/sdk/admin/v2/synChronous.action", h::synChronous);
        s.route("/chat-sdk/sdk/admin/v2/queryAdminInfo.action", h::queryAdminInfo);
        s.route("/chat-sdk/sdk/admin/v2/getAdminInfo", h::getAdminInfo);
        s.route("/chat-msg/sdk/admin/msg.action", h::poll);
        s.route("/chat-msg/sdk/admin/msg/ack.action", h::ack);
        s.route("/basic-login/account/sendVerifyCode/4", h::sendVerifyCode);
        s.route("/chat-sdk/sdk/admin/v2/getCode.action", h::getCode);
        s.route("/chat-sdk/sdk/admin/v2/findPasswd.action", h::findPasswd);
        s.route("/basic-login/getServicePwdCheckPwd/4", h::checkPwd);
        s.route("/basic-login/setServiceNewPwd/4", h::changePwd);
        s.route("/basic-login/serviceLogOut/4", h::logout);
        s.route("/chat-sdk/sdk/admin/v2/out.action", h::logout);
        s.route("/mobile/app/sobot_app_version.json", h::versionFile);
        s.route("/basic-public/forward", h::forward);
        return h;
    }

    // ---------------------------------------------------------------- state access (tests)

    public JsonObject agent(String email) {
        return email == null ? null : agents.get(email.toLowerCase());
    }

    public JsonObject agentByToken(String token) {
        String email = token == null ? null : tokens.get(token);
        return email == null ? null : agents.get(email);
    }

    /** A new session token for a known agent (single sign-on, where no password is checked), or null. */
    public String newSession(String email) {
        JsonObject a = agent(email);
        if (a == null) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, email.toLowerCase());
        latestToken.put(email.toLowerCase(), token);
        latestLoginAt.put(email.toLowerCase(), System.currentTimeMillis());
        return token;
    }

    /** The code last sent to this account (two-factor or password reset). */
    public String lastCode(String email) {
        return sentCodes.get(email.toLowerCase());
    }

    public int channelPort() {
        return channelSocket.getLocalPort();
    }

    public boolean channelConnected(String serviceId) {
        Channel c = channels.get(serviceId);
        return c != null && c.agent != null && !c.socket.isClosed();
    }

    /** Closes the agent's channel connection from the server side. */
    public void dropChannel(String serviceId) {
        Channel c = channels.remove(serviceId);
        if (c != null) {
            c.close();
        }
    }

    /** Messages queued for the agent that it has not confirmed yet. */
    public List<JsonObject> undelivered(String serviceId) {
        return new ArrayList<>(pending.getOrDefault(serviceId, new ArrayList<>()));
    }

    /**
     * Queues a message (its JSON gets a msgId when it has none) for the agent; it goes out over
     * the agent's socket now if one is open, else with the next poll.
     */
    public synchronized void push(String serviceId, JsonObject message) {
        JsonObject m = message.deepCopy();
        if (!m.has("msgId")) {
            m.addProperty("msgId", serviceId + "-" + UUID.randomUUID());
        }
        pending.computeIfAbsent(serviceId, k -> new ArrayList<>()).add(m);
        Channel c = channels.get(serviceId);
        if (c != null) {
            c.send(MESSAGE, m.toString());
        }
    }

    /**
     * An administrator takes the agent offline, or it logs in elsewhere: kick message (109), at
     * once over its open channel (else queued) and the session ends.
     */
    public void kick(String email) {
        JsonObject a = agent(email);
        JsonObject m = kickMessage(a);
        Channel c = channels.get(a.get("serviceId").getAsString());
        if (c != null) {
            c.send(MESSAGE, m.toString());
        } else {
            push(a.get("serviceId").getAsString(), m);
        }
        a.addProperty("source", 1);
        a.addProperty("from", 1);
    }

    /** The kick message (109): the agent's session ended by a login elsewhere. */
    private static JsonObject kickMessage(JsonObject a) {
        JsonObject m = new JsonObject();
        m.addProperty("type", 109);
        m.addProperty("status", "2");
        m.addProperty("aid", a.get("serviceId").getAsString());
        m.addProperty("msgId", a.get("serviceId").getAsString() + "-" + UUID.randomUUID());
        return m;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject ret(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("retMsg", msg);
        return o;
    }

    private static JsonObject data(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", "");
        if (data instanceof JsonElement) {
            o.add("data", (JsonElement) data);
        }
        return o;
    }

    private static String token(StubServer.Request r) {
        String auth = r.header("authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            return auth.substring(7).trim();
        }
        return r.header("temp-id");
    }

    private JsonObject session(StubServer.Request r) {
        return agentByToken(token(r));
    }

    private static StubServer.Response noSession() {
        return StubServer.json(ret("900001", "token invalid"));
    }

    private static String str(JsonObject o, String k, String def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    private static int num(JsonObject o, String k, int def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : def;
    }

    private String newCode(String email) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(email.toLowerCase(), code);
        System.out.println("[stand-in] verification code for " + email + ": " + code);
        return code;
    }

    // ---------------------------------------------------------------- account and login

    /** Hosts an account may use: one per configured host (all this server's own address). */
    StubServer.Response serviceEnv(StubServer.Request r) {
        envLookups.incrementAndGet();
        JsonObject a = agent(r.param("loginUser"));
        JsonObject o = ret("000000", "");
        JsonArray items = new JsonArray();
        if (a != null) {
            int n = num(a, "hosts", 1);
            String[] names = {server.baseUrl(), "http://localhost:" + server.port()};
            for (int i = 0; i < n && i < names.length; i++) {
                JsonObject h = new JsonObject();
                h.addProperty("host", names[i]);
                h.addProperty("openApiHost", names[i]);
                h.addProperty("stompSocket", server.shared().containsKey("call.stompUri") ? (String) server.shared().get("call.stompUri") : names[i].replace("http", "ws") + "/stomp");
                h.addProperty("janusSocket", server.shared().containsKey("call.janusUri") ? (String) server.shared().get("call.janusUri") : names[i].replace("http", "ws") + "/janus");
                h.addProperty("janussipProxy", "127.0.0.1:" + server.port());
                h.addProperty("desc", i == 0 ? "Local" : "Local (by name)");
                items.add(h);
            }
        }
        o.add("items", items);
        return StubServer.json(o);
    }

    StubServer.Response login(StubServer.Request r) {
        String email = r.param("loginUser");
        JsonObject a = agent(email);
        String pwd = r.param("loginPwd");
        if (a == null || pwd == null || !pwd.equals(str(a, "password", null))) {
            return StubServer.json(ret("700003", "Incorrect account or password"));
        }
        String factor = r.param("factorVerifyCode");
        String pwdState = str(a, "pwdState", "");
        if ("expired".equals(pwdState)) {
            return StubServer.json(ret("700117", "Your password has expired, please change it"));
        }
        if ("initial".equals(pwdState)) {
            return StubServer.json(ret("700118", "Please change the initial password"));
        }
        if (a.has("twoFactor") && a.get("twoFactor").getAsBoolean()) {
            String sent = sentCodes.get(email.toLowerCase());
            if (factor == null || factor.isEmpty()) {
                return StubServer.json(ret("700634", "Verification code required"));
            }
            if (!factor.equals(sent)) {
                return StubServer.json(ret("700635", "Wrong verification code"));
            }
            sentCodes.remove(email.toLowerCase());
        }
        if ("weak".equals(pwdState) && !"passIgnore".equals(factor)) {
            return StubServer.json(ret("700783", "Your password is too weak"));
        }
        if (channelConnected(a.get("serviceId").getAsString())) {
            // online elsewhere: that session is ended
            kick(email);
        }
        if (a.has("twoFactorNextLogin")) {
            // a code is asked for from the next login on
            a.addProperty("twoFactor", true);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, email.toLowerCase());
        latestToken.put(email.toLowerCase(), token);
        latestLoginAt.put(email.toLowerCase(), System.currentTimeMillis());
        a.addProperty("source", 2);
        a.addProperty("from", 2);
        a.addProperty("system", "");
        JsonObject o = ret("000000", "");
        o.addProperty("item", token);
        return StubServer.json(o);
    }

    private static final String[][] ROLE_MODULES = {
            // cusRoleId, module codes the role holds (used when newBossSwitch is 0)
            {"1111", "module_chat"}, {"2222", "module_chat,module_monitoringstatistics"},
            {"3333", "module_chat,module_order,module_monitoringstatistics,module_call,module_users"},
            {"4444", "module_chat,module_order,module_monitoringstatistics,module_call,module_users"},
            {"5555", "module_order"}, {"8888", "module_order,module_monitoringstatistics"},
            {"6669", "module_call"}, {"9999", "module_call,module_monitoringstatistics"},
            {"7777", "module_chat,module_order,module_call"}};

    /** function numbers of the module codes (what the app checks in role mode) */
    private static final Map<String, String> FUNCTION_IDS = Map.of("module_chat", "0", "module_order", "1",
            "module_monitoringstatistics", "2", "module_call", "15", "module_users", "1611");

    private List<String> modules(JsonObject a) {
        List<String> list = new ArrayList<>();
        if (a.has("functions")) {
            for (JsonElement e : a.getAsJsonArray("functions")) {
                list.add(e.getAsString());
            }
            return list;
        }
        String role = String.valueOf(num(a, "cusRoleId", 0));
        for (String[] rm : ROLE_MODULES) {
            if (rm[0].equals(role)) {
                for (String m : rm[1].split(",")) {
                    list.add(m);
                }
            }
        }
        return list;
    }

    StubServer.Response menus(StubServer.Request r) {
        JsonObject a = session(r);
        if (a == null) {
            return noSession();
        }
        JsonObject item = new JsonObject();
        for (String k : new String[]{"serviceId", "serviceName", "serviceNick", "serviceNo", "phoneNo", "cusRoleName", "centerNumber"}) {
            if (a.has(k)) {
                item.add(k, a.get(k));
            }
        }
        item.addProperty("companyId", str(company, "companyId", ""));
        item.addProperty("companyName", str(company, "companyName", ""));
        item.addProperty("cusRoleId", num(a, "cusRoleId", 0));
        item.addProperty("newBossSwitch", num(a, "newBossSwitch", 0));
        item.addProperty("maxAccept", num(a, "maxAccept", 0));
        item.addProperty("callV6Flag", num(a, "callV6Flag", 0));
        item.addProperty("callV1Flag", num(a, "callV1Flag", 0));
        item.addProperty("accountStatus", "1");
        item.addProperty("serviceWorkbenchLang", str(a, "lang", "en"));
        item.addProperty("timezoneId", "Asia/Shanghai");
        item.addProperty("faceImg", str(a, "faceImg", ""));
        JsonArray items = new JsonArray();
        for (String m : modules(a)) {
            JsonObject f = new JsonObject();
            f.addProperty("id", FUNCTION_IDS.getOrDefault(m, m));
            f.addProperty("code", m);
            f.addProperty("checked", true);
            f.addProperty("checkedCode", 1);
            f.addProperty("hasChildren", false);
            f.add("children", new JsonArray());
            items.add(f);
        }
        JsonObject o = ret("000000", "");
        o.add("item", item);
        o.add("items", items);
        return StubServer.json(o);
    }

    StubServer.Response languageVersion(StubServer.Request r) {
        String lang = r.param("langType");
        JsonObject l = lang == null || !languages.has(lang) ? null : languages.getAsJsonObject(lang);
        JsonObject o = ret("000000", "");
        JsonObject item = new JsonObject();
        item.addProperty("version", l == null ? 0 : num(l, "version", 1));
        item.addProperty("langType", lang == null ? "" : lang);
        o.add("item", item);
        return StubServer.json(o);
    }

    StubServer.Response languageStrings(StubServer.Request r) {
        String lang = r.param("langType");
        JsonObject l = lang == null || !languages.has(lang) ? null : languages.getAsJsonObject(lang);
        JsonObject o = ret("000000", "");
        JsonObject item = new JsonObject();
        item.addProperty("version", l == null ? 0 : num(l, "version", 1));
        item.addProperty("langType", lang == null ? "" : lang);
        item.add("page", l == null ? new JsonObject() : l.getAsJsonObject("page"));
        o.add("item", item);
        return StubServer.json(o);
    }

    /** The online-chat session: status, console type and the message channel address. */
    StubServer.Response appEnter(StubServer.Request r) {
        JsonObject a = session(r);
        if (a == null) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("msg", "token invalid");
            return StubServer.json(o);
        }
        String status = r.param("loginStatus");
        int st = status == null || status.isEmpty() ? 1 : Integer.parseInt(status);
        a.addProperty("status", st);
        String system = r.param("system");
        a.addProperty("system", system == null ? "" : system);
        String sid = a.get("serviceId").getAsString();
        JsonObject d = new JsonObject();
        d.addProperty("puid", "pu-" + sid);
        d.addProperty("pu", "pu-" + sid);
        String link = "tcp".equals(str(a, "channel", "poll")) ? "127.0.0.1:" + channelPort() : "";
        d.addProperty("wslinkDefault", link);
        d.addProperty("wslinkBak", link);
        d.addProperty("status", st);
        d.addProperty("statusCode", st);
        d.addProperty("imConsoleVersion", num(a, "imConsoleVersion", 0));
        d.addProperty("imFlag", 0);
        d.addProperty("topFlag", 0);
        d.addProperty("sortFlag", 0);
        // the agent's own settings (seeded, or as modifyAdminConfig stored them)
        d.addProperty("transferAuditFlag", num(a, "transferAuditFlag", 0));
        d.addProperty("defaultAppLoginStatus", str(a, "defaultAppLoginStatus", "1"));
        d.addProperty("readFlag", 0);
        d.addProperty("cvtDigestButton", num(a, "cvtDigestButton", 0));
        d.addProperty("assignmentMode", num(a, "assignmentMode", 0));
        d.addProperty("fuseWork", num(a, "fuseWork", 0));
        return StubServer.json(data(d));
    }

    StubServer.Response synChronous(StubServer.Request r) {
        JsonObject a = session(r);
        if (a == null) {
            return noSession();
        }
        JsonObject d = new JsonObject();
        d.add("userList", new JsonArray());
        d.addProperty("waitSize", 0);
        return StubServer.json(data(d));
    }

    StubServer.Response queryAdminInfo(StubServer.Request r) {
        JsonObject a = session(r);
        if (a == null) {
            return noSession();
        }
        JsonObject d = new JsonObject();
        d.addProperty("staffName", str(a, "serviceName", ""));
        d.addProperty("nickName", str(a, "serviceNick", ""));
        d.addProperty("tel", str(a, "phoneNo", ""));
        d.addProperty("maxAccept", num(a, "maxAccept", 0));
        return StubServer.json(data(d));
    }

    /**
     * Where and how the agent is online: the app keeps its session while this says app (source
     * 2, from 2) with the status it knows; a token that is no longer the latest login is told so.
     */
    StubServer.Response getAdminInfo(StubServer.Request r) {
        JsonObject a = session(r);
        if (a == null) {
            return noSession();
        }
        String email = a.get("email").getAsString().toLowerCase();
        boolean current = token(r).equals(latestToken.get(email));
        int status = num(a, "status", 0);
        JsonObject d = new JsonObject();
        d.addProperty("isOnline", status != 0 ? 1 : 0);
        d.addProperty("status", status);
        d.addProperty("adminstatus", String.valueOf(status));
        d.addProperty("source", current ? num(a, "source", 2) : 1);
        d.addProperty("from", current ? num(a, "from", 2) : 1);
        d.addProperty("system", str(a, "system", ""));
        return StubServer.json(data(d));
    }

    StubServer.Response logout(StubServer.Request r) {
        String t = token(r);
        JsonObject a = agentByToken(t);
        if (a == null) {
            return StubServer.json(ret("000000", ""));
        }
        tokens.remove(t);
        a.addProperty("status", 0);
        Channel c = channels.remove(a.get("serviceId").getAsString());
        if (c != null) {
            c.close();
        }
        JsonObject o = ret("000000", "");
        o.addProperty("code", "1");
        o.add("data", new JsonObject());
        return StubServer.json(o);
    }

    /** The published version file the update check reads: the seeded version, its download address on this server. */
    StubServer.Response versionFile(StubServer.Request r) {
        JsonObject v = appVersion.deepCopy();
        v.addProperty("url", server.baseUrl() + "/mobile/app/" + str(appVersion, "file", "app.apk"));
        return StubServer.json(v);
    }

    /**
     * The public forward to the company service; the one address asked for is the company's
     * account managers (online help): the seeded maintainer and sales contacts of that company.
     */
    StubServer.Response forward(StubServer.Request r) {
        if (!"/boss-service3/company/getAccountsManagerInfo/4".equals(r.param("url"))) {
            return StubServer.status(404, "{\"retCode\":\"404\",\"retMsg\":\"no such address: " + r.param("url") + "\"}");
        }
        if (!str(company, "companyId", "").equals(r.param("companyId"))) {
            return StubServer.json(ret("700201", "No such company"));
        }
        JsonObject item = new JsonObject();
        item.addProperty("sassFlag", num(company, "sassFlag", 0));
        for (String k : new String[]{"maintainData", "salesData"}) {
            if (company.has(k)) {
                item.add(k, company.get(k));
            }
        }
        JsonObject o = ret("000000", "");
        o.add("item", item);
        return StubServer.json(o);
    }

    // ---------------------------------------------------------------- codes and passwords

    private static String decode(String encoded) {
        try {
            return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Two-factor code: sent when the account and password match. */
    StubServer.Response sendVerifyCode(StubServer.Request r) {
        JsonObject a = agent(r.param("email"));
        String pwd = r.param("pwd") == null ? null : decode(r.param("pwd"));
        if (a == null || pwd == null || !pwd.equals(str(a, "password", null))) {
            return StubServer.json(ret("700003", "Incorrect account or password"));
        }
        newCode(a.get("email").getAsString());
        return StubServer.json(ret("000000", ""));
    }

    private JsonObject agentByEmailAndTel(String email, String tel) {
        JsonObject a = agent(email);
        if (a == null && tel != null) {
            for (JsonObject x : agents.values()) {
                if (tel.equals(str(x, "phoneNo", null))) {
                    a = x;
                }
            }
        }
        return a;
    }

    /** Password reset code, by e-mail or mobile number. */
    StubServer.Response getCode(StubServer.Request r) {
        JsonObject a = agentByEmailAndTel(r.param("email"), r.param("tel"));
        JsonObject o = new JsonObject();
        if (a == null) {
            o.addProperty("code", "0");
            o.addProperty("msg", "This account is not registered");
            return StubServer.json(o);
        }
        newCode(a.get("email").getAsString());
        o.addProperty("code", "1");
        o.addProperty("msg", "The verification code has been sent");
        o.add("data", new JsonObject());
        return StubServer.json(o);
    }

    StubServer.Response findPasswd(StubServer.Request r) {
        JsonObject a = agentByEmailAndTel(r.param("email"), r.param("tel"));
        JsonObject o = new JsonObject();
        JsonObject d = new JsonObject();
        o.addProperty("code", "1");
        if (a == null) {
            d.addProperty("status", "0");
            o.addProperty("msg", "This account is not registered");
        } else if (r.param("code") == null || !r.param("code").equals(sentCodes.get(a.get("email").getAsString().toLowerCase()))) {
            d.addProperty("status", "0");
            o.addProperty("msg", "Wrong verification code");
        } else {
            sentCodes.remove(a.get("email").getAsString().toLowerCase());
            a.addProperty("password", r.param("passwd"));
            a.remove("pwdState");
            d.addProperty("status", "1");
            o.addProperty("msg", "");
        }
        o.add("data", d);
        return StubServer.json(o);
    }

    /** Password rules: 8 to 20 characters with letters and digits, not the account itself. */
    static String passwordProblem(String account, String pwd) {
        if (pwd == null || pwd.length() < 8 || pwd.length() > 20) {
            return "The password must have 8 to 20 characters";
        }
        if (!pwd.matches(".*[A-Za-z].*") || !pwd.matches(".*[0-9].*")) {
            return "The password must contain letters and digits";
        }
        if (account != null && pwd.equalsIgnoreCase(account)) {
            return "The password must not be the account";
        }
        return null;
    }

    /** A new password for the account: the rules, and not the one it has now. */
    StubServer.Response checkPwd(StubServer.Request r) {
        String problem = passwordProblem(r.param("loginUser"), r.param("loginPwd"));
        JsonObject a = agent(r.param("loginUser"));
        if (problem == null && a != null && str(a, "password", "").equals(r.param("loginPwd"))) {
            problem = "The new password must differ from the current one";
        }
        JsonObject o = problem == null ? ret("000000", "") : ret("700101", problem);
        o.add("items", new JsonArray());
        return StubServer.json(o);
    }

    StubServer.Response changePwd(StubServer.Request r) {
        JsonElement body = r.params().isEmpty() && r.body().trim().startsWith("{") ? r.json() : null;
        String account = body != null ? str(body.getAsJsonObject(), "loginUser", null) : r.param("loginUser");
        String newPwd = body != null ? str(body.getAsJsonObject(), "loginPwd", null) : r.param("loginPwd");
        String confirm = body != null ? str(body.getAsJsonObject(), "confirmPwd", null) : r.param("confirmPwd");
        String old = body != null ? str(body.getAsJsonObject(), "oldLoginPwd", null) : r.param("oldLoginPwd");
        JsonObject a = agent(account);
        if (a == null) {
            return StubServer.json(ret("700003", "Incorrect account or password"));
        }
        if (old == null || !str(a, "password", "").equals(decode(old))) {
            return StubServer.json(ret("700004", "The current password is wrong"));
        }
        if (newPwd == null || !newPwd.equals(confirm)) {
            return StubServer.json(ret("700102", "The two passwords differ"));
        }
        String problem = passwordProblem(account, newPwd);
        if (problem != null) {
            return StubServer.json(ret("700101", problem));
        }
        if (newPwd.equals(str(a, "password", ""))) {
            return StubServer.json(ret("700103", "The new password must differ from the current one"));
        }
        a.addProperty("password", newPwd);
        a.remove("pwdState");
        return StubServer.json(ret("000000", ""));
    }

    // ---------------------------------------------------------------- message channel: polling

    /**
     * Messages not yet handed out (each once), as a list of JSON texts. A session that a later
     * login replaced gets the kick message once, and nothing meant for the new session. The app's
     * own new login moves its polling to the new token at once; a poll that was already on its way
     * (within 3 s of that login) is not kicked, one later comes from elsewhere.
     */
    StubServer.Response poll(StubServer.Request r) {
        JsonObject a = session(r);
        if (a == null) {
            return noSession();
        }
        JsonArray list = new JsonArray();
        String t = token(r);
        String email = a.get("email").getAsString().toLowerCase();
        if (!t.equals(latestToken.get(email))) {
            if (System.currentTimeMillis() - latestLoginAt.get(email) > 3000 && kickedTokens.add(t)) {
                list.add(kickMessage(a).toString());
            }
            return StubServer.json(data(list));
        }
        synchronized (this) {
            for (JsonObject m : pending.getOrDefault(a.get("serviceId").getAsString(), new ArrayList<>())) {
                if (!m.has("_polled")) {
                    m.addProperty("_polled", true);
                    JsonObject copy = m.deepCopy();
                    copy.remove("_polled");
                    list.add(copy.toString());
                }
            }
        }
        return StubServer.json(data(list));
    }

    /** Confirms polled messages: content = [{msgId: ...}, ...]. */
    StubServer.Response ack(StubServer.Request r) {
        JsonObject a = session(r);
        String content = r.param("content");
        if (a != null && content != null) {
            for (JsonElement e : JsonParser.parseString(content).getAsJsonArray()) {
                confirm(a.get("serviceId").getAsString(), str(e.getAsJsonObject(), "msgId", ""));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        return StubServer.json(o);
    }

    private synchronized void confirm(String serviceId, String msgId) {
        List<JsonObject> list = pending.get(serviceId);
        if (list == null) {
            return;
        }
        for (Iterator<JsonObject> it = list.iterator(); it.hasNext(); ) {
            if (msgId.equals(str(it.next(), "msgId", null))) {
                it.remove();
            }
        }
    }

    // ---------------------------------------------------------------- message channel: TCP

    private void startChannel() {
        try {
            channelSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread t = new Thread(() -> {
            while (!channelSocket.isClosed()) {
                try {
                    Socket s = channelSocket.accept();
                    Channel c = new Channel(s);
                    Thread reader = new Thread(c::run, "stub-channel");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-channel-accept");
        t.setDaemon(true);
        t.start();
    }

    static byte[] packet(int type, String body) {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[6 + b.length];
        int size = b.length + 2;
        p[0] = (byte) (size >>> 24);
        p[1] = (byte) (size >>> 16);
        p[2] = (byte) (size >>> 8);
        p[3] = (byte) size;
        p[4] = 1;
        p[5] = (byte) type;
        System.arraycopy(b, 0, p, 6, b.length);
        return p;
    }

    /** One app connection: handshake binds it to the agent; pings are answered; receipts confirm. */
    class Channel {
        final Socket socket;
        String agent;

        Channel(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(int type, String body) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(packet(type, body));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int size = in.readInt();
                    if (size < 2 || size > 1024 * 1024) {
                        close();
                        return;
                    }
                    in.readUnsignedByte();
                    int type = in.readUnsignedByte();
                    byte[] body = new byte[size - 2];
                    in.readFully(body);
                    String text = new String(body, StandardCharsets.UTF_8);
                    if (type == HANDSHAKE) {
                        JsonObject hs = JsonParser.parseString(text).getAsJsonObject();
                        agent = str(hs, "u", null);
                        if (agent != null) {
                            Channel old = channels.put(agent, this);
                            if (old != null && old != this) {
                                old.close();
                            }
                            List<JsonObject> list;
                            synchronized (StartHandlers.this) {
                                list = new ArrayList<>(pending.getOrDefault(agent, new ArrayList<>()));
                            }
                            for (JsonObject m : list) {
                                send(MESSAGE, m.toString());
                            }
                        }
                    } else if (type == HEARTBEAT) {
                        send(HEARTBEAT, "pong");
                    } else if (type == RECEIPT && agent != null) {
                        confirm(agent, str(JsonParser.parseString(text).getAsJsonObject(), "msgId", ""));
                    }
                }
            } catch (Exception e) {
                if (agent != null) {
                    channels.remove(agent, this);
                }
                close();
            }
        }
    }
}
