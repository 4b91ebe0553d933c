// Stand-in for the platform UI kit's image view (com.calverex.smart.widget.ThingImageView): an image view that
// can take a drawable with a tint.
package com.calverex.smart.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calverex.smart.uispecs.component.util.DrawableUtils;

public class ThingImageView extends AppCompatImageView {
    public ThingImageView(Context context) {
        super(context);
    }

    public ThingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the drawable tinted with the colour. */
    public void setImageDrawable(Drawable drawable, int color) {
        setImageDrawable(drawable == null ? null : DrawableUtils.tintDrawable(drawable, color));
    }
}
