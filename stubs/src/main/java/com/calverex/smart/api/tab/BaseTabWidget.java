// Stand-in for the platform app framework's tab of the main tab bar (com.calverex.smart.api.tab.BaseTabWidget):
// a module's tab gives its indicator (null: no tab), its page and hears when the user enters or leaves it.
package com.calverex.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseTabWidget {

    public abstract View getIndicatorView(Context context);

    public abstract Fragment getFragment();

    public void onEnter() {
    }

    public void onLeave() {
    }

    /** Whether the tab bar pads the page below the status bar. */
    public boolean autoPadding() {
        return true;
    }

    /** Whether the page draws under the status bar. */
    public boolean immersive() {
        return false;
    }

    /** Which of enter and leave the tab bar hands on (1 enter, 2 leave, 3 both). */
    public int getDeliveryCallbacks() {
        return 0;
    }
}
