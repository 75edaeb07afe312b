// Stand-in for the hotel app's server (not part of the app): each hotel's weibo posts, hot news and
// daily papers, the native requests of the weibo warning, hot news and daily paper screens, and the
// icons and pictures that the posts name (GET img/<name>.png).
package server;

import static server.StubServer.ok;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Weibo {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    // uid, name, fans, description
    private static final String[][] AUTHORS = {
        {"a1", "旅行达人小王", "52340", "爱旅行，爱美食，走遍中国"},
        {"a2", "北京吃货地图", "128900", "美食探店博主"},
        {"a3", "商旅老李", "8761", "常年出差的IT人"},
        {"a4", "酒店控Amy", "30215", "住遍全球精品酒店"},
        {"a5", "城市生活圈", "201554", "本地生活资讯"},
    };
    private static final String[] TEXTS = {
        "%s的早餐很丰富，服务也很贴心，下次还来！", "在%s住了两晚，隔音有点差，晚上能听到走廊的声音。",
        "%s的位置太方便了，出门就是地铁站。", "前台很热情，%s给我免费升级了房型，感动！",
        "%s房间的空调不太制冷，希望酒店改进。", "入住%s，房间干净整洁，床很舒服。",
    };
    private static final String[] NEWS = {
        "%s荣获年度最佳商务酒店", "%s推出夏季亲子套餐", "%s完成客房升级改造", "%s举办美食节活动",
        "%s获评绿色环保酒店", "%s新任总经理到任",
    };
    private static final String[] SOURCES = {"新浪旅游", "北京晚报", "携程资讯", "人民网", "澎湃新闻"};
    // the paper's stored lines, then four counted from the hotel's own reviews, posts and news of its day
    private static final String[] PAPER_ROWS = {"入住率", "平均房价"};

    private final StubServer server;
    private final Map<String, Map<String, Object>> hotels;
    private final Map<String, List<Map<String, Object>>> posts = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> news = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> papers = new LinkedHashMap<>();

    Weibo(StubServer server, Map<String, Map<String, Object>> hotels) {
        this.server = server;
        this.hotels = hotels;
        seed("101", 13, 12);
        seed("102", 4, 3);
        seed("103", 2, 1);
        register();
    }

    private void seed(String hotel, int postCount, int newsCount) {
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        String name = (String) hotels.get(hotel).get("Title");
        int h = Integer.parseInt(hotel);
        List<Map<String, Object>> p = new ArrayList<>(), n = new ArrayList<>(), d = new ArrayList<>();
        for (int i = 0; i < postCount; i++) {
            String[] a = AUTHORS[(i + h) % AUTHORS.length];
            String id = "W" + hotel + String.format("%02d", i + 1);
            String url = "https://weibo.com/" + a[0] + "/" + id;
            // newest first, over the last 38 days
            p.add(map("WeiboID", id, "ScreenName", a[1], "Icon", a[0], "Fans", a[2],
                    "PostTime", now.minusHours(2 + i * (912 / postCount) + h % 10).format(TIME),
                    "Description", a[3], "Text", String.format(TEXTS[(i + h) % TEXTS.length], name), "Pic", "p" + id,
                    "RepostCount", String.valueOf((i * 37 + h) % 90), "RepostUrl", url + "?type=repost",
                    "CommentCount", String.valueOf((i * 23 + h) % 60), "CommentUrl", url + "?type=comment"));
        }
        for (int i = 0; i < newsCount; i++) {
            String id = "N" + hotel + String.format("%02d", i + 1);
            n.add(map("NewsID", id, "Title", String.format(NEWS[(i + h) % NEWS.length], name),
                    "Source", SOURCES[(i + h) % SOURCES.length], "PostTime", now.minusHours(1 + i * 17L).format(TIME),
                    "Url", "https://news.example.com/" + id + ".html"));
        }
        for (int day = 1; day <= 3; day++) {
            int k = h + day;
            d.add(map("Date", now.minusDays(day).format(DAY), "Rows", List.of(
                    List.of(PAPER_ROWS[0], (70 + k * 7 % 25) + "%"), List.of(PAPER_ROWS[1], "¥" + (560 + k * 13 % 200)))));
        }
        posts.put(hotel, p);
        news.put(hotel, n);
        papers.put(hotel, d);
    }

    private void register() {
        // p0 user, p1 token, p2 hotel, p3 "weibo", p4 page
        server.nativeRequest("get_weibo_warning", p -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> w : page(posts, p, "weibo"))
                l.add(map("WeiboID", w.get("WeiboID"), "ScreenName", w.get("ScreenName"), "IconUrl", img(w.get("Icon")),
                        "PostTime", w.get("PostTime"), "Text", w.get("Text")));
            return ok(l);
        });
        // p0 "weibo", p1 weibo id, p2 user, p3 token, p4 hotel
        server.nativeRequest("get_weibo_detail", p -> {
            if (!arg(p, 0).equals("weibo")) throw new StubServer.Fail("400", "类型错误");
            for (Map<String, Object> w : of(posts, arg(p, 4)))
                if (w.get("WeiboID").equals(arg(p, 1)))
                    return ok(map("WeiboID", w.get("WeiboID"), "ScreenName", w.get("ScreenName"), "IconUrl", img(w.get("Icon")),
                            "Fans", w.get("Fans"), "PostTime", w.get("PostTime"), "Description", w.get("Description"),
                            "Text", w.get("Text"), "PicUrl", img(w.get("Pic")), "RepostCount", w.get("RepostCount"),
                            "RepostUrl", w.get("RepostUrl"), "CommentCount", w.get("CommentCount"), "CommentUrl", w.get("CommentUrl")));
            throw new StubServer.Fail("404", "微博不存在");
        });
        // p0 user, p1 token, p2 hotel, p3 "hotnews", p4 page
        server.nativeRequest("get_hotnews_list", p -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> x : page(news, p, "hotnews"))
                l.add(map("Title", x.get("Title"), "Source", x.get("Source"), "PostTime", x.get("PostTime"), "Url", x.get("Url")));
            return ok(l);
        });
        // p0 user, p1 token, p2 hotel, p3 "ribao", p4 which paper (1 = the latest)
        server.nativeRequest("get_dailyPaper", p -> {
            List<Map<String, Object>> all = of(papers, arg(p, 2));
            if (!arg(p, 3).equals("ribao")) throw new StubServer.Fail("400", "类型错误");
            int k = number(arg(p, 4));
            if (k > all.size()) throw new StubServer.Fail("404", "暂无日报");
            Map<String, Object> paper = all.get(k - 1);
            String day = (String) paper.get("Date");
            List<Object> rows = new ArrayList<>(List.of(row("日期", day)));
            for (Object r : (List<?>) paper.get("Rows")) rows.add(row(((List<?>) r).get(0), ((List<?>) r).get(1)));
            int reviews = 0, negative = 0;
            for (Map<String, Object> r : server.reviews(arg(p, 2))) {
                if (!"1".equals(r.get("OwnFlag")) || !((String) r.get("ReviewTime")).startsWith(day)) continue;
                reviews++;
                if ("1".equals(r.get("IsNegative"))) negative++;
            }
            rows.add(row("新增点评", String.valueOf(reviews)));
            rows.add(row("差评", String.valueOf(negative)));
            rows.add(row("微博提及", String.valueOf(onDay(posts.get(arg(p, 2)), day))));
            rows.add(row("新闻报道", String.valueOf(onDay(news.get(arg(p, 2)), day))));
            return ok(rows);
        });
    }

    /** The hotel's post records (see seed), newest first. */
    List<Map<String, Object>> posts(String hotel) { return posts.getOrDefault(hotel, List.of()); }

    /** A PNG for "img/<name>.png" when a post names it as icon or picture, else null. */
    byte[] image(String path) {
        if (!path.startsWith("img/") || !path.endsWith(".png")) return null;
        String name = path.substring(4, path.length() - 4);
        boolean known = false;
        for (List<Map<String, Object>> l : posts.values())
            for (Map<String, Object> w : l) known |= name.equals(w.get("Icon")) || name.equals(w.get("Pic"));
        return known ? png(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f)) : null;
    }

    /** A 32 x 32 PNG of one colour. */
    static byte[] png(int rgb) {
        BufferedImage im = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(im, "png", out); } catch (IOException e) { throw new RuntimeException(e); }
        return out.toByteArray();
    }

    private String img(Object name) { return server.baseUrl() + "img/" + name + ".png"; }

    private List<Map<String, Object>> page(Map<String, List<Map<String, Object>>> byHotel, List<String> p, String type) {
        List<Map<String, Object>> all = of(byHotel, arg(p, 2));
        if (!arg(p, 3).equals(type)) throw new StubServer.Fail("400", "类型错误");
        int page = number(arg(p, 4)), size = StubServer.PAGE_SIZE;
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    private List<Map<String, Object>> of(Map<String, List<Map<String, Object>>> byHotel, String hotel) {
        if (!byHotel.containsKey(hotel)) throw new StubServer.Fail("404", "酒店不存在");
        return byHotel.get(hotel);
    }

    private static int onDay(List<Map<String, Object>> l, String day) {
        int n = 0;
        for (Map<String, Object> x : l) if (((String) x.get("PostTime")).startsWith(day)) n++;
        return n;
    }

    private static int number(String s) {
        if (!s.matches("\\d{1,6}") || Integer.parseInt(s) < 1) throw new StubServer.Fail("400", "页码错误");
        return Integer.parseInt(s);
    }

    private static String arg(List<String> p, int i) {
        if (i >= p.size()) throw new StubServer.Fail("400", "缺少参数p" + i);
        return p.get(i);
    }

    private static Map<String, Object> row(Object title, Object content) { return map("Title", title, "Content", content); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
