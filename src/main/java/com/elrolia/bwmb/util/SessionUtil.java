/*
 * Reads and writes the signed-in session and the saved login in the private "session" preferences
 * file; every getter opens the file afresh and returns a fixed default when its key is missing.
 * setSession writes the four account values in one commit, and getHotels turns the stored JSON
 * text back into HotelItems. closeInput hides the soft keyboard.
 */
package com.elrolia.bwmb.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elrolia.bwmb.models.HotelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's session and the saved login, kept in the "session" preferences.
 */
public class SessionUtil {

	private static SharedPreferences prefs(Context context) {
		// Every method goes through this one file, so keys such as "user_id" are shared by all
		// callers.
		return context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, String value) {
		// commit writes synchronously on the calling thread before returning.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getUserId(Context context) {
		// Empty string when no session is stored.
		return prefs(context).getString("user_id", "");
	}

	public static String getToken(Context context) {
		return prefs(context).getString("token", "");
	}

	/** The account's e-mail. */
	public static String getAccount(Context context) {
		return prefs(context).getString("account", "");
	}

	/** The user's hotels, stored as a JSON array of {"VHotelID","Title"}. */
	public static ArrayList<HotelItem> getHotels(Context context) {
		ArrayList<HotelItem> hotels = new ArrayList<HotelItem>();
		try {
			// A missing "hotels" key parses as "[]" and gives an empty list.
			JSONArray arr = new JSONArray(prefs(context).getString("hotels", "[]"));
			for (int i = 0; i < arr.length(); i++) {
				// getJSONObject throws on a non-object element; the catch then returns the hotels
				// read so far, for example two when the third element is a number.
				JSONObject item = arr.getJSONObject(i);
				HotelItem hotel = new HotelItem();
				// Missing fields become empty strings.
				hotel.VHotelID = item.optString("VHotelID");
				hotel.Title = item.optString("Title");
				hotels.add(hotel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hotels;
	}

	/** Stores the signed-in account: its id, token, e-mail and hotels (JSON text as getHotels reads it). */
	public static void setSession(Context context, String userId, String token, String account, String hotels) {
		// One editor and one commit, so the four keys are stored together.
		prefs(context).edit().putString("user_id", userId).putString("token", token).putString("account", account)
				.putString("hotels", hotels).commit();
	}

	public static String getHotelId(Context context) {
		return prefs(context).getString("hotel_id", "");
	}

	public static void setHotelId(Context context, String hotelId) {
		put(context, "hotel_id", hotelId);
	}

	public static String getLoginFlag(Context context) {
		// Stored as text; with nothing stored the flag reads "false".
		return prefs(context).getString("login_flag", "false");
	}

	public static void setLoginFlag(Context context, String flag) {
		put(context, "login_flag", flag);
	}

	public static String getSavedEmail(Context context) {
		return prefs(context).getString("saved_email", "");
	}

	public static void setSavedEmail(Context context, String email) {
		put(context, "saved_email", email);
	}

	public static String getSavedPassword(Context context) {
		return prefs(context).getString("saved_password", "");
	}

	public static void setSavedPassword(Context context, String password) {
		put(context, "saved_password", password);
	}

	/** Hides the soft keyboard of view's window (the caller passes "close"). */
	public static void closeInput(View view, String action) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 passes no hide conditions.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
