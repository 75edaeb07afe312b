/*
 * Hosts the app's main web page in a WebView, bridges it to native screens, and routes push
 * messages into it. onCreate runs a version check, registers the push alias, configures the
 * WebView with the "BW" JavaScript bridge and loads the index page. Push extras arrive from the
 * launch Intent, onNewIntent or MsgReceiver and are held in toLoadExtra until the page reports
 * through load_finished. The shared flag isLoadFinished decides whether an extra is delivered now
 * or later. Bridge calls that open native screens go through the handler, which starts
 * asynchronous loaders and launches activities with their results.
 */
package com.elrolia.bwmb.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.api.API;
import com.elrolia.bwmb.api.AsyncDataLoader;
import com.elrolia.bwmb.api.AsyncDataLoader.isLoadDataListener;
import com.elrolia.bwmb.api.DataManager;
import com.elrolia.bwmb.app.App;
import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.models.WarningItem;
import com.elrolia.bwmb.tools.ToastUtil;
import com.elrolia.bwmb.utils.NumberBubbleUtil;
import com.elrolia.bwmb.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MainActivity extends InstrumentedActivity {
    private static final String TAG = "PUSH-EXAMPLE";

    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 means the first
     * press always shows the toast.
     */
    private long exitTime = 0;
    private TextView mTextView;
    private View layer;
    private WebView mWebView;
    private MsgReceiver mMsgReceiver;
    /**
     * Set true only by the page's load_finished callback and reset on every page start or load
     * error, so push extras are only injected into a page that has declared itself ready.
     */
    private boolean isLoadFinished;
    /**
     * Extra from the newest push that is waiting for the page; loadContent sets it back to null
     * once it has been delivered.
     */
    private String toLoadExtra;
    /**
     * Stays true until one page load finishes without error, so only the first load covers the
     * screen with the loading layer.
     */
    private boolean mBlnFirstTime = true;
    /**
     * Static reference to the most recently created instance, set in onCreate and never cleared.
     */
    private static MainActivity mContex;


    /**
     * Returns null until onCreate has run at least once.
     */
    public static MainActivity mGetContext() {
        return mContex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        mContex = this;

        // Screen size is stored in shared static fields so other screens can size their views, for
        // example TransferActivity's row height.
        DisplayMetrics dm = getApplicationContext().getResources()
                .getDisplayMetrics();
        Utils.ScreenWidth = dm.widthPixels;
        Utils.ScreenHeight = dm.heightPixels;

        //更新检测
        Utils.task = new AsyncDataLoader(this, "check_version", "not_progress");
        // Starts the "check_version" request; the listener below reads "res" as a numeric string
        // and "download" as the URL to open.
        Utils.task.execute();
        Utils.task.setLoadDataComplete(new isLoadDataListener() {

            @Override
            public void loadComplete(Object obj) {
                @SuppressWarnings("unchecked")
                final HashMap<String, Object> res = (HashMap<String, Object>) obj;
                // 1 means up to date, 0 means an optional update and 2 means an update that the
                // user must accept or leave the app; any other code does nothing.
                int resCode = Integer.valueOf((String) res.get("res"));
                if (resCode == 1) {
                    ToastUtil.show(MainActivity.this, "当前为最新版本", 1000);
                } else if (resCode == 0) {
                    // Optional update: "确定" opens the download URL and "取消" just dismisses the
                    // dialog.
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("发现新版本").setCancelable(false).setMessage("确定下载更新吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    DataManager dataManager = DataManager
                                            .getInstance(MainActivity.this);
                                    dataManager.openView((String) res.get("download"));

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();
                } else if (resCode == 2) {
                    // For code 2 the dialog cannot be cancelled, and the only way to decline is
                    // "退出", which finishes this activity.
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("发现新版本").setCancelable(false).setMessage("确定下载更新吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    DataManager dataManager = DataManager
                                            .getInstance(MainActivity.this);
                                    dataManager.openView((String) res.get("download"));

                                }
                            })
                            .setNegativeButton("退出", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.this.finish();
                                }
                            }).create().show();
                }


            }

        });
        //初始化JPush
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;  // 设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
        // Registers the builder under id 1, with the app icon, a sound, and notifications that
        // clear when tapped.
        JPushInterface.setPushNotificationBuilder(1, builder);
        // Registers the stored alias at startup; the page can replace it later through
        // set_pull_nickname.
        final String aliasId = Utils.getAliasId(this);
        JPushInterface.setAlias(this, aliasId, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String msg, Set<String> tags) {

                // Code 0 is success; any other code retries once with no callback, so a second
                // failure is not retried.
                switch (code) {
                    case 0:

                        break;
                    default:
                        //重试上传
                        JPushInterface.setAlias(MainActivity.this, aliasId, null);
                        break;
                }
            }
        });

        layer = findViewById(R.id.layer);
        mTextView = (TextView) findViewById(R.id.loading);
        mWebView = (WebView) findViewById(R.id.main_view);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on, because the page calls back through the "BW" bridge and native
        // code calls page functions via javascript: URLs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(RenderPriority.HIGH);
        //排版自适应
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The shell shows only http(s) pages, so its bridge is not handed to local files.
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches JavaScriptInterface as window.BW.
        mWebView.addJavascriptInterface(new JavaScriptInterface(mWebView), "BW");
        mWebView.setWebViewClient(new WebViewClientImpl());
        mWebView.setWebChromeClient(new WebChromeClientImpl());
        //滚动条风格为：滚动条在WebView内容的边界之外
        mWebView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(true);
        // Loads the index page; WebViewClientImpl keeps later navigation on this host and port.
        mWebView.loadUrl(API.API_TEST_BASE_URL + API.API_INDEX);
        // The receiver is only created here; onResume and onPause register and unregister it.
        mMsgReceiver = new MsgReceiver();
        //推送
        handleIntent(getIntent());


        // Without a network the page load is still attempted, and this dialog offers the wireless
        // settings screen.
        if (!Utils.isNetworkConnected(getApplicationContext())) {
            AlertDialog.Builder alertDialogBuilder;
            // The two-argument theme constructor is only used from Honeycomb on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                alertDialogBuilder = new AlertDialog.Builder(this);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(this,
                        AlertDialog.THEME_HOLO_LIGHT);
            }
            alertDialogBuilder.setMessage("暂无网络连接")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                            startActivity(intent);

                        }
                    }).setNegativeButton("取消", null);
            alertDialogBuilder.show();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(API.INTENT_NEW_MESSAGE);
        // Registered only while the activity is in the foreground; the unregister in onPause must
        // stay paired with this, because unregistering a receiver that was never registered
        // throws.
        registerReceiver(mMsgReceiver, intentFilter);

        App.foreground = true;
        // Each time the activity returns to the front, the page is asked to reload its warning
        // list.
        refreshCounts();
        mWebView.invalidate();
        // Clears the launcher badge and the pending message count while the app is visible.
        NumberBubbleUtil.sendBadgeNumber(getApplicationContext(), "");
        com.elrolia.bwmb.app.MsgReceiver.mMsgNum = 0;

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mMsgReceiver);
        App.foreground = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Stores the push extra first, so a page that is still loading gets it later through
     * load_finished instead of losing it.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String message = intent.getStringExtra("content");
            toLoadExtra = intent.getStringExtra("extra");
            if (isLoadFinished) {
                loadContent(toLoadExtra);
            }

        }
    }

    /**
     * Empty or null extras are ignored, so the pending value is kept as it is.
     */
    public void loadContent(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            // 转义后作为单引号字符串字面量传给页面脚本
            String escaped = extra.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            mWebView.loadUrl("javascript:onpullmessage('" + escaped + "')");
            // Cleared after delivery so a later load_finished does not send the same message
            // again.
            toLoadExtra = null;
            mWebView.requestFocus();
        }
    }

    /**
     * Broadcasts "finish" through the handler before the dialog opens, then asks the page to run
     * its exit routine when the user confirms.
     */
    public void Relogin() {
        handler.sendEmptyMessage(2);
        new AlertDialog.Builder(MainActivity.this).setTitle("提示")
                .setMessage("此账号已在别处登录，请重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mWebView.loadUrl("javascript:BW_exit_fn()");
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Two back presses within 2000 ms exit: a press at 10000 sets exitTime, and a second
            // press at 11500 (1500 ms later) calls System.exit. The back key is always consumed.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.show(this, "再按一次退出程序", 1000);
                exitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }

        } else {
            // Keys other than back get the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Asks the page to refresh its warning list.
     */
    private void refreshCounts() {

        mWebView.loadUrl("javascript:BW_zhWarning_list()");

    }

    /**
     * Methods here are called by page script, not on the UI thread, so anything that touches views
     * is posted to the view.
     */
    private class JavaScriptInterface {
        WebView view;

        public JavaScriptInterface(WebView view) {

            this.view = view;
        }


        /**
         * An empty nickname falls back to a fixed id that is not saved; a non-empty one is saved
         * through Utils.saveAliasId before it is registered.
         */
        public void set_pull_nickname(final String nickname) {
            // j推送
            String id = nickname;
            if (TextUtils.isEmpty(id)) {
                id = "3068";
            } else {
                Utils.saveAliasId(MainActivity.this, id);
            }
            Log.i("yk3372", "set_pull_nickname");
            final String finalid = id;
            JPushInterface.setAlias(MainActivity.this, id, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String msg, Set<String> tags) {
                    switch (code) {
                        case 0:
                            break;
                        default:
                            //重试上传
                            JPushInterface.setAlias(MainActivity.this, finalid, null);
                            break;
                    }
                }
            });


        }

        /**
         * Returns an empty string if the package lookup fails.
         */
        public String getVersionName() {
            String versionName = "";
            try {
                // ---get the package info---
                PackageManager pm = MainActivity.this.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(MainActivity.this.getPackageName(), 0);
                versionName = pi.versionName;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            return versionName;
        }

        public void load_finished(String msg) {
            Log.i("yk3372", "load_finished");
            // Posted because view changes must run on the UI thread; it then flushes any push
            // extra that arrived during loading.
            view.post(new Runnable() {

                @Override
                public void run() {
                    layer.setVisibility(View.GONE);
                    mTextView.setText("加载完成");
                    isLoadFinished = true;
                    loadContent(toLoadExtra);
                }
            });

        }

        /**
         * The page passes the URL to open in ReplyWebViewActivity.
         */
        public void onReply(String url) {
            // Opens ReplyWebViewActivity with the page-supplied address in the "url" extra.
            Intent intent = new Intent(MainActivity.this, ReplyWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }

        /**
         * Utils.isClick drops repeat calls until the handler's one-second reset runs. The ids and
         * token are kept in Utils for later requests such as the transfer submit.
         */
        @SuppressWarnings("unchecked")
        public void zhuzhong_list(final String HotelID, final String UserID, final String Token) {
            Log.d(TAG, "zhuzhong_list");
            if (!Utils.isClick) {
                Utils.isClick = true;
                Utils.HotelID = HotelID;
                Utils.UserID = UserID;
                Utils.Token = Token;
                ArrayList<String> arr = new ArrayList<String>();
                arr.add(UserID);
                arr.add(HotelID);
                arr.add(Token);
                // Order matters to the loader: UserID, HotelID, Token, then the fixed value "1".
                arr.add("1");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = arr;
                handler.sendMessage(msg);
            }
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        // what 1 fetches the warning list and opens ComplainWarningActivity; what 2 broadcasts the
        // "finish" action.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                // Releases the isClick guard about one second after the request starts, whatever
                // its outcome.
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Utils.isClick = false;
                    }

                    ;
                }.start();

                // Sends the four-element list built in zhuzhong_list together with "hotel" as
                // extra arguments.
                Utils.task = new AsyncDataLoader(MainActivity.this, "get_warning_list");// 发起异步请求
                Utils.task.execute(msg.obj, "hotel");
                Utils.task.setLoadDataComplete(new isLoadDataListener() {
                    @Override
                    public void loadComplete(Object obj) {
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> res = (HashMap<String, Object>) obj;
                        String errorCode = (String) res.get("errorCode");
                        String errorMsg = (String) res.get("errorMsg");
                        String isNull = (String) res.get("isNull");

                        @SuppressWarnings("unchecked")
                        ArrayList<WarningItem> warnings = (ArrayList<WarningItem>) res
                                .get("body");

                        @SuppressWarnings("unchecked")
                        ArrayList<HotelItem> hotels = (ArrayList<HotelItem>) res
                                .get("hotel");
                        // Passes the loader's result fields on unchanged, including error details,
                        // so ComplainWarningActivity decides how to show them.
                        Intent intent = new Intent(MainActivity.this,
                                ComplainWarningActivity.class);
                        intent.putExtra("data", warnings);
                        intent.putExtra("hotel", hotels);
                        intent.putExtra("errorCode", errorCode);
                        intent.putExtra("isNull", isNull);
                        intent.putExtra("errorMsg", errorMsg);
                        startActivity(intent);
                    }
                });
            } else if (2 == msg.what) {
                MainActivity.this.sendBroadcast(new Intent("finish"));
            }
        }

        ;
    };

    /**
     * Receives API.INTENT_NEW_MESSAGE broadcasts only while the activity is resumed.
     */
    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // As in handleIntent, a page still loading gets the extra from load_finished.
            if (API.INTENT_NEW_MESSAGE.equals(action)) {
                String message = intent.getStringExtra("content");
                toLoadExtra = intent.getStringExtra("extra");
                if (isLoadFinished) {
                    loadContent(toLoadExtra);
                }
            }
        }
    }

    private class WebChromeClientImpl extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }


    }

    private class WebViewClientImpl extends WebViewClient {
        /**
         * Per-load flag that lets onPageFinished skip hiding the layer after an error.
         */
        boolean isLoadError = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same-origin http(s) links load in this WebView; anything else goes to another app
            // through ACTION_VIEW, and the link is dropped if no app handles it.
            if (isAppUrl(url)) {
                mWebView.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.w(TAG, "no activity for " + url);
                }
            }
            // Returning true means the WebView never follows the link by itself.
            return true;
        }

        private boolean isAppUrl(String url) {
            Uri base = Uri.parse(API.API_TEST_BASE_URL);
            Uri target = Uri.parse(url);
            String scheme = target.getScheme();
            return base.getHost() != null
                    && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && base.getHost().equalsIgnoreCase(target.getHost())
                    && base.getPort() == target.getPort();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Later navigations keep the page visible and only change the status text.
            if (mBlnFirstTime) layer.setVisibility(View.VISIBLE);
            mTextView.setText("加载中。。。");
            // Removes the retry click that an earlier error may have set.
            mTextView.setOnClickListener(null);
            // Reset here and set again only by load_finished, so extras that arrive during
            // navigation wait for the new page.
            isLoadFinished = false;
            isLoadError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After a failed load the layer and the error text stay visible, and mBlnFirstTime
            // stays true so a reload shows the layer again.
            if (!isLoadError) {
                layer.setVisibility(View.GONE);
                mTextView.setText("加载完成");
                mBlnFirstTime = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mBlnFirstTime) layer.setVisibility(View.VISIBLE);
            isLoadFinished = false;
            isLoadError = true;
            mTextView.setText("内容加载失败，请检查网络，点击重试");
            // Tapping the error text reloads the page; onPageStarted removes this listener again.
            mTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mWebView.reload();
                }
            });
        }

    }
}
