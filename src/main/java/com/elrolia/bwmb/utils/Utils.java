/*
 * Holds process-wide state shared across screens: screen size, the logged-in session (user, hotel,
 * token) and the single current AsyncDataLoader. It also stores the alias id in the private
 * "config" preferences and reports whether a network is connected. All fields are static, so
 * values set on one screen are seen by every other.
 */
package com.elrolia.bwmb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elrolia.bwmb.api.AsyncDataLoader;

public class Utils {
	
	public static final String AppVersion="1.0.2";
	
	public static boolean DEBUG = false;
	
	public static final String DEFAULT_ALIAS = "3068";
	public static final String CONFIG_FILE_NAME = "config";
	
	public static String BASE_DIR = "/BW";
	
	/**
	 * Zero until assigned elsewhere; layouts that divide these values get 0 before then.
	 */
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;
	
	/**
	 * Session values stay null until set, and each request list copies them as they are at that
	 * moment.
	 */
	public static String UserID;
	public static String HotelID;
	public static String Token;
	
	/**
	 * Only the most recently started loader is kept; starting another drops the reference to the
	 * earlier one without cancelling it.
	 */
	public static AsyncDataLoader task = null;
	public static boolean isClick = false;
	
	public static void CancelTask(){
		if(task!=null){
			// true lets the running background work be interrupted; clearing the field keeps a
			// second call from doing anything.
			task.cancel(true);
			task = null;
		}
	}
	
	public static String getAliasId(Context context){
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		// Falls back to DEFAULT_ALIAS when no alias has been saved.
		return sp.getString("alias_id", DEFAULT_ALIAS);
	}
	
	public static void saveAliasId(Context context, String alias_id){
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
        editor.putString("alias_id", alias_id);
        // commit writes synchronously, so the new value can be read back as soon as this returns.
        editor.commit();
	}
	
    public static synchronized boolean isNetworkConnected(Context context){
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnected();
            }
        }
        // Reached when the connectivity service or the active network info is missing, both
        // treated as offline.
        return false;
    }

}
