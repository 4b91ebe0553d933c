// Stand-in for the platform UI kit's LoadingButton (com.calverex.smart.uispecs.component.loadingButton): a button
// with a loading state, in which it takes no taps.
package com.calverex.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class LoadingButton extends AppCompatButton {
    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0: ready; 1: loading. */
    public void setState(int state) {
        setEnabled(state == 0);
    }

    public void setLoading(boolean loading) {
        setState(loading ? 1 : 0);
    }

    /** The button's look when it is not pressed. */
    public void setNormalDrawable(android.graphics.drawable.Drawable drawable) {
        setBackground(drawable);
    }
}
