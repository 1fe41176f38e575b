/*
 * Helpers that turn JSON text into maps, lists and Gson-bound objects, mostly catching parse
 * errors and returning a partial, empty or null result instead of throwing. getJSONString2List
 * builds on getObject, calling it for each array element.
 */
package com.welbeno.wckc.webservice;

import app.util.AppLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTool {
	private static Gson gson = new Gson();
	
	/**
	 * Expects an array of objects whose every value is an array of objects, and maps each key to
	 * its list. A key seen again in a later element replaces the earlier list, and a key whose
	 * array is empty is never added.
	 */
	public static Map<String, List<JSONObject>> get(String record) {
		Map<String, List<JSONObject>> map = new HashMap<String, List<JSONObject>>();
		try {
			JSONArray j = new JSONArray(record);
			for (int i = 0; i < j.length(); i++) {
				JSONObject j1 = (JSONObject) j.get(i);
				@SuppressWarnings("unchecked")
				Iterator<String> iterator = j1.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					List<JSONObject> list = new ArrayList<JSONObject>();
					JSONArray jArray = j1.getJSONArray(key);
					for (int k = 0; k < jArray.length(); k++) {
						JSONObject obj = (JSONObject) jArray.get(k);
						list.add(obj);
						map.put(key, list);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	public static <T> T getObject(String jsonString, Class<T> cls) {
		// Any Gson failure is logged and yields null, so callers must check the result.
		T t = null;
		try {
		t = gson.fromJson(jsonString, cls);
		} catch(Exception e) {
			System.out.println("发生异常：" + e.getMessage());
			AppLog.logInfoWithTag("ws_in","发生异常" + jsonString);
			e.printStackTrace();
		}
		return t;
	}
	
	public static <T> List<T> getJSONString2List(String jsonString, Class<T> cls) {
		List<T> list = null;
		// Null input and malformed JSON both give null, while elements Gson cannot bind are
		// skipped, so a three-element array with one bad element returns two objects.
		if(jsonString == null) {
			return null;
		}
		try {
			list = new ArrayList<T>();
			JSONArray JArray = new JSONArray(jsonString);
			for (int i = 0; i < JArray.length(); i++) {
				String str = JArray.getJSONObject(i).toString();
				T temp = getObject(str, cls);
				if (temp != null) {
					list.add(temp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		} 
		return list;
	}
	
	public static Map<String, Object> Json2Map(String jsonString)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		String key;
		String value;
		Map<String, Object> result = new HashMap<String, Object>();
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			key = iterator.next();
			// Every value is read with getString, so the map holds strings even though its value
			// type is Object.
			value = jsonObject.getString(key);
			result.put(key, value);
		}
		return result;
	}
}
