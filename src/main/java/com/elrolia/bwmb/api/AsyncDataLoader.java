/*
 * Runs one server request off the UI thread and hands its reply map to a listener on the UI
 * thread. The type string given at construction picks the request. A progress dialog opens before
 * the work and closes after it or on cancel, unless progress is "not_progress". The background
 * step passes params[0] as the argument list to the matching DataManager call. The post step sends
 * error code "107" to a relogin, and otherwise calls the listener only when the reply carries an
 * errorCode.
 */
package com.elrolia.bwmb.api;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.elrolia.bwmb.tools.MyProgressDialog;
import com.elrolia.bwmb.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class AsyncDataLoader extends AsyncTask<Object, Integer, Object> {

	private isLoadDataListener loadLisneter;
	private Context context;
	private String type;
	private MyProgressDialog dialog;
	private Intent intent = null;
	private String progress = "";
	private String text;

	/**
	 * Always creates a dialog: progress stays empty, which is not "not_progress", so the dialog is
	 * shown.
	 */
	public AsyncDataLoader(Context context, String type) {
		super();
		this.context = context;
		this.type = type;
		dialog = new MyProgressDialog(context);
	}
	
	public AsyncDataLoader(Context context, String type, String progress) {
		super();
		this.context = context;
		this.type = type;
		this.progress = progress;
		// With "not_progress" the dialog stays null, and every dialog call below checks the same
		// string first.
		if (!progress.equals("not_progress")) {
			dialog = new MyProgressDialog(context);
		}
	}

	@Override
	protected void onPreExecute() {
		if (!progress.equals("not_progress")) {
			dialog.initDialog("");
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {

		HashMap<String, Object> result = null;
		// For "get_warning_list", a params[1] equal to "hotel" adds the hotel list to the same map
		// under key "hotel".
		if (type.equals("get_warning_list")) {
			result = DataManager.getInstance(context).WarningList((ArrayList) params[0]);
			if (params[1].equals("hotel")) {
				result.put("hotel", DataManager.getInstance(context).HotelList((ArrayList) params[0]));
			}
		}else if (type.equals("get_warning_detial")) {
			result =  DataManager.getInstance(context).WarningDetial((ArrayList) params[0]);
			
		}else if (type.equals("get_team_list")) {
			result = DataManager.getInstance(context).TeamList((ArrayList) params[0]);
			
		}else if (type.equals("submit_transfer")) {
			result = DataManager.getInstance(context).Transfer((ArrayList) params[0]);
			
		}else if (type.equals("get_deal_data")) {
			result = DataManager.getInstance(context).GetDealData((ArrayList) params[0]);
			
		}else if (type.equals("submit_deal")) {
			result = DataManager.getInstance(context).DoDeal((ArrayList) params[0]);
			
		}else if (type.equals("check_version")) {
			result = DataManager.getInstance(context).CheckVersion();
			
		}
	
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (!progress.equals("not_progress")) {
			dialog.colseDialog();
		}
		HashMap<String, Object> data = (HashMap<String, Object>) result;
		
		// A request that got no reply (no network, or no answer) has no errorCode and tells no one.
		if ("107".equals(data.get("errorCode"))) {
			// Error code 107 goes to MainActivity's relogin and never reaches the listener.
			MainActivity.mGetContext().Relogin();
		}
		else if (loadLisneter != null && data.get("errorCode") != null) {
			loadLisneter.loadComplete(result);
		}

	}

	@Override
	protected void onCancelled() {
		if (!progress.equals("not_progress")) {
			dialog.colseDialog();
		}

	}

	/**
	 * Must be set before the task finishes, since onPostExecute reads it only once, at the end.
	 */
	public void setLoadDataComplete(isLoadDataListener dataComplete) {
		this.loadLisneter = dataComplete;
	}

	public interface isLoadDataListener {

		public void loadComplete(Object data);
	}

}
