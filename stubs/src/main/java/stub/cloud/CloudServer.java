// Stand-in for the app's own cloud (the Retrofit ApiServer of com.ps.app.lib.model): a small HTTP server on
// 127.0.0.1 serving the endpoints the app calls, from in-memory state seeded from /stub-seed.json (the account
// and the products, tag -> pids). Accounts, captchas, sessions, profile and push bindings change with what is
// sent; nothing is a fixed answer. Every answer is {"code", "msg", "data"}; code 0 is success.
package stub.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CloudServer {
    public static final int OK = 0;
    public static final int ERR_PARAM = 1001;
    public static final int ERR_ACCOUNT_EXISTS = 1002;
    public static final int ERR_NO_ACCOUNT = 1003;
    public static final int ERR_PASSWORD = 1004;
    public static final int ERR_CAPTCHA = 1005;
    public static final int ERR_TOKEN = 401;

    /** An account of the cloud. */
    public static final class User {
        public String username, password, uid, nickname, avatar, countryCode, platformPassword;
        public byte[] avatarBytes;
        public final List<Map<String, String>> notifyBindings = new ArrayList<>();
        /** Voice assistant links: platform ("Alexa", "Google") -> time linked. */
        public final Map<String, String> voiceLinks = new LinkedHashMap<>();
    }

    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> captchas = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final List<JsonObject> deviceActive = new ArrayList<>();
    /** Pairing logs the app uploaded (api/v1/app/notify/setnetlog). */
    public final List<JsonObject> netLogs = new ArrayList<>();
    /** Hand cleaner clean reports, per device UUID (each report's running total of minutes). */
    public final Map<String, List<Integer>> cleanReports = new LinkedHashMap<>();
    /** Shared clean records: share id -> the uploaded image's address. */
    public final Map<String, String> shares = new LinkedHashMap<>();
    private final Map<String, byte[]> shareImages = new LinkedHashMap<>();
    /** Fault reports the app uploaded (api/v1/app/error/upload). */
    public final List<JsonObject> errorReports = new ArrayList<>();
    /** A device's fault log, per device UUID (what the device reported, newest first). */
    public final Map<String, List<Map<String, Object>>> trigLogs = new LinkedHashMap<>();
    /** Device ratings, per "uid/deviceId": what the user last saved. */
    public final Map<String, JsonObject> evaluations = new LinkedHashMap<>();
    private int nextUid = 200001;
    /** Fryer recipes each user marked as favourite (api/v1/cookbook/favorite): uid -> recipe ids. */
    public final Map<String, java.util.Set<Integer>> cookbookFavorites = new LinkedHashMap<>();
    /** Recipes each user wrote (api/v1/cookbook/mine/*): uid -> recipes. */
    public final Map<String, List<JsonObject>> cookbookMine = new LinkedHashMap<>();
    private int nextCookbookId = 1001;
    /** Copies of lock passwords the app saved (api/v1/device/password/*): device id -> passwordId, sn, password. */
    public final Map<String, List<JsonObject>> lockPasswords = new LinkedHashMap<>();
    /** Shared lock keys and guard access: share id -> what was shared, with the sharing user's uid. */
    public final Map<String, JsonObject> lockShares = new LinkedHashMap<>();
    /** Clean records' maps the app saved (api/v1/device/history-map/*): device id -> saved maps, newest first. */
    public final Map<String, List<JsonObject>> historyMaps = new LinkedHashMap<>();
    private long nextHistoryMapId = 1;
    /** The app release the cloud offers (api/v1/app/version): the seed's "app", else version 1. */
    public final JsonObject appRelease;

    private CloudServer(int port) throws IOException {
        try (InputStream in = CloudServer.class.getResourceAsStream("/stub-seed.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject a = seed.getAsJsonObject("account");
        User u = new User();
        u.username = a.get("email").getAsString();
        u.password = a.get("password").getAsString();
        u.platformPassword = u.password;
        u.uid = a.get("uid").getAsString();
        u.nickname = str(a, "nickname");
        u.countryCode = str(a, "countryCode");
        users.put(u.username.toLowerCase(), u);
        appRelease = seed.has("app") ? seed.getAsJsonObject("app")
                : GSON.toJsonTree(Map.of("upgradeType", 0, "latestVersion", 1, "latestVersionName", "1.0")).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0: a free one). */
    public static CloudServer start(int port) throws IOException {
        return new CloudServer(port);
    }

    public static void main(String[] args) throws IOException {
        CloudServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("cloud stand-in at " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The account with that name, or null. */
    public synchronized User user(String username) {
        return username == null ? null : users.get(username.toLowerCase());
    }

    /** The last captcha sent to that name (what the user would read in the mail), or null. */
    public synchronized String captcha(String username) {
        for (String type : new String[]{"1", "2", "3"}) {
            String c = captchas.get(key(username, type));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            if (path.startsWith("/files/realtime-map/")) {
                serveRealtimeMap(ex, path.substring("/files/realtime-map/".length()));
                return;
            }
            if (path.startsWith("/files/avatar/")) {
                serveAvatar(ex, path.substring("/files/avatar/".length()));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                answer = route(ex, path, uri.getQuery(), body);
            }
        } catch (RuntimeException e) {
            answer = fail(ERR_PARAM, "Bad request");
        }
        byte[] out = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject route(HttpExchange ex, String path, String query, byte[] body) {
        JsonObject p = body.length > 0 && body[0] == '{' && path.startsWith("/api/") && !path.endsWith("/avatar")
                ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        switch (path) {
            case "/api/v1/user/captcha":
                return sendCaptcha(str(p, "username"), str(p, "type"));
            case "/api/v1/user/captcha/verify":
                return checkCaptcha(str(p, "username"), str(p, "type"), str(p, "captcha")) ? ok(null) : fail(ERR_CAPTCHA, "Wrong verification code");
            case "/api/v1/user/register":
                return register(p);
            case "/api/v1/user/login":
                return login(str(p, "username"), str(p, "password"));
            case "/api/v1/user/reset":
                return reset(p);
            case "/api/v1/app/version":
                return ok(appRelease);
            case "/api/v1/app/profile":
                return ok(GSON.toJsonTree(Map.of("content", agreement(query))));
            case "/api/v1/app/about":
                return ok(GSON.toJsonTree(Map.of("content", "Robot home app")));
            case "/api/v1/product/all":
                return ok(catalogue());
            case "/api/v1/bind/config":
            case "/api/v2/bind/config":
            case "/api/v3/bind/config":
                return bindConfig(path, param(query, "product"));
            case "/api/v1/device/realtime-map": {
                // a laser vacuum's live map: one file, the map (map_type 0) that the device last uploaded
                String devId = param(query, "deviceId");
                JsonArray files = new JsonArray();
                if (com.calverex.smart.optimus.sdk.StandInLdsMap.map20002(devId) != null) {
                    files.add(GSON.toJsonTree(Map.of("map_type", 0, "map_url", url() + "files/realtime-map/" + devId)));
                }
                return ok(files);
            }
            default:
        }
        switch (path) {
            case "/api/app/fqaConfig/page":
                JsonArray fqa = new JsonArray();
                for (JsonElement f : seed.getAsJsonArray("fqa")) {
                    fqa.add(fqaEntry(f.getAsJsonObject()));
                }
                return ok(fqa);
            case "/api/app/fqaConfig/getDetailByKey":
                String fqaKey = query == null ? "" : query.replaceAll(".*key=([^&]*).*", "$1");
                for (JsonElement f : seed.getAsJsonArray("fqa")) {
                    if (str(f.getAsJsonObject(), "key").equals(fqaKey)) {
                        return ok(fqaEntry(f.getAsJsonObject()));
                    }
                }
                return fail(ERR_PARAM, "No such entry");
            default:
        }
        User u = sessionUser(ex);
        if (u == null) {
            return path.startsWith("/api/") ? fail(ERR_TOKEN, "Please log in again") : null;
        }
        switch (path) {
            case "/api/v1/user/info":
                return ok(userInfo(u));
            case "/api/v1/user/profile":
                u.nickname = str(p, "nickname");
                return ok(null);
            case "/api/v1/user/avatar":
                u.avatarBytes = filePart(ex, body);
                u.avatar = url() + "files/avatar/" + u.uid + "?v=" + System.nanoTime();
                return okText(u.avatar);
            case "/api/v1/user/destroy":
                users.remove(u.username.toLowerCase());
                sessions.values().removeIf(name -> name.equalsIgnoreCase(u.username));
                return ok(null);
            case "/api/v1/app/marquee/list":
                JsonArray list = new JsonArray();
                if (seed.has("marquee")) {
                    for (JsonElement m : seed.getAsJsonArray("marquee")) {
                        list.add(GSON.toJsonTree(Map.of("message", m.getAsString())));
                    }
                }
                return ok(list);
            case "/api/v1/app/notify/bind":
                u.notifyBindings.removeIf(b -> b.get("tuyaDeviceId").equals(str(p, "tuyaDeviceId")));
                u.notifyBindings.add(Map.of("tuyaDeviceId", str(p, "tuyaDeviceId"), "tuyaHomeId", str(p, "tuyaHomeId"), "productId", str(p, "productId")));
                return ok(null);
            case "/api/v1/app/notify/unbind":
                u.notifyBindings.removeIf(b -> b.get("tuyaDeviceId").equals(str(p, "tuyaDeviceId")));
                return ok(null);
            case "/api/v1/stat/device/active":
                deviceActive.add(p);
                return ok(null);
            case "/api/v1/app/notify/setnetlog":
                netLogs.add(p);
                return ok(null);
            case "/api/v1/alexa/enablement":
            case "/api/v1/alexa/disable":
            case "/api/v1/google/enablement":
            case "/api/v1/google/unlink":
                return voiceStatus(u, path);
            case "/api/v1/alexa/linking":
                JsonObject alexa = new JsonObject();
                alexa.addProperty("alexaAppUrl", url() + "alexa/app?uid=" + u.uid);
                alexa.addProperty("lwaFallbackUrl", url() + "alexa/web?uid=" + u.uid);
                return ok(alexa);
            case "/api/v1/alexa/authorization":
                u.voiceLinks.put("Alexa", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                return ok(null);
            case "/api/v1/google/linking":
                return ok(GSON.toJsonTree(Map.of("homeAppUrl", url() + "google/home?uid=" + u.uid)));
            case "/api/v1/google/authorize":
                u.voiceLinks.put("Google", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                return ok(GSON.toJsonTree(Map.of("code", UUID.randomUUID().toString().replace("-", ""))));
            case "/api/v1/clean/stats/report":
                cleanReports.computeIfAbsent(str(p, "tuyaDeviceUUID"), k -> new ArrayList<>()).add(p.get("duration").getAsInt());
                return ok(null);
            case "/api/v1/clean/stats/view":
                return ok(cleanRank(query == null ? "" : query.replaceAll(".*tuyaDeviceUUID=([^&]*).*", "$1")));
            case "/api/v1/accessory/getSaleLink": {
                // where the product's accessories asked for are sold (its seed "accessories": tag -> shop page)
                JsonArray links = new JsonArray();
                String id = param(query, "productId");
                JsonArray seeded = seed.getAsJsonArray("products");
                JsonObject shop = id.matches("\\d+") && Integer.parseInt(id) >= 1 && Integer.parseInt(id) <= seeded.size()
                        ? seeded.get(Integer.parseInt(id) - 1).getAsJsonObject().getAsJsonObject("accessories") : null;
                for (String pair : query == null || shop == null ? new String[0] : query.split("&")) {
                    String tag = pair.startsWith("accessoryTagList=") ? pair.substring(17) : "";
                    if (shop.has(tag)) links.add(GSON.toJsonTree(Map.of("tag", tag, "link", str(shop, tag))));
                }
                return ok(links);
            }
            case "/api/v1/clean/share/upload":
                String image = UUID.randomUUID().toString().replace("-", "");
                shareImages.put(image, filePart(ex, body));
                return ok(GSON.toJsonTree(Map.of("url", url() + "files/share/" + image)));
            case "/api/v1/clean/share/create":
                String share = UUID.randomUUID().toString().replace("-", "");
                shares.put(share, str(p, "imageUrl"));
                return ok(GSON.toJsonTree(Map.of("shareUrl", url() + "share/" + share)));
            case "/api/v1/user/token":
                String fresh = UUID.randomUUID().toString().replace("-", "");
                sessions.values().removeIf(name -> name.equalsIgnoreCase(u.username));
                sessions.put(fresh, u.username);
                return ok(GSON.toJsonTree(Map.of("token", fresh, "expireTime", System.currentTimeMillis() + 7200000L)));
            case "/api/v1/app/error/upload":
                JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray().forEach(e -> errorReports.add(e.getAsJsonObject()));
                return ok(null);
            case "/api/v2/fqa/config":
                return ok(GSON.toJsonTree(Map.of("exit", productFqa(query).size() > 0)));
            case "/api/v2/fqa/list":
            case "/api/v2/fqa/detail":
                String fqaId = param(query, "id");
                JsonArray entries = new JsonArray();
                for (JsonElement f : productFqa(query)) {
                    JsonObject e = f.getAsJsonObject();
                    if (path.endsWith("/list") || str(e, "key").equals(fqaId)) {
                        JsonObject v2 = new JsonObject();
                        v2.addProperty("id", str(e, "key"));
                        v2.add("nameI18ns", GSON.toJsonTree(List.of(Map.of("language", "en", "content", str(e, "name")))));
                        v2.add("contentI18ns", GSON.toJsonTree(List.of(Map.of("language", "en", "content", str(e, "content")))));
                        entries.add(v2);
                    }
                }
                JsonObject found = ok(entries);
                found.addProperty("total", entries.size());
                return found;
            case "/api/v2/trig/log":
                List<Map<String, Object>> logs = trigLogs.getOrDefault(str(p, "uuid"), new ArrayList<>());
                int size = p.get("size").getAsInt(), from = Math.min(logs.size(), (p.get("page").getAsInt() - 1) * size);
                JsonObject page = ok(GSON.toJsonTree(logs.subList(from, Math.min(logs.size(), from + size))));
                page.addProperty("total", logs.size());
                return page;
            case "/api/v2/trig/clean":
                trigLogs.remove(param(query, "uuid"));
                return ok(null);
            case "/api/v2/trig/notread":
                return ok(GSON.toJsonTree(Map.of("notReadNum", trigLogs.getOrDefault(param(query, "uuid"), new ArrayList<>()).size())));
            case "/api/v2/evaluation/status":
                return ok(GSON.toJsonTree(true));
            case "/api/v2/evaluation/detail":
                return ok(evaluations.get(u.uid + "/" + param(query, "deviceId")));
            case "/api/v2/evaluation/save":
                evaluations.put(u.uid + "/" + str(p, "deviceId"), p);
                return ok(null);
            case "/api/v1/cookbook/category":
                return ok(seed.getAsJsonObject("cookbook").get("categories"));
            case "/api/v1/cookbook/page":
                return ok(cookbookPage(u, param(query, "categoryId"), Integer.parseInt(param(query, "page")), Integer.parseInt(param(query, "size"))));
            case "/api/v1/cookbook/favorite/page":
                return ok(cookbookPage(u, null, Integer.parseInt(param(query, "page")), Integer.parseInt(param(query, "size"))));
            case "/api/v1/cookbook/mine/page":
                JsonArray mine = new JsonArray();
                cookbookMine.getOrDefault(u.uid, List.of()).forEach(mine::add);
                return ok(page(mine, Integer.parseInt(param(query, "page")), Integer.parseInt(param(query, "size"))));
            case "/api/v1/cookbook/mine/create":
                if (str(p, "name").isEmpty()) {
                    return fail(ERR_PARAM, "Enter a name");
                }
                JsonObject book = p.deepCopy();
                book.addProperty("id", nextCookbookId++);
                cookbookMine.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(book);
                return ok(null);
            case "/api/v1/cookbook/mine/delete":
                cookbookMine.getOrDefault(u.uid, new ArrayList<>()).removeIf(b -> b.get("id").getAsInt() == p.get("bookId").getAsInt());
                return ok(null);
            case "/api/v1/cookbook/favorite":
                java.util.Set<Integer> favorites = cookbookFavorites.computeIfAbsent(u.uid, k -> new java.util.LinkedHashSet<>());
                if (p.get("favorite").getAsBoolean()) {
                    favorites.add(p.get("bookId").getAsInt());
                } else {
                    favorites.remove(p.get("bookId").getAsInt());
                }
                return ok(null);
            case "/api/v1/lock/share/temp-key":
            case "/api/v1/lock/share/guard":
                // a lock's temporary key or guard access the user shares, kept under the link handed on
                String lockShare = UUID.randomUUID().toString().replace("-", "");
                JsonObject sharedLock = p.deepCopy();
                sharedLock.addProperty("uid", u.uid);
                lockShares.put(lockShare, sharedLock);
                return ok(GSON.toJsonTree(Map.of("shareLink", url() + "lock/share/" + lockShare)));
            case "/api/v1/device/password/save":
                List<JsonObject> copies = lockPasswords.computeIfAbsent(str(p, "deviceId"), k -> new ArrayList<>());
                copies.removeIf(c -> str(c, "passwordId").equals(str(p, "passwordId")));
                JsonObject copy = new JsonObject();
                copy.add("passwordId", p.get("passwordId"));
                copy.add("sn", p.get("sn"));
                copy.add("password", p.get("password"));
                copies.add(copy);
                return ok(null);
            case "/api/v1/device/password":
                JsonArray saved = new JsonArray();
                lockPasswords.getOrDefault(param(query, "deviceId"), List.of()).forEach(saved::add);
                return ok(saved);
            case "/api/v1/device/history-map/save":
                JsonObject kept = new JsonObject();
                kept.addProperty("id", nextHistoryMapId++);
                kept.addProperty("uid", u.uid);
                kept.add("deviceId", p.get("deviceId"));
                kept.add("mapName", p.get("mapName"));
                kept.addProperty("useCount", 0);
                kept.addProperty("createTime", System.currentTimeMillis());
                kept.add("mapFileId", p.get("mapFileId"));
                kept.add("mapFiles", p.get("mapFiles"));
                historyMaps.computeIfAbsent(str(p, "deviceId"), k -> new ArrayList<>()).add(0, kept);
                return ok(kept);
            case "/api/v1/device/history-map":
                JsonArray maps = new JsonArray();
                historyMaps.getOrDefault(param(query, "deviceId"), List.of()).forEach(maps::add);
                return ok(maps);
            case "/api/v1/device/history-map/remove":
                List<String> ids = new ArrayList<>();
                p.getAsJsonArray("ids").forEach(id -> ids.add(id.getAsString()));
                historyMaps.values().forEach(all -> all.removeIf(m -> ids.contains(str(m, "id"))));
                return ok(null);
            case "/api/v1/device/history-map/count":
            case "/api/v1/device/history-map/rename":
                for (List<JsonObject> all : historyMaps.values()) {
                    for (JsonObject m : all) {
                        if (!str(m, "id").equals(str(p, "id"))) continue;
                        if (path.endsWith("/count")) m.addProperty("useCount", m.get("useCount").getAsInt() + 1);
                        else m.add("mapName", p.get("mapName"));
                    }
                }
                return ok(null);
            case "/api/v1/user/links":
                JsonArray links = new JsonArray();
                u.voiceLinks.forEach((platform, time) -> links.add(GSON.toJsonTree(Map.of("platformName", platform, "status", "LINKED", "authorizationTime", time))));
                return ok(links);
            default:
                return null;
        }
    }

    /** One page of the seed's recipes of a category (null: the user's favourites), each with the user's favourite mark. */
    private JsonObject cookbookPage(User u, String categoryId, int page, int size) {
        java.util.Set<Integer> favorites = cookbookFavorites.getOrDefault(u.uid, java.util.Set.of());
        JsonArray all = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("cookbook").getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject().deepCopy();
            boolean favorite = favorites.contains(book.get("id").getAsInt());
            if (categoryId == null ? favorite : categoryId.equals(book.get("categoryId").getAsString())) {
                book.addProperty("favorite", favorite);
                all.add(book);
            }
        }
        return page(all, page, size);
    }

    /** One page of a list: its records and the total. */
    private static JsonObject page(JsonArray all, int page, int size) {
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            records.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("records", records);
        return o;
    }

    private JsonObject sendCaptcha(String username, String type) {
        if (username.isEmpty()) {
            return fail(ERR_PARAM, "Enter your account");
        }
        boolean exists = user(username) != null;
        if ("1".equals(type) && exists) {
            return fail(ERR_ACCOUNT_EXISTS, "This account is already registered");
        }
        if (!"1".equals(type) && !exists) {
            return fail(ERR_NO_ACCOUNT, "This account is not registered");
        }
        captchas.put(key(username, type), String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    private boolean checkCaptcha(String username, String type, String captcha) {
        return !captcha.isEmpty() && captcha.equals(captchas.get(key(username, type)));
    }

    private JsonObject register(JsonObject p) {
        String username = str(p, "username");
        String password = str(p, "password");
        if (!checkCaptcha(username, "1", str(p, "captcha"))) {
            return fail(ERR_CAPTCHA, "Wrong verification code");
        }
        if (user(username) != null) {
            return fail(ERR_ACCOUNT_EXISTS, "This account is already registered");
        }
        if (password.length() < 6) {
            return fail(ERR_PARAM, "The password needs at least 6 characters");
        }
        captchas.remove(key(username, "1"));
        User u = new User();
        u.username = username;
        u.password = password;
        u.uid = "u" + nextUid++;
        u.platformPassword = UUID.randomUUID().toString();
        u.countryCode = str(p, "countryCode");
        users.put(username.toLowerCase(), u);
        return ok(null);
    }

    private JsonObject login(String username, String password) {
        User u = user(username);
        if (username.isEmpty() || password.isEmpty()) {
            return fail(ERR_PARAM, "Enter your account and password");
        }
        if (u == null) {
            return fail(ERR_NO_ACCOUNT, "This account is not registered");
        }
        if (!u.password.equals(password)) {
            return fail(ERR_PASSWORD, "Wrong account or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.username);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("expireTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        data.addProperty("uid", u.uid);
        data.addProperty("tuyaPassword", u.platformPassword);
        return ok(data);
    }

    private JsonObject reset(JsonObject p) {
        String username = str(p, "username");
        User u = user(username);
        String type = captchas.containsKey(key(username, "2")) ? "2" : "3";
        if (u == null) {
            return fail(ERR_NO_ACCOUNT, "This account is not registered");
        }
        if (!checkCaptcha(username, type, str(p, "captcha"))) {
            return fail(ERR_CAPTCHA, "Wrong verification code");
        }
        if (str(p, "password").length() < 6) {
            return fail(ERR_PARAM, "The password needs at least 6 characters");
        }
        captchas.remove(key(username, type));
        u.password = str(p, "password");
        sessions.values().removeIf(name -> name.equalsIgnoreCase(username));
        return ok(null);
    }

    /** Alexa or Google link status; disable and unlink drop the link first. */
    private JsonObject voiceStatus(User u, String path) {
        String platform = path.contains("/alexa/") ? "Alexa" : "Google";
        if (path.endsWith("/disable") || path.endsWith("/unlink")) {
            u.voiceLinks.remove(platform);
        }
        JsonObject data = new JsonObject();
        data.add("accountLink", GSON.toJsonTree(Map.of("status", u.voiceLinks.containsKey(platform) ? "LINKED" : "NOT_LINKED")));
        return ok(data);
    }

    /**
     * A device's clean totals and its place among the devices that report: the share (percent) of
     * the other devices with less clean time.
     */
    private JsonObject cleanRank(String uuid) {
        List<Integer> mine = cleanReports.getOrDefault(uuid, List.of());
        int total = mine.isEmpty() ? 0 : mine.get(mine.size() - 1);
        int below = 0;
        int rank = 1;
        for (Map.Entry<String, List<Integer>> e : cleanReports.entrySet()) {
            int other = e.getValue().get(e.getValue().size() - 1);
            if (!e.getKey().equals(uuid) && other < total) {
                below++;
            } else if (!e.getKey().equals(uuid) && other > total) {
                rank++;
            }
        }
        int others = Math.max(cleanReports.size() - (mine.isEmpty() ? 0 : 1), 0);
        JsonObject o = new JsonObject();
        o.addProperty("cleanTimesTotal", mine.size());
        o.addProperty("cleanDurationTotal", total);
        o.addProperty("cleanRank", rank);
        o.addProperty("cleanRankPercent", others == 0 ? 0 : Math.round(10000.0 * below / others) / 100.0);
        return o;
    }

    /** The FAQ of the product the query names by its id: the seed's "productFqa" list under the product's tag. */
    private JsonArray productFqa(String query) {
        String id = param(query, "productId");
        JsonArray products = seed.getAsJsonArray("products");
        int i = id.matches("\\d+") ? Integer.parseInt(id) : 0;
        String tag = i >= 1 && i <= products.size() ? str(products.get(i - 1).getAsJsonObject(), "tag") : "";
        JsonObject lists = seed.getAsJsonObject("productFqa");
        return lists != null && lists.has(tag) ? lists.getAsJsonArray(tag) : new JsonArray();
    }

    /** A seeded FAQ entry as the app reads it: its title and text, in English. */
    private static JsonObject fqaEntry(JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(f, "key"));
        o.add("nameI18ns", GSON.toJsonTree(List.of(Map.of("language", "en", "content", str(f, "name")))));
        o.add("contentI18ns", GSON.toJsonTree(List.of(Map.of("language", "en", "content", str(f, "content")))));
        return o;
    }

    private User sessionUser(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null) {
            token = ex.getRequestHeaders().getFirst("Authorization");
        }
        if (token == null) {
            return null;
        }
        String name = sessions.get(token.replaceFirst("^Bearer ", ""));
        return name == null ? null : user(name);
    }

    private JsonObject userInfo(User u) {
        JsonObject a = seed.getAsJsonObject("account");
        JsonObject info = new JsonObject();
        info.addProperty("uid", u.uid);
        info.addProperty("username", u.username);
        info.addProperty("nickname", u.nickname);
        info.addProperty("avatar", u.avatar);
        info.addProperty("supportGoogleHome", a.has("supportGoogleHome") && a.get("supportGoogleHome").getAsBoolean());
        info.addProperty("supportAmazonAlexa", a.has("supportAmazonAlexa") && a.get("supportAmazonAlexa").getAsBoolean());
        info.add("ads", new JsonArray());
        if (seed.has("dynamicConfig")) {
            info.add("dynamicConfig", seed.get("dynamicConfig"));
        }
        JsonArray products = new JsonArray();
        JsonArray seeded = seed.getAsJsonArray("products");
        for (int i = 0; i < seeded.size(); i++) {
            JsonObject s = seeded.get(i).getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("productId", i + 1);
            p.addProperty("name", str(s, "name"));
            p.addProperty("tag", str(s, "tag"));
            p.add("pids", s.get("pids"));
            products.add(p);
        }
        info.add("products", products);
        return info;
    }

    /**
     * A catalogue product's pairing steps (its seed product's "template", named in "pairing.templates",
     * else the shared "pairing.template"): v1 the template itself, v2 and v3 the AP template (V2 steps,
     * type 3), v3 also offered as QR code and by default.
     */
    private JsonObject bindConfig(String path, String product) {
        int id = product.matches("\\d+") ? Integer.parseInt(product) : 0;
        if (id < 1 || id > seed.getAsJsonArray("products").size()) {
            return fail(ERR_PARAM, "No pairing steps for this product");
        }
        JsonObject pairing = seed.getAsJsonObject("pairing");
        JsonElement own = seed.getAsJsonArray("products").get(id - 1).getAsJsonObject().get("template");
        JsonObject template = (own == null ? pairing.getAsJsonObject("template")
                : pairing.getAsJsonObject("templates").getAsJsonObject(own.getAsString())).deepCopy();
        if (path.startsWith("/api/v1/")) {
            return ok(template);
        }
        template.addProperty("type", 3);
        JsonObject both = new JsonObject();
        both.addProperty("defaultTemplate", path.startsWith("/api/v3/") ? "qrcode" : "ap");
        both.add("ap", template);
        if (path.startsWith("/api/v3/")) {
            both.add("qrcode", template);
        }
        return ok(both);
    }

    /** The catalogue: one category, one series per product tag's module, from the seeded products. */
    private JsonArray catalogue() {
        Map<String, JsonArray> series = new LinkedHashMap<>();
        JsonArray seeded = seed.getAsJsonArray("products");
        for (int i = 0; i < seeded.size(); i++) {
            JsonObject s = seeded.get(i).getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("id", i + 1);
            p.addProperty("name", str(s, "name"));
            p.addProperty("image", "");
            p.addProperty("connectType", s.has("connectType") ? str(s, "connectType") : "WIFI");
            series.computeIfAbsent(str(s, "tag").replaceAll("_u\\d+_t\\d+$", ""), k -> new JsonArray()).add(p);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : series.entrySet()) {
            JsonObject one = new JsonObject();
            one.addProperty("name", e.getValue().get(0).getAsJsonObject().get("name").getAsString());
            one.add("products", e.getValue());
            list.add(one);
        }
        JsonObject category = new JsonObject();
        category.addProperty("name", "All devices");
        category.add("series", list);
        JsonArray out = new JsonArray();
        out.add(category);
        return out;
    }

    private static String agreement(String query) {
        String type = query == null ? "" : query.replaceAll(".*type=(\\d+).*", "$1");
        switch (type) {
            case "3":
                return "Privacy policy: the app keeps your account and device data to run your devices.";
            case "4":
                return "Robot home app";
            default:
                return "User agreement: use the app and your devices as their manuals say.";
        }
    }

    /** The bytes of the "file" part of a multipart body. */
    private static byte[] filePart(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int name = s.indexOf("name=\"file\"");
        int start = s.indexOf("\r\n\r\n", name) + 4;
        int end = s.indexOf("\r\n" + boundary, start);
        return s.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A laser vacuum's live map file (message 20002 JSON), as the realtime-map list points to it. */
    private void serveRealtimeMap(HttpExchange ex, String devId) throws IOException {
        String map = com.calverex.smart.optimus.sdk.StandInLdsMap.map20002(devId);
        byte[] bytes = map == null ? null : map.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (bytes != null) {
                os.write(bytes);
            }
        }
    }

    private void serveAvatar(HttpExchange ex, String uid) throws IOException {
        byte[] bytes = null;
        synchronized (this) {
            for (User u : users.values()) {
                if (u.uid.equals(uid)) {
                    bytes = u.avatarBytes;
                }
            }
        }
        ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (bytes != null) {
                os.write(bytes);
            }
        }
    }

    private static String key(String username, String type) {
        return username.toLowerCase() + "#" + type;
    }

    private static String param(String query, String name) {
        return query == null || !query.contains(name + "=") ? "" : query.replaceAll("(^|.*&)" + name + "=([^&]*).*", "$2");
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("msg", "success");
        o.add("data", data);
        return o;
    }

    private static JsonObject okText(String data) {
        JsonObject o = ok(null);
        o.addProperty("data", data);
        return o;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
