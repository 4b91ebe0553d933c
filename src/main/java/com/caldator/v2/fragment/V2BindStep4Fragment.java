/*
 * Runs the device bind and shows its progress as three staged indicators plus a percentage.
 * Whenever the page becomes visible, startBind picks Bluetooth, single-Bluetooth or AP pairing
 * based on the hosting V2BaseBindActivity's model, and hands the pairing to the presenter.
 * Progress comes back through the V2BindStep4View methods: onBindProgress, onDeviceFind,
 * onDeviceToCloud, and finally onBindSuccess or onBindFailure. Image levels and the activity's
 * shared circleAnim move the spinner from stage one to stage three. On success the Wi-Fi
 * credentials are saved to shared preferences, an end event and a log are sent, and the next
 * button appears so the device can be posted on. On failure the fail screen opens.
 */
package com.caldator.v2.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.fragment.StatusCallback;
import com.caldator.v2.activity.V2BaseBindActivity;
import com.caldator.v2.activity.V2BindFailActivity;
import com.caldator.v2.bean.V2WifiBean;
import com.caldator.v2.model.V2BindStep4Model;
import com.caldator.v2.presenter.V2BindStep4Presenter;
import com.caldator.v2.ui.BindTTSView;
import com.caldator.v2.utils.BindErrorUtils;
import com.caldator.v2.utils.V2Utils;
import com.caldator.v2.view.V2BindStep4View;
import com.ps.app.main.lib.base.BaseMvpFragment;
import com.ps.app.main.lib.bind.BindSuccessBean;
import com.ps.app.main.lib.bind.BlueConfigModel;
import com.ps.app.main.lib.bind.V2BindConfig;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.FragmentReplaceManager;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class V2BindStep4Fragment extends BaseMvpFragment<V2BindStep4Model, V2BindStep4View, V2BindStep4Presenter>
        implements V2BindStep4View {

    private ImageView topImage;
    private TextView progressText;
    private TextView subTitle;
    private ImageView image1, image2, image3;
    private TextView text1, text2, text3;
    private TextView next;
    private SmartConfigBean.FlowsBean bindStepBean;
    private DeviceBean deviceBean; //绑定成功后的设备信息
    private StatusCallback callback;
    /**
     * Set in initView by casting the host, so the host must be a V2BaseBindActivity. It supplies
     * model, tokenBean, circleAnim, viewPager and bindUiData to the rest of the class.
     */
    private V2BaseBindActivity activity;
    private BindTTSView mTts_view;


    @Override
    public int onBindLayout() {
        return R.layout.fragment_v2_step4;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public V2BindStep4Presenter initPresenter() {
        return new V2BindStep4Presenter(requireContext());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(View contentView) {
        topImage = contentView.findViewById(R.id.step4_top_image);
        progressText = contentView.findViewById(R.id.step4_progress_text);
        subTitle = contentView.findViewById(R.id.step4_sub_title);
        View progress_bar = contentView.findViewById(R.id.progress_bar);
        View step_progress = contentView.findViewById(R.id.step_progress);
        image1 = contentView.findViewById(R.id.step4_waiting_image1);
        image2 = contentView.findViewById(R.id.step4_waiting_image2);
        image3 = contentView.findViewById(R.id.step4_waiting_image3);
        text1 = contentView.findViewById(R.id.step4_waiting_text1);
        text2 = contentView.findViewById(R.id.step4_waiting_text2);
        text3 = contentView.findViewById(R.id.step4_waiting_text3);

        next = contentView.findViewById(R.id.step4_next);
        mTts_view = contentView.findViewById(R.id.tts_view);
        activity = (V2BaseBindActivity) requireActivity();

        // Level 1 marks the running stage, 2 a finished stage and 0 one not yet reached; the stage
        // callbacks below move these along. Before binding starts, only the first stage is
        // running.
        image1.setImageLevel(1);
        image2.setImageLevel(0);
        image3.setImageLevel(0);
        progressText.setText("0%");

        // Plain Bluetooth binding hides the step indicators. Single-Bluetooth binding hides the
        // progress bar instead.
        if (activity.model.getBindConfig() == V2BindConfig.BIND_BLUETOOTH) {
            step_progress.setVisibility(View.GONE);
        }
        if (activity.model.getBindConfig() == V2BindConfig.BIND_SINGLE_BLUETOOTH) {
            progress_bar.setVisibility(View.GONE);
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
            // All three labels are set only when there are at least three steps. Otherwise the
            // layout's own texts stay.
            if (connectSteps != null && connectSteps.size() > 2) {
                text1.setText(connectSteps.get(0));
                text2.setText(connectSteps.get(1));
                text3.setText(connectSteps.get(2));
            }
        }
        // The click does nothing until onBindSuccess has stored deviceBean. After that it posts
        // event 1002 with the device and product id, then hands over to the callback.
        next.setOnClickListener(view -> {
            if (deviceBean != null) {
                //绑定成功后，把设备信息传出去
                BindSuccessBean successBean = new BindSuccessBean();
                successBean.setmBean(deviceBean);
                successBean.setProductId(activity.model.getProduct());
                BaseEvent<BindSuccessBean> baseEvent =
                        new BaseEvent<>(1002, successBean);
                EventBus.getDefault().post(baseEvent);
                if (callback != null) {
                    callback.next();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mTts_view != null) {
            mTts_view.autoPlay();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time this page becomes visible, a new bind starts.
        if (isVisibleToUser) {
            startBind();
        }
    }

    public void startBind() {
        // The visibility hint can arrive before initView has run, when views are still null.
        // Returning early here avoids using them.
        if (next == null) return;  //防止崩溃
        // The button stays hidden while binding runs and is shown again only in onBindSuccess.
        next.setVisibility(View.INVISIBLE);
        image1.startAnimation(activity.circleAnim); //开始绑定就开始动画
        mPresenter.startTimer();
        if (callback != null) {
            callback.bindStatus("binding");
        }

        // Bluetooth and dual-Bluetooth pairing use the model together with the token bean. The two
        // single-Bluetooth variants use only the model. Every other config falls through to AP
        // binding with the saved Wi-Fi name, password and token. The casts assume the model is a
        // BlueConfigModel for the Bluetooth configs.
        if (activity.model.getBindConfig() == V2BindConfig.BIND_BLUETOOTH || activity.model.getBindConfig() == V2BindConfig.BIND_DUAL_BLUETOOTH) {
            mPresenter.startBleConfig((BlueConfigModel) activity.model, activity.tokenBean);
        } else if (activity.model.getBindConfig() == V2BindConfig.BIND_SINGLE_BLUETOOTH || activity.model.getBindConfig() == V2BindConfig.BIND_SINGLE_BLUETOOTH_STEP) {
            mPresenter.startBleSinger((BlueConfigModel) activity.model);
        } else {
            mPresenter.startApBind(activity.tokenBean.getWifiName(),
                    activity.tokenBean.getWifiPassword(),
                    activity.tokenBean.getToken());
        }
    }

    /**
     * 保存成功绑定的wifi信息
     */
    private void bindDataSave() {
        // Single-Bluetooth binding has no Wi-Fi credentials to keep.
        if (activity.model.getBindConfig() == V2BindConfig.BIND_SINGLE_BLUETOOTH) {
            return;
        }
        String wifiName = activity.tokenBean.getWifiName();
        String wifiPassword = activity.tokenBean.getWifiPassword();
        // The last used credentials are stored under their own keys, separate from the saved list
        // below.
        SPStaticUtils.put("last_wifi_name", wifiName);
        SPStaticUtils.put("lastWifiPwd", wifiPassword);
        String localWifiInfo = SPStaticUtils.getString("local_wifi_info");
        // The saved list is a JSON array of V2WifiBean. A null or empty result falls through to
        // the branch that starts a new list.
        List<V2WifiBean> wifiInfos = JSONObject.parseArray(localWifiInfo, V2WifiBean.class);
        if (wifiInfos != null && wifiInfos.size() > 0) {
            boolean isModify = false;
            // The loop does not stop at the first hit, so every entry with this name is updated.
            // For example, binding to B with a stored list [A, B] updates B in place, while
            // binding to C gives [C, A, B], because new entries go to the front.
            for (int i = 0; i < wifiInfos.size(); i++) {
                if (TextUtils.equals(wifiInfos.get(i).getWifiName(), wifiName)) {
                    V2WifiBean alreadyInfo = wifiInfos.get(i);
                    alreadyInfo.setWifiName(wifiName);
                    alreadyInfo.setWifiPassword(wifiPassword);
                    alreadyInfo.setBind(true);
                    isModify = true;
                }
            }
            if (!isModify) {
                V2WifiBean info = new V2WifiBean();
                info.setWifiName(wifiName);
                info.setWifiPassword(wifiPassword);
                info.setBind(true);
                wifiInfos.add(0, info);
            }
        } else {
            wifiInfos = new ArrayList<>();
            V2WifiBean info = new V2WifiBean();
            info.setWifiName(wifiName);
            info.setWifiPassword(wifiPassword);
            info.setBind(true);
            wifiInfos.add(info);
        }
        // The whole list is written back each time.
        SPStaticUtils.put("local_wifi_info", JSON.toJSONString(wifiInfos));
    }

    /**
     * 发送绑定成功或失败事件，并且发送埋点数据
     */
    private void setEventMessage(int bindStatus) {
        // On the failure path deviceBean is null, so the end event carries only the product id and
        // the log gets an empty devId.
        BindSuccessBean successBean = new BindSuccessBean();
        successBean.setmBean(deviceBean);
        successBean.setProductId(activity.model.getProduct());
        //发送绑定结束事件
        BaseEvent<BindSuccessBean> baseEvent = new BaseEvent<>(1003, successBean);
        EventBus.getDefault().post(baseEvent);

        String wifiName = activity.tokenBean.getWifiName();
        String wifiPassword = activity.tokenBean.getWifiPassword();
        int gHz = activity.tokenBean.getgHz();
        String devId = deviceBean != null ? deviceBean.getDevId() : "";
        // bindStatus is 1 from onBindSuccess and 0 from onBindFailure.
        BindErrorUtils.sendErrorLog(wifiName, "", gHz, devId, "",
                bindStatus, activity.model.getDeviceName()
        );
    }

    public void setCallback(StatusCallback callback) {
        this.callback = callback;
    }


    public static V2BindStep4Fragment newInstance(SmartConfigBean.FlowsBean flowsBean) {
        Bundle args = new Bundle();
        V2BindStep4Fragment fragment = (V2BindStep4Fragment) FragmentReplaceManager.get(V2BindStep4Fragment.class);
        args.putSerializable("bindStepBean", flowsBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        // Event 5000 sends AP binding back to the first pager page without animation. Every other
        // config closes the activity.
        if (event.getCode() == 5000) {
            if (activity.model.getBindConfig() == V2BindConfig.BIND_AP) {
                activity.viewPager.setCurrentItem(0, false);
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public void onBindFailure(String errorCode, String errorStr) {
        // All three stages go back to level 0 and their animations stop before the failure is
        // reported.
        image1.setImageLevel(0);
        image2.setImageLevel(0);
        image3.setImageLevel(0);
        image1.clearAnimation();
        image2.clearAnimation();
        image3.clearAnimation();
        setEventMessage(0);
        if (callback != null) {
            callback.bindStatus("bindfail");
        }
        //跳转到绑定失败页面
        V2Utils.d("bindUiData = ", JSON.toJSONString(activity.bindUiData.getError()));
        // The failure screen is opened with the error data held by the activity's bindUiData.
        V2BindFailActivity.skip(activity, activity.bindUiData.getError());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindProgress(int progress) {
        // For example, progress 45 shows "45%".
        progressText.setText(progress + "%");
    }

    @Override
    public void onDeviceFind() {
        image1.clearAnimation();
        image1.setImageLevel(2);
        image2.setImageLevel(1);
        image2.startAnimation(activity.circleAnim); //开始下一步的动画
    }

    @Override
    public void onDeviceToCloud() {
        image2.clearAnimation();
        image2.setImageLevel(2);
        image3.setImageLevel(1);
        image3.startAnimation(activity.circleAnim); //开始下一步的动画
    }

    @Override
    public void onBindSuccess(DeviceBean deviceBean) {
        // Stored first so that the next button's click, the saved data and the log's devId can all
        // use it.
        this.deviceBean = deviceBean;
        if (callback != null) {
            callback.bindStatus("bindsuccess");
        }
        image3.clearAnimation();
        image3.setImageLevel(2);
        next.setVisibility(View.VISIBLE);
        //这里要存储成功绑定的wifi信息
        bindDataSave();
        setEventMessage(1);
    }
}
