// Stand-in for the analytics SDK (events, page start/end, resume/pause): every call is a no-op.
package com.b.a;

import android.content.Context;

public class b {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void a(String page) {
    }

    public static void b(String page) {
    }

    public static void a(Context context, String event) {
    }
}
