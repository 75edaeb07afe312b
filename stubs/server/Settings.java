// Stand-in for the hotel app's server (not part of the app): the per-hotel warning settings and
// the native requests of the settings screens. Positions: p2 is the hotel id in every request.
package server;

import static server.StubServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Settings {
    private static final String[] REVIEW_SOURCES = {"1:携程", "2:艺龙", "3:去哪儿", "4:大众点评", "5:到到网"};
    private static final String[] DIMENSIONS = {"1:服务", "2:卫生", "3:设施", "4:位置", "5:餐饮", "6:性价比"};
    private static final String[] WB_SOURCES = {"1:新浪微博", "2:腾讯微博"};
    private static final List<String> FLAGS = List.of("Ribao", "ReviewWarning", "NegReviewWarning", "LowScoreWarning",
            "WbWarning", "HotWbWarning", "WarnningOpen", "ImmeReceive", "TimeoutReceive", "SecReceive");

    private final Map<String, Map<String, Object>> hotels;
    private final Map<String, List<Map<String, Object>>> depts;
    final Map<String, Map<String, Object>> byHotel = new LinkedHashMap<>();

    Settings(Map<String, Map<String, Object>> hotels, Map<String, List<Map<String, Object>>> depts) {
        this.hotels = hotels;
        this.depts = depts;
        // hotel, ribao, zhuzhong service, competitors (id:name), then the selected ones
        seed("101", "1", "1", new String[] {"201:北京饭店", "202:王府半岛酒店", "203:北京华尔道夫酒店"},
                "MyHotelIDs", "101", "CompetitorHotels", "201,202", "ReviewSources", "1,2,4", "ReviewDimensions", "1,2",
                "WbSources", "1", "DeptList", "11,14", "ReviewKeywords", "噪音，空调 早餐", "WbKeywords", "王府井");
        seed("102", "0", "1", new String[] {"211:和平饭店", "212:外滩茂悦大酒店"}, "MyHotelIDs", "102",
                "ReviewSources", "1", "WbSources", "1,2", "DeptList", "21");
        seed("103", "1", "0", new String[] {"221:西湖国宾馆"}, "MyHotelIDs", "103");
    }

    private void seed(String id, String ribao, String zhuzhong, String[] competitors, String... kv) {
        Map<String, Object> s = new LinkedHashMap<>();
        for (String f : FLAGS) s.put(f, "1");
        s.put("LowScoreWarning", "0");
        s.put("TimeoutReceive", "0");
        s.put("Ribao", ribao);
        s.put("ZhuZhong", zhuzhong);
        s.put("ZhuZhongID", "Z" + id);
        s.put("TimeOutTime", "2");
        s.put("Relay", "100");
        s.put("Comment", "50");
        s.put("Fans", "10000");
        s.put("ReviewKeywords", "");
        s.put("WbKeywords", "");
        for (String k : new String[] {"MyHotelIDs", "CompetitorHotels", "ReviewSources", "ReviewDimensions", "WbSources", "DeptList"})
            s.put(k, new ArrayList<String>());
        for (int i = 0; i < kv.length; i += 2) s.put(kv[i], kv[i].endsWith("Keywords") ? kv[i + 1] : new ArrayList<>(List.of(kv[i + 1].split(","))));
        List<Map<String, Object>> comp = new ArrayList<>();
        for (String c : competitors) comp.add(map("VHotelID", c.split(":")[0], "Title", c.split(":")[1]));
        s.put("Competitors", comp);
        byHotel.put(id, s);
    }

    void register(StubServer server) {
        server.nativeRequest("settting", p -> {
            Map<String, Object> s = of(p);
            return ok(map("Ribao", s.get("Ribao"), "ZhuZhong", s.get("ZhuZhong")));
        });
        server.nativeRequest("getReviewSetting", p -> {
            Map<String, Object> s = of(p);
            return ok(map("ReviewWarning", s.get("ReviewWarning"), "NegReviewWarning", s.get("NegReviewWarning"),
                    "LowScoreWarning", s.get("LowScoreWarning"),
                    "HotelCount", ids(s, "MyHotelIDs").size() + ids(s, "CompetitorHotels").size(),
                    "SourceCount", ids(s, "ReviewSources").size(), "DimensionCount", ids(s, "ReviewDimensions").size(),
                    "KeywordCount", keywords(s.get("ReviewKeywords"))));
        });
        server.nativeRequest("getWeiboSetting", p -> {
            Map<String, Object> s = of(p);
            List<String> names = new ArrayList<>();
            for (Map<String, Object> o : choices(WB_SOURCES, ids(s, "WbSources")))
                if (o.get("IsSelect").equals("1")) names.add((String) o.get("Name"));
            return ok(map("WbWarning", s.get("WbWarning"), "SourceText", names.isEmpty() ? "未选择" : String.join("、", names),
                    "KeywordCount", keywords(s.get("WbKeywords"))));
        });
        server.nativeRequest("getSettingInfo", p -> {
            Map<String, Object> s = of(p);
            switch (arg(p, 3)) {
                case "reviewmyhotel": {
                    List<Object> own = new ArrayList<>(), comp = new ArrayList<>();
                    for (Map<String, Object> h : hotels.values())
                        if (h.get("GroupType").equals(hotels.get(arg(p, 2)).get("GroupType"))) own.add(hotelOut(h, ids(s, "MyHotelIDs")));
                    for (Object h : (List<?>) s.get("Competitors")) comp.add(hotelOut((Map<?, ?>) h, ids(s, "CompetitorHotels")));
                    return ok(map("MyHotel", own, "Competitor", comp));
                }
                case "reviewsource": return ok(choices(REVIEW_SOURCES, ids(s, "ReviewSources")));
                case "reviewdimension": return ok(choices(DIMENSIONS, ids(s, "ReviewDimensions")));
                case "WbSources": return ok(choices(WB_SOURCES, ids(s, "WbSources")));
                case "ReviewKeywords": case "WbKeywords": return ok(s.get(arg(p, 3)));
                case "HotWbWarning": return ok(map("HotWbWarning", s.get("HotWbWarning"), "Relay", s.get("Relay"),
                        "Comment", s.get("Comment"), "Fans", s.get("Fans")));
                default: throw new StubServer.Fail("400", "未知设置");
            }
        });
        // p3 type, p4 value: a flag "0"/"1", an id to select or deselect, or the keyword text
        server.nativeRequest("modifySetting", p -> {
            Map<String, Object> s = of(p);
            String type = arg(p, 3), value = arg(p, 4);
            switch (type) {
                case "MyHotelIDs": {
                    Map<String, Object> h = hotels.get(value);
                    if (h == null || !h.get("GroupType").equals(hotels.get(arg(p, 2)).get("GroupType"))) throw bad();
                    toggle(s, type, value);
                    break;
                }
                case "CompetitorHotels": {
                    boolean known = false;
                    for (Object h : (List<?>) s.get("Competitors")) known |= ((Map<?, ?>) h).get("VHotelID").equals(value);
                    if (!known) throw bad();
                    toggle(s, type, value);
                    break;
                }
                case "ReviewSources": choose(s, type, REVIEW_SOURCES, value); break;
                case "ReviewDimensions": choose(s, type, DIMENSIONS, value); break;
                case "WbSources": choose(s, type, WB_SOURCES, value); break;
                case "ReviewKeywords": case "WbKeywords": s.put(type, value); break;
                default: flag(s, type, value, "Ribao", "ReviewWarning", "NegReviewWarning", "LowScoreWarning", "WbWarning", "HotWbWarning");
            }
            return ok(null);
        });
        // p3 "Count" (summary), "Warning" (flags and time) or "Dept" (departments)
        server.nativeRequest("getZhuZhongSetting", p -> {
            Map<String, Object> s = of(p);
            switch (arg(p, 3)) {
                case "Count": {
                    int n = 0;
                    for (String f : new String[] {"ImmeReceive", "TimeoutReceive", "SecReceive"}) if (s.get(f).equals("1")) n++;
                    return ok(map("Id", s.get("ZhuZhongID"), "WarnningOpen", s.get("WarnningOpen"),
                            "DeptCount", ids(s, "DeptList").size(), "TimeCount", n));
                }
                case "Warning": return ok(map("Id", s.get("ZhuZhongID"), "ImmeReceive", s.get("ImmeReceive"),
                        "TimeoutReceive", s.get("TimeoutReceive"), "SecReceive", s.get("SecReceive"), "TimeOutTime", s.get("TimeOutTime")));
                case "Dept": {
                    List<Object> l = new ArrayList<>();
                    for (Map<String, Object> d : depts.get(arg(p, 2)))
                        l.add(map("DeptID", d.get("DeptID"), "DeptName", d.get("DeptName"), "IsSelect", ids(s, "DeptList").contains(d.get("DeptID")) ? "1" : "0"));
                    return ok(l);
                }
                default: throw new StubServer.Fail("400", "未知设置");
            }
        });
        // p3 the setting's id, p4 type, p5 value
        server.nativeRequest("getZhuZhongModifySetting", p -> {
            Map<String, Object> s = of(p);
            if (!s.get("ZhuZhongID").equals(arg(p, 3))) throw new StubServer.Fail("404", "设置不存在");
            String type = arg(p, 4), value = arg(p, 5);
            if (type.equals("DeptList")) {
                boolean known = false;
                for (Map<String, Object> d : depts.get(arg(p, 2))) known |= d.get("DeptID").equals(value);
                if (!known) throw bad();
                toggle(s, type, value);
            } else if (type.equals("TimeOutTime")) {
                if (!value.matches("\\d{1,4}") || Integer.parseInt(value) < 1) throw bad();
                s.put(type, String.valueOf(Integer.parseInt(value)));
            } else {
                flag(s, type, value, "WarnningOpen", "ImmeReceive", "TimeoutReceive", "SecReceive");
            }
            return ok(null);
        });
        // p3 relay, p4 comment, p5 fans counts
        server.nativeRequest("HotWeiboSetting", p -> {
            Map<String, Object> s = of(p);
            String[] keys = {"Relay", "Comment", "Fans"};
            for (int i = 0; i < 3; i++) if (!arg(p, 3 + i).matches("\\d{1,9}")) throw new StubServer.Fail("400", "数量错误");
            for (int i = 0; i < 3; i++) s.put(keys[i], String.valueOf(Integer.parseInt(arg(p, 3 + i))));
            return ok(null);
        });
    }

    private Map<String, Object> of(List<String> p) {
        Map<String, Object> s = byHotel.get(arg(p, 2));
        if (s == null) throw new StubServer.Fail("404", "酒店不存在");
        return s;
    }

    private static String arg(List<String> p, int i) {
        if (i >= p.size()) throw new StubServer.Fail("400", "缺少参数p" + i);
        return p.get(i);
    }

    private static StubServer.Fail bad() { return new StubServer.Fail("400", "设置值错误"); }

    @SuppressWarnings("unchecked")
    private static List<String> ids(Map<String, Object> s, String key) { return (List<String>) s.get(key); }

    private static void toggle(Map<String, Object> s, String key, String id) {
        if (!ids(s, key).remove(id)) ids(s, key).add(id);
    }

    private static void choose(Map<String, Object> s, String key, String[] all, String id) {
        for (String c : all) if (c.split(":")[0].equals(id)) { toggle(s, key, id); return; }
        throw bad();
    }

    private static void flag(Map<String, Object> s, String type, String value, String... allowed) {
        if (!List.of(allowed).contains(type)) throw new StubServer.Fail("400", "未知设置");
        if (!value.equals("0") && !value.equals("1")) throw bad();
        s.put(type, value);
    }

    private static int keywords(Object text) {
        int n = 0;
        for (String w : ((String) text).split("[,，;；\\s]+")) if (!w.isEmpty()) n++;
        return n;
    }

    private static List<Map<String, Object>> choices(String[] all, List<String> selected) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String c : all)
            l.add(map("Id", c.split(":")[0], "Name", c.split(":")[1], "IsSelect", selected.contains(c.split(":")[0]) ? "1" : "0"));
        return l;
    }

    private static Map<String, Object> hotelOut(Map<?, ?> h, List<String> selected) {
        return map("VHotelID", h.get("VHotelID"), "Title", h.get("Title"), "IsSelect", selected.contains(h.get("VHotelID")) ? "1" : "0");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
