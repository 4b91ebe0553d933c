/*
 * Exposes a React Native module whose one JS-callable method, event, turns a JS attributes object
 * into a plain Java HashMap and forwards it with the event name to a StatService. The service is
 * looked up once through MicroContext's service manager when the module is constructed, and event
 * does nothing if that lookup gave null. parseToMap and parseToList call each other recursively,
 * so nested objects and arrays become nested HashMap and ArrayList values. JS numbers are narrowed
 * to Integer or Long when whole and kept as Double otherwise.
 */
package com.calverex.smart.rnplugin.trctapmeventmanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.ArrayList;
import java.util.HashMap;

public class TRCTAPMEventManager extends ReactContextBaseJavaModule implements ITRCTAPMEventManagerSpec {
    /**
     * Set once in the constructor and never reassigned; null means no StatService was registered,
     * and then every event call is dropped silently.
     */
    private StatService mStatService;

    public TRCTAPMEventManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    @ReactMethod
    public void event(String eventName, ReadableMap attributes) {
        if(mStatService != null){
            mStatService.eventObjectMap(eventName, parseToMap(attributes));
        }
    }


    @Override
    public String getName() {
        // React Native exposes the module to JavaScript under this string, not under the Java
        // class name, so renaming it breaks every JS caller.
        return "TYRCTAPMEventManager";
    }

    /**
     * ReadableMap 转 HashMap
     */
    private HashMap<String, Object> parseToMap(ReadableMap readableMap) {
        // Each key is visited once; the resulting HashMap does not keep the key order of the JS
        // object.
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        HashMap<String, Object> map = new HashMap<>();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);
            switch (type) {
                case Null:
                    map.put(key, null);
                    break;
                case Boolean:
                    map.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    // JS numbers always arrive as doubles. A whole value inside int range becomes
                    // Integer (3.0 gives 3), a whole value outside it becomes Long (3e10 gives
                    // 30000000000L), and a fractional value stays Double (2.5 stays 2.5).
                    double doubleValue = readableMap.getDouble(key);
                    try {
                        // NaN and the infinities leave a NaN remainder, which is not equal to
                        // zero, so they take the Double branch.
                        if ((doubleValue % 1) == 0) {
                            if (doubleValue >= Integer.MIN_VALUE && doubleValue <= Integer.MAX_VALUE) {
                                map.put(key, (int) doubleValue);
                            } else if (doubleValue > Integer.MAX_VALUE || doubleValue < Integer.MIN_VALUE) {
                                map.put(key, (long) doubleValue);
                            }
                        } else {
                            map.put(key, doubleValue);
                        }
                    } catch (Exception e) {
                        // If the narrowing throws, the unconverted double is stored instead.
                        map.put(key, doubleValue);
                    }
                    break;
                case String:
                    map.put(key, readableMap.getString(key));
                    break;
                case Map:
                    // Nested objects and arrays recurse through both helpers, so nesting depth is
                    // bounded only by the call stack.
                    map.put(key, parseToMap(readableMap.getMap(key)));
                    break;
                case Array:
                    map.put(key, parseToList(readableMap.getArray(key)));
                    break;
            }
        }
        return map;
    }

    /**
     * ReadableArray 转 ArrayList
     */
    private ArrayList<Object> parseToList(ReadableArray readableArray) {
        // Capacity is preset to the JS array length. Indexes are filled in ascending order, so
        // add(i, ...) always appends and keeps the JS element order.
        ArrayList<Object> list = new ArrayList<>(readableArray.size());
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType type = readableArray.getType(i);
            switch (type) {
                case Null:
                    list.add(i, null);
                    break;
                case Boolean:
                    list.add(i, readableArray.getBoolean(i));
                    break;
                case Number:
                    double doubleValue = readableArray.getDouble(i);
                    try {
                        if ((doubleValue % 1) == 0) {
                            if (doubleValue >= Integer.MIN_VALUE && doubleValue <= Integer.MAX_VALUE) {
                                list.add(i, (int) doubleValue);
                            } else if (doubleValue > Integer.MAX_VALUE || doubleValue < Integer.MIN_VALUE) {
                                list.add(i, (long) doubleValue);
                            }
                        } else {
                            list.add(i, doubleValue);
                        }
                    } catch (Exception e) {
                        list.add(i, doubleValue);
                    }
                    break;
                case String:
                    list.add(i, readableArray.getString(i));
                    break;
                case Map:
                    list.add(i, parseToMap(readableArray.getMap(i)));
                    break;
                case Array:
                    list.add(i, parseToList(readableArray.getArray(i)));
                    break;
            }
        }
        return list;
    }

}
