// Stand-in for the hotel app's server (not part of the app): used by the tests and by the
// README's run command. JDK-only HTTP server on 127.0.0.1; all state is seeded in code, in memory,
// and every reply is computed from that state and the request (see GAPS.md §4).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    /** A "Mobile/<name>" endpoint: gets the checked account (null when no session check) and the
     *  decoded query parameters; returns the whole reply ({"status","des","result",...}). */
    public interface Handler { Map<String, Object> handle(Map<String, Object> account, Map<String, String> q); }

    /** A native request "Mobile/<type>?p0=..&p1=..": gets p0, p1, ... in order; no session check. */
    public interface NativeHandler { Map<String, Object> handle(List<String> p); }

    /** Thrown by handlers to answer with an error status (HTTP 200, JSON body). */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String status;
        public Fail(String status, String des) { super(des); this.status = status; }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String STALE = "此账号已在别处登录";
    public static final int PAGE_SIZE = 10;

    private final HttpServer http;
    private final Map<String, Handler> endpoints = new HashMap<>();      // session-checked
    private final Map<String, Handler> openEndpoints = new HashMap<>();  // no session check
    private final Map<String, NativeHandler> natives = new HashMap<>();  // native requests

    // ---- state (fresh per start()) ----
    private final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> hotels = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> depts = new HashMap<>();
    private final List<Map<String, Object>> compTypes = new ArrayList<>();   // first level, each with "child"
    private final List<Map<String, Object>> dealStates = new ArrayList<>();
    private final Map<String, Map<String, Object>> complaints = new LinkedHashMap<>();
    String latestVersion = "1.0.2", minimumVersion = "1.0.2";
    private int tokenCounter = 1;
    private Settings settings;
    private Weibo weibo;
    private Reviews reviews;

    private StubServer(int port) throws IOException {
        seed();
        registerEndpoints();
        registerNatives();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    // ===================================================================== public API

    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (IOException e) { throw new RuntimeException(e); }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    public synchronized String token(String accountId) { return (String) accountRec(accountId).get("Token"); }

    /** Issues a fresh token for the account; the old one becomes stale (as a login elsewhere). */
    public synchronized String newToken(String accountId) {
        String t = "tok-" + accountId + "-" + (++tokenCounter);
        accountRec(accountId).put("Token", t);
        return t;
    }

    public synchronized void setVersions(String latest, String minimum) { latestVersion = latest; minimumVersion = minimum; }

    /** Snapshot (deep copy) of the stored complaint record, or null. Keys: ComplaintID, VHotelID, ComID,
     *  AnswerRa, f_createtime, f_dealtime, complaint_content, DeptID, DeptName, Status, UserStatus,
     *  StatusName, CusFeedback, CompType1, CompType2, DealStatus, Answers, Memos. */
    public synchronized Map<String, Object> complaint(String complaintId) { return copy(complaints.get(complaintId)); }

    /** Complaint ids of a hotel, newest first. */
    public synchronized List<String> complaintIds(String hotelId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> c : hotelComplaints(hotelId)) ids.add((String) c.get("ComplaintID"));
        return ids;
    }

    /** Snapshot of an account record (AccountID, Email, Password, UserName, Token, Hotels), or null. */
    public synchronized Map<String, Object> account(String accountId) { return copy(accounts.get(accountId)); }

    /** Snapshot of a hotel's department list. */
    public synchronized List<Map<String, Object>> departments(String hotelId) { return copy(depts.getOrDefault(hotelId, List.of())); }

    /** Snapshot of a hotel's warning settings (see Settings: flags "0"/"1", lists of selected ids,
     *  keyword texts, Relay/Comment/Fans, the in-stay setting's ZhuZhongID and TimeOutTime), or null. */
    public synchronized Map<String, Object> settings(String hotelId) { return copy(settings.byHotel.get(hotelId)); }

    /** Copies of a hotel's weibo post records (WeiboID, ScreenName, Icon, Fans, PostTime "yyyy-MM-dd HH:mm",
     *  Description, Text, Pic, RepostCount, RepostUrl, CommentCount, CommentUrl), newest first. */
    public synchronized List<Map<String, Object>> posts(String hotelId) { return copy(weibo.posts(hotelId)); }

    /** Copies of a hotel's review records, newest first (see Reviews): ReviewID, VHotelID, ReviewTime "yyyy-MM-dd HH:mm",
     *  Score (decimal text, "" when none), SubScores, IsNegative "1"/"0", OwnFlag ("1" the hotel's own, "0" a
     *  competitor's), Title, Body, Segments (Start, End, Color), ReplyPermission, ReplyType, ReplyUrl, ReportFlag,
     *  Replies, Reports, Shares. */
    public synchronized List<Map<String, Object>> reviews(String hotelId) { return copy(reviews.byHotel.getOrDefault(hotelId, List.of())); }

    /** Adds or replaces a session-checked "Mobile/<name>" endpoint. */
    public synchronized void endpoint(String name, Handler h) { endpoints.put(name, h); }

    /** Adds or replaces a "Mobile/<name>" endpoint without session check. */
    public synchronized void openEndpoint(String name, Handler h) { openEndpoints.put(name, h); }

    /** Adds or replaces a native request type ("Mobile/<type>?p0=..&p1=.."). */
    public synchronized void nativeRequest(String type, NativeHandler h) { natives.put(type, h); }

    public static Map<String, Object> reply(String status, String des, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("des", des);
        m.put("result", result);
        return m;
    }

    public static Map<String, Object> ok(Object result) { return reply("200", "成功", result); }

    // ===================================================================== endpoints

    private void registerEndpoints() {
        endpoint("complaint", (acc, q) -> {
            String hotel = q.get("VHotelID");
            if (hotel == null || hotel.isEmpty() || hotel.equals("null")) hotel = ((List<?>) acc.get("Hotels")).get(0).toString();
            ownedHotel(acc, hotel);
            int page;
            try { page = Integer.parseInt(q.getOrDefault("Page", "1")); } catch (NumberFormatException e) { throw new Fail("400", "页码错误"); }
            if (page < 1) throw new Fail("400", "页码错误");
            List<Map<String, Object>> all = hotelComplaints(hotel), items = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) items.add(listItem(all.get(i)));
            return ok(map("not_finish", items));
        });
        endpoint("gethotelinfo", (acc, q) -> {
            List<Object> list = new ArrayList<>();
            for (Object h : (List<?>) acc.get("Hotels")) list.add(hotels.get(h.toString()));
            return ok(list);
        });
        endpoint("complaintdetail", (acc, q) -> {
            Map<String, Object> c = complaintOf(acc, q.get("VHotelID"), q.get("ComplaintID"));
            Map<String, Object> d = pick(c, "ComID", "ComplaintID", "Status", "UserStatus", "f_createtime", "f_dealtime",
                    "DeptName", "DeptID", "StatusName", "CusFeedback");
            List<Object> answers = new ArrayList<>();
            for (Object o : (List<?>) c.get("Answers")) answers.add(answerOut((Map<?, ?>) o, true));
            d.put("Answer", answers);
            return ok(map("detail", d, "memo", copy(c.get("Memos"))));
        });
        endpoint("deliver", (acc, q) -> {
            Map<String, Object> c = complaintOf(acc, q.get("VHotelID"), q.get("complaint_id"));
            return ok(copy(depts.get(c.get("VHotelID"))));
        });
        endpoint("dodeliver", (acc, q) -> {
            Map<String, Object> c = complaintOf(acc, q.get("VHotelID"), q.get("ComplaintID"));
            Map<String, Object> dept = null;
            for (Map<String, Object> d : depts.get(c.get("VHotelID"))) if (d.get("DeptID").equals(q.get("Deptid"))) dept = d;
            if (dept == null) throw new Fail("400", "部门不存在");
            c.put("DeptID", dept.get("DeptID"));
            c.put("DeptName", dept.get("DeptName"));
            addMemo(c, acc, "转交至" + dept.get("DeptName"));
            return ok(null);
        });
        endpoint("deal", (acc, q) -> {
            complaintOf(acc, q.get("VHotelID"), q.get("complaint_id"));
            return ok(map("comm", copy(compTypes), "deal", copy(dealStates)));
        });
        endpoint("dodeal", (acc, q) -> {
            Map<String, Object> c = complaintOf(acc, q.get("VHotelID"), q.get("complaint_id"));
            Map<String, Object> t1 = byId(compTypes, q.get("comp_type_1"));
            if (t1 == null) throw new Fail("400", "投诉类型错误");
            List<Map<String, Object>> kids = children(t1);
            String t2id = q.get("comp_type_2");
            Map<String, Object> t2 = byId(kids, t2id);
            if (t2 == null && !(kids.isEmpty() && "0".equals(t2id))) throw new Fail("400", "二级投诉类型错误");
            Map<String, Object> st = byId(dealStates, q.get("deal_status"));
            if (st == null) throw new Fail("400", "处理状态错误");
            c.put("Status", "1");
            c.put("StatusName", st.get("StatusName"));
            c.put("f_dealtime", now());
            c.put("CompType1", t1.get("ID"));
            c.put("CompType2", t2 == null ? "0" : t2.get("ID"));
            c.put("DealStatus", st.get("ID"));
            addMemo(c, acc, "处理结果：" + st.get("StatusName") + "（" + t1.get("StatusName")
                    + (t2 == null ? "" : "/" + t2.get("StatusName")) + "）");
            return ok(null);
        });
        openEndpoint("checked", (acc, q) -> {
            String v = q.get("Version");
            if (v == null || v.isEmpty()) throw new Fail("400", "缺少版本号");
            if (v.startsWith("v") || v.startsWith("V")) v = v.substring(1);
            String res = compareVersions(v, latestVersion) >= 0 ? "1" : compareVersions(v, minimumVersion) >= 0 ? "0" : "2";
            Map<String, Object> r = ok(res);
            if (!res.equals("1")) r.put("extendParam", map("url", baseUrl() + "download/app.apk"));
            return r;
        });
    }

    /** Native requests ("Mobile/<type>?p0=..&p1=..", no session check) go here: one
     *  nativeRequest(type, p -> ...) per type; p.get(i) is the caller's i-th list item. */
    private void registerNatives() {
        settings = new Settings(hotels, depts);
        settings.register(this);
        weibo = new Weibo(this, hotels);
        reviews = new Reviews(this, hotels);
        new Summary(this, accounts, hotels, complaints).register();
    }

    // ===================================================================== HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            // "//Mobile/x" would parse as authority "Mobile": take the request target as sent.
            java.net.URI u = ex.getRequestURI();
            String path = (u.getScheme() != null ? u.getRawPath() : u.toString().split("[?#]", 2)[0])
                    .replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod()))
                q.putAll(parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.equals("download/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", "stub apk".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] img = weibo.image(path);
            if (img == null) img = reviews.icon(path);
            if (img != null) { send(ex, 200, "image/png", img); return; }
            String name = path.startsWith("Mobile/") ? path.substring("Mobile/".length()) : null;
            synchronized (this) {
                if (name != null && natives.containsKey(name)) {
                    List<String> p = new ArrayList<>();
                    for (int i = 0; q.containsKey("p" + i); i++) p.add(q.get("p" + i));
                    body = run(() -> natives.get(name).handle(p));
                } else if (name != null && openEndpoints.containsKey(name)) {
                    body = run(() -> openEndpoints.get(name).handle(null, q));
                } else if (name != null && endpoints.containsKey(name)) {
                    Map<String, Object> acc = accounts.get(q.get("AccountID"));
                    if (acc == null || !acc.get("Token").equals(q.get("Apitoken"))) body = reply("107", STALE, null);
                    else body = run(() -> endpoints.get(name).handle(acc, q));
                } else {
                    code = 404;
                    body = reply("404", "未知接口: " + path, null);
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            body = reply("500", "服务器错误: " + e, null);
        }
        send(ex, code, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> run(java.util.function.Supplier<Map<String, Object>> h) {
        try { return h.get(); } catch (Fail f) { return reply(f.status, f.getMessage(), null); }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            q.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    // ===================================================================== helpers

    /** Numeric comparison by dotted parts ("1.0.10" > "1.0.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long part(String[] p, int i) {
        try { return i < p.length ? Long.parseLong(p[i].replaceAll("\\D.*$", "")) : 0; } catch (NumberFormatException e) { return 0; }
    }

    private Map<String, Object> accountRec(String id) {
        Map<String, Object> a = accounts.get(id);
        if (a == null) throw new IllegalArgumentException("unknown account " + id);
        return a;
    }

    private void ownedHotel(Map<String, Object> acc, String hotel) {
        if (hotel == null || !hotels.containsKey(hotel)) throw new Fail("404", "酒店不存在");
        if (!((List<?>) acc.get("Hotels")).contains(hotel)) throw new Fail("403", "无权访问该酒店");
    }

    private Map<String, Object> complaintOf(Map<String, Object> acc, String hotel, String id) {
        ownedHotel(acc, hotel);
        Map<String, Object> c = complaints.get(id);
        if (c == null || !c.get("VHotelID").equals(hotel)) throw new Fail("404", "投诉不存在");
        return c;
    }

    private List<Map<String, Object>> hotelComplaints(String hotel) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : complaints.values()) if (c.get("VHotelID").equals(hotel)) l.add(c);
        l.sort((a, b) -> {
            int r = ((String) b.get("f_createtime")).compareTo((String) a.get("f_createtime"));
            return r != 0 ? r : ((String) b.get("ComplaintID")).compareTo((String) a.get("ComplaintID"));
        });
        return l;
    }

    private Map<String, Object> listItem(Map<String, Object> c) {
        Map<String, Object> m = pick(c, "ComplaintID", "CusFeedback", "ComID", "AnswerRa", "f_createtime", "f_dealtime",
                "complaint_content", "DeptName", "Status", "UserStatus", "StatusName");
        List<Object> in = new ArrayList<>();
        for (Object o : (List<?>) c.get("Answers")) in.add(answerOut((Map<?, ?>) o, false));
        m.put("AnswerInput", in);
        return m;
    }

    /** Stored answers keep list values for IsRadio 1/4/5; on the wire those go as JSON text. */
    private static Map<String, Object> answerOut(Map<?, ?> a, boolean withTitle) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("IsRadio", a.get("IsRadio"));
        m.put("Type", a.get("Type"));
        if (withTitle) m.put("Title", a.get("Title"));
        Object v = a.get("value");
        m.put("value", v instanceof List ? Json.write(v) : v);
        return m;
    }

    private void addMemo(Map<String, Object> c, Map<String, Object> acc, String text) {
        @SuppressWarnings("unchecked") List<Object> memos = (List<Object>) c.get("Memos");
        memos.add(map("UserName", acc.get("UserName"), "Memo", text, "formate_time", now()));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> children(Map<String, Object> t) { return (List<Map<String, Object>>) t.get("child"); }

    private static Map<String, Object> byId(List<Map<String, Object>> l, String id) {
        for (Map<String, Object> m : l) if (m.get("ID").equals(id)) return m;
        return null;
    }

    private static String now() { return LocalDateTime.now().format(TIME); }

    /** A time of the complaint table moved so that its 2024-05-21 00:00 is now: the newest complaint
     *  came a few hours ago, the oldest about a week ago. */
    private static String recent(String t) {
        if (t.isEmpty()) return t;
        Duration gap = Duration.between(LocalDateTime.parse("2024-05-21 00:00", TIME), LocalDateTime.now().withSecond(0).withNano(0));
        return LocalDateTime.parse(t, TIME).plus(gap).format(TIME);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, src.get(k));
        return m;
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T v) {
        if (v instanceof Map<?, ?> m) {
            Map<String, Object> r = new LinkedHashMap<>();
            m.forEach((k, x) -> r.put((String) k, copy(x)));
            return (T) r;
        }
        if (v instanceof List<?> l) {
            List<Object> r = new ArrayList<>();
            for (Object x : l) r.add(copy(x));
            return (T) r;
        }
        return v;
    }

    // ===================================================================== seed

    private void seed() {
        accounts.put("1001", map("AccountID", "1001", "Email", "manager@hotel.test", "Password", "123456",
                "UserName", "张经理", "Token", "tok-1001", "Hotels", new ArrayList<>(List.of("101", "102"))));
        accounts.put("1002", map("AccountID", "1002", "Email", "staff@hotel.test", "Password", "654321",
                "UserName", "李主管", "Token", "tok-1002", "Hotels", new ArrayList<>(List.of("103"))));
        hotel("101", "北京王府井店", "1", "H0101", "北京市东城区王府井大街88号", "11:前厅部", "12:客房部", "13:餐饮部", "14:工程部");
        hotel("102", "上海外滩店", "1", "H0102", "上海市黄浦区中山东一路18号", "21:前厅部", "22:客房部", "23:安保部");
        hotel("103", "杭州西湖店", "2", "H0103", "杭州市西湖区北山街66号", "31:前厅部", "32:客房部", "33:餐饮部");
        compType("1", "服务", "11:服务态度", "12:服务效率");
        compType("2", "卫生", "21:房间卫生", "22:公共区域卫生");
        compType("3", "设施设备", "31:空调", "32:热水", "33:网络");
        compType("4", "其他");
        for (String s : new String[] {"91:已解决", "92:处理中", "93:无法解决"})
            dealStates.add(map("ID", s.split(":")[0], "StatusName", s.split(":")[1]));
        // id, hotel, created, content, dept, dealState ("" = unhandled), dealt, feedback, room, phone, extras
        // extras: 2 = second type-2 answer, 4 / 5 = type-4 / type-5 answer, e = empty type-5 array, p = phone before room
        String[][] rows = {
            {"5013", "101", "2024-05-20 21:15", "房间空调不制冷", "14", "", "", "", "1208", "13800000001", "45"},
            {"5012", "101", "2024-05-20 09:30", "早餐种类太少", "13", "91", "2024-05-20 11:00", "满意", "0815", "13800000002", "2"},
            {"5011", "101", "2024-05-19 22:40", "隔壁房间噪音很大", "11", "", "", "", "1502", "", "4"},
            {"5010", "101", "2024-05-19 14:05", "前台办理入住太慢", "11", "92", "2024-05-19 15:00", "一般", "0603", "13800000004", ""},
            {"5009", "101", "2024-05-18 20:20", "卫生间有异味", "12", "", "", "", "", "", ""},
            {"5008", "101", "2024-05-18 08:45", "热水不稳定", "14", "91", "2024-05-18 10:30", "满意", "0910", "13800000006", "5"},
            {"5007", "101", "2024-05-17 23:10", "床单有污渍", "12", "", "", "", "", "13800000007", ""},
            {"5006", "101", "2024-05-17 12:00", "餐厅服务员态度差", "13", "93", "2024-05-17 16:20", "不满意", "1106", "13800000008", "4"},
            {"5005", "101", "2024-05-16 19:30", "WiFi信号差，经常断线", "14", "", "", "", "0702", "13800000009", ""},
            {"5004", "101", "2024-05-16 10:15", "退房结账金额有误", "11", "91", "2024-05-16 12:00", "满意", "1301", "13800000010", "2"},
            {"5003", "101", "2024-05-15 21:50", "房间有蚊子", "12", "", "", "", "0508", "", "e"},
            {"5002", "101", "2024-05-15 07:40", "叫醒服务没有打电话", "11", "", "", "", "1410", "13800000012", "p5"},
            {"5001", "101", "2024-05-14 18:00", "停车场指引不清楚", "11", "91", "2024-05-14 20:00", "非常满意", "0201", "13800000013", ""},
            {"5103", "102", "2024-05-19 16:20", "浴缸下水很慢", "22", "", "", "", "2306", "13900000001", "4"},
            {"5102", "102", "2024-05-18 11:10", "寄存的行李少了一件", "23", "", "", "", "", "13900000002", "2"},
            {"5101", "102", "2024-05-17 09:00", "前台未提供发票", "21", "91", "2024-05-17 10:00", "满意", "1802", "13900000003", ""},
            {"5202", "103", "2024-05-20 13:30", "房间电视无法开启", "32", "", "", "", "0307", "13700000001", "5"},
            {"5201", "103", "2024-05-18 15:45", "晚餐上菜太慢", "33", "92", "2024-05-18 17:00", "一般", "", "", "4"},
        };
        String[] ratings = {"不满意", "一般", "非常不满意"};
        for (int n = 0; n < rows.length; n++) {
            String[] r = rows[n];
            r[2] = recent(r[2]);
            r[6] = recent(r[6]);
            boolean done = !r[5].isEmpty();
            String dept = "";
            for (Map<String, Object> d : depts.get(r[1])) if (d.get("DeptID").equals(r[4])) dept = (String) d.get("DeptName");
            Map<String, Object> c = map("ComplaintID", r[0], "VHotelID", r[1], "ComID", "COM" + r[0], "AnswerRa", String.valueOf(40 + n * 3),
                    "f_createtime", r[2], "f_dealtime", r[6], "complaint_content", r[3], "DeptID", r[4], "DeptName", dept,
                    "Status", done ? "1" : "0", "UserStatus", done ? "1" : "0",
                    "StatusName", done ? byId(dealStates, r[5]).get("StatusName") : "未处理", "CusFeedback", r[7],
                    "CompType1", "", "CompType2", "", "DealStatus", r[5]);
            List<Object> ans = new ArrayList<>();
            String x = r[10];
            ans.add(answer("1", "单选", "您对本次入住的整体评价", List.of(ratings[n % 3])));
            ans.add(answer("2", "文本", "请描述您遇到的问题", r[3]));
            if (x.contains("2")) ans.add(answer("2", "文本", "您的其他建议", "希望酒店尽快改进"));
            Object room = r[8].isEmpty() ? null : answer("3", "房间号", "房间号", r[8]);
            Object phone = r[9].isEmpty() ? null : answer("3", "电话", "联系电话", r[9]);
            for (Object a : x.contains("p") ? new Object[] {phone, room} : new Object[] {room, phone}) if (a != null) ans.add(a);
            if (x.contains("4")) ans.add(answer("4", "多选", "问题涉及的方面", List.of("卫生", "噪音")));
            if (x.contains("5")) ans.add(answer("5", "下拉", "希望的处理方式", List.of("换房")));
            if (x.contains("e")) ans.add(answer("5", "下拉", "希望的处理方式", List.of()));
            c.put("Answers", ans);
            List<Object> memos = new ArrayList<>();
            if (done) {
                String user = r[1].equals("103") ? "李主管" : "张经理";
                memos.add(map("UserName", user, "Memo", "已联系客人了解情况", "formate_time", r[6]));
                memos.add(map("UserName", user, "Memo", "处理结果：" + c.get("StatusName"), "formate_time", r[6]));
            }
            c.put("Memos", memos);
            complaints.put(r[0], c);
        }
    }

    private void hotel(String id, String title, String group, String info, String address, String... deptSpecs) {
        hotels.put(id, map("VHotelID", id, "GroupType", group, "HotelInfoID", info, "HotelAddress", address, "Title", title));
        List<Map<String, Object>> l = new ArrayList<>();
        for (String s : deptSpecs) l.add(map("DeptID", s.split(":")[0], "DeptName", s.split(":")[1]));
        depts.put(id, l);
    }

    private void compType(String id, String name, String... kids) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String s : kids) l.add(map("ID", s.split(":")[0], "StatusName", s.split(":")[1], "ParentID", id));
        compTypes.add(map("ID", id, "StatusName", name, "ParentID", "0", "child", l));
    }

    private static Map<String, Object> answer(String isRadio, String type, String title, Object value) {
        return map("IsRadio", isRadio, "Type", type, "Title", title, "value", value);
    }
}
