/*
 * Covers the start screen (the timed splash, the version check and update dialog, the offline
 * dialog and the login form) and the native main screen with its warning, summary and me tabs,
 * push messages and double-back exit. Helpers switch the reported network on and off, advance the
 * main looper clock, reach the splash's private request by reflection, and read warning rows as
 * maps. Several tests first reset static state in App, JPushInterface and SessionUtil, because it
 * survives from one screen or test to the next.
 */
package com.elrolia.bwmb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elrolia.bwmb.api.API;
import com.elrolia.bwmb.app.App;
import com.elrolia.bwmb.app.MyActivityManager;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.ui.MainActivity_Native;
import com.elrolia.bwmb.ui.SplashActivity;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartScreensTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The real active network is cached on the first call, so switching back on restores that same
     * object; null makes the app see no connection.
     */
    private NetworkInfo online;

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online == null) online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? online : null);
    }

    private static void later(long ms) {
        // Advancing the looper clock runs the delayed posts that fall due within ms, such as the
        // splash's 1500 ms wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // Idling after the click lets the work started by the button's handler run before the
        // caller checks.
        idle();
    }

    // ---- the splash

    private static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void finishTask(SplashActivity s) throws Exception {
        // The splash keeps its request in a private field named Task. Reading it after a login
        // click therefore finishes the login request rather than the version check.
        java.lang.reflect.Field f = SplashActivity.class.getDeclaredField("Task");
        f.setAccessible(true);
        finish((ApiTask) f.get(s));
    }

    /** The splash time passes; the version check answers. */
    private static SplashActivity afterSplash() throws Exception {
        SplashActivity s = splash();
        // The 1500 ms let the splash wait pass so the version check is sent; finishing that task
        // delivers its reply.
        later(1500);
        finishTask(s);
        return s;
    }

    private static boolean loginShown(SplashActivity s) {
        // Both conditions are required, so a state where the form shows but the splash has not
        // gone does not count as the login form.
        return s.findViewById(R.id.ll_login_area).getVisibility() == View.VISIBLE && s.findViewById(R.id.ll_splash).getVisibility() == View.GONE;
    }

    private static void login(SplashActivity s, String email, String password) {
        ((EditText) s.findViewById(R.id.et_email)).setText(email);
        ((EditText) s.findViewById(R.id.et_password)).setText(password);
        s.findViewById(R.id.bt_login).performClick();
    }

    private List<String> fields(SplashActivity s) {
        // The two input texts come first, then the saved email and password, so one comparison
        // covers both the screen and storage.
        return List.of(text(s, R.id.et_email), text(s, R.id.et_password), SessionUtil.getSavedEmail(app), SessionUtil.getSavedPassword(app));
    }

    @Test
    public void splashChecksTheVersionThenLogsInWithTheSavedValuesAndOpensTheMainScreen() throws Exception {
        SessionUtil.setSavedEmail(app, EMAIL);
        SessionUtil.setSavedPassword(app, "123456");
        assertFalse(loginShown(splash()));
        SplashActivity s = afterSplash();
        assertTrue(loginShown(s));
        // Logging in with whatever the form shows proves the saved email and password were filled
        // in.
        login(s, text(s, R.id.et_email), text(s, R.id.et_password));
        finishTask(s);
        // A successful login issues a new token, replacing the tok-1001 the server started with.
        assertNotEquals("tok-1001", server.token("1001"));
        // The session keeps the user id, the new token, the account, and the first hotel, 101, as
        // the current one.
        assertEquals(List.of("1001", server.token("1001"), EMAIL, "101"),
                List.of(SessionUtil.getUserId(app), SessionUtil.getToken(app), SessionUtil.getAccount(app), SessionUtil.getHotelId(app)));
        assertEquals("上海外滩店", SessionUtil.getHotels(app).get(1).Title);
        assertEquals(List.of(EMAIL, "123456"), fields(s).subList(2, 4));
        started(s, MainActivity_Native.class);
        assertTrue(s.isFinishing());
    }

    @Test
    public void anUpdateOffersTheDownloadAndOnceDeclinedShowsTheLoginForm() throws Exception {
        server.setVersions("1.0.3", "1.0.0");
        SplashActivity s = afterSplash();
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // The download is started at app level, with the server's download path as its data.
        assertEquals(server.baseUrl() + "download/app.apk", shadowOf(app).getNextStartedActivity().getDataString());
        // Once the update has been accepted, the login form never appears, even 6 s later.
        later(6000);
        assertFalse(loginShown(s));
        SplashActivity declined = afterSplash();
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(loginShown(declined));
    }

    @Test
    public void offlineTheSplashOffersSettingsAndRetry() throws Exception {
        network(false);
        SplashActivity s = splash();
        later(1500);
        assertEquals("暂无网络连接", shadowOf(dialog()).getMessage());
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(s).getNextStartedActivity().getAction());

        // Network is restored before the negative button is pressed; that button retries the
        // check, and finishing it shows the form.
        SplashActivity retried = splash();
        later(1500);
        network(true);
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        finishTask(retried);
        assertTrue(loginShown(retried));
    }

    // ---- the main screen

    private MainActivity_Native main() throws Exception {
        // summaryDirty is static and carries across tests, so it is reset before the session and
        // hotel are set and the screen is built.
        App.summaryDirty = false;
        signIn();
        SessionUtil.setHotelId(app, "101");
        MainActivity_Native a = Robolectric.buildActivity(MainActivity_Native.class).setup().get();
        settle();
        return a;
    }

    /** Whether tapping the tab sent a request. */
    private static boolean loads(Activity a, int id) throws Exception {
        // An identity change of RequestHolder.task means the tab click sent a request.
        ApiTask last = RequestHolder.task;
        click(a, id);
        return last != RequestHolder.task;
    }

    /** The bottom bar's icons and text colours. */
    private static List<Integer> bar(Activity a) {
        // The three icon drawables come first, then the three text colours, in bar order: warning,
        // summary, me.
        Integer[] v = new Integer[6];
        int[] ids = {R.id.iv_home_buttom_warning, R.id.iv_home_buttom_summary, R.id.iv_home_buttom_me, R.id.tv_home_buttom_warning,
                R.id.tv_home_buttom_summary, R.id.tv_home_buttom_me};
        for (int i = 0; i < 3; i++) v[i] = drawable(a, ids[i]);
        for (int i = 3; i < 6; i++) v[i] = ((TextView) a.findViewById(ids[i])).getCurrentTextColor();
        return List.of(v);
    }

    private static ListView list(Activity a) {
        return list(a, R.id.lv_warning_list);
    }

    @SuppressWarnings("unchecked")
    private static List<String> row(Activity a, int position, String... keys) {
        Map<String, String> w = (Map<String, String>) list(a).getAdapter().getItem(position);
        String[] v = new String[keys.length];
        for (int i = 0; i < keys.length; i++) v[i] = w.get(keys[i]);
        return List.of(v);
    }

    private static Intent push(String content, String extra) {
        // The broadcast has the same shape the push receiver sends: the message text, plus extra
        // JSON with the type and hotel id.
        return new Intent(API.INTENT_NEW_MESSAGE).putExtra("content", content).putExtra("extra", extra);
    }

    /** A hotel's figures over the last days, counted as the page counts them. */
    private List<String> figures(String title, String hotel, int days) {
        // From is today minus days-1 at 00:00, so 2 days means yesterday 00:00 onward. It is
        // compared as a string, which orders correctly for the yyyy-MM-dd HH:mm form.
        String from = LocalDate.now().minusDays(days - 1) + " 00:00";
        int[] n = new int[4];
        // Reviews count only when OwnFlag is "1". A complaint counts by its creation time, and it
        // is unhandled when its Status is "0".
        for (Map<String, Object> r : server.reviews(hotel)) if (r.get("OwnFlag").equals("1") && ((String) r.get("ReviewTime")).compareTo(from) >= 0) n[0]++;
        for (Map<String, Object> p : server.posts(hotel)) if (((String) p.get("PostTime")).compareTo(from) >= 0) n[1]++;
        for (String id : server.complaintIds(hotel)) {
            Map<String, Object> c = server.complaint(id);
            if (((String) c.get("f_createtime")).compareTo(from) >= 0) {
                n[2]++;
                if (c.get("Status").equals("0")) n[3]++;
            }
        }
        return List.of(title, "" + n[0], "" + n[1], "" + n[2], "" + n[3]);
    }

    /** The summary page in view, as it shows the same figures. */
    private static List<String> shown(Activity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        View p = null;
        // ViewPager keeps neighbouring pages as children too; the one whose left edge equals the
        // scroll offset is the page in view.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) p = pager.getChildAt(i);
        return List.of(text(p, R.id.tv_summary_hotel), text(p, R.id.tv_summary_reviews), text(p, R.id.tv_summary_posts),
                text(p, R.id.tv_summary_complaints), text(p, R.id.tv_summary_unhandled));
    }

    @Test
    public void tabsSwitchByTheBarAndBySwipingWithTheirIconsAndColoursAndPushIsResumed() throws Exception {
        // The alias and the push state are static, so they are cleared first; the main screen must
        // then resume push and set alias 3068.
        JPushInterface.alias = null;
        JPushInterface.stopPush(app);
        MainActivity_Native a = main();
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals("3068", JPushInterface.alias);
        int orange = a.getResources().getColor(R.color.custome_orange), gray = a.getResources().getColor(R.color.gray_txt);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager_content);
        assertEquals(List.of(R.drawable.home_buttom_warning_checked, R.drawable.home_buttom_summary, R.drawable.home_buttom_me, orange, gray, gray), bar(a));
        click(a, R.id.ll_summary);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of(R.drawable.home_buttom_warning, R.drawable.home_buttom_summary_checked, R.drawable.home_buttom_me, gray, orange, gray), bar(a));
        // Swiping to page 2 updates the bar exactly as tapping a tab does.
        pager.setCurrentItem(2, false);
        idle();
        assertEquals(List.of(R.drawable.home_buttom_warning, R.drawable.home_buttom_summary, R.drawable.home_buttom_me_checked, gray, gray, orange), bar(a));
    }

    @Test
    public void warningPageListsNewestFirstWithHotelAndTypeAndTakesPushesOnTop() throws Exception {
        MainActivity_Native a = main();
        int all = list(a).getCount();
        // The list holds at least the complaints of both of the user's hotels.
        assertTrue(all >= server.complaintIds("101").size() + server.complaintIds("102").size());
        int found = 0;
        for (int i = 0; i < all; i++) {
            // Times are compared as strings, and each row must be no newer than the one before it.
            assertTrue(i == 0 || row(a, i - 1, "Time").get(0).compareTo(row(a, i, "Time").get(0)) >= 0);
            found += row(a, i, "Content", "Type", "Title").equals(List.of("前台未提供发票", "投诉", "上海外滩店")) ? 1 : 0;
        }
        // Exactly one match shows that the known complaint is not duplicated.
        assertEquals(1, found);
        View first = row(a, R.id.lv_warning_list, 0);
        assertEquals(row(a, 0, "Type", "Title"), List.of(text(first, R.id.tv_warning_type), text(first, R.id.tv_warning_hotel)));

        // The pushed row goes on top. Its type comes from the extra and its title from the session
        // hotel with that id, 102; the single-quoted JSON is accepted.
        app.sendBroadcast(push("新投诉", "{'type':'投诉','VHotelID':'102'}"));
        idle();
        assertEquals(List.of("新投诉", "投诉", "上海外滩店"), row(a, 0, "Content", "Type", "Title"));
        assertEquals(all + 1, list(a).getCount());
        // performItemClick returns false because no item listener runs, and no screen starts.
        assertFalse(list(a).performItemClick(null, 0, 0));
        assertNull(shadowOf(a).getNextStartedActivity());

        // a screen started for a result (as the reply screen) gives 1, then 2
        Intent reply = new Intent("reply");
        // Result 1 sends no request. Result 2 reloads the list, dropping the pushed row, so the
        // count goes back to all.
        a.startActivityForResult(reply, 0);
        ApiTask last = RequestHolder.task;
        shadowOf(a).receiveResult(reply, 1, null);
        assertSame(last, RequestHolder.task);
        a.startActivityForResult(reply, 0);
        shadowOf(a).receiveResult(reply, 2, null);
        settle();
        assertEquals(all, list(a).getCount());
    }

    @Test
    public void summaryPagesLoadTheCurrentHotelWhenShownAndTheMenuSwitchesHotel() throws Exception {
        MainActivity_Native a = main();
        click(a, R.id.ll_summary);
        // Pages 0, 1 and 2 cover the last 2, 7 and 30 days, shown in the title.
        assertEquals("最近2天", text(a, R.id.tv_title));
        assertEquals(figures("北京王府井店", "101", 2), shown(a));
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        pager.setCurrentItem(1, false);
        settle();
        assertEquals("最近7天", text(a, R.id.tv_title));
        assertEquals(figures("北京王府井店", "101", 7), shown(a));
        ViewGroup dots = (ViewGroup) a.findViewById(R.id.ll_dot);
        // The dot for the current page is the disabled one.
        assertEquals(List.of(true, false, true), List.of(dots.getChildAt(0).isEnabled(), dots.getChildAt(1).isEnabled(), dots.getChildAt(2).isEnabled()));

        a.findViewById(R.id.iv_summary_menu).performClick();
        ListView hotels = (ListView) popup(R.id.lv_hotel_list);
        assertEquals(2, hotels.getCount());
        // The current hotel's row shows the check image.
        assertEquals(View.VISIBLE, hotels.getAdapter().getView(0, null, hotels).findViewById(R.id.img).getVisibility());
        // Choosing row 1 makes 102 the current hotel and reloads the page in view, with no other
        // action needed.
        shadowOf(hotels).performItemClick(1);
        settle();
        assertEquals("102", SessionUtil.getHotelId(app));
        assertEquals(figures("上海外滩店", "102", 7), shown(a));
        pager.setCurrentItem(2, false);
        settle();
        assertEquals("最近30天", text(a, R.id.tv_title));
        assertEquals(figures("上海外滩店", "102", 30), shown(a));
        // Leaving the summary tab and coming back returns to the 2-day page, while keeping hotel
        // 102.
        click(a, R.id.ll_warning);
        click(a, R.id.ll_summary);
        assertEquals("最近2天", text(a, R.id.tv_title));
        assertEquals(figures("上海外滩店", "102", 2), shown(a));
    }

    @Test
    public void meTabShowsTheAccountAndItsHotelsAnewOnEachVisit() throws Exception {
        MainActivity_Native a = main();
        click(a, R.id.ll_me);
        assertEquals(EMAIL, text(a, R.id.tv_me_account));
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.ll_me_hotels);
        assertEquals(List.of("北京王府井店", "上海外滩店"), List.of(text(rows.getChildAt(0), R.id.txt), text(rows.getChildAt(1), R.id.txt)));
        // The me tab reads the session again on each visit, so a new session with an empty hotel
        // list leaves no rows.
        SessionUtil.setSession(app, "1002", "t", "staff@hotel.test", "[]");
        click(a, R.id.ll_warning);
        click(a, R.id.ll_me);
        assertEquals("staff@hotel.test", text(a, R.id.tv_me_account));
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void aSecondBackWithinTwoSecondsExits() throws Exception {
        MainActivity_Native a = main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back is consumed and only shows the toast.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // System.exit now throws instead of ending the run, and the empty checkPermission still
        // allows the old manager to be put back in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            org.junit.Assert.fail("a second Back within 2 s exits");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    // ---- the rules

    @Test
    public void showPageReloadsWarningsUntilDirtyAndSummaryOnFirstVisitOrWhenClean() throws Exception {
        MainActivity_Native a = main();
        click(a, R.id.ll_summary);
        // A visit to the warning tab reloads while warningDirty is false and does not reload while
        // it is true; the later visit from the me tab, after the flag is cleared, sends no request
        // either.
        assertTrue(loads(a, R.id.ll_warning));
        App.warningDirty = true;
        click(a, R.id.ll_summary);
        assertFalse(loads(a, R.id.ll_warning));
        App.warningDirty = false;
        click(a, R.id.ll_me);
        assertFalse(loads(a, R.id.ll_warning));

        MainActivity_Native b = main();
        App.summaryDirty = true;
        // The summary tab loads on its first visit even while dirty, skips later visits while
        // dirty, and loads again once the flag is false.
        assertTrue(loads(b, R.id.ll_summary));
        click(b, R.id.ll_warning);
        assertFalse(loads(b, R.id.ll_summary));
        App.summaryDirty = false;
        click(b, R.id.ll_warning);
        assertTrue(loads(b, R.id.ll_summary));
    }

    @Test
    public void pushExtrasGiveTypeAndHotelNameOrLeaveThemEmpty() throws Exception {
        // Both hotels share id 101, so the two delivery paths can be told apart by the title each
        // one picks.
        SessionUtil.setSession(app, "1001", "t", "", "[{'VHotelID':'101','Title':'甲'},{'VHotelID':'101','Title':'乙'}]");
        ActivityController<MainActivity_Native> c = Robolectric.buildActivity(MainActivity_Native.class).setup();
        settle();
        MainActivity_Native a = c.get();
        // the broadcast takes the first hotel with the id, the notification's intent the last
        app.sendBroadcast(push("a", "{'type':'投诉','VHotelID':'101'}"));
        idle();
        assertEquals(List.of("甲"), row(a, 0, "Title"));
        Intent note = new Intent().putExtra("content", "b").putExtra("extra", "{'type':'投诉','VHotelID':'101'}");
        c.newIntent(note);
        assertEquals(List.of("乙"), row(a, 0, "Title"));
        // Text that is not JSON leaves type and hotel id empty. A missing id leaves the id empty,
        // and an unknown id 999 is kept but finds no title.
        String[][] cases = { { "not json", "", "" }, { "{'type':'微博'}", "微博", "" }, { "{'type':'微博','VHotelID':'999'}", "微博", "999" } };
        for (String[] k : cases) {
            app.sendBroadcast(push("c", k[0]));
            idle();
            assertEquals(List.of("c", k[1], k[2], ""), row(a, 0, "Content", "Type", "VHotelID", "Title"));
        }
        // a tapped notification finds the screen paused, and is still taken
        int n = list(a).getCount();
        c.pause();
        // The notification intent is taken while the screen is paused, adding one row.
        c.newIntent(note);
        assertEquals(n + 1, list(a).getCount());
    }

    @Test
    public void theLoginFlagFinishesTheOpenScreensAndShowsTheFormWhichChecksTheFieldsAndCanClearThem() throws Exception {
        MainActivity_Native open = main();
        int[] finished = {0};
        // A bare activity registered with the manager counts how often it is finished.
        MyActivityManager.getInstance().addActivity(new Activity() {
            @Override public void finish() { finished[0]++; }
        });
        // With the login flag set, the new splash finishes every registered screen, shows the form
        // at once, and clears the flag.
        SessionUtil.setLoginFlag(app, "true");
        SplashActivity s = splash();
        assertTrue(open.isFinishing());
        assertTrue(loginShown(s));
        assertNotEquals("true", SessionUtil.getLoginFlag(app));
        // Spaces alone count as empty for either field, and each case stops at its toast.
        String[][] cases = { { " ", "123456", "邮箱不能为空" }, { EMAIL, " ", "密码不能为空" } };
        for (String[] k : cases) {
            login(s, k[0], k[1]);
            assertEquals(k[2], ShadowToast.getTextOfLatestToast());
        }
        network(false);
        login(s, EMAIL, "wrong");
        // Offline, the form refuses with a toast before any request is made.
        assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
        network(true);
        login(s, EMAIL, "wrong");
        finishTask(s);
        // A wrong password shows the error, starts no screen, and leaves the server's token
        // unchanged.
        assertEquals("邮箱或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals("tok-1001", server.token("1001"));

        SessionUtil.setSavedEmail(app, EMAIL);
        SessionUtil.setSavedPassword(app, "123456");
        // Clearing the password empties that field and the saved password, but keeps the email.
        s.findViewById(R.id.iv_clear_password).performClick();
        assertEquals(List.of(EMAIL, "", EMAIL, ""), fields(s));
        ((EditText) s.findViewById(R.id.et_password)).setText("x");
        // Clearing the email empties both fields and both saved values.
        s.findViewById(R.id.iv_clear_email).performClick();
        assertEquals(List.of("", "", "", ""), fields(s));

        // the screens finished are let go: the next sign-out does not finish them again
        SessionUtil.setLoginFlag(app, "true");
        // Finished screens were dropped from the manager, so this second sign-out does not finish
        // the counting activity again.
        splash();
        assertEquals(1, finished[0]);
    }
}
