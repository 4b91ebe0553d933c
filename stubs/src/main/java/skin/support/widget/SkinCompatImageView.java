// Stand-in for skin-support's skinnable ImageView (the library's fork is not served): a plain ImageView.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SkinCompatImageView extends android.widget.ImageView {
    public SkinCompatImageView(Context context) {
        super(context);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
