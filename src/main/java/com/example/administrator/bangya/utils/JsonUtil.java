/*
 * Converts between JSON text and model objects with Gson. Every helper except objectToString logs
 * or swallows failures and returns null, partial or empty results instead of throwing.
 */
package com.example.administrator.bangya.utils;

import com.example.modlue.visittask_modlue.visittask.CasedeBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 用于json和Model之间的相互转换
 */
public class JsonUtil {

	/**
	 * 将json字符串转Object
	 */
	public static <T> T parser(String json, Class<T> cla) {
		T object = null;
		try {
			Gson gson = new Gson();
			object = gson.fromJson(json, cla);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Converts an object to another class by serializing it and reading the JSON back, so fields
	 * match by JSON name. Returns null on failure.
	 */
	public static <T> T parser2(Object data, Class<T> cla){
		T object = null;
		try {
			Gson gson = new Gson();
			String json = gson.toJson(data);
			object = gson.fromJson(json, cla);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Ignores the top-level keys and re-keys each value by its pid, keeping insertion order. A
	 * repeated pid keeps the later bean, and an error returns the entries read so far.
	 */
	public static Map<String, CasedeBean> parsermap(String json, Class cla) {
		Map<String, CasedeBean> map =new LinkedHashMap<String,CasedeBean>();
		try {
			Gson gson = new Gson();
			JsonParser parser =new JsonParser();
			JsonObject obj =parser .parse(json).getAsJsonObject();
			Set<Map.Entry<String, JsonElement>> entrySet = obj.entrySet();//使用entrySet取出value以及key
			for (Map.Entry<String, JsonElement> entry : entrySet) {
				CasedeBean bean = gson.fromJson(entry.getValue(), CasedeBean.class);
				map.put(bean.pid,bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public static <T> ArrayList<T> parserToList(String json) {
		ArrayList<T> ar = null;
		try {
			Gson gson = new Gson();
			ar = new ArrayList<T>();
			// If fromJson throws, this assignment is skipped and the empty list created above is
			// returned.
			ar = gson.fromJson(json, new TypeToken<ArrayList<T>>() {
			}.getType());
		} catch (Exception e) {

		}
		return ar;
	}

	/**
	 * 将对象转换为json字符串
	 */
	public static String objectToString(Object obj) {
		String str = null;
		Gson gson = new Gson();
		str = gson.toJson(obj);
		return str;
	}

}
