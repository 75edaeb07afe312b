package com.elrolia.bwmb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrolia.bwmb.api.API;
import com.elrolia.bwmb.ui.MainActivity;
import com.elrolia.bwmb.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The README's run command: starts the server stand-in, points the app at it, launches a screen
 * (-Dscreen, default ui.MainActivity, with -Dextras="key=value,...") under Robolectric as the host
 * and prints the texts that it shows. -Dbridge="zhuzhong_list 101 1001 tok-1001" makes MainActivity's
 * page call its bridge, and the screen that this opens is shown too.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

    @Test
    public void show() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            API.API_TEST_BASE_URL = server.baseUrl();
            Utils.UserID = "1001";
            Utils.HotelID = "101";
            Utils.Token = server.token("1001");
            String name = System.getProperty("screen", "ui.MainActivity");
            Intent intent = new Intent();
            for (String pair : System.getProperty("extras", "").split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            Activity screen = Robolectric.buildActivity(Class.forName("com.elrolia.bwmb." + name)
                    .asSubclass(Activity.class), intent).setup().get();
            settle();
            print(screen);
            String bridge = System.getProperty("bridge", "");
            if (screen instanceof MainActivity && !bridge.isEmpty()) {
                String[] call = bridge.split(" ");
                ServerTest.bridge((MainActivity) screen, call[0], java.util.Arrays.copyOfRange(call, 1, call.length));
                settle();
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                    settle();
                    print(opened);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the screen's requests come back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ServerTest.idle();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog] " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("[web] " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
