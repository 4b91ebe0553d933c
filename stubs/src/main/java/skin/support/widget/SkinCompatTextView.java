// Stand-in for skin-support's skinnable TextView (the library's fork is not served): a plain TextView.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SkinCompatTextView extends android.widget.TextView {
    public SkinCompatTextView(Context context) {
        super(context);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
