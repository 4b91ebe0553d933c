// Stand-in for the platform activity base (com.calverex.stencil.base.activity.BaseActivity).
package com.calverex.stencil.base.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.widget.TextView;

import com.calverex.smart.uispecs.component.ProgressUtils;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarColor();
    }

    /** Whether the page is only for a signed-in user. */
    public boolean needLogin() {
        return true;
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public void initSystemBarColor() {
    }

    protected boolean isUseCustomTheme() {
        return false;
    }

    /** How the page sits on a tablet; null: the page's own layout. */
    protected PadStyleAdapter getCustomPadStyleAdapter() {
        return null;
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
        setDisplayHomeAsUpEnabled(v -> onBackPressed());
    }

    /** The back arrow on the toolbar, or on the window's action bar for a page without one; a tap goes to the listener. */
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (mToolBar == null) {
            homeListener = listener;
            if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            return;
        }
        mToolBar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        mToolBar.setNavigationContentDescription("Back");
        mToolBar.setNavigationOnClickListener(listener);
    }

    /** The back arrow drawn with the given icon; a tap goes to the listener, or goes back when there is none. */
    protected void setDisplayHomeAsUpEnabled(int iconRes, View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(listener != null ? listener : v -> onBackPressed());
        if (mToolBar != null) mToolBar.setNavigationIcon(iconRes);
    }

    private View.OnClickListener homeListener;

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

    /** A black text action at the right end of the toolbar; a tap goes to the listener. */
    protected TextView setDisplayRightBlackText(View.OnClickListener listener) {
        TextView text = new TextView(this);
        text.setTextColor(0xFF000000);
        text.setOnClickListener(listener);
        if (mToolBar != null) mToolBar.addView(text, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        return text;
    }

    protected void finishActivity() {
        finish();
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

    protected void setViewVisible(android.view.View view) {
        view.setVisibility(android.view.View.VISIBLE);
    }

    /** A short message over the page. */
    protected void showToast(String message) {
        android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Whether the page follows the app's theme; a page with its own theme answers false. */
    protected boolean isAdaptTheme() {
        return true;
    }

    /** A "Cancel" text in place of the back arrow: the page's tv_cancel, or one added to the toolbar. */
    protected TextView setDisplayHomeAsCancel(View.OnClickListener listener) {
        TextView cancel = findViewById(com.app.robot.R.id.tv_cancel);
        if (cancel == null) {
            cancel = new TextView(this);
            cancel.setText(android.R.string.cancel);
            if (mToolBar != null) mToolBar.addView(cancel);
        }
        cancel.setOnClickListener(listener);
        return cancel;
    }

    private boolean paused;

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /** Whether the page is paused (not in front). */
    protected boolean isPause() {
        return paused;
    }

    /** A text button at the toolbar's right end (a page's save or next); a tap goes to the listener. */
    protected TextView setDisplayRightRedSave(View.OnClickListener listener) {
        TextView save = new TextView(this);
        save.setOnClickListener(listener);
        if (mToolBar != null) mToolBar.addView(save, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        return save;
    }
}
