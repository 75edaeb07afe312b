/*
 * Robolectric tests that open the Weibo warning, hot news, daily paper and my-hotel screens and
 * check what their lists show against the posts and reviews held by the base class's server. Every
 * test starts signed in through setUp, and the fallback test relies on that session's first hotel
 * being 101. The helpers drive the screens as a user would: pull drags a list down, pickHotel
 * chooses from the hotel popup, and postIds and shownId let a test compare server order with list
 * order. The Weibo and news lists carry a header at position 0, so data item k sits at position k
 * + 1.
 */
package com.elrolia.bwmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.models.NewsItem;
import com.elrolia.bwmb.models.WeiboWarningItem;
import com.elrolia.bwmb.ui.DailyPaperActivity;
import com.elrolia.bwmb.ui.HotNewsActivity;
import com.elrolia.bwmb.ui.MyHotelActivity;
import com.elrolia.bwmb.ui.ReplyWebViewActivity;
import com.elrolia.bwmb.ui.WeiBoWarningActivity;
import com.elrolia.bwmb.ui.WeiBoWarningDetailsActivity;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WeiboNewsScreensTest extends ServerTest {

    /**
     * Runs before each test, so every screen is opened with a session that already has hotels; the
     * last test replaces it where it needs a session without any.
     */
    @Before
    public void setUp() {
        signIn();
    }

    private static void pull(Activity a, int id) throws Exception {
        ListView l = list(a, id);
        long t = SystemClock.uptimeMillis();
        // Sends DOWN at y 0, then MOVE at 300, 600 and 900, all at x 10: a 900-pixel downward drag
        // that the list takes as pull-to-refresh.
        for (int y = 0; y <= 900; y += 300)
            l.onTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        // The UP at the drag's last point ends the gesture; without it the refresh is not
        // released.
        l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
        // Lets the reload that the pull started finish before the caller counts rows.
        settle();
    }

    /** Opens the screen's hotel popup and picks its n-th hotel. */
    private static void pickHotel(Activity a, int menuId, int n) throws Exception {
        a.findViewById(menuId).performClick();
        // The popup's list has no header, so n counts from 0; in these tests n = 1 is hotel 102.
        shadowOf((ListView) popup(R.id.lv_hotel_list)).performItemClick(n);
        settle();
    }

    /**
     * Keeps the server's order, so a test can compare it directly with the order the list shows.
     */
    private List<Object> postIds(String hotel) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> p : server.posts(hotel)) ids.add(p.get("WeiboID"));
        return ids;
    }

    /**
     * The position counts the header, so position 1 gives the first post's id.
     */
    private static String shownId(Activity a, int position) {
        return ((WeiboWarningItem) list(a, R.id.weibo_warning_list).getAdapter().getItem(position)).weiboId;
    }

    @Test
    public void weiboWarningsPageOnAndReloadPageOneOnPull() throws Exception {
        WeiBoWarningActivity a = open(WeiBoWarningActivity.class, "VHotelId", "101");
        // rows counts data rows without the header: the first page holds 10 posts.
        assertEquals(10, rows(a, R.id.weibo_warning_list));
        Map<String, Object> newest = server.posts("101").get(0);
        View first = row(a, R.id.weibo_warning_list, 1);
        assertEquals(newest.get("ScreenName"), text(first, R.id.tv_item_title));
        assertEquals(newest.get("PostTime"), text(first, R.id.tv_item_sub));
        assertEquals(newest.get("Text"), text(first, R.id.tv_item_body));
        footer(a, R.id.weibo_warning_list);
        // The footer appends the next page to the rows already shown: 10 + 3 = 13.
        assertEquals(13, rows(a, R.id.weibo_warning_list));
        pull(a, R.id.weibo_warning_list);
        // The pull reloads page one in place of the list instead of adding to it, so the count
        // drops back to 10.
        assertEquals(10, rows(a, R.id.weibo_warning_list));
        a.findViewById(R.id.iv_return).performClick();
        // The return icon must set result code 2 before finishing the screen.
        assertEquals(2, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void weiboHotelPopupSwitchesAndReloadsAndARowOpensItsDetails() throws Exception {
        WeiBoWarningActivity a = open(WeiBoWarningActivity.class, "VHotelId", "101");
        pickHotel(a, R.id.iv_weibo_warning_popmenu, 1);
        // Hotel 102's 4 posts replace hotel 101's rather than being appended to them.
        assertEquals(4, rows(a, R.id.weibo_warning_list));
        assertEquals(postIds("102").get(0), shownId(a, 1));
        shadowOf(list(a, R.id.weibo_warning_list)).performItemClick(1);
        Intent details = started(a, WeiBoWarningDetailsActivity.class);
        // The details intent carries the hotel picked in the popup, not the one the screen was
        // opened with.
        assertEquals("102", details.getStringExtra("VHotelId"));
        assertEquals(postIds("102").get(0), ((WeiboWarningItem) details.getSerializableExtra("WeiboWarningItem")).weiboId);
        backGives(a, 2);
    }

    @Test
    public void weiboDetailsShowThePostAndOpenItsRepostsAndComments() throws Exception {
        Map<String, Object> post = server.posts("101").get(2);
        // Only weiboId is set, so every field checked below must come from the details screen's
        // own fetch of that post.
        WeiboWarningItem item = new WeiboWarningItem();
        item.weiboId = (String) post.get("WeiboID");
        Intent intent = new Intent().putExtra("VHotelId", "101").putExtra("WeiboWarningItem", item);
        WeiBoWarningDetailsActivity a = open(WeiBoWarningDetailsActivity.class, intent);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sc_body).getVisibility());
        View v = a.getWindow().getDecorView();
        // The labels must match exactly: "粉丝数: " and "转发 " carry a trailing space, "评论" has none.
        assertEquals(List.of(post.get("ScreenName"), "粉丝数: " + post.get("Fans"), post.get("PostTime"), post.get("Description"), post.get("Text"),
                "转发 " + post.get("RepostCount"), "评论" + post.get("CommentCount")),
                List.of(text(v, R.id.tv_screen_name), text(v, R.id.tv_fans_num), text(v, R.id.tv_time), text(v, R.id.tv_weibo_description),
                        text(v, R.id.tv_weibo_body), text(v, R.id.tv_transpond_sum), text(v, R.id.tv_weibo_comment_sum)));
        fetched(a, R.id.iv_icon);
        fetched(a, R.id.iv_weibo_pic);
        // Each counter opens the web view with that post's own URL and a fixed title.
        a.findViewById(R.id.tv_transpond_sum).performClick();
        Intent reposts = started(a, ReplyWebViewActivity.class);
        assertEquals(post.get("RepostUrl"), reposts.getStringExtra("url"));
        assertEquals("微博转发", reposts.getStringExtra("title"));
        a.findViewById(R.id.tv_weibo_comment_sum).performClick();
        Intent comments = started(a, ReplyWebViewActivity.class);
        assertEquals(post.get("CommentUrl"), comments.getStringExtra("url"));
        assertEquals("微博回复", comments.getStringExtra("title"));
    }

    @Test
    public void hotNewsPageOnReloadOnPullAndARowOpensTheArticle() throws Exception {
        HotNewsActivity a = open(HotNewsActivity.class, "VHotelId", "101");
        assertEquals(10, rows(a, R.id.hotnews_list));
        // getItem takes the list position with the header counted, so position 1 is the item that
        // row 1 displays.
        NewsItem first = (NewsItem) list(a, R.id.hotnews_list).getAdapter().getItem(1);
        assertEquals(first.title, text(row(a, R.id.hotnews_list, 1), R.id.tv_item_title));
        // The sub line joins source and time with two spaces.
        assertEquals(first.source + "  " + first.time, text(row(a, R.id.hotnews_list, 1), R.id.tv_item_sub));
        footer(a, R.id.hotnews_list);
        // The footer adds the 2 remaining items: 10 + 2 = 12.
        assertEquals(12, rows(a, R.id.hotnews_list));
        pull(a, R.id.hotnews_list);
        assertEquals(10, rows(a, R.id.hotnews_list));
        shadowOf(list(a, R.id.hotnews_list)).performItemClick(1);
        Intent article = started(a, ReplyWebViewActivity.class);
        assertEquals(first.url, article.getStringExtra("url"));
        assertEquals("新闻正文", article.getStringExtra("title"));
        backGives(a, 2);
    }

    @Test
    public void dailyPaperShowsTheLatestPaperAndThePopupSwitchesHotel() throws Exception {
        // Opened with no extras, so the screen falls back to the session's first hotel, 101.
        DailyPaperActivity a = open(DailyPaperActivity.class);
        // LocalDate.toString gives yyyy-MM-dd, the prefix that the server's ReviewTime and
        // PostTime strings are matched on.
        String day = LocalDate.now().minusDays(1).toString();
        assertEquals("日期", text(row(a, R.id.listview_content, 0), R.id.tv_item_title));
        assertEquals(day, text(row(a, R.id.listview_content, 0), R.id.tv_item_sub));
        for (String hotel : new String[] {"101", "102"}) {
            // The row count is read again for each hotel, because the rows are located from the
            // end of the list: n - 4, n - 3 and n - 2.
            int n = rows(a, R.id.listview_content);
            int[] own = new int[2];
            for (Map<String, Object> r : server.reviews(hotel))
                if (r.get("OwnFlag").equals("1") && ((String) r.get("ReviewTime")).startsWith(day)) own[r.get("IsNegative").equals("1") ? 1 : 0]++;
            View reviews = row(a, R.id.listview_content, n - 4), negative = row(a, R.id.listview_content, n - 3);
            assertEquals(List.of("新增点评", "" + (own[0] + own[1]), "差评", "" + own[1]), List.of(text(reviews, R.id.tv_item_title),
                    text(reviews, R.id.tv_item_sub), text(negative, R.id.tv_item_title), text(negative, R.id.tv_item_sub)));
            assertEquals("微博提及", text(row(a, R.id.listview_content, n - 2), R.id.tv_item_title));
            long posted = server.posts(hotel).stream().filter(p -> ((String) p.get("PostTime")).startsWith(day)).count();
            assertEquals(String.valueOf(posted), text(row(a, R.id.listview_content, n - 2), R.id.tv_item_sub));
            // Switches to hotel 102 only after hotel 101's rows have been checked, so the second
            // pass reads the reloaded screen.
            if (hotel.equals("101")) pickHotel(a, R.id.iv_dailypaper_popmenu, 1);
        }
        backGives(a, 2);
    }

    @Test
    public void myHotelsListTheHotelsAndKeepThemAcrossARecreation() throws Exception {
        ArrayList<HotelItem> hotels = new ArrayList<>();
        for (String[] h : new String[][] {{"101", "北京王府井店", "北京市东城区王府井大街88号"}, {"102", "上海外滩店", "上海市黄浦区中山东一路18号"}}) {
            HotelItem item = new HotelItem();
            item.VHotelID = h[0];
            item.Title = h[1];
            item.HotelAddress = h[2];
            hotels.add(item);
        }
        // The hotels reach the screen only through the Serializable "hotel_list" extra.
        Intent intent = new Intent(app(), MyHotelActivity.class).putExtra("hotel_list", hotels);
        ActivityController<MyHotelActivity> c = Robolectric.buildActivity(MyHotelActivity.class, intent).setup();
        Bundle saved = new Bundle();
        c.saveInstanceState(saved);
        // The second screen gets no intent, so it can list the hotels only from the saved bundle.
        MyHotelActivity again = Robolectric.buildActivity(MyHotelActivity.class).setup(saved).get();
        for (MyHotelActivity a : List.of(c.get(), again)) {
            // This list has no header: row 1 is the second hotel.
            assertEquals(2, rows(a, R.id.listview_content));
            View second = row(a, R.id.listview_content, 1);
            assertEquals(List.of("上海外滩店", "上海市黄浦区中山东一路18号"),
                    List.of(text(second, R.id.tv_item_title), text(second, R.id.tv_item_sub)));
        }
    }

    // ---- the rules the screens rest on

    @Test
    public void pagesFollowOnInOrderAndAPagePastTheEndAddsNothing() throws Exception {
        WeiBoWarningActivity a = open(WeiBoWarningActivity.class, "VHotelId", "101");
        footer(a, R.id.weibo_warning_list);
        footer(a, R.id.weibo_warning_list);
        List<Object> shown = new ArrayList<>();
        // Walks positions 1 to rows, which are the data rows after the header.
        for (int i = 1; i <= rows(a, R.id.weibo_warning_list); i++) shown.add(shownId(a, i));
        // After two footer loads, the ids match the server's list in order with no gaps or
        // repeats, so the second load past the end added nothing.
        assertEquals(postIds("101"), shown);

        HotNewsActivity news = open(HotNewsActivity.class, "VHotelId", "102");
        footer(news, R.id.hotnews_list);
        footer(news, R.id.hotnews_list);
        // Hotel 102 has fewer news items than a page, and the extra footer loads leave the count
        // at 3.
        assertEquals(3, rows(news, R.id.hotnews_list));
    }

    @Test
    public void theHeaderRowOpensNothingAndRowNOpensItemNMinusOne() throws Exception {
        WeiBoWarningActivity a = open(WeiBoWarningActivity.class, "VHotelId", "101");
        shadowOf(list(a, R.id.weibo_warning_list)).performItemClick(0);
        // getNextStartedActivity also consumes the intent, so the later started check sees only
        // the click at position 3.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(list(a, R.id.weibo_warning_list)).performItemClick(3);
        Intent details = started(a, WeiBoWarningDetailsActivity.class);
        // Position 3 maps to post index 2, because the header takes position 0.
        assertEquals(postIds("101").get(2), ((WeiboWarningItem) details.getSerializableExtra("WeiboWarningItem")).weiboId);

        HotNewsActivity news = open(HotNewsActivity.class, "VHotelId", "101");
        shadowOf(list(news, R.id.hotnews_list)).performItemClick(0);
        assertNull(shadowOf(news).getNextStartedActivity());
        shadowOf(list(news, R.id.hotnews_list)).performItemClick(2);
        NewsItem second = (NewsItem) list(news, R.id.hotnews_list).getAdapter().getItem(2);
        assertEquals(second.url, started(news, ReplyWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void withoutAUsableHotelIdTheScreensTakeTheSessionsFirstHotel() throws Exception {
        // Covers both a missing extra and the literal string "null"; both must fall back to hotel
        // 101.
        for (String[] extras : new String[][] {{}, {"VHotelId", "null"}}) {
            assertEquals(postIds("101").get(0), shownId(open(WeiBoWarningActivity.class, extras), 1));
            DailyPaperActivity paper = open(DailyPaperActivity.class, extras);
            // The fallback hotel lets the popup open with at least one entry to click.
            pickHotel(paper, R.id.iv_dailypaper_popmenu, 0);
            assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
        }
        // the one sign-in without hotels, so not the base's signIn()
        SessionUtil.setSession(app(), "1001", server.token("1001"), EMAIL, "[]");
        // Clears the holder so that the null check below shows this open started no request.
        RequestHolder.task = null;
        WeiBoWarningActivity none = open(WeiBoWarningActivity.class, "VHotelId", "null");
        assertNull(list(none, R.id.weibo_warning_list).getAdapter());
        assertNull(RequestHolder.task);
        // performClick returns false when no listener ran, so with no hotels the popup icon does
        // nothing.
        assertFalse(none.findViewById(R.id.iv_weibo_warning_popmenu).performClick());
        assertFalse(open(DailyPaperActivity.class, "VHotelId", "null").findViewById(R.id.iv_dailypaper_popmenu).performClick());
        DailyPaperActivity empty = open(DailyPaperActivity.class);
        // Opened without extras, the daily paper shows this toast and leaves its list empty.
        assertEquals("酒店不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(empty, R.id.listview_content));
    }
}
