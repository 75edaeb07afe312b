/*
 * Drives the complaint screens end to end under Robolectric against the server held by ServerTest:
 * the list opened through MainActivity's bridge, paging and pull-to-refresh, the hotel popup, the
 * detail screen, and the deal, transfer and reply screens. Each action that starts a request is
 * followed by finish(Utils.task) so its reply is handled before the assertions, and next() builds
 * each screen from the intent the previous one started. Effects on the server are checked through
 * server.complaint.
 */
package com.elrolia.bwmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elrolia.bwmb.models.WarningItem;
import com.elrolia.bwmb.tools.MyWebView;
import com.elrolia.bwmb.ui.ComplainWarningActivity;
import com.elrolia.bwmb.ui.DealActivity;
import com.elrolia.bwmb.ui.MainActivity;
import com.elrolia.bwmb.ui.ReplyWebViewActivity;
import com.elrolia.bwmb.ui.TransferActivity;
import com.elrolia.bwmb.ui.WarningDetialActivity;
import com.elrolia.bwmb.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ComplaintScreensTest extends ServerTest {

    /** The complaint list as the page opens it through MainActivity's bridge. */
    private ComplainWarningActivity openList() throws Exception {
        // Building MainActivity starts a request, which is finished before the bridge call.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        finish(Utils.task);
        // Opens the complaint list the way the page does, for hotel "101" and user "1001" with the
        // token the server issued for that user.
        bridge(main, "zhuzhong_list", "101", "1001", server.token("1001"));
        finish(Utils.task);
        // The list screen is built from the intent MainActivity started.
        return Robolectric.buildActivity(ComplainWarningActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Runs what the screen posted, then the request that it started. */
    private static void load() throws Exception {
        idle();
        finish(Utils.task);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early when the last started screen is not the expected one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private WarningDetialActivity openDetail(ComplainWarningActivity list, int position) throws Exception {
        // Position 1 is the first complaint, position 0 being the extra row above it.
        row(list, R.id.warning_list, position).performClick();
        finish(Utils.task);
        return next(list, WarningDetialActivity.class);
    }

    @Test
    public void listShowsTheRowsPagesOnAndRefreshesOnPull() throws Exception {
        ComplainWarningActivity a = openList();
        ListView list = (ListView) a.findViewById(R.id.warning_list);
        // Ten complaints plus two extra rows: the one at position 0 and the last one, whose click
        // loads the next page.
        assertEquals(10 + 2, list.getAdapter().getCount());
        View unhandled = row(a, R.id.warning_list, 1);
        assertEquals("未处理", text(unhandled, R.id.state));
        assertEquals(View.GONE, unhandled.findViewById(R.id.deal_layout).getVisibility());
        View handled = row(a, R.id.warning_list, 2);
        assertEquals("已处理-已解决", text(handled, R.id.state));
        assertEquals("满意", text(handled, R.id.satisfaction));
        // Row 5 shows "--" in place of a phone.
        assertEquals("--", text(row(a, R.id.warning_list, 5), R.id.phone));

        ListAdapter adapter = list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        load();
        // The second page adds three, so 13 complaints plus the two extra rows.
        assertEquals(13 + 2, list.getAdapter().getCount());
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        load();
        // A page with no rows brings the no-more-complaints toast instead of new rows.
        assertEquals("没有更多的投诉了！", ShadowToast.getTextOfLatestToast());

        // a drag that starts on a row: the row takes ACTION_DOWN, the list sees the moves from then on
        Object last = Utils.task;
        // A 30-pixel drag must not refresh: the held request stays the same object.
        drag(list, 400, 430);
        idle();
        assertSame(last, Utils.task);
        // A 900-pixel drag refreshes, replacing the two loaded pages with page one's ten rows.
        drag(list, 400, 1300);
        load();
        assertEquals(10 + 2, list.getAdapter().getCount());
    }

    private static void drag(ListView list, int from, int to) {
        long t = SystemClock.uptimeMillis();
        // Moves go in 30-pixel steps, all stamped with the same time.
        for (int y = from; y <= to; y += 30) list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void hotelPopupSwitchesTheHotelAndReloadsPageOne() throws Exception {
        ComplainWarningActivity a = openList();
        // Opens the hotel popup over the list.
        a.findViewById(R.id.change_btn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.list_layout_bg).getVisibility());
        // Row 1 of the popup is the second hotel.
        View second = row(a, R.id.list, 1);
        assertEquals("上海外滩店", text(second, R.id.txt));
        second.performClick();
        // the list is told of its emptied rows before the reply comes, so a layout or scroll
        // in between asks for no row that is gone
        ListView list = (ListView) a.findViewById(R.id.warning_list);
        assertEquals(list.getAdapter().getCount(), list.getCount());
        finish(Utils.task);
        // The reply switches Utils.HotelID to the picked hotel, closes the popup and leaves hotel
        // 102's three complaints.
        assertEquals("102", Utils.HotelID);
        assertEquals(View.GONE, a.findViewById(R.id.list_layout_bg).getVisibility());
        assertEquals(3 + 2, list.getAdapter().getCount());
    }

    @Test
    public void detailShowsTheAnswersAndMemosAndGreysOutAHandledOne() throws Exception {
        ComplainWarningActivity list = openList();
        WarningDetialActivity open = openDetail(list, 1);
        // The detail screen gets the tapped complaint as its "data" extra; complaint 5013 is the
        // first row.
        WarningItem item = (WarningItem) open.getIntent().getSerializableExtra("data");
        assertEquals("5013", item.ComplaintID);
        // One view per answer in add_layout.
        assertEquals(item.radio.size(), ((ViewGroup) open.findViewById(R.id.add_layout)).getChildCount());
        // An unhandled complaint keeps the deal button clickable; the handled one below does not.
        assertTrue(open.findViewById(R.id.deal_btn).isClickable());

        WarningDetialActivity handled = openDetail(list, 2);
        assertEquals("已处理", text(handled.getWindow().getDecorView(), R.id.status));
        assertFalse(handled.findViewById(R.id.deal_btn).isClickable());
        // The handled complaint's list holds two rows.
        assertEquals(2, ((ListView) handled.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void dealPicksTheLevelsAndStateAndTheDetailReloads() throws Exception {
        WarningDetialActivity detail = openDetail(openList(), 1);
        detail.findViewById(R.id.deal_btn).performClick();
        finish(Utils.task);
        // peek leaves the intent queued, so next() still gets it while dealIntent is kept for the
        // result sent back later.
        Intent dealIntent = shadowOf(detail).peekNextStartedActivity();
        DealActivity deal = next(detail, DealActivity.class);

        // Opening the first level and picking its row 2 sets the second level's text to "空调".
        deal.findViewById(R.id.layout1st).performClick();
        assertEquals(View.VISIBLE, deal.findViewById(R.id.pop_layout).getVisibility());
        row(deal, R.id.list, 2).performClick();
        assertEquals("空调", text(deal.getWindow().getDecorView(), R.id.comm2st));
        // The second-level popup offers three choices; row 1 is picked, then deal state row 0.
        deal.findViewById(R.id.layout2nd).performClick();
        assertEquals(3, ((ListView) deal.findViewById(R.id.list)).getAdapter().getCount());
        row(deal, R.id.list, 1).performClick();
        deal.findViewById(R.id.layout_deal).performClick();
        row(deal, R.id.list, 0).performClick();
        deal.findViewById(R.id.submit_btn).performClick();
        finish(Utils.task);
        // Success gives result code 2 and the toast, and the server now has the complaint solved
        // with second-level type "32".
        assertEquals(2, shadowOf(deal).getResultCode());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已解决", server.complaint("5013").get("StatusName"));
        assertEquals("32", server.complaint("5013").get("CompType2"));

        // Sending result 2 back makes the detail reload, show the handled status and pass code 2
        // on to its own caller.
        shadowOf(detail).receiveResult(dealIntent, 2, null);
        finish(Utils.task);
        assertEquals("已处理", text(detail.getWindow().getDecorView(), R.id.status));
        assertEquals(2, shadowOf(detail).getResultCode());
    }

    @Test
    public void dealThatTheServerRefusesFails() throws Exception {
        WarningDetialActivity detail = openDetail(openList(), 1);
        detail.findViewById(R.id.deal_btn).performClick();
        finish(Utils.task);
        // Id "9999" is one the server refuses.
        Intent intent = shadowOf(detail).getNextStartedActivity().putExtra("id", "9999");
        DealActivity deal = Robolectric.buildActivity(DealActivity.class, intent).setup().get();
        deal.findViewById(R.id.submit_btn).performClick();
        finish(Utils.task);
        // A refused deal gives result code 1 and the failure toast.
        assertEquals(1, shadowOf(deal).getResultCode());
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferNeedsADepartmentAndMovesTheComplaint() throws Exception {
        WarningDetialActivity detail = openDetail(openList(), 1);
        detail.findViewById(R.id.transfer_btn).performClick();
        finish(Utils.task);
        TransferActivity transfer = next(detail, TransferActivity.class);
        // Submitting with no department picked only shows a toast.
        transfer.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择一个部门", ShadowToast.getTextOfLatestToast());

        row(transfer, R.id.list, 1).performClick();
        // The check mark shows only on the picked row.
        assertEquals(View.VISIBLE, row(transfer, R.id.list, 1).findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, row(transfer, R.id.list, 0).findViewById(R.id.img).getVisibility());
        transfer.findViewById(R.id.submit_btn).performClick();
        finish(Utils.task);
        assertEquals(2, shadowOf(transfer).getResultCode());
        // After the transfer the server files complaint 5013 under the picked department.
        assertEquals("客房部", server.complaint("5013").get("DeptName"));
    }

    @Test
    public void replyPageShowsTheUrlUnderItsTitleAndBackStepsBack() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1/reply").putExtra("title", "回复");
        ReplyWebViewActivity a = Robolectric.buildActivity(ReplyWebViewActivity.class, intent).setup().get();
        assertEquals("回复", text(a.getWindow().getDecorView(), R.id.tv_webview_title));
        // MyWebView holds its WebView as child 0.
        WebView web = (WebView) ((MyWebView) a.findViewById(R.id.reply_webview)).getChildAt(0);
        assertEquals("http://127.0.0.1/reply", shadowOf(web).getLastLoadedUrl());
        // With history, back steps the page back and leaves the screen open; without it, back
        // finishes the screen.
        shadowOf(web).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(web).setCanGoBack(false);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }
}
