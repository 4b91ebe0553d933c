/*
 * Exposes a React Native module that JavaScript calls in three steps to report events: beginEvent,
 * trackEvent and endEvent. Each step turns the attributes and infos objects into nested Java maps
 * and passes them to a StatService, together with an identifier string. beginEvent also passes the
 * event name; trackEvent and endEvent pass the identifier and the two maps. The service is looked
 * up once when the module is constructed, and all three methods do nothing when that lookup
 * returned null. parseToMap and parseToList recurse into each other to convert nested values.
 */
package com.calverex.smart.rnplugin.trctapmtrackmanager;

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

public class TRCTAPMTrackManager extends ReactContextBaseJavaModule implements ITRCTAPMTrackManagerSpec {
    /**
     * Set once by the constructor; a null here turns beginEvent, trackEvent and endEvent into
     * no-ops.
     */
    private StatService mStatService;

    public TRCTAPMTrackManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    @ReactMethod
    public void beginEvent(String eventName, ReadableMap attributes, ReadableMap infos, String identifier) {
        if (mStatService != null) {
            // The service takes the identifier second, after the event name and before the two
            // converted maps, which is a different order from the JS signature.
            mStatService.beginEvent(eventName, identifier,parseToMap(attributes), parseToMap(infos));
        }
    }

    @Override
    @ReactMethod
    public void trackEvent(String eventName, ReadableMap attributes, ReadableMap infos, String identifier) {
        if (mStatService != null) {
            mStatService.trackEvent(identifier, parseToMap(attributes), parseToMap(infos));
        }
    }

    @Override
    @ReactMethod
    public void endEvent(String eventName, ReadableMap attributes, ReadableMap infos, String identifier) {
        if (mStatService != null) {
            mStatService.endEvent(identifier, parseToMap(attributes), parseToMap(infos));
        }
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this string rather than by the class name; changing it
        // breaks every JS caller.
        return "TYRCTAPMTrackManager";
    }

    /**
     * ReadableMap 转 HashMap
     */
    private HashMap<String, Object> parseToMap(ReadableMap readableMap) {
        // Each key is read once; the returned HashMap does not preserve the key order of the JS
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
                    // The bridge hands every JS number over as a double. A whole value inside int
                    // range is stored as Integer (42.0 gives 42), a whole value outside it is
                    // stored as Long (5e9 gives 5000000000L), and a fractional value stays Double
                    // (0.75 stays 0.75).
                    double doubleValue = readableMap.getDouble(key);
                    try {
                        // NaN and infinite values produce a NaN remainder, which is not equal to
                        // zero, so they are stored as Double.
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
                        // Any exception thrown during narrowing falls back to storing the raw
                        // double.
                        map.put(key, doubleValue);
                    }
                    break;
                case String:
                    map.put(key, readableMap.getString(key));
                    break;
                case Map:
                    // Objects and arrays recurse through parseToMap and parseToList, so
                    // arbitrarily nested payloads keep their shape and are limited only by stack
                    // depth.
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
        // Presized to the JS length; elements go in at ascending index i, so add(i, ...) acts as
        // an append and keeps JS order.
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
