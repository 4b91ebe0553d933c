/*
 * Shows a two-page usage guide in a ViewFlipper: page 0 moves on to page 1 with "next", and page 1
 * can finish or jump to the lock settings. The back key and the title-bar back arrow share onBack,
 * which returns to page 0 before it closes the screen. The static skip overloads start the screen;
 * with isFirstTime set, they open it only once per preference key built from the device id and the
 * device time.
 */
package com.ps.app.lib_smart_lock.t2.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.activity.T1SettingActivity;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;

public class DirectionIllustrateActivity extends BaseActivity implements View.OnClickListener {

    private Titlebar mTitle_bar;
    private ViewFlipper mView_flipper;
    /**
     * Read from the "isMain" extra in initData; only when it is true does tapping either settings
     * link also open T1SettingActivity.
     */
    private boolean mIsMain;

    @Override
    public int onBindLayout() {
        return R.layout.activity_direction_illustrate;
    }

    @Override
    public void initView() {
        mTitle_bar = findViewById(R.id.title_bar);
        mTitle_bar.setLeftTitleClickListener(view -> onBack());
        mView_flipper = findViewById(R.id.view_flipper);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The press is already handled in onKeyDown; consuming the release too keeps the
        // superclass from running its own back handling on key-up and closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Page 1 goes back to page 0 rather than closing; only from page 0 does the screen finish.
     */
    private void onBack() {
        if (mView_flipper.getDisplayedChild() == 0) {
            finish();
        } else {
            mView_flipper.setDisplayedChild(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsMain = intent.getBooleanExtra("isMain", false);
        }
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        TextView tv_set = findViewById(R.id.tv_set);
        TextView tv_set_1 = findViewById(R.id.tv_set_1);
        tv_set.setOnClickListener(this);
        tv_set_1.setOnClickListener(this);
        String str = getString(R.string.lib_smart_lock_aaaa_11);
        SpannableString spannableString = new SpannableString(str);
        // The URLSpan has an empty target and only gives the text link styling; taps reach onClick
        // through the listeners set above.
        spannableString.setSpan(new URLSpan(""), 0, str.length(), 0);
        // Colours the whole string in the main colour; the same SpannableString is set on both
        // settings links.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lib_smart_lock_main_color)), 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_set.setText(spannableString);
        tv_set_1.setText(spannableString);
    }

    public static void skip(Context context) {
        skip(context, false);
    }

    public static void skip(Context context, boolean isFirstTime) {
        skip(context, isFirstTime, false);
    }

    /**
     * With isFirstTime, a device id "abc" and time 100 give the key
     * "abc100_is_open_direction_illustrate". If that key already holds true, nothing opens;
     * otherwise true is stored before the start, so later first-time calls do nothing.
     */
    public static void skip(Context context, boolean isFirstTime, boolean isMain) {
        if (isFirstTime) {
            long time = CheckDevice.mSkipLibraryBean.deviceBean.time;
            String isShowKey = CheckDevice.DEVICE_ID + time + "_is_open_direction_illustrate";
            boolean isShow = SPStaticUtils.getBoolean(isShowKey, false);
            if (isShow) {
                return;
            }
            SPStaticUtils.put(isShowKey, true);
        }

        // The target class comes from ActivityReplaceManager and is not used directly, and isMain
        // travels as an extra for initData.
        Intent intent = new Intent(context, ActivityReplaceManager.get(DirectionIllustrateActivity.class));
        intent.putExtra("isMain", isMain);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within ClickUtils' fast-click window are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_next) {
            mView_flipper.setDisplayedChild(1);
        } else if (id == R.id.tv_finish) {
            finish();
        } else if (id == R.id.tv_set || id == R.id.tv_set_1) {
            // The guide always closes first; settings open afterwards only when it was started
            // with isMain.
            finish();
            if (mIsMain) {
                T1SettingActivity.skip(this);
            }
        }
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
