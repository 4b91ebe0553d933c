/*
 * Shows the step that asks the user to join the device's own Wi‑Fi hotspot, with a configured
 * image and HTML steps or built-in fallbacks. Its main button opens Wi‑Fi settings. On resume
 * while visible, the current SSID is matched against hotspot prefixes: a match calls the
 * NextCallback to advance, and a miss shows the optional manual "next" view and records an error
 * log entry. The SSID label shows whatever the host passed to setSsid, applied each time the
 * fragment becomes visible.
 */
package com.caldator.bind.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.ps.app.main.lib.base.BaseFragment;
import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.ps.app.main.lib.utils.FragmentReplaceManager;
import com.tuya.smart.android.common.utils.WiFiUtil;

import java.util.ArrayList;
import java.util.List;

public class BindStep4ApFragment extends BaseFragment {

    /**
     * Called either automatically from onResume once on a hotspot, or by the optional manual next
     * view.
     */
    private NextCallback callback;
    protected SmartConfigBean.FlowsBean bindStepBean;

    protected WebView mWv_powerOnHint02;
    private ImageView imgWifiIcoView;
    private TextView ssidView;
    private TextView distributionView;
    private TextView next;
    /**
     * Supplied by the host through setSsid; shown in ssidView each time the page becomes visible,
     * with null shown as an empty label.
     */
    private String ssid;
    private boolean isFirst=false;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setCallback(NextCallback callback) {
        this.callback = callback;
    }

    private View tv_next;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_step4_ap;
    }


    @Override
    public int onBindToolbarLayout() {
        return 0;
    }


    @Override
    public void initView(View view) {
        mWv_powerOnHint02 = view.findViewById(R.id.wv_powerOnHint02);
        imgWifiIcoView = view.findViewById(R.id.img_device_wifi);
        ssidView = view.findViewById(R.id.tv_wifiname);
        distributionView = view.findViewById(R.id.tv_distribution);
        next = view.findViewById(R.id.btn_next);
        next.setOnClickListener(v -> openWifiSetting());
        tv_next = view.findViewById(R.id.tv_next);
        // The manual next view is optional in the layout, so it is wired only when found; onResume
        // also checks it for null before showing it.
        if(tv_next!=null){
            tv_next.setOnClickListener(v -> {
                if(callback!=null){
                    callback.next();
                }
            });
        }
    }

    @Override
    public void initData() {
        // Arguments are read here rather than in initView, so the view fields set there must
        // already exist.
        setEnableLazyData(true);
        Bundle b = getArguments();
        bindStepBean = (SmartConfigBean.FlowsBean) b.getSerializable("bindStepBean");
        if (bindStepBean != null) {
            // Glide loads the configured image into the Wi‑Fi icon; without a bean the bundled
            // step4 image and tip text are used.
            Glide.with(this).load(bindStepBean.getImage()).into(imgWifiIcoView);
            distributionView.setVisibility(View.GONE);
            customTextValue();
            next.setText(bindStepBean.getButton());
        } else {
            imgWifiIcoView.setImageResource(R.mipmap.lib_bind_step4);
            distributionView.setText(R.string.lib_bind_step4_tip);
            next.setText(R.string.lib_bind_next);
        }

    }

    private boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            ssidView.setText(TextUtils.isEmpty(ssid) ? "" : ssid);
        }
    }

    protected void customTextValue() {
        mWv_powerOnHint02.setVisibility(View.VISIBLE);
        mWv_powerOnHint02.setBackgroundColor(0);
        mWv_powerOnHint02.loadDataWithBaseURL(null, bindStepBean.getSteps(), "text/html", "utf-8", null);
    }

    private String currentSSID;

    @Override
    public void onResume() {
        super.onResume();
        // Resumes while the page is not visible do nothing, so background pages never advance or
        // log.
        if (!isVisible) return;
        // Returning from settings while on a matching hotspot advances without a tap.
        if (isAPMode()) {
            if (callback != null) {
                callback.next();
            }
        } else {
            if (tv_next != null) {
                tv_next.setVisibility(View.VISIBLE);
            }
            // Log entry with code 12007, step 4 and a millisecond timestamp, stored under "bind"
            // for the saved device name.
            ErrorTipsBean.LogsBean logsBean = new ErrorTipsBean.LogsBean();
            logsBean.setCode("12007");
            logsBean.setMsg("");
            logsBean.setInput("");
            logsBean.setSetp(4);
            logsBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
            ErrorTipsUtils.addTempError("bind", SPStaticUtils.getString("bind_device_name"), logsBean);
        }
    }

    /**
     * Only an empty SSID takes the early branch, recording 12006 and returning false; any other
     * value goes through prefix matching.
     */
    public boolean isAPMode() {
        currentSSID = WiFiUtil.getCurrentSSID(mActivity);
        if (TextUtils.isEmpty(currentSSID)) {
            ErrorTipsBean.LogsBean logsBean = new ErrorTipsBean.LogsBean();
            logsBean.setCode("12006");
            logsBean.setMsg("");
            logsBean.setInput("");
            logsBean.setSetp(4);
            logsBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
            ErrorTipsUtils.addTempError("bind", SPStaticUtils.getString("bind_device_name"), logsBean);
            return false;
        }
        // Same case-insensitive prefix test as in BindStep3Fragment, but the configured prefix
        // comes from this step's bean.
        List<String> preWiFill = new ArrayList<>();
        if (bindStepBean != null && !TextUtils.isEmpty(bindStepBean.getWifi())) {
            preWiFill.add(bindStepBean.getWifi());
        }
        preWiFill.add("Caldator");
        preWiFill.add("Ultenic");
        preWiFill.add("SL");
        preWiFill.add("SmartLife");
        for (String preWifi : preWiFill) {
            if (currentSSID.toLowerCase().startsWith(preWifi.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static BindStep4ApFragment newInstance(SmartConfigBean.FlowsBean bindStepBean) {
        Bundle bundle = new Bundle();
        // The instance comes from FragmentReplaceManager.get, and each call gives it a new bundle
        // holding only the step bean.
        BindStep4ApFragment fragment = (BindStep4ApFragment) FragmentReplaceManager.get(BindStep4ApFragment.class);
        bundle.putSerializable("bindStepBean", bindStepBean);
        fragment.setArguments(bundle);
        return fragment;
    }

}
