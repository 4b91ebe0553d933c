// Stand-in for the skin library's skinnable switch (a fork of skin-support, not served): the served switch-button.
package skin.support.other;

import android.content.Context;
import android.util.AttributeSet;

import com.suke.widget.SwitchButton;

public class SkinSwitchButtonEz extends SwitchButton {
    public SkinSwitchButtonEz(Context context) {
        super(context);
    }

    public SkinSwitchButtonEz(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
