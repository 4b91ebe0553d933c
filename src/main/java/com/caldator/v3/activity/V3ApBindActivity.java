/*
 * Runs the AP-mode binding wizard as four pager pages built from five configured flows: page 0
 * from flow 0, page 1 from flows 1 and 2 together, page 2 from flow 3 and page 3 from flow 4. It
 * keeps the step 3 and step 4 fragments so the base class can route QR code work to them.
 * Advancing from step 2 asks step 4 to create its builder, and step 3 draws the URL that step 4
 * reports. Back walks the pages backwards, and leaving the last page while binding is under way
 * needs confirmation and is reported as a user cancellation. Voice playback pauses and resumes
 * with the activity.
 */
package com.caldator.v3.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.v2.utils.PlayTTSUtil;
import com.caldator.v3.fragment.V3BindStep3Fragment;
import com.caldator.v3.fragment.V3BindStep4Fragment;
import com.caldator.v3.utils.BindErrorUtils;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.SimplePopWindow;

public class V3ApBindActivity extends V3BaseBindActivity {

    private V3BindStep3Fragment v3BindStep3Fragment;
    private V3BindStep4Fragment v3BindStep4Fragment;
    private int mPosition;



    @Override
    public void initData() {
        super.initData();
        // Sets the page 0 title before any fragment exists; the fragment notification is skipped
        // while the list is empty.
        onPageSelect(0);
        SmartConfigBean.FlowsBean flowsBean;
        // Needs at least five flows, because indexes 0 to 4 are read directly.
        flowsBean = bindUiData.getFlows().get(0);
        addStep1(flowsBean);
        SmartConfigBean.FlowsBean ledFlowBean = bindUiData.getFlows().get(1);
        SmartConfigBean.FlowsBean wifiFlowBean = bindUiData.getFlows().get(2);
        addStep2(ledFlowBean, wifiFlowBean);
        flowsBean = bindUiData.getFlows().get(3);
        v3BindStep3Fragment = addStep3(flowsBean);

        flowsBean = bindUiData.getFlows().get(4);
        v3BindStep4Fragment = addStep4(flowsBean);
    }


    @Override
    protected void onPageSelect(int position) {
        // Kept so onResume can repeat the selection for the page on screen.
        this.mPosition = position;
        if(stepFragment != null && !stepFragment.isEmpty()) {
            Fragment fragment = stepFragment.get(position);
            fragment.onHiddenChanged(true);
        }

        LogUtils.d("bindUiData = " + position);
        // Pages 2 and 3 read one flow further on because page 1 used two flows; for example, page
        // 2 takes its title from flow 3.
        if (position == 2) {
            toolbar.setTitle(bindUiData.getFlows().get(3).getTitle());
            LogUtils.d("bindUiData = " + JSON.toJSONString(bindUiData.getFlows().get(3)));
        }
        else if (position == 3) {
            toolbar.setTitle(bindUiData.getFlows().get(4).getTitle());
            LogUtils.d("bindUiData = " + JSON.toJSONString(bindUiData.getFlows().get(4)));
        }
        else {
            toolbar.setTitle(bindUiData.getFlows().get(position).getTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no player is left to resume, the current page selection runs again instead.
        if(!PlayTTSUtil.getInstance().continueTTS()) {
            onPageSelect(mPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayTTSUtil.getInstance().pause();
    }

    @Override
    protected void createQrCodeBuilder() {
        if (v3BindStep4Fragment != null) {
            v3BindStep4Fragment.createThingCameraActivatorBuilder();
        }
    }

    @Override
    protected void getQrUrlCallBack(String url) {
        if (v3BindStep3Fragment != null) {
            // The image is set on the UI thread, whichever thread delivered the URL.
            runOnUiThread(() -> v3BindStep3Fragment.setQrCodeImage(url));
        }
    }

    @Override
    protected void back() {
        int index = viewPager.getCurrentItem();
        //当前状态是第一比步骤,直接结束页面.
        if (index == 0) {
            finish();
        }
        //当前状态是最后一步
        else if (index == stepFragment.size() - 1) {
            backBindWithBinding();
        } else {
            viewPager.setCurrentItem(index - 1);
        }
    }

    private void backBindWithBinding() {
        // bindState holds the last status from step 4; anything other than "binding", including
        // the initial empty string, closes the activity without asking.
        if (!bindState.equals("binding")) {
            finish();
            return;
        }
        SimplePopWindow popWindow = new SimplePopWindow(this,
                getString(R.string.app_f_00_30),
                getString(R.string.app_f_00_69));
        popWindow.show(toolbar);
        popWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure() {
                // Checked again because binding may have ended while the dialog was open.
                if (!bindState.equals("binding")) {
                    finish();
                    return;
                }
                // Confirming goes back to the first page and stops the QR code bind before
                // reporting the cancellation with code "12010" at step 4.
                viewPager.setCurrentItem(0);
                if (v3BindStep4Fragment != null) {
                    v3BindStep4Fragment.stopQrCodeBind();
                }
                BindErrorUtils.addErrorToCloud("12010", "用户手动取消了配网", "", 4);
                // Takes the Wi-Fi name, password and band from the token saved by step 2, and the
                // device name from the config model.
                BindErrorUtils.sendErrorLog(tokenBean.getWifiName(), tokenBean.getWifiPassword(), tokenBean.getgHz(),
                        "", "用户手动取消了配网", 0, model.getDeviceName());
            }
        });
    }

    public static void skip(Context context, SmartConfigBean bean, BaseConfigModel model) {
        // The activity class is resolved through ActivityReplaceManager, so another class may be
        // launched; the extra keys must match those read in V3BaseBindActivity.onCreate.
        Intent intent = new Intent(context, ActivityReplaceManager.get(V3ApBindActivity.class));
        intent.putExtra("SmartConfigBean", bean);
        intent.putExtra("BaseConfigModel", model);
        context.startActivity(intent);
    }
}
