/*
 * Shared base of the Robolectric tests: each test gets a new StubServer on a free local port, the
 * app's base URL is pointed at it, and the app's static login state is reset to user 1001 at hotel
 * 101 with that user's current token. The static helpers wrap Robolectric so that tests can wait
 * for the app's requests, where finish() waits for one AsyncTask and settle() follows
 * RequestHolder.task until no new request appears, and can then read views, lists, popups and
 * images. The order matters, because a screen's views only hold the server's data after settle()
 * or finish() has run the callbacks posted to the main looper.
 */
package com.elrolia.bwmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrolia.bwmb.api.API;
import com.elrolia.bwmb.api.DataManager;
import com.elrolia.bwmb.net.ApiTask;
import com.elrolia.bwmb.ui.MainActivity;
import com.elrolia.bwmb.util.RequestHolder;
import com.elrolia.bwmb.util.SessionUtil;
import com.elrolia.bwmb.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Base of the tests: the app talks to a fresh server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /** The e-mail of user 1001, as signIn() stores it. */
    protected static final String EMAIL = "manager@hotel.test";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so every test has its own server.
        server = StubServer.start(0);
        // The app builds its request URLs from this base, so it must be set before any screen is
        // opened.
        API.API_TEST_BASE_URL = server.baseUrl();
        // Clears the DataManager singleton through reflection so that the next use builds a new
        // instance instead of reusing one from an earlier test.
        Field instance = DataManager.class.getDeclaredField("uniqueInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The static login state is reset because earlier tests may have changed it, and the token
        // is the one the new server currently holds for user 1001.
        Utils.isClick = false;
        Utils.UserID = "1001";
        Utils.HotelID = "101";
        Utils.Token = server.token("1001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs user 1001 in with the hotels 101 and 102, as the native screens read the "session" preferences. */
    protected void signIn() {
        SessionUtil.setSession(app(), "1001", server.token("1001"), EMAIL,
                "[{\"VHotelID\":\"101\",\"Title\":\"北京王府井店\"},{\"VHotelID\":\"102\",\"Title\":\"上海外滩店\"}]");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits for a request and runs what it posts back to the screen. */
    public static void finish(AsyncTask<?, ?, ?> task) throws Exception {
        // Waits at most 20 seconds for the background work, throwing on timeout or failure, and
        // then idles the main looper so that the result posted back to the main thread also runs.
        task.get(20, TimeUnit.SECONDS);
        idle();
    }

    /** Calls the page's script bridge "BW" of MainActivity as the page would. */
    public static Object bridge(MainActivity a, String name, String... args) throws Exception {
        // Looks up the object registered as "BW" on the web view and calls the named method with
        // all-String parameters, just as the page would.
        Object bw = shadowOf((WebView) a.findViewById(R.id.main_view)).getJavascriptInterface("BW");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bw.getClass().getMethod(name, types);
        m.setAccessible(true);
        Object result = m.invoke(bw, (Object[]) args);
        // Idles afterwards, because the bridge methods may post their work to the main thread.
        idle();
        return result;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is posted and waits for the held request (util.RequestHolder.task) and those its callback starts. */
    public static void settle() throws Exception {
        idle();
        ApiTask t;
        // Finishes the held request and loops while its callback has put a different request in
        // RequestHolder.task; when the task is null or unchanged after finishing, settle() stops,
        // so a chain of requests is followed to its end.
        do {
            t = RequestHolder.task;
            if (t != null) finish(t);
        } while (RequestHolder.task != t);
    }

    /** Starts the screen with string extras (key, value, ...) and settles. */
    public static <T extends Activity> T open(Class<T> type, String... extras) throws Exception {
        Intent intent = new Intent();
        // The strings are read in key-value pairs, so an odd count throws on the last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return open(type, intent);
    }

    /** Starts the screen with the intent's extras and settles. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // Copies the intent and sets its target class to the screen, so callers can pass an intent
        // that has no component.
        T a = Robolectric.buildActivity(type, new Intent(intent).setClass(app(), type)).setup().get();
        settle();
        return a;
    }

    public static void click(View v) throws Exception {
        v.performClick();
        settle();
    }

    public static void click(Activity a, int id) throws Exception {
        click(a.findViewById(id));
    }

    /** Clicks the view without settling and checks that it started the type of screen; gives its intent. */
    public static Intent opens(Activity a, int id, Class<?> type) {
        // No settle here, so the started screen's intent can be taken before any request the click
        // has started completes.
        a.findViewById(id).performClick();
        return started(a, type);
    }

    /** The intent of the next screen started from a, checked to start the type of screen. */
    public static Intent started(Activity a, Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Presses Back and checks that the screen finishes with the result code. */
    public static void backGives(Activity a, int code) {
        a.onBackPressed();
        assertEquals(code, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The resource that the ImageView's drawable was made from. */
    public static int drawable(Activity a, int id) {
        // Robolectric records the resource id that a drawable was created from, which lets a test
        // compare against R.drawable values.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Waits for the image loader to give the ImageView a picture that is not one of the app's resources. */
    public static void fetched(Activity a, int id) throws Exception {
        ImageView image = (ImageView) a.findViewById(id);
        // Polls up to 250 times at 20 ms, about 5 seconds in all, idling each time so that the
        // loader's posted result is applied.
        for (int i = 0; i < 250 && !fetched(image); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(fetched(image));
    }

    private static boolean fetched(ImageView image) {
        // A drawable that was not created from a resource reports -1, which marks a downloaded
        // picture.
        return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == -1;
    }

    /** The view of the latest popup window's content. */
    public static View popup(int id) {
        return shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    public static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The rows of the list without the XListView's header and footer (0 without an adapter). */
    public static int rows(ListView l) {
        // Subtracts the header and footer views, so a page of 10 reviews counts as 10.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    public static int rows(Activity a, int id) {
        return rows(list(a, id));
    }

    /** The view that the list's adapter makes for the position (header and footer included). */
    public static View row(Activity a, int id, int position) {
        ListView l = list(a, id);
        return l.getAdapter().getView(position, null, l);
    }

    /** Clicks the XListView's footer ("load more") and settles. */
    public static void footer(Activity a, int id) throws Exception {
        // The footer is the adapter's last position, so the view made for it is clicked and the
        // next page is awaited.
        click(row(a, id, list(a, id).getAdapter().getCount() - 1));
    }
}
