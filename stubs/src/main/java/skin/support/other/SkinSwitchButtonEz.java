// Stand-in for the skin library's skinnable switch (a fork of skin-support, not served): the served switch-button.
// Like SkinSwitchButton, while the listener runs the switch still reports the state it had before the change.
package skin.support.other;

import android.content.Context;
import android.util.AttributeSet;

public class SkinSwitchButtonEz extends SkinSwitchButton {
    public SkinSwitchButtonEz(Context context) {
        super(context);
    }

    public SkinSwitchButtonEz(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
