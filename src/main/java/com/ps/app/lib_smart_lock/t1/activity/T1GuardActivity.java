/*
 * Shows a smart lock's "guard" screen: the device icon, how many whole days the device has been
 * guarded, and model-dependent text and layout. It also offers a share action and an optional
 * official-website row. Device data comes from the static CheckDevice.mSkipLibraryBean, and every
 * read of it is null-checked. initData computes the day count into a field, and the title bar's
 * share button passes that count to the presenter. The presenter reports back through
 * getLinkSuccess, which shares the URL as text, or getLinkFailed, which shows the message as a
 * toast.
 */
package com.ps.app.lib_smart_lock.t1.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.utils.GlideUtils;
import com.ps.app.lib_smart_lock.t1.model.T1GuardModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1GuardPresenter;
import com.ps.app.lib_smart_lock.t1.utils.T1Util;
import com.ps.app.lib_smart_lock.t1.view.T1GuardView;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.PsApp;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.ShareUtil;
import com.ps.app.main.lib.view.Titlebar;

/**
 * 智能门锁 设备守护期
 */
public class T1GuardActivity extends BaseMvpActivity<T1GuardModel, T1GuardView, T1GuardPresenter> implements T1GuardView, View.OnClickListener {
    private ImageView mIv_device_icon;
    private Titlebar mTitle_bar;
    private TextView mTv_guard;

    private View mLl_official_website;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_guard;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        mTitle_bar = findViewById(R.id.title_bar);
        // Moves the title bar down by the status bar height by editing its existing margin params
        // in place.
        ViewGroup.MarginLayoutParams mTitleLayoutParams = (ViewGroup.MarginLayoutParams) mTitle_bar.getLayoutParams();
        mTitleLayoutParams.topMargin = getStatusBarHeight();
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        mLl_official_website = findViewById(R.id.ll_official_website);
        mIv_device_icon = findViewById(R.id.iv_device_icon);
        // The icon load is guarded against a null bean here, and initData reads
        // mSkipLibraryBean.deviceBean with the same check.
        if (CheckDevice.mSkipLibraryBean != null && CheckDevice.mSkipLibraryBean.deviceBean != null) {
            GlideUtils.setImage(this, CheckDevice.mSkipLibraryBean.deviceBean.getIconUrl(), mIv_device_icon);
        }

        // A feature flag from the application configuration decides whether the official-website
        // row is shown at all.
        if (BaseApplication.getInstance().getFunctionConfiguration().isOpenSmartLockGuanWang()) {
            mLl_official_website.setVisibility(View.VISIBLE);
        } else {
            mLl_official_website.setVisibility(View.GONE);
        }

        TextView msgText = findViewById(R.id.message);
        msgText.setText(String.format(getString(R.string.lib_smart_lock_t1_a_10_12), PsApp.getAppName()));

        mTv_guard = findViewById(R.id.tv_guard);
        // The presenter is set up with the current device id before any share request can use it.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mTitle_bar.setRightTitleDrawable(R.drawable.svg_smart_lock_t1_share);
        mTitle_bar.setRightTitleClickListener(v -> {
            // Sends the day count computed in initData, narrowed from long to int.
            mPresenter.shareGuard((int) day);
        });


        TextView countView = findViewById(R.id.tv_count);
        // The count text depends only on whether T1Util.isT2() is true: "5" when it is, "6"
        // otherwise.
        if (T1Util.isT2()) {
            countView.setText("5");
        } else {
            countView.setText("6");
        }


        TextView sixText = findViewById(R.id.six_text);
        sixText.setText(String.format(getString(R.string.lib_smart_lock_t1_a_10_04), ""));

        TextView nameText = findViewById(R.id.name_text);
        View fangqiaoLayout = findViewById(R.id.ll_fangqiao);

        // T2 hides the ll_fangqiao section and puts "L60" in the name text. Any other model shows
        // the section and uses "L40".
        if (T1Util.isT2()) {
            fangqiaoLayout.setVisibility(View.GONE);
            nameText.setText(String.format(getString(R.string.lib_smart_lock_t1_a_10_11), "L60"));
        } else {
            nameText.setText(String.format(getString(R.string.lib_smart_lock_t1_a_10_11), "L40"));
            fangqiaoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whole days since the device's time value, never negative, and shown in mTv_guard.
     */
    private long day;

    @Override
    public void initData() {
        mLl_official_website.setOnClickListener(this);
        //显示守护天数
        long timeStamp = CheckDevice.mSkipLibraryBean != null && CheckDevice.mSkipLibraryBean.deviceBean != null
                ? CheckDevice.mSkipLibraryBean.deviceBean.time * 1000L : System.currentTimeMillis();
        // Integer division drops partial days. For example, 277,200,000 ms (3 days 5 hours)
        // divided by 86,400,000 gives 3.
        day = (System.currentTimeMillis() - timeStamp) / (24 * 60 * 60 * 1000);
        // A device time later than the phone clock would give a negative count, so it is clamped
        // to 0.
        if (day < 0) {
            day = 0;
        }
        mTv_guard.setText(String.format(getString(R.string.lib_smart_lock_t1_a_01_07), String.valueOf(day)));
    }


    /**
     * 跳转方法
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T1GuardActivity.class));
        context.startActivity(intent);
    }

    @Override
    public T1GuardPresenter initPresenter() {
        return new T1GuardPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ll_official_website) {
            gotoOfficialWebsite();
        }

    }

    @Override
    public void getLinkSuccess(String url) {
        // The returned URL is handed to ShareUtil.shareText with an empty second text argument.
        ShareUtil.shareText(this, url, "");
    }

    @Override
    public void getLinkFailed(String msg) {
        ToastUtils.getDefaultMaker().show(msg);
    }

    protected void gotoOfficialWebsite() {

    }

}
