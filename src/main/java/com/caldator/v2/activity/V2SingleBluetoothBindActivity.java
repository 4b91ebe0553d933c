/*
 * Runs a bluetooth-only bind with a single final page built from flow entry 4, so every title
 * comes from that entry. initData sets BindOpenUtils.OPEN_TYPE to 6, shows a loading view, and
 * starts the bind on the final fragment one second later. Back always goes through
 * backBindWithBinding: it exits at once when not binding, and otherwise asks first and then
 * reports code 12010 with empty Wi-Fi details. Speech is paused and resumed as in the other bind
 * screens.
 */
package com.caldator.v2.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.BindOpenUtils;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.v2.fragment.V2BindStep4Fragment;
import com.caldator.v2.utils.BindErrorUtils;
import com.caldator.v2.utils.PlayTTSUtil;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.SimplePopWindow;

/**
 * 单蓝牙
 */
public class V2SingleBluetoothBindActivity extends V2BaseBindActivity {

    /**
     * Page index last passed to onPageSelect, used by onResume to select it again.
     */
    private int mPosition;


    @Override
    public void initData() {
        super.initData();
        // A static value set before the final fragment is added and the bind starts, so any code
        // reading BindOpenUtils.OPEN_TYPE sees 6 from here on.
        BindOpenUtils.OPEN_TYPE = 6;
        onPageSelect(0);
        // The returned fragment is kept so the delayed task can start the bind on it.
        V2BindStep4Fragment fragment = addStep4(bindUiData.getFlows().get(4));
        showTransLoadingView();
        // The lambda captures fragment, and startBind runs on mHandler 1000 ms after initData,
        // when the loading view is hidden.
        mHandler.postDelayed(() -> {
            hideTransLoadingView();
            fragment.startBind();
        }, 1000);
    }

    @Override
    protected void onPageSelect(int position) {
        mPosition = position;
        if (stepFragment != null && !stepFragment.isEmpty()) {
            stepFragment.get(mPosition).onHiddenChanged(true);
        }
        LogUtils.d("bindUiData = "+position);
        // Every position gets the flow 4 title, because this screen has only the final page.
        toolbar.setTitle(bindUiData.getFlows().get(4).getTitle());
        LogUtils.d("bindUiData = "+JSON.toJSONString(bindUiData.getFlows().get(4)));
    }

    @Override
    protected void back() {
        // With no earlier pages, back never steps between pages; it always goes through the
        // binding check.
        backBindWithBinding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("lksdlfsdf", "V2ApBindActivity onResume");
        if (!PlayTTSUtil.getInstance().continueTTS()) {
            // Same as the multi-page screen: if continueTTS returns false, the page is selected
            // again after 200 ms.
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
        if (!bindState.equals("binding")) {
            finish();
            return;
        }
        SimplePopWindow simplePopWindow = new SimplePopWindow(this,getString(R.string.app_f_00_30),getString(R.string.app_f_00_69));
        simplePopWindow.show(toolbar);
        simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener(){

            @Override
            public void onSure() {
                // bindState is checked again because it may have changed while the popup was open.
                if (bindState.equals("binding")){
                    //上传日志云端
                    BindErrorUtils.addErrorToCloud("12010", "\u7528\u6237\u624b\u52a8\u53d6\u6d88\u4e86\u914d\u7f51","", 4);
                    //上传云平台日志
                    BindErrorUtils.sendErrorLog("", "", 0, "", "\u7528\u6237\u624b\u52a8\u53d6\u6d88\u4e86\u914d\u7f51",0,model.getDeviceName());
                }
                // Confirming always closes the screen.
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static void skip(Context context, SmartConfigBean smartConfigBean, BaseConfigModel configModel) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V2SingleBluetoothBindActivity.class));
        intent.putExtra("SmartConfigBean",smartConfigBean);
        intent.putExtra("BaseConfigModel",configModel);
        context.startActivity(intent);
    }
}
