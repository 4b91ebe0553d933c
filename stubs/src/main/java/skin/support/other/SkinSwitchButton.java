// Stand-in for the skin library's skinnable switch (a fork of skin-support, not served): the served switch-button.
package skin.support.other;

import android.content.Context;
import android.util.AttributeSet;

import com.suke.widget.SwitchButton;

public class SkinSwitchButton extends SwitchButton {
    public SkinSwitchButton(Context context) {
        super(context);
    }

    public SkinSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
