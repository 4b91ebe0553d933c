/*
 * Streams gyroscope readings to the container's event bus. startGyroscope fetches the
 * SensorManager and the default gyroscope on first use, then registers this object as the listener
 * at the rate named in the request; stopGyroscope and onContainerDestroy unregister it.
 * Separately, onGyroscopeChange and offGyroscopeChange toggle isOnListener, which onSensorChanged
 * checks before forwarding each x, y, z sample through gyroscopeChange. Events reach the bus only
 * after both a start call and an on call.
 */
package com.calverex.smart.plugin.tunigyroscopemanager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunigyroscopemanager.bean.GyroscopeBean;
import com.calverex.smart.plugin.tunigyroscopemanager.bean.GyroscopeChangeBean;

public class TUNIGyroscopeManager extends ThingBaseUniPlugin implements ITUNIGyroscopeManagerSpec, SensorEventListener {

    private SensorManager mSensorManager;

    private Sensor mSensor;

    private boolean isOnListener;

    public TUNIGyroscopeManager(TUNIContext uniContext) {
        super(uniContext);
    }

    @Override
    public void startGyroscope(GyroscopeBean bean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // The lookup happens once. If the manager is found but the device has no gyroscope,
        // mSensor stays null and is never looked up again, so every later start fails with
        // BASEKIT_SENSORS_INIT_ERROR.
        if (mSensorManager == null) {
        	mSensorManager = (SensorManager) getUniContext().getContext().getSystemService(Context.SENSOR_SERVICE);
            if (mSensorManager != null) {
            	mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }
        }
        // Only ui and game change the rate; normal, or any other interval, keeps
        // SENSOR_DELAY_NORMAL.
        int sensorType = SensorManager.SENSOR_DELAY_NORMAL;
        switch (bean.interval) {
            case ui:
                sensorType = SensorManager.SENSOR_DELAY_UI;
                break;
            case game:
                sensorType = SensorManager.SENSOR_DELAY_GAME;
                break;
        }
        if (mSensorManager != null && mSensor != null) {
        	// Calling start again re-registers the listener with the new rate.
        	mSensorManager.unregisterListener(this, mSensor);
        	mSensorManager.registerListener(this, mSensor, sensorType);
            TUNIResultUtil.success(successCallback);
        } else {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR);
        }
    }

    @Override
    public void stopGyroscope(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (mSensorManager != null && mSensor != null) {
        	// Removes this listener from every sensor; a stop before any start finds
        	// mSensorManager null and reports the init error.
        	mSensorManager.unregisterListener(this);
            TUNIResultUtil.success(successCallback);
        } else {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR);
        }
    }

    @Override
    public void onGyroscopeChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Only enables forwarding. It neither registers the sensor nor checks that one exists, so
        // it succeeds even if startGyroscope failed.
        isOnListener = true;
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void gyroscopeChange(GyroscopeChangeBean bean) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIGyroscopeManager.gyroscopeChange", bean);
        }
    }

    @Override
    public void offGyroscopeChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        isOnListener = false;
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // While the flag is off, the sensor keeps sampling and each reading is dropped.
        if (isOnListener) {
            GyroscopeChangeBean bean = new GyroscopeChangeBean();
            // For a gyroscope, values 0 to 2 are the angular speeds around the x, y and z axes in
            // radians per second.
            bean.x = event.values[0];
            bean.y = event.values[1];
            bean.z = event.values[2];
            gyroscopeChange(bean);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        if (mSensorManager != null && mSensor != null) {
        	mSensorManager.unregisterListener(this);
        }
    }
}
