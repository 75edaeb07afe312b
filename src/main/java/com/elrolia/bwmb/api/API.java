/*
 * Holds the server base address and page paths as mutable static strings.
 */
package com.elrolia.bwmb.api;

import com.elrolia.bwmb.utils.Utils;

public class API {
	public static String API_BASE_URL = "http://mobile.example ";// 正式
	public static String API_LOGIN ="/phone/login.html";//登录
	public static String API_INDEX ="/phone/index.html";//主页
	public static String INTENT_NEW_MESSAGE = "intent_new_message";//有新的报警
	
	public static String API_TEST_BASE_URL;//测试
	static{
		// Runs once when the class loads, so changing Utils.DEBUG afterwards does not switch the
		// test address.
		if (Utils.DEBUG) {
			API_TEST_BASE_URL = "http://ttt-admin.example/";
		}else{
			API_TEST_BASE_URL = "http://wap.example/";
		}
	}

}
