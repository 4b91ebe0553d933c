/*
 * Scroll view that forwards every scroll position change to one optional listener after the
 * platform handling runs.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class F20ScrollView extends ScrollView {

    /**
     * Receives the new and old horizontal and vertical scroll offsets in l, t, oldl, oldt order.
     */
    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener mOnScrollChangeListener;

    public F20ScrollView(Context context) {
        this(context, null);
    }

    public F20ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * This overloads the platform setOnScrollChangeListener rather than overriding it, because the
     * parameter type differs. Passing null stops forwarding.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.mOnScrollChangeListener = onScrollChangeListener;
    }

}
