/*
 * Drives MainActivity under Robolectric against the local test server, covering the start-up
 * version check and its dialogs, the APK download, the offline dialog, the page's "BW" script
 * bridge, push broadcasts, link routing in the web view and the double-Back exit. Most tests start
 * the screen through launch(), which runs setup() and then waits for the start-up request held in
 * Utils.task, so its toast or dialog already exists when the assertions run. Bridge calls,
 * broadcasts and clicks take effect only once the main looper is idled, which bridge(), finish()
 * and idle() from ServerTest do. Shared static state such as JPushInterface.alias and
 * MsgReceiver.mMsgNum is read directly after each step.
 */
package com.elrolia.bwmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.elrolia.bwmb.api.API;
import com.elrolia.bwmb.api.NetUtils;
import com.elrolia.bwmb.app.MsgReceiver;
import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.models.WarningItem;
import com.elrolia.bwmb.ui.ComplainWarningActivity;
import com.elrolia.bwmb.ui.MainActivity;
import com.elrolia.bwmb.ui.ReplyWebViewActivity;
import com.elrolia.bwmb.utils.NumberBubbleUtil;
import com.elrolia.bwmb.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates, starts and resumes the screen, then blocks until the request it left in Utils.task
     * is done and its result has been posted to the main thread, so the version dialog or toast
     * can be inspected.
     */
    private ActivityController<MainActivity> launch(Intent intent) throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        finish(Utils.task);
        return c;
    }

    private static WebView web(MainActivity a) {
        return (WebView) a.findViewById(R.id.main_view);
    }

    @Test
    public void startLoadsThePageChecksTheVersionAndSetsTheAlias() throws Exception {
        // Only create() is run here, so the URL, the layer and the file-access setting are checked
        // before the start-up request has been awaited.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(server.baseUrl() + API.API_INDEX, shadowOf(web(a)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layer).getVisibility());
        assertFalse(web(a).getSettings().getAllowFileAccess());
        finish(Utils.task);
        // The up-to-date toast and the alias appear only after finish() has run the request's
        // callback on the main looper.
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals("3068", JPushInterface.alias);
    }

    @Test
    public void newVersionOffersDownloadOrCancelAndForcedOneOffersExit() throws Exception {
        // The app reports 1.0.2 (see getVersionName below), so this first pair leads to the dialog
        // that can be cancelled, while in the second pair both values exceed it and lead to the
        // one that offers only exit.
        server.setVersions("1.0.3", "1.0.0");
        launch(null);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", optional.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        optional.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts an activity whose data is the APK address on the test server,
        // not a download inside the app.
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(server.baseUrl() + "download/app.apk", download.getDataString());

        server.setVersions("2.0", "2.0");
        MainActivity forced = launch(null).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The negative button of the forced dialog finishes the screen instead of just closing the
        // dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(forced.isFinishing());
    }

    @Test
    public void downloadKeepsOnlyAFileReadToTheEnd() throws Exception {
        File target = new File(app.getFilesDir(), "app.apk");
        // A complete download returns true and writes the full body to the target path.
        assertTrue(NetUtils.Download(app, server.baseUrl() + "download/app.apk", target.getPath()));
        assertEquals("stub apk", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // a reply that stops halfway through its body
        try (ServerSocket half = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // A one-shot server on a free loopback port that answers a single request and then
            // closes the connection.
            new Thread(() -> {
                try (Socket c = half.accept()) {
                    InputStream in = c.getInputStream();
                    // Skips the request until the blank line that ends its headers: n counts
                    // matched characters of "\r\n\r\n", expecting '\r' when n is even and '\n'
                    // when it is odd, and any other byte resets it to 0.
                    for (int n = 0; n < 4; ) n = in.read() == (n % 2 == 0 ? '\r' : '\n') ? n + 1 : 0;
                    // Announces a chunk of 0x10 = 16 bytes but sends only the 4 bytes "stub",
                    // after which try-with-resources closes the socket, so the body ends early.
                    c.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n10\r\nstub".getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            }).start();
            // The truncated reply makes Download return false.
            assertFalse(NetUtils.Download(app, "http://127.0.0.1:" + half.getLocalPort() + "/app.apk", target.getPath()));
        }
        // After the failed attempt there is no file at the path, not even the complete one written
        // earlier.
        assertFalse(target.exists());
        // A later complete download still succeeds at the same path.
        assertTrue(NetUtils.Download(app, server.baseUrl() + "download/app.apk", target.getPath()));
        assertEquals("stub apk", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void offlineShowsTheNoNetworkDialog() throws Exception {
        // With no active network info, the connectivity check at start-up finds the device
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(null);
        assertEquals("暂无网络连接", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void bridgeSetsTheAliasAndReportsTheVersion() throws Exception {
        MainActivity a = launch(null).get();
        // A non-empty nickname from the page becomes the push alias.
        bridge(a, "set_pull_nickname", "77");
        assertEquals("77", JPushInterface.alias);
        // An empty nickname sets the alias back to "3068", while the id that Utils.getAliasId
        // reports stays at the last non-empty value, "77".
        bridge(a, "set_pull_nickname", "");
        assertEquals("3068", JPushInterface.alias);
        assertEquals("77", Utils.getAliasId(a));
        assertEquals("1.0.2", bridge(a, "getVersionName"));
    }

    @Test
    public void loadFinishedHidesTheLayerAndHandsOverTheEscapedPushExtra() throws Exception {
        // The extra holds a single quote, a backslash, double quotes and a newline, so every
        // escape rule is exercised.
        Intent intent = new Intent().putExtra("extra", "it's \\ \"q\"\nx");
        MainActivity a = launch(intent).get();
        bridge(a, "load_finished", "");
        assertEquals(View.GONE, a.findViewById(R.id.layer).getVisibility());
        // Worked example: ' becomes \', \ becomes \\, the newline becomes \n and the double quotes
        // stay as they are, so the text fits inside the single-quoted argument of onpullmessage.
        assertEquals("javascript:onpullmessage('it\\'s \\\\ \"q\"\\nx')", shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void onReplyOpensTheReplyPage() throws Exception {
        MainActivity a = launch(null).get();
        bridge(a, "onReply", "http://127.0.0.1/r");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ReplyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/r", next.getStringExtra("url"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void zhuzhongListOpensTheComplaintsWithTheHotelsOnceASecond() throws Exception {
        MainActivity a = launch(null).get();
        // Hotel 101 with user 1001 and that user's current token starts a request held in
        // Utils.task.
        bridge(a, "zhuzhong_list", "101", "1001", server.token("1001"));
        Object first = Utils.task;
        bridge(a, "zhuzhong_list", "102", "1001", server.token("1001"));
        // A second call made straight after, for hotel 102, starts no new request, so the first
        // one's hotel is the one that stays in Utils.HotelID.
        assertSame(first, Utils.task);
        finish(Utils.task);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ComplainWarningActivity.class.getName(), next.getComponent().getClassName());
        // The complaint screen receives the 10 warnings and the 2 hotels of user 1001 as
        // serializable extras.
        assertEquals(10, ((List<WarningItem>) next.getSerializableExtra("data")).size());
        assertEquals(2, ((ArrayList<HotelItem>) next.getSerializableExtra("hotel")).size());
        assertEquals("101", Utils.HotelID);
    }

    @Test
    public void staleTokenAsksForANewLoginThatCallsTheExitFunction() throws Exception {
        MainActivity a = launch(null).get();
        String stale = server.token("1001");
        // Issuing a new token for user 1001 makes the earlier one stale on the server.
        server.newToken("1001");
        bridge(a, "zhuzhong_list", "101", "1001", stale);
        finish(Utils.task);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此账号已在别处登录，请重新登录", shadowOf(dialog).getMessage());
        // With a stale token the complaint screen is not opened; only the re-login dialog appears.
        assertNull(shadowOf(a).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog runs the page's exit function inside the web view.
        assertEquals("javascript:BW_exit_fn()", shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void pushGoesToThePageInFrontAndToTheBadgeBehind() throws Exception {
        ActivityController<MainActivity> c = launch(null);
        // The page reports that it has loaded, and only then does a push go straight to it.
        bridge(c.get(), "load_finished", "");
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "新投诉").putExtra(JPushInterface.EXTRA_EXTRA, "{'id':1}");
        app.sendBroadcast(push);
        idle();
        // While the screen is in front, the push extra is passed to onpullmessage with its single
        // quotes escaped.
        assertEquals("javascript:onpullmessage('{\\'id\\':1}')", shadowOf(web(c.get())).getLastLoadedUrl());

        // Once paused, pushes are counted instead: two broadcasts give a count of 2 and a badge of
        // 2.
        c.pause();
        app.sendBroadcast(push);
        app.sendBroadcast(push);
        idle();
        assertEquals(2, MsgReceiver.mMsgNum);
        assertEquals(2, lastBadge());
        c.resume();
        // Resuming clears both the counter and the badge back to 0.
        assertEquals(0, MsgReceiver.mMsgNum);
        assertEquals(0, lastBadge());

        // Opening a notification starts MainActivity with the notification's extra under "extra".
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("{}", open.getStringExtra("extra"));
    }

    /**
     * Walks the sent broadcasts from the newest down and returns the count of the latest badge
     * broadcast, or -1 when none was sent or it carries no count.
     */
    private int lastBadge() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (NumberBubbleUtil.ACTION_BADGE.equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    @Test
    public void ownLinksStayOthersGoOutAndAFailedLoadRetriesOnTap() throws Exception {
        MainActivity a = launch(null).get();
        WebViewClient client = shadowOf(web(a)).getWebViewClient();
        String own = server.baseUrl() + "phone/list.html";
        // A page on the app's own server is loaded in the same web view and returns true, and no
        // outside activity is started.
        assertTrue(client.shouldOverrideUrlLoading(web(a), own));
        assertEquals(own, shadowOf(web(a)).getLastLoadedUrl());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Any other host is handed to an ACTION_VIEW intent, which opens outside the app.
        client.shouldOverrideUrlLoading(web(a), "http://other.example/a");
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

        // Error code -2 turns the loading text into the retry message, and a tap on it reloads the
        // web view exactly once.
        client.onReceivedError(web(a), -2, "down", own);
        TextView loading = (TextView) a.findViewById(R.id.loading);
        assertEquals("内容加载失败，请检查网络，点击重试", loading.getText().toString());
        loading.performClick();
        idle();
        assertEquals(1, shadowOf(web(a)).getReloadInvocations());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        MainActivity a = launch(null).get();
        // The first Back is consumed and only shows the press-again toast.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // Lets every permission through but turns System.exit into a SecurityException that
        // carries the status, so the exit on the second Back can be observed without stopping the
        // test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A second Back straight after the first one calls System.exit(0), which the manager
            // turns into "exit 0".
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            org.junit.Assert.fail("a second Back within 2 s exits");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The previous manager is restored even if the assertions fail, so later tests can
            // exit normally.
            System.setSecurityManager(before);
        }
    }
}
