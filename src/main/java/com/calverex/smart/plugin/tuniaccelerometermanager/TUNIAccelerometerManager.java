/*
 * Plugin bridge that reads the device accelerometer and forwards each reading as an event to the
 * plugin context. startAccelerometer gets the sensor service lazily and registers this object at
 * the requested rate; stopAccelerometer unregisters it. Readings are forwarded only while the flag
 * set by onAccelerometerChange and cleared by offAccelerometerChange is true. A caller must
 * therefore both start the sensor and turn the flag on to receive events. The container destroy
 * hook unregisters the listener.
 */
package com.calverex.smart.plugin.tuniaccelerometermanager;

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
import com.calverex.smart.plugin.tuniaccelerometermanager.bean.AccelerometerBean;
import com.calverex.smart.plugin.tuniaccelerometermanager.bean.AccelerometerChangeBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public class TUNIAccelerometerManager extends ThingBaseUniPlugin implements ITUNIAccelerometerManagerSpec, SensorEventListener {

    private SensorManager mSensorManager;
    /**
     * Starts false, so readings are dropped until onAccelerometerChange runs; stopping the sensor
     * does not reset it.
     */
    private boolean isOnListener;

    public TUNIAccelerometerManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void stopAccelerometer(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // Reports an error only if startAccelerometer never obtained a sensor manager; otherwise
        // this listener is removed from every sensor.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener((SensorEventListener) this);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR);
        }
    }

    @Override
    public void startAccelerometer(AccelerometerBean param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (mSensorManager == null) {
            // getSystemService may return null; that case is reported as an init error further
            // down.
            mSensorManager = (SensorManager) getUniContext().getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        Sensor mSensor = null;
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // rate
        int rate = SensorManager.SENSOR_DELAY_NORMAL;
        // Maps the requested interval to a platform delay constant, with any other value falling
        // back to SENSOR_DELAY_NORMAL; a null param or interval throws NullPointerException here.
        switch (param.interval) {
            case game:
                rate = SensorManager.SENSOR_DELAY_GAME;
                break;
            case ui:
                rate = SensorManager.SENSOR_DELAY_UI;
                break;
            default:
                rate = SensorManager.SENSOR_DELAY_NORMAL;
                break;
        }
        if (mSensorManager != null && mSensor != null) {
            // Any existing registration is removed first so that the new rate replaces it.
            mSensorManager.unregisterListener(this, mSensor);
            // registerListener returns false when the listener cannot be registered, and that is
            // reported as an init error.
            if (mSensorManager.registerListener(this, mSensor, rate)) {
                TUNIResultUtil.success(success);
            } else {
                TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR);
            }
        } else {
            // Reached when there is no sensor manager or the device has no accelerometer.
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR);
        }
    }

    @Override
    public void onAccelerometerChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        isOnListener = true;
        TUNIResultUtil.success(success);
    }

    @Override
    public void accelerometerChange(AccelerometerChangeBean param) {
        if (getUniContext() != null) {
            // Sent under a fixed event name, so subscribers must use the same string; skipped when
            // no context is attached.
            TUNIEventBus.sendEvent(getUniContext(), "TUNIAccelerometerManager.accelerometerChange", param);
        }
    }

    @Override
    public void offAccelerometerChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        isOnListener = false;
        TUNIResultUtil.success(success);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (isOnListener) {
            AccelerometerChangeBean changeBean = new AccelerometerChangeBean();
            // For the accelerometer, values holds acceleration along the device's x, y and z axes
            // in m/s², gravity included.
            changeBean.x = event.values[0];
            changeBean.y = event.values[1];
            changeBean.z = event.values[2];
            accelerometerChange(changeBean);
        }
    }

    @Override
    public void onContainerDestroy() {
        // The base class's destroy handling runs first, and then any registration is removed so
        // that no further readings arrive.
        super.onContainerDestroy();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

}
