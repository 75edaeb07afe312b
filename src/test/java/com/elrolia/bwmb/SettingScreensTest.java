/*
 * Exercises the settings screens against the local server. Each test opens a screen with the hotel
 * extras that screen reads, taps switches, rows or buttons, then reads back what the server stored
 * for that hotel to confirm the exact value sent. otherDevice changes a setting through the server
 * directly, so a later activity result can be seen to reload the screen, or not. The last tests
 * pin down the shared rules underneath: how ApiTask sends items and calls back, that switches
 * alternate, how the time field is clamped, and where the hotel list splits into own hotels and
 * competitors.
 */
package com.elrolia.bwmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elrolia.bwmb.models.DeptItem;
import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.models.ReviewSourceItem;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.ui.HotWeiBoWarningSetting;
import com.elrolia.bwmb.ui.ReviewWarningSetting;
import com.elrolia.bwmb.ui.SetCustomKeyWrods;
import com.elrolia.bwmb.ui.SetWarningHotelActivity;
import com.elrolia.bwmb.ui.SetWarningResponsibility;
import com.elrolia.bwmb.ui.SetWarningSourceActivity;
import com.elrolia.bwmb.ui.SetWeiBoSourceActivity;
import com.elrolia.bwmb.ui.SettingActivity;
import com.elrolia.bwmb.ui.WeiBoWarningSetting;
import com.elrolia.bwmb.ui.ZhuZhongSetting;
import com.elrolia.bwmb.ui.ZhuzhongWarningTimeSetting;
import com.elrolia.bwmb.ui.setWarningDimensionality;
import com.elrolia.bwmb.util.RequestHolder;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class SettingScreensTest extends ServerTest {

    /**
     * Every list screen here uses the same listview_content id; settle afterwards lets the request
     * sent by the tap be answered before the caller reads the stored setting.
     */
    private static void tapRow(Activity a, int position) throws Exception {
        shadowOf(list(a, R.id.listview_content)).performItemClick(position);
        settle();
    }

    /**
     * A switch reads as on only when its image is exactly the checked drawable; any other drawable
     * counts as off.
     */
    private static boolean checked(Activity a, int id) {
        return drawable(a, id) == R.drawable.setting_warning_checked;
    }

    /**
     * Returns the adapter's model object, which callers cast to the screen's item type: HotelItem,
     * ReviewSourceItem or DeptItem.
     */
    private static Object row(Activity a, int position) {
        return list(a, R.id.listview_content).getAdapter().getItem(position);
    }

    /**
     * Depending on the key, the stored value is either a String such as "0" or "1" or a List of
     * ids, which is why assertions compare against both kinds.
     */
    private Object stored(String hotel, String key) {
        return server.settings(hotel).get(key);
    }

    /** Changes a setting as another device would. */
    private void otherDevice(String type, String... p) throws Exception {
        // p0 and p1 are left empty and the values are numbered from p2. For example,
        // ("modifySetting", "101", "MyHotelIDs", "102") sends the query
        // p0=&p1=&p2=101&p3=MyHotelIDs&p4=102.
        StringBuilder q = new StringBuilder(server.baseUrl() + "Mobile/" + type + "?p0=&p1=");
        for (int i = 0; i < p.length; i++) q.append("&p").append(i + 2).append('=').append(p[i]);
        // Reading the whole body blocks until the server has applied the change, so the screen
        // cannot see a half-done state; the reply itself is discarded.
        try (InputStream in = new URL(q.toString()).openStream()) { in.readAllBytes(); }
    }

    @Test
    public void settingShowsTheHotelAndTogglesTheDailyReport() throws Exception {
        // Started with no extras, the screen has no hotel, and its body stays hidden.
        SettingActivity unknown = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, unknown.findViewById(R.id.ll_setting_body).getVisibility());
        // This screen is given vHotelId with a lower-case v, while the screens it opens receive
        // VHotelId; each key's casing must match what that screen reads.
        SettingActivity a = open(SettingActivity.class, "vHotelId", "101", "HotelName", "北京王府井店");
        assertEquals("北京王府井店", text(a, R.id.tv_setting_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_setting_body).getVisibility());
        assertTrue(checked(a, R.id.iv_setting_ribao_ischecked));
        click(a, R.id.iv_setting_ribao_ischecked);
        // The tap sends the opposite of the shown state, so the stored value becomes "0", and the
        // image then follows the stored value.
        assertEquals("0", stored("101", "Ribao"));
        assertFalse(checked(a, R.id.iv_setting_ribao_ischecked));
        assertEquals("101", opens(a, R.id.ll_setting_review, ReviewWarningSetting.class).getStringExtra("VHotelId"));
        assertEquals("101", opens(a, R.id.ll_setting_weibo, WeiBoWarningSetting.class).getStringExtra("VHotelId"));
        assertEquals("101", opens(a, R.id.ll_setting_zhuzhong, ZhuZhongSetting.class).getStringExtra("VHotelId"));

        // For hotel 103 the zhuzhong row is expected to stay hidden, while hotel 101 shows it and
        // can open it.
        SettingActivity other = open(SettingActivity.class, "vHotelId", "103", "HotelName", "杭州西湖店");
        assertEquals(View.GONE, other.findViewById(R.id.ll_setting_zhuzhong).getVisibility());
    }

    @Test
    public void reviewWarningShowsSwitchesAndCountsAndReloadsOnResultOne() throws Exception {
        ReviewWarningSetting a = open(ReviewWarningSetting.class, "VHotelId", "101");
        assertTrue(checked(a, R.id.iv_review_st_review_check));
        assertFalse(checked(a, R.id.iv_review_st_low_reivew_check));
        // Each count line reflects the size of the matching stored list. Hotel 101 has three own
        // hotels, and adding one elsewhere turns the text into 已设置4家.
        assertEquals("已设置3家", text(a, R.id.tv_review_st_review_hotel_num));
        assertEquals("已设置3个", text(a, R.id.tv_review_st_review_source_num));
        assertEquals("已设置2个", text(a, R.id.tv_review_st_repuprop));
        assertEquals("已设置3个", text(a, R.id.tv_review_st_custom_keywod));
        click(a, R.id.iv_review_st_review_check);
        assertEquals("0", stored("101", "ReviewWarning"));
        assertFalse(checked(a, R.id.iv_review_st_review_check));

        Intent hotels = opens(a, R.id.ll_reivew_st_reivew_hotel_area, SetWarningHotelActivity.class);
        // The hotel screen takes the id under VhoteId, spelled differently from the VHotelId used
        // by the weibo and zhuzhong screens.
        assertEquals("101", hotels.getStringExtra("VhoteId"));
        opens(a, R.id.ll_reivew_st_reivew_source_area, SetWarningSourceActivity.class);
        opens(a, R.id.ll_reivew_st_repuprop_area, setWarningDimensionality.class);
        assertEquals("ReviewKeywords", opens(a, R.id.ll_reivew_st_custom_keyword_area, SetCustomKeyWrods.class).getStringExtra("type"));
        // The server now holds four own hotels for 101, while the screen still shows three; only a
        // reload can bring the difference in.
        otherDevice("modifySetting", "101", "MyHotelIDs", "102");
        // Result code 0 must not reload, so the count stays at 3.
        shadowOf(a).receiveResult(hotels, 0, null);
        assertEquals("已设置3家", text(a, R.id.tv_review_st_review_hotel_num));
        // Result code 1 makes the screen fetch its settings again; settle lets that reply arrive
        // before the count is read.
        shadowOf(a).receiveResult(hotels, 1, null);
        settle();
        assertEquals("已设置4家", text(a, R.id.tv_review_st_review_hotel_num));
    }

    @Test
    public void warningHotelsListOwnThenCompetitorsAndStoreATap() throws Exception {
        SetWarningHotelActivity a = open(SetWarningHotelActivity.class, "VhoteId", "101");
        assertEquals("自己酒店", text(a, R.id.tv_setwarning_list_title));
        // The five rows are the own hotels first, then the competitors; where they split is pinned
        // by the onScroll test at the end.
        assertEquals(5, list(a, R.id.listview_content).getCount());
        assertEquals("北京饭店", ((HotelItem) row(a, 2)).Title);
        // Row 1 was unselected, so the tap adds its hotel to MyHotelIDs, giving 101 and 102 in
        // that order, and the row's selected flag turns true to match.
        tapRow(a, 1);
        assertEquals(List.of("101", "102"), stored("101", "MyHotelIDs"));
        assertTrue(((HotelItem) row(a, 1)).selected);
        // Going back hands result 1 to the caller, the code that makes the review screen reload.
        backGives(a, 1);
    }

    @Test
    public void sourceAndDimensionListsStoreATapAndGiveResultOne() throws Exception {
        // screen, its hotel extra, the tapped row, the stored list and what it holds after the tap
        Object[][] cases = {
            {SetWarningSourceActivity.class, "VhoteId", 2, "ReviewSources", List.of("1", "2", "4", "3")},
            {SetWeiBoSourceActivity.class, "VHotelId", 1, "WbSources", List.of("1", "2")},
            {setWarningDimensionality.class, "VhoteId", 2, "ReviewDimensions", List.of("1", "2", "3")},
        };
        // Each case taps a row that starts unselected. Its id is appended after the ids already
        // stored, which is why ReviewSources ends with 3 after 4. All three screens use
        // ReviewSourceItem rows, so one cast fits every case.
        for (Object[] c : cases) {
            // Each screen reads the hotel id under its own key, VhoteId or VHotelId, taken from
            // the case.
            Activity a = open((Class<? extends Activity>) c[0], (String) c[1], "101");
            int tapped = (Integer) c[2];
            assertFalse(((ReviewSourceItem) row(a, tapped)).selected);
            tapRow(a, tapped);
            assertEquals(c[4], stored("101", (String) c[3]));
            assertTrue(((ReviewSourceItem) row(a, tapped)).selected);
            backGives(a, 1);
        }
    }

    @Test
    public void keywordsShowStoreTrimmedAndSendNothingWhenSwitchedOff() throws Exception {
        SetCustomKeyWrods a = open(SetCustomKeyWrods.class, "VhoteId", "101", "type", "ReviewKeywords");
        assertEquals("自定义关键词", text(a, R.id.tv_custom_keywrods_title));
        // The stored keywords appear in the edit box as a single string, separators and all.
        assertEquals("噪音，空调 早餐", text(a, R.id.et_custom_keywrods_body));
        ((EditText) a.findViewById(R.id.et_custom_keywrods_body)).setText("  早餐，停车  ");
        click(a, R.id.tv_done);
        // Leading and trailing spaces are trimmed before storing, while the full-width comma
        // inside is kept as typed.
        assertEquals("早餐，停车", stored("101", "ReviewKeywords"));

        click(a, R.id.iv_custom_keywrods_check);
        // Switching keywords off hides the edit box.
        assertEquals(View.GONE, a.findViewById(R.id.et_custom_keywrods_body).getVisibility());
        // RequestHolder.task is compared by identity before and after the click: the same object
        // means Done started no request while the switch is off.
        ApiTask last = RequestHolder.task;
        a.findViewById(R.id.tv_done).performClick();
        assertSame(last, RequestHolder.task);
        backGives(a, 1);

        // The type extra selects both the title and the stored list; WbKeywords shows the weibo
        // keywords instead of the review ones.
        SetCustomKeyWrods wb = open(SetCustomKeyWrods.class, "VhoteId", "101", "type", "WbKeywords");
        assertEquals("设置热门微博", text(wb, R.id.tv_custom_keywrods_title));
        assertEquals("王府井", text(wb, R.id.et_custom_keywrods_body));
    }

    @Test
    public void weiboWarningShowsTogglesOpensAndReloads() throws Exception {
        WeiBoWarningSetting a = open(WeiBoWarningSetting.class, "VHotelId", "101");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_weibo_set_area).getVisibility());
        // The source line shows the names of the stored WbSources. After source 2 is added
        // elsewhere, a reload joins them with 、 in stored order.
        assertEquals("新浪微博", text(a, R.id.tv_weibo_st_source_txt));
        assertEquals("已设置1个", text(a, R.id.tv_weibo_st_custom_keywrods_area));
        click(a, R.id.iv_weibo_st_receive_check);
        assertEquals("0", stored("101", "WbWarning"));
        assertFalse(checked(a, R.id.iv_weibo_st_receive_check));

        Intent sources = opens(a, R.id.ll_weibo_st_source_area, SetWeiBoSourceActivity.class);
        assertEquals("101", sources.getStringExtra("VHotelId"));
        // The hot-weibo screen takes the hotel id under yet another key, mVhotelId.
        assertEquals("101", opens(a, R.id.ll_weibo_st_hot_area, HotWeiBoWarningSetting.class).getStringExtra("mVhotelId"));
        assertEquals("WbKeywords", opens(a, R.id.ll_weibo_st_custom_keywrods_area, SetCustomKeyWrods.class).getStringExtra("type"));
        otherDevice("modifySetting", "101", "WbSources", "2");
        shadowOf(a).receiveResult(sources, 1, null);
        settle();
        assertEquals("新浪微博、腾讯微博", text(a, R.id.tv_weibo_st_source_txt));
    }

    @Test
    public void hotWeiboStoresTheCountsButNotAnEmptyOne() throws Exception {
        HotWeiBoWarningSetting a = open(HotWeiBoWarningSetting.class, "mVhotelId", "101");
        assertEquals("100", text(a, R.id.et_hotweibo_relay_sum));
        assertEquals("10000", text(a, R.id.et_hotweibo_fans_sum));
        ((EditText) a.findViewById(R.id.et_hotweibo_relay_sum)).setText("200");
        ((EditText) a.findViewById(R.id.et_hotweibo_comment_sum)).setText(" 60 ");
        click(a, R.id.bt_hotweibo_done);
        // All three counts are sent together: the edited relay value, the comment value trimmed
        // from " 60 ", and the untouched fans value sent again as it was.
        assertEquals(List.of("200", "60", "10000"),
                List.of(stored("101", "Relay"), stored("101", "Comment"), stored("101", "Fans")));

        ((EditText) a.findViewById(R.id.et_hotweibo_fans_sum)).setText("  ");
        // The fans field now holds only spaces; after trimming it counts as empty, so Done shows
        // the toast and sends nothing.
        ApiTask last = RequestHolder.task;
        a.findViewById(R.id.bt_hotweibo_done).performClick();
        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
        assertSame(last, RequestHolder.task);

        click(a, R.id.iv_hotweibo_receive_check);
        assertEquals("0", stored("101", "HotWbWarning"));
        assertFalse(checked(a, R.id.iv_hotweibo_receive_check));
        backGives(a, 1);
    }

    @Test
    public void zhuzhongShowsCountsTogglesAndOpensWithTheSettingId() throws Exception {
        ZhuZhongSetting a = open(ZhuZhongSetting.class, "VHotelId", "101");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_zhuzhong_set_body).getVisibility());
        assertTrue(checked(a, R.id.iv_zhuzhong_st_receive_check));
        // The department count uses 家 and the time items use 项, each counting its own stored list.
        assertEquals("已设置2家", text(a, R.id.tv_zhuzhong_st_responsibility_txt));
        assertEquals("已设置2项", text(a, R.id.tv_zhuzhong_st_time_txt));
        click(a, R.id.iv_zhuzhong_st_receive_check);
        assertEquals("0", stored("101", "WarnningOpen"));
        assertFalse(checked(a, R.id.iv_zhuzhong_st_receive_check));

        // The zhuzhong sub-screens get the setting id Z101 under Id, separate from the hotel id;
        // the time screen also needs VHotelId.
        Intent depts = opens(a, R.id.ll_zhuzhong_st_responsibility_area, SetWarningResponsibility.class);
        assertEquals("Z101", depts.getStringExtra("Id"));
        Intent time = opens(a, R.id.ll_zhuzhong_st_time_area, ZhuzhongWarningTimeSetting.class);
        assertEquals("Z101", time.getStringExtra("Id"));
        assertEquals("101", time.getStringExtra("VHotelId"));
        // This changes Z101's DeptList through the server's zhuzhong endpoint, so a reload after
        // result 1 shows three departments instead of two.
        otherDevice("getZhuZhongModifySetting", "101", "Z101", "DeptList", "12");
        shadowOf(a).receiveResult(depts, 1, null);
        settle();
        assertEquals("已设置3家", text(a, R.id.tv_zhuzhong_st_responsibility_txt));
    }

    @Test
    public void warningTimeMarksStoreEachFlagAndLeavingStoresAChangedTime() throws Exception {
        ZhuzhongWarningTimeSetting a = open(ZhuzhongWarningTimeSetting.class, "VHotelId", "101", "Id", "Z101");
        // The three arrays line up by index: tapping rows[i] flips flags[i], and its mark is
        // VISIBLE for "1" and INVISIBLE, not GONE, for "0".
        int[] marks = {R.id.iv_zhuzhong_warningtime_receive, R.id.iv_zhuzhong_warningtime_outtime, R.id.iv_zhuzhong_warningtime_twicecomplaint};
        int[] rows = {R.id.ll_zhuzhong_warningtime_receive, R.id.ll_zhuzhong_warningtime_outtime, R.id.ll_zhuzhong_warningtime_twicecomplaint};
        String[] flags = {"ImmeReceive", "TimeoutReceive", "SecReceive"};
        assertEquals("2", text(a, R.id.et_zhuzhong_warningtime_time));
        for (int i = 0; i < 3; i++) {
            // The starting state is read from the mark, so the loop holds whichever value each
            // flag starts with.
            boolean was = a.findViewById(marks[i]).getVisibility() == View.VISIBLE;
            assertEquals(was ? "1" : "0", stored("101", flags[i]));
            click(a, rows[i]);
            assertEquals(was ? "0" : "1", stored("101", flags[i]));
            assertEquals(was ? View.INVISIBLE : View.VISIBLE, a.findViewById(marks[i]).getVisibility());
        }
        ((EditText) a.findViewById(R.id.et_zhuzhong_warningtime_time)).setText("5");
        // The new time is sent only on leaving: the return button stores 5, sets result 1 and
        // finishes.
        click(a, R.id.iv_return);
        assertEquals("5", stored("101", "TimeOutTime"));
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void responsibilityListsDepartmentsAndStoresATap() throws Exception {
        SetWarningResponsibility a = open(SetWarningResponsibility.class, "VHotelId", "101", "Id", "Z101");
        assertEquals("前厅部", ((DeptItem) row(a, 0)).name);
        // Department row 0 starts selected, so the tap removes its id and leaves only 14 stored.
        assertTrue(((DeptItem) row(a, 0)).selected);
        tapRow(a, 0);
        assertEquals(List.of("14"), stored("101", "DeptList"));
        assertFalse(((DeptItem) row(a, 0)).selected);
        backGives(a, 1);
    }

    // ---- the rules the screens rest on

    @Test
    public void apiTaskSendsTheItemsInOrderAndCallsBackOnlyWithAReply() throws Exception {
        // The echo type replies with the parameters it received as its result, so the test can see
        // exactly what ApiTask sent.
        server.nativeRequest("echo", p -> StubServer.ok(p));
        List<JSONObject> replies = new ArrayList<>();
        // A space, non-ASCII text with an embedded &p1=x, and an empty string show that every item
        // arrives intact and in order, with none split or dropped.
        ArrayList<String> items = new ArrayList<>(List.of("a b", "中文&p1=x", ""));
        for (String type : new String[] {"echo", "settting", "nosuch"}) {
            ApiTask t = new ApiTask(app(), type, "not_progress");
            t.execute(items);
            // The callback is set after execute, so the test relies on the reply being delivered
            // only when finish completes the task.
            t.setCallback(replies::add);
            finish(t);
        }
        // Only two of the three types call back: echo, and one whose reply carries status 404. The
        // third gets no callback.
        assertEquals(2, replies.size());
        assertEquals("[\"a b\",\"中文&p1=x\",\"\"]", replies.get(0).getJSONArray("result").toString());
        assertEquals("404", replies.get(1).getString("status"));
        // isOk is false for the 404 reply and shows that reply's error text as a toast.
        assertFalse(ApiTask.isOk(app(), replies.get(1)));
        assertEquals("酒店不存在", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the request fails, the callback never runs, and the count stays
        // at 2.
        server.stop();
        ApiTask t = new ApiTask(app(), "echo", "not_progress");
        t.execute(items);
        t.setCallback(replies::add);
        finish(t);
        assertEquals(2, replies.size());
    }

    @Test
    public void switchesSendTheOtherValueOnEachTap() throws Exception {
        ReviewWarningSetting a = open(ReviewWarningSetting.class, "VHotelId", "102");
        int[] ids = {R.id.iv_review_st_review_check, R.id.iv_review_st_bad_review_check, R.id.iv_review_st_low_reivew_check};
        String[] keys = {"ReviewWarning", "NegReviewWarning", "LowScoreWarning"};
        // Whatever each switch starts as on hotel 102, a tap sends the other value, the image
        // follows it, and a second tap restores the first.
        for (int i = 0; i < 3; i++) {
            String first = (String) stored("102", keys[i]);
            String other = first.equals("1") ? "0" : "1";
            click(a, ids[i]);
            assertEquals(other, stored("102", keys[i]));
            assertEquals(other.equals("1"), checked(a, ids[i]));
            click(a, ids[i]);
            assertEquals(first, stored("102", keys[i]));
        }
    }

    @Test
    public void timeInputNeverStaysEmptyOrZeroAndAnUnchangedTimeIsNotSent() throws Exception {
        ZhuzhongWarningTimeSetting a = open(ZhuzhongWarningTimeSetting.class, "VHotelId", "101", "Id", "Z101");
        EditText time = (EditText) a.findViewById(R.id.et_zhuzhong_warningtime_time);
        // An empty field, spaces, or exactly "0" are replaced with "1" by the time the next row
        // tap has been handled.
        for (String typed : new String[] {"", " ", "0"}) {
            time.setText(typed);
            click(a, R.id.ll_zhuzhong_warningtime_receive);
            assertEquals("1", time.getText().toString());
        }
        // "00" is kept as typed, so only text that is blank or equal to "0" is replaced.
        time.setText("00");
        click(a, R.id.ll_zhuzhong_warningtime_receive);
        assertEquals("00", time.getText().toString());
        // Back with the time unchanged at the stored 2 sends no request, yet still gives result 1.
        time.setText("2");
        ApiTask last = RequestHolder.task;
        a.onBackPressed();
        assertSame(last, RequestHolder.task);
        assertEquals(1, shadowOf(a).getResultCode());

        ZhuzhongWarningTimeSetting b = open(ZhuzhongWarningTimeSetting.class, "VHotelId", "101", "Id", "Z101");
        ((EditText) b.findViewById(R.id.et_zhuzhong_warningtime_time)).setText("0");
        // Leaving with "0" stores 1, so the same replacement applies when the time is sent on
        // back.
        b.onBackPressed();
        settle();
        assertEquals("1", stored("101", "TimeOutTime"));
    }

    @Test
    public void hotelRowsSplitIntoOwnAndCompetitorsAtTheOwnCount() throws Exception {
        SetWarningHotelActivity a = open(SetWarningHotelActivity.class, "VhoteId", "101");
        ListView list = list(a, R.id.listview_content);
        // The arguments are first visible row, visible count and total. With two own hotels, first
        // row 2 is a competitor and the header switches; first row 1 is still an own hotel.
        a.onScroll(list, 2, 3, 5);
        assertEquals("竞争对手酒店", text(a, R.id.tv_setwarning_list_title));
        a.onScroll(list, 1, 3, 5);
        assertEquals("自己酒店", text(a, R.id.tv_setwarning_list_title));
        // Own row 0 held 101, so the tap empties MyHotelIDs. Taps at positions 2 and 4 fall past
        // the own count and go to CompetitorHotels instead.
        tapRow(a, 0);
        assertEquals(List.of(), stored("101", "MyHotelIDs"));
        tapRow(a, 2);
        tapRow(a, 4);
        assertEquals(List.of("202", "203"), stored("101", "CompetitorHotels"));
    }
}
