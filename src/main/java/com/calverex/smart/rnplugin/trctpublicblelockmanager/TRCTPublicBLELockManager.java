/*
 * Bridges a JavaScript module in React Native to a near-unlock service that is looked up during
 * construction. It offers lock-support and system-service checks, a settings shortcut, a map
 * picker, and geofence add, update and status calls. Each bridged method turns its ReadableMap
 * arguments into service beans through GeoFenceUtil and calls the service. It then reports back
 * through the success callback or a failure map. The update call first runs its deletes and then
 * its adds, one at a time on a worker thread, and on the first failure it undoes what it had
 * applied. Geofence events from the service are re-emitted to JavaScript as device events, and
 * when the service lookup returns null every bridged method returns without invoking either
 * callback.
 */
package com.calverex.smart.rnplugin.trctpublicblelockmanager;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.nearunlockapi.NearUnlockService;
import com.calverex.smart.nearunlockapi.bean.GeoFenceBean;
import com.calverex.smart.nearunlockapi.bean.MapLocationBean;
import com.calverex.smart.nearunlockapi.callback.GeoFenceEventCallBack;
import com.calverex.smart.nearunlockapi.callback.GeoFenceInfoCallBack;
import com.calverex.smart.nearunlockapi.callback.NearUnlockStatusCallBack;
import com.calverex.smart.rnplugin.trctpublicblelockmanager.util.ErrorConstructor;
import com.calverex.smart.rnplugin.trctpublicblelockmanager.util.GeoFenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Registers itself with the service as its geofence event listener in the constructor, so service
 * events reach onCall once the lookup has succeeded.
 */
public class TRCTPublicBLELockManager extends ReactContextBaseJavaModule
        implements
        ITRCTPublicBLELockManagerSpec,
        GeoFenceEventCallBack {
    private static final String TAG = "TRCTPublicBLELockManag";

    private final ReactApplicationContext mReactContext;
    /**
     * Null when the lookup fails, so every entry point checks it before use; being final, the
     * activity listener and worker callbacks all see the same instance.
     */
    private final NearUnlockService bleLockService;

    /**
     * Upper bound on registered geofences checked before an update; a projected count of exactly
     * 20 still passes because the comparison is strictly greater.
     */
    private static final int GEOFENCE_MAX_COUNT_LIMIT = 20;

    public TRCTPublicBLELockManager(ReactApplicationContext context) {
        super(context);

        // Forwards each activity result to the service after the base listener's handling; results
        // that arrive while the service is null are dropped.
        BaseActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                super.onActivityResult(activity, requestCode, resultCode, data);
                if (bleLockService != null) {
                    bleLockService.onActivityResult(activity, requestCode, resultCode, data);
                }
            }
        };

        this.mReactContext = context;
        // The listener is added before the service lookup; it checks the field for null on each
        // result rather than relying on lookup order.
        this.mReactContext.addActivityEventListener(mActivityEventListener);

        // Resolves the service by its interface's class name; a null result only logs an error,
        // and the module's calls then do nothing.
        bleLockService = MicroContext.findServiceByInterface(NearUnlockService.class.getName());
        if (bleLockService != null) {
            bleLockService.addGeoFenceEventCallBack(this);
        } else {
            L.e(TAG, "TRCTPublicBLELockManager init error!!!!!!!!");
        }

    }

    @Override
    @ReactMethod
    public void checkBLELockSupported(final Callback success, final Callback failure) {
        if (bleLockService == null) return;
        bleLockService.checkBLELockSupported(new NearUnlockStatusCallBack() {
            @Override
            public void onSuc(boolean isSupported) {
                // Success passes true regardless of the flag the service reports.
                success.invoke(true);
            }

            @Override
            public void onFail(int code, String error) {
                // Failures go back as a map with code and msg keys, the same shape the other
                // single-call methods use.
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", code);
                writableMap.putString("msg", error);
                failure.invoke(writableMap);
            }
        });
    }

    @Override
    @ReactMethod
    public void checkSystemServices(final Callback success, final Callback failure) {
        if (bleLockService == null) return;
        // Passes the current Activity, which React Native returns as null when none is in the
        // foreground.
        bleLockService.checkSystemServices(getCurrentActivity(), new NearUnlockStatusCallBack() {
            @Override
            public void onSuc(boolean isSupported) {
                success.invoke(true);
            }

            @Override
            public void onFail(int code, String error) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", code);
                writableMap.putString("msg", error);
                failure.invoke(writableMap);
            }
        });
    }

    @Override
    @ReactMethod
    public void isReachedGeofenceRegistrationsLimit(final Callback success, final Callback failure) {
        if (bleLockService == null) return;
        bleLockService.isReachedGeofenceRegistrationsLimit(new NearUnlockStatusCallBack() {
            @Override
            public void onSuc(boolean isSupported) {
                // Unlike the check methods, this forwards the service's boolean, so JavaScript
                // learns whether the limit has been reached.
                success.invoke(isSupported);
            }

            @Override
            public void onFail(int code, String error) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", code);
                writableMap.putString("msg", error);
                failure.invoke(writableMap);
            }
        });
    }

    @Override
    @ReactMethod
    public void openSystemSetting(final Callback success, final Callback failure) {
        if (bleLockService == null) return;
        // Neither callback is invoked here; the call only asks the service to open the settings
        // screen.
        bleLockService.openSystemSetting(getCurrentActivity());
    }

    @Override
    @ReactMethod
    public void openMapView(ReadableMap centerInfo, final Callback success, final Callback failure) {
        if (bleLockService == null) return;

        // An empty or malformed map opens the map view without a preset location
        MapLocationBean mapLocationBean = new MapLocationBean();
        // A map with no keys skips parsing; a map with keys whose values a GeoFenceUtil getter
        // cannot read ends up in the catch below.
        if (centerInfo.toHashMap().size() != 0) {
            int radius;
            MapLocationBean.CenterBean centerBean;
            try {
                String geotitle = GeoFenceUtil.getGeoTitle(centerInfo);
                radius = GeoFenceUtil.getRadius(centerInfo);
                centerBean = new MapLocationBean.CenterBean();
                centerBean.setLatitude(GeoFenceUtil.getLatitude(centerInfo));
                centerBean.setLongitude(GeoFenceUtil.getLongitude(centerInfo));

                mapLocationBean.setGeotitle(geotitle);
                mapLocationBean.setRadius(radius);
                mapLocationBean.setCenter(centerBean);
            } catch (Exception e) {
                e.printStackTrace();
                // Discards the partly filled bean so the service receives null, the same as for an
                // empty map.
                mapLocationBean = null;
            }
        } else {
            mapLocationBean = null;
        }

        bleLockService.openMapView(getCurrentActivity(), mapLocationBean, new GeoFenceInfoCallBack() {
            @Override
            public void onSuc(MapLocationBean locationBean) {
                // Rebuilds the picked location as a nested map: geotitle, radius and a center map
                // holding longitude and latitude.
                Map<String, Object> constants = new HashMap<>();
                constants.put("geotitle", locationBean.getGeotitle());
                constants.put("radius", locationBean.getRadius());
                Map<String, Object> centerMap = new HashMap<>();
                centerMap.put("longitude", locationBean.getCenter().getLongitude());
                centerMap.put("latitude", locationBean.getCenter().getLatitude());
                constants.put("center", centerMap);
                success.invoke(Arguments.makeNativeMap(constants));
            }

            @Override
            public void onFail(int code, String error) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", code);
                writableMap.putString("msg", error);
                failure.invoke(writableMap);
            }
        });
    }

    @Override
    @ReactMethod
    public void addGeofenceForBLELock(ReadableMap params, final Callback success, final Callback failure) {
        if (bleLockService == null) return;
        // Copies flat params into a GeoFenceBean, with device fields at the top level and the
        // fence's entity id, title, radius, type and center in a nested GeofenceInfoBean. No
        // validation happens here; values go to the service as GeoFenceUtil returns them.
        GeoFenceBean geoFenceBean = new GeoFenceBean();
        geoFenceBean.setDeviceCategory(GeoFenceUtil.getDevCategory(params));
        geoFenceBean.setDevId(GeoFenceUtil.getDevId(params));
        geoFenceBean.setModule(GeoFenceUtil.getModule(params));
        geoFenceBean.setActiveTime(GeoFenceUtil.getActiveTime(params));
        geoFenceBean.setRssi(GeoFenceUtil.getRSSILevel(params));

        GeoFenceBean.GeofenceInfoBean geofenceInfoBean = new GeoFenceBean.GeofenceInfoBean();
        geofenceInfoBean.setEntityId(GeoFenceUtil.getEntityId(params));
        geofenceInfoBean.setGeotitle(GeoFenceUtil.getGeoTitle(params));
        GeoFenceBean.GeofenceInfoBean.CenterBean centerBean = new GeoFenceBean.GeofenceInfoBean.CenterBean();
        centerBean.setLongitude(GeoFenceUtil.getLongitude(params));
        centerBean.setLatitude(GeoFenceUtil.getLatitude(params));
        geofenceInfoBean.setRadius(GeoFenceUtil.getRadius(params));
        geofenceInfoBean.setType(GeoFenceUtil.getType(params));
        geofenceInfoBean.setCenter(centerBean);

        geoFenceBean.setStatus(GeoFenceUtil.getStatus(params));
        geoFenceBean.setGeofenceInfo(geofenceInfoBean);

        bleLockService.addGeofenceForBLELock(getCurrentActivity(), geoFenceBean, new NearUnlockStatusCallBack() {
            @Override
            public void onSuc(boolean isSupported) {
                success.invoke(true);
            }

            @Override
            public void onFail(int code, String error) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", code);
                writableMap.putString("msg", error);
                failure.invoke(writableMap);
            }
        });
    }

    @Override
    @ReactMethod
    public void updateGeofenceForBLELock(ReadableMap readableMap, final Callback success, final Callback failure) {
        if (bleLockService == null) return;
        // Either array may be absent; both are read once and then captured by the worker Runnable
        // below.
        ReadableArray unregisterGeofenceInfo = readableMap.getArray("unregisterGeofenceInfo");
        ReadableArray registerGeofenceInfo = readableMap.getArray("registerGeofenceInfo");
        // At least one non-empty array is required; otherwise the call fails at once with an
        // invalid-parameter error and nothing is sent to the service.
        if ((unregisterGeofenceInfo == null || unregisterGeofenceInfo.size() == 0) &&
                (registerGeofenceInfo == null || registerGeofenceInfo.size() == 0)) {
            failure.invoke(ErrorConstructor.obtainInvalidParam());
            return;
        }

        int unregisterSize = unregisterGeofenceInfo == null? 0: unregisterGeofenceInfo.size();
        int registerSize = registerGeofenceInfo == null? 0: registerGeofenceInfo.size();
        // Projects the count after the update: with 18 registered, 4 to register and 1 to
        // unregister, 18 + 4 - 1 = 21 exceeds 20, so the update is refused before any service
        // call.
        boolean isReachedGeofenceMaxLimit =
                (bleLockService.getGeofenceRegistrationsSize() + registerSize - unregisterSize) >
                GEOFENCE_MAX_COUNT_LIMIT;
        if (isReachedGeofenceMaxLimit) {
            failure.invoke(ErrorConstructor.obtainGeofenceReachLimit());
            return;
        }

        // Operations run one after another on a worker thread; the latch waits for each result.
        // On the first failure the already applied changes are rolled back.
        ThingExecutor.getInstance().getThingExecutorService().submit(new Runnable() {
            // Each update keeps its own latch and failure flag.
            private volatile boolean mHasFailed = false;
            private volatile CountDownLatch mCountDownLatch;

            @Override
            public void run() {
                if (unregisterGeofenceInfo != null && unregisterGeofenceInfo.size() > 0) {
                    // Cleared at the start of each phase so the check after the loop reflects only
                    // this phase.
                    mHasFailed = false;
                    for (int i = 0; i < unregisterGeofenceInfo.size(); i++) {
                        // A fresh latch for each item, assigned before the service call so the
                        // callback counts down the latch this iteration is about to await.
                        mCountDownLatch = new CountDownLatch(1);
                        ReadableMap params = unregisterGeofenceInfo.getMap(i);
                        // Captured so the failure callback knows how many earlier deletes
                        // succeeded.
                        final int index = i;
                        bleLockService.deleteGeofenceForBLELock(getCurrentActivity(),
                                GeoFenceUtil.getEntityId(params), new NearUnlockStatusCallBack() {
                                    @Override
                                    public void onSuc(boolean isSupported) {
                                        L.e(TAG, "deleteGeofenceForBLELock suc");
                                        mCountDownLatch.countDown();
                                    }

                                    @Override
                                    public void onFail(int code, String error) {
                                        L.e(TAG, "deleteGeofenceForBLELock fail");
                                        mHasFailed = true;
                                        mCountDownLatch.countDown();
                                        failure.invoke(ErrorConstructor.obtainUnknownError());
                                        // Restores only the entries before the failed one; if item
                                        // 2 fails, items 0 and 1 are re-added and nothing is
                                        // deleted, since no registrations have run yet.
                                        fallbackUpdateGeoFenceOperate(firstItems(unregisterGeofenceInfo, index), null, readableMap);
                                    }
                                });
                        try {
                            // Blocks the worker until the callback fires; an interrupt ends the
                            // wait early, and the loop then goes on according to mHasFailed as it
                            // stands.
                            mCountDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Stops at the first failure; by now the failure callback has already
                        // reported it and started the rollback.
                        if (mHasFailed) {
                            break;
                        }
                    }
                    if (mHasFailed) {
                        // Once a delete has failed, the register phase is skipped entirely and
                        // success is never invoked.
                        return;
                    }
                }

                if (registerGeofenceInfo != null && registerGeofenceInfo.size() > 0) {
                    mHasFailed = false;
                    for (int i = 0; i < registerGeofenceInfo.size(); i++) {
                        mCountDownLatch = new CountDownLatch(1);
                        ReadableMap params = registerGeofenceInfo.getMap(i);
                        final int index = i;
                        L.e(TAG, "addGeofenceForBLELock start_1");
                        // Each registration bean is built from the list item together with the
                        // outer map by createGeoFenceBean, the same builder the rollback uses to
                        // restore deleted fences.
                        bleLockService.addGeofenceForBLELock(getCurrentActivity(), GeoFenceUtil.createGeoFenceBean(params, readableMap), new NearUnlockStatusCallBack() {
                            @Override
                            public void onSuc(boolean isSupported) {
                                L.e(TAG, "addGeofenceForBLELock suc");
                                mCountDownLatch.countDown();
                            }

                            @Override
                            public void onFail(int code, String error) {
                                L.e(TAG, "addGeofenceForBLELock fail");
                                mHasFailed = true;
                                mCountDownLatch.countDown();
                                failure.invoke(ErrorConstructor.obtainUnknownError());
                                // The rollback receives the full unregister list, all of which
                                // was applied, and only the registrations already applied.
                                fallbackUpdateGeoFenceOperate(unregisterGeofenceInfo, firstItems(registerGeofenceInfo, index), readableMap);
                            }
                        });
                        try {
                            mCountDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (mHasFailed) {
                            break;
                        }
                    }
                    if (mHasFailed) {
                        return;
                    }
                }

                // Reached only when every requested delete and add succeeded; it is invoked from
                // the worker thread.
                success.invoke(true);
            }
        });

    }

    // Returns the first count entries of the given array.
    private static ReadableArray firstItems(ReadableArray array, int count) {
        // Copies the first count entries into a new native array; a count of 0 yields an empty
        // array, which the rollback then skips.
        return Arguments.makeNativeArray(array.toArrayList().subList(0, count));
    }

    // Reverses an update: re-adds the unregistered geofences and deletes the registered ones
    private void fallbackUpdateGeoFenceOperate(ReadableArray unregisterGeofenceInfo,
                                               ReadableArray registerGeofenceInfo,
                                               ReadableMap readableMap) {
        if (bleLockService == null) return;
        // Rollback calls are neither awaited nor checked, so one failing step does not stop the
        // others and no result reaches JavaScript.
        if (unregisterGeofenceInfo != null && unregisterGeofenceInfo.size() > 0) {
            for (int i = 0; i < unregisterGeofenceInfo.size(); i++) {
                ReadableMap params = unregisterGeofenceInfo.getMap(i);
                // Re-adding a deleted fence builds its bean the same way a registration does, from
                // the item plus the outer map.
                bleLockService.addGeofenceForBLELock(getCurrentActivity(),
                        GeoFenceUtil.createGeoFenceBean(params, readableMap), new NearUnlockStatusCallBack() {
                            @Override
                            public void onSuc(boolean isSupported) {
                            }

                            @Override
                            public void onFail(int code, String error) {
                            }
                        });
            }
        }

        if (registerGeofenceInfo != null && registerGeofenceInfo.size() > 0) {
            for (int i = 0; i < registerGeofenceInfo.size(); i++) {
                ReadableMap params = registerGeofenceInfo.getMap(i);
                // Fences added during the failed update are removed by entity id alone.
                bleLockService.deleteGeofenceForBLELock(getCurrentActivity(),
                        GeoFenceUtil.getEntityId(params), new NearUnlockStatusCallBack() {
                            @Override
                            public void onSuc(boolean isSupported) {
                            }

                            @Override
                            public void onFail(int code, String error) {
                            }
                        });
            }
        }
    }

    @Override
    @ReactMethod
    public void changeGeofenceStatus(ReadableMap params, final Callback success, final Callback failure) {
        if (bleLockService == null) return;
        // Only the device id, entity id and boolean status are sent, not a full bean.
        String devId = GeoFenceUtil.getDevId(params);
        String entityId = GeoFenceUtil.getEntityId(params);
        boolean status = GeoFenceUtil.getStatus(params);
        bleLockService.changeGeofenceStatus(getCurrentActivity(), devId, entityId, status, new NearUnlockStatusCallBack() {
            @Override
            public void onSuc(boolean isSupported) {
                success.invoke(true);
            }

            @Override
            public void onFail(int code, String error) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", code);
                writableMap.putString("msg", error);
                failure.invoke(writableMap);
            }
        });
    }

    @Override
    @ReactMethod
    public String getName() {
        // JavaScript looks the module up by this string, which differs from the Java class name.
        return "TYRCTPublicBLELockManager";
    }

    @Override
    public void onCall(String event, boolean isTrigger) {
        // The emitted payload is always an empty map, so only the event name reaches JavaScript
        // and the isTrigger flag is not sent.
        WritableMap writableMap = Arguments.createMap();
        mReactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(event, writableMap);
    }
}
