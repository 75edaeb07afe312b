/*
 * Broadcast receiver for new-message pushes. It reads the content and extra strings, takes the
 * type and hotel id from the extra JSON, and looks the hotel's name up among the session hotels.
 * All four values go to MainActivity_Native.refreshWarning.
 */
package com.elrolia.bwmb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import com.elrolia.bwmb.api.API;
import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.util.SessionUtil;
import com.elrolia.bwmb.tools.Logger;

/**
 *  广播接受器-新信息
 *  
 */
public class NewMessageReceiver extends BroadcastReceiver
{

	/**
	 * Activity that receives the parsed message. It is fixed at construction.
	 */
	final MainActivity_Native owner;
	public NewMessageReceiver(MainActivity_Native activity)
	{
		owner = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Broadcasts with any other action are ignored.
		if(API.INTENT_NEW_MESSAGE.equals(action)){
			String content = intent.getStringExtra("content");
			String extra = intent.getStringExtra("extra");
			Logger.log("net","toloadContent_" + content);
			Logger.log("net", "toLoadExtra" + extra);
			Logger.log("net", "onreceive");
			String type = "";
			String hotelId = "";
			String hotelName = "";
			try
			{
				// A malformed extra or a missing key leaves the remaining fields empty, and
				// refreshWarning is still called.
				JSONObject obj = new JSONObject(extra);
				// getString throws on a missing key, so a missing type also skips reading VHotelID
				// and the name lookup.
				type = obj.getString("type");
				hotelId = obj.getString("VHotelID");
				// The hotels are read through MainActivity_Native's static appContext, not through
				// the context passed to onReceive.
				for (HotelItem h : SessionUtil.getHotels(MainActivity_Native.appContext))
				{
					// The first hotel with a matching id supplies the name. With no match,
					// hotelName stays empty.
					if(h.VHotelID.equals(hotelId))
					{
						hotelName = h.Title;
						break;
					}
				}
				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			Logger.log("net", "HotelName-" + hotelName);
			owner.refreshWarning(content,type,hotelId,hotelName);
			
		}
	}
}
