/*
 * Exposes screen-orientation control to JavaScript. getOrientationInt turns orientation names such
 * as "portrait" into requested-orientation codes, and getOrientationStr turns codes back into
 * names, so the two must stay in step. On a pad, as flagged in the context extras, lockOrientation
 * only posts an event-bus message and shouldAutorotate does nothing. Otherwise both set the
 * current activity's requested orientation. A sensor listener built in the constructor is enabled
 * by shouldAutorotate, reports each physical rotation to JavaScript as a panelOrientationDidChange
 * event, and is disabled when the React instance is destroyed.
 */
package com.calverex.smart.rnplugin.trctorientationmanager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.OrientationEventListener;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.panel.base.event.PanelOrientationEventModel;
import com.calverex.smart.sdk.ThingBaseSdk;

public class TRCTOrientationManager extends ReactContextBaseJavaModule implements ITRCTOrientationManagerSpec {
    /**
     * Created in the constructor but idle until shouldAutorotate enables it;
     * onCatalystInstanceDestroy disables it.
     */
    private OrientationEventListener mOrientationListener;

    /**
     * Read once from the context extras key "isPad"; it stays false when there are no extras.
     */
    private boolean mIsPad;

    /**
     * Unrecognised names fall through to SCREEN_ORIENTATION_UNSPECIFIED. "landscape-left" maps to
     * the literal 0, which getOrientationStr must map back to the same name.
     */
    private int getOrientationInt(String orientation) {
        switch (orientation) {
            case "portrait":
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case "landscape-left":
                return 0;
            case "landscape-right":
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case "portrait-upside-down":
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            default:
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    @ReactMethod
    @Override
    public void getPanelOrientation(Callback callback) {
        // With no current activity the answer defaults to portrait. Requested values outside the
        // four names come back as "Unknown"; for example, after shouldAutorotate(true) requests
        // FULL_SENSOR, this reports "Unknown".
        Activity activity = getCurrentActivity();
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (activity != null) {
            orientation = activity.getRequestedOrientation();
        }
        String orientationState = getOrientationStr(orientation);
        callback.invoke(orientationState);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name, not by the class name.
        return "TYRCTOrientationManager";
    }

    @ReactMethod
    @Override
    public void lockOrientation(String orientation) {
        int locationInt = getOrientationInt(orientation);
        if (mIsPad) {
            // The pad event carries only a portrait flag: 0 for "portrait" and 1 for anything
            // else, so "landscape-right" and even an unrecognised name both post 1.
            int oldOrientation = locationInt == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 0 : 1;
            ThingBaseSdk.getEventBus().post(new PanelOrientationEventModel(oldOrientation));
            return;
        }
        // Without an activity the lock request is dropped silently.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.setRequestedOrientation(locationInt);
        }
    }

    @ReactMethod
    @Override
    public void shouldAutorotate(boolean allow) {
        if(mIsPad) {
            return;
        }

        Activity activity = getCurrentActivity();
        if(activity == null) return;

        // The listener is enabled whether autorotation is allowed or not, so rotation events keep
        // reaching JavaScript even while NOSENSOR holds the screen still.
        if(mOrientationListener != null) {
            mOrientationListener.enable();
        }

        if (allow) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    @Override
    public void panelOrientationDidChange(ReadableMap readableMap) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("panelOrientationDidChange", readableMap);
        }
    }

    public TRCTOrientationManager(ReactApplicationContext reactContext) {
        super(reactContext);
        Bundle extra = reactContext.getExtra();
        if (extra != null) {
            mIsPad = extra.getBoolean("isPad", false);
        }

        mOrientationListener = new OrientationEventListener(reactContext) {

            @Override
            public void onOrientationChanged(int rotation) {
                // -1 is the listener's value for an angle it cannot determine, such as a device
                // lying flat; those readings emit nothing.
                if(rotation == -1) {
                    return;
                }

                // Only the four roughly 20-degree bands around 0, 90, 180 and 270 produce a name.
                // Any other angle, such as 45, leaves -1, which getOrientationStr reports as
                // "Unknown", and that event is still emitted.
                int orientation = -1;
                WritableMap readableMap = Arguments.createMap();
                if((rotation > 350 || rotation < 10)) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if(rotation > 80 && rotation < 100) {
                    // 90 degrees maps to the same 0 code that getOrientationStr names
                    // "landscape-left".
                    orientation = 0;
                } else if(rotation > 170 && rotation < 190) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else if(rotation > 260 && rotation < 280) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                readableMap.putString("orientation", getOrientationStr(orientation));
                panelOrientationDidChange(readableMap);
            }
        };
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Stops sensor callbacks so no more events are emitted after the React instance is
        // destroyed.
        if(mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    private String getOrientationStr(int orientation) {
        // Codes with no case fall to "Unknown". These include -1 from the rotation listener and
        // sensor modes such as FULL_SENSOR.
        String orientationState = "Unknown";
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                orientationState = "portrait";
                break;
            case 0:
                orientationState = "landscape-left";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                orientationState = "landscape-right";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                orientationState = "portrait-upside-down";
                break;
            default:
                break;
        }
        return orientationState;
    }
}
