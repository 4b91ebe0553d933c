// Stand-in for the platform UI kit's button (com.calverex.smart.uispecs.component.loadingButton.LoadingButton):
// the pages use it as a plain button with its word.
package com.calverex.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoadingButton extends TextView {
    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
