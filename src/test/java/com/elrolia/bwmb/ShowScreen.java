/*
 * A manual runner disguised as a test: show builds a launch intent from system properties, starts
 * the named activity fully, and gives its requests time to come back. print then writes the
 * screen's visible texts, any WebView URL, a showing dialog and the latest toast, walking the view
 * tree depth first.
 */
package com.elrolia.bwmb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrolia.bwmb.ui.MainActivity;
import com.elrolia.bwmb.util.SessionUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's run command: starts the server stand-in, points the app at it, signs in its account
 * 1001 as the native login would, launches a screen
 * (-Dscreen, default ui.MainActivity, with -Dextras="key=value,...") under Robolectric as the host
 * and prints the texts that it shows. -Dbridge="zhuzhong_list 101 1001 tok-1001" makes MainActivity's
 * page call its bridge, and the screen that this opens is shown too.
 */
public class ShowScreen extends ServerTest {

    @Test
    public void show() throws Exception {
        // The session and hotel must exist before setup, because the screen reads them while it is
        // created.
        signIn();
        SessionUtil.setHotelId(app(), "101");
        String name = System.getProperty("screen", "ui.MainActivity");
        Intent intent = new Intent();
        // Each pair splits at its first '=', so values may contain further '=' but no commas.
        // Pairs without '=', such as the empty default, are skipped, and every extra is a String.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // The name is relative to the package, so ui.MainActivity resolves to
        // com.elrolia.bwmb.ui.MainActivity; asSubclass throws if the class is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName("com.elrolia.bwmb." + name)
                .asSubclass(Activity.class), intent).setup().get();
        waitForReplies();
        print(screen);
        String bridge = System.getProperty("bridge", "");
        if (screen instanceof MainActivity && !bridge.isEmpty()) {
            // The first word names the bridge call and the rest are its arguments, so the example
            // in the class comment passes 101, 1001 and tok-1001.
            String[] call = bridge.split(" ");
            bridge((MainActivity) screen, call[0], java.util.Arrays.copyOfRange(call, 1, call.length));
            waitForReplies();
            // Only the first activity started after the bridge call is followed and printed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                waitForReplies();
                print(opened);
            }
        }
    }

    /** Lets the screen's requests come back. */
    private static void waitForReplies() throws InterruptedException {
        // Thirty rounds of 100 ms give the network about three seconds, and idling the main looper
        // each round lets reply callbacks run on it.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog] " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
        }
        // The toast is the latest of the whole run, so after a second screen it may still be one
        // the first screen showed.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view) {
        // Hidden or zero-height views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return;
        }
        // WebView is a ViewGroup, so it is checked first to print its URL instead of descending
        // into it.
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
