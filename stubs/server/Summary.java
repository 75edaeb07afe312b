// Stand-in for the hotel app's server (not part of the app): the native start's requests (login,
// check_version) and those of the main screen's warning and summary pages. Positions in the pages'
// requests: p0 the account id, p1 its token (not checked), p2 the hotel id, p3 the number of days.
package server;

import static server.StubServer.ok;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Summary {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final StubServer server;
    private final Map<String, Map<String, Object>> accounts, hotels, complaints;

    Summary(StubServer server, Map<String, Map<String, Object>> accounts, Map<String, Map<String, Object>> hotels,
            Map<String, Map<String, Object>> complaints) {
        this.server = server;
        this.accounts = accounts;
        this.hotels = hotels;
        this.complaints = complaints;
    }

    void register() {
        // p0 e-mail, p1 password: the account gets a new token, so its old one is answered "107"
        server.nativeRequest("login", p -> {
            for (Map<String, Object> a : accounts.values()) {
                if (((String) a.get("Email")).equalsIgnoreCase(arg(p, 0).trim()) && a.get("Password").equals(arg(p, 1))) {
                    String id = (String) a.get("AccountID");
                    List<Object> list = new ArrayList<>();
                    for (Object h : (List<?>) a.get("Hotels")) list.add(map("VHotelID", h, "Title", hotels.get(h.toString()).get("Title")));
                    return ok(map("AccountID", id, "Apitoken", server.newToken(id), "UserName", a.get("UserName"),
                            "Email", a.get("Email"), "Hotels", list));
                }
            }
            throw new StubServer.Fail("401", "邮箱或密码错误");
        });
        // the newest version, the oldest one still served, and the download address
        server.nativeRequest("check_version", p -> ok(map("Version", server.latestVersion, "MinVersion", server.minimumVersion,
                "url", server.baseUrl() + "download/app.apk")));
        // p0 the account: its hotels' complaints, bad reviews and weibo posts, newest first
        server.nativeRequest("get_warnings", p -> {
            Map<String, Object> acc = accounts.get(arg(p, 0));
            if (acc == null) throw new StubServer.Fail("404", "账号不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object id : (List<?>) acc.get("Hotels")) {
                String h = id.toString();
                Object title = hotels.get(h).get("Title");
                for (Map<String, Object> c : complaints.values())
                    if (c.get("VHotelID").equals(h)) list.add(warning("投诉", h, title, c.get("complaint_content"), c.get("f_createtime")));
                for (Map<String, Object> r : server.reviews(h)) {
                    String score = java.util.Objects.toString(r.get("Score"), "");
                    if ("1".equals(r.get("IsNegative"))) list.add(warning("点评", h, title, score.isEmpty() ? "差评" : "差评 " + score + "分", r.get("ReviewTime")));
                }
                for (Map<String, Object> w : server.posts(h)) list.add(warning("微博", h, title, "新微博", w.get("PostTime")));
            }
            list.sort((a, b) -> ((String) b.get("Time")).compareTo((String) a.get("Time")));
            return ok(list);
        });
        // p2 the hotel, p3 the days: today and the days before it
        server.nativeRequest("get_summary", p -> {
            String h = arg(p, 2);
            Map<String, Object> hotel = hotels.get(h);
            if (hotel == null) throw new StubServer.Fail("404", "酒店不存在");
            int days = arg(p, 3).matches("\\d{1,4}") ? Integer.parseInt(arg(p, 3)) : 0;
            if (days < 1) throw new StubServer.Fail("400", "天数错误");
            String from = LocalDate.now().minusDays(days - 1).atStartOfDay().format(TIME);
            int reviews = 0, negative = 0, scored = 0, posts = 0, count = 0, open = 0;
            double sum = 0;
            for (Map<String, Object> r : server.reviews(h)) {
                if (!"1".equals(r.get("OwnFlag")) || !since(r.get("ReviewTime"), from)) continue;
                reviews++;
                if ("1".equals(r.get("IsNegative"))) negative++;
                String score = java.util.Objects.toString(r.get("Score"), "");
                if (!score.isEmpty()) { scored++; sum += Double.parseDouble(score); }
            }
            for (Map<String, Object> w : server.posts(h)) if (since(w.get("PostTime"), from)) posts++;
            for (Map<String, Object> c : complaints.values()) {
                if (!c.get("VHotelID").equals(h) || !since(c.get("f_createtime"), from)) continue;
                count++;
                if ("0".equals(c.get("Status"))) open++;
            }
            return ok(map("VHotelID", h, "Title", hotel.get("Title"), "Days", days, "ReviewCount", reviews, "NegativeCount", negative,
                    "AverageScore", scored == 0 ? "" : String.format(Locale.ROOT, "%.1f", sum / scored), "PostCount", posts,
                    "ComplaintCount", count, "UnhandledCount", open));
        });
    }

    private static boolean since(Object time, String from) {
        return time != null && ((String) time).compareTo(from) >= 0;
    }

    private static Map<String, Object> warning(String type, String hotel, Object title, Object content, Object time) {
        return map("Type", type, "VHotelID", hotel, "Title", title, "Content", content, "Time", time);
    }

    private static String arg(List<String> p, int i) {
        if (i >= p.size()) throw new StubServer.Fail("400", "缺少参数p" + i);
        return p.get(i);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
