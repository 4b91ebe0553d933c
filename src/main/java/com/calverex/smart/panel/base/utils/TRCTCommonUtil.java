package com.calverex.smart.panel.base.utils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Moves values between the panel's JS and Java: results and errors for callbacks, maps and lists
 * both ways, and events to JS.
 */
public class TRCTCommonUtil {

    /** A callback's success result: {"result": value}. */
    public static WritableMap toResult(String result) {
        WritableMap map = Arguments.createMap();
        map.putString("result", result);
        return map;
    }

    /** A callback's error: {"error": message}. */
    public static WritableMap toErrorResult(String error) {
        WritableMap map = Arguments.createMap();
        map.putString("error", error);
        return map;
    }

    /** A JSON object (text, map or bean) as a JS map; empty for null or text that is no object. */
    @SuppressWarnings("unchecked")
    public static WritableMap parseToWritableMap(Object value) {
        if (value == null) {
            return Arguments.createMap();
        }
        Object json = value instanceof String ? parse((String) value) : JSON.toJSON(value);
        return json instanceof Map ? Arguments.makeNativeMap((Map<String, Object>) json) : Arguments.createMap();
    }

    private static Object parse(String text) {
        try {
            return JSON.parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static HashMap<String, Object> parseToMap(ReadableMap map) {
        return map == null ? null : map.toHashMap();
    }

    public static ArrayList<Object> parseToList(ReadableArray array) {
        return array == null ? new ArrayList<>() : array.toArrayList();
    }

    /** A product's panel settings, each value as JSON text. */
    public static WritableMap panelConfigToWritableMap(Map<String, Object> panelConfig) {
        WritableMap map = Arguments.createMap();
        if (panelConfig != null) {
            for (Map.Entry<String, Object> e : panelConfig.entrySet()) {
                map.putString(e.getKey(), e.getValue() == null ? "" : JSON.toJSONString(e.getValue()));
            }
        }
        return map;
    }

    /** A device's data point schema as a list of JS maps. */
    public static WritableArray schemaParseToWritableArray(Map<String, SchemaBean> schemaMap) {
        WritableArray array = Arguments.createArray();
        if (schemaMap != null) {
            for (SchemaBean schema : schemaMap.values()) {
                array.pushMap(parseToWritableMap(schema));
            }
        }
        return array;
    }

    /** Emits an event to the panel's JS. */
    public static void sendEvent(ReactContext reactContext, String eventName, Object params) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
