// Stand-in for the platform UI kit's number picker (com.calverex.smart.uispecs.component.NumberPicker): the
// phone's own picker, telling its listener of a change with itself as the picker.
package com.calverex.smart.uispecs.component;

import android.content.Context;

public class NumberPicker extends android.widget.NumberPicker {
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener((picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }
}
