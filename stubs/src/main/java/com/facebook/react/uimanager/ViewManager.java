// Stand-in for React Native's view manager base (com.facebook.react.uimanager.ViewManager): makes a native view
// for a JS component and sets its props (the methods marked @ReactProp, by prop name), as the UI manager does.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Sets each prop that JS gives on the view, through the manager's setter of that prop's name. */
    public void updateProperties(T view, ReadableMap props) {
        for (Method m : getClass().getMethods()) {
            ReactProp prop = m.getAnnotation(ReactProp.class);
            if (prop == null || m.isBridge() || !props.hasKey(prop.name())) continue;
            Class<?> type = m.getParameterTypes()[1];
            Object value;
            if (type == int.class) value = props.getInt(prop.name());
            else if (type == boolean.class) value = props.getBoolean(prop.name());
            else if (type == double.class || type == float.class) value = type == float.class ? (Object) (float) props.getDouble(prop.name()) : props.getDouble(prop.name());
            else if (type == String.class) value = props.getString(prop.name());
            else if (props.getType(prop.name()) == ReadableType.Array) value = props.getArray(prop.name());
            else value = props.getMap(prop.name());
            try {
                m.invoke(this, view, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(prop.name(), e);
            }
        }
        onAfterUpdateTransaction(view);
    }

    /** When the view leaves the screen for good. */
    public void onDropViewInstance(T view) {
    }

    /** After a batch of props is set on the view. */
    protected void onAfterUpdateTransaction(T view) {
    }

    /** The commands JS may send to the view, by name. */
    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    /** A command JS sends to the view (by its number in getCommandsMap). */
    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public Map getExportedCustomDirectEventTypeConstants() {
        return null;
    }
}
