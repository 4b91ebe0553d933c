// Stand-in for the platform activity base (com.calverex.stencil.base.activity.BaseActivity).
package com.calverex.stencil.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarColor();
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public void initSystemBarColor() {
    }

    protected boolean isUseCustomTheme() {
        return false;
    }

    protected boolean isDefaultScreenOrientation() {
        return true;
    }

    /** Opens and closes without the default window animation. */
    protected void closeDefaultAni() {
        overridePendingTransition(0, 0);
    }

    /** The display of the page's window, as an activity context gives it. */
    @Override
    public android.view.Display getDisplay() {
        return getWindowManager().getDefaultDisplay();
    }
}
