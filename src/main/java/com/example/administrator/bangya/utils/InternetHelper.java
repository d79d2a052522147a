/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as one string. The POST
 * helpers send param as UTF-8 bytes with a chosen content type, decode a 200 response as UTF-8 or
 * GBK, and otherwise return "". requestDataByGet and requestCall issue GET requests, decode the
 * response as GBK, and return "100" on a non-200 status or an I/O failure. requestCall also adds
 * Basic authorization built from the stored login. Every request except requestCall adds the
 * "huidu" User-Agent when APIddress.ishuidu is set. All calls block the calling thread until the
 * response has been read.
 */
package com.example.administrator.bangya.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.api.APIddress;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * 
 * 网络数据帮助类
 * 
 */
public class InternetHelper {

	// 通过Post请求数据
	public static String requestDataByPost(String address, String param) {
		return requestDataByPost(address, param,
				"application/x-www-form-urlencoded");
	}
	/**
	 * Same as requestDataByPost except that the response is decoded as GBK; the request body is
	 * still sent as UTF-8.
	 */
	public static String requestDataByPostGBK(String address, String param) {
		return requestDataByPostGBK(address, param,
				"application/x-www-form-urlencoded");
	}
	public static String requestDataByPostForJson(String address, String param) {
		return requestDataByPost(address, param, "application/json");
	}
	/**
	 * Returns "" for any non-200 status and for any exception, so callers see the same value in
	 * both cases. No timeouts are set here, so HttpURLConnection's defaults apply.
	 */
	private static String requestDataByPost(String address, String param,
			String contentType) {
		String result = "";
		URL url = null;
		try {
			url = new URL(address);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestMethod("POST");
			// The body is encoded once, and the same bytes supply both the Content-length value
			// and the written payload. The length therefore counts bytes, not characters: "é" is 1
			// character but 2 UTF-8 bytes.
			byte[] dataLength = param.getBytes(Charset.forName("UTF-8"));
			urlConnection.setRequestProperty("Content-length", ""
					+ dataLength.length);
			urlConnection.setRequestProperty("Content-Type", contentType);
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Charset", "UTF-8");

			if(APIddress.ishuidu){
				urlConnection.setRequestProperty("User-Agent", "huidu");
			}

			OutputStream paramStream = urlConnection.getOutputStream();
			paramStream.write(dataLength);
			paramStream.close();
			// Any status other than exactly 200, including other 2xx codes, leaves result empty.
			if (200==urlConnection.getResponseCode()) {
				StringBuffer resultBuffer = new StringBuffer();
				BufferedReader inputReader = new BufferedReader(
						new InputStreamReader(urlConnection.getInputStream(),Charset.forName("UTF-8")));
				String inputLine = null;
				// readLine drops line terminators, so a multi-line body comes back joined without
				// newlines: "a\nb" becomes "ab".
				while ((inputLine = inputReader.readLine()) != null) {
					resultBuffer.append(inputLine);
				}
				inputReader.close();
				result = resultBuffer.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 提取数据使用GBK编码
	 */
	static String requestDataByPostGBK(String address, String param,
			String contentType) {
		String result = "";
		URL url = null;
		try {
			url = new URL(address);
			// Installs a StrictMode policy on the calling thread that detects disk and network
			// access and only logs violations. The policy stays in effect for that thread after
			// this method returns.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build();
			StrictMode.setThreadPolicy(policy);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			// Allows 20 seconds each for connecting and for reading. Exceeding either throws, and
			// the catch turns that into an empty result.
			urlConnection.setConnectTimeout(20000);
			urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("POST");
			byte[] dataLength = param.getBytes(Charset.forName("UTF-8"));
			urlConnection.setRequestProperty("Content-length", ""
					+ dataLength.length);
			urlConnection.setRequestProperty("Content-Type", contentType);
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Charset", "UTF-8");

			if(APIddress.ishuidu){
				urlConnection.setRequestProperty("User-Agent", "huidu");
			}
			OutputStream paramStream = urlConnection.getOutputStream();
			paramStream.write(dataLength);

			paramStream.close();
			if (200==urlConnection.getResponseCode()) {
				StringBuffer resultBuffer = new StringBuffer();
				BufferedReader inputReader = new BufferedReader(
						new InputStreamReader(urlConnection.getInputStream(),Charset.forName("GBK")));
				String inputLine = null;
				while ((inputLine = inputReader.readLine()) != null) {
					resultBuffer.append(inputLine);
				}
				inputReader.close();
				result = resultBuffer.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 从InputStream中提取String文本
	 */
	public static String getStringFromInputStream(InputStream is) {
		if (is == null) {
			return "";
		}
		InputStreamReader isReader = new InputStreamReader(is);
		BufferedReader reader = new BufferedReader(isReader);
		StringBuilder sb = new StringBuilder();
		String readLine = "";
		try {
			while ((readLine = reader.readLine()) != null) {
				sb.append(readLine);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	// 通过Get请求数据
	public static String requestDataByGet(String address) {
		String result = "";
		URL url = null;
		HttpURLConnection urlConnection;
		try {
			url = new URL(address);
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build();
			StrictMode.setThreadPolicy(policy);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(60000);
			urlConnection.setRequestProperty("charset", "GBK");

			if(APIddress.ishuidu){
				urlConnection.setRequestProperty("User-Agent", "huidu");
			}

			urlConnection.connect();
			System.out.println(urlConnection.getResponseCode()+address);
			if (urlConnection.getResponseCode() == 200) {
				InputStream input = urlConnection.getInputStream();
				InputStreamReader isr = new InputStreamReader(input,Charset.forName("GBK"));
		        BufferedReader br = new BufferedReader(isr);
		        String line = "";
		        while ((line = br.readLine()) != null) {
		            result += line;
		        }
		 
		        isr.close();
		        urlConnection.disconnect();
		        return result;
			}else{
				return "100";
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "100";
		} catch (IOException e) {
			e.printStackTrace();
			return "100";
		}
	}
	
	/**
	 * Unlike requestDataByGet, this sets no StrictMode policy or User-Agent and uses 15-second
	 * timeouts. The header is "Basic " plus BASE64.base64Encode of username:password. The username
	 * comes from LoginMessage and the password from the userInfo preferences, and a missing
	 * password gives "user:".
	 */
	public static String requestCall(String address) {
		String result = "";
		URL url = null;
		HttpURLConnection urlConnection;
		try {
			url = new URL(address);  
			urlConnection   = (HttpURLConnection) url.openConnection(); 

			urlConnection.setConnectTimeout(15000);
			urlConnection.setReadTimeout(15000);
			String username = LoginMessage.getInstance().username;
			SharedPreferences sp = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			String base64Name = BASE64.base64Encode(username + ":" + sp.getString("password", ""));
			urlConnection.setRequestProperty("Authorization", "Basic " + base64Name);

            urlConnection.connect();
			if (urlConnection.getResponseCode() == 200) {
				InputStream input = urlConnection.getInputStream();
				InputStreamReader isr = new InputStreamReader(input,Charset.forName("GBK"));
		        BufferedReader br = new BufferedReader(isr);
		        String line = "";
		        while ((line = br.readLine()) != null) {
		            result += line;
		        }
		 
		        isr.close();
		        urlConnection.disconnect();
		        return result;
			}else{
				return "100";
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "100";
		} catch (IOException e) {
			e.printStackTrace();
			return "100";
		}
	}
}
