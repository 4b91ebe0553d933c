/*
 * Runs a paged binding flow whose steps are built from the flows list of the bind UI data. Index 0
 * feeds step one, 1 and 2 the Wi-Fi step, 5 the Bluetooth step, and 3 and 4 the last two steps.
 * Callers start it through skip, passing the UI data and config model as extras. Each page change
 * updates the toolbar title and notifies the page. Back moves one page back; on the last page it
 * asks for confirmation while binding is in progress and logs the cancel.
 */
package com.caldator.dual_mode.activity;

import android.content.Context;
import android.content.Intent;

import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.v2.activity.V2BaseBindActivity;
import com.caldator.v2.utils.BindErrorUtils;
import com.caldator.v2.utils.PlayTTSUtil;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.bind.V2BindConfig;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.SimplePopWindow;

public class DualModeBindActivity extends V2BaseBindActivity {

    /**
     * Last selected page, kept so onResume can restore its title when TTS does not continue.
     */
    private int mPosition;

    public static void skip(Context context, SmartConfigBean mUiData, BaseConfigModel model) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(DualModeBindActivity.class));
        intent.putExtra("SmartConfigBean", mUiData);
        intent.putExtra("BaseConfigModel", model);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // This runs before any step is added, so stepFragment may still be empty; onPageSelect
        // guards for that.
        onPageSelect(0);
        addStep1(bindUiData.getFlows().get(0));
        addStep2Wifi(bindUiData.getFlows().get(1), bindUiData.getFlows().get(2));
        addStep3Bluetooth(bindUiData.getFlows().get(5));
        addStep3(bindUiData.getFlows().get(3));
        addStep4(bindUiData.getFlows().get(4));
    }

    @Override
    protected void onPageSelect(int position) {
        mPosition = position;
        //通知当前页面隐藏状态变化
        if (stepFragment != null && !stepFragment.isEmpty()) {
            stepFragment.get(position).onHiddenChanged(true);
        }
        //第3页使用蓝牙流程的标题
        if (position == 2) {
            // Page 2 takes its title from the Bluetooth flow, so position 2 reads
            // getFlows().get(5).
            position = 5;
        }
        toolbar.setTitle(bindUiData.getFlows().get(position).getTitle());
    }

    @Override
    protected void back() {
        int position = viewPager.getCurrentItem();
        // The first page closes the activity, the last page goes through the binding check, and
        // any other page moves one page back.
        if (position == 0) {
            finish();
        } else if (position == stepFragment.size() - 1) {
            backBindWithBinding();

        } else {
            viewPager.setCurrentItem(position - 1);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // When TTS does not continue, reselect the saved page to refresh its title and hidden
        // state.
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
        // Outside the "binding" state the last page closes without a prompt.
        if (!bindState.equals("binding")) {
            finish();
            return;
        }
        SimplePopWindow simplePopWindow = new SimplePopWindow(this, getString(R.string.app_f_00_30),
                getString(R.string.app_f_00_69));
        simplePopWindow.show(toolbar);
        simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener() {
            @Override
            public void onSure() {
                // The state is checked again because binding may end while the popup is open.
                if (!bindState.equals("binding")) {
                    finish();
                    return;
                }
                // The cancel is reported twice: as a cloud error with code 12010, and as a send
                // log with the Wi-Fi name, password and band.
                BindErrorUtils.addErrorToCloud("12010", "用户手动取消了配网", "", 4);
                BindErrorUtils.sendErrorLog(tokenBean.getWifiName(), tokenBean.getWifiPassword(),
                        tokenBean.getgHz(), "", "用户手动取消了配网", 0, model.getDeviceName());
                // The dual-Bluetooth config ends the activity; other configs restart the flow at
                // page 0.
                if (model.getBindConfig() == V2BindConfig.BIND_DUAL_BLUETOOTH) {
                    finish();
                } else {
                    viewPager.setCurrentItem(0);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
