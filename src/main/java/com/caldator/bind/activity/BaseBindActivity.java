/*
 * Shared shell for the binding wizards: a ViewPager of step fragments, a title bar with a page
 * counter, and a progress bar. Subclasses fetch a template and then call the addStep methods in
 * page order. Each method creates a fragment, appends it to the list the adapter reads, and wires
 * its callback to page changes, a loading overlay or bindState. Back presses from both the key and
 * the title bar go to the subclass's back(). Page changes refresh the counter.
 */
package com.caldator.bind.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.custom.CustomViewPager;
import com.caldator.bind.fragment.BindStep1Fragment;
import com.caldator.bind.fragment.BindStep2Fragment;
import com.caldator.bind.fragment.BindStep3Fragment;
import com.caldator.bind.fragment.BindStep4ApFragment;
import com.caldator.bind.fragment.BindStep5ApFragment;
import com.caldator.bind.fragment.BindStep5BluFragment;
import com.caldator.bind.fragment.NextCallback;
import com.caldator.bind.fragment.StatusCallback;
import com.caldator.bind.view.OnTokenCallback;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.base.BaserFragmentPagerAdapter;
import com.ps.app.main.lib.model.BaseModel;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc : 绑定
 */
public abstract class BaseBindActivity<M extends BaseModel, V, P extends BasePresenter<M, V>> extends BaseMvpActivity<M, V, P>
        implements ViewPager.OnPageChangeListener {
    /**
     * The adapter holds this same list, so pages appended later appear after notifyDataSetChanged.
     */
    protected List<Fragment> stepFrament=new ArrayList<>();
    protected BaserFragmentPagerAdapter<Fragment> pagerAdapter;
    protected Titlebar toolbar;
    protected CustomViewPager viewPager;
    protected BindStep1Fragment bindStep1Fragment;
    protected BindStep2Fragment bindStep2Fragment;
    protected BindStep3Fragment bindStep3Fragment;
    protected BindStep4ApFragment bindStep4Fragment;
    protected BindStep5ApFragment bindStep5ApFragment;
    protected BindStep5BluFragment bindStep5BluFragment;
    protected RelativeLayout rlLayout;
    protected ProgressBar barStep;
    /**
     * Main-thread handler used for the delayed page advance in step 4.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last status reported by a step-5 fragment. Subclasses compare it with "binding" to decide
     * whether leaving needs a confirmation.
     */
    protected String bindState = "";

    @Override
    public int onBindLayout() {
        return R.layout.activity_bind_base;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        toolbar = findViewById(R.id.toolbar_root);
        ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = getStatusBarHeight();
        toolbar.setLeftTitleClickListener(v -> back());
        viewPager =  findViewById(R.id.vp_bindstep);
        rlLayout = findViewById(R.id.rl_bind_layout);
        pagerAdapter=new BaserFragmentPagerAdapter<>(getSupportFragmentManager(), stepFrament);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(stepFrament.size());
        barStep = findViewById(R.id.progressBar_step);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Queued error entries are written out whenever the screen pauses.
        ErrorTipsUtils.addErrorToSp();
    }

    @Override
    protected void onDestroy() {
        // The null token clears every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected abstract void back();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the super call is skipped, so the default close never happens and
        // back() alone decides.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page order is the order in which the addStep methods are called, and the pager has no other
     * way to get pages. Step 1's next moves forward one page.
     */
    protected void addStep1(SmartConfigBean.FlowsBean flowsBean){
        bindStep1Fragment=BindStep1Fragment.newInstance(flowsBean);
        stepFrament.add(bindStep1Fragment);
        pagerAdapter.notifyDataSetChanged();
        bindStep1Fragment.setCallback(new NextCallback() {
            @Override
            public void next() {
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }
        });
    }

    protected void addStep2(SmartConfigBean.FlowsBean flowsBean){
        bindStep2Fragment=BindStep2Fragment.newInstance(flowsBean);
        stepFrament.add(bindStep2Fragment);
        pagerAdapter.notifyDataSetChanged();
        bindStep2Fragment.setCallback(new NextCallback() {
            @Override
            public void next() {
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }
        });
    }

    protected void addStep3(SmartConfigBean.FlowsBean beanWifi,SmartConfigBean.FlowsBean beanBle, long homeId){
        bindStep3Fragment=BindStep3Fragment.newInstance(beanWifi, beanBle,homeId);
        stepFrament.add(bindStep3Fragment);
        pagerAdapter.notifyDataSetChanged();
        // Step 3 shows the overlay when it starts its request. On success it hides the overlay and
        // hands the credentials to the subclass's intentConfigMode. On failure it shows the code
        // and message and stays on the page.
        bindStep3Fragment.setCallback(new OnTokenCallback() {
            @Override
            public void next() {
                showTransLoadingView();
            }

            @Override
            public void onTokenSuccess(String token, String ssid, String pwd, int version) {
                hideTransLoadingView();
                intentConfigMode(token,ssid,pwd,version);
            }

            @Override
            public void onTokenFailure(String code, String msg) {
                hideTransLoadingView();
                ToastUtils.showShort("errorCode : "+code+" "+"errorMsg :"+msg);
            }
        });
    }

    protected abstract void intentConfigMode(String token, String ssid, String pwd, int version);


    protected void addStep4(SmartConfigBean.FlowsBean flowsBean){
        bindStep4Fragment=BindStep4ApFragment.newInstance(flowsBean);
        stepFrament.add(bindStep4Fragment);
        pagerAdapter.notifyDataSetChanged();
        // Step 4's next shows the overlay, waits, and then advances one page.
        bindStep4Fragment.setCallback(new NextCallback() {
            @Override
            public void next() {
                showTransLoadingView();
                // Holds the overlay for 2000 ms before advancing a page. The runnable is removed
                // in onDestroy, so it cannot fire after the activity is destroyed.
                handler.postDelayed(() -> {
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                    hideTransLoadingView();
                }, 2000);

            }
        });
    }

    protected void addStep5Ap(SmartConfigBean.FlowsBean flowsBean, SmartConfigBean.ErrorBean errorBean){
        bindStep5ApFragment=BindStep5ApFragment.newInstance(flowsBean,errorBean);
        stepFrament.add(bindStep5ApFragment);
        pagerAdapter.notifyDataSetChanged();
        // The AP step 5 records its status for back(), and its next returns the wizard to page 0.
        bindStep5ApFragment.setCallback(new StatusCallback() {
            @Override
            public void bindStatus(String status) {
                bindState=status;
            }
            @Override
            public void next() {
                viewPager.setCurrentItem(0);
            }
        });
    }
    protected void addStep5Ble(SmartConfigBean.FlowsBean flowsBean, SmartConfigBean.ErrorBean errorBean) {
        bindStep5BluFragment=BindStep5BluFragment.newInstance(flowsBean,errorBean);
        stepFrament.add(bindStep5BluFragment);
        pagerAdapter.notifyDataSetChanged();
        // The Bluetooth step 5 records its status the same way, but its next closes the screen.
        bindStep5BluFragment.setCallback(new StatusCallback() {
            @Override
            public void bindStatus(String status) {
                bindState=status;
            }
            @Override
            public void next() {
                finish();
            }
        });
    }

    protected void setBarProgress() {
        // Shows the page as 1-based over the page count, with integer percent. For example, index
        // 1 of 5 gives "2/5" and 40, and index 0 of 3 gives "1/3" and 33. It divides by the page
        // count, so at least one page must exist.
        int barCurrent = viewPager.getCurrentItem()+1;
        int pro = (barCurrent* 100) / stepFrament.size();
        String bar = barCurrent+"/"+stepFrament.size();
        toolbar.setRightTitleText(bar);
        barStep.setProgress(pro);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setBarProgress();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
