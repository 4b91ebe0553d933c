/*
 * Reads geofence and device fields out of a React Native ReadableMap and assembles them into a
 * GeoFenceBean. The geofence getters look for a field at the top level and/or nested under
 * "geofenceInfo" or "registerGeofenceInfo", checking in a fixed order. Each getter returns a
 * default (empty string, -1, 0 or false) when the key is absent. Several getters retry a read with
 * the other numeric or string type when the first read throws, so the same key may arrive as int,
 * double or string. createGeoFenceBean calls most of these getters and fills the nested info and
 * center beans.
 */
package com.calverex.smart.rnplugin.trctpublicblelockmanager.util;

import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.nearunlockapi.bean.GeoFenceBean;

public class GeoFenceUtil {
    private static final String TAG = "GeoFenceUtil";

    /**
     * Lookup order is top-level "geotitle", then "geofenceInfo", then "registerGeofenceInfo". Only
     * the first container key present is consulted, so a "geofenceInfo" that lacks "geotitle"
     * returns "" even if "registerGeofenceInfo" carries a title.
     */
    public static String getGeoTitle(ReadableMap map) {
        if (map.hasKey("geotitle")) {
            return map.getString("geotitle");
        } else if (map.hasKey("geofenceInfo")) {
            ReadableMap geofenceInfo = map.getMap("geofenceInfo");
            if (geofenceInfo != null && geofenceInfo.hasKey("geotitle")) {
                // Like the registerGeofenceInfo branch, this one checks hasKey before
                // reading "geotitle".
                return geofenceInfo.getString("geotitle");
            }
            return "";
        } else if (map.hasKey("registerGeofenceInfo")) {
            ReadableMap registerGeofenceInfo = map.getMap("registerGeofenceInfo");
            if (registerGeofenceInfo != null && registerGeofenceInfo.hasKey("geotitle")) {
                return registerGeofenceInfo.getString("geotitle");
            }
        }
        return "";
    }

    public static String getDevCategory(ReadableMap map) {
        return map.hasKey("deviceCategory") ? map.getString("deviceCategory") : "";
    }

    public static String getDevId(ReadableMap map) {
        return map.hasKey("devId") ? map.getString("devId") : "";
    }

    public static String getModule(ReadableMap map) {
        return map.hasKey("module") ? map.getString("module") : "";
    }

    public static int getActiveTime(ReadableMap map) {
        // -1 marks a missing "activeTime", so it differs from a supplied 0.
        return map.hasKey("activeTime") ? map.getInt("activeTime") : -1;
    }

    public static String getRSSILevel(ReadableMap map) {
        return map.hasKey("rssi") ? map.getString("rssi") : "";
    }

    public static boolean getStatus(ReadableMap map) {
        return map.hasKey("status") ? map.getBoolean("status") : false;
    }

    /**
     * The order differs from getGeoTitle: "geofenceInfo" wins over a top-level "entityId", which
     * wins over "registerGeofenceInfo". A "geofenceInfo" without "entityId" ends at "" without
     * trying the other places.
     */
    public static String getEntityId(ReadableMap map) {
        if (map.hasKey("geofenceInfo")) {
            ReadableMap geofenceInfo = map.getMap("geofenceInfo");
            if (geofenceInfo != null && geofenceInfo.hasKey("entityId")) {
                // Here the int read comes first and the string read is the fallback, so an
                // entityId of 42 comes back as "42" either way.
                try {
                    return String.valueOf(geofenceInfo.getInt("entityId"));
                } catch (Exception e) {
                    return String.valueOf(geofenceInfo.getString("entityId"));
                }
            }
        } else if (map.hasKey("entityId")) {
            // The top-level and registerGeofenceInfo branches try the string first and fall back
            // to the int read when the stored value is numeric.
            try {
                return map.getString("entityId");
            } catch (Exception e) {
                return String.valueOf(map.getInt("entityId"));
            }
        } else if (map.hasKey("registerGeofenceInfo")) {
            ReadableMap registerGeofenceInfo = map.getMap("registerGeofenceInfo");
            if (registerGeofenceInfo != null && registerGeofenceInfo.hasKey("entityId")) {
                try {
                    return registerGeofenceInfo.getString("entityId");
                } catch (Exception e) {
                    return String.valueOf(registerGeofenceInfo.getInt("entityId"));
                }
            }
        }
        return "";
    }

    /**
     * Type is read only from the nested containers, never from the top level; -1 signals that none
     * was found.
     */
    public static int getType(ReadableMap map) {
        if (map.hasKey("geofenceInfo")) {
            ReadableMap geofenceInfo = map.getMap("geofenceInfo");
            if (geofenceInfo != null && geofenceInfo.hasKey("type")) {
                return geofenceInfo.getInt("type");
            }
        } else if (map.hasKey("registerGeofenceInfo")) {
            ReadableMap registerGeofenceInfo = map.getMap("registerGeofenceInfo");
            if (registerGeofenceInfo != null && registerGeofenceInfo.hasKey("type")) {
                return registerGeofenceInfo.getInt("type");
            }
        }
        return - 1;
    }

    /**
     * Radius is truncated to int, so a double of 12.9 gives 12. The result is 0 when the branch
     * that was taken holds no radius.
     */
    public static int getRadius(ReadableMap map) {
        if (map.hasKey("radius")) {
            try {
                // At the top level the double read comes first, with getInt as the fallback if it
                // throws; the nested branches below do the reverse.
                return (int) map.getDouble("radius");
            } catch (Exception e) { }
            return map.getInt("radius");
        } else if (map.hasKey("geofenceInfo")) {
            ReadableMap geofenceInfo = map.getMap("geofenceInfo");
            if (geofenceInfo != null && geofenceInfo.hasKey("radius")) {
                try {
                    return geofenceInfo.getInt("radius");
                } catch (Exception e) {
                    return (int) geofenceInfo.getDouble("radius");
                }
            }
        } else if (map.hasKey("registerGeofenceInfo")) {
            ReadableMap registerGeofenceInfo = map.getMap("registerGeofenceInfo");
            if (registerGeofenceInfo != null && registerGeofenceInfo.hasKey("radius")) {
                try {
                    return registerGeofenceInfo.getInt("radius");
                } catch (Exception e) {
                    return (int) registerGeofenceInfo.getDouble("radius");
                }
            }
        }
        return 0;
    }

    /**
     * The center map is taken from the top level, then geofenceInfo, then registerGeofenceInfo, as
     * in getLatitude. The result is 0 when there is no container or no nested "center".
     */
    public static double getLongitude(ReadableMap map) {
        ReadableMap center;
        if (map.hasKey("center")) {
            center = map.getMap("center");
        } else if (map.hasKey("geofenceInfo")) {
            ReadableMap geofenceInfo = map.getMap("geofenceInfo");
            if (geofenceInfo == null || !geofenceInfo.hasKey("center")) {
                return 0;
            }
            center = geofenceInfo.getMap("center");
        } else if (map.hasKey("registerGeofenceInfo")) {
            ReadableMap registerGeofenceInfo = map.getMap("registerGeofenceInfo");
            if (registerGeofenceInfo == null || !registerGeofenceInfo.hasKey("center")) {
                return 0;
            }
            center = registerGeofenceInfo.getMap("center");
        } else {
            return 0;
        }
        // A double read is tried first. If it throws, an int such as 120 is read and widened to
        // 120.0.
        try {
            return center.getDouble("longitude");
        } catch (Exception e) {
            return center.getInt("longitude");
        }
    }

    public static double getLatitude(ReadableMap map) {
        ReadableMap center;
        if (map.hasKey("center")) {
            center = map.getMap("center");
        } else if (map.hasKey("geofenceInfo")) {
            ReadableMap geofenceInfo = map.getMap("geofenceInfo");
            if (geofenceInfo == null || !geofenceInfo.hasKey("center")) {
                return 0;
            }
            center = geofenceInfo.getMap("center");
        } else if (map.hasKey("registerGeofenceInfo")) {
            ReadableMap registerGeofenceInfo = map.getMap("registerGeofenceInfo");
            if (registerGeofenceInfo == null || !registerGeofenceInfo.hasKey("center")) {
                return 0;
            }
            center = registerGeofenceInfo.getMap("center");
        } else {
            return 0;
        }
        try {
            return center.getDouble("latitude");
        } catch (Exception e) {
            return center.getInt("latitude");
        }
    }

    /**
     * Device fields (devId, activeTime, rssi) come from params, while the geofence fields come
     * from map; getDevCategory and getModule are not called here.
     */
    public static GeoFenceBean createGeoFenceBean(ReadableMap map, ReadableMap params) {
        GeoFenceBean bean = new GeoFenceBean();

        bean.setDevId(getDevId(params));
        bean.setActiveTime(getActiveTime(params));
        bean.setRssi(getRSSILevel(params));

        GeoFenceBean.GeofenceInfoBean geofenceInfoBean = new GeoFenceBean.GeofenceInfoBean();

        geofenceInfoBean.setEntityId(getEntityId(map));
        geofenceInfoBean.setGeotitle(getGeoTitle(map));

        GeoFenceBean.GeofenceInfoBean.CenterBean centerBean = new GeoFenceBean.GeofenceInfoBean.CenterBean();
        centerBean.setLatitude(getLatitude(map));
        centerBean.setLongitude(getLongitude(map));

        geofenceInfoBean.setRadius(getRadius(map));
        geofenceInfoBean.setType(getType(map));
        geofenceInfoBean.setCenter(centerBean);

        // Status is read from map, not params, and is false when the key is missing.
        bean.setStatus(getStatus(map));
        bean.setGeofenceInfo(geofenceInfoBean);

        return bean;
    }
}
