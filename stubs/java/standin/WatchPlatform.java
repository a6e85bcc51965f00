// Stand-in for the watch platform server at http://api.example (a server that commands the
// watches, not rebuilt here): it keeps in memory what the app sends and answers from it in the
// platform's envelope {"result":code,"data":...}. The app reaches it through the JVM's HTTP proxy
// setting, so it serves absolute requests for http://api.example/... on this machine only.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class WatchPlatform {

    /** A refusal with one of the platform's result codes. */
    static class Refused extends Exception {
        final int code;

        Refused(int code) {
            super("result " + code);
            this.code = code;
        }
    }

    static final int ACCOUNT_EXISTS = 6003, NO_ACCOUNT = 6004, WRONG_PASSWORD = 6005, WRONG_CODE = 6002;

    private final Random random = new Random();
    private HttpServer server;
    private int nextId = 1000;

    /** account → its password's MD5 and user id. */
    public final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** user id → profile (an account's user or a watch's child). */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** IMEI → the watch: its child's user id, card id and version. */
    public final Map<String, JsonObject> watches = new LinkedHashMap<>();
    /** Who guards which watch: account, deviceId, isManager. */
    public final List<JsonObject> guardians = new ArrayList<>();
    /** The watches' settings: configId, deviceId, configType, configValue (JSON text). */
    public final List<JsonObject> configs = new ArrayList<>();
    /** The watches' life reminders, as editRemind sent them with their remindId. */
    public final List<JsonObject> reminds = new ArrayList<>();
    /** The positions the watches reported, oldest first. */
    public final List<JsonObject> positions = new ArrayList<>();
    /** Invites to guard a watch: inviteId, userId, deviceId, fromAccount, toAccount, inviteState (0 open, 1 agreed, 2 refused). */
    public final List<JsonObject> invites = new ArrayList<>();
    /** The card swipes the watches reported, as entranceGuard/card/query answers them. */
    public final List<JsonObject> swipes = new ArrayList<>();
    /** account → the push registration id its phone sent last. */
    public final Map<String, String> pushIds = new LinkedHashMap<>();
    /** The commands sent to the watches: deviceId, status (0 shut down, 1 restart). */
    public final List<JsonObject> commands = new ArrayList<>();
    /** The steps the watches reported: deviceId, date (yyyyMMdd), step. */
    public final List<JsonObject> steps = new ArrayList<>();
    /** Path → the images it serves (uploads and QR codes). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** What app/update answers: the newest version code of the app and where to fetch it. */
    public String appVersion = System.getProperty("standin.appVersion", "1");
    public String updateUrl = System.getProperty("standin.updateUrl", "http://api.example/app/h91b.apk");
    /** phone → the last verify code sent to it (what the phone would read in its SMS). */
    public final Map<String, String> verifyCodes = new LinkedHashMap<>();

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Forgets all that the app and the watches sent. */
    public synchronized void reset() {
        accounts.clear();
        users.clear();
        verifyCodes.clear();
        watches.clear();
        guardians.clear();
        configs.clear();
        reminds.clear();
        files.clear();
        positions.clear();
        steps.clear();
        invites.clear();
        swipes.clear();
        pushIds.clear();
        commands.clear();
        nextId = 1000;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/api/")) {
            byte[] file;
            synchronized (this) {
                file = files.get(path);
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (file != null) out.write(file);
            }
            return;
        }
        try {
            JsonObject params = params(exchange);
            JsonObject envelope = new JsonObject();
            try {
                JsonElement data;
                synchronized (this) {
                    data = call(exchange.getRequestURI().getPath(), params);
                }
                envelope.addProperty("result", 0);
                envelope.add("data", data);
            } catch (Refused refused) {
                envelope.addProperty("result", refused.code);
                envelope.addProperty("data", "");
            }
            body = envelope.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            status = 404;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The request's parameters: its query, a form or a JSON body, all as one JSON object. */
    private JsonObject params(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] raw = readAll(exchange.getRequestBody());
        String text = new String(raw, StandardCharsets.UTF_8);
        if (type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            readForm(text, params);
        } else if (type.startsWith("multipart/form-data")) {
            readParts(raw, type.substring(type.indexOf("boundary=") + 9), params);
        }
        return params;
    }

    private static void readForm(String form, JsonObject into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Each file part is kept under a new path, which its field then holds. */
    private synchronized void readParts(byte[] raw, String boundary, JsonObject into) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String path = "/upload/" + (nextId++) + ".png";
            files.put(path, content);
            into.addProperty(name, path);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String text(JsonObject params, String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonElement call(String path, JsonObject p) throws Refused {
        switch (path) {
            case "/api/account/getVerifyCode": {
                // No SMS goes out here, unlike the platform; the six-digit code is only kept in
                // verifyCodes, where a test reads it to pass register or password reset.
                String code = String.format("%06d", random.nextInt(1000000));
                verifyCodes.put(text(p, "telphone"), code);
                return new JsonObject();
            }
            case "/api/account/register": {
                String account = text(p, "account");
                if (accounts.containsKey(account)) throw new Refused(ACCOUNT_EXISTS);
                checkCode(account, p);
                JsonObject user = newUser();
                user.addProperty("userName", text(p, "userName"));
                user.addProperty("telphone", account);
                user.addProperty("email", text(p, "email"));
                JsonObject login = new JsonObject();
                login.addProperty("password", text(p, "password"));
                login.addProperty("userId", user.get("userId").getAsString());
                accounts.put(account, login);
                return user.get("userId");
            }
            case "/api/account/login": {
                JsonObject login = account(text(p, "account"));
                if (!login.get("password").getAsString().equals(text(p, "password"))) {
                    throw new Refused(WRONG_PASSWORD);
                }
                return users.get(login.get("userId").getAsString());
            }
            case "/api/account/forgetPassword":
            case "/api/account/resetPassword": {
                JsonObject login = account(text(p, "account"));
                checkCode(text(p, "account"), p);
                login.addProperty("password", text(p, "password"));
                return new JsonObject();
            }
            case "/api/account/editUser": {
                String userId = text(p, "userId");
                JsonObject user = "0".equals(userId) ? newUser() : users.get(userId);
                if (user == null) throw new Refused(NO_ACCOUNT);
                for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                    if (!e.getKey().equals("userId")) user.add(e.getKey(), e.getValue());
                }
                return user.get("userId");
            }
            case "/api/up/img": {
                JsonObject image = new JsonObject();
                image.addProperty("imageUrl", text(p, "photo"));
                return image;
            }
            case "/api/app/update": {
                JsonObject update = new JsonObject();
                update.addProperty("appVersion", appVersion);
                update.addProperty("updateUrl", updateUrl);
                return update;
            }
            case "/api/device/queryQRCode": {
                JsonObject watch = watches.get(text(p, "deviceId"));
                if (watch == null) throw new Refused(5008);
                String image = "/qrcode/" + text(p, "deviceId") + ".png";
                files.put(image, qrCode("a=" + text(p, "account") + "&b=" + watch.get("userId").getAsString() + "&c="
                        + text(p, "deviceId") + "&d=" + watch.get("accessCardId").getAsString() + "&e=1"));
                return new JsonPrimitive(image);
            }
            case "/api/data/location/queryHistory": {
                JsonArray list = new JsonArray();
                for (JsonObject position : positions) {
                    if (position.get("deviceId").getAsString().equals(text(p, "deviceId"))
                            && position.get("pickTime").getAsString().startsWith(text(p, "dateTime"))) {
                        list.add(position);
                    }
                }
                return list;
            }
            case "/api/data/location/queryCurrent": {
                JsonObject last = new JsonObject();
                for (JsonObject position : positions) {
                    if (position.get("deviceId").getAsString().equals(text(p, "deviceId"))) last = position;
                }
                return last;
            }
            case "/api/data/sport/query": {
                LocalDate day = LocalDate.parse(text(p, "startTime"));
                LocalDate end = LocalDate.parse(text(p, "endTime"));
                JsonArray detail = new JsonArray();
                for (; !day.isAfter(end); day = day.plusDays(1)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("dateTime", day.format(DateTimeFormatter.BASIC_ISO_DATE));
                    entry.addProperty("step", stepsOf(text(p, "deviceId"), day));
                    detail.add(entry);
                }
                JsonObject sport = new JsonObject();
                sport.addProperty("totalStep", stepsOf(text(p, "deviceId"), LocalDate.now()));
                sport.add("detail", detail);
                return sport;
            }
            case "/api/device/addDevice": {
                String imei = text(p, "deviceId");
                if (find(guardians, "deviceId", imei) != null) throw new Refused(5007);
                JsonObject watch = new JsonObject();
                watch.addProperty("deviceId", imei);
                watch.addProperty("userId", text(p, "userId"));
                watch.addProperty("accessCardId", text(p, "accessCardId"));
                watch.addProperty("deviceVersion", "H91b_V1.0");
                watches.put(imei, watch);
                addGuardian(text(p, "account"), imei, true);
                return new JsonObject();
            }
            case "/api/push/reg":
                pushIds.put(text(p, "account"), text(p, "token"));
                return new JsonObject();
            case "/api/entranceGuard/card/query": {
                JsonArray list = new JsonArray();
                for (JsonObject swipe : swipes) {
                    if (swipe.get("accessCardId").getAsString().equals(text(p, "accessCardId"))
                            && swipe.get("accessTime").getAsString().startsWith(text(p, "dateTime"))) {
                        list.add(swipe);
                    }
                }
                return list;
            }
            case "/api/device/remoteControl": {
                // The command is only recorded in commands and reaches no watch, unlike the
                // platform, which commands the watches.
                JsonObject command = new JsonObject();
                command.addProperty("deviceId", text(p, "deviceId"));
                command.add("status", p.get("status"));
                commands.add(command);
                return new JsonObject();
            }
            case "/api/device/removeDevice": {
                String imei = text(p, "deviceId");
                while (find(guardians, "deviceId", imei) != null) guardians.remove(find(guardians, "deviceId", imei));
                watches.remove(imei);
                return new JsonObject();
            }
            case "/api/guarden/query": {
                JsonArray list = new JsonArray();
                for (JsonObject guardian : guardians) {
                    if (!guardian.get("deviceId").getAsString().equals(text(p, "deviceId"))) continue;
                    JsonObject entry = guardian.deepCopy();
                    entry.addProperty("userId", watches.get(text(p, "deviceId")).get("userId").getAsString());
                    entry.add("guardenAccount", guardian.get("account"));
                    entry.add("guardenTelphone", guardian.get("account"));
                    list.add(entry);
                }
                return list;
            }
            case "/api/guarden/invite": {
                JsonObject invite = new JsonObject();
                invite.addProperty("inviteId", nextId++);
                for (String field : new String[]{"userId", "deviceId", "fromAccount", "toAccount"}) {
                    invite.add(field, p.get(field));
                }
                invite.addProperty("inviteState", 0);
                invites.add(invite);
                return invite.get("inviteId");
            }
            case "/api/guarden/queryInvite": {
                JsonArray list = new JsonArray();
                for (JsonObject invite : invites) {
                    if (invite.get("fromAccount").getAsString().equals(text(p, "account"))) list.add(invite);
                }
                return list;
            }
            case "/api/guarden/approve": {
                JsonObject invite = find(invites, "inviteId", text(p, "inviteId"));
                if (invite == null || invite.get("inviteState").getAsInt() != 0) throw new Refused(5006);
                int state = p.get("approveState").getAsInt();
                invite.addProperty("inviteState", state);
                if (state == 1) {
                    addGuardian(invite.get("toAccount").getAsString(), invite.get("deviceId").getAsString(), false);
                }
                return new JsonObject();
            }
            case "/api/guarden/remove":
                for (JsonElement id : p.getAsJsonArray("guardenId")) {
                    guardians.remove(find(guardians, "guardenId", id.getAsString()));
                }
                return new JsonObject();
            case "/api/guarden/edit": {
                JsonObject guardian = find(guardians, "guardenId", text(p, "guardenId"));
                if (guardian == null) throw new Refused(5009);
                guardian.addProperty("guardenNickName", text(p, "guardenNickName"));
                guardian.addProperty("guardenIcon", text(p, "guardenIcon"));
                return new JsonObject();
            }
            case "/api/guarden/assignAdmin": {
                JsonObject guardian = find(guardians, "guardenId", text(p, "guardenId"));
                if (guardian == null) throw new Refused(5009);
                for (JsonObject other : guardians) {
                    if (other.get("deviceId").equals(guardian.get("deviceId"))) other.addProperty("isManager", 0);
                }
                guardian.addProperty("isManager", 1);
                return new JsonObject();
            }
            case "/api/guarden/queryDevice": {
                JsonArray list = new JsonArray();
                for (JsonObject guardian : guardians) {
                    if (!guardian.get("account").getAsString().equals(text(p, "account"))) continue;
                    JsonObject watch = watches.get(guardian.get("deviceId").getAsString());
                    JsonObject device = users.get(watch.get("userId").getAsString()).deepCopy();
                    for (Map.Entry<String, JsonElement> e : watch.entrySet()) device.add(e.getKey(), e.getValue());
                    device.add("isManager", guardian.get("isManager"));
                    list.add(device);
                }
                return list;
            }
            case "/api/device/config/queryConfig": {
                JsonArray list = new JsonArray();
                for (JsonObject config : configs) {
                    if (config.get("deviceId").getAsString().equals(text(p, "deviceId"))
                            && p.getAsJsonArray("configType").contains(config.get("configType"))) {
                        list.add(config);
                    }
                }
                return list;
            }
            case "/api/device/config/editConfig": {
                JsonObject config = find(configs, "configId", text(p, "configId"));
                if (config == null) {
                    config = new JsonObject();
                    config.addProperty("configId", nextId++);
                    configs.add(config);
                }
                config.addProperty("deviceId", text(p, "deviceId"));
                config.addProperty("configType", Integer.parseInt(text(p, "configType")));
                config.addProperty("configValue", p.get("configValue").toString());
                return config.get("configId");
            }
            case "/api/device/config/removeConfig":
                configs.remove(find(configs, "configId", text(p, "configId")));
                return new JsonObject();
            case "/api/device/config/queryRemind": {
                JsonArray list = new JsonArray();
                for (JsonObject remind : reminds) {
                    if (remind.get("deviceId").getAsString().equals(text(p, "deviceId"))) list.add(remind);
                }
                return list;
            }
            case "/api/device/config/editRemind": {
                JsonObject remind = find(reminds, "remindId", text(p, "remindId"));
                if (remind == null) {
                    remind = new JsonObject();
                    reminds.add(remind);
                    p.addProperty("remindId", String.valueOf(nextId++));
                }
                for (Map.Entry<String, JsonElement> e : p.entrySet()) remind.add(e.getKey(), e.getValue());
                return remind.get("remindId");
            }
            case "/api/device/config/removeRemind":
                reminds.remove(find(reminds, "remindId", text(p, "remindId")));
                return new JsonObject();
            default:
                throw new IllegalArgumentException("no such call: " + path);
        }
    }

    /** An account as register leaves it, for runs and tests that start from one. */
    public synchronized JsonObject addAccount(String account, String password, String userName) {
        JsonObject user = newUser();
        user.addProperty("userName", userName);
        user.addProperty("telphone", account);
        JsonObject login = new JsonObject();
        login.addProperty("password", md5(password));
        login.addProperty("userId", user.get("userId").getAsString());
        accounts.put(account, login);
        return user;
    }

    /** A watch reports where it is (GPS), how (1 GPS, 2 GSM, 3 WIFI), its battery and when (yyyy-MM-dd HH:mm:ss). */
    public synchronized void reportPosition(String imei, double latitude, double longitude, String type, int battery,
                                            String time) {
        JsonObject position = new JsonObject();
        position.addProperty("deviceId", imei);
        position.addProperty("userId", watches.get(imei).get("userId").getAsString());
        position.addProperty("latitude", String.valueOf(latitude));
        position.addProperty("longitude", String.valueOf(longitude));
        position.addProperty("locationType", type);
        position.addProperty("battery", battery);
        position.addProperty("pickTime", time);
        position.addProperty("locationId", String.valueOf(nextId++));
        positions.add(position);
    }

    /** A watch reports its card swiped at a gate (GPS position), with who and when (yyyy-MM-dd HH:mm:ss). */
    public synchronized void reportCardSwipe(String imei, String gate, double latitude, double longitude,
                                             String userName, String time, int battery) {
        JsonObject swipe = new JsonObject();
        swipe.addProperty("entranceGuardId", String.valueOf(nextId++));
        swipe.addProperty("entranceGuardName", gate);
        swipe.addProperty("entranceGuardLatitude", String.valueOf(latitude));
        swipe.addProperty("entranceGuardLongitude", String.valueOf(longitude));
        swipe.add("accessCardId", watches.get(imei).get("accessCardId"));
        swipe.addProperty("accessUserName", userName);
        swipe.addProperty("accessTime", time);
        swipe.addProperty("accessState", "1");
        swipe.addProperty("battery", String.valueOf(battery));
        swipe.addProperty("locationType", "1");
        swipes.add(0, swipe);
    }

    /** A watch reports the steps it counted on a day (yyyy-MM-dd); reports of one day add up. */
    public synchronized void reportSteps(String imei, String day, int count) {
        JsonObject entry = new JsonObject();
        entry.addProperty("deviceId", imei);
        entry.addProperty("date", LocalDate.parse(day).format(DateTimeFormatter.BASIC_ISO_DATE));
        entry.addProperty("step", count);
        steps.add(entry);
    }

    private int stepsOf(String imei, LocalDate day) {
        int total = 0;
        for (JsonObject entry : steps) {
            if (entry.get("deviceId").getAsString().equals(imei)
                    && entry.get("date").getAsString().equals(day.format(DateTimeFormatter.BASIC_ISO_DATE))) {
                total += entry.get("step").getAsInt();
            }
        }
        return total;
    }

    /** A watch bound to the account, with a new child; the account manages it when manager is set. */
    public synchronized JsonObject addWatch(String account, String imei, boolean manager) {
        JsonObject child = newUser();
        child.addProperty("userName", "宝贝");
        JsonObject watch = new JsonObject();
        watch.addProperty("deviceId", imei);
        watch.addProperty("userId", child.get("userId").getAsString());
        watch.addProperty("accessCardId", "C" + imei.substring(Math.max(0, imei.length() - 6)));
        watch.addProperty("deviceVersion", "H91b_V1.0");
        watches.put(imei, watch);
        addGuardian(account, imei, manager);
        return child;
    }

    private void addGuardian(String account, String imei, boolean manager) {
        JsonObject guardian = new JsonObject();
        guardian.addProperty("guardenId", String.valueOf(nextId++));
        guardian.addProperty("guardenNickName", "");
        guardian.addProperty("guardenIcon", "");
        guardian.addProperty("account", account);
        guardian.addProperty("deviceId", imei);
        guardian.addProperty("isManager", manager ? 1 : 0);
        guardians.add(guardian);
    }

    /** The first entry whose field holds the value (compared as text), or null. */
    private static JsonObject find(List<JsonObject> list, String field, String value) {
        for (JsonObject entry : list) {
            if (entry.has(field) && entry.get(field).getAsString().equals(value)) return entry;
        }
        return null;
    }

    /** A PNG of the text as a QR code, one pixel a module with a quiet zone. */
    static byte[] qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
            BufferedImage image = new BufferedImage(matrix.getWidth() + 8, matrix.getHeight() + 8, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    boolean dark = x >= 4 && y >= 4 && x < matrix.getWidth() + 4 && y < matrix.getHeight() + 4
                            && matrix.get(x - 4, y - 4);
                    image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject account(String account) throws Refused {
        JsonObject login = accounts.get(account);
        if (login == null) throw new Refused(NO_ACCOUNT);
        return login;
    }

    private void checkCode(String phone, JsonObject p) throws Refused {
        String sent = verifyCodes.get(phone);
        if (sent == null || !sent.equals(text(p, "verifyCode"))) throw new Refused(WRONG_CODE);
        verifyCodes.remove(phone);
    }

    private JsonObject newUser() {
        JsonObject user = new JsonObject();
        String userId = String.valueOf(nextId++);
        user.addProperty("userId", userId);
        for (String field : new String[]{"userName", "nickName", "telphone", "email", "iconUrl", "address",
                "birthDay", "school", "classes", "height", "weight"}) {
            user.addProperty(field, "");
        }
        user.addProperty("sex", "1");
        users.put(userId, user);
        return user;
    }
}
