// Stand-in for the crash-report SDK: a no-op.
package com.tencent.bugly.crashreport;

public class CrashReport {
    public static void setUserId(String userId) {
    }
}
