/*
 * Sends requests to a complaint-handling backend under API.API_TEST_BASE_URL and turns its JSON
 * replies into model objects or result maps. Most request methods take positional string
 * parameters, check NetUtils.isNetAvailable and build a query URL. They then call
 * NetUtils.RetryGet, and only when the reply map holds status 200 and a body do they either hand
 * the body text to a matching Parse method or read its status field directly. The Parse methods
 * read the envelope fields status and result, return empty containers when status is not "200" or
 * result is the text "null", and otherwise fill WarningItem, HotelItem, DeptItem or DealData
 * objects. One shared instance, built with the first Context given to getInstance, supplies that
 * Context for network checks and for starting a browser in openView.
 */
package com.elrolia.bwmb.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elrolia.bwmb.models.DealData;
import com.elrolia.bwmb.models.DeptItem;
import com.elrolia.bwmb.models.HotelItem;
import com.elrolia.bwmb.models.MemoItem;
import com.elrolia.bwmb.models.RadioItem;
import com.elrolia.bwmb.models.TempletItem;
import com.elrolia.bwmb.models.WarningItem;
import com.elrolia.bwmb.tools.Logger;
import com.elrolia.bwmb.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance; the private constructor prevents any other instance from being
 * built.
 */
public class DataManager {
	
	/**
	 * Stays null until the first getInstance call, then is reused for the life of the process.
	 */
	private static DataManager uniqueInstance = null;                   // 唯一实例
	/**
	 * The Context from the first creation; later getInstance calls never replace it, and every
	 * network check and startActivity call uses it.
	 */
	private Context context = null;
	
	private DataManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Synchronized so that two threads which both saw a null instance in getInstance create only
	 * one; the second thread finds the instance set and leaves it alone.
	 */
	private static synchronized void syngetInstance(Context context) {
		if (uniqueInstance == null) {
			uniqueInstance = new DataManager(context);
		}
	}

	/**
	 * The unlocked null check lets later calls skip synchronization; the context argument is
	 * ignored once the instance exists.
	 */
	public static DataManager getInstance(Context context) {
		if (uniqueInstance == null) {
			syngetInstance(context);
		}
		return uniqueInstance;
	}
	
	/**
	 * 
	 * @description 联网测试
	 * @param reqData
	 */
	public HashMap<String, Object> GetTest(ArrayList<String> reqData)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		if(NetUtils.isNetAvailable(context))
		{
			// reqData is read by position: 0 AccountID, 1 VHotelID, 2 Apitoken, 3 Page, so it must
			// hold at least four entries or get throws IndexOutOfBoundsException.
			String sUrl = API.API_TEST_BASE_URL + "Mobile/complaint" + 
			          "?AccountID=" + reqData.get(0) +
			          "&VHotelID=" + reqData.get(1) +
			          "&Apitoken=" + reqData.get(2) +
			          "&Page=" + reqData.get(3);
			// Splitting on the first ? prints only the endpoint path, so the query with AccountID
			// and Apitoken is left out of the console output.
			System.out.println("sUrl:"+sUrl.split("\\?")[0]);
			Map<String, Object> map = NetUtils.RetryGet(context, sUrl);
			System.out.println("***"+map.get("status"));
	        // The null check must come first, because the cast unboxes the status value and a
	        // missing status would throw NullPointerException; a non-Integer status would throw
	        // ClassCastException.
	        if(map.get("status") != null && 
	        	(int)map.get("status") == 200 && map.get("body") != null) {
	            ByteArrayOutputStream outStream = (ByteArrayOutputStream)map.get("body");
	            // toString decodes the bytes with the platform default charset.
	            String sXml = outStream.toString();
	        }
		}
		return result;
	}
	
	/**
	 * 获取警告列表
	 * @param reqData
	 */
	public HashMap<String, Object> WarningList(ArrayList<String> reqData)
	{
		// Passed on to ParseWarningList as the isNull entry, so the caller can tell whether
		// VHotelID was left out of the request.
		String isNull = "false";
		HashMap<String, Object> result = new HashMap<String, Object>();
		if(NetUtils.isNetAvailable(context))
		{
			String sUrl = API.API_TEST_BASE_URL + "Mobile/complaint";
			sUrl += "?AccountID=" + reqData.get(0);
			
			// An empty VHotelID or the literal text "null" drops the parameter entirely; for
			// example reqData [a, "null", t, 1] yields ?AccountID=a&Apitoken=t&Page=1 and isNull
			// "true".
			if(reqData.get(1).equals("") || reqData.get(1).equals("null"))
			{
				isNull = "true";
			}
			else
			{
				sUrl += "&VHotelID=" + reqData.get(1);
			}
			 sUrl +="&Apitoken=" + reqData.get(2) +
			        "&Page=" + reqData.get(3);
			
			
			System.out.println("sUrl:"+sUrl.split("\\?")[0]);
			Map<String, Object> map = NetUtils.RetryGet(context, sUrl);
			System.out.println("***"+map.get("status"));
	        if(map.get("status") != null && 
	        	(int)map.get("status") == 200 && map.get("body") != null) {
	            ByteArrayOutputStream outStream = (ByteArrayOutputStream)map.get("body");
	            String sXml = outStream.toString();
	            // On success the parse result replaces the empty map; otherwise the caller gets a
	            // map with no keys, not even errorCode.
	            result = ParseWarningList(sXml, isNull);
	        }
		}
		return result;
	}
	
	/**
	 * 获取酒店列表
	 * @param reqData
	 */
	public ArrayList<HotelItem> HotelList(ArrayList<String> reqData)
	{
		ArrayList<HotelItem> result = new ArrayList<HotelItem>();
		if(NetUtils.isNetAvailable(context))
		{
			// Only indexes 0 and 2 are read, but reqData must still hold at least three entries.
			String sUrl = API.API_TEST_BASE_URL + "Mobile/gethotelinfo" + 
			          "?AccountID=" + reqData.get(0) +
			          "&Apitoken=" + reqData.get(2);
			System.out.println("sUrl:"+sUrl.split("\\?")[0]);
			Map<String, Object> map = NetUtils.RetryGet(context, sUrl);
			System.out.println("***"+map.get("status"));
	        if(map.get("status") != null && 
	        	(int)map.get("status") == 200 && map.get("body") != null) {
	            ByteArrayOutputStream outStream = (ByteArrayOutputStream)map.get("body");
	            String sXml = outStream.toString();
	            // Without network or a 200 reply the empty list is returned, which looks the same
	            // as a hotel list that is empty.
	            result = ParseHotelList(sXml);
	        }
		}
		return result;
	}
	
	/**
	 * 获取警告详情
	 * @param reqData
	 */
	public HashMap<String, Object> WarningDetial(ArrayList<String> reqData)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		if(NetUtils.isNetAvailable(context))
		{
			// Index 3 carries the complaint ID for the detail request.
			String sUrl = API.API_TEST_BASE_URL + "Mobile/complaintdetail" + 
			          "?AccountID=" + reqData.get(0) +
			          "&VHotelID=" + reqData.get(1) +
			          "&Apitoken=" + reqData.get(2) +
			          "&ComplaintID=" + reqData.get(3);
			System.out.println("sUrl:"+sUrl.split("\\?")[0]);
			Map<String, Object> map = NetUtils.RetryGet(context, sUrl);
			System.out.println("***"+map.get("status"));
	        if(map.get("status") != null && 
	        	(int)map.get("status") == 200 && map.get("body") != null) {
	            ByteArrayOutputStream outStream = (ByteArrayOutputStream)map.get("body");
	            String sXml = outStream.toString();
	            result = ParseWarningDetial(sXml);
	        }
		}
		return result;
	}
	
	//处理团队列表
	public HashMap<String, Object> TeamList(ArrayList<String> reqData)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		if(NetUtils.isNetAvailable(context))
		{
			// Index 4 is the department ID; the reply comes back as DeptItem entries under body.
			String sUrl = API.API_TEST_BASE_URL + "Mobile/deliver" + 
			          "?AccountID=" + reqData.get(0) +
			          "&VHotelID=" + reqData.get(1) +
			          "&Apitoken=" + reqData.get(2) +
			          "&complaint_id=" + reqData.get(3) +
			          "&DeptID="  + reqData.get(4);
			System.out.println("sUrl:"+sUrl.split("\\?")[0]);
			Map<String, Object> map = NetUtils.RetryGet(context, sUrl);
			System.out.println("***"+map.get("status"));
	        if(map.get("status") != null && 
	        	(int)map.get("status") == 200 && map.get("body") != null) {
	            ByteArrayOutputStream outStream = (ByteArrayOutputStream)map.get("body");
	            String sXml = outStream.toString();
	            result = ParseTeamList(sXml);
	        }
		}
		return result;	
	}
	
	
	/**
	 * 处理状态id 转接到部门
	 * @param reqData
	 */
	public HashMap<String, Object> Transfer(ArrayList<String> reqData)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		if(NetUtils.isNetAvailable(context))
		{
			// Only Deptname at index 5 is percent-encoded, using the one-argument
			// URLEncoder.encode and therefore the platform default charset; the other values are
			// inserted unchanged.
			String sUrl = API.API_TEST_BASE_URL + "Mobile/dodeliver" + 
			          "?AccountID=" + reqData.get(0) +
			          "&VHotelID=" + reqData.get(1) +
			          "&Apitoken=" + reqData.get(2)+
			          "&ComplaintID=" + reqData.get(3) +
			          "&Deptid=" + reqData.get(4) +
			          "&Deptname=" + URLEncoder.encode(reqData.get(5)) ;
			System.out.println("sUrl:"+sUrl.split("\\?")[0]);
			Map<String, Object> map = NetUtils.RetryGet(context, sUrl);
			System.out.println("***"+map.get("status"));
	        if(map.get("status") != null && 
	        	(int)map.get("status") == 200 && map.get("body") != null) {
	            ByteArrayOutputStream outStream = (ByteArrayOutputStream)map.get("body");
	            String sXml = outStream.toString();
	            JSONObject obj;
				try {
					obj = new JSONObject(sXml);
					String errorCode = obj.getString("status");
	    			result.put("errorCode", errorCode);
	    			// Returning here keeps the server's status from being overwritten by the -1
	    			// below.
	    			return result;
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
		}
		// Reached on no network, a non-200 or bodiless reply, or a body that is not JSON with a
		// status field, so errorCode is always present in the result.
		result.put("errorCode", "-1");
		return result;	
	}
	
	/**
	 * 
	 * @description Get处理状态信息
	 * @param reqData
	 */
	public HashMap<String, Object> GetDealData(ArrayList<String> reqData)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		if(NetUtils.isNetAvailable(context))
		{
			// Index 3 is the complaint ID; the reply is turned into DealData by ParseDealData.
			String sUrl = API.API_TEST_BASE_URL + "Mobile/deal?AccountID=" + reqData.get(0) + 
										"&VHotelID=" + reqData.get(1) +
										"&Apitoken=" + reqData.get(2) +
										"&complaint_id=" + reqData.get(3);
			System.out.println("sUrl:"+sUrl.split("\\?")[0]);
			Map<String, Object> map = NetUtils.RetryGet(context, sUrl);
	        if(map.get("status") != null &&  
	        	(int)map.get("status") == 200 && map.get("body") != null) {
	            ByteArrayOutputStream outStream = (ByteArrayOutputStream)map.get("body");
	            String sXml = outStream.toString();
	            result = ParseDealData(sXml);
	        }
		}
		return result;
		
	}
	
	
	/**
	 * 处理状态提交状态信息
	 * @param reqData
	 * @return
	 */
	public HashMap<String, Object> DoDeal(ArrayList<String> reqData)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		if(NetUtils.isNetAvailable(context))
		{
			// Indexes 4 to 6 carry the two complaint type levels and the deal status; unlike the
			// other requests, this URL is not printed.
			String sUrl = API.API_TEST_BASE_URL + "Mobile/dodeal" + 
			          "?AccountID=" + reqData.get(0) +
			          "&VHotelID=" + reqData.get(1) +
			          "&Apitoken=" + reqData.get(2)+
			          "&complaint_id=" + reqData.get(3) +
			          "&comp_type_1=" + reqData.get(4) +
			          "&comp_type_2=" + reqData.get(5) + 
			          "&deal_status=" + reqData.get(6) ;
			Map<String, Object> map = NetUtils.RetryGet(context, sUrl);
	        if(map.get("status") != null && 
	        	(int)map.get("status") == 200 && map.get("body") != null) {
	            ByteArrayOutputStream outStream = (ByteArrayOutputStream)map.get("body");
	            String sXml = outStream.toString();
	            JSONObject obj;
				try {
					obj = new JSONObject(sXml);
					String errorCode = obj.getString("status");
	    			result.put("errorCode", errorCode);
	    			return result;
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
		}
		// Same fallback as in Transfer: every failure path ends with errorCode "-1".
		result.put("errorCode", "-1");
		return result;	
		
	}
	
	/**
	 * 
	 * @description 获取警告列表
	 * @param reqData
	 */
	public HashMap<String, Object> GetWarningList(ArrayList<String> reqData) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		String sUrl = API.API_TEST_BASE_URL + "Mobile/complaint";
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("AccountID", reqData.get(0));
        data.put("VHotelID", reqData.get(1));
        data.put("Apitoken", reqData.get(2));
        data.put("Page", reqData.get(3));
        // The four fields go in a form-style body built by CreateParams instead of a query string.
        Map<String, Object> map = NetUtils.RetryPost(context, sUrl, CreateParams(data).getBytes());
        if(map.get("status") != null &&  
        	(int)map.get("status") == 200) {
            if(map.get("body") != null)
            {
            	ByteArrayOutputStream outStream = (ByteArrayOutputStream)map.get("body");
            }
        }
        else
        {
        	// A missing status or any status other than 200 produces errorCode "-1" and a
        	// user-facing error message.
        	result.put("errorCode", "-1");
        	result.put("errorDesc", "网络不佳，获取数据失败！");
        } 
        return result;
	}
	
	public HashMap<String, Object> ParseWarningList(String json, String isNull)
	{
		HashMap<String, Object> result = new HashMap<String, Object>();
		ArrayList<WarningItem> list = new ArrayList<WarningItem>();
		ArrayList<HotelItem> hotel = new ArrayList<HotelItem>();
		
		try {
			JSONObject object = new JSONObject(json);
			// getString throws JSONException when status or des is absent; the catch then returns
			// empty lists, with no errorCode if status was the missing one.
			String errorCode = object.getString("status");
			String errorMsg = object.getString("des");
			result.put("errorCode", errorCode);
			result.put("isNull", isNull);
			result.put("errorMsg", errorMsg);
			// Any status other than "200" returns at once with empty body and hotel lists, keeping
			// errorCode and errorMsg for the caller.
			if(!errorCode.equals("200"))
			{
				result.put("body", list);
				result.put("hotel", hotel);
				return result;
			}
			String body = object.getString("result");
			// A result that reads as the text "null" is treated as no data and also gives empty
			// lists.
			if(body.equals("null"))
			{
				result.put("body", list);
				result.put("hotel", hotel);
				return result;
			}
			JSONObject jsonBody = new JSONObject(body);
			// Only the not_finish array inside the result object is read.
			String warningArr = jsonBody.getString("not_finish");
			JSONArray arr = new JSONArray(warningArr);
			for (int i = 0; i < arr.length(); i++) 
			{
				WarningItem tempWarning = new WarningItem();
				JSONObject tempJson = arr.getJSONObject(i);
				tempWarning.ComplaintID = tempJson.getString("ComplaintID");
				tempWarning.cusFeedback = tempJson.getString("CusFeedback");
				tempWarning.ComID = tempJson.getString("ComID");
				tempWarning.AnswerRa = tempJson.getString("AnswerRa");
				tempWarning.f_createtime = tempJson.getString("f_createtime");
				tempWarning.f_dealtime = tempJson.getString("f_dealtime");
				tempWarning.complaint_content  = tempJson.getString("complaint_content");
				tempWarning.deptName = tempJson.getString("DeptName");
				tempWarning.status = tempJson.getString("Status");
				tempWarning.userStatus = tempJson.getString("UserStatus");
				tempWarning.statusName = tempJson.getString("StatusName");
				String tempArrStr = tempJson.getString("AnswerInput");
				
				// An AnswerInput that is null, "null" or empty skips both the extraction and the
				// placeholder padding below.
				if(tempArrStr == null || tempArrStr.equals("null") || tempArrStr.equals(""))
				{
				}
				else
				{
					JSONArray TempArr = new JSONArray(tempArrStr);
					int found = 0;
					// found ends the scan after two matches, so at most two entries are taken from
					// AnswerInput.
					for (int j = 0; j < TempArr.length() && found<2; j++) 
					{
						RadioItem tempRadio = new RadioItem();
						JSONObject temp2Json = TempArr.getJSONObject(j);
						tempRadio.rId = temp2Json.getString("IsRadio");
						// Only IsRadio 3 entries whose Type is the room-number text or the phone
						// text are taken; other types are ignored and do not count toward found.
						if(tempRadio.rId.equals("3"))
						{
							tempRadio.type = temp2Json.getString("Type");
							if(tempRadio.type.equals("房间号"))
							{
								tempRadio.value.add(temp2Json.getString("value"));
								tempWarning.radio.add(tempRadio);
								// Records that a room number is present, which the padding below
								// uses to decide which placeholder is missing.
								tempWarning.isRommNumber = true;
								found++;
							}
							
							if(tempRadio.type.equals("电话"))
							{
								tempRadio.value.add(temp2Json.getString("value"));
								tempWarning.radio.add(tempRadio);
								found++;
							}
						}	
					}
					//房间号和电话处理
					if(tempWarning.radio.size() == 1)
					{
						// With exactly one entry, the missing one is filled with the value "--";
						// for example an AnswerInput holding only a phone entry gives radio
						// [phone, room "--"].
						if(!tempWarning.isRommNumber)
						{
							RadioItem tempRadio = new RadioItem();
							tempRadio.rId = "3";
							tempRadio.type = "房间号";
							tempRadio.value.add("--");
							tempWarning.radio.add(tempRadio);
						}
						else
						{
							RadioItem tempRadio = new RadioItem();
							tempRadio.rId = "3";
							tempRadio.type = "电话";
							tempRadio.value.add("--");
							tempWarning.radio.add(tempRadio);
						}
					}
					else if(tempWarning.radio.size() == 0)
					{
						// With no match, both placeholders are added, room number first, so radio
						// ends with two "--" entries.
						RadioItem tempRadio = new RadioItem();
						tempRadio.rId = "3";
						tempRadio.type = "房间号";
						tempRadio.value.add("--");
						tempWarning.radio.add(tempRadio);
						RadioItem tempRadio1 = new RadioItem();
						tempRadio1.rId = "3";
						tempRadio1.type = "电话";
						tempRadio1.value.add("--");
						tempWarning.radio.add(tempRadio1);
					}
				}
				// Items whose radio list is empty are left out of the returned list.
				if(tempWarning.radio.size()>0)
				list.add(tempWarning);
			}
		} catch (JSONException e) {
			// On a parse error the items already added stay in the list, and the error is only
			// printed.
			e.printStackTrace();
		}
		// hotel is never filled in this method, so callers always get an empty list under that
		// key.
		result.put("hotel", hotel);
		result.put("body", list);
		return result;
	}

    /**
     * 解析获取的json 酒店信息json
     * @param json
     */
	public ArrayList<HotelItem> ParseHotelList(String json)
	{
		ArrayList<HotelItem> hotel = new ArrayList<HotelItem>();
		try {
			JSONObject object = new JSONObject(json);
			String errorCode = object.getString("status");
			// des must be present: if it is missing, getString throws and parsing ends with an
			// empty list.
			String errorMsg = object.getString("des");
			// Entries are read only for status "200"; any other status, a result of "null", or a
			// parse error returns whatever was collected so far.
			if(errorCode.equals("200"))
			{
				String body = object.getString("result");
				if(body.equals("null"))
				{
					return hotel;
				}
				JSONArray arrHotel = new JSONArray(body);
				for (int j = 0; j < arrHotel.length(); j++) 
		    	{
					HotelItem hotelTemp = new HotelItem();
			    	JSONObject tempJson = arrHotel.getJSONObject(j);
			    	hotelTemp.VHotelID = tempJson.getString("VHotelID");
			    	hotelTemp.GroupType = tempJson.getString("GroupType");
			    	hotelTemp.HotelInfoID = tempJson.getString("HotelInfoID");
			    	hotelTemp.HotelAddress = tempJson.getString("HotelAddress");
			    	hotelTemp.Title = tempJson.getString("Title");		    		    			
					hotel.add(hotelTemp);
		    	}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hotel;
	}
	
	public HashMap<String, Object> ParseWarningDetial(String json)
	{
		// The whole reply body is logged under the net tag before parsing.
		Logger.log("net", "!!!!"+json);
		HashMap<String, Object> result = new HashMap<String, Object>();
		WarningItem mWarning = new WarningItem();
		// -1 means no type-2 entry has been added yet.
		int type2Index = -1;
		try {
			JSONObject object = new JSONObject(json);
			String errorCode = object.getString("status");
			result.put("errorCode", errorCode);
			if(!errorCode.equals("200"))
			{
				result.put("body", mWarning);
				return result;
			}
			String body = object.getString("result");
			if(body.equals("null"))
			{
				result.put("body", mWarning);
				return result;
			}
			JSONObject objChild = new JSONObject(body);
			// detail is read as text from result and parsed into its own JSONObject.
			JSONObject objDetail = new JSONObject(objChild.getString("detail"));
			mWarning.ComID = objDetail.getString("ComID");
			mWarning.ComplaintID = objDetail.getString("ComplaintID");
			mWarning.status = objDetail.getString("Status");
			mWarning.userStatus = objDetail.getString("UserStatus");
			mWarning.f_createtime = objDetail.getString("f_createtime");
			mWarning.f_dealtime = objDetail.getString("f_dealtime");
			mWarning.deptName = objDetail.getString("DeptName");
			mWarning.deptID = objDetail.getString("DeptID");
			mWarning.statusName = objDetail.getString("StatusName");
			mWarning.cusFeedback = objDetail.getString("CusFeedback");
			
			JSONArray arrRadio = new JSONArray(objDetail.getString("Answer"));
			for (int i = 0; i < arrRadio.length(); i++) 
	    	{
				RadioItem tempRadio = new RadioItem();
		    	JSONObject tempJson = arrRadio.getJSONObject(i);
		    	tempRadio.rId = tempJson.getString("IsRadio");
		    	tempRadio.type = tempJson.getString("Type");
		    	tempRadio.title = tempJson.getString("Title");
		    	// Types 1, 4 and 5 carry a JSON array of strings in value; the entry is added only
		    	// when that array has at least one element, so an empty array drops it.
		    	if(tempRadio.rId.equals("1") || tempRadio.rId.equals("4") || tempRadio.rId.equals("5"))
		    	{
		    		JSONArray arr = new JSONArray(tempJson.getString("value"));
					for (int j = 0; j < arr.length(); j++) 
					{
						String value = arr.getString(j);
						tempRadio.value.add(value);
					}
					if(tempRadio.value.size()>0)
					mWarning.radio.add(tempRadio);
		    	}
		    	else if(tempRadio.rId.equals("2"))
				{
		    		// 所有类型2的值合并到第一个类型2的条目中
					String value = tempJson.getString("value");
					// Example: answers IsRadio 2 with value a, IsRadio 3 with 101, then IsRadio 2
					// with b give radio [type 2 {a, b}, type 3 {101}].
					tempRadio.value.add(value);
					if(tempRadio.value.size()>0)
					{
						// type2Index is the position of the first type-2 entry in mWarning.radio.
						// Later type-2 values are appended to it, and their own Title is
						// discarded. IsRadio values other than 1 to 5 are skipped.
						if(type2Index >= 0)
						{
							mWarning.radio.get(type2Index).value.add(value);						
						}
						else
						{
							mWarning.radio.add(tempRadio);
							type2Index = mWarning.radio.size() - 1;
						}
					}
				}
		    	else if(tempRadio.rId.equals("3"))
				{
					// Type 3 keeps a single value, and each such entry is added on its own, unlike
					// type 2.
					String value = tempJson.getString("value");
					tempRadio.value.add(value);
					if(tempRadio.value.size()>0)
					mWarning.radio.add(tempRadio);
				}
		    }
			
			// memo is parsed after the answers, so a failure among the answers leaves memo empty;
			// entries keep the server order.
			JSONArray arrMemo = new JSONArray(objChild.getString("memo"));
			for (int i = 0; i < arrMemo.length(); i++) 
			{
				MemoItem mMemo = new MemoItem();
				JSONObject tempJson = arrMemo.getJSONObject(i);
				mMemo.userName = tempJson.getString("UserName");
				mMemo.memo = tempJson.getString("Memo");
				mMemo.formate_time = tempJson.getString("formate_time");
				mWarning.memo.add(mMemo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// body is set even after a JSON error, so callers get a possibly partial WarningItem
		// rather than a missing key.
		result.put("body", mWarning);
		return result;
	}
	
	/**
	 * 解析获取的json 团队信息json
	 * @param json
	 */
     public HashMap<String,Object> ParseTeamList(String json)
     {
         HashMap<String, Object> result = new HashMap<String,Object>();
         ArrayList<DeptItem>  list = new ArrayList<DeptItem>();
         try{
             JSONObject object = new JSONObject(json);
             String errorCode = object.getString("status");
             result.put("errorCode",errorCode);
             // Same envelope rules as the other parsers: a non-200 status or a null result yields
             // an empty DeptItem list, with errorCode kept.
             if(!errorCode.equals("200"))
             {
                 result.put("body",list);
                 return result;
             }
             String body = object.getString("result");
             if(body.equals("null"))
             {
                 result.put("body",list);
                 return result;
             }

             JSONArray arr = new JSONArray(body);
             for (int i = 0; i <arr.length() ; i++)
             {
                 DeptItem tempDept = new DeptItem();
                 JSONObject tempJson = arr.getJSONObject(i);
                 // Only DeptID and DeptName are taken from each element.
                 tempDept.Id =tempJson.getString("DeptID");
                 tempDept.name = tempJson.getString("DeptName");
                 list.add(tempDept);
             }

         }catch (JSONException e){
             e.printStackTrace();
         }
         result.put("body",list);
         return result;
     }
	
	
	
	/**
	 * 解析处理状态json
	 * @param json
	 */
	public HashMap<String, Object> ParseDealData(String json)
	{
		// Logs the raw reply before parsing.
		Logger.log("net", json);
		HashMap<String, Object> result = new HashMap<String, Object>();
		DealData data = new DealData();
		try {
			JSONObject object = new JSONObject(json);
			String errorCode = object.getString("status");
			result.put("errorCode", errorCode);
			if(!errorCode.equals("200"))
			{
				result.put("body", data);
				return result;
			}
			String body = object.getString("result");
			if(body.equals("null"))
			{
				result.put("body", data);
				return result;
			}
			JSONObject object2 = new JSONObject(body);
			
			// comm lists the first-level statuses; each element may carry a child array of
			// second-level statuses.
			JSONArray arr = new JSONArray(object2.getString("comm"));
			for (int i = 0; i < arr.length(); i++)
			{
				ArrayList<TempletItem> tempList = new ArrayList<TempletItem>();
				TempletItem item = new TempletItem();
				JSONObject tempJson = arr.getJSONObject(i);
				item.Id = tempJson.getString("ID");
				item.name = tempJson.getString("StatusName");
				// content holds the ParentID value, not text content.
				item.content = tempJson.getString("ParentID");
				String arr2Str = tempJson.getString("child");
				// An empty, "null" or "[]" child leaves tempList empty, but that list is still
				// added below.
				if(arr2Str == null || arr2Str.equals("") || arr2Str.equals("null") || arr2Str.equals("[]"))
				{
				}
				else
				{
					JSONArray arr2 = new JSONArray(arr2Str);
					for (int j = 0; j < arr2.length(); j++) 
					{
						TempletItem item2 = new TempletItem();
						JSONObject temp2Json = arr2.getJSONObject(j);	
						item2.Id = temp2Json.getString("ID");
						item2.name = temp2Json.getString("StatusName");
						item2.content = temp2Json.getString("ParentID");
						tempList.add(item2);
					}
				}
				// deal2nd and deal1st are appended in the same step, so deal2nd.get(i) always
				// holds the children of deal1st.get(i); skipping the empty list would shift every
				// later index.
				data.deal2nd.add(tempList);
				data.deal1st.add(item);
			}
			
			// deal is a flat list; only ID and StatusName are read, and ParentID is not read here.
			JSONArray arr3 = new JSONArray(object2.getString("deal"));
			for (int i = 0; i < arr3.length(); i++)
			{
				TempletItem item = new TempletItem();
				JSONObject tempJson = arr3.getJSONObject(i);
				item.Id = tempJson.getString("ID");
				item.name = tempJson.getString("StatusName");
				data.deal.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		result.put("body", data);
		return result;
	}
	
	/**
     * 拼接为 key=value&key=value 形式的请求参数
     */
    private String CreateParams(HashMap<String, Object> data) 
    {
        String params = "";
        // Pairs come out in HashMap iteration order, not insertion order; each value is cast to
        // String, so a non-String value throws ClassCastException.
        Iterator<Map.Entry<String, Object>> iter = data.entrySet().iterator();
    	while (iter.hasNext()) 
        {  
    		Map.Entry<String, Object> entry = iter.next();  
    		String key = entry.getKey();  
    		String val = (String)entry.getValue();  
    		params += key + "=" + val + "&";
    	}
    	// Drops the trailing &; for example a map of Page=1 and AccountID=7 gives
    	// Page=1&AccountID=7 or the reverse. An empty map makes the end index -1 and throws
    	// StringIndexOutOfBoundsException.
    	return params.substring(0, params.length()-1);
    }
    
    /**
     * @description 版本信息检测
     * @return
     */
    public HashMap<String, Object> CheckVersion()
    {
    	
    	HashMap<String, Object> result = new HashMap<String, Object>();
		if(NetUtils.isNetAvailable(context))
		{
			// The version is sent with a leading v before Utils.AppVersion.
			String sUrl = API.API_TEST_BASE_URL + "Mobile/checked?Version=v" + Utils.AppVersion;
			System.out.println("sUrl:"+sUrl);
			Map<String, Object> map = NetUtils.RetryGet(context, sUrl);
			System.out.println("***"+map.get("status"));
	        if(map.get("status") != null && 
	        	(int)map.get("status") == 200 && map.get("body") != null) {
	            ByteArrayOutputStream outStream = (ByteArrayOutputStream)map.get("body");
	            String sXml = outStream.toString();
	            System.out.println("check:"+sXml);
	            JSONObject object;
				try {
					object = new JSONObject(sXml);
					String errorCode = object.getString("status");
					result.put("errorCode", errorCode);
					// result is read only for status "200". A res of "1" adds nothing more; any
					// other res also reads extendParam.url into download. For example, res "0"
					// yields the keys errorCode, res and download.
					if(errorCode.equals("200"))
					{
						String res = object.getString("result");
						result.put("res", res);
						if(!res.equals("1"))
						{
							JSONObject object2 = new JSONObject(object.getString("extendParam"));
							String download = object2.getString("url");
							result.put("download", download);
						}						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
		}
		// An empty map means no network, a failed request or an unparseable reply; errorCode is
		// present only when the status field was read.
		return result;
    	
    }
    

	


	
	public void openView(String sUrl)
	{
		String type = "text/html";
		Uri uri = Uri.parse(sUrl);

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets startActivity work from a Context that is not an Activity, which the
			// stored one may be.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// First targets the stock browser activity by explicit class name; if that component
			// is absent or not permitted, the catch blocks retry with an implicit view intent.
			intent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			intent.setDataAndType(uri, type);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Without a class name, the system picks any activity that handles text/html for
				// the URI.
				intent.setDataAndType(uri, type);
				context.startActivity(intent);
			} catch (ActivityNotFoundException e2) {
				// If the fallback also fails, the error is only printed and the method returns
				// normally.
				e2.printStackTrace();
			} catch (SecurityException e2) {
				e2.printStackTrace();
			}
		} catch (SecurityException e) {
			// A SecurityException from the explicit browser intent gets the same implicit-intent
			// retry as a missing activity.
			e.printStackTrace();
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri, type);
				context.startActivity(intent);
			} catch (ActivityNotFoundException e2) {
				e2.printStackTrace();
			} catch (SecurityException e2) {
				e2.printStackTrace();
			}
		}
	}
}
