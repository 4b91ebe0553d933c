/*
 * Runs the Wi‑Fi credentials step of a device binding flow: it collects an SSID and password,
 * prefills them from the phone's current network and a saved network list, and enables the next
 * button only when the input is valid. On start and whenever it becomes visible, it checks Wi‑Fi
 * and GPS state and shows prompts for whichever is off; bus events update those flags later.
 * Pressing next rejects device hotspot names, otherwise asks the presenter for a token, and a
 * successful token is wrapped with the credentials and handed to the callback. The text watchers
 * keep wifiName and wifiPassword in sync with the fields, and checkNextCanClick reads them.
 */
package com.caldator.v2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.utils.WifiUtils;
import com.caldator.v2.activity.V2BaseBindActivity;
import com.caldator.v2.bean.V2TokenBean;
import com.caldator.v2.bean.V2WifiBean;
import com.caldator.v2.model.V2BindStep2Model;
import com.caldator.v2.popup.TipsTitlePopWindow;
import com.caldator.v2.presenter.V2BindStep2Presenter;
import com.caldator.v2.ui.BindTTSView;
import com.caldator.v2.utils.BindErrorUtils;
import com.caldator.v2.view.TokenCallback;
import com.caldator.v2.view.V2BindStep2View;
import com.ps.app.main.lib.base.BaseMvpFragment;
import com.ps.app.main.lib.bind.V2BindConfig;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.FragmentReplaceManager;
import com.ps.app.main.lib.utils.GPSUtil;
import com.ps.app.main.lib.utils.WifiPopWindowUtils;
import com.calverex.smart.android.device.utils.WiFiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Token requests go through the presenter built in initPresenter, and their results come back
 * through the V2BindStep2View methods onTokenSuccess and onTokenFailure.
 */
public class V2BindStep2WifiFragment extends BaseMvpFragment<V2BindStep2Model, V2BindStep2View, V2BindStep2Presenter> implements V2BindStep2View {

    private TextView next, set_warn_text, goneText;
    private EditText passwordEditText, ssidEditText;
    private ImageView goneImage, passwordDeleteImage, topImage, ssid_go_wifi;

    private BindTTSView mTts_view;

    /**
     * filterWifiName comes from bindStepBean and becomes an extra hotspot prefix in isDeviceWifi;
     * wifiName and wifiPassword stay null until their field's text first changes.
     */
    private String filterWifiName, wifiName, wifiPassword;
    /**
     * isNonePassword mirrors the goneImage toggle; isVisible holds the last value passed to
     * setUserVisibleHint.
     */
    private boolean isGpsOpen, isNonePassword, isWifiOpen, isVisible;
    /**
     * bindStepBean supplies button, description and error prompt texts; bindStepBean3 supplies the
     * top image, hints and the no‑password label.
     */
    private SmartConfigBean.FlowsBean bindStepBean, bindStepBean3;
    /**
     * Built once in initData; setWifiInfo reads it to fill in a saved password.
     */
    private List<V2WifiBean> spWifiList;
    /**
     * If no callback has been set, a successful token is silently dropped.
     */
    private TokenCallback callback;

    private V2BaseBindActivity activity;

    @Override
    public V2BindStep2Presenter initPresenter() {
        return new V2BindStep2Presenter(requireContext());
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_v2_wifi_step2;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView(View parentView) {
        // The host must be a V2BaseBindActivity, whose model and viewPager are used by later
        // methods.
        activity = (V2BaseBindActivity) requireActivity();
        mTts_view = parentView.findViewById(R.id.tts_view);
        mTts_view.autoPlay();

        topImage = parentView.findViewById(R.id.set_top_image);
        set_warn_text = parentView.findViewById(R.id.set_warn_text);
        ssidEditText = parentView.findViewById(R.id.set_ssid_et);
        passwordEditText = parentView.findViewById(R.id.set_password_et);
        // Attached before any programmatic setText, so prefilling the fields also updates
        // wifiName, wifiPassword and the next button.
        addEditTextListener();

        goneImage = parentView.findViewById(R.id.set_gone_image);
        goneText = parentView.findViewById(R.id.set_gone_text);

        ssid_go_wifi = parentView.findViewById(R.id.ssid_go_wifi);
        ssid_go_wifi.setOnClickListener(v -> openWifiSetting());

        next = parentView.findViewById(R.id.set_next);
        next.setOnClickListener(v -> clickNext());

        passwordDeleteImage = parentView.findViewById(R.id.password_delete_image);
        // The tag holds the toggle state as a Boolean; it must be set before the click handler
        // casts and unboxes it.
        passwordDeleteImage.setTag(false);
        passwordDeleteImage.setSelected(false);
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordDeleteImage.setOnClickListener(view -> {
            // Each click flips the state; true shows the password as plain text.
            boolean isDelete = !(boolean) passwordDeleteImage.getTag();
            passwordDeleteImage.setTag(isDelete);
            passwordDeleteImage.setSelected(isDelete);
            //切换密码显示/隐藏
            passwordEditText.setTransformationMethod(isDelete ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            passwordDeleteImage.setImageResource(isDelete ? R.drawable.lib_bind_00013 : R.drawable.lib_bind_00012);
            if (isDelete) {
                int length = passwordEditText.getText().length();
                // Changing the transformation method moves the cursor, so it is put back at the
                // end.
                passwordEditText.setSelection(length);//将光标移至文字末尾
            }

            checkNextCanClick();
        });

        goneImage.setTag(false);
        goneImage.setSelected(false);
        goneImage.setOnClickListener(view -> {
            boolean isSelect = !(boolean) goneImage.getTag();
            goneImage.setTag(isSelect);
            goneImage.setSelected(isSelect);
            // While selected, the password is hidden and not required, and onTokenSuccess sends a
            // null password; INVISIBLE keeps the layout space.
            isNonePassword = isSelect;
            passwordEditText.setVisibility(isNonePassword ? View.INVISIBLE : View.VISIBLE);
            passwordDeleteImage.setVisibility(isNonePassword ? View.INVISIBLE : View.VISIBLE);
            checkNextCanClick();
        });

        View stepView = parentView.findViewById(R.id.step_progress);
        // The step progress bar is hidden only in the Bluetooth bind configuration.
        if (activity.model.getBindConfig() == V2BindConfig.BIND_BLUETOOTH && stepView != null) {
            stepView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Expects the arguments that newInstance stores under these two keys.
        bindStepBean = (SmartConfigBean.FlowsBean) bundle.getSerializable("bindStepBean");
        bindStepBean3 = (SmartConfigBean.FlowsBean) bundle.getSerializable("stepBean3");
        // Both beans are needed; if either is missing, the views keep their layout defaults, but
        // the saved list is still built.
        if (bindStepBean != null && bindStepBean3 != null) {
            filterWifiName = bindStepBean.getWifi();

            Glide.with(this).load(bindStepBean3.getImage()).into(topImage);
            ssidEditText.setHint(bindStepBean3.getWifiNamePlaceHolder());
            passwordEditText.setHint(bindStepBean3.getWifiPwdPlaceHolder());
            goneText.setText(bindStepBean3.getRadio2());
            next.setText(bindStepBean.getButton());
            set_warn_text.setText(bindStepBean.getDescription());
        }

        spWifiList = initSpWifiList();
    }

    private void addEditTextListener() {
        ssidEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                wifiName = s.toString();
                checkNextCanClick();
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                wifiPassword = s.toString();
                checkNextCanClick();
            }
        });
    }

    /**
     * Merges the saved JSON list with the last used network. Example: the saved list holds A and
     * B, and the last network C has a stored password, so the result is A, B, C; if the last name
     * is A, the result is just A, B.
     */
    private List<V2WifiBean> initSpWifiList() {
        List<V2WifiBean> wifiList = new ArrayList<>();

        String lastWifiName = SPStaticUtils.getString("last_wifi_name");
        String lastWifiPwd = SPStaticUtils.getString("lastWifiPwd");
        String spLocalWifiInfo = SPStaticUtils.getString("local_wifi_info");
        boolean isExistLocal = false;

        List<V2WifiBean> spOldList = JSONObject.parseArray(spLocalWifiInfo, V2WifiBean.class);
        if (spOldList != null && spOldList.size() > 0) {
            for (int i = 0; i < spOldList.size(); i++) {
                if (TextUtils.equals(lastWifiName, spOldList.get(i).getWifiName())) {
                    isExistLocal = true;
                }
            }
            wifiList.addAll(spOldList);
        }

        // The last network is added only when it is absent from the saved list and both its name
        // and password are non‑empty.
        if (!isExistLocal && !TextUtils.isEmpty(lastWifiName) && !TextUtils.isEmpty(lastWifiPwd)) {
            V2WifiBean errorBean = new V2WifiBean();
            errorBean.setWifiName(lastWifiName);
            errorBean.setWifiPassword(lastWifiPwd);
            errorBean.setBind(true);
            wifiList.add(errorBean);
        }
        return wifiList;
    }

    private void checkNextCanClick() {
        // The password needs at least 8 characters unless the no‑password toggle is on: "1234567"
        // keeps next disabled, "12345678" enables it.
        boolean isPassword = isNonePassword || ((!TextUtils.isEmpty(wifiPassword) && wifiPassword.length() > 7));
        if (TextUtils.isEmpty(wifiName) || !isPassword) {
            next.setAlpha(0.3f);
            next.setEnabled(false);
        } else {
            next.setAlpha(1.0f);
            next.setEnabled(true);
        }
    }

    private void clickNext() {
        // Hotspot names get error tip type 1; otherwise the token result arrives later in
        // onTokenSuccess or onTokenFailure.
        if (isDeviceWifi(wifiName)) {
            showErrorTips(1);
        } else {
            mPresenter.getToken(activity.model.getHomeId());
        }
    }

    public V2TokenBean getTokenBean(String wifiName, String wifiPassword, String token) {
        // The int from WifiUtils.is5GHz is stored unchanged as the bean's gHz value.
        int gHz = WifiUtils.is5GHz(wifiName, requireContext());
        V2TokenBean tokenBean = new V2TokenBean();
        tokenBean.setToken(token);
        tokenBean.setgHz(gHz);
        tokenBean.setWifiName(wifiName);
        tokenBean.setWifiPassword(wifiPassword);
        return tokenBean;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check covers calls that arrive before initView has bound the view.
        if (!hidden && mTts_view != null) {
            mTts_view.autoPlay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d("setUserVisibleHint = onStart");

        // If the permission popup reports a pause, the GPS error is recorded with the current page
        // index plus one and the activity finishes.
        WifiPopWindowUtils.permissionQuest(requireActivity(), next, isPause -> {
            if (isPause) {
                BindErrorUtils.addErrorToList("12002", "GPS位置信息未打开", "", (activity.viewPager.getCurrentItem() + 1));
                requireActivity().finish();
            }
        });

        // The Wi‑Fi and GPS check runs here only if the fragment was last reported visible; the
        // right toolbar icon is enabled at the same time.
        if (isVisible) {
            checkWifiAndGps();
            activity.setRightIconClick(true);
            LogUtils.d("setUserVisibleHint = isVisible");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // A height above zero means the layout has been measured; before that, the check waits for
        // onStart.
        if (isVisibleToUser && set_warn_text != null && set_warn_text.getHeight() > 0) {
            checkWifiAndGps();
        }
    }

    private void setWifiInfo() {
        // Setting the text fires the SSID watcher, which updates wifiName.
        String currentSSID = WiFiUtil.getCurrentSSID(requireContext());
        ssidEditText.setText(currentSSID);

        // The loop does not break, so if several saved entries share the SSID, the last one's
        // password is used.
        if (spWifiList.size() > 0) {
            for (V2WifiBean bean : spWifiList) {
                if (TextUtils.equals(currentSSID, bean.getWifiName())) {
                    passwordEditText.setText(bean.getWifiPassword());
                }
            }
        }
        checkNextCanClick();
    }

    /**
     * Both on fills in the network; Wi‑Fi off shows the Wi‑Fi prompt, which may chain to the GPS
     * prompt; Wi‑Fi on with GPS off shows only the GPS prompt.
     */
    private void checkWifiAndGps() {
        isWifiOpen = NetworkUtils.getWifiEnabled();
        isGpsOpen = GPSUtil.isOPen(requireContext());
        if (isWifiOpen && isGpsOpen) {
            setWifiInfo();
        } else if (!isWifiOpen) {
            checkWifiOpen(isGpsOpen);
        } else {
            checkGpsOpen();
        }
    }

    private void checkWifiOpen(boolean isGpsOpen) {
        // The error is recorded with step 2 when the fragment is visible, otherwise step 1, even
        // if the popup below is skipped.
        BindErrorUtils.addErrorToList("12001", "WIFI未打开或者未连接", "", isVisible ? 2 : 1);
        // The popup is anchored to next, so it appears only once that view has a measured size.
        if (next != null && next.getWidth() > 0 && next.getHeight() > 0) {
            WifiPopWindowUtils.showWifiPopWindow(requireActivity(), next, isConnect -> {
                if (isConnect && !isGpsOpen) {
                    // The GPS flag captured when the check ran decides whether the GPS prompt
                    // follows, 500 ms after Wi‑Fi reports a connection.
                    new Handler().postDelayed(this::checkGpsOpen, 500);
                }
            });
        }
    }

    private void checkGpsOpen() {
        if (next != null && next.getWidth() > 0 && next.getHeight() > 0) {
            // Unlike checkWifiOpen, this error is recorded only when the popup can be shown.
            BindErrorUtils.addErrorToList("12002", "GPS位置信息未打开", "", isVisible ? 2 : 1);
            WifiPopWindowUtils.showGpsPopWindow(requireActivity(), next, gpsClose -> {
                if (!gpsClose) {
                    // When the GPS popup reports that GPS is not closed, the current network is
                    // filled in.
                    setWifiInfo();
                }
            });
        }
    }

    /**
     * 1 selects the connection error prompt, 2 the 5 GHz prompt, and any other value the range
     * prompt with an empty title; within this file only 1 is passed.
     */
    private void showErrorTips(int isError5G) {
        TipsTitlePopWindow tips;
        if (isError5G == 1) {
            tips = new TipsTitlePopWindow(getActivity(),
                    bindStepBean.getWifiConnectErrorPromptTitle(),
                    bindStepBean.getWifiConnectErrorPrompt(),
                    bindStepBean.getWifiConnectErrorPromptButton());
        } else if (isError5G == 2) {
            tips = new TipsTitlePopWindow(getActivity(),
                    bindStepBean.getWifiConnectErrorPromptTitle(),
                    bindStepBean.getWifi5gConnectErrorPrompt(),
                    bindStepBean.getWifiConnectErrorPromptButton());
        } else {
            tips = new TipsTitlePopWindow(getActivity(),
                    "",
                    bindStepBean.getWifiRangePrompt(),
                    bindStepBean.getWifiRangePromptButton());
        }
        tips.show(next);
    }

    /**
     * The match is a case‑sensitive prefix test against the configured name, if any, then four
     * fixed prefixes. Example: "SL_1234" matches "SL", while "MySL" matches nothing.
     */
    public boolean isDeviceWifi(String wifiName) {
        List<String> deviceWifiName = new ArrayList<>();
        if (!TextUtils.isEmpty(filterWifiName)) {
            deviceWifiName.add(filterWifiName);
        }
        deviceWifiName.add("Caldator");
        deviceWifiName.add("Ultenic");
        deviceWifiName.add("SL");
        deviceWifiName.add("SmartLife");
        for (int i = 0; i < deviceWifiName.size(); i++) {
            if (wifiName.startsWith(deviceWifiName.get(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        super.eventBusParam(event);
        int eventCode = event.getCode();
        LogUtils.d(eventCode);
        switch (eventCode) {
            // GPS 状态变化
            case 12560:
                // A GPS change fills in the network only when Wi‑Fi is also on; it never shows
                // prompts.
                isGpsOpen = GPSUtil.isOPen(requireContext());
                if (isGpsOpen && isWifiOpen) {
                    setWifiInfo();
                }
                LogUtils.d("GPS_CHANGED");
                break;

            // WIFI 已打开
            case 12568:
                LogUtils.d("WIFI_OPEN");
                isWifiOpen = true;
                // Rerunning the full check fills in the network or prompts for GPS.
                checkWifiAndGps();
                break;

            // WIFI 已关闭
            case 12569:
                LogUtils.d("WIFI_CLOSED");
                isWifiOpen = false;
                // Only the flag changes; the fields keep their current values.
                break;

            // 刷新当前 WIFI 信息
            case 12576:
                setWifiInfo();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any permission popup still showing when the fragment is destroyed.
        WifiPopWindowUtils.cancelPermissionPop();
    }

    public void setCallback(TokenCallback callback) {
        this.callback = callback;
    }

    public static V2BindStep2WifiFragment newInstance(SmartConfigBean.FlowsBean bindBean, SmartConfigBean.FlowsBean bindBean3) {
        // Whatever instance FragmentReplaceManager returns gets a fresh arguments bundle under the
        // keys initData reads.
        V2BindStep2WifiFragment fragment = (V2BindStep2WifiFragment) FragmentReplaceManager.get(V2BindStep2WifiFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bindStepBean", bindBean);
        bundle.putSerializable("stepBean3", bindBean3);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onTokenSuccess(String token) {
        if (callback != null) {
            // With no‑password selected, the token bean carries a null password even if text was
            // typed.
            String password = isNonePassword ? null : wifiPassword;
            callback.tokenSuccess(getTokenBean(wifiName, password, token));
            // The bean reaches the callback before it is told to advance.
            callback.next();
        }
    }

    @Override
    public void onTokenFailure(String errorCode, String error) {
        ToastUtils.getDefaultMaker().show(error);
        // Records the SSID, error code and message joined by commas, under step 2.
        BindErrorUtils.addErrorToList("12005", "获取Token失败（涂鸦）", wifiName + "," + errorCode + "," + error, 2);
    }

}
