package com.elrolia.bwmb;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;

import com.elrolia.bwmb.api.API;
import com.elrolia.bwmb.api.DataManager;
import com.elrolia.bwmb.ui.MainActivity;
import com.elrolia.bwmb.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Base of the tests: the app talks to a fresh server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        API.API_TEST_BASE_URL = server.baseUrl();
        Field instance = DataManager.class.getDeclaredField("uniqueInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Utils.isClick = false;
        Utils.UserID = "1001";
        Utils.HotelID = "101";
        Utils.Token = server.token("1001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for a request and runs what it posts back to the screen. */
    public static void finish(AsyncTask<?, ?, ?> task) throws Exception {
        task.get(20, TimeUnit.SECONDS);
        idle();
    }

    /** Calls the page's script bridge "BW" of MainActivity as the page would. */
    public static Object bridge(MainActivity a, String name, String... args) throws Exception {
        Object bw = shadowOf((WebView) a.findViewById(R.id.main_view)).getJavascriptInterface("BW");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bw.getClass().getMethod(name, types);
        m.setAccessible(true);
        Object result = m.invoke(bw, (Object[]) args);
        idle();
        return result;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
