// Stand-in for the platform UI kit's text view (com.calverex.smart.widget.ThingTextView): a plain TextView.
package com.calverex.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ThingTextView extends TextView {
    public ThingTextView(Context context) {
        super(context);
    }

    public ThingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
