/*
 * Runs one GET against the server off the main thread and hands the parsed JSON to a callback on
 * the main thread. The constructor decides whether a blocking progress dialog is made.
 * onPreExecute opens it, and onPostExecute or onCancelled closes it. doInBackground builds the
 * query, fetches it through NetUtils.RetryGet and parses the body, and any failure along the way
 * ends as null. isOk is the shared check that callers apply before reading "result".
 */
package com.elrolia.bwmb.net;

import android.content.Context;
import android.os.AsyncTask;

import com.elrolia.bwmb.api.API;
import com.elrolia.bwmb.api.NetUtils;
import com.elrolia.bwmb.tools.MyProgressDialog;
import com.elrolia.bwmb.tools.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A native request: GET Mobile/<type> with the list's items as p0, p1, ... in order (none when
 * execute() gets no list). The callback gets the {"status","des","result"} reply; it is not called
 * when no reply came.
 */
public class ApiTask extends AsyncTask<List, Integer, JSONObject> {

	public interface Callback {
		void onResult(JSONObject reply);
	}

	private Context context;
	private String type;
	private String progress = "";
	private MyProgressDialog dialog;
	private Callback callback;

	public ApiTask(Context context, String type) {
		// With this constructor the progress dialog is always shown.
		this(context, type, "");
	}

	public ApiTask(Context context, String type, String progress) {
		this.context = context;
		this.type = type;
		this.progress = progress;
		// Only the exact text "not_progress" suppresses the dialog, and any other value creates
		// one. dialog is therefore null exactly when progress is "not_progress", which is why
		// every later use checks the same condition.
		if (!progress.equals("not_progress")) {
			dialog = new MyProgressDialog(context);
		}
	}

	/**
	 * The callback may be set right after execute(), because onPostExecute is posted to the main
	 * thread and runs only after the caller's current code returns.
	 */
	public void setCallback(Callback cb) {
		callback = cb;
	}

	/** True for status "200"; otherwise shows the reply's "des". */
	public static boolean isOk(Context context, JSONObject reply) {
		if ("200".equals(reply.optString("status"))) {
			return true;
		}
		// Any other status, including a missing one, shows des for 2000 ms, which ToastUtil turns
		// into a short toast.
		ToastUtil.show(context, reply.optString("des"), 2000);
		return false;
	}

	@Override
	protected void onPreExecute() {
		if (!progress.equals("not_progress")) {
			dialog.initDialog("");
		}
	}

	@Override
	protected JSONObject doInBackground(List... params) {
		try {
			StringBuilder url = new StringBuilder(API.API_TEST_BASE_URL + "Mobile/" + type);
			// With no list, the URL gets no query string at all.
			List items = params.length > 0 ? params[0] : new ArrayList();
			for (int i = 0; i < items.size(); i++) {
				// Each value is URL-encoded as UTF-8. For example, items "7" and "a b" give
				// ...Mobile/<type>?p0=7&p1=a+b.
				url.append(i == 0 ? "?p" : "&p").append(i).append('=')
						.append(URLEncoder.encode(String.valueOf(items.get(i)), "UTF-8"));
			}
			Map<String, Object> map = NetUtils.RetryGet(context, url.toString());
			// Only an int status of 200 with a ByteArrayOutputStream body is parsed. Anything
			// else, or an exception, returns null, and then no callback runs.
			if (map.get("status") != null && (int) map.get("status") == 200 && map.get("body") != null) {
				return new JSONObject(((ByteArrayOutputStream) map.get("body")).toString("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (!progress.equals("not_progress")) {
			dialog.colseDialog();
		}
		// A null reply means the request or the parse failed, and the callback is skipped.
		if (reply != null && callback != null) {
			callback.onResult(reply);
		}
	}

	@Override
	protected void onCancelled() {
		if (!progress.equals("not_progress")) {
			dialog.colseDialog();
		}
	}
}
