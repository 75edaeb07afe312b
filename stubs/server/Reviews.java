// Stand-in for the hotel app's server (not part of the app): the hotels' reviews and e-mail address
// books, the native requests of the review screens and the channels' icons (GET images/channel_<ChannelID>.png).
// Review ids are unique over all hotels.
package server;

import static server.StubServer.ok;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Reviews {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] CHANNELS = {"1:携程:hotels.ctrip.com", "2:艺龙:hotel.elong.com", "3:去哪儿:hotel.qunar.com",
            "4:大众点评:www.dianping.com", "5:到到网:www.daodao.com"};
    private static final String[] DIMENSIONS = {"服务", "卫生", "设施", "位置"};
    private static final double[] OFFSETS = {0.2, -0.1, 0, -0.3};
    private static final String[] USERS = {"商务出差的小王", "Lily_travel", "老李一家", "背包客阿杰", "周末度假"};
    private static final String GOOD = "0_200_0", BAD = "255_0_0";
    private static final Pattern MARK = Pattern.compile("\\[([+-])([^\\]]*)\\]");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9_.\\-]+@([A-Za-z0-9\\-]+\\.)+[A-Za-z]{2,4}");

    private final StubServer server;
    private final Map<String, Map<String, Object>> hotels;
    /** Per hotel, newest first. */
    final Map<String, List<Map<String, Object>>> byHotel = new LinkedHashMap<>();
    final Map<String, List<String>> addressBooks = new LinkedHashMap<>();

    Reviews(StubServer server, Map<String, Map<String, Object>> hotels) {
        this.server = server;
        this.hotels = hotels;
        // hotel, competitor reviewed ("" = the hotel itself), channel, hours ago, score ("" = none), reply type,
        // flags (n = no reply permission, r = replied, k = reported, u = reply URL), text with [+praise] and [-criticism].
        // A review is negative with a score under 3.5, or, without a score, with more criticism than praise.
        String[][] rows = {
            {"101", "", "1", "3", "4.8", "1", "", "[+前台服务热情]，[+房间干净整洁]，早餐品种也不少。"},
            {"101", "", "4", "20", "2.5", "2", "", "[-隔音效果很差]，晚上被走廊的声音吵醒，[-空调也不制冷]。"},
            {"101", "北京饭店", "2", "30", "4.6", "1", "", "[+位置很好]，离地铁近，[+服务周到]。"},
            {"101", "", "3", "50", "", "3", "u", "[+交通便利]，但是[-房间偏小]。"},
            {"101", "", "1", "80", "3.0", "1", "r", "[-入住办理太慢]，等了半个小时，[+房间还算安静]。"},
            {"101", "", "2", "120", "4.2", "2", "k", "[+性价比高]，[-停车不方便]。"},
            {"101", "王府半岛酒店", "1", "156", "", "1", "", "[-早餐一般]，[+大堂很漂亮]。"},
            {"101", "", "5", "216", "4.0", "4", "", "[+床很舒服]，下次还会再来。"},
            {"101", "", "1", "290", "1.5", "1", "n", "[-卫生间有异味]，[-毛巾不干净]，非常失望。"},
            {"101", "", "4", "385", "4.9", "3", "u", "[+服务员非常贴心]，[+早餐丰富]。"},
            {"101", "", "2", "505", "3.4", "1", "", "[-网络信号差]，其他都还可以。"},
            {"101", "北京华尔道夫酒店", "3", "650", "4.7", "2", "", "[+设施很新]，[+健身房不错]。"},
            {"101", "", "1", "790", "", "2", "", "[+前台帮忙叫车]，[-电梯等待时间长]。"},
            {"101", "", "3", "935", "4.4", "1", "r", "[+景观房视野开阔]。"},
            {"102", "", "1", "8", "4.5", "1", "", "[+外滩夜景很美]，[+服务专业]。"},
            {"102", "和平饭店", "4", "75", "3.2", "1", "", "[-装修有些陈旧]，[+历史感很强]。"},
            {"102", "", "2", "260", "2.8", "2", "", "[-浴缸下水慢]，[-行李寄存出错]。"},
            {"102", "", "3", "600", "", "3", "u", "[+位置方便]，办理入住很快。"},
            {"103", "", "1", "26", "4.1", "1", "", "[+西湖边环境优美]。"},
            {"103", "", "4", "340", "2.9", "1", "", "[-晚餐上菜太慢]，[+湖景不错]。"},
            {"103", "西湖国宾馆", "2", "870", "4.8", "2", "", "[+园林很美]。"},
        };
        for (String[] r : rows) add(r);
        addressBooks.put("101", new ArrayList<>(List.of("gm@wfj.hotel.test", "frontdesk@wfj.hotel.test", "quality@group.hotel.test")));
        addressBooks.put("102", new ArrayList<>(List.of("gm@bund.hotel.test", "quality@group.hotel.test")));
        addressBooks.put("103", new ArrayList<>(List.of("gm@westlake.hotel.test")));
        register();
    }

    private void add(String[] r) {
        List<Map<String, Object>> list = byHotel.computeIfAbsent(r[0], k -> new ArrayList<>());
        String id = r[0] + String.format("%02d", list.size() + 1);
        String[] ch = null;
        for (String c : CHANNELS) if (c.startsWith(r[2] + ":")) ch = c.split(":");
        StringBuilder body = new StringBuilder();
        List<Object> segments = new ArrayList<>();
        int last = 0, good = 0, bad = 0;
        for (Matcher m = MARK.matcher(r[7]); m.find(); last = m.end()) {
            body.append(r[7], last, m.start());
            int start = body.length();
            body.append(m.group(2));
            boolean praise = m.group(1).equals("+");
            segments.add(map("Start", String.valueOf(start), "End", String.valueOf(body.length()), "Color", praise ? GOOD : BAD));
            if (praise) good++; else bad++;
        }
        body.append(r[7].substring(last));
        String score = r[4];
        List<Object> subScores = new ArrayList<>();
        for (int i = 0; !score.isEmpty() && i < DIMENSIONS.length; i++) {
            double s = Math.max(1, Math.min(5, Double.parseDouble(score) + OFFSETS[i]));
            subScores.add(map("Name", DIMENSIONS[i], "Score", String.format(Locale.ROOT, "%.1f", s)));
        }
        LocalDateTime time = LocalDateTime.now().minusHours(Long.parseLong(r[3]));
        List<Object> replies = new ArrayList<>(), reports = new ArrayList<>();
        if (r[6].contains("r")) replies.add(map("UserName", "酒店客服", "Content", "感谢您的点评，期待您再次光临！",
                "ReplyTime", time.plusHours(3).format(TIME)));
        if (r[6].contains("k")) reports.add(map("UserID", "1001", "Reason", "与事实不符", "Tags", new ArrayList<>(),
                "Time", time.plusHours(5).format(TIME)));
        list.add(map("ReviewID", id, "VHotelID", r[0], "HotelCode", hotels.get(r[0]).get("HotelInfoID"), "ChannelID", ch[0],
                "OrderID", "O" + id, "ParentID", "P" + id, "ThreadID", "T" + id, "ReviewUser", USERS[list.size() % USERS.length],
                "Title", ch[1] + " · " + (r[1].isEmpty() ? hotels.get(r[0]).get("Title") : r[1]),
                "ReviewTime", time.format(TIME), "Score", score, "SubScores", subScores, "Body", body.toString(),
                "Segments", segments, "IsNegative", (score.isEmpty() ? bad > good : Double.parseDouble(score) < 3.5) ? "1" : "0",
                "OwnFlag", r[1].isEmpty() ? "1" : "0", "ReplyPermission", r[6].contains("n") ? "0" : "1", "ReplyType", r[5],
                "ReplyUrl", r[6].contains("u") ? "https://" + ch[2] + "/review/reply?id=" + id : "",
                "ReportFlag", reports.isEmpty() ? "0" : "1", "Replies", replies, "Reports", reports, "Shares", new ArrayList<>()));
    }

    /** A PNG for "images/channel_<ChannelID>.png" when the channel is known, else null: one colour a channel. */
    byte[] icon(String path) {
        for (String c : CHANNELS) {
            int id = Integer.parseInt(c.split(":")[0]);
            if (path.equals("images/channel_" + id + ".png")) return Weibo.png(java.awt.Color.HSBtoRGB(id / 5f, 0.7f, 0.8f));
        }
        return null;
    }

    private void register() {
        // p0 user id, p1 token, p2 hotel id, p3 "review", p4 page (from 1)
        server.nativeRequest("get_review_warning", p -> {
            kind(p, 3);
            if (!hotels.containsKey(arg(p, 2))) throw new StubServer.Fail("404", "酒店不存在");
            List<Map<String, Object>> all = byHotel.getOrDefault(arg(p, 2), List.of());
            int page;
            try { page = Integer.parseInt(arg(p, 4)); } catch (NumberFormatException e) { page = 0; }
            if (page < 1) throw new StubServer.Fail("400", "页码错误");
            List<Object> items = new ArrayList<>();
            for (int i = (page - 1) * StubServer.PAGE_SIZE; i < Math.min(all.size(), page * StubServer.PAGE_SIZE); i++) {
                Map<String, Object> r = all.get(i);
                items.add(map("ReviewID", r.get("ReviewID"), "VHotelID", r.get("VHotelID"), "Title", r.get("Title"),
                        "ReviewTime", r.get("ReviewTime"), "Score", r.get("Score"), "Content", r.get("Body"),
                        "OwnFlag", r.get("OwnFlag"), "IsNegative", r.get("IsNegative"), "ReplyCount", String.valueOf(list(r, "Replies").size())));
            }
            return ok(items);
        });
        // p0 "review", p1 review id, p2 user id, p3 token, p4 hotel id
        server.nativeRequest("get_review_details", p -> {
            kind(p, 0);
            Map<String, Object> r = review(arg(p, 1), arg(p, 4));
            Map<String, Object> d = new LinkedHashMap<>(r);
            d.keySet().removeAll(List.of("Body", "Segments", "IsNegative", "Reports", "Shares"));
            d.put("IconUrl", server.baseUrl() + "images/channel_" + r.get("ChannelID") + ".png");
            d.put("Content", html(r));
            d.put("ReplyCount", String.valueOf(list(r, "Replies").size()));
            return ok(d);
        });
        // p0 user id, p1 token, p2 review id, p3 "review", p4 hotel id
        server.nativeRequest("ShareHome", p -> {
            kind(p, 3);
            Map<String, Object> r = review(arg(p, 2), arg(p, 4));
            list(r, "Shares").add(map("Type", "home", "UserID", arg(p, 0), "Time", now()));
            return ok(map("ShareCount", list(r, "Shares").size()));
        });
        // p2 "review", p3 review id; p0 and p1 the session (in either order), p4 the hotel or the channel id
        server.nativeRequest("send_review_share_email", p -> {
            kind(p, 2);
            Map<String, Object> r = review(arg(p, 3), null);
            String score = (String) r.get("Score");
            return ok(map("Header", r.get("Title") + "  " + r.get("ReviewTime") + (score.isEmpty() ? "" : "  评分 " + score),
                    "Body", r.get("Body"), "Segments", r.get("Segments"),
                    "Emails", addressBooks.getOrDefault(r.get("VHotelID"), List.of())));
        });
        // p0 user id, p1 token, p2 addresses ("a@x.cn,b@y.cn,"), p3 subject, p4 the shared body, p5 note.
        // The share is recorded on the review with that body; new addresses join its hotel's address book.
        server.nativeRequest("Send_Email", p -> {
            List<String> to = new ArrayList<>();
            for (String a : arg(p, 2).split(",")) {
                if (a.trim().isEmpty()) continue;
                if (!EMAIL.matcher(a.trim()).matches()) throw new StubServer.Fail("400", "邮箱格式不正确");
                to.add(a.trim());
            }
            if (to.isEmpty()) throw new StubServer.Fail("400", "邮件地址不能为空");
            if (arg(p, 3).trim().isEmpty()) throw new StubServer.Fail("400", "主题不能为空");
            Map<String, Object> r = null;
            for (List<Map<String, Object>> l : byHotel.values()) for (Map<String, Object> x : l) if (x.get("Body").equals(arg(p, 4))) r = x;
            if (r == null) throw new StubServer.Fail("404", "点评不存在");
            list(r, "Shares").add(map("Type", "email", "UserID", arg(p, 0), "To", to, "Subject", arg(p, 3).trim(),
                    "Note", arg(p, 5), "Time", now()));
            List<String> book = addressBooks.computeIfAbsent((String) r.get("VHotelID"), k -> new ArrayList<>());
            for (String a : to) if (!book.contains(a)) book.add(a);
            return ok(map("To", to));
        });
        // p2 "reply": p0 e-mail, p1 user id, p3 review id, p4 order id, p5 text, p6 "", p7 reviewer, p8 hotel code.
        // p2 "wrong": p0 token, p1 user id, p3 review id, p4 channel id, p5 reason, p6 tags ("good|text" and
        // "bad|text" run together), p7 parent id, p8 thread id.
        server.nativeRequest("send_reply", p -> {
            Map<String, Object> r = review(arg(p, 3), null);
            String text = arg(p, 5).trim();
            if (arg(p, 2).equals("reply")) {
                if (!r.get("OrderID").equals(arg(p, 4))) throw new StubServer.Fail("400", "订单号错误");
                if (!r.get("OwnFlag").equals("1") || !r.get("ReplyPermission").equals("1")) throw new StubServer.Fail("403", "您沒有权限回复!");
                if (!List.of("1", "2").contains(r.get("ReplyType"))) throw new StubServer.Fail("403", "您不能回复这条评论!");
                if (!list(r, "Replies").isEmpty()) throw new StubServer.Fail("403", "您已经回复过了!");
                if (text.isEmpty()) throw new StubServer.Fail("400", "内容不能为空!");
                Map<String, Object> account = server.account(arg(p, 1));
                list(r, "Replies").add(map("UserName", account == null ? arg(p, 0) : account.get("UserName"), "Content", text,
                        "ReplyTime", now()));
            } else if (arg(p, 2).equals("wrong")) {
                if (!r.get("OwnFlag").equals("1")) throw new StubServer.Fail("403", "您没有权限举报!");
                if (r.get("ReportFlag").equals("1")) throw new StubServer.Fail("403", "您已经举报过了!");
                if (text.isEmpty()) throw new StubServer.Fail("400", "请输入原因");
                List<Object> tags = new ArrayList<>();
                for (String t : arg(p, 6).split("(?=(?:good|bad)\\|)")) {
                    if (t.isEmpty()) continue;
                    String[] kv = t.split("\\|", 2);
                    if (!kv[0].matches("good|bad") || kv.length < 2 || !((String) r.get("Body")).contains(kv[1]))
                        throw new StubServer.Fail("400", "举报内容错误");
                    tags.add(map("Good", kv[0].equals("good") ? "1" : "0", "Text", kv[1]));
                }
                r.put("ReportFlag", "1");
                list(r, "Reports").add(map("UserID", arg(p, 1), "Reason", text, "Tags", tags, "Time", now()));
            } else {
                throw new StubServer.Fail("400", "未知类型");
            }
            return ok(null);
        });
    }

    /** The body as HTML, each segment in its colour. */
    private static String html(Map<String, Object> r) {
        String body = (String) r.get("Body");
        StringBuilder sb = new StringBuilder();
        int last = 0;
        for (Object o : list(r, "Segments")) {
            Map<?, ?> s = (Map<?, ?>) o;
            int start = Integer.parseInt((String) s.get("Start")), end = Integer.parseInt((String) s.get("End"));
            sb.append(escape(body.substring(last, start))).append("<font color=\"").append(GOOD.equals(s.get("Color")) ? "#00c800" : "#ff0000")
                    .append("\">").append(escape(body.substring(start, end))).append("</font>");
            last = end;
        }
        return sb.append(escape(body.substring(last))).toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The review with that id, of that hotel unless hotel is null. */
    private Map<String, Object> review(String id, String hotel) {
        for (List<Map<String, Object>> l : byHotel.values())
            for (Map<String, Object> r : l)
                if (r.get("ReviewID").equals(id) && (hotel == null || r.get("VHotelID").equals(hotel))) return r;
        throw new StubServer.Fail("404", "点评不存在");
    }

    private static void kind(List<String> p, int i) {
        if (!arg(p, i).equals("review")) throw new StubServer.Fail("400", "未知类型");
    }

    private static String arg(List<String> p, int i) {
        if (i >= p.size()) throw new StubServer.Fail("400", "缺少参数p" + i);
        return p.get(i);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> r, String key) { return (List<Object>) r.get(key); }

    private static String now() { return LocalDateTime.now().format(TIME); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
