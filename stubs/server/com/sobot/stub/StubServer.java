/*
 * Stand-in for the workbench's servers (not the real service): a small in-memory HTTP server on this machine.
 * State lives in each part's handler class, seeded from stubs/server/seed/<part>.json; answers are computed from
 * that state and the request. Started in process by the tests and by the console launcher (src/run/java).
 */
package com.sobot.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final Map<String, Object> shared = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        // This listens on the loopback address only, so unlike the real service, which clients
        // reach over the network, it answers only requests made on this machine.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port) with every part's handlers registered. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.registerAll();
        s.http.start();
        return s;
    }

    /** Each part's handler class, by name: com.sobot.stub.NAME.register(StubServer). */
    private static final String[] PARTS = {
            "StartHandlers", "ChatHandlers", "WorkOrderCrmHandlers", "CallHandlers", "CallScreensHandlers",
            "TelemarketingHandlers", "MonitorHandlers",
    };

    private void registerAll() {
        for (String part : PARTS) {
            try {
                Class.forName("com.sobot.stub." + part).getMethod("register", StubServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that part's handlers are not in this build
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part, e);
            }
        }
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Objects the parts share (e.g. the logged-in agents), by name. */
    public Map<String, Object> shared() {
        return shared;
    }

    public void route(String path, Handler handler) {
        exact.put(path, handler);
    }

    public void routePrefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    /** The seed data file stubs/server/seed/NAME.json (found from the working directory or the class path). */
    public JsonObject seed(String name) {
        try {
            File f = new File("stubs/server/seed/" + name + ".json");
            String text;
            if (f.exists()) {
                text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            } else {
                try (InputStream in = StubServer.class.getResourceAsStream("/seed/" + name + ".json")) {
                    if (in == null) return new JsonObject();
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Handler find(String path) {
        Handler h = exact.get(path);
        if (h != null) return h;
        String best = null;
        for (String p : prefixes.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        if (best != null) return prefixes.get(best);
        // hosts that carry a "/text" segment reach the same handlers
        if (path.startsWith("/text/")) return find(path.substring(5));
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        try {
            Request req = new Request(ex);
            Handler h = find(req.path());
            res = h == null ? status(404, "{\"retCode\":\"404\",\"retMsg\":\"no such path: " + req.path() + "\"}") : h.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            res = status(500, "{\"retCode\":\"500\",\"retMsg\":\"" + e + "\"}");
        }
        byte[] body = res.bytes != null ? res.bytes : res.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static Response json(Object o) {
        return new Response(200, o instanceof String ? (String) o : GSON.toJson(o), "application/json;charset=UTF-8");
    }

    public static Response status(int code, String body) {
        return new Response(code, body, "application/json;charset=UTF-8");
    }

    public static final class Response {
        final int status;
        final String body;
        final String contentType;
        final byte[] bytes;

        public Response(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
            this.bytes = null;
        }

        /** A binary body (a stored file). */
        public Response(int status, byte[] bytes, String contentType) {
            this.status = status;
            this.body = "";
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: query and form fields (urlencoded or multipart), headers, body. */
    public static final class Request {
        private final String method;
        private final String path;
        private final Map<String, List<String>> headers;
        private final byte[] raw;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> query = new LinkedHashMap<>();
        private final List<String> fileNames = new ArrayList<>();
        private final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            // "host/" + "/path" gives "//path", which URI would read as an authority: taken raw, slashes collapsed
            String target = ex.getRequestURI().toString().split("\\?", 2)[0].replaceFirst("^[a-zA-Z]+://[^/]*", "");
            path = URLDecoder.decode(target.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
            headers = ex.getRequestHeaders();
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                in.transferTo(bo);
                raw = bo.toByteArray();
            }
            parseForm(ex.getRequestURI().getRawQuery(), query);
            params.putAll(query);
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body(), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type);
            }
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) return;
            String boundary = "--" + type.substring(b + 9).replace("\"", "");
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String head = part.substring(0, end);
                String value = part.substring(end + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (file.find()) {
                    fileNames.add(file.group(1));
                    params.put(name.group(1), file.group(1));
                    files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        public String method() { return method; }

        public String path() { return path; }

        public String query(String name) { return query.get(name); }

        /** A query or form field. */
        public String param(String name) { return params.get(name); }

        public Map<String, String> params() { return params; }

        public String header(String name) {
            List<String> v = headers.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String body() { return new String(raw, StandardCharsets.UTF_8); }

        /** The body as sent (e.g. a multipart upload's file bytes). */
        public byte[] raw() { return raw; }

        public JsonElement json() { return raw.length == 0 ? new JsonObject() : JsonParser.parseString(body()); }

        public List<String> fileNames() { return fileNames; }

        /** The bytes of the multipart file part of that name, or null. */
        public byte[] file(String name) { return files.get(name); }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server at " + s.baseUrl());
        Thread.currentThread().join();
    }
}
