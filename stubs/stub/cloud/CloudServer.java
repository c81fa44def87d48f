/*
 * Stand-in for the printer-cloud server, which commands the printers and cannot be had. A plain
 * HTTP server on 127.0.0.1 (any free port) that keeps users, SMS codes, tokens, printers, rules,
 * pushes, banners, files and versions in memory and answers every endpoint of
 * app.network.api.CommandApi and QueryApi from that state and from what was sent. Replies are
 * {code, msg, data}; code 200 is success. Tests and the start seed it through the public methods.
 */
package stub.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudServer {

    /** The message every token-taking endpoint answers for a missing or unknown token. */
    public static final String MSG_TOKEN_INVALID = "身份信息失效";

    /** A cloud printer. Its serialNumber is also the code its QR label carries. */
    public static class Printer {
        public String id;
        public String serialNumber;
        public String deviceNumber;
        /** 1 online, 0 offline. */
        public int status;
        /** APK installer: 1 on, 0 off. */
        public int isOpen;
        public String olPassword;
        public String lat;
        public String lng;
        /** Id of the user it is bound to, or null. */
        public String ownerId;
    }

    /** A timed network-off rule of one printer. */
    public static class Rule {
        public String id;
        public String deviceId;
        public String userId;
        public String startTime;
        public String endTime;
        public String recoverStartTime;
        public String recoverEndTime;
        /** 1 once, 2 daily, 3 monthly (custom = days of month), 4 weekdays (custom = 1..7). */
        public int repeatType;
        public List<Integer> custom;
        /** 1 on, 2 off. */
        public int status;
    }

    /**
     * A network-password push to one printer. status 1 pending, 2 sent, 3 send failed;
     * notifyStatus 0 not yet saved, 1 saved by the printer. Each /device/getpushstatus poll lets
     * the printer act: an online printer takes a pending push (status 2), then saves it
     * (notifyStatus 1, its olPassword becomes the new one); an offline printer takes nothing and
     * the push fails (status 3) on the second poll.
     */
    public static class Push {
        public String id;
        public String deviceId;
        public String password;
        public int status = 1;
        public int notifyStatus = 0;
        public String info = "等待发送";
        public int polls;
    }

    static class User {
        String id;
        String phone;
        String password;
    }

    static class Banner {
        String id;
        String title;
        String url;
        String content;
    }

    static class StoredFile {
        byte[] bytes;
        boolean tokenRequired;
    }

    static class Version {
        String version;
        String title;
        String url;
    }

    /** A request's outcome: HTTP 200 with {code, msg, data}. */
    static class Reply {
        int code;
        String msg;
        JsonElement data;

        Reply(int code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private long nextId = 1;

    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Printer> printers = new LinkedHashMap<>();
    private final Map<String, Rule> rules = new LinkedHashMap<>();
    private final Map<String, Push> pushes = new HashMap<>();
    private final Map<String, Banner> banners = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, Version> versions = new HashMap<>();

    private HttpServer server;
    private ExecutorService executor;

    // ---------------------------------------------------------------- start, stop, seeding

    public synchronized void start() throws IOException {
        // Port 0 lets the system pick any free port, unlike the real cloud server, which sits at
        // one fixed address. The URL is therefore known only after start, and getBaseUrl has to be
        // read then.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;", no trailing slash. */
    public synchronized String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Adds a user. password is what the app sends, i.e. util.common.EncryptUtils.encrypt(plain).
     * Returns the user id.
     */
    public synchronized String addUser(String phone, String sentPassword) {
        return createUser(phone, sentPassword).id;
    }

    /** Signs the user in without the API, as a stored session would be. Returns a valid token. */
    public synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The session ends on the server; the token is then answered with "身份信息失效". */
    public synchronized void expireToken(String token) {
        tokens.remove(token);
    }

    /** The last SMS code sent to phone for type (1 register, 2 reset), as the phone shows it; null if none. */
    public synchronized String smsCode(String phone, int type) {
        return smsCodes.get(phone + "#" + type);
    }

    /**
     * Adds a printer (APK installer off, no password, no location). ownerUserId may be null for an
     * unbound printer. Set lat, lng, olPassword or isOpen on the returned object before the app
     * asks for it.
     */
    public synchronized Printer addPrinter(String serialNumber, String deviceNumber, boolean online,
                                           String ownerUserId) {
        Printer p = new Printer();
        p.id = newId();
        p.serialNumber = serialNumber;
        p.deviceNumber = deviceNumber;
        p.status = online ? 1 : 0;
        p.ownerId = ownerUserId;
        printers.put(p.id, p);
        return p;
    }

    public synchronized Printer getPrinter(String printerId) {
        return printers.get(printerId);
    }

    public synchronized void setOnline(String printerId, boolean online) {
        printers.get(printerId).status = online ? 1 : 0;
    }

    /** Adds a switched-on rule to a printer, owned by the printer's owner. Returns the rule id. */
    public synchronized String addRule(String printerId, String startTime, String recoverStartTime,
                                       int repeatType, List<Integer> custom) {
        Rule r = new Rule();
        r.id = newId();
        r.deviceId = printerId;
        r.userId = printers.get(printerId).ownerId;
        r.startTime = startTime;
        r.recoverStartTime = recoverStartTime;
        r.repeatType = repeatType;
        r.custom = custom == null ? new ArrayList<>() : new ArrayList<>(custom);
        r.status = 1;
        rules.put(r.id, r);
        return r.id;
    }

    /** The printer's rules in creation order. */
    public synchronized List<Rule> getRules(String printerId) {
        List<Rule> list = new ArrayList<>();
        for (Rule r : rules.values()) {
            if (r.deviceId.equals(printerId)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The printer's latest password push, or null. */
    public synchronized Push getPush(String printerId) {
        return pushes.get(printerId);
    }

    /**
     * Adds a banner. url is its image: absolute ("http...") or a path relative to base + "/file"
     * (e.g. "/img/a.png", served from putFile). html is the detail page. Returns the banner id.
     */
    public synchronized String addBanner(String title, String url, String html) {
        Banner b = new Banner();
        b.id = newId();
        b.title = title;
        b.url = url;
        b.content = html;
        banners.put(b.id, b);
        return b.id;
    }

    /**
     * Serves bytes at GET base + "/file" + path. With tokenRequired, the request must carry a
     * valid "token" header (HTTP 401 otherwise), as banner images do.
     */
    public synchronized void putFile(String path, byte[] bytes, boolean tokenRequired) {
        StoredFile f = new StoredFile();
        f.bytes = bytes;
        f.tokenRequired = tokenRequired;
        files.put(path, f);
    }

    /**
     * The newest version for /version/getmaxversion?type=&amp;targetType= (the app asks type 1,
     * targetType 2). Its APK is served, without token, at base + "/file/apk/&lt;version&gt;.apk".
     */
    public synchronized void setVersion(String type, String targetType, String version, String title,
                                        byte[] apk) {
        Version v = new Version();
        v.version = version;
        v.title = title;
        v.url = "/apk/" + version + ".apk";
        putFile(v.url, apk, false);
        versions.put(type + "/" + targetType, v);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/file/") && "GET".equals(method)) {
                serveFile(ex, path.substring("/file".length()));
                return;
            }
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String body = readBody(ex.getRequestBody());
            String token = ex.getRequestHeaders().getFirst("token");
            String platform = ex.getRequestHeaders().getFirst("platform");
            Reply reply;
            synchronized (this) {
                reply = route(method, path, query, body, token, platform);
            }
            if (reply == null) {
                sendJson(ex, 404, error(404, "接口不存在: " + method + " " + path));
            } else {
                sendJson(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            sendJson(ex, 500, error(500, "服务器错误: " + e));
        } finally {
            ex.close();
        }
    }

    private Reply route(String method, String path, Map<String, String> q, String body, String token,
                        String platform) {
        String key = method + " " + path;
        switch (key) {
            case "POST /user/sendsmscode": return sendSmsCode(json(body));
            case "POST /user/reg": return register(json(body));
            case "PUT /user/retrievePassword": return retrievePassword(json(body));
            case "POST /user/login": return login(platform, json(body));
            case "GET /version/getmaxversion": return maxVersion(q.get("type"), q.get("targetType"));
            default: break;
        }
        boolean known;
        switch (key) {
            case "GET /user/logout":
            case "GET /device/list":
            case "GET /device/info":
            case "POST /device/banding":
            case "PUT /device/unbanding":
            case "PUT /device/update":
            case "POST /device/toggleApkInstaller":
            case "PUT /device/updatepassword":
            case "GET /device/getpushstatus":
            case "GET /device/getdevicerulelist":
            case "POST /device/setrule":
            case "DELETE /device/deleterule":
            case "GET /banner/list":
            case "GET /banner/info":
                known = true;
                break;
            default:
                known = false;
        }
        if (!known) {
            return null;
        }
        User user = token == null ? null : usersById.get(tokens.get(token));
        if (user == null) {
            return error(401, MSG_TOKEN_INVALID);
        }
        switch (key) {
            case "GET /user/logout":
                tokens.remove(token);
                return ok(null);
            case "GET /device/list": return listDevices(user, q.get("userId"));
            case "GET /device/info": return deviceInfo(user, q.get("deviceId"));
            case "POST /device/banding": return bind(user, json(body));
            case "PUT /device/unbanding": return unbind(user, json(body));
            case "PUT /device/update": return rename(user, json(body));
            case "POST /device/toggleApkInstaller": return toggleApk(user, json(body));
            case "PUT /device/updatepassword": return updatePassword(user, json(body));
            case "GET /device/getpushstatus": return pushStatus(user, q.get("deviceId"));
            case "GET /device/getdevicerulelist": return ruleList(user, q.get("deviceId"));
            case "POST /device/setrule": return setRule(user, json(body));
            case "DELETE /device/deleterule": return deleteRules(user, json(body));
            case "GET /banner/list": return bannerList();
            default: return bannerInfo(q.get("bannerId"));
        }
    }

    // ---------------------------------------------------------------- users

    private Reply sendSmsCode(JsonObject b) {
        String phone = str(b, "phone");
        int type = num(b, "type");
        if (phone == null || !phone.matches("\\d{11}")) {
            return error(400, "手机号格式错误");
        }
        if (type == 1 && usersByPhone.containsKey(phone)) {
            return error(400, "该手机号已注册");
        }
        if (type == 2 && !usersByPhone.containsKey(phone)) {
            return error(400, "该手机号未注册");
        }
        if (type != 1 && type != 2) {
            return error(400, "短信类型错误");
        }
        // The code is only stored here for smsCode() to read back. No text message is sent, unlike
        // the real server, which delivers it to the phone.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "#" + type, code);
        return ok(null);
    }

    private Reply register(JsonObject b) {
        String phone = str(b, "phone");
        String password = str(b, "password");
        String code = str(b, "code");
        if (isEmpty(phone) || isEmpty(password) || isEmpty(code)) {
            return error(400, "手机号、密码和验证码不能为空");
        }
        if (!code.equals(smsCodes.get(phone + "#1"))) {
            return error(400, "验证码错误");
        }
        if (usersByPhone.containsKey(phone)) {
            return error(400, "该手机号已注册");
        }
        smsCodes.remove(phone + "#1");
        User u = createUser(phone, password);
        return ok(userJson(u, issueToken(u.id)));
    }

    private Reply retrievePassword(JsonObject b) {
        String phone = str(b, "phone");
        String password = str(b, "password");
        String code = str(b, "code");
        if (isEmpty(phone) || isEmpty(password) || isEmpty(code)) {
            return error(400, "手机号、密码和验证码不能为空");
        }
        if (!code.equals(smsCodes.get(phone + "#2"))) {
            return error(400, "验证码错误");
        }
        User u = usersByPhone.get(phone);
        if (u == null) {
            return error(400, "该手机号未注册");
        }
        smsCodes.remove(phone + "#2");
        u.password = password;
        return ok(userJson(u, null));
    }

    private Reply login(String platform, JsonObject b) {
        String phone = str(b, "phone");
        String password = str(b, "password");
        if (isEmpty(platform)) {
            return error(400, "缺少平台信息");
        }
        if (num(b, "type") != 1) {
            return error(400, "不支持的登录方式");
        }
        User u = phone == null ? null : usersByPhone.get(phone);
        if (u == null) {
            return error(400, "用户不存在");
        }
        if (!u.password.equals(password)) {
            return error(400, "密码错误");
        }
        return ok(userJson(u, issueToken(u.id)));
    }

    // ---------------------------------------------------------------- devices

    private Reply listDevices(User user, String userId) {
        if (!user.id.equals(userId)) {
            return error(403, "无权查看该用户的设备");
        }
        JsonArray list = new JsonArray();
        for (Printer p : printers.values()) {
            if (user.id.equals(p.ownerId)) {
                list.add(printerJson(p));
            }
        }
        return ok(list);
    }

    private Reply deviceInfo(User user, String deviceId) {
        Printer p = findPrinter(deviceId);
        if (p == null) {
            return error(404, "设备不存在");
        }
        if (p.ownerId != null && !p.ownerId.equals(user.id)) {
            return error(403, "设备已被其他用户绑定");
        }
        return ok(printerJson(p));
    }

    private Reply bind(User user, JsonObject b) {
        if (!user.id.equals(str(b, "userId"))) {
            return error(403, "用户信息不符");
        }
        Printer p = findPrinter(str(b, "deviceId"));
        if (p == null) {
            return error(404, "设备不存在");
        }
        if (p.ownerId != null && !p.ownerId.equals(user.id)) {
            return error(403, "设备已被其他用户绑定");
        }
        p.ownerId = user.id;
        return ok(new JsonPrimitive(p.id));
    }

    private Reply unbind(User user, JsonObject b) {
        if (!user.id.equals(str(b, "userId"))) {
            return error(403, "用户信息不符");
        }
        Printer p = findPrinter(str(b, "deviceId"));
        Reply denied = checkOwner(user, p);
        if (denied != null) {
            return denied;
        }
        // The binding's rules and pending push go with it.
        p.ownerId = null;
        rules.values().removeIf(r -> r.deviceId.equals(p.id));
        pushes.remove(p.id);
        return ok(new JsonPrimitive(p.id));
    }

    /** Rename: the owner, or anyone holding an unbound printer's code before joining it. */
    private Reply rename(User user, JsonObject b) {
        Printer p = findPrinter(str(b, "deviceId"));
        if (p == null) {
            return error(404, "设备不存在");
        }
        if (p.ownerId != null && !p.ownerId.equals(user.id)) {
            return error(403, "无权操作该设备");
        }
        String name = str(b, "deviceNumber");
        if (isEmpty(name) || name.trim().isEmpty()) {
            return error(400, "名称不能为空");
        }
        p.deviceNumber = name;
        return ok(null);
    }

    /** The printer must be online to take the switch; otherwise it is refused. */
    private Reply toggleApk(User user, JsonObject b) {
        Printer p = findPrinter(str(b, "id"));
        Reply denied = checkOwner(user, p);
        if (denied != null) {
            return denied;
        }
        int isOpen = num(b, "isOpen");
        if (isOpen != 0 && isOpen != 1) {
            return error(400, "参数错误");
        }
        if (p.status != 1) {
            return error(500, "设备离线，设置失败");
        }
        p.isOpen = isOpen;
        return ok(null);
    }

    private Reply updatePassword(User user, JsonObject b) {
        if (!user.id.equals(str(b, "userId"))) {
            return error(403, "用户信息不符");
        }
        Printer p = findPrinter(str(b, "deviceId"));
        Reply denied = checkOwner(user, p);
        if (denied != null) {
            return denied;
        }
        String password = str(b, "olPassword");
        if (password == null || !password.matches("\\d{4}")) {
            return error(400, "密码必须为4位数字");
        }
        Push push = new Push();
        push.id = newId();
        push.deviceId = p.id;
        push.password = password;
        pushes.put(p.id, push);
        return ok(new JsonPrimitive(push.id));
    }

    private Reply pushStatus(User user, String deviceId) {
        Printer p = findPrinter(deviceId);
        Reply denied = checkOwner(user, p);
        if (denied != null) {
            return denied;
        }
        Push push = pushes.get(p.id);
        if (push == null) {
            return error(404, "没有推送记录");
        }
        // The stand-in printer acts once per poll.
        push.polls++;
        if (push.status == 1) {
            if (p.status == 1) {
                push.status = 2;
                push.info = "已发送到打印机";
            } else if (push.polls >= 2) {
                push.status = 3;
                push.info = "打印机离线，发送失败";
            }
        } else if (push.status == 2 && push.notifyStatus == 0 && p.status == 1) {
            push.notifyStatus = 1;
            push.info = "打印机已保存";
            p.olPassword = push.password;
        }
        JsonObject o = gson.toJsonTree(push).getAsJsonObject();
        o.remove("password");
        o.remove("polls");
        return ok(o);
    }

    // ---------------------------------------------------------------- rules

    private Reply ruleList(User user, String deviceId) {
        Printer p = findPrinter(deviceId);
        Reply denied = checkOwner(user, p);
        if (denied != null) {
            return denied;
        }
        JsonArray list = new JsonArray();
        for (Rule r : getRules(p.id)) {
            list.add(ruleJson(r));
        }
        JsonObject o = new JsonObject();
        o.addProperty("isOpen", p.isOpen);
        o.add("stopNetWorkRuleList", list);
        return ok(o);
    }

    /** Creates a rule, or updates the one named by id (or ruleId). */
    private Reply setRule(User user, JsonObject b) {
        String id = str(b, "id");
        if (isEmpty(id)) {
            id = str(b, "ruleId");
        }
        Rule existing = isEmpty(id) ? null : rules.get(id);
        if (!isEmpty(id) && existing == null) {
            return error(404, "规则不存在");
        }
        String deviceId = str(b, "deviceId");
        if (isEmpty(deviceId) && existing != null) {
            deviceId = existing.deviceId;
        }
        Printer p = findPrinter(deviceId);
        Reply denied = checkOwner(user, p);
        if (denied != null) {
            return denied;
        }
        if (existing != null && !existing.deviceId.equals(p.id)) {
            return error(404, "规则不存在");
        }
        String start = str(b, "startTime");
        String recover = str(b, "recoverStartTime");
        if (start == null || recover == null || !start.matches("\\d{2}:\\d{2}")
                || !recover.matches("\\d{2}:\\d{2}")) {
            return error(400, "时间格式错误");
        }
        if (recover.compareTo(start) <= 0) {
            return error(400, "恢复时间要大于断网时间");
        }
        int repeatType = num(b, "repeatType");
        if (repeatType < 1 || repeatType > 4) {
            return error(400, "请选择重复方式");
        }
        List<Integer> custom = new ArrayList<>();
        JsonElement c = b.get("custom");
        if (c != null && c.isJsonArray()) {
            for (JsonElement e : c.getAsJsonArray()) {
                custom.add(e.getAsInt());
            }
        }
        if ((repeatType == 3 || repeatType == 4) && custom.isEmpty()) {
            return error(400, "请选择重复日期");
        }
        int status = num(b, "status");
        if (status != 1 && status != 2) {
            return error(400, "规则状态错误");
        }
        Rule r = existing;
        if (r == null) {
            r = new Rule();
            r.id = newId();
            r.deviceId = p.id;
            rules.put(r.id, r);
        }
        r.userId = user.id;
        r.startTime = start;
        r.recoverStartTime = recover;
        r.endTime = str(b, "endTime");
        r.recoverEndTime = str(b, "recoverEndTime");
        r.repeatType = repeatType;
        r.custom = custom;
        r.status = status;
        return ok(new JsonPrimitive(r.id));
    }

    private Reply deleteRules(User user, JsonObject b) {
        Printer p = findPrinter(str(b, "deviceId"));
        Reply denied = checkOwner(user, p);
        if (denied != null) {
            return denied;
        }
        List<String> ids = new ArrayList<>();
        JsonElement list = b.get("idList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        }
        if (ids.isEmpty()) {
            return error(400, "请选择要删除的规则");
        }
        for (String id : ids) {
            Rule r = rules.get(id);
            if (r == null || !r.deviceId.equals(p.id)) {
                return error(404, "规则不存在");
            }
        }
        for (String id : ids) {
            rules.remove(id);
        }
        return ok(new JsonPrimitive(String.valueOf(ids.size())));
    }

    // ---------------------------------------------------------------- banners, files, version

    private Reply bannerList() {
        JsonArray list = new JsonArray();
        for (Banner banner : banners.values()) {
            JsonObject o = gson.toJsonTree(banner).getAsJsonObject();
            o.remove("content");
            list.add(o);
        }
        return ok(list);
    }

    private Reply bannerInfo(String bannerId) {
        Banner banner = bannerId == null ? null : banners.get(bannerId);
        if (banner == null) {
            return error(404, "内容不存在");
        }
        return ok(gson.toJsonTree(banner));
    }

    private Reply maxVersion(String type, String targetType) {
        if (isEmpty(type) || isEmpty(targetType)) {
            return error(400, "参数错误");
        }
        Version v = versions.get(type + "/" + targetType);
        if (v == null) {
            return ok(null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("version", v.version);
        o.addProperty("title", v.title);
        o.addProperty("url", v.url);
        return ok(o);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        StoredFile f;
        boolean allowed;
        synchronized (this) {
            f = files.get(path);
            String token = ex.getRequestHeaders().getFirst("token");
            allowed = f != null && (!f.tokenRequired || (token != null && tokens.containsKey(token)));
        }
        if (f == null) {
            ex.sendResponseHeaders(404, -1);
        } else if (!allowed) {
            ex.sendResponseHeaders(401, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", contentType(path));
            ex.sendResponseHeaders(200, f.bytes.length == 0 ? -1 : f.bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(f.bytes);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private User createUser(String phone, String password) {
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.password = password;
        usersByPhone.put(phone, u);
        usersById.put(u.id, u);
        return u;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    /** By printer id, else by serial number (the code on its QR label). */
    private Printer findPrinter(String deviceId) {
        if (deviceId == null) {
            return null;
        }
        Printer p = printers.get(deviceId);
        if (p != null) {
            return p;
        }
        for (Printer each : printers.values()) {
            if (deviceId.equals(each.serialNumber)) {
                return each;
            }
        }
        return null;
    }

    private Reply checkOwner(User user, Printer p) {
        if (p == null) {
            return error(404, "设备不存在");
        }
        if (!user.id.equals(p.ownerId)) {
            return error(403, "无权操作该设备");
        }
        return null;
    }

    private JsonObject userJson(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("phone", u.phone);
        if (token != null) {
            o.addProperty("token", token);
        }
        return o;
    }

    private JsonElement printerJson(Printer p) {
        JsonObject o = gson.toJsonTree(p).getAsJsonObject();
        o.remove("ownerId");
        return o;
    }

    private JsonElement ruleJson(Rule r) {
        JsonObject o = gson.toJsonTree(r).getAsJsonObject();
        o.addProperty("ruleId", r.id);
        return o;
    }

    private static Reply ok(JsonElement data) {
        return new Reply(200, "成功", data);
    }

    private static Reply error(int code, String msg) {
        return new Reply(code, msg, null);
    }

    private JsonObject json(String body) {
        if (isEmpty(body)) {
            return new JsonObject();
        }
        JsonElement e = gson.fromJson(body, JsonElement.class);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ignored) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void sendJson(HttpExchange ex, int httpStatus, Reply reply) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", reply.code);
        o.addProperty("msg", reply.msg);
        o.add("data", reply.data);
        byte[] bytes = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }
}
