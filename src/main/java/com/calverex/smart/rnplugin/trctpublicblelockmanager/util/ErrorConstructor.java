/*
 * Builds React Native error maps to send back across the bridge, each holding an integer under
 * "code" and a message under "msg". Three public factories cover invalid parameters (1007),
 * geofence limit reached (1004) and unknown errors (1000).
 */
package com.calverex.smart.rnplugin.trctpublicblelockmanager.util;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class ErrorConstructor {
    private static final String ERROR_MSG_UNKNOWN_ERROR = "Unknown error";
    private static final String ERROR_MSG_INVALID_PARAM = "Invalid param";
    private static final String ERROR_MSG_GEOFENCE_REACH_LIMIT = "Geofence up to limit, enter failed";
    /**
     * 参数错误
     */
    public static WritableMap obtainInvalidParam() {
        return constructErrorMap(1007,
                ERROR_MSG_INVALID_PARAM);
    }

    public static WritableMap obtainGeofenceReachLimit() {
        return constructErrorMap(1004,
                ERROR_MSG_GEOFENCE_REACH_LIMIT);
    }

    public static WritableMap obtainUnknownError() {
        return constructErrorMap(1000,
                ERROR_MSG_UNKNOWN_ERROR);
    }

    private static WritableMap constructErrorMap(int code, String msg) {
        // A new map is created on each call, so a caller can add to or pass on one result without
        // changing any other error result.
        WritableMap map = new WritableNativeMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        return map;
    }
}
