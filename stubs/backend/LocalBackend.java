/*
 * Stand-in for the game's backend server (not the real service): a plain in-memory server that the
 * demo launcher and the tests start in this process. HTTP runs on 127.0.0.1 at a free port and the
 * socket on 127.0.0.1:8041; every answer is computed from the request and the state kept here.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldano.sdk.util.MD5Util;
import com.beldano.sdk.util.SocketUtils;
import com.beldano.sdk.util.xxeta.XXTeaUtil;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import javax.imageio.ImageIO;

public final class LocalBackend {

    public static final int SOCKET_PORT = 8041;

    private static LocalBackend instance;

    /** Starts the server once per process (HTTP and socket) and returns it. */
    public static synchronized LocalBackend start() {
        if (instance == null) {
            instance = new LocalBackend();
            instance.startHttp();
            instance.startSocket();
        }
        return instance;
    }

    /** Base URL of the HTTP side, e.g. "http://127.0.0.1:43210". */
    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort;
    }

    // ===================== HTTP side =====================
    private int httpPort;

    /** Paths whose requests are signed: the sign is checked with the key registered for app_id. */
    private static final Set<String> SIGNED_PATHS = new HashSet<>(Arrays.asList("App/v44/config",
            "loginext/unified", "game_version", "CanPay/unifiedOrder", "Payext/unifiedOrder",
            "order/game", "user-center/api/v1/exec/cmd"));
    private static final String PIC_PATH = "img/notice.png";

    private final Gson gson = new Gson();
    private final Map<String, String> appKeys = new ConcurrentHashMap<>();  // app_id -> app key
    private final Map<String, String> dcKeys = new ConcurrentHashMap<>();   // dc alias -> plain key
    private final Map<String, String> tokens = new ConcurrentHashMap<>();   // token -> account
    private final Set<String> accounts = ConcurrentHashMap.newKeySet();
    private final Map<String, String> orders = new ConcurrentHashMap<>();   // out_trade_no -> ORDER_NO
    private final AtomicInteger seq = new AtomicInteger();
    private volatile int newerVersionCode;
    private volatile String newerVersionName;
    private volatile int newerUpdateType;
    private volatile List<Map<String, Object>> notices = Collections.singletonList(
            notice("COMMON", "EVERY_TIME", "公告", "<p>欢迎来到游戏，祝您游戏愉快！</p>", null));

    /** Paths (as "loginext/unified", "api/v1/event") that fail while listed: code 500 or HTTP 500. */
    public final Set<String> failingPaths = ConcurrentHashMap.newKeySet();
    /** Bodies that reached the data-center 2.0 and 3.0 URLs with a good sign, oldest first. */
    public final List<String> eventsV2 = new CopyOnWriteArrayList<>();
    public final List<String> eventsV3 = new CopyOnWriteArrayList<>();
    /** How long the data-center URLs take to answer, as on a slow network. */
    public volatile long eventReplyMillis;
    /** The config's update_type: 0 makes the update button open the browser. */
    public volatile int configUpdateType = 1;
    /** The config's name_auth_strategy: an empty one makes the SDK offer the config again. */
    public volatile String nameAuthStrategy = "channel";
    /** The file served at every update_url (Range requests answer 206). */
    public volatile byte[] updateFile = new byte[64 * 1024];
    /** The download answers without Content-Length (chunked). */
    public volatile boolean chunkedDownload;
    /** The download sends half its bytes, then stalls for 2 s (past the client's read timeout). */
    public volatile boolean stallDownload;

    /** Registers the key that signs the requests of this app id. */
    public void registerApp(String appId, String appKey) {
        appKeys.put(appId, appKey);
        // the data-center keys of its two aliases ("game" + id, "awsdk" + id)
        dcKeys.put("game" + appId, MD5Util.md5Encode(appKey + "game" + appId).substring(0, 16));
        dcKeys.put("awsdk" + appId, MD5Util.md5Encode(appKey + "awsdk" + appId).substring(0, 16));
    }

    /** game_version offers this version to clients whose version_code is lower; 0 offers none. */
    public void setNewerVersion(int versionCode, String versionName, int updateType) {
        newerVersionName = versionName;
        newerUpdateType = updateType;
        newerVersionCode = versionCode;
    }

    /** Notices that notice/v3/info answers, built with {@link #notice}. */
    @SafeVarargs
    public final void setNotices(Map<String, Object>... list) {
        notices = Arrays.asList(list);
    }

    /** One notice entry; pic is the picture URL of IMAGE/ACT notices (see {@link #picUrl()}). */
    public static Map<String, Object> notice(String type, String freq, String title, String content, String pic) {
        return map("type", type, "freq", freq, "title", title, "content", content, "button_text", "",
                "pic", pic, "jump_link", "", "jump_menu", "");
    }

    /** Whether this token is still signed in (login gave it, no logout or deletion since). */
    public boolean signedIn(String token) {
        return tokens.containsKey(token);
    }

    /** URL of the placeholder picture served for picture notices. */
    public String picUrl() {
        return baseUrl() + "/" + PIC_PATH;
    }

    private void startHttp() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", this::handleHttp);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread: the dispatcher thread inherits it and does not hold the JVM.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            httpPort = server.getAddress().getPort();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handleHttp(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (path.startsWith("v19/")) {
                String name = path.substring(4);
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + name + "</h3><p>app_id="
                        + q.get("app_id") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(PIC_PATH)) {
                send(ex, 200, "image/png", png());
            } else if (path.startsWith("download/")) {
                download(ex, failingPaths.contains("download"));
            } else if (path.equals("api/v1/event") || path.equals("api/v3/event")) {
                boolean ok = !failingPaths.contains(path) && eventSignOk(ex.getRequestHeaders().getFirst("sign"), body);
                if (ok) {
                    (path.equals("api/v1/event") ? eventsV2 : eventsV3).add(body);
                }
                LockSupport.parkNanos(eventReplyMillis * 1_000_000);
                send(ex, ok ? 200 : failingPaths.contains(path) ? 500 : 403, "text/plain", new byte[0]);
            } else {
                Map<String, Object> reply = failingPaths.contains(path) ? reply(500, "服务器繁忙，请稍后重试", null)
                        : SIGNED_PATHS.contains(path) && !signOk(path, q) ? reply(400, "签名错误", null)
                        : api(path, q, body);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> api(String path, Map<String, String> q, String body) {
        switch (path) {
            case "App/v44/config":
                if ("true".equals(q.get("is_simulator"))) {
                    return reply(405, "检测到模拟器，禁止进入游戏", null);
                }
                return reply(200, "ok", config(q.get("app_id")));
            case "loginext/unified":
                return login(q.get("session_id"));
            case "game_version":
                int versionCode = Integer.parseInt(q.get("version_code"));
                if (newerVersionCode <= versionCode) {
                    return reply(200, "已是最新版本", null);
                }
                return reply(200, "ok", map("version_name", newerVersionName, "update_type", newerUpdateType,
                        "update_url", baseUrl() + "/download/game_" + newerVersionName + ".apk",
                        "update_info", "v" + newerVersionName + " 更新内容：修复已知问题。", "notice_mode", 0));
            case "CanPay/unifiedOrder":
                return Double.parseDouble(q.get("amount")) > 0 ? reply(200, "ok", null) : reply(400, "金额错误", null);
            case "Payext/unifiedOrder":
                String orderNo = "AW" + System.currentTimeMillis() + seq.incrementAndGet();
                orders.put(q.get("out_trade_no"), orderNo);
                return reply(200, "ok", map("ORDER_NO", orderNo, "ITEM_ID", q.get("item_id")));
            case "order/game":
                String order = orders.get(q.get("out_trade_no"));
                if (order == null) {
                    return reply(400, "订单不存在", null);
                }
                return reply(200, "ok", map("out_trade_no", q.get("out_trade_no"), "order_no", order, "status", 0));
        }
        // The rest answer by token.
        String token = q.get("token");
        String account = token == null ? null : tokens.get(token);
        if (account == null) {
            return reply(401, "登录已失效，请重新登录", null);
        }
        switch (path) {
            case "User/logout":
                tokens.remove(token);
                return reply(200, "ok", null);
            case "User/v23/delete":
                tokens.values().removeIf(account::equals);
                accounts.remove(account);
                return reply(200, "ok", null);
            case "my/info":
                return reply(200, "ok", map("account", account, "show_account", account, "is_adult", 1, "age", 20));
            case "online/check":
                return reply(200, "ok", map("is_online", 1));
            case "Vip/v2/entry":
                return reply(200, "ok", map("is_vip", 0, "entry_url", baseUrl() + "/v19/Vip?account=" + account));
            case "notice/v3/info":
                return reply(200, "ok", notices);
            case "user-center/api/v1/exec/cmd":
                Map<?, ?> json = gson.fromJson(body, Map.class);
                return reply(200, "ok", map("cmd", q.get("cmd"), "body", json == null ? null : json.get("body")));
            default:
                return reply(404, "unknown path: " + path, null);
        }
    }

    private Map<String, Object> config(String appId) {
        String appKey = appKeys.get(appId);
        String alias = "game" + appId;
        String awsdkAlias = "awsdk" + appId;
        String base = baseUrl() + "/";
        List<Map<String, Object>> links = new ArrayList<>();
        for (String name : new String[]{"Agreement", "Privacy", "Children"}) {
            links.add(map("key", name, "url", base + "v19/" + name + "?app_id=" + appId));
        }
        return map("is_privacy_modal", 1, "is_role_report", 1, "is_client_ad_report", 1, "is_no_network", 1,
                "is_crash_log", 1, "update_type", configUpdateType,
                "name_auth", map("name_auth_strategy", nameAuthStrategy),
                "switch_data", map("is_fast_login", 1, "is_show_login", 1, "is_bind_visitor", 1),
                "link", links,
                "dc", map("alias", alias, "key", XXTeaUtil.encryptToBase64String(dcKeys.get(alias), appKey),
                        "awsdk_alias", awsdkAlias, "awsdk_key", XXTeaUtil.encryptToBase64String(dcKeys.get(awsdkAlias), appKey),
                        "is_report_to_dc_v2", 1, "is_report_to_dc_v3", 1),
                "arder", map("no_network_time", 3),
                "domain", map("API_BASE_URL_PHP", base, "API_BASE_URL_GO", base, "PAY_URL", base,
                        "CHANNEL_REPORT", base, "EVENT_URL", baseUrl(), "EVENT_URL_V3", base + "api/v3/event"),
                "channel_ad", map("default", "reward_" + appId));
    }

    private Map<String, Object> login(String sessionId) {
        if (sessionId == null || sessionId.isEmpty()) {
            return reply(400, "session_id为空", null);
        }
        String account = "mi" + MD5Util.md5Encode(sessionId).substring(0, 10);
        boolean isNew = accounts.add(account);
        String token = MD5Util.md5Encode(account + ":" + System.nanoTime() + ":" + seq.incrementAndGet());
        tokens.put(token, account);
        return reply(200, "ok", map("account", account, "show_account", account, "token", token,
                "new_user", isNew ? 1 : 0, "is_cert", "1", "is_adult", 1, "age", 20));
    }

    /** md5 of the key-sorted "k=v&..." of every parameter but sign (and user_id, sent unsigned) + app key. */
    private boolean signOk(String path, Map<String, String> q) {
        String key = appKeys.get(String.valueOf(q.get("app_id")));
        if (key == null || q.get("sign") == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(q).entrySet()) {
            if (e.getKey().equals("sign") || (path.equals("game_version") && e.getKey().equals("user_id"))) {
                continue;
            }
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append("=").append(e.getValue());
        }
        return MD5Util.md5Encode(sb + key).equalsIgnoreCase(q.get("sign"));
    }

    /** The header is Base64 of "alias_time_" + MD5Util.md5Encode("alias_time_" + body + "_" + plain dc key). */
    private boolean eventSignOk(String header, String body) {
        if (header == null) {
            return false;
        }
        String text = new String(Base64.getDecoder().decode(header), StandardCharsets.UTF_8);
        if (text.length() < 34) {
            return false;
        }
        String prefix = text.substring(0, text.length() - 32);
        String alias = prefix.substring(0, Math.max(0, prefix.lastIndexOf('_', prefix.length() - 2)));
        String key = dcKeys.get(alias);
        return key != null && MD5Util.md5Encode(prefix + body + "_" + key).equalsIgnoreCase(text.substring(prefix.length()));
    }

    private void download(HttpExchange ex, boolean fail) throws IOException {
        byte[] file = updateFile;
        if (fail) {
            send(ex, 500, "text/plain", new byte[0]);
            return;
        }
        int from = 0;
        int to = file.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", 2);
            from = Integer.parseInt(parts[0]);
            if (!parts[1].isEmpty()) {
                to = Math.min(Integer.parseInt(parts[1]), to);
            }
            if (from > to) {
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        }
        byte[] part = Arrays.copyOfRange(file, from, to + 1);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(range == null ? 200 : 206, chunkedDownload ? 0 : part.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(part, 0, stallDownload ? part.length / 2 : part.length);
            if (stallDownload) {
                out.flush();
                Thread.sleep(2000);
            }
        } catch (IOException | InterruptedException ignored) {
            // the client may stop reading early (the downloader first reads only Content-Length)
        }
    }

    private byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 320; x++) {
                image.setRGB(x, y, 0x3060C0 + (y * 0x40 / 180 << 16));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        } catch (IOException ignored) {
            // the client may stop reading early (the downloader first reads only Content-Length)
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    // ===================== socket side =====================
    // Frames: cmd short, header int, msgId int, body length int, body (gzip when the header's last
    // byte is 0x12). Replies carry the request's cmd, header and msgId.

    private static final String SOCKET_ACK = "{\"code\":200,\"msg\":\"ok\"}";

    private final List<Socket> socketClients = new CopyOnWriteArrayList<>();
    private final List<SocketFrame> socketFrames = new CopyOnWriteArrayList<>();
    private final Map<String, String> socketUserData = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, String> socketGameConfig = Collections.synchronizedMap(new HashMap<>());

    /** A frame that reached the socket side, body uncompressed. */
    public static final class SocketFrame {
        public final int cmd;
        public final int msgId;
        public final String body;

        SocketFrame(int cmd, int msgId, String body) {
            this.cmd = cmd;
            this.msgId = msgId;
            this.body = body;
        }
    }

    /** Every frame received so far, oldest first. */
    public List<SocketFrame> socketFrames() {
        return new ArrayList<>(socketFrames);
    }

    /** Sends a server push (0xD3 props issued, 0xD4 account banned) to every connected client. */
    public void push(int cmd, String body) {
        for (Socket client : socketClients) {
            writeSocketFrame(client, cmd, 0x12, 0, body);
        }
    }

    /** Closes every client connection, as a server restart would. */
    public void dropSocketClients() {
        for (Socket client : socketClients) {
            socketClients.remove(client);
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void startSocket() {
        ServerSocket server;
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress("127.0.0.1", SOCKET_PORT));
        } catch (IOException e) {
            throw new IllegalStateException("socket port " + SOCKET_PORT + " unavailable", e);
        }
        startSocketThread(() -> {
            while (true) {
                Socket client;
                try {
                    client = server.accept();
                } catch (IOException e) {
                    return;
                }
                socketClients.add(client);
                startSocketThread(() -> serveSocketClient(client));
            }
        });
    }

    private static void startSocketThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "local-backend-socket");
        thread.setDaemon(true);
        thread.start();
    }

    private void serveSocketClient(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (true) {
                short cmd = in.readShort();
                int header = in.readInt();
                int msgId = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                if ((header & 0xFF) == 0x12 && body.length > 0) {
                    body = SocketUtils.unGZip(body);
                }
                String text = new String(body, StandardCharsets.UTF_8);
                socketFrames.add(new SocketFrame(cmd, msgId, text));
                String reply = socketReply(cmd, text);
                if (reply != null) {
                    writeSocketFrame(client, cmd, header, msgId, reply);
                }
            }
        } catch (IOException e) {
            socketClients.remove(client);
        }
    }

    /** The reply body for one request, or null when the command gets no reply. */
    private String socketReply(int cmd, String text) {
        // Bodies are SocketReportData JSON: token, data (itself JSON for 206/207), ext.
        JSONObject request = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
        String token = request.getString("token");
        String data = request.getString("data");
        switch (cmd) {
            case 100:
                return "";
            case 201:
            case 202:
            case 203:
            case 208:
                return SOCKET_ACK;
            case 204:
                socketUserData.put(token, data);
                return SOCKET_ACK;
            case 205:
                String userData = socketUserData.get(token);
                return userData == null ? "" : userData;
            case 206:
                JSONObject entry = JSON.parseObject(data);
                socketGameConfig.put(entry.getString("key"), entry.getString("value"));
                return SOCKET_ACK;
            case 207:
                String value = socketGameConfig.get(JSON.parseObject(data).getString("key"));
                return value == null ? "" : value;
            case 210:
                // data is the role id, ext the server id.
                String code = UUID.nameUUIDFromBytes((token + "|" + data + "|" + request.getString("ext"))
                        .getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8).toUpperCase();
                JSONObject prop = new JSONObject();
                prop.put("prop_code", code);
                return prop.toJSONString();
            default:
                return null;
        }
    }

    private static void writeSocketFrame(Socket client, int cmd, int header, int msgId, String body) {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        if ((header & 0xFF) == 0x12 && data.length > 0) {
            data = SocketUtils.toGZip(data);
        }
        byte[] frame = ByteBuffer.allocate(14 + data.length)
                .putShort((short) cmd).putInt(header).putInt(msgId).putInt(data.length).put(data).array();
        try {
            synchronized (client) {
                client.getOutputStream().write(frame);
            }
        } catch (IOException ignored) {
            // the client's reader sees the closed socket and removes it
        }
    }
}
