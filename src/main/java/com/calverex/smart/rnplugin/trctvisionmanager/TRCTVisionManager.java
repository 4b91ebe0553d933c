/*
 * Forwards vision-map calls from JavaScript to the SweeperMapStateManager singleton, without any
 * map id. setVisionMapState and getVisionMapPoints run on the calling thread and answer through
 * their callback. refreshStateView and addVisionMapRectWithType are posted to the main looper
 * through mHandler and return before the work runs.
 */
package com.calverex.smart.rnplugin.trctvisionmanager;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.calverex.reactnativesweeper.bean.MapPointsData;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.util.RNComponentUtil;
import com.calverex.smart.android.common.utils.L;

public class TRCTVisionManager extends ReactContextBaseJavaModule implements ITRCTVisionManagerSpec {

    private static final String TAG = "TRCTVisionManager";
    /**
     * Main-looper handler, so the drawing and rect work posted below runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    public TRCTVisionManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTVisionManager";
    }

    /**
     * Sets the map state and reports it back through the callback.
     *
     * @param toState the new map state
     */
    @ReactMethod
    @Override
    public void setVisionMapState(final int toState, Callback callback) {
        L.i(TAG, "setVisionMapState is called status=" + toState + " callback=" + callback);
        // This uses the three-argument setState with a null map id, unlike the map-id and
        // edit-flag variant used by TRCTTypeMapManager. The callback then echoes the requested
        // state.
        SweeperMapStateManager.getInstance().setState(true, null, toState);
        callback.invoke(toState);
    }

    /**
     * refresh state view
     */
    @ReactMethod
    @Override
    public void refreshStateView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweeperMapStateManager.getInstance().drawAllStateView(true);
            }
        });
    }

    @ReactMethod
    @Override
    public void addVisionMapRectWithType(final int type) {
        L.i(TAG, "addVisionMapRectWithType is called state=" + type);
        // The type is captured as final so the Runnable can use it when addLaserMapRectWithType
        // runs later on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweeperMapStateManager.getInstance().addLaserMapRectWithType(type);
            }
        });

    }


    @ReactMethod
    @Override
    public void getVisionMapPoints(Callback callback) {
        MapPointsData pointsData = SweeperMapStateManager.getInstance().getTypePointsInfo();
        if (pointsData != null) {
            L.i(TAG, "getVisionMapPoints  " + pointsData);
        }
        // Conversion goes through RNComponentUtil here, not TRCTCommonUtil, and a null pointsData
        // is passed in unchanged.
        callback.invoke(RNComponentUtil.parseToWritableMap(pointsData));
    }


    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }

}
