/*
 * Base for the v3 bind wizards: it hosts a pager of step fragments under a title bar and reads the
 * flow configuration and config model from the launching intent. Subclasses add steps in order
 * with the addStep methods. Each one appends to the shared fragment list, refreshes the adapter
 * and wires the step's callback to move the pager forward. Page changes update the QR code toggle
 * and call onPageSelect, and both the title bar arrow and the back key go to back. The token from
 * step 2 and the status from step 4 are kept in fields that subclasses read, and on destroy
 * pending errors are saved and the voice player singleton is torn down.
 */
package com.caldator.v3.activity;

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
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.BindOpenUtils;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.custom.CustomViewPager;
import com.caldator.v2.utils.PlayTTSUtil;
import com.caldator.v3.bean.V3TokenBean;
import com.caldator.v3.fragment.V3BindStep1Fragment;
import com.caldator.v3.fragment.V3BindStep2Fragment;
import com.caldator.v3.fragment.V3BindStep3Fragment;
import com.caldator.v3.fragment.V3BindStep4Fragment;
import com.caldator.v3.view.TokenCallback;
import com.caldator.v3.view.V3StatusCallback;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.base.BaserFragmentPagerAdapter;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

public abstract class V3BaseBindActivity extends BaseActivity {

    /**
     * Rotating loading animation with a linear interpolator, loaded in initView.
     */
    public Animation circleAnim;
    public SmartConfigBean bindUiData;
    public Titlebar toolbar;
    public CustomViewPager viewPager;
    /**
     * Backing list of the pager adapter; the order of steps here is the order of pages.
     */
    public List<Fragment> stepFragment = new ArrayList<>();
    public BaserFragmentPagerAdapter<Fragment> pagerAdapter;
    public BaseConfigModel model;
    public V3TokenBean tokenBean = new V3TokenBean();
    private View titleQrCodeRel;
    /**
     * Last status reported by step 4; empty until step 4 reports one.
     */
    public String bindState = "";


    @Override
    public int onBindLayout() {
        return R.layout.activity_bind_v3_base;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields are set before the base class's
        // creation code runs.
        Intent intent = getIntent();
        bindUiData = (SmartConfigBean) intent.getSerializableExtra("SmartConfigBean");
        model = (BaseConfigModel) intent.getSerializableExtra("BaseConfigModel");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {

    }

    public void setRightIconClick(boolean rightIconClick) {

    }

    @Override
    public void initView() {
        overridePendingTransition(0, 0);
        setAddStatusBarHeight(true);
        toolbar = findViewById(R.id.toolbar_root);
        //沉浸式处理
        ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = getStatusBarHeight();
        toolbar.setLeftTitleClickListener(view -> back());
        viewPager = findViewById(R.id.base_view_pager);
        // The pager and adapter are built here around the still-empty step list; the subclass adds
        // fragments later.
        initViewPager();
        circleAnim = AnimationUtils.loadAnimation(this, R.anim.lib_main_loading_circle);
        LinearInterpolator interpolator = new LinearInterpolator();

        circleAnim.setInterpolator(interpolator);
        titleQrCodeRel = findViewById(R.id.title_qr_code_rel);
        if (titleQrCodeRel != null) {
            // The QR toggle shows only when BindOpenUtils.hasQrCode is set, and its selected state
            // follows BindOpenUtils.isQrCode.
            titleQrCodeRel.setVisibility(BindOpenUtils.hasQrCode ? View.VISIBLE : View.GONE);
            titleQrCodeRel.setSelected(BindOpenUtils.isQrCode);
            titleQrCodeRel.setOnClickListener(v -> BindOpenUtils.showChangeBindModePop(this, toolbar));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending error entries are saved and the voice singleton is destroyed, so the next bind
        // screen gets a fresh player with no listeners.
        ErrorTipsUtils.addErrorToSp();
        PlayTTSUtil.getInstance().destroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handled the same way as the title bar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViewPager() {
        pagerAdapter = new BaserFragmentPagerAdapter<Fragment>(getSupportFragmentManager(), stepFragment);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page change first updates the QR toggle for the new index and then lets the
                // subclass react.
                BindOpenUtils.visibleQrCode(titleQrCodeRel, i);
                onPageSelect(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    protected abstract void onPageSelect(int position);
    protected abstract void back();
    protected abstract void getQrUrlCallBack(String url);


    protected void addStep1(SmartConfigBean.FlowsBean bean) {
        V3BindStep1Fragment fragment = V3BindStep1Fragment.newInstance(bean);
        stepFragment.add(fragment);
        pagerAdapter.notifyDataSetChanged();
        // Step 1 moves to the next page without a scroll animation.
        fragment.setCallback(() -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false));
    }

    protected void addStep2(SmartConfigBean.FlowsBean ledBean, SmartConfigBean.FlowsBean wifiFlow) {
        V3BindStep2Fragment fragment = V3BindStep2Fragment.newInstance(ledBean, wifiFlow);
        stepFragment.add(fragment);
        pagerAdapter.notifyDataSetChanged();
        fragment.setCallback(new TokenCallback() {
            @Override
            public void tokenSuccess(V3TokenBean bean) {
                // Keeps the token so later steps and cancellation logs can use its Wi-Fi details;
                // the password is left out of the log.
                tokenBean = bean;
                SimplePropertyPreFilter tokenFilter = new SimplePropertyPreFilter();
                tokenFilter.getExcludes().add("wifiPassword");
                LogUtils.d("tokenBean = " + JSON.toJSONString(tokenBean, tokenFilter));
            }

            @Override
            public void next() {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                // Moves to step 3 and then asks the subclass to prepare the QR code builder.
                createQrCodeBuilder();
            }
        });
    }

    protected V3BindStep3Fragment addStep3(SmartConfigBean.FlowsBean bean) {
        V3BindStep3Fragment fragment = V3BindStep3Fragment.newInstance(bean);
        stepFragment.add(fragment);
        pagerAdapter.notifyDataSetChanged();
        fragment.setCallback(() ->{
            // Step 3 shows a loading overlay and moves on only after a 1000 ms delay posted on
            // mHandler.
            showTransLoadingView();
            mHandler.postDelayed(()->{
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                hideTransLoadingView();
            }, 1000);
        });
        return fragment;
    }


    protected V3BindStep4Fragment addStep4(SmartConfigBean.FlowsBean bean) {
        V3BindStep4Fragment fragment = V3BindStep4Fragment.newInstance(bean);
        stepFragment.add(fragment);
        // With the offscreen limit equal to the page count, every step fragment stays alive while
        // paging.
        viewPager.setOffscreenPageLimit(stepFragment.size());
        pagerAdapter.notifyDataSetChanged();
        fragment.setCallback(new V3StatusCallback() {

            @Override
            public void qrUrlCallBack(String url) {
                LogUtils.d("setQrCodeImage = " + url);
                getQrUrlCallBack(url);
            }

            @Override
            public void bindStatus(String status) {
                // Saved so the subclass back handling can tell whether binding is still running.
                bindState = status;
            }

            @Override
            public void next() {
                // The next action of step 4 closes the whole wizard.
                finish();
            }
        });
        return fragment;
    }



    /**
     * Called after step 2 moves forward, so a subclass can set up QR code binding.
     */
    protected abstract void createQrCodeBuilder() ;

}
