// Stand-in for skin-support's skinnable RelativeLayout (the library's fork is not served): a plain RelativeLayout.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SkinCompatRelativeLayout extends android.widget.RelativeLayout {
    public SkinCompatRelativeLayout(Context context) {
        super(context);
    }

    public SkinCompatRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
