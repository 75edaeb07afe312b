/*
 * Tests the native review screens of a signed-in user against the local test server, namely the
 * review list, the review details, replying, reporting and sharing by e-mail. Each test opens a
 * screen with open(), which waits for the request held in RequestHolder.task and any requests its
 * callback starts, then acts on views and reads back what the server stored through first(). A
 * review's hotel is always the first three characters of its id (10102 belongs to hotel 101), and
 * details() and review() build their extras on that rule. Screens hand results back to the details
 * screen through result codes: 1 after a reply, 2 on return and 3 after a report, and
 * receiveResult feeds these codes into the details screen to test how it reacts.
 */
package com.elrolia.bwmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrolia.bwmb.models.ReviewDetailItem;
import com.elrolia.bwmb.models.ReviewItem;
import com.elrolia.bwmb.models.ReviewTag;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.ui.ReViewDetailsReplyActivity;
import com.elrolia.bwmb.ui.ReplyWebViewActivity;
import com.elrolia.bwmb.ui.ReviewShareEmailActivity;
import com.elrolia.bwmb.ui.ReviewWarningActivity;
import com.elrolia.bwmb.ui.ReviewWarningDetails;
import com.elrolia.bwmb.ui.ReviewWrongActivity;
import com.elrolia.bwmb.util.RequestHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class ReviewScreensTest extends ServerTest {
    /**
     * The review text the server holds for these reviews, which the details and share screens must
     * show unchanged.
     */
    private static final String BODY = "隔音效果很差，晚上被走廊的声音吵醒，空调也不制冷。";

    /**
     * The native screens read the session preferences, so user 1001 and hotels 101 and 102 are
     * stored before each test.
     */
    @Before
    public void setUp() {
        signIn();
    }

    /**
     * Opens the details of a review from a bare ReviewItem holding only the review id and the
     * hotel id taken from the id's first three characters, then waits for the details request.
     */
    private static ReviewWarningDetails details(String id) throws Exception {
        ReviewItem item = new ReviewItem();
        item.reviewId = id;
        item.hotelId = id.substring(0, 3);
        return open(ReviewWarningDetails.class, new Intent().putExtra("reviewItem", item));
    }

    /**
     * Builds the extra that the reply, report and share screens read, using the same id-to-hotel
     * rule as details().
     */
    private static Intent review(String id) {
        ReviewDetailItem d = new ReviewDetailItem();
        d.reviewId = id;
        d.hotelId = id.substring(0, 3);
        return new Intent().putExtra("ReviewDetailItem", d);
    }

    /**
     * Clicks the rows in the given order, so a row tapped twice is selected and then deselected
     * again.
     */
    private static void tap(ListView list, int... rows) {
        for (int row : rows) shadowOf(list).performItemClick(row);
    }

    private static ReviewTag tag(Activity a, int row) {
        return (ReviewTag) list(a, R.id.lv_content).getItemAtPosition(row);
    }

    /** The first of the stored review's Replies, Reports or Shares. */
    private Map<?, ?> first(String id, String key) {
        // Finds the review among the stored reviews of its hotel and returns the first entry of
        // the named list, or null when no review has that id; an empty list throws, so call this
        // only after the action has stored an entry.
        for (Map<String, Object> r : server.reviews(id.substring(0, 3))) if (r.get("ReviewID").equals(id)) return (Map<?, ?>) ((List<?>) r.get(key)).get(0);
        return null;
    }

    @Test
    public void listPagesReloadsSwitchesHotelAndOpensARow() throws Exception {
        ReviewWarningActivity a = open(ReviewWarningActivity.class, new Intent());
        ListView list = list(a, R.id.review_warning_list);
        // The first page holds 10 reviews, and tapping the footer adds the next 4.
        assertEquals(10, rows(list));
        assertEquals("携程 · 北京王府井店", ((ReviewItem) list.getItemAtPosition(1)).title);
        footer(a, R.id.review_warning_list);
        assertEquals(14, rows(list));
        // Refreshing replaces the list with the first page again instead of adding to it.
        a.onRefresh();
        settle();
        assertEquals(10, rows(list));

        // Picking row 1 of the hotel popup switches the list to hotel 102, which has 4 reviews.
        click(a, R.id.iv_review_warning_popmenu);
        tap((ListView) popup(R.id.lv_hotel_list), 1);
        settle();
        assertEquals(4, rows(list));
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ReviewWarningDetails.class.getName(), next.getComponent().getClassName());
        // The row at position 1 opens review 10201, passed as a ReviewItem under "reviewItem".
        assertEquals("10201", ((ReviewItem) next.getSerializableExtra("reviewItem")).reviewId);
        a.onBackPressed();
        // Back from the list returns result code 2.
        assertEquals(2, shadowOf(a).getResultCode());
    }

    @Test
    public void detailsShowTheReviewAndShareIt() throws Exception {
        ReviewWarningDetails d = details("10102");
        assertEquals("大众点评 · 北京王府井店", text(d, R.id.tv_review_details_title));
        assertEquals("2.5", text(d, R.id.tv_review_details_score));
        ListAdapter grid = ((GridView) d.findViewById(R.id.review_gridview)).getAdapter();
        assertEquals(4, grid.getCount());
        assertEquals("服务 2.7", text(grid.getView(0, null, null), R.id.tv_review_score_item));
        // This review is marked as the user's own, so it shows the rival_me tag.
        assertEquals(R.drawable.review_details_rival_me, drawable(d, R.id.iv_review_details_rival_tag));
        assertEquals(BODY, text(d, R.id.tv_review_details_body));
        // Waits until the review icon holds a downloaded picture rather than a resource.
        fetched(d, R.id.iv_review_detail_icon);
        // The reply area stays invisible while the review has no replies.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.ll_review_details_reply_area).getVisibility());

        d.findViewById(R.id.review_details_share).performClick();
        // Sharing to home confirms with a toast and stores a share of type "home" on the server.
        click(popup(R.id.tv_share_home));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("home", first("10102", "Shares").get("Type"));
        d.findViewById(R.id.review_details_share).performClick();
        popup(R.id.tv_share_email).performClick();
        // Sharing by e-mail opens the share screen with the review passed as a ReviewDetailItem.
        assertEquals("10102", ((ReviewDetailItem) shadowOf(d).getNextStartedActivity().getSerializableExtra("ReviewDetailItem")).reviewId);

        // A review without part scores hides the whole score area.
        assertEquals(View.GONE, details("10104").findViewById(R.id.ll_review_details_score_area).getVisibility());
    }

    @Test
    public void replySendsTheTrimmedTextWhichTheDetailsThenShow() throws Exception {
        ReviewWarningDetails d = details("10101");
        Intent toReply = opens(d, R.id.review_details_reply, ReViewDetailsReplyActivity.class);
        ReViewDetailsReplyActivity r = open(ReViewDetailsReplyActivity.class, toReply);
        EditText input = (EditText) r.findViewById(R.id.et_review_reply);
        // Text made only of spaces counts as empty after trimming, so a toast appears and no
        // request is started.
        input.setText("   ");
        ApiTask last = RequestHolder.task;
        click(r, R.id.tv_done);
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertSame(last, RequestHolder.task);
        input.setText("  感谢您的入住  ");
        click(r, R.id.tv_done);
        Map<?, ?> reply = first("10101", "Replies");
        // The stored reply holds the trimmed text under the signed-in user's name.
        assertEquals("张经理 感谢您的入住", reply.get("UserName") + " " + reply.get("Content"));
        // A sent reply returns code 1 and finishes the screen.
        assertEquals(1, shadowOf(r).getResultCode());
        assertTrue(r.isFinishing());

        // Result 1 makes the details screen fetch the review again, after which the reply area and
        // the "replied" button text appear.
        shadowOf(d).receiveResult(toReply, 1, null);
        settle();
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_review_details_reply_area).getVisibility());
        ListAdapter replies = list(d, R.id.review_listview).getAdapter();
        assertEquals("感谢您的入住", text(replies.getView(0, null, null), R.id.tv_reply_content));
        assertEquals("已回复", text(d, R.id.review_details_reply));

        ReViewDetailsReplyActivity back = open(ReViewDetailsReplyActivity.class, toReply);
        // The return button finishes with code 2 and sends nothing.
        click(back, R.id.tv_return);
        assertEquals(2, shadowOf(back).getResultCode());
    }

    @Test
    public void shareEmailLoadsTheTextAddsPickedAddressesAndSends() throws Exception {
        ReviewShareEmailActivity s = open(ReviewShareEmailActivity.class, review("10102"));
        // The header text starts with the review's source and hotel title, followed by two spaces.
        assertTrue(text(s, R.id.tv_share_email_header).startsWith("大众点评 · 北京王府井店  "));
        assertEquals(BODY, text(s, R.id.tv_share_email_body));
        EditText to = (EditText) s.findViewById(R.id.et_share_email_address);
        to.setText("boss@hq.test");
        click(s, R.id.iv_share_email_select_address);
        ListView book = (ListView) popup(R.id.lv_address_list);
        assertEquals(3, book.getCount());
        // Of the 3 address-book rows, row 2 is tapped twice and so ends up unselected, leaving
        // rows 0 and 1 picked.
        tap(book, 0, 2, 2, 1);
        click(popup(R.id.tv_address_ok));
        // The picked addresses are added after the typed one, each followed by a comma, so the
        // field ends in a comma.
        assertEquals("boss@hq.test,gm@wfj.hotel.test,frontdesk@wfj.hotel.test,", to.getText().toString());
        ((EditText) s.findViewById(R.id.et_share_email_title)).setText("一条差评");
        click(s, R.id.tv_send);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
        // The server receives the addresses split at the commas, without the empty entry after the
        // trailing comma.
        assertEquals(List.of("boss@hq.test", "gm@wfj.hotel.test", "frontdesk@wfj.hotel.test"), first("10102", "Shares").get("To"));
    }

    @Test
    public void reportSendsTheReasonWithTheSelectedTagsAndTheDetailsShowItReported() throws Exception {
        ReviewWarningDetails d = details("10102");
        Intent toReport = opens(d, R.id.review_details_report, ReviewWrongActivity.class);
        ReviewWrongActivity w = open(ReviewWrongActivity.class, toReport);
        EditText reason = (EditText) w.findViewById(R.id.et_reply_content);
        ListView tags = list(w, R.id.lv_content);
        // The report screen offers 2 tags for this review.
        assertEquals(2, tags.getCount());
        assertEquals("空调也不制冷", tag(w, 1).text);
        // Row 0 is tapped twice and ends up unselected, so only row 1 is sent.
        tap(tags, 0, 1, 0);
        reason.setText("  ");
        click(w, R.id.tv_done);
        // A reason made only of spaces is refused with a toast.
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        reason.setText("不是本店的客人");
        click(w, R.id.tv_done);
        Map<?, ?> report = first("10102", "Reports");
        // The stored report holds the reason and only the selected tag, marked with Good=0.
        assertEquals("不是本店的客人 [{Good=0, Text=空调也不制冷}]", report.get("Reason") + " " + report.get("Tags"));
        // A sent report returns code 3.
        assertEquals(3, shadowOf(w).getResultCode());

        // Result 3 shows a confirmation dialog; its sure button closes it, and the report button
        // then shows "reported" and refuses a second report with a toast.
        shadowOf(d).receiveResult(toReport, 3, null);
        settle();
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("已举报", text(d, R.id.review_details_report));
        d.findViewById(R.id.review_details_report).performClick();
        assertEquals("您已经举报过了!", ShadowToast.getTextOfLatestToast());
    }

    // ---- the rules the screens rest on

    @Test
    public void segmentsColourTheShareTextAndBecomeTagsByTheirOffsetsAndDoneWaitsForThem() throws Exception {
        // Holds the server's answer to the share-text request for up to 10 seconds, so the report
        // screen can be tested while that request is still running.
        CountDownLatch reply = new CountDownLatch(1);
        server.nativeRequest("send_review_share_email", p -> {
            try { reply.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { throw new RuntimeException(e); }
            // The body has 8 characters, and its segments cover the offsets 0-3, 3-6 and 6-8 with
            // three different colour strings.
            return StubServer.ok(Map.of("Header", "h", "Body", "好干净很吵闹一般",
                    "Segments", List.of(seg("0", "3", "0_200_0"), seg("3", "6", "255_0_0"), seg("6", "8", "0_0_255")), "Emails", List.of()));
        });
        // Built without open(), because open() would settle and so wait on the request the latch
        // is holding.
        ReviewWrongActivity w = Robolectric.buildActivity(ReviewWrongActivity.class, review("10101").setClass(app(), ReviewWrongActivity.class)).setup().get();
        ((EditText) w.findViewById(R.id.et_reply_content)).setText("理由");
        ApiTask loading = RequestHolder.task;
        w.findViewById(R.id.tv_done).performClick();
        // Done pressed while the text is still loading starts no new request.
        assertSame(loading, RequestHolder.task);
        reply.countDown();
        settle();
        String[] texts = {"好干净", "很吵闹", "一般"};
        for (int i = 0; i < 3; i++) {
            assertEquals(texts[i], tag(w, i).text);
            // Each segment becomes a tag made of the text between its offsets, and only the
            // "0_200_0" segment is marked good.
            assertEquals(i == 0, tag(w, i).good);
        }

        // The share screen now gets its answer at once, because the latch has already been
        // released.
        ReviewShareEmailActivity s = open(ReviewShareEmailActivity.class, review("10101"));
        Spanned body = (Spanned) ((TextView) s.findViewById(R.id.tv_share_email_body)).getText();
        StringBuilder spans = new StringBuilder();
        for (ForegroundColorSpan span : body.getSpans(0, body.length(), ForegroundColorSpan.class)) {
            int c = span.getForegroundColor();
            // Writes each span as start-end followed by + for the good colour, - for the bad
            // colour or ? for any other.
            spans.append(body.getSpanStart(span)).append('-').append(body.getSpanEnd(span)).append(c == s.getResources()
                    .getColor(R.color.comment_color_good) ? "+ " : c == s.getResources().getColor(R.color.comment_color_bad) ? "- " : "? ");
        }
        // Segment 0-3 is coloured good and segments 3-6 and 6-8 are coloured bad, which matches
        // the tags above.
        assertEquals("0-3+ 3-6- 6-8- ", spans.toString());
    }

    /**
     * One segment entry of the server reply, with its offsets and colour given as strings.
     */
    private static Map<String, String> seg(String start, String end, String color) {
        return Map.of("Start", start, "End", end, "Color", color);
    }

    @Test
    public void addressesAreCheckedBeforeTheSubjectAndNothingIsSentUntilAllPass() throws Exception {
        ReviewShareEmailActivity s = open(ReviewShareEmailActivity.class, review("10101"));
        EditText to = (EditText) s.findViewById(R.id.et_share_email_address);
        // Each case sets the address field and expects a toast: a blank field, a list with a
        // malformed second address, and valid addresses with no subject, so the addresses are
        // checked before the subject is.
        String[][] cases = {{" ", "邮件地址不能为空"}, {"gm@wfj.hotel.test,bad@", "邮箱格式不正确"},
            {"gm@wfj.hotel.test", "主题不能为空"}};
        ApiTask last = RequestHolder.task;
        for (String[] c : cases) {
            to.setText(c[0]);
            click(s, R.id.tv_send);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused sends started a request.
        assertSame(last, RequestHolder.task);
        // After the checks the valid address is written back to the field followed by a comma.
        assertEquals("gm@wfj.hotel.test,", to.getText().toString());
        // Accepted: a local part with dots, hyphens and underscores, and a bracketed IP address as
        // the domain.
        for (String ok : new String[] {"a.b-c_d@mail.example.com", "x@[10.0.0.1]"}) assertTrue(ok, s.isValidEmail(ok));
        // Refused: a top-level part of one letter or of six letters, a space in the local part,
        // and a domain without a dot.
        for (String bad : new String[] {"x@y.c", "x@y.museum", "a b@x.cn", "x@y"}) assertFalse(bad, s.isValidEmail(bad));

        // opened offline, the share text never comes: the picker and Send do nothing
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Opened with no network, the screen never receives the share text.
        ReviewShareEmailActivity offline = open(ReviewShareEmailActivity.class, review("10101"));
        ((EditText) offline.findViewById(R.id.et_share_email_address)).setText("gm@wfj.hotel.test");
        ((EditText) offline.findViewById(R.id.et_share_email_title)).setText("一条差评");
        click(offline, R.id.iv_share_email_select_address);
        click(offline, R.id.tv_send);
        // Without that text, the address picker opens no popup and Send starts no request, even
        // with an address and a subject filled in.
        assertNull(shadowOf(app()).getLatestPopupWindow());
        assertSame(last, RequestHolder.task);
    }

    @Test
    public void replyAndReportFollowTheReviewsFlags() throws Exception {
        // review, reply button text and colour, the message when denied, else the screen it opens
        Object[][] cases = {
            {"10101", "回复", R.color.gray_txt, null, ReViewDetailsReplyActivity.class},
            {"10105", "已回复", R.color.gray_txt, "您已经回复过了!", null},
            {"10109", "回复", R.color.cant_reply_txt, "您沒有权限回复!", null},
            {"10108", "回复", R.color.cant_reply_txt, "您不能回复这条评论!", null},
            {"10104", "回复", R.color.gray_txt, null, ReplyWebViewActivity.class},
        };
        // For each case the reply button's text and colour must match; a case with no message
        // opens the expected screen, and one with a message shows it as a toast and opens nothing.
        for (Object[] c : cases) {
            ReviewWarningDetails d = details((String) c[0]);
            assertEquals(c[1], text(d, R.id.review_details_reply));
            assertEquals(d.getResources().getColor((Integer) c[2]), ((TextView) d.findViewById(R.id.review_details_reply)).getCurrentTextColor());
            if (c[3] == null) {
                Intent next = opens(d, R.id.review_details_reply, (Class<?>) c[4]);
                // Review 10104 is replied to on its source's web page, so the reply URL carries
                // its id.
                if (c[4] == ReplyWebViewActivity.class) assertTrue(next.getStringExtra("url").endsWith("qunar.com/review/reply?id=10104"));
            } else {
                d.findViewById(R.id.review_details_reply).performClick();
                assertEquals(c[3], ShadowToast.getTextOfLatestToast());
                assertEquals(null, shadowOf(d).getNextStartedActivity());
            }
        }
        // Review 10106 is already reported, so the report button starts out as "reported".
        assertEquals("已举报", text(details("10106"), R.id.review_details_report));
        ReviewWarningDetails rival = details("10103");
        // A rival's review hides the bottom buttons and shows the rival tag.
        assertEquals(View.GONE, rival.findViewById(R.id.ll_review_warning_buttom_btn).getVisibility());
        assertEquals(R.drawable.review_details_rival, drawable(rival, R.id.iv_review_details_rival_tag));
    }

    @Test
    public void selectedTagsGoAsGoodOrBadAndTextRunTogether() throws Exception {
        List<String> sent = new ArrayList<>();
        // Records the seventh parameter of each send_reply request, which carries the selected
        // tags.
        server.nativeRequest("send_reply", p -> {
            sent.add(p.get(6));
            return StubServer.ok(null);
        });
        ReviewWrongActivity w = open(ReviewWrongActivity.class, review("10105"));
        ((EditText) w.findViewById(R.id.et_reply_content)).setText("理由");
        // A send with no tag selected passes an empty string.
        click(w, R.id.tv_done);
        tap(list(w, R.id.lv_content), 0, 1);
        click(w, R.id.tv_done);
        assertEquals("", sent.get(0));
        // Each selected tag is sent as good| or bad| followed by its text with no separator
        // between tags, and both orders are accepted because the order is not fixed.
        assertTrue(sent.get(1), List.of("bad|入住办理太慢good|房间还算安静", "good|房间还算安静bad|入住办理太慢").contains(sent.get(1)));
    }
}
