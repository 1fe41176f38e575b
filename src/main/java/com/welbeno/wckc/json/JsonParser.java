/*
 * Uses org.json for flat maps and one shared Gson for typed objects, lists and serialising.
 * parseToMap, parse, fromJson, parseToList and parseArray only forward to parseMap, parseObject or
 * parseList, so each alias behaves exactly like its target.
 */
package com.welbeno.wckc.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers of the old screens. Map values stay as parsed (nested objects and arrays print as
 * JSON); object and list parsing give null for a reply that does not fit.
 */
public class JsonParser {
    /**
     * Gson instances are thread-safe, so every call shares this one.
     */
    private static final Gson gson = new Gson();

    public static Map<String, Object> parseMap(String json) throws JSONException {
        // Unlike the Gson methods, malformed text or text that is not a JSON object throws
        // JSONException to the caller instead of giving null.
        JSONObject obj = new JSONObject(json);
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Only top-level keys are copied. For example, {"a":{"b":1}} gives a one-entry map
            // whose value is the nested JSONObject.
            map.put(key, obj.get(key));
        }
        return map;
    }

    public static Map<String, Object> parseToMap(String json) throws JSONException {
        return parseMap(json);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            // Gson returns null for null or empty input rather than throwing.
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        try {
            // getParameterized builds the runtime type List<clazz>, so elements become clazz
            // instances rather than Gson's default maps; "[{…},{…}]" gives a list of two clazz
            // objects.
            return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> List<T> parseToList(String json, Class<T> clazz) {
        return parseList(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return parseList(json, clazz);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
