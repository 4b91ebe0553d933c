/*
 * React Native view manager that shows a NumberPicker wheel and tells JS which index the user
 * picks. The values prop supplies the labels, the starting index and wrap-around. Each change is
 * sent back to the view's JS component as a "topChange" event holding newIndex.
 */
package com.calverex.smart.rnplugin.trctnumberpicker;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.uispecs.component.NumberPicker;

public class TRCTNumberPicker extends SimpleViewManager<NumberPicker> implements ITRCTNumberPickerSpec<NumberPicker> {

    private static final String TAG = "TRCTNumberPicker";

    /**
     * Set by createViewInstance and shared by all pickers of this manager; it holds the context of
     * the latest view and is null until the first view exists.
     */
    private ReactContext mReactContext;

    private static final String TAG_DISPLAYED_VALUES = "displayedValues";

    private static final String TAG_VALUE = "value";

    private static final String TAG_WRAP_SELECTOR_WHEEL = "wrapSelectorWheel";

    @Override
    @ReactProp(name = "values")
    public void setValues(NumberPicker view, ReadableMap values) {
        // Without a non-empty displayedValues array, the whole prop update is ignored, including
        // value and wrapSelectorWheel.
        if (values.hasKey(TAG_DISPLAYED_VALUES)) {
            ReadableArray skinArray = values.getArray(TAG_DISPLAYED_VALUES);
            int sum = skinArray != null ? skinArray.size() : 0;
            if (sum > 0) {
                final String[] arrayList = new String[sum];
                for (int i = 0; i < sum; i++) {
                    arrayList[i] = skinArray.getString(i);
                }
                view.setDisplayedValues(arrayList);
                // Indexes run from zero to the label count minus one, so three labels give a
                // maximum of 2.
                view.setMaxValue(arrayList.length - 1);
                if (values.hasKey(TAG_VALUE)) {
                    // The value is an index into the displayed labels, not a label.
                    view.setValue(values.getInt(TAG_VALUE));
                }
                if (values.hasKey(TAG_WRAP_SELECTOR_WHEEL)) {
                    view.setWrapSelectorWheel(values.getBoolean(TAG_WRAP_SELECTOR_WHEEL));
                }
                // Each prop update installs a new listener, replacing the previous one.
                view.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        WritableMap args = Arguments.createMap();
                        args.putInt("newIndex", newVal);
                        onChange(picker, args);
                    }
                });
            }
        }
    }

    @Override
    public void onChange(View view, WritableMap mapData) {
        // Events are dropped before any view is created or when the view is null.
        if (getReactApplicationContext() == null || view == null) {
            return;
        }
        // Sent to the view's React tag, so only that picker's JS component receives it.
        getReactApplicationContext().getJSModule(RCTEventEmitter.class)
                .receiveEvent(view.getId(), "topChange", mapData);
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected NumberPicker createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        return new NumberPicker(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTNumberPicker";
    }
}
