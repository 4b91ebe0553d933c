/*
 * A ViewPager with the two constructors that code and XML layouts use, adding nothing of its own.
 */
package com.calverex.smart.gallery.preview.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The preview's pager of pictures.
 */
public class PreviewViewPager extends ViewPager {
    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
