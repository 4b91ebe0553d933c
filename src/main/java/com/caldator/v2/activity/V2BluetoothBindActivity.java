/*
 * Runs a two-page bind flow: a Wi-Fi page built from flow entries 1 and 2, then a final page from
 * flow entry 4, with the toolbar title following the selected page. Back on page 0 closes the
 * screen; on any later page it goes through backBindWithBinding, which asks for confirmation only
 * while bindState is "binding" and reports code 12010 before finishing. Speech from PlayTTSUtil is
 * paused in onPause; when onResume cannot continue it, the saved page is selected again after a
 * short delay.
 */
package com.caldator.v2.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.v2.utils.BindErrorUtils;
import com.caldator.v2.utils.PlayTTSUtil;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.SimplePopWindow;

public class V2BluetoothBindActivity extends V2BaseBindActivity {

    /**
     * Page index last passed to onPageSelect, kept so onResume can select the same page again.
     */
    private int mPosition;

    @Override
    public void initData() {
        // Base setup runs before any use of bindUiData, toolbar or stepFragment below.
        super.initData();
        // If stepFragment is still empty here, the guard in onPageSelect skips the fragment call
        // and only the title is set.
        onPageSelect(0);
        // Flow entries 1 and 2 feed page 0 and entry 4 feeds page 1, matching the title mapping in
        // onPageSelect, so getFlows() needs at least five entries.
        addStep2Wifi(bindUiData.getFlows().get(1),bindUiData.getFlows().get(2));
        addStep4(bindUiData.getFlows().get(4));
    }

    @Override
    protected void onPageSelect(int position) {
        mPosition = position;
        if (stepFragment != null && !stepFragment.isEmpty()) {
            stepFragment.get(position).onHiddenChanged(true);
        }
        LogUtils.d("bindUiData = "+position);
        // Page 0 takes its title from flow 1 and page 1 from flow 4; any other position leaves the
        // title unchanged.
        if (position == 0) {
            toolbar.setTitle(bindUiData.getFlows().get(1).getTitle());
            LogUtils.d("bindUiData = "+JSON.toJSONString(bindUiData.getFlows().get(1)));
        } else if (position == 1) {
            toolbar.setTitle(bindUiData.getFlows().get(4).getTitle());
            LogUtils.d("bindUiData = "+JSON.toJSONString(bindUiData.getFlows().get(4)));
        }
    }

    @Override
    protected void back() {
        if (viewPager.getCurrentItem() == 0) {
            finish();
        } else {
            backBindWithBinding();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("lksdlfsdf", "V2ApBindActivity onResume");
        // When continueTTS returns false, the page is selected again 200 ms later through
        // mHandler, which calls onHiddenChanged(true) on its fragment and resets the title.
        if (!PlayTTSUtil.getInstance().continueTTS()) {
            mHandler.postDelayed(() -> onPageSelect(mPosition), 200);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("lksdlfsdf", "V2ApBindActivity onPause");
        PlayTTSUtil.getInstance().pause();
    }

    private void backBindWithBinding() {
        // Outside the "binding" state back closes at once, so the dialog only guards a bind in
        // progress.
        if (!bindState.equals("binding")) {
            finish();
            return;
        }
        SimplePopWindow simplePopWindow = new SimplePopWindow(this,getString(R.string.app_f_00_30),getString(R.string.app_f_00_69));
        simplePopWindow.show(toolbar);
        simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener(){

            @Override
            public void onSure() {
                // bindState is checked again because it can change while the popup is open; the
                // error is reported only if binding is still under way.
                if (bindState.equals("binding")){
                    //上传日志云端
                    BindErrorUtils.addErrorToCloud("12010", "\u7528\u6237\u624b\u52a8\u53d6\u6d88\u4e86\u914d\u7f51","", 4);
                    //上传云平台日志
                    BindErrorUtils.sendErrorLog(tokenBean.getWifiName(), "", tokenBean.getgHz(), "", "\u7528\u6237\u624b\u52a8\u53d6\u6d88\u4e86\u914d\u7f51",0,model.getDeviceName());
                }
                // Confirming always closes the screen, whether or not an error was reported.
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 跳转传值方法
     */
    public static void skip(Context context, SmartConfigBean smartConfigBean, BaseConfigModel configModel) {
        // The target class is resolved through ActivityReplaceManager instead of being used
        // directly.
        Intent intent = new Intent(context, ActivityReplaceManager.get(V2BluetoothBindActivity.class));
        intent.putExtra("SmartConfigBean",smartConfigBean);
        intent.putExtra("BaseConfigModel",configModel);
        context.startActivity(intent);
    }
}
