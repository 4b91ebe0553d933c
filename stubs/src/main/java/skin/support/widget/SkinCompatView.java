// Stand-in for skin-support's skinnable View (the library's fork is not served): a plain View.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SkinCompatView extends android.view.View {
    public SkinCompatView(Context context) {
        super(context);
    }

    public SkinCompatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
