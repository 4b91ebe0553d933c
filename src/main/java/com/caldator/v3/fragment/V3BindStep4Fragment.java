/*
 * Drives and shows the device-binding stage of the flow. Becoming visible starts the presenter's
 * timer and QR-code bind. The presenter then reports back through the V3BindStep4View methods,
 * which update a percentage and three stage icons: level 1 with a spin animation marks the active
 * stage and level 2 a finished one. On success, the Wi-Fi credentials are stored, event 1003 is
 * posted and the hidden next button reappears; tapping it posts event 1002 and calls the status
 * callback. Shared state such as the model, tokenBean, circleAnim and viewPager is read from the
 * hosting V3BaseBindActivity.
 */
package com.caldator.v3.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.v2.ui.BindTTSView;
import com.caldator.v3.activity.V3BaseBindActivity;
import com.caldator.v3.activity.V3BindFailActivity;
import com.caldator.v3.bean.V3WifiBean;
import com.caldator.v3.model.V3BindStep4Model;
import com.caldator.v3.presenter.V3BindStep4Presenter;
import com.caldator.v3.utils.BindErrorUtils;
import com.caldator.v3.view.V3BindStep4View;
import com.caldator.v3.view.V3StatusCallback;
import com.ps.app.main.lib.base.BaseMvpFragment;
import com.ps.app.main.lib.bind.BindSuccessBean;
import com.ps.app.main.lib.bind.V2BindConfig;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.FragmentReplaceManager;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class V3BindStep4Fragment extends BaseMvpFragment<V3BindStep4Model, V3BindStep4View, V3BindStep4Presenter> implements V3BindStep4View {

    private SmartConfigBean.FlowsBean bindStepBean;
    private ThingCameraActivatorBuilder builder;
    private V3BaseBindActivity activity;
    private ImageView topImage;
    private TextView progressText;
    private TextView subTitle;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView next;
    /**
     * Set only by onBindSuccess; the next button's click and setEventMessage both depend on it.
     */
    private DeviceBean deviceBean;
    private BindTTSView mTts_view;
    private V3StatusCallback callback;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_v3_step4;
    }

    @Override
    public V3BindStep4Presenter initPresenter() {
        return new V3BindStep4Presenter(requireContext());
    }

    @Override
    public void initView(View view) {
        topImage = view.findViewById(R.id.step4_top_image);
        progressText = view.findViewById(R.id.step4_progress_text);
        subTitle = view.findViewById(R.id.step4_sub_title);
        View progressBar = view.findViewById(R.id.progress_bar);
        View stepProgress = view.findViewById(R.id.step_progress);
        image1 = view.findViewById(R.id.step4_waiting_image1);
        image2 = view.findViewById(R.id.step4_waiting_image2);
        image3 = view.findViewById(R.id.step4_waiting_image3);
        text1 = view.findViewById(R.id.step4_waiting_text1);
        text2 = view.findViewById(R.id.step4_waiting_text2);
        text3 = view.findViewById(R.id.step4_waiting_text3);
        next = view.findViewById(R.id.step4_next);
        mTts_view = view.findViewById(R.id.tts_view);

        // The cast ties this fragment to a V3BaseBindActivity host; any other activity throws
        // ClassCastException here.
        activity = (V3BaseBindActivity) requireActivity();

        // Starting state: the first stage is active, the others idle, and progress shows 0%.
        image1.setImageLevel(1);
        image2.setImageLevel(0);
        image3.setImageLevel(0);
        progressText.setText("0%");

        // Bluetooth binding hides the stage list, and single-Bluetooth binding hides the progress
        // bar.
        if (activity.model.getBindConfig() == V2BindConfig.BIND_BLUETOOTH) {
            stepProgress.setVisibility(View.GONE);
        }
        if (activity.model.getBindConfig() == V2BindConfig.BIND_SINGLE_BLUETOOTH) {
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        bindStepBean = (SmartConfigBean.FlowsBean) getArguments().getSerializable("bindStepBean");
        if (bindStepBean != null) {
            Glide.with(this).load(bindStepBean.getImage()).into(topImage);
            subTitle.setText(bindStepBean.getSubtitle());
            next.setText(bindStepBean.getButton());
            List<String> connectSteps = bindStepBean.getConnectSteps();
            // The texts are set only when there are at least three entries; with fewer, all three
            // keep their layout defaults.
            if (connectSteps != null && connectSteps.size() > 2) {
                text1.setText(connectSteps.get(0));
                text2.setText(connectSteps.get(1));
                text3.setText(connectSteps.get(2));
            }
        }
        next.setOnClickListener(v -> {
            // Clicks do nothing until a device has been bound.
            if (deviceBean != null) {
                BindSuccessBean bindSuccessBean = new BindSuccessBean();
                bindSuccessBean.setmBean(deviceBean);
                bindSuccessBean.setProductId(activity.model.getProduct());
                BaseEvent<BindSuccessBean> event = new BaseEvent<>(1002, bindSuccessBean);
                EventBus.getDefault().post(event);
                if (callback != null) {
                    callback.next();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Speech is replayed each time the fragment is shown again.
        if (!hidden && mTts_view != null) {
            mTts_view.autoPlay();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before initView, when the views are still null, so nothing
        // starts then. After that, each time the page becomes visible it hides next, spins stage
        // one and restarts the timer and the bind.
        if (isVisibleToUser && next != null) {
            next.setVisibility(View.INVISIBLE);
            image1.startAnimation(activity.circleAnim);
            mPresenter.startTimer();
            mPresenter.startQrCodeBind();
            if (callback != null) {
                callback.bindStatus("binding");
            }
        }

    }

    /**
     * Uses activity.tokenBean through the activity field, so it must only be called after initView
     * has set that field.
     */
    public void createThingCameraActivatorBuilder() {
        LogUtils.d("setQrCodeImage = ");
        mPresenter.createThingCameraActivatorBuilder(requireContext(),
                activity.tokenBean);
    }

    public void stopQrCodeBind() {
        mPresenter.stopQrCodeBind();
    }

    private void bindDataSave() {
        // Single-Bluetooth binding saves no Wi-Fi data.
        if (activity.model.getBindConfig() == V2BindConfig.BIND_SINGLE_BLUETOOTH){
            return;
        }

        String localWifiName = activity.tokenBean.getWifiName();
        String localWifiPwd = activity.tokenBean.getWifiPassword();
        SPStaticUtils.put("last_wifi_name", localWifiName);
        SPStaticUtils.put("lastWifiPwd", localWifiPwd);

        // The else branch covers both a null result and an empty stored list.
        List<V3WifiBean> wifiListInfo = JSONObject.parseArray(SPStaticUtils.getString("local_wifi_info"), V3WifiBean.class);
        if (wifiListInfo != null && wifiListInfo.size() > 0) {
            boolean flag = false;
            for (int i = 0; i < wifiListInfo.size(); i++) {
                // There is no break, so every entry with this name is updated. For example, stored
                // [A, B] bound with B keeps the order [A, B], while binding with C gives [C, A,
                // B].
                if (TextUtils.equals(wifiListInfo.get(i).getWifiName(), localWifiName)) {
                    //有就替换
                    V3WifiBean v2WifiBean = wifiListInfo.get(i);
                    v2WifiBean.setWifiName(localWifiName);
                    v2WifiBean.setWifiPassword(localWifiPwd);
                    v2WifiBean.setBind(true);
                    flag = true;
                }

            }
            if (!flag) {
                V3WifiBean v2WifiBean = new V3WifiBean();
                v2WifiBean.setWifiName(localWifiName);
                v2WifiBean.setWifiPassword(localWifiPwd);
                v2WifiBean.setBind(true);
                wifiListInfo.add(0, v2WifiBean);
            }
        } else {
            wifiListInfo = new ArrayList<>();
            V3WifiBean v2WifiBean = new V3WifiBean();
            v2WifiBean.setWifiName(localWifiName);
            v2WifiBean.setWifiPassword(localWifiPwd);
            v2WifiBean.setBind(true);
            wifiListInfo.add(v2WifiBean);
        }
        // The merged list is written back as JSON under the same key it was read from.
        SPStaticUtils.put("local_wifi_info", JSON.toJSONString(wifiListInfo));
    }

    private void setEventMessage() {
        BindSuccessBean bindSuccessBean = new BindSuccessBean();
        bindSuccessBean.setmBean(deviceBean);
        bindSuccessBean.setProductId(activity.model.getProduct());
        BaseEvent<BindSuccessBean> event = new BaseEvent<>(1003, bindSuccessBean);
        EventBus.getDefault().post(event);
        // Needs deviceBean to be non-null, which holds because it is only called after
        // onBindSuccess stores the device.
        BindErrorUtils.sendErrorLog(activity.tokenBean.getWifiName(), "", activity.tokenBean.getgHz(), deviceBean.getDevId(), "", 1, activity.model.getDeviceName());
    }

    public void setCallback(V3StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> event) {
        int code = event.getCode();
        // Only code 5000 is handled. AP binding jumps back to the first pager page without
        // animation, and other modes close the activity.
        if (code == 5000) {
            if (activity.model.getBindConfig() == V2BindConfig.BIND_AP){
                activity.viewPager.setCurrentItem(0, false);
            }else {
                activity.finish();
            }
        }
    }

    @Override
    public void getQrCode(String qrcodeUrl) {
        if (callback != null) {
            callback.qrUrlCallBack(qrcodeUrl);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the running bind before the fragment goes away.
        mPresenter.stopQrCodeBind();
        super.onDestroy();
    }

    @Override
    public void onBindFailure(String code, String msg) {
        // Every stage icon is reset to idle and its animation cleared before the failure screen
        // opens with the activity's error data.
        image1.setImageLevel(0);
        image2.setImageLevel(0);
        image3.setImageLevel(0);
        image1.clearAnimation();
        image2.clearAnimation();
        image3.clearAnimation();

        if (callback != null) {
            callback.bindStatus("bindfail");
        }

        V3BindFailActivity.skip(activity, activity.bindUiData.getError());
    }

    @Override
    public void onBindProgress(int value) {

        // The raw value gets a percent sign, for example 45 becomes "45%".
        String valueStr = value + "%";
        progressText.setText(valueStr);
    }

    @Override
    public void onDeviceFind() {
        // Stage one is finished and stage two becomes active.
        image1.clearAnimation();
        image1.setImageLevel(2);
        image2.setImageLevel(1);
        image2.startAnimation(activity.circleAnim);
    }

    @Override
    public void onDeviceToCloud() {
        // Stage two is finished and stage three becomes active.
        image2.clearAnimation();
        image2.setImageLevel(2);
        image3.setImageLevel(1);
        image3.startAnimation(activity.circleAnim);
    }

    @Override
    public void onBindSuccess(DeviceBean deviceBean) {
        // Stored before anything else, because the next button's click and setEventMessage both
        // read this field.
        this.deviceBean = deviceBean;

        if (callback != null) {
            callback.bindStatus("bindsuccess");
        }

        image3.clearAnimation();
        image3.setImageLevel(2);
        next.setVisibility(View.VISIBLE);

        // The credentials are saved before event 1003 is posted.
        bindDataSave();
        setEventMessage();
    }

    public static V3BindStep4Fragment newInstance(SmartConfigBean.FlowsBean bean) {
        Bundle bundle = new Bundle();
        V3BindStep4Fragment fragment = FragmentReplaceManager.get(V3BindStep4Fragment.class);
        // The key must match the one initData reads back.
        bundle.putSerializable("bindStepBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
