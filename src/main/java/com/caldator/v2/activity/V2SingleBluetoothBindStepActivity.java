/*
 * Runs a three-page bluetooth bind: page 0 from flow 0, page 1 from flow 5 and page 2, the final
 * step, from flow 4, with onPageSelect mapping page indexes to flow indexes for the title. Back
 * steps one page back, exits on page 0 and asks for confirmation on the last page. On a confirmed
 * cancel while binding it reports code 12010, then closes for BIND_DUAL_BLUETOOTH models and
 * otherwise returns to page 0.
 */
package com.caldator.v2.activity;

import android.content.Context;
import android.content.Intent;

import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.v2.utils.BindErrorUtils;
import com.caldator.v2.utils.PlayTTSUtil;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.bind.V2BindConfig;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.SimplePopWindow;

public class V2SingleBluetoothBindStepActivity extends V2BaseBindActivity {

    /**
     * Page index, not flow index; saved before onPageSelect remaps its parameter.
     */
    private int mPosition;

    @Override
    public void initData() {
        super.initData();
        onPageSelect(0);
        addStep1(bindUiData.getFlows().get(0));
        addStep3Bluetooth(bindUiData.getFlows().get(5));
        addStep4(bindUiData.getFlows().get(4));
    }

    @Override
    protected void onPageSelect(int position) {
        mPosition = position;
        if (stepFragment != null && !stepFragment.isEmpty()) {
            stepFragment.get(mPosition).onHiddenChanged(true);
        }
        // 页面下标映射到流程数据下标
        if (position == 2) {
            position = 4;
        } else if (position == 1) {
            position = 5;
        }
        toolbar.setTitle(bindUiData.getFlows().get(position).getTitle());
    }

    @Override
    protected void back() {
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            finish();
        } else if (position == (stepFragment.size() - 1)) {
            backBindWithBinding();
        } else {
            viewPager.setCurrentItem(position - 1);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!PlayTTSUtil.getInstance().continueTTS()) {
            // Unlike the single-page screens, the page is selected again at once, with no delay.
            onPageSelect(mPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayTTSUtil.getInstance().pause();
    }

    private void backBindWithBinding() {
        if (!bindState.equals("binding")) {
            finish();
            return;
        }
        SimplePopWindow simplePopWindow = new SimplePopWindow(this,getString(R.string.app_f_00_30),getString(R.string.app_f_00_69));
        simplePopWindow.show(toolbar);
        simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener(){

            @Override
            public void onSure() {
                // The state is checked again when the user confirms; if binding has ended
                // meanwhile, the screen just closes.
                if (!bindState.equals("binding")){
                    finish();
                    return;
                }
                //上传日志云端
                BindErrorUtils.addErrorToCloud("12010", "\u7528\u6237\u624b\u52a8\u53d6\u6d88\u4e86\u914d\u7f51","", 4);
                //上传云平台日志
                BindErrorUtils.sendErrorLog(tokenBean.getWifiName(), "", tokenBean.getgHz(), "", "\u7528\u6237\u624b\u52a8\u53d6\u6d88\u4e86\u914d\u7f51",0,model.getDeviceName());
                // Dual-bluetooth models leave the screen; other models stay open and go back to
                // the first page.
                if (model.getBindConfig() == V2BindConfig.BIND_DUAL_BLUETOOTH){
                    finish ();
                } else {
                    viewPager.setCurrentItem(0);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static void skip(Context context, SmartConfigBean smartConfigBean, BaseConfigModel configModel) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V2SingleBluetoothBindStepActivity.class));
        intent.putExtra("SmartConfigBean",smartConfigBean);
        intent.putExtra("BaseConfigModel",configModel);
        context.startActivity(intent);
    }
}
