/*
 * Base class for listeners on configuration changes. callChanged converts the new and old raw
 * values to the type declared by the concrete subclass, wraps them in a ValueChangeEvent and
 * passes that to onChanged.
 */
package com.calverex.smart.android.tangram.api;

import android.os.Looper;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.model.ChangeType;
import com.calverex.smart.android.tangram.model.ConfigValue;
import com.calverex.smart.android.tangram.reflect.TypeGetter;
import com.calverex.smart.android.tangram.reflect.ValueConvert;

/**
 * 监听配置变化，当配置变化时回调onChanged
 */
public abstract class ValueChanged<T> {
    /**
     * Package-private default used when converting the new value; the old value is converted with
     * null as its default instead.
     */
    T defaultValue;
    /**
     * Built at construction from the runtime subclass, so T is resolved from the type argument
     * that a subclass gives ValueChanged.
     */
    TypeGetter typeGetter = new TypeGetter(ValueChanged.class, getClass());

    public final void callChanged(ConfigValue newValue, ConfigValue oldValue, ChangeType type) {

        T newParserValues = ValueConvert.convert(newValue, typeGetter.getGenericType(), defaultValue);
        T tOldValue = ValueConvert.convert(oldValue, typeGetter.getGenericType(), null);
        final ValueChangeEvent<T> event = new ValueChangeEvent<>(newParserValues, tOldValue, type);

        // With the default callBackOnUiThread of false, onChanged runs on whatever thread called
        // callChanged; overriding it to return true posts the call to the UI thread unless it is
        // already on the main thread.
        if(callBackOnUiThread() && !isOnMainThread()){
            TangramCoreDependence.getInstance().getMicroContextInterface().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onChanged(event);
                }
            });
        }else {
            onChanged(event);
        }

    }

    private boolean isOnMainThread(){
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public boolean callBackOnUiThread() {
        return false;
    }

    /**
     * 当配置发生变化时，会回调该函数
     */
    public abstract void onChanged(ValueChangeEvent<T> event);

}
