/*
 * Drives the final pairing screen for the BLE paths. Unlike the AP screen, binding starts
 * explicitly: setBindParam stores the Wi-Fi, home and uuid values and calls the presenter's
 * startBleConfig, while startBindSingerBle calls startBleSinger with only a BlueConfigModel.
 * Presenter callbacks through BindStep5View then move three step rows (find, register, initialise)
 * and a circular progress value forward in that order. Success stores the Wi-Fi name and password,
 * posts an EventBus event and reveals a next button that hands the device on and closes the
 * activity. Failure shows a toast and opens BindFailActivity. Both outcomes go to the
 * StatusCallback and sendErrorLog.
 */
package com.caldator.bind.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.bind.R;
import com.caldator.bind.activity.BindFailActivity;
import com.caldator.bind.bean.BindRetryBean;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.model.BindStep5Model;
import com.caldator.bind.presenter.BindStep5Presenter;
import com.caldator.bind.utils.ViewUtils;
import com.caldator.bind.view.BindStep5View;
import com.caldator.bind.view.circleprogress.CircleProgressView;
import com.ps.app.main.lib.base.BaseMvpFragment;
import com.ps.app.main.lib.bind.BindSuccessBean;
import com.ps.app.main.lib.bind.BlueConfigModel;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.FragmentReplaceManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindStep5BluFragment extends BaseMvpFragment<BindStep5Model, BindStep5View, BindStep5Presenter> implements BindStep5View {


    /**
     * 流程名称,绑定状态
     */
    private TextView distribution1View;

    /**
     * 进度
     */
    protected CircleProgressView circleView;

    /**
     * 发现设备
     */
    private TextView findDevView;

    /**
     * 注册到云端
     */
    private TextView bindDevView;

    /**
     * 设备初始化
     */
    private TextView initDevView;

    /**
     * 发现设备状态图标
     */
    private ImageView findIv;
    /**
     * 注册到云端状态图标
     */
    private ImageView bindIv;
    /**
     * 设备初始化状态图标
     */
    private ImageView initIv;

    /**
     * 绑定成功--下一步
     */
    private TextView next;

    /**
     * 动画
     */
    private Animation circleAnim;


    /**
     * 新的绑定页面,绑定表现形式
     */
    private SmartConfigBean.FlowsBean bindStepBean;
    /**
     * 绑定失败
     */
    private SmartConfigBean.ErrorBean bindErrorBean;

    /**
     * 绑定成功的设备
     */
    private DeviceBean deviceBean;

    /**
     * 绑定状态回调
     */
    private StatusCallback callback;

    /**
     * Filled only by setBindParam; after startBindSingerBle alone they stay empty, and
     * sendErrorLog reports those empty values.
     */
    private String ssid = "";
    private String pwd = "";
    private String token = "";

    private String uuid = "";

    /**
     * -1 unless setBindParam supplies a Wi-Fi band value, and sendErrorLog forwards it unchanged.
     */
    private int wifihz = -1;

    /**
     * Kept from setBindParam and passed straight to startBleConfig; nothing else in this class
     * reads it afterwards.
     */
    private long homeId;
    private String product = "";

    private String deviceName = "";

    private String deviceId = "";

    protected String errorTip;
    protected String errorImageUrl;
    /**
     * Must be set before either start method or any presenter callback, since they call it without
     * a null check; only onEvent tolerates null.
     */
    public void setCallback(StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public BindStep5Presenter initPresenter() {
        return new BindStep5Presenter(getActivity());
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_step5;
    }

    @Override
    public void initView(View contentView) {
        distribution1View = contentView.findViewById(R.id.tv_distribution1);
        circleView = contentView.findViewById(R.id.circleView);

        findDevView = contentView.findViewById(R.id.tv_dev_find);
        bindDevView = contentView.findViewById(R.id.tv_bind_success);
        initDevView = contentView.findViewById(R.id.tv_device_init);

        findIv = contentView.findViewById(R.id.iv_dev_find);
        bindIv = contentView.findViewById(R.id.iv_bind_success);
        initIv = contentView.findViewById(R.id.iv_device_init);

        // One Animation instance is shared by the three status icons. Each step clears it from the
        // finished icon before starting it on the next.
        circleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lib_main_loading_circle);
        LinearInterpolator lin = new LinearInterpolator();
        circleAnim.setInterpolator(lin);

        next = contentView.findViewById(R.id.btn_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only becomes visible in onBindSucced, but this guard also keeps an
                // early tap from posting an event with no device.
                if (deviceBean == null) {
                    return;
                }
                BindSuccessBean bindSuccessBean = new BindSuccessBean();
                bindSuccessBean.setmBean(deviceBean);
                bindSuccessBean.setProductId(product);
                // Event code 1002 carries the bound device and product id to subscribers, and the
                // host activity is then closed.
                BaseEvent<BindSuccessBean> bindSuccessBeanBaseEvent = new BaseEvent<>(1002, bindSuccessBean);
                EventBus.getDefault().post(bindSuccessBeanBaseEvent);
                mActivity.finish();
            }
        });
    }

    /**
     * Expects the arguments bundle from newInstance. Without a flow bean, string resources label
     * the subtitle, the three steps and the button.
     */
    @Override
    public void initData() {
        //绑定流程表现形式
        bindStepBean = (SmartConfigBean.FlowsBean) getArguments().getSerializable("bindStepBean");
        //绑定失败表现形式
        bindErrorBean = (SmartConfigBean.ErrorBean) getArguments().getSerializable("bindErrorBean");
        if (bindStepBean != null) {
            distribution1View.setText(bindStepBean.getSubtitle());
            List<String> connectSteps = bindStepBean.getConnectSteps();
            // Labels are replaced only when there are at least three entries. With fewer, the rows
            // keep their layout text, but the subtitle and button still come from the bean.
            if (connectSteps != null && connectSteps.size() >= 3) {
                findDevView.setText(connectSteps.get(0));
                bindDevView.setText(connectSteps.get(1));
                initDevView.setText(connectSteps.get(2));
                LogUtils.d("connectSteps = " + JSON.toJSON(connectSteps));
            }
            next.setText(bindStepBean.getButton());
        } else {
            next.setText(R.string.lib_bind_finish);
            distribution1View.setText(R.string.lib_bind_step5_sbutitle);
            findDevView.setText(R.string.lib_bind_found_device);
            bindDevView.setText(R.string.lib_bind_register_to_cloud);
            initDevView.setText(R.string.lib_bind_device_initialization);
        }
    }

    /**
     * Second step: the register icon passes, and the spinner moves on to the initialise icon.
     */
    @Override
    public void bindingResultSucced(boolean success) {
        bindIv.setImageResource(R.drawable.lib_bind_step_state_pass);
        bindIv.clearAnimation();
        initIv.setImageResource(R.drawable.lib_bind_step_state_loading);
        initIv.startAnimation(circleAnim);
        ViewUtils.setTextViewStrColor(getContext(), bindDevView, R.color.lib_bind_blue);
    }

    /**
     * Last step. deviceId is assigned only here, so earlier failure logs report an empty device
     * id.
     */
    @Override
    public void onBindSucced(DeviceBean bindDev) {
        this.deviceBean = bindDev;
        this.deviceId = bindDev.getDevId();
        circleView.setValueAnimated(100, 1000);
        initIv.setImageResource(R.drawable.lib_bind_step_state_pass);
        initIv.clearAnimation();
        ViewUtils.setTextViewStrColor(getContext(), initDevView, R.color.lib_bind_blue);
        next.setVisibility(View.VISIBLE);
        // These shared-preference keys receive ssid and pwd, which stay empty when only
        // startBindSingerBle was used.
        SPStaticUtils.put("last_wifi_name", ssid);
        SPStaticUtils.put("lastWifiPwd", pwd);
        // Event code 1003 is posted without a payload as a success signal, separate from the 1002
        // event sent by the button.
        BaseEvent<String> bindSuccessBeanBaseEvent = new BaseEvent<>(1003);
        EventBus.getDefault().post(bindSuccessBeanBaseEvent);
        callback.bindStatus("bindsuccess");
        // Status 1 with an empty message marks success; the failure path sends 0 with the error
        // text.
        sendErrorLog("", 1);

    }

    /**
     * Returns null until onBindSucced has run.
     */
    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    @Override
    public void onBindFailure(int code,String error) {
        // Progress reaches 100 on failure as well; the code argument is ignored and only the text
        // is shown and logged.
        circleView.setValueAnimated(100, 1000);
        next.setVisibility(View.INVISIBLE);
        callback.bindStatus("bindfail");
        // The raw error text is toasted before the failure screen opens.
        ToastUtils.showShort(error);
        //添加失败弹框
        if (bindErrorBean != null) {
            errorTip = bindErrorBean.getDescription();
            // The image URL is assigned only from the error bean, so without one it keeps its
            // previous value, null the first time.
            errorImageUrl = bindErrorBean.getImage();
        } else {
            errorTip = getString(R.string.lib_bind_fail_msg);
        }
        // Overridable, so subclasses can present the failure their own way.
        skipCustom();

        sendErrorLog(error, 0);
    }
    /**
     * 扩展展示的信息
     */
    protected void skipCustom() {
        BindFailActivity.skip(getContext(),errorTip,errorImageUrl);
    }
    /***
     * 重试事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BindRetryBean event) {
        // Retry events, delivered on the main thread, are passed to the host through
        // callback.next.
        if (callback != null) {
            callback.next();
        }
    }

    public void sendErrorLog(String message, int status) {
        // The second argument is always empty. ssid, wifihz and deviceName reflect whatever
        // setBindParam stored, or their defaults.
        mPresenter.sendErrorLog(ssid, "", wifihz, deviceId, message, status, deviceName);
    }

    @Override
    public void onBindProgress(int progress) {
        circleView.setValueAnimated(progress, 1000);
    }

    /**
     * First step: the find icon passes and turns blue, and the spinner moves on to the register
     * icon.
     */
    @Override
    public void onDeviceFind() {
        findIv.setImageResource(R.drawable.lib_bind_step_state_pass);
        findIv.clearAnimation();
        bindIv.setImageResource(R.drawable.lib_bind_step_state_loading);
        bindIv.startAnimation(circleAnim);
        ViewUtils.setTextViewStrColor(getContext(), findDevView, R.color.lib_bind_blue);
    }

    /**
     * Starts the startBleSinger path without touching the stored Wi-Fi or home fields, then resets
     * progress and spins the find icon. circleView and next must already exist.
     */
    public void startBindSingerBle(BlueConfigModel blue) {
        circleView.setValue(0);
        mPresenter.startBleSinger(blue);
        next.setVisibility(View.INVISIBLE);
        callback.bindStatus("binding");

        findIv.setImageResource(R.drawable.lib_bind_step_state_loading);
        findIv.startAnimation(circleAnim);
    }

    /**
     * Stores every value and immediately starts startBleConfig, so it must follow initView and
     * setCallback. Calling it again restarts progress from 0.
     */
    public void setBindParam(BlueConfigModel blue, long homeId, String uuid, String ssid, String pwd, String token, int wifihz, String product, String deviceName) {
        this.homeId = homeId;
        this.uuid = uuid;
        this.ssid = ssid;
        this.pwd = pwd;
        this.token = token;
        this.wifihz = wifihz;
        this.product = product;
        this.deviceName = deviceName;
        circleView.setValue(0);
        mPresenter.startBleConfig(blue, homeId, uuid, ssid, pwd, token);
        next.setVisibility(View.INVISIBLE);
        callback.bindStatus("binding");

        findIv.setImageResource(R.drawable.lib_bind_step_state_loading);
        findIv.startAnimation(circleAnim);
    }

    public static BindStep5BluFragment newInstance(SmartConfigBean.FlowsBean flowsBean, SmartConfigBean.ErrorBean errorBean) {
        Bundle args = new Bundle();
        // The fragment instance comes from FragmentReplaceManager, and new arguments replace any
        // earlier ones on each call.
        BindStep5BluFragment fragment = FragmentReplaceManager.get(BindStep5BluFragment.class);
        args.putSerializable("bindStepBean", flowsBean);
        args.putSerializable("bindErrorBean", errorBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Calls stopApActivator even on this BLE screen, before base teardown. The null check
        // covers a presenter that was never created.
        if (mPresenter != null) {
            mPresenter.stopApActivator();
        }

        super.onDestroy();
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
