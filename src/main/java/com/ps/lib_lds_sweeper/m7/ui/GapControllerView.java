package com.ps.lib_lds_sweeper.m7.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The M7's remote-control pad: the laser vacuums' shared pad (base.ui.GapControllerView) under the name the
 * M7 layouts use.
 */
public class GapControllerView extends com.ps.lib_lds_sweeper.base.ui.GapControllerView {

    public GapControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GapControllerView(Context context) {
        super(context);
    }
}
