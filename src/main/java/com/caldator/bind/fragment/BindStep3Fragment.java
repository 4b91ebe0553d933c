/*
 * Collects the home Wi‑Fi name and password a device should join, then requests a pairing token
 * through the presenter and passes token, SSID, password and band to an OnTokenCallback. The SSID
 * field is refilled from the phone's current connection 500 ms after the fragment resumes, becomes
 * visible, or gets bus event 1000 or 1001 while visible. A saved password is restored when that
 * SSID matches the saved one. A receiver for connectivity and Wi‑Fi state broadcasts is registered
 * in initView and unregistered in onDestroy. getToken calls callback.next() directly, so
 * setCallback must run before the next button can be pressed.
 */
package com.caldator.bind.fragment;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.model.BindStep3Model;
import com.caldator.bind.popup.ConnectWifiPopWindow;
import com.caldator.bind.presenter.BindStep3Presenter;
import com.caldator.bind.roadcast.NetWorkBindChangReceiver;
import com.caldator.bind.utils.WifiUtils;
import com.caldator.bind.view.BindStep3View;
import com.caldator.bind.view.OnTokenCallback;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.base.BaseMvpFragment;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.FragmentReplaceManager;
import com.ps.app.main.lib.utils.GPSUtil;
import com.ps.app.main.lib.view.PermissionPopWindow;
import com.tuya.smart.android.device.utils.WiFiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the scan-result Consumer only so that accept can log results it is handed.
 */
public class BindStep3Fragment extends BaseMvpFragment<BindStep3Model, BindStep3View, BindStep3Presenter> implements BindStep3View, Utils.Consumer<NetworkUtils.WifiScanResults> {

    private TextView wifiTypeTextView;
    private EditText ssidEditView;
    private EditText wifiPassWordView;
    private TextView subtitleView;

    private ImageView showOrHintView;
    /**
     * True while the password is shown as plain text; as a field it outlives view recreation, and
     * initView reapplies it.
     */
    private boolean isShow;
    private TextView next;
    private OnTokenCallback callback;
    protected SmartConfigBean.FlowsBean bindStepBean;
    private TextView distributionView;
    private TextView tipTitle;
    /**
     * Set only by setUserVisibleHint, and checked by eventBusParam to ignore events while this
     * page is off screen.
     */
    private boolean isVisible = false;
    /**
     * Its getWifi value, when not empty, is checked first in isConnectDeviceWifi's prefix list.
     */
    protected SmartConfigBean.FlowsBean step4Bean;
    /**
     * Read from the arguments in initView and passed to the presenter's token request.
     */
    private long homeId;

    protected WebView mWv_powerOnHint02;
    private NestedScrollView scrollView;
    private NetWorkBindChangReceiver receiver;

    public void setCallback(OnTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void eventBusParam(BaseEvent<T> eventCode) {
        super.eventBusParam(eventCode);
        // Events 1000 and 1001 refresh the Wi‑Fi fields only while visible; otherwise they are
        // logged and dropped.
        if (eventCode.getCode() == 1000 || eventCode.getCode() == 1001) {
            if (!isVisible) {
                LogUtils.i("BusEvent  eventBusParam  " + isVisible());
                return;
            }

            getWifiInfo();
        }
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_step3;
    }


    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView(View view) {
        mWv_powerOnHint02 = view.findViewById(R.id.wv_powerOnHint02);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered once here and unregistered in onDestroy; a second initView call without
        // onDestroy keeps the existing receiver.
        if (receiver == null) {
            receiver = new NetWorkBindChangReceiver();
            getContext().registerReceiver(receiver, filter);
        }
        setEnableLazyData(true);
        wifiTypeTextView = view.findViewById(R.id.tv_wifi_type);
        ssidEditView = view.findViewById(R.id.et_wifi_name);
        wifiPassWordView = view.findViewById(R.id.et_wifi_password);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        showOrHintView = view.findViewById(R.id.image_select_wifi_show_pasword);
        tipTitle = view.findViewById(R.id.tv_title);
        next = view.findViewById(R.id.btn_next);
        distributionView = view.findViewById(R.id.tv_distribution_network_title);
        ImageView wifiSelect = view.findViewById(R.id.image_wifi_select);
        scrollView = view.findViewById(R.id.scrollView);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getToken();
            }
        });
        wifiSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWifiSetting();
            }
        });
        // Applies the stored isShow state so a rebuilt view matches the eye icon and password
        // masking the user last chose.
        if (isShow) {
            wifiPassWordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showOrHintView.setImageResource(R.drawable.lib_svg_login_visible);
        } else {
            wifiPassWordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showOrHintView.setImageResource(R.drawable.lib_svg_login_gone);
        }
        showOrHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShow) {
                    isShow = true;
                    wifiPassWordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showOrHintView.setImageResource(R.drawable.lib_svg_login_visible);
                } else {
                    isShow = false;
                    wifiPassWordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showOrHintView.setImageResource(R.drawable.lib_svg_login_gone);
                }
                // Puts the cursor back at the end of the password after the transformation method
                // is swapped.
                wifiPassWordView.setSelection(wifiPassWordView.getText().toString().length());
            }
        });
        Bundle b = getArguments();
        // Arguments come from newInstance; with a configured bindStepBean the texts and HTML steps
        // come from it, otherwise the built-in string resources are used.
        bindStepBean = (SmartConfigBean.FlowsBean) b.getSerializable("bindStepBean");
        step4Bean = (SmartConfigBean.FlowsBean) b.getSerializable("bind_step4_bean");
        homeId = b.getLong("home_id");
        if (bindStepBean != null) {
            tipTitle.setVisibility(View.GONE);
            subtitleView.setText(bindStepBean.getSubtitle());
            wifiTypeTextView.setText(bindStepBean.getSubtitleRemark());
            distributionView.setVisibility(View.GONE);
            customTextValue();
            next.setText(bindStepBean.getButton());
        } else {
            subtitleView.setText(R.string.lib_bind_netword_hint);
            wifiTypeTextView.setText(R.string.lib_bind_notsupport_5g);
            distributionView.setText(R.string.lib_bind_fail_msg);
            tipTitle.setText(R.string.lib_bind_network_titile);
            next.setText(R.string.lib_bind_next);
        }
    }

    @Override
    public void initData() {
        // The two checks are independent: Wi‑Fi off or not connected and GPS off can each show its
        // own popup and record its own code, so both may appear together.
        if (!NetworkUtils.getWifiEnabled() || !NetworkUtils.isWifiConnected()) {
            showNoWifiOpenDialog();
            mPresenter.addTempError("12001", "", "");
        }
        if (!GPSUtil.isOPen(getContext())) {
            showGPSOpenDialog();
            mPresenter.addTempError("12002", "", "");
        }
    }


    protected void customTextValue() {
        mWv_powerOnHint02.setVisibility(View.VISIBLE);
        // Colour 0 is fully transparent, so the HTML is drawn over the fragment's own background.
        mWv_powerOnHint02.setBackgroundColor(0);
        // Renders the step HTML string from the bean with no base URL.
        mWv_powerOnHint02.loadDataWithBaseURL(null, bindStepBean.getSteps(), "text/html", "utf-8", null);
    }

    public void getToken() {
        // An empty SSID shows a toast, records 12003 with the entered text, and stops before any
        // token request.
        if (TextUtils.isEmpty(ssidEditView.getText().toString())) {
            ToastUtils.showShort(R.string.lib_bind_wifi_name);
            mPresenter.addTempError("12003", "", ssidEditView.getText().toString());
            return;
        }
        // The callback is told to move on before the token request starts; the result arrives
        // later in onTokenSuccess or onTokenFailure.
        callback.next();
        mPresenter.getToken(homeId);
    }

    /**
     * Case-insensitive prefix test against the step4 SSID (if any) plus four fixed prefixes; for
     * example "SL_1234" lowercases to "sl_1234", matches "sl" and returns true, while "Home_5G"
     * matches none and returns false.
     */
    public boolean isConnectDeviceWifi(String wifiName) {
        List<String> preWiFill = new ArrayList<>();
        if (step4Bean != null && !TextUtils.isEmpty(step4Bean.getWifi())) {
            preWiFill.add(step4Bean.getWifi());
        }
        preWiFill.add("Caldator");
        preWiFill.add("Ultenic");
        preWiFill.add("SL");
        preWiFill.add("SmartLife");
        for (String preWifi : preWiFill) {
            if (wifiName.toLowerCase().startsWith(preWifi.toLowerCase())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onTokenSuccess(final String token) {
        // With no callback nothing happens here, not even hiding the loading view.
        if (callback != null) {
            ((BaseActivity) getActivity()).hideTransLoadingView();
            final String ssid = ssidEditView.getText().toString();
            // An SSID that looks like a device hotspot gets a popup: the left button proceeds with
            // the same token, the right one opens Wi‑Fi settings, and 12004 is recorded when the
            // popup shows.
            if (isConnectDeviceWifi(ssid)) {
                ConnectWifiPopWindow connectWifiPopWindow = new ConnectWifiPopWindow(getActivity(), ssid);
                connectWifiPopWindow.setPopClickListener(new ConnectWifiPopWindow.OnPopClickListener() {
                    @Override
                    public void onLeft() {
                        // Band and password are read when the button is clicked, so edits made
                        // while the popup was open are included.
                        int band = WifiUtils.is5GHz(ssid, getContext());
                        callback.onTokenSuccess(token, ssid, wifiPassWordView.getText().toString(), band);
                    }

                    @Override
                    public void onRight() {
                        openWifiSetting();
                    }
                });
                connectWifiPopWindow.show(next);
                mPresenter.addTempError("12004", "", ssid);
            } else {
                int band = WifiUtils.is5GHz(ssid, getContext());
                callback.onTokenSuccess(token, ssid, wifiPassWordView.getText().toString(), band);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the system Wi‑Fi settings refreshes the SSID and
        // password fields.
        getWifiInfo();
    }

    @Override
    public void onTokenFailure(String code, String error) {
        if (callback != null) {
            callback.onTokenFailure(code, error);
        }
        // The failure is recorded with its error text and the entered SSID even when no callback
        // is set.
        mPresenter.addTempError("12005", error, ssidEditView.getText().toString());
    }

    @Override //判断此fragment是否已经可见
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        LogUtils.i("setUserVisibleHint " + isVisibleToUser);
        if (isVisibleToUser) {
            getWifiInfo();
        }
    }

    private String currentSSID;

    private void getWifiInfo() {
        // Runs half a second later on the main thread; the context and views are read at that
        // moment, not when it was posted.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String last_ssid = SPStaticUtils.getString("last_wifi_name");
                String last_password = SPStaticUtils.getString("lastWifiPwd");
                currentSSID = WiFiUtil.getCurrentSSID(getContext());
                // An empty SSID or Android's "<unknown ssid>" placeholder clears the SSID field
                // and leaves the password as it is.
                if (TextUtils.isEmpty(currentSSID) || "<unknown ssid>".equalsIgnoreCase(currentSSID)) {
                    currentSSID = "";
                    ssidEditView.setText("");
                } else {
                    ssidEditView.setText(currentSSID);
                    // Same SSID as the saved one restores the saved password; for a different SSID
                    // the password is cleared only if it still equals the saved one, so saved
                    // "Home"/"pw1" then joining "Office" with "pw1" in the field clears it, while
                    // a typed password stays.
                    if (currentSSID.equals(last_ssid)) {
                        wifiPassWordView.setText(last_password);
                    } else if (last_password != null && last_password.equals(wifiPassWordView.getText().toString())) {
                        wifiPassWordView.setText("");
                    }
                }
            }
        }, 500);
    }


    /**
     * Popup is anchored to the scroll view; confirming opens Wi‑Fi settings and cancelling does
     * nothing.
     */
    private void showNoWifiOpenDialog() {
        final PermissionPopWindow window = PermissionPopWindow.newInstance(getActivity(), getString(R.string.lib_bind_tip), getString(R.string.lib_bind_wifi_notopen));
        window.show(scrollView);
        window.setPopClickListener(new PermissionPopWindow.OnPopClickListener() {
            @Override
            public void onSure() {
                openWifiSetting();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void showGPSOpenDialog() {
        final PermissionPopWindow window = PermissionPopWindow.newInstance(getActivity(), getString(R.string.lib_bind_tip), getString(R.string.lib_bind_gps_notopen));
        window.show(scrollView);
        window.setPopClickListener(new PermissionPopWindow.OnPopClickListener() {
            @Override
            public void onSure() {
                openGPSSetting();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static BindStep3Fragment newInstance(SmartConfigBean.FlowsBean bindStepBean, SmartConfigBean.FlowsBean step4Bean, long homeId) {
        Bundle bundle = new Bundle();
        // The instance comes from FragmentReplaceManager.get, and its arguments are replaced with
        // a new bundle on each call.
        BindStep3Fragment fragment = (BindStep3Fragment) FragmentReplaceManager.get(BindStep3Fragment.class);
        bundle.putSerializable("bindStepBean", bindStepBean);
        bundle.putSerializable("bind_step4_bean", step4Bean);
        // Stored as a boxed Long, which initView reads back with getLong; a missing key reads as
        // 0.
        bundle.putSerializable("home_id", homeId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != receiver) {
            // Any exception from unregistering is ignored, and the field is cleared either way so
            // a later initView registers a fresh receiver.
            try {
                getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            receiver = null;
        }
    }

    @Override
    public BindStep3Presenter initPresenter() {
        return new BindStep3Presenter(mActivity);
    }

    @Override
    public void accept(NetworkUtils.WifiScanResults wifiScanResults) {
        // Logs the scan results serialized to JSON with fastjson.
        LogUtils.i(JSON.toJSONString(wifiScanResults));
    }
}
