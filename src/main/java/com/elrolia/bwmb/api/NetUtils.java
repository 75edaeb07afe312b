/*
 * Sends HTTP GET and POST requests and downloads files. Results come back as maps: "status" holds
 * the response code and "body" holds a ByteArrayOutputStream of the reply. openConnection uses the
 * system proxy when one is set, and returns null when offline or given an empty address; Get, Post
 * and Download then configure that connection. RetryGet and RetryPost call the single-shot
 * versions up to three times and stop at the first map with a status. Any failure is printed and
 * leaves the map without a status or body, which is what the retry loops test for.
 */
package com.elrolia.bwmb.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NetUtils {
	public static int BUFFER_SIZE = 1024 * 8;// 8kb
	/**
	 * Milliseconds. Get and Post set it after openConnection has set 25000, so their requests wait
	 * up to 50 seconds to connect and 50 to read.
	 */
	public static int TIMEOUT = 50000;
	public static boolean isNetAvailable(Context context) {
		boolean netSataus = false;
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			netSataus = networkInfo.isAvailable();
		}
		return netSataus;
	}

	/**
	 * A map with a status ends the loop even for an error code such as 500, so only replies with
	 * no status are retried. After three failures the last, status-less map is returned.
	 */
	public static Map<String, Object> RetryPost(Context cContext, String sUrl, byte[] bArrayData) {
		Map<String, Object> mReturnMap = null;
		int iRetryTime = 3;
		for (int i = 0; i < iRetryTime; i++) {
			mReturnMap = Post(cContext, sUrl, bArrayData);
			if (mReturnMap.get("status") != null) {
				break;
			}
		}
		return mReturnMap;
	}

	public static Map<String, Object> Post(Context context, String sUrl, byte[] bArrayData) {
		Map<String, Object> mReturnMap = new HashMap<String, Object>();
		try {
			// A null connection from openConnection (offline or empty address) makes the next call
			// throw, and the outer catch turns that into an empty map.
			HttpURLConnection conn = openConnection(context,sUrl);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.getOutputStream().write(bArrayData);
			conn.getOutputStream().flush();
			conn.getOutputStream().close();

			// The status is stored before the body is read. A 4xx or 5xx reply makes
			// getInputStream throw, so it keeps its code but gets no body.
			mReturnMap.put("status", conn.getResponseCode());

			InputStream ins = conn.getInputStream();
			if (ins != null) {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] data = new byte[BUFFER_SIZE];
				int count = -1;
				try {
					while ((count = ins.read(data, 0, BUFFER_SIZE)) != -1) {
						outStream.write(data, 0, count);
					}
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					// a body cut off by the timeout is no reply: without a status the caller retries
					mReturnMap.remove("status");
					return mReturnMap;
				} finally {
					ins.close();
				}
				// Stored only after the whole stream has been read without error.
				mReturnMap.put("body", outStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mReturnMap;
	}


	/**
	 * Returns null without opening anything when the address is null, blank after trimming, or no
	 * network is available. An exception while opening is printed, and the connection made so far,
	 * possibly null, is returned.
	 */
	public static HttpURLConnection openConnection(Context context,String sUrl) {
		HttpURLConnection con = null;
		if (sUrl == null || "".equals(sUrl.trim()) || isNetAvailable(context) == false) {
			return con;
		}
		try {
			URL url = new URL(sUrl);
			String proxyHost = android.net.Proxy.getDefaultHost();
			// When the system reports a proxy host, the connection goes through it as an HTTP
			// proxy on the system's default proxy port.
			if (proxyHost != null) {
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
						android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
				con = (HttpURLConnection) url.openConnection(proxy);
			} else {
				con = (HttpURLConnection) url.openConnection();
			}
			// Get and Post replace these with TIMEOUT; Download keeps 25 seconds.
			con.setConnectTimeout(25000);
			con.setReadTimeout(25000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return con;
	}

	public static Map<String, Object> Get(Context cContext, String sUrl) {
		Map<String, Object> mReturnMap = new HashMap<String, Object>();
		HttpURLConnection conn = null;
		// An offline device or empty address gives an empty map with no status, which RetryGet
		// treats as a failure and tries again.
		if (isNetAvailable(cContext) == false || sUrl == null || sUrl.equals("")) {
			return mReturnMap;
		}
		try {
			conn = openConnection(cContext,sUrl);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);

			mReturnMap.put("status", conn.getResponseCode());

			InputStream ins = conn.getInputStream();
			if (ins != null) {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] data = new byte[BUFFER_SIZE];
				int count = -1;
				try {
					while ((count = ins.read(data, 0, BUFFER_SIZE)) != -1) {
						outStream.write(data, 0, count);
					}
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					// a body cut off by the timeout is no reply: without a status the caller retries
					mReturnMap.remove("status");
					return mReturnMap;
				} finally {
					ins.close();
				}
				mReturnMap.put("body", outStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mReturnMap;
	}

	public static Map<String, Object> RetryGet(Context cContext, String sUrl) {
		Log.d("PUSH-EXAMPLE", "getRequestUrl--" + sUrl);
		Map<String, Object> mReturnMap = null;
		int iRetryTime = 3;
		for (int i = 0; i < iRetryTime; i++) {
			mReturnMap = Get(cContext, sUrl);
			if (mReturnMap.get("status") != null) {
				break;
			}
		}
		return mReturnMap;
	}

	/**
	 * Returns true only when the whole body was read and moved to sToFile. The target is deleted
	 * first, so a failed download leaves nothing there.
	 */
	public static boolean Download(Context cContext, String sUrl, String sToFile) {
		boolean bResult = false;
		HttpURLConnection conn = null;
		if (isNetAvailable(cContext) == false || sUrl == null || sUrl.equals("")) {
			return bResult;
		}
		try {
			conn = openConnection(cContext,sUrl);
			FileUtils.DeleteFile(sToFile);
			String sTempName = "_temp";
			// openFileOutput creates the file in the app's private files directory if it is
			// missing, and MODE_APPEND keeps any bytes already in it.
			FileOutputStream fos = cContext.openFileOutput(sTempName, Context.MODE_APPEND);
			// A null connection throws here after the target has already been deleted, and the
			// outer catch returns false.
			InputStream ins = conn.getInputStream();
			if (fos != null && ins != null) {
				String sFullTempName = FileUtils.AppDir(cContext) + "/" + sTempName;
				byte[] data = new byte[BUFFER_SIZE];
				int count = -1;
				try {
					while ((count = ins.read(data, 0, BUFFER_SIZE)) != -1) {
						fos.write(data, 0, count);
					}
					// only a complete read is moved to its target
					bResult = FileUtils.MoveFile(sFullTempName, sToFile);
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
				} finally {
					// a partial temp file is dropped, so that the next download does not append to it
					if (!bResult) FileUtils.DeleteFile(sFullTempName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bResult;
	}
	
	/**
	 * Reads the stream as UTF-8 line by line and ends every line, the last included, with "\n", so
	 * "a\r\nb" becomes "a\nb\n". A read error returns the text gathered so far. Closing the stream
	 * is left to the caller.
	 */
	public static String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

}
