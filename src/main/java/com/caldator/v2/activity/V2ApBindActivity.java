/*
 * AP-mode pairing screen built on the base activity's pager of step fragments. initData turns five
 * flow entries into four pages: flows 1 and 2 share the Wi-Fi page, so pages 2 and 3 take their
 * titles from flows 3 and 4. Back moves one page back, closes the screen on the first page, and on
 * the last page asks for confirmation while bindState is "binding". TTS is paused in onPause. In
 * onResume, if continueTTS returns false, the current page is re-selected. skip() passes the
 * config bean and model as the extras the base reads in onCreate.
 */
package com.caldator.v2.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.v2.utils.BindErrorUtils;
import com.caldator.v2.utils.PlayTTSUtil;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.SimplePopWindow;

/**
 * 配网-AP 方式
 */
public class V2ApBindActivity extends V2BaseBindActivity {

    /**
     * Last selected page; onResume re-selects it.
     */
    private int mPosition;

    @Override
    public void initData() {
        super.initData();
        // Runs before any page is added, so the empty-list check skips the fragment call and only
        // the title is set. The flow list must hold at least five entries.
        onPageSelect(0);
        addStep1(bindUiData.getFlows().get(0));
        addStep2Wifi(bindUiData.getFlows().get(1), bindUiData.getFlows().get(2));
        addStep3(bindUiData.getFlows().get(3));
        addStep4(bindUiData.getFlows().get(4));
    }

    @Override
    protected void onPageSelect(int position) {
        mPosition = position;
        if (stepFragment != null && !stepFragment.isEmpty()) {
            stepFragment.get(position).onHiddenChanged(true);
        }
        LogUtils.d("bindUiData = " + position);
        // Page 2 is the step-3 fragment, which was built from flow 3, so its title comes from
        // flows.get(3) rather than flows.get(2).
        if (position == 2) {
            toolbar.setTitle(bindUiData.getFlows().get(3).getTitle());
            LogUtils.d("bindUiData = " + JSON.toJSONString(bindUiData.getFlows().get(3)));
        } else if (position == 3) {
            toolbar.setTitle(bindUiData.getFlows().get(4).getTitle());
            LogUtils.d("bindUiData = " + JSON.toJSONString(bindUiData.getFlows().get(4)));
        } else {
            toolbar.setTitle(bindUiData.getFlows().get(position).getTitle());
        }
    }

    @Override
    protected void back() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            finish();
        } else if (currentItem == stepFragment.size() - 1) {
            backBindWithBinding();
        } else {
            viewPager.setCurrentItem(currentItem - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!PlayTTSUtil.getInstance().continueTTS()) {
            onPageSelect(mPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayTTSUtil.getInstance().pause();
    }

    private void backBindWithBinding() {
        // bindState is written by the step-4 callback and stays "" until that fragment reports.
        if (!bindState.equals("binding")) {
            finish();
        } else {
            SimplePopWindow popWindow = new SimplePopWindow(this, getString(R.string.app_f_00_30), getString(R.string.app_f_00_69));
            popWindow.show(toolbar);
            popWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener() {
                @Override
                public void onSure() {
                    // Checked again because binding may have finished while the popup was open.
                    if (!bindState.equals("binding")) {
                        finish();
                        return;
                    }
                    // Confirming returns to the first page and reports the cancel with code
                    // "12010".
                    viewPager.setCurrentItem(0);
                    BindErrorUtils.addErrorToCloud("12010", "用户手动取消了配网", "", 4);
                    BindErrorUtils.sendErrorLog(tokenBean.getWifiName(), "",
                            tokenBean.getgHz(), "", "用户手动取消了配网", 0, model.getDeviceName());
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    public static void skip(Context context, SmartConfigBean smartConfigBean, BaseConfigModel model) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V2ApBindActivity.class));
        intent.putExtra("SmartConfigBean", smartConfigBean);
        intent.putExtra("BaseConfigModel", model);
        context.startActivity(intent);
    }
}
