// Stand-in for the platform UI kit's switch (com.calverex.smart.uispecs.component.SwitchButton): a Switch.
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackDrawable(Drawable drawable) {
        setTrackDrawable(drawable);
    }
}
