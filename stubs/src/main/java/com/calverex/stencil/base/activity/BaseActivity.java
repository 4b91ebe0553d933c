// Stand-in for the platform activity base (com.calverex.stencil.base.activity.BaseActivity).
package com.calverex.stencil.base.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.uispecs.component.ProgressUtils;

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

    private View.OnClickListener homeListener;

    /** The page's title bar is the window's action bar. */
    protected void initToolbar() {
    }

    protected void hideTitleBarLine() {
    }

    /** Shows the bar's back arrow; a tap on it goes to the listener. */
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        homeListener = listener;
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && homeListener != null) {
            View v = new View(this);
            v.setId(android.R.id.home);
            homeListener.onClick(v);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showLoading() {
        ProgressUtils.showLoadingViewFullPageWithDialog(this);
    }

    protected void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }
}
