/**
 * Stand-in for the app's parking server (the fixed address in ApiClient): only the endpoints the app calls, state in
 * memory, seeded from parking-seed.json; also stands in for the SMS gateway and the lots' car sensors.
 */
package parkingserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class ParkingServer {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final String PASSENGER = "/ParkingLot/app/user/passenger/";
    private static final String FILES = "/ParkingLot/files/";
    private static final String SIGN_KEY = "parking-server-sign-key";
    private static final String JSON = "application/json;charset=utf-8";
    private static final String LOGIN_FIRST = "登录已失效，请登录";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final HttpServer http;
    private final ExecutorService pool;

    // The state below is guarded by this; files is read by downloads outside the lock.
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Segment> segments = new ArrayList<>();
    private final Map<String, Lot> lots = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> prepays = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> requestLog = new ArrayList<>();
    private final Seed seed;
    private long lastUserId;
    private long lastOrderId;
    private long lastFileId;

    private ParkingServer(Seed seed, int port) throws IOException {
        this.seed = seed;
        String now = LocalDateTime.now().format(TIME);
        for (User u : seed.users) {
            addUser(u);
        }
        for (Street street : seed.streets) {
            for (Segment s : street.segments) {
                s.street = street;
                segments.add(s);
                for (int i = 0; i < s.lots.size(); i++) {
                    String number = s.lots.get(i);
                    if (!number.matches("\\d{10}") || lots.containsKey(number)) {
                        throw new IllegalStateException("bad lot number in seed: " + number);
                    }
                    lots.put(number, new Lot(lots.size() + 1, number, s, i, now));
                }
            }
        }
        // Made at start: the update file, one solid-colour PNG per banner and the share thumbnail.
        byte[] apk = new byte[Math.max(1, seed.update.apk_kb) * 1024];
        // The update file is apk_kb kilobytes of bytes from a Random seeded with the version
        // string, so the same version gives the same bytes. It is not an installable package,
        // unlike the APK a real update would serve.
        new Random(seed.update.app_version.hashCode()).nextBytes(apk);
        files.put(seed.update.apk, apk);
        for (Map.Entry<String, String> banner : seed.banner_colors.entrySet()) {
            files.put(banner.getKey(), png(Integer.parseInt(banner.getValue().substring(1), 16)));
        }
        files.put("share.png", png(0xF55959));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "parking-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- Java API for tests and main ----

    /** Starts on 127.0.0.1 (port 0 picks a free one) with the seed file from the class path. */
    public static ParkingServer start(int port) throws IOException {
        return start(port, readSeed());
    }

    /** Starts with the given seed JSON (same form as parking-seed.json). */
    public static ParkingServer start(int port, String seedJson) throws IOException {
        return new ParkingServer(new Gson().fromJson(seedJson, Seed.class), port);
    }

    public static void main(String[] args) throws Exception {
        ParkingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Parking server at " + server.address());
        Thread.currentThread().join();
    }

    /** "http://127.0.0.1:<port>/"; the app appends "ParkingLot/...". */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private String filesUrl() {
        return address() + FILES.substring(1);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The lot's sensor reports the car gone after the given minutes; answers the ended order. */
    public synchronized JsonObject carLeft(String lotNumber, long minutesParked) {
        Order o = knownLot(lotNumber).current;
        require(o != null, "该车位没有进行中的订单");
        return gson.toJsonTree(endOrder(o.lot, parse(o.order_start_time).plusMinutes(minutesParked))).getAsJsonObject();
    }

    /** The same at a given time ("yyyy-MM-dd HH:mm:ss"). */
    public synchronized JsonObject carLeftAt(String lotNumber, String time) {
        return gson.toJsonTree(endOrder(knownLot(lotNumber), parse(time))).getAsJsonObject();
    }

    /** The user as app_my_info_aut shows it, or null. */
    public synchronized JsonObject user(String phone) {
        User u = users.get(phone);
        return u == null ? null : userJson(u);
    }

    /** A token for the phone's user, as a login would give, or null for an unknown phone. */
    public synchronized String tokenFor(String phone) {
        return users.containsKey(phone) ? newToken(phone) : null;
    }

    /** The user's orders, newest first. */
    public synchronized List<JsonObject> orders(String phone) {
        User u = users.get(phone);
        return u == null ? new ArrayList<>()
                : ordersOf(u, false).stream().map(o -> gson.toJsonTree(o).getAsJsonObject()).collect(Collectors.toList());
    }

    /** Lot numbers with no car on them, in seed order. */
    public synchronized List<String> freeLots() {
        return lots.values().stream().filter(l -> l.current == null).map(l -> l.lot_number).collect(Collectors.toList());
    }

    public synchronized List<JsonObject> feedback() {
        return copies(feedback);
    }

    public synchronized List<JsonObject> prepayOrders() {
        return copies(prepays);
    }

    /** Every request's path and query, as a server's request log keeps them. */
    public synchronized List<String> requestLog() {
        return new ArrayList<>(requestLog);
    }

    /** A stored file (upload, banner or update file) by name, or null. */
    public byte[] file(String name) {
        byte[] data = files.get(name);
        return data == null ? null : data.clone();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(FILES)) {
                byte[] data = files.get(path.substring(FILES.length()));
                send(ex, data == null ? 404 : 200, contentType(path), data == null ? new byte[] {'?'} : data);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(query(new String(body, StandardCharsets.UTF_8)));
            }
            JsonObject answer;
            try {
                synchronized (this) {
                    requestLog.add(ex.getRequestURI().toString());
                    answer = route(path, q, type, body);
                }
            } catch (Refused r) {
                answer = dto(0, r.getMessage());
            } catch (IllegalArgumentException | DateTimeParseException e) {
                answer = dto(0, "参数错误");
            }
            send(ex, answer == null ? 404 : 200, JSON, json(answer == null ? dto(0, "接口不存在") : answer));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, json(dto(0, "服务器错误")));
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String path, Map<String, String> q, String contentType, byte[] body) {
        switch (path) {
            case "/ParkingLot/app/common/app_msg_send":
                return sendSms(q);
            case "/ParkingLot/app/weixinpay/sign":
                return weixinSign(q);
            case "/ParkingLot/app/AppFileUpload":
                return upload(contentType, body);
            // The car leaving is reported by an HTTP call here, where a lot's sensor would report
            // it by itself. An empty or missing time ends the order at the server's current time,
            // cut to whole seconds.
            case "/ParkingLot/sensor/car_left": {
                String time = p(q, "time");
                Order o = endOrder(knownLot(p(q, "lot_number")),
                        time.isEmpty() ? LocalDateTime.now().withNano(0) : parse(time));
                return withList(dto(1, "车辆已离开，订单已结束"), List.of(o));
            }
            default:
                break;
        }
        if (!path.startsWith(PASSENGER)) {
            return null;
        }
        String name = path.substring(PASSENGER.length());
        User me = null;
        if (name.endsWith("_aut")) {
            String phone = tokens.get(p(q, "token"));
            me = phone == null ? null : users.get(phone);
            require(me != null, LOGIN_FIRST);
        }
        switch (name) {
            case "app_regist_next":
                return register(q);
            case "app_login":
                return login(q);
            case "app_my_info_aut": {
                JsonObject d = dto(1, "获取成功");
                d.add("passenger_info", userJson(me));
                return d;
            }
            case "app_update_aut":
                if (!p(q, "head").isEmpty()) {
                    me.head = p(q, "head");
                }
                if (!p(q, "registrationId").isEmpty()) {
                    me.registrationId = p(q, "registrationId");
                }
                return dto(1, "修改成功");
            case "app_reset_find_pass": {
                User u = users.get(p(q, "phonenum"));
                require(u != null, "该手机号未注册");
                checkCode(u.phonenum, p(q, "msgcode"));
                checkPassword(p(q, "password"));
                u.password = p(q, "password");
                smsCodes.remove(u.phonenum);
                return dto(1, "密码已重置");
            }
            case "app_reset_pass_aut":
                require(me.password.equals(p(q, "oldpassword")), "原密码错误");
                checkPassword(p(q, "newpassword"));
                me.password = p(q, "newpassword");
                return dto(1, "密码修改成功");
            case "app_loginout_aut":
                tokens.remove(p(q, "token"));
                return dto(1, "已退出登录");
            case "app_zhuxiao_aut":
                return cancelAccount(me, q);
            case "app_sys_getconfig": {
                return withList(dto(1, "获取成功"), seed.configs.stream().map(c -> new Config(c.config_key,
                        c.config_value.replace("{files}", filesUrl()))).collect(Collectors.toList()));
            }
            case "app_orders_detail_aut":
                return withList(dto(1, "获取成功"), List.of(ownOrder(me, p(q, "order_id"))));
            case "app_orders_nocomp_list_aut":
                return withList(dto(1, "获取成功"), ordersOf(me, true));
            case "app_history_order_list_aut": {
                List<Order> all = ordersOf(me, false);
                int from = Math.min(Math.max(0, Integer.parseInt(p(q, "index"))), all.size());
                int count = Math.max(0, Integer.parseInt(p(q, "count")));
                JsonObject d = withList(dto(1, "获取成功"), all.subList(from, Math.min(all.size(), from + count)));
                d.addProperty("total", all.size());
                return d;
            }
            case "app_pay_aut":
                return pay(me, p(q, "order_id"));
            case "app_user_feedback":
                return addFeedback(q);
            case "app_get_suggest_price": {
                Segment s = knownLot(p(q, "lot_number")).segment;
                long seconds = Long.parseLong(p(q, "park_time"));
                require(seconds >= 0, "停车时长不正确");
                JsonObject d = dto(1, "查询成功");
                d.getAsJsonObject("dateMap").addProperty("order_total_fee", fee(s, seconds));
                d.getAsJsonObject("dateMap").addProperty("lotdesc", s.priceText());
                return d;
            }
            case "app_saoma_aut":
                return scan(me, p(q, "lot_number"));
            case "app_update": {
                JsonObject bean = gson.toJsonTree(seed.update).getAsJsonObject();
                bean.addProperty("app_url", filesUrl() + seed.update.apk);
                bean.remove("apk");
                bean.remove("apk_kb");
                return withList(dto(1, "有新版本"), List.of(bean));
            }
            case "app_query_duan":
                return withList(dto(1, "查询成功"), segments.stream().filter(s -> s.duan_name.contains(p(q, "duan_name")))
                        .map(s -> duanJson(s, 0)).collect(Collectors.toList()));
            case "app_duans_range":
                return inRange(Double.parseDouble(p(q, "longitude")), Double.parseDouble(p(q, "latitude")),
                        Double.parseDouble(p(q, "range")));
            default:
                return null;
        }
    }

    // ---- endpoints ----

    private JsonObject sendSms(Map<String, String> q) {
        String phone = p(q, "phonenum");
        require(phone.matches("1\\d{10}"), "手机号格式不正确");
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        // The code is only printed to standard output and kept for smsCode; no text message goes
        // out, unlike an SMS gateway, which delivers the code to the phone.
        System.out.println("[sms] " + phone + " code " + code);
        return dto(1, "验证码已发送");
    }

    private JsonObject register(Map<String, String> q) {
        String phone = p(q, "phonenum");
        require(phone.matches("1\\d{10}"), "手机号格式不正确");
        require(!users.containsKey(phone), "该手机号已注册");
        checkCode(phone, p(q, "msgcode"));
        checkPassword(p(q, "password"));
        require(!p(q, "car_num").isEmpty(), "请填写车牌号");
        User u = new User();
        u.phonenum = phone;
        u.password = p(q, "password");
        u.car_num = p(q, "car_num");
        u.regist_time = LocalDateTime.now().format(TIME);
        addUser(u);
        smsCodes.remove(phone);
        return dto(1, "注册成功，请登录");
    }

    private JsonObject login(Map<String, String> q) {
        User u = users.get(p(q, "phonenum"));
        require(u != null && u.password.equals(p(q, "password")), "手机号或密码错误");
        JsonObject d = dto(1, "登录成功");
        d.getAsJsonObject("dateMap").addProperty("token", newToken(u.phonenum));
        d.add("passenger_info", userJson(u));
        return d;
    }

    private JsonObject cancelAccount(User me, Map<String, String> q) {
        String phone = p(q, "phonenum");
        String code = p(q, "msgcode");
        require(phone.isEmpty() || phone.equals(me.phonenum), "手机号与当前账号不符");
        require(code.isEmpty() || code.equals(smsCodes.get(me.phonenum)), "验证码错误");
        require(ordersOf(me, true).isEmpty(), "您有未完成的订单，不能注销");
        users.remove(me.phonenum);
        smsCodes.remove(me.phonenum);
        tokens.values().removeIf(me.phonenum::equals);
        return dto(1, "账号已注销");
    }

    private JsonObject pay(User me, String orderId) {
        Order o = ownOrder(me, orderId);
        require(o.order_status == 1, "该订单不是待支付状态");
        double fee = Double.parseDouble(o.order_total_fee);
        require(me.money_remain + 1e-9 >= fee, "余额不足，请先充值");
        me.money_remain = round2(me.money_remain - fee);
        o.order_status = 2;
        JsonObject d = dto(1, "支付成功");
        d.getAsJsonObject("dateMap").addProperty("money_remain", me.money_remain);
        return d;
    }

    private JsonObject addFeedback(Map<String, String> q) {
        require(!p(q, "feedback_type").isEmpty(), "请选择反馈类型");
        require(!p(q, "content").isEmpty(), "请填写反馈内容");
        JsonObject f = new JsonObject();
        f.addProperty("feedback_type", p(q, "feedback_type"));
        f.addProperty("content", p(q, "content"));
        f.addProperty("phonenum", tokens.getOrDefault(p(q, "token"), ""));
        f.addProperty("time", LocalDateTime.now().format(TIME));
        feedback.add(f);
        return dto(1, "感谢您的反馈");
    }

    private JsonObject scan(User me, String lotNumber) {
        Lot lot = knownLot(lotNumber);
        require(ordersOf(me, true).isEmpty(), "您有未完成的订单");
        require(lot.current == null, "该车位已被占用");
        Segment s = lot.segment;
        LocalDateTime now = LocalDateTime.now().withNano(0);
        Order o = new Order();
        o.id = ++lastOrderId;
        o.order_id = now.format(COMPACT) + String.format(Locale.ROOT, "%04d", o.id);
        o.passenger_id = me.passenger_id;
        o.lot_number = lot.lot_number;
        o.order_scan_time = now.format(TIME);
        o.order_start_time = o.order_scan_time;
        o.lot_danjia_fee = s.lot_danjia_fee;
        o.lot_meici_fee = s.lot_meici_fee;
        o.lot_qibu_fee = money(s.lot_qibu_fee);
        o.lot_begin_free_minute = s.lot_begin_free_minute;
        o.lot_address_desc = s.street.jiedao_name + s.duan_name;
        o.lotPriceDesc = s.priceText();
        o.lot = lot;
        orders.add(o);
        lot.current = o;
        lot.lot_status = 1;
        JsonObject d = withList(dto(1, "扫码成功，开始计时"), List.of(o));
        d.getAsJsonObject("dateMap").addProperty("order_id", o.order_id);
        return d;
    }

    private JsonObject inRange(double longitude, double latitude, double rangeKm) {
        require(rangeKm > 0, "范围不正确");
        List<JsonObject> list = new ArrayList<>();
        for (Segment s : segments) {
            double d = distance(latitude, longitude, s.latitude, s.longitude);
            if (d <= rangeKm * 1000) {
                list.add(duanJson(s, d));
            }
        }
        list.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return withList(dto(1, "查询成功"), list);
    }

    private JsonObject weixinSign(Map<String, String> q) {
        require(!p(q, "out_trade_no").isEmpty(), "缺少商户订单号");
        require(Double.parseDouble(p(q, "total_fee")) > 0, "金额不正确");
        // The prepay id is made up here from the current time and random hex, not issued by WeChat
        // Pay, and no payment is placed or ever confirmed. The sign is the uppercase hex MD5 of
        // the three result fields plus the fixed SIGN_KEY.
        String prepayId = "wx" + LocalDateTime.now().format(COMPACT) + hex(12);
        String nonce = hex(32);
        String timeStamp = String.valueOf(Instant.now().getEpochSecond());
        JsonObject result = new JsonObject();
        result.addProperty("prepayId", prepayId);
        result.addProperty("nonceStr", nonce);
        result.addProperty("timeStamp", timeStamp);
        result.addProperty("sign", md5("nonceStr=" + nonce + "&prepayId=" + prepayId + "&timeStamp=" + timeStamp
                + "&key=" + SIGN_KEY));
        JsonObject record = new JsonObject();
        for (String key : Arrays.asList("body", "out_trade_no", "total_fee", "attach")) {
            record.addProperty(key, p(q, key));
        }
        record.addProperty("prepayId", prepayId);
        record.addProperty("time", LocalDateTime.now().format(TIME));
        prepays.add(record);
        JsonObject bean = new JsonObject();
        bean.add("result", result);
        return withList(dto(1, "下单成功"), List.of(bean));
    }

    /** Multipart upload: stores every file part and answers one FileBean {url} per file. */
    private JsonObject upload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        require(b >= 0, "请上传文件");
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<JsonObject> stored = new ArrayList<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headStart = at + delimiter.length;
            if (headStart + 2 > body.length || (body[headStart] == '-' && body[headStart + 1] == '-')) {
                break;
            }
            int headEnd = indexOf(body, blank, headStart);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int f = head.indexOf("filename=\"");
            if (f >= 0) {
                String path = head.substring(f + 10, head.indexOf('"', f + 10));
                String base = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
                String name = "u" + (++lastFileId) + "-" + base.replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(name, Arrays.copyOfRange(body, headEnd + 4, end));
                JsonObject bean = new JsonObject();
                bean.addProperty("url", filesUrl() + name);
                stored.add(bean);
            }
            at = end + 2;
        }
        require(!stored.isEmpty(), "请上传文件");
        return withList(dto(1, "上传成功"), stored);
    }

    // ---- state helpers ----

    private void addUser(User u) {
        u.id = ++lastUserId;
        if (u.passenger_id.isEmpty()) {
            u.passenger_id = String.format(Locale.ROOT, "P%06d", u.id);
        }
        u.money_remain = round2(u.money_remain);
        users.put(u.phonenum, u);
    }

    private String newToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        return token;
    }

    /** The user's orders, newest first; open only: status 0 (parking) or 1 (waiting for payment). */
    private List<Order> ordersOf(User u, boolean openOnly) {
        List<Order> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.passenger_id.equals(u.passenger_id) && (!openOnly || o.order_status < 2)) {
                out.add(o);
            }
        }
        return out;
    }

    private Order ownOrder(User me, String orderId) {
        for (Order o : ordersOf(me, false)) {
            if (o.order_id.equals(orderId)) {
                return o;
            }
        }
        throw new Refused("订单不存在");
    }

    private Lot knownLot(String number) {
        Lot lot = lots.get(number);
        require(lot != null, "车位不存在");
        return lot;
    }

    /** The sensor saw the car leave: ends the lot's order at the given time and frees the lot. */
    private Order endOrder(Lot lot, LocalDateTime end) {
        Order o = lot.current;
        require(o != null, "该车位没有进行中的订单");
        LocalDateTime start = parse(o.order_start_time);
        require(!end.isBefore(start), "离开时间早于停车时间");
        long seconds = Duration.between(start, end).getSeconds();
        o.order_end_time = end.format(TIME);
        o.order_parking_total_time = seconds;
        o.order_total_tiem = (int) ((seconds + 59) / 60);
        o.order_total_fee = money(fee(lot.segment, seconds));
        o.order_status = 1;
        lot.current = null;
        lot.lot_status = 0;
        return o;
    }

    /** Free minutes cost nothing; then the start fee covers the first hour, each further started hour costs danjia. */
    static double fee(Segment s, long seconds) {
        if (seconds <= s.lot_begin_free_minute * 60L) {
            return 0;
        }
        long moreHours = seconds <= 3600 ? 0 : (seconds - 3600 + 3599) / 3600;
        return round2(s.lot_meici_fee + s.lot_qibu_fee + moreHours * s.lot_danjia_fee);
    }

    private JsonObject duanJson(Segment s, double distance) {
        int total = s.lots.size();
        int free = 0;
        for (String n : s.lots) {
            free += lots.get(n).current == null ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(s.id));
        o.addProperty("duan_name", s.duan_name);
        o.addProperty("jiedao_name", s.street.jiedao_name);
        o.addProperty("jiedao_id", String.valueOf(s.street.id));
        o.addProperty("longitude", s.longitude);
        o.addProperty("latitude", s.latitude);
        o.addProperty("freeCount", free);
        o.addProperty("lotTotalCount", total);
        o.addProperty("desclotTotalCount", "空闲" + free + "个/共" + total + "个");
        o.addProperty("desc", s.priceText());
        o.addProperty("distance", (float) distance);
        // Seconds at 30 km/h, the route search's town speed.
        o.addProperty("duration", Math.round(distance / (30 / 3.6)));
        return o;
    }

    /** The user as the app sees it (the password is never sent back). */
    private JsonObject userJson(User u) {
        JsonObject o = gson.toJsonTree(u).getAsJsonObject();
        o.addProperty("password", "");
        return o;
    }

    private void checkCode(String phone, String code) {
        require(!code.isEmpty() && code.equals(smsCodes.get(phone)), "验证码错误");
    }

    private static void checkPassword(String password) {
        require(password.length() >= 6, "密码至少6位");
    }

    // ---- small utilities ----

    private static void require(boolean ok, String refusal) {
        if (!ok) {
            throw new Refused(refusal);
        }
    }

    private static String p(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private static LocalDateTime parse(String time) {
        return LocalDateTime.parse(time, TIME);
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private JsonObject dto(int state, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("msg", msg);
        o.add("dateMap", new JsonObject());
        o.add("dataList", new JsonArray());
        o.addProperty("total", 0);
        return o;
    }

    private JsonObject withList(JsonObject dto, List<?> items) {
        JsonArray list = dto.getAsJsonArray("dataList");
        for (Object item : items) {
            list.add(gson.toJsonTree(item));
        }
        dto.addProperty("total", items.size());
        return dto;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        return list.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    private byte[] json(JsonObject o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static String hex(int length) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, length);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.ROOT, "%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) {
                    m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                            i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] png(int rgb) {
        int w = 720;
        int h = 300;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String readSeed() throws IOException {
        try (InputStream in = ParkingServer.class.getResourceAsStream("/parking-seed.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/parking-seed.json")), StandardCharsets.UTF_8);
    }

    // ---- data; field names are the app's JSON names ----

    /** A refusal: answered as state 0 with this message. */
    static final class Refused extends IllegalStateException {
        Refused(String msg) {
            super(msg);
        }
    }

    static final class Seed {
        List<User> users = new ArrayList<>();
        List<Street> streets = new ArrayList<>();
        List<Config> configs = new ArrayList<>();
        Map<String, String> banner_colors = new LinkedHashMap<>();
        Update update = new Update();
    }

    /** A passenger: every UserInfo field. */
    static final class User {
        long id;
        String birthday = "", head = "", passenger_id = "", rel_name = "", idcard = "", nick_name = "", sign = "";
        String password = "", phonenum = "", regist_time = "", sex = "", emerg_contatc_people = "";
        String emerg_contatc_people_phone = "", idcard_zm_img = "", idcard_fm_img = "", fail_reason = "";
        String zhifubao = "", weixin = "", registrationId = "", car_num = "", car_longitude = "", car_latitude = "";
        int passenger_status = 1, p_realname_status, is_enable_auto_bill, jifen;
        double money_remain;
    }

    static final class Street {
        long id;
        String jiedao_name = "";
        List<Segment> segments = new ArrayList<>();
    }

    /** A road segment with its price rules and lot numbers. */
    static final class Segment {
        long id;
        String duan_name = "";
        double longitude, latitude, lot_qibu_fee, lot_danjia_fee, lot_meici_fee;
        int lot_begin_free_minute;
        List<String> lots = new ArrayList<>();
        transient Street street;

        String priceText() {
            String text = (lot_begin_free_minute > 0 ? "前" + lot_begin_free_minute + "分钟免费，" : "")
                    + "首小时" + money(lot_qibu_fee) + "元，之后每小时" + money(lot_danjia_fee) + "元";
            return lot_meici_fee > 0 ? text + "，每次另收" + money(lot_meici_fee) + "元" : text;
        }
    }

    static final class Config {
        String config_key = "", config_value = "";

        Config() {
        }

        Config(String key, String value) {
            config_key = key;
            config_value = value;
        }
    }

    static final class Update {
        String id = "1", app_version = "1.0.0", app_renew = "", app_time = "", apk = "update.apk";
        int app_force, apk_kb = 32;
    }

    /** One parking lot, serialized as the app's LotBean. */
    static final class Lot {
        long id, jiedao, duan;
        String lot_number, lot_name, lot_remark = "", address_desc, lot_add_time;
        int lot_status, lot_type = 1, lot_begin_free_minute;
        double lot_danjia_fee, lot_meici_fee, lot_qibu_fee, longitude, latitude;
        transient Segment segment;
        transient Order current;

        Lot(long id, String number, Segment s, int index, String addTime) {
            this.id = id;
            lot_number = number;
            segment = s;
            jiedao = s.street.id;
            duan = s.id;
            address_desc = s.street.jiedao_name + s.duan_name;
            lot_name = address_desc + (index + 1) + "号泊位";
            lot_add_time = addTime;
            lot_begin_free_minute = s.lot_begin_free_minute;
            lot_danjia_fee = s.lot_danjia_fee;
            lot_meici_fee = s.lot_meici_fee;
            lot_qibu_fee = s.lot_qibu_fee;
            longitude = s.longitude + 0.00008 * index;
            latitude = s.latitude + 0.00003 * index;
        }
    }

    /** A parking order: status 0 parking, 1 waiting for payment, 2 paid. */
    static final class Order {
        long id;
        String order_id, passenger_id, lot_number, order_scan_time, order_start_time;
        String order_end_time = "", order_total_fee = "", lot_qibu_fee, lot_address_desc, lotPriceDesc;
        int order_status, lot_type = 1, lot_begin_free_minute, order_total_tiem;
        double order_parking_total_time, lot_danjia_fee, lot_meici_fee;
        Lot lot;
    }
}
