/*
 * Stand-in for the TV box's backend (the server that commands the boxes): not rebuilt, a plain stand-in on
 * 127.0.0.1:18080 for tests and local runs, written from how this project's client (IWBCService, WBCRetroService2,
 * LocationService, Repository) calls it. It serves the API paths of IWBCService in the {"data":…,"error":…} envelope,
 * hands out and checks bearer tokens, answers GET /isp/json (location, plain JSON as ILocationService reads it),
 * LibreSpeed-style speed test endpoints under /speedtest/ and file bytes under /files/<name> (given by serveFile,
 * else read from stubs/backend/files/<name> if present).
 *
 * The device's state comes from stubs/backend/state.json (or the file named by system property "backend.state"):
 * its top-level keys are the GET paths answered from it ("bootstrap", "device", "configs", "help/sync", "lock", ...,
 * "isp/json"), plus flags: "handshakeFails" (true: handshake answers 403 with "handshakeFailure" as data).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStandIn {
    public static final int PORT = 18080;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";

    /** System-properties key holding the running one, also seen from other class loaders (Robolectric sandboxes). */
    private static final String RUNNING_KEY = "standin.BackendStandIn.running";

    private static BackendStandIn instance;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject state;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Set<String> accessTokens = new HashSet<>();
    private final Set<String> refreshTokens = new HashSet<>();
    private final Map<String, List<String>> received = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final byte[] randomChunk = new byte[1024 * 1024];

    private BackendStandIn(JsonObject state) throws IOException {
        this.state = state;
        new Random().nextBytes(randomChunk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-standin");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1:18080 with the state file loaded; returns the running one if already started. */
    public static synchronized BackendStandIn start() {
        if (instance != null) {
            return instance;
        }
        Object other = System.getProperties().get(RUNNING_KEY);
        if (other != null) {
            // started by a copy of this class in another class loader: stop it to take the port
            try {
                other.getClass().getMethod("stop").invoke(other);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Backend stand-in could not stop the one already running", e);
            }
        }
        try {
            instance = new BackendStandIn(loadState());
            System.getProperties().put(RUNNING_KEY, instance);
        } catch (IOException e) {
            throw new IllegalStateException("Backend stand-in could not start on port " + PORT, e);
        }
        return instance;
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (BackendStandIn.class) {
            if (instance == this) {
                instance = null;
            }
            System.getProperties().remove(RUNNING_KEY, this);
        }
    }

    /** The live state (a test may change it; keys are the GET paths answered from it). */
    public JsonObject state() {
        return state;
    }

    /** Bodies received on a path (e.g. "status/set"), in order; "" for requests without a body. */
    public synchronized List<String> received(String path) {
        List<String> bodies = received.get(path);
        return bodies == null ? Collections.<String>emptyList() : new ArrayList<>(bodies);
    }

    /** Serves the given bytes under /files/<name> (else a file of that name in stubs/backend/files/, if any). */
    public synchronized void serveFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** Forgets every access token handed out (refresh tokens stay valid): the next calls answer 401 USR401. */
    public synchronized void expireTokens() {
        accessTokens.clear();
    }

    /** Text summary of what it received, one line per request but speed test ones: "PUT status/set <body>". */
    public synchronized String summary() {
        StringBuilder sb = new StringBuilder();
        for (String line : log) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    private static File stateFile() {
        return new File(System.getProperty("backend.state", "stubs/backend/state.json")).getAbsoluteFile();
    }

    private static JsonObject loadState() throws IOException {
        File file = stateFile();
        if (!file.isFile()) {
            throw new IOException("Backend stand-in state file not found: " + file.getAbsolutePath());
        }
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            boolean speedTest = path.startsWith("speedtest/");
            // speed test uploads are read and discarded, not kept
            String body = readBody(exchange.getRequestBody(), !speedTest);
            record(method, path, body, !speedTest);

            if (speedTest) {
                handleSpeedTest(exchange, method, path);
            } else if (path.startsWith("files/")) {
                handleFile(exchange, path.substring("files/".length()));
            } else if (path.equals("isp/json") && stateValue(path) != null) {
                sendJson(exchange, 200, stateValue(path));
            } else if (path.equals("handshake")) {
                handshake(exchange);
            } else if (path.equals("refresh")) {
                refresh(exchange);
            } else if (!authorized(exchange)) {
                sendEnvelope(exchange, 401, JsonNull.INSTANCE, error("USR401", "401", "Invalid or expired access token"));
            } else {
                api(exchange, method, path, body);
            }
        } catch (RuntimeException e) {
            sendEnvelope(exchange, 500, JsonNull.INSTANCE, error("500", "500", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String method, String path, String body) throws IOException {
        if (method.equals("GET")) {
            JsonElement value = stateValue(path);
            if (value == null) {
                sendEnvelope(exchange, 404, JsonNull.INSTANCE, error("404", "404", "Unknown path " + path));
            } else {
                sendEnvelope(exchange, 200, value, JsonNull.INSTANCE);
            }
            return;
        }
        if (method.equals("DELETE")) {
            sendEnvelope(exchange, 200, new JsonObject(), JsonNull.INSTANCE);
            return;
        }
        // PUT / POST: echo the body back (ReleaseData, PushyData, ErrorFailure, RomRegister, Status)
        JsonElement echo;
        try {
            echo = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        } catch (RuntimeException e) {
            echo = new JsonObject();
        }
        if (path.equals("release/set") && echo.isJsonObject()) {
            synchronized (this) {
                // it answers with the label of the chosen early program, as the backend does
                for (JsonElement program : state.getAsJsonObject("bootstrap").getAsJsonObject("ui").getAsJsonArray("earlyPrograms")) {
                    if (program.getAsJsonObject().get("id").equals(echo.getAsJsonObject().get("releaseCycle"))) {
                        echo.getAsJsonObject().add("releaseCycleLabel", program.getAsJsonObject().get("name"));
                    }
                }
                state.add("release", echo.deepCopy());
                JsonElement device = state.get("device");
                if (device != null && device.isJsonObject() && echo.getAsJsonObject().has("releaseCycle")) {
                    device.getAsJsonObject().add("releaseCycle", echo.getAsJsonObject().get("releaseCycle"));
                    device.getAsJsonObject().add("releaseCycleLabel", echo.getAsJsonObject().get("releaseCycleLabel"));
                }
            }
        }
        sendEnvelope(exchange, 200, echo, JsonNull.INSTANCE);
    }

    private void handshake(HttpExchange exchange) throws IOException {
        synchronized (this) {
            if (state.has("handshakeFails") && state.get("handshakeFails").getAsBoolean()) {
                JsonElement data = state.has("handshakeFailure") ? state.get("handshakeFailure").deepCopy() : new JsonObject();
                sendEnvelope(exchange, 403, data, error("403", "403", "Device not allowed"));
                return;
            }
        }
        String mac = exchange.getRequestHeaders().getFirst("device-mac-address");
        String serial = exchange.getRequestHeaders().getFirst("device-serial-number");
        if (mac == null || serial == null) {
            sendEnvelope(exchange, 400, JsonNull.INSTANCE, error("400", "400", "Missing device headers"));
            return;
        }
        JsonObject data = new JsonObject();
        synchronized (this) {
            String access = newToken();
            String refresh = newToken();
            accessTokens.add(access);
            refreshTokens.add(refresh);
            data.addProperty("accessToken", access);
            data.addProperty("refreshToken", refresh);
        }
        sendEnvelope(exchange, 200, data, JsonNull.INSTANCE);
    }

    private void refresh(HttpExchange exchange) throws IOException {
        String refresh = exchange.getRequestHeaders().getFirst("refresh-token");
        JsonObject data = new JsonObject();
        synchronized (this) {
            if (refresh == null || !refreshTokens.contains(refresh)) {
                data = null;
            } else {
                String access = newToken();
                accessTokens.add(access);
                data.addProperty("accessToken", access);
                data.addProperty("refreshToken", refresh);
            }
        }
        if (data == null) {
            sendEnvelope(exchange, 401, JsonNull.INSTANCE, error("RT401", "401", "Invalid refresh token"));
        } else {
            sendEnvelope(exchange, 200, data, JsonNull.INSTANCE);
        }
    }

    private synchronized boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") && accessTokens.contains(header.substring(7));
    }

    private void handleSpeedTest(HttpExchange exchange, String method, String path) throws IOException {
        if (path.equals("speedtest/garbage.php")) {
            int mib = 4;
            String query = exchange.getRequestURI().getQuery();
            if (query != null) {
                for (String part : query.split("&")) {
                    if (part.startsWith("ckSize=")) {
                        try {
                            mib = Integer.parseInt(part.substring(7));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
            mib = Math.max(1, Math.min(mib, 1024));
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("Cache-Control", "no-store");
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            try {
                for (int i = 0; i < mib; i++) {
                    out.write(randomChunk);
                }
            } catch (IOException ignored) {
                // the client stopped reading (download phase over)
            }
        } else if (path.equals("speedtest/empty.php")) {
            exchange.getResponseHeaders().set("Cache-Control", "no-store");
            exchange.sendResponseHeaders(200, -1);
        } else if (path.equals("speedtest/getIP.php")) {
            JsonObject ip = new JsonObject();
            ip.addProperty("processedString", "127.0.0.1");
            sendJson(exchange, 200, ip);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private void handleFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(name);
        }
        File onDisk = new File(stateFile().getParentFile(), "files/" + name);
        if (bytes == null && !name.contains("..") && onDisk.isFile()) {
            bytes = Files.readAllBytes(onDisk.toPath());
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
    }

    private synchronized JsonElement stateValue(String key) {
        JsonElement value = state.get(key);
        return value == null ? null : value.deepCopy();
    }

    private synchronized void record(String method, String path, String body, boolean inSummary) {
        List<String> bodies = received.get(path);
        if (bodies == null) {
            bodies = new ArrayList<>();
            received.put(path, bodies);
        }
        bodies.add(body);
        if (inSummary) {
            log.add(method + " " + path + (body.isEmpty() ? "" : " " + body));
        }
    }

    private static JsonObject error(String code, String status, String title) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("status", status);
        error.addProperty("title", title);
        error.addProperty("additionalErrorInfo", title);
        return error;
    }

    private void sendEnvelope(HttpExchange exchange, int code, JsonElement data, JsonElement error) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.add("data", data);
        envelope.add("error", error);
        sendJson(exchange, code, envelope);
    }

    private void sendJson(HttpExchange exchange, int code, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json == null ? JsonNull.INSTANCE : json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static String readBody(InputStream in, boolean keep) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (keep) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "") + Long.toHexString(new SecureRandom().nextLong());
    }
}
