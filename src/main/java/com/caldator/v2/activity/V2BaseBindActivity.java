/*
 * Base activity for pairing flows that hosts step fragments in a ViewPager and connects each
 * fragment's callbacks to page moves and shared state. Subclasses add pages in order through the
 * addStep methods and implement onPageSelect and back. tokenBean is filled by a step-2 page,
 * bindState by the step-4 page, and model may be replaced by the dual-mode search page. The
 * hardware back key and the toolbar's left title both go through back().
 */
package com.caldator.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.BindOpenUtils;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.custom.CustomViewPager;
import com.caldator.bind.fragment.StatusCallback;
import com.caldator.dual_mode.fragment.DualModeSearchFragment;
import com.caldator.dual_mode.view.DualCallback;
import com.caldator.v2.bean.V2TokenBean;
import com.caldator.v2.fragment.V2BindStep1Fragment;
import com.caldator.v2.fragment.V2BindStep2Fragment;
import com.caldator.v2.fragment.V2BindStep2WifiFragment;
import com.caldator.v2.fragment.V2BindStep3Fragment;
import com.caldator.v2.fragment.V2BindStep4Fragment;
import com.caldator.v2.utils.PlayTTSUtil;
import com.caldator.v2.view.TokenCallback;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.base.BaserFragmentPagerAdapter;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 配网基类
 */
public abstract class V2BaseBindActivity extends BaseActivity {

    /**
     * Pages in pager order. The adapter is built over this list, so each add is followed by
     * notifyDataSetChanged.
     */
    public List<Fragment> stepFragment = new ArrayList<>();
    private View titleQrCodeRel;
    public BaserFragmentPagerAdapter<Fragment> pagerAdapter;
    public Titlebar toolbar;
    public CustomViewPager viewPager;
    public SmartConfigBean bindUiData;
    public BaseConfigModel model;
    /**
     * Replaced by the step-2 token callback. Later code reads its Wi-Fi name and band, for example
     * in the AP cancel log.
     */
    public V2TokenBean tokenBean = new V2TokenBean();
    public String bindState = "";
    /**
     * Loading-circle rotation with a linear interpolator so it turns at constant speed; it is
     * prepared here for subclasses and not started in this class.
     */
    public Animation circleAnim;

    @Override
    public int onBindLayout() {
        return R.layout.activity_bind_v2_base;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so bindUiData and model are already set when
        // the base activity's own creation runs.
        Intent intent = getIntent();
        bindUiData = (SmartConfigBean) intent.getSerializableExtra("SmartConfigBean");
        model = (BaseConfigModel) intent.getSerializableExtra("BaseConfigModel");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        overridePendingTransition(0, 0);
        setAddStatusBarHeight(true);
        toolbar = findViewById(R.id.toolbar_root);
        ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = getStatusBarHeight();
        toolbar.setLeftTitleClickListener(v -> back());

        viewPager = findViewById(R.id.base_view_pager);
        initViewPager();

        circleAnim = AnimationUtils.loadAnimation(this, R.anim.lib_main_loading_circle);
        LinearInterpolator lir = new LinearInterpolator();
        circleAnim.setInterpolator(lir);


        titleQrCodeRel = findViewById(R.id.title_qr_code_rel);
        // The QR-code switch is configured only when the layout contains that view. Its visibility
        // and selected state come from BindOpenUtils flags.
        if (titleQrCodeRel != null) {
            titleQrCodeRel.setVisibility(BindOpenUtils.hasQrCode ? View.VISIBLE : View.GONE);
            titleQrCodeRel.setSelected(BindOpenUtils.isQrCode);
            titleQrCodeRel.setOnClickListener(v ->
                    BindOpenUtils.showChangeBindModePop(this, toolbar));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ErrorTipsUtils.addErrorToSp();
        PlayTTSUtil.getInstance().destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the subclass's back() alone decides whether to
        // change page or finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected abstract void onPageSelect(int position);

    protected abstract void back();

    private void initViewPager() {
        pagerAdapter = new BaserFragmentPagerAdapter<>(getSupportFragmentManager(), stepFragment);
        viewPager.setAdapter(pagerAdapter);
        // Starts on page 0 without animation.
        viewPager.setCurrentItem(0, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page changes first update the QR-code switch and then forward to the subclass's
                // onPageSelect.
                BindOpenUtils.visibleQrCode(titleQrCodeRel, position);
                onPageSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    protected void addStep1(SmartConfigBean.FlowsBean bean) {
        V2BindStep1Fragment step1Fragment = V2BindStep1Fragment.newInstance(bean);
        stepFragment.add(step1Fragment);
        pagerAdapter.notifyDataSetChanged();
        // Step 1 advances one page without animation.
        step1Fragment.setCallback(() -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false));
    }

    protected void addStep2(SmartConfigBean.FlowsBean bean1, SmartConfigBean.FlowsBean bean2) {
        V2BindStep2Fragment step2Fragment = V2BindStep2Fragment.newInstance(bean1, bean2);
        stepFragment.add(step2Fragment);
        pagerAdapter.notifyDataSetChanged();
        step2Fragment.setCallback(new TokenCallback() {
            @Override
            public void tokenSuccess(V2TokenBean tokenBean) {
                // The new token replaces the shared tokenBean for the pages after this one.
                V2BaseBindActivity.this.tokenBean = tokenBean;
                LogUtils.d("tokenBean = " + JSON.toJSONString(V2BaseBindActivity.this.tokenBean));
            }

            @Override
            public void next() {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }

    /**
     * Same wiring as addStep2, but uses the Wi-Fi variant of the step-2 fragment.
     */
    protected void addStep2Wifi(SmartConfigBean.FlowsBean bean1, SmartConfigBean.FlowsBean bean2) {
        V2BindStep2WifiFragment step2Fragment = V2BindStep2WifiFragment.newInstance(bean1, bean2);
        stepFragment.add(step2Fragment);
        pagerAdapter.notifyDataSetChanged();
        step2Fragment.setCallback(new TokenCallback() {
            @Override
            public void tokenSuccess(V2TokenBean tokenBean) {
                V2BaseBindActivity.this.tokenBean = tokenBean;
                LogUtils.d("tokenBean = " + JSON.toJSONString(V2BaseBindActivity.this.tokenBean));
            }

            @Override
            public void next() {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }

    protected void addStep3Bluetooth(SmartConfigBean.FlowsBean bean) {
        DualModeSearchFragment searchFragment = DualModeSearchFragment.newInstance(bean);
        stepFragment.add(searchFragment);
        pagerAdapter.notifyDataSetChanged();
        searchFragment.setCallback(new DualCallback() {

            @Override
            public void dualSuccess(BaseConfigModel bean) {
                // OPEN_TYPE is set to 6 and the returned model replaces the current one before the
                // jump. Index size() - 1 lands on the final page only if that page has already
                // been added.
                BindOpenUtils.OPEN_TYPE = 6;
                model = bean;
                // 直接跳到最后一页
                viewPager.setCurrentItem(stepFragment.size() - 1, false);
            }

            @Override
            public void goFirstFragment() {
                viewPager.setCurrentItem(0);
            }

            @Override
            public void next() {
                // A normal advance from the search page sets OPEN_TYPE to 5 instead.
                BindOpenUtils.OPEN_TYPE = 5;
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }

    protected void addStep3(SmartConfigBean.FlowsBean bean) {
        V2BindStep3Fragment step3Fragment = V2BindStep3Fragment.newInstance(bean);
        stepFragment.add(step3Fragment);
        pagerAdapter.notifyDataSetChanged();
        // Step 3 shows the loading overlay, waits 1000 ms on mHandler, then advances and hides the
        // overlay.
        step3Fragment.setCallback(() -> {
            showTransLoadingView();
            mHandler.postDelayed(() -> {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                hideTransLoadingView();
            }, 1000);
        });
    }

    protected V2BindStep4Fragment addStep4(SmartConfigBean.FlowsBean bean) {
        V2BindStep4Fragment step4Fragment = V2BindStep4Fragment.newInstance(bean);
        stepFragment.add(step4Fragment);
        // The offscreen limit equals the page count at this point, for example 4 in the AP flow,
        // which keeps every page alive while the user moves between them. It is set here because
        // step 4 is added last.
        viewPager.setOffscreenPageLimit(stepFragment.size());

        pagerAdapter.notifyDataSetChanged();
        step4Fragment.setCallback(new StatusCallback() {
            @Override
            public void bindStatus(String bindState) {
                // This is the only writer of bindState shown, and subclasses read it to decide
                // whether leaving needs confirmation.
                V2BaseBindActivity.this.bindState = bindState;
            }

            @Override
            public void next() {
                // The step-4 fragment's next closes the whole pairing activity.
                finish();
            }
        });
        return step4Fragment;
    }

    public void setRightIconClick(boolean show) {
    }

}
