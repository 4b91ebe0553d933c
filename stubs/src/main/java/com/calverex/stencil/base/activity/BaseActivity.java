// Stand-in for the platform activity base (com.calverex.stencil.base.activity.BaseActivity).
package com.calverex.stencil.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.widget.TextView;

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

    /** The page's toolbar: the Toolbar with id toolbar_top_view in its layout, the title in its toolbar_title. */
    protected Toolbar mToolBar;

    protected void initToolbar() {
        if (mToolBar == null) mToolBar = findViewById(com.app.robot.R.id.toolbar_top_view);
        if (mToolBar != null) onTitleChanged(getTitle(), 0);
    }

    /** The plain toolbar draws no line under it. */
    protected void hideTitleBarLine() {
    }

    protected void setDisplayHomeAsUpEnabled() {
        if (mToolBar == null) return;
        mToolBar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        mToolBar.setNavigationContentDescription("Back");
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
    }

    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar == null) return;
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(menuRes);
        mToolBar.setOnMenuItemClickListener(listener);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleView = mToolBar == null ? null : mToolBar.findViewById(com.app.robot.R.id.toolbar_title);
        if (titleView != null) titleView.setText(title);
    }

    protected void finishActivity() {
        finish();
    }

    protected void setViewVisible(android.view.View view) {
        view.setVisibility(android.view.View.VISIBLE);
    }
}
