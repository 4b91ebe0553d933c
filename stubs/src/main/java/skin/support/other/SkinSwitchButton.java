// Stand-in for the skin library's skinnable switch (a fork of skin-support, not served): the served switch-button.
// Its callers compare the listener's new value with isChecked(), so while the listener runs the switch
// still reports the state it had before the change; a setChecked from the listener sets the new state.
package skin.support.other;

import android.content.Context;
import android.util.AttributeSet;

import com.suke.widget.SwitchButton;

public class SkinSwitchButton extends SwitchButton {
    private boolean reporting;

    public SkinSwitchButton(Context context) {
        super(context);
    }

    public SkinSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        super.setOnCheckedChangeListener(l == null ? null : (view, isChecked) -> {
            reporting = true;
            try {
                l.onCheckedChanged(view, isChecked);
            } finally {
                reporting = false;
            }
        });
    }

    @Override
    public boolean isChecked() {
        return reporting != super.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        boolean was = reporting;
        reporting = false;
        try {
            super.setChecked(checked);
        } finally {
            reporting = was;
        }
    }
}
