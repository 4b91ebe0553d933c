// Stand-in for com.wx.wheelview.adapter.ArrayWheelAdapter (WheelView library, not on Maven Central):
// the text adapter a WheelView shows its data with.
package com.wx.wheelview.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    final Context context;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
