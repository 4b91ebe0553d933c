package com.calverex.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The platform UI kit's image view: a Fresco view that loads a picture from a URL or shows a resource.
 */
public class ThingSimpleDraweeView extends SimpleDraweeView {
    public ThingSimpleDraweeView(Context context) {
        super(context);
    }

    public ThingSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
