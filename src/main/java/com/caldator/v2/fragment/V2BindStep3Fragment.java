/*
 * Guides the user to join the device's own Wi-Fi hotspot during binding, and moves on by itself
 * once the phone is connected to it. initData fills the screen from the step bean in the arguments
 * and loads its GIF. The next button opens the system Wi-Fi settings when GPS is on, or shows a
 * GPS prompt when it is off. Visibility hints, onStop/onResume and bus events update the shared
 * flags isVisible, isResume and isVisibleAndStop, and then re-read the SSID. checkCanNext asks
 * isDeviceName whether that SSID starts with a device prefix and, if so, stops the voice and calls
 * the registered NextCallback; each failed check records an error code through BindErrorUtils.
 */
package com.caldator.v2.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.fragment.NextCallback;
import com.caldator.v2.ui.BindTTSView;
import com.caldator.v2.utils.BindErrorUtils;
import com.caldator.v2.utils.PlayTTSUtil;
import com.ps.app.main.lib.base.BaseFragment;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.FragmentReplaceManager;
import com.ps.app.main.lib.utils.GPSUtil;
import com.ps.app.main.lib.utils.WifiPopWindowUtils;
import com.calverex.smart.android.device.utils.WiFiUtil;

import java.util.ArrayList;
import java.util.List;

public class V2BindStep3Fragment extends BaseFragment {

    private ImageView image;
    private TextView describe;
    private TextView wifiText;
    private TextView next;
    private BindTTSView mTts_view;
    private SmartConfigBean.FlowsBean bindStepBean;
    /**
     * Refreshed only by setCurrentSSID. An empty value and the placeholder "<unknown ssid>" both
     * count as having no connection.
     */
    private String currentSSID; //连接wifi的名字
    /**
     * Stays null until Glide delivers the GIF. After that, setUserVisibleHint restarts it from the
     * first frame each time the page is shown.
     */
    private GifDrawable mGifDrawable;
    private String filterWifiName;    //自定义的设备wifi名前缀
    private boolean isVisible; //是否可见
    private boolean isResume;  //界面是否在前台
    private NextCallback callback;
    /**
     * A copy of isVisible taken in onStop. While it is false, isDeviceName refuses to match. This
     * means auto-advance happens only after the fragment has been stopped while it was the visible
     * page, for example after leaving for the Wi-Fi settings that the next button opens.
     */
    private boolean isVisibleAndStop;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_v2_step3;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView(View contentView) {
        image = contentView.findViewById(R.id.step3_top_image);
        describe = contentView.findViewById(R.id.step3_describe);
        wifiText = contentView.findViewById(R.id.step3_wifi_text);
        next = contentView.findViewById(R.id.step3_next);
        // With GPS on, the button sends the user to the system Wi-Fi settings. With GPS off, it
        // records error 12002 and shows the GPS prompt anchored to the button instead.
        next.setOnClickListener(v -> {
            boolean gpsOPen = GPSUtil.isOPen(requireContext());
            if (gpsOPen) {
                WifiPopWindowUtils.openWifiSetting(requireContext());
            } else {
                BindErrorUtils.addErrorToList("12002", "GPS\u4f4d\u7f6e\u4fe1\u606f\u672a\u6253\u5f00", "", 3);
                WifiPopWindowUtils.showGpsPopWindow(requireActivity(), next, null);
            }
        });
        mTts_view = contentView.findViewById(R.id.tts_view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // Arguments are expected here because newInstance always sets them. Without a bean, the
        // method returns before any text, SSID or image is filled in.
        bindStepBean = (SmartConfigBean.FlowsBean) getArguments().getSerializable("bindStepBean");
        if(bindStepBean == null) return;
        describe.setText(bindStepBean.getDescription());
        setCurrentSSID();
        next.setText(bindStepBean.getButton());
        filterWifiName = bindStepBean.getWifi();
        LogUtils.d("getCurrentWifiName = " + currentSSID);
        // Both listener methods return false, so Glide still puts the GIF into the image and
        // handles failures itself. The listener only keeps the drawable so it can be restarted
        // later.
        Glide.with(this).asGif().load(bindStepBean.getImage())
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        mGifDrawable = resource;
                        return false;
                    }
                }).into(image);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        LogUtils.d("setUserVisibleHint = " + isVisibleToUser);
        isVisible = isVisibleToUser;
        // Each time the page becomes current, the animation restarts and the SSID label is
        // refreshed. Wi-Fi being off only records error 12001 and does not block the user.
        if (isVisibleToUser) {
            if (mGifDrawable != null) {
                mGifDrawable.stop();
                mGifDrawable.startFromFirstFrame();
            }
            setCurrentSSID();
            boolean wifiEnabled = NetworkUtils.getWifiEnabled();
            if (!wifiEnabled) {
                BindErrorUtils.addErrorToList("12001", "WIFI\u672a\u6253\u5f00\u6216\u8005\u672a\u8fde\u63a5", "", 3);
            }
        }
    }




    @Override
    public void onStop() {
        super.onStop();
        isResume = false;
        // Records whether this page was the visible one when it stopped. isDeviceName depends on
        // this flag.
        isVisibleAndStop = isVisible;
        LogUtils.d("setUserVisibleHint = onStop  isVisibleAndStop = " + isVisibleAndStop);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        LogUtils.d("setUserVisibleHint = onResume");

        Log.d("lkdjslf", "V2BindStep3Fragment");

        // Only the visible page re-checks after coming back to the foreground. The GPS check comes
        // first, so the SSID is not read while the GPS prompt is showing.
        if (isVisible) {
            LogUtils.d("setUserVisibleHint = 2");
            if (!checkGpsIsOpen()) return;
            setCurrentSSID();
            checkCanNext();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden && mTts_view != null){
            mTts_view.autoPlay();
        }
    }
    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        super.eventBusParam(event);
        // Event 12576 triggers the same GPS check, SSID read and advance attempt as onResume, but
        // only while the page is both visible and resumed. Event 12569 only records error 12001
        // for the visible page.
        if (event.getCode() == 12576) {
            LogUtils.d("setUserVisibleHint = REQUEST_WIFI_CHANGE");
            if (isVisible && isResume) {
                LogUtils.d("setUserVisibleHint = 3");
                if (!checkGpsIsOpen()) return;
                setCurrentSSID();
                checkCanNext();
            }
        } else if (event.getCode() == 12569) {
            if (this.isVisible) {
                BindErrorUtils.addErrorToList("12001", "WIFI\u672a\u6253\u5f00\u6216\u8005\u672a\u8fde\u63a5", "", 3);
            }
        }
    }

    /**
     * Returns true when GPS is on. Otherwise it records error 12002, shows the GPS prompt anchored
     * to next and returns false, so callers skip the SSID step.
     */
    private boolean checkGpsIsOpen() {
        boolean gpsOPen = GPSUtil.isOPen(requireContext());
        if (!gpsOPen) {
            BindErrorUtils.addErrorToList("12002", "GPS\u4f4d\u7f6e\u4fe1\u606f\u672a\u6253\u5f00", "", 3);
            WifiPopWindowUtils.showGpsPopWindow(requireActivity(), next, null);
            return false;
        }
        return true;
    }

    /**
     * 如果通过 WiFi 名称判断为设备 WiFi，则自动跳转下个页面
     */
    private void checkCanNext() {
        // Without a callback set through setCallback, a matching SSID does nothing. The voice is
        // stopped before moving on so it does not keep playing into the next step.
        boolean deviceName = isDeviceName();
        if (deviceName && callback != null) {
            PlayTTSUtil.getInstance().stopVoice();
            callback.next();
        }
    }

    /**
     * The label is the step's currentWifi text, followed by the SSID when one is known. For
     * example, a label "Current: " and SSID "Home" give "Current: Home", while an unknown SSID
     * shows only "Current: ". With no bean, the label is cleared.
     */
    private void setCurrentSSID() {
        currentSSID = WiFiUtil.getCurrentSSID(requireContext());
        if (TextUtils.isEmpty(currentSSID) || TextUtils.equals(currentSSID, "<unknown ssid>")) {
            wifiText.setText(bindStepBean != null ? bindStepBean.getCurrentWifi() : "");
        } else {
            wifiText.setText(bindStepBean != null ? bindStepBean.getCurrentWifi() + currentSSID : "");
        }
    }

    //用于判断是否已经连接上设备wifi，根据wifi名字判断
    public boolean isDeviceName() {
        // Returns false silently, with no error recorded, until the fragment has stopped while
        // visible.
        if (!isVisibleAndStop) return false;

        LogUtils.d("getCurrentWifiName = " + currentSSID);
        if (TextUtils.isEmpty(currentSSID) || TextUtils.equals(currentSSID, "<unknown ssid>")) {
            BindErrorUtils.addErrorToList("12006", "\u83b7\u53d6\u8bbe\u5907SSID\u4e3a\u7a7a\u6216\u7a7a\u5b57\u7b26", "", 3);
            return false;
        }
        // The list is rebuilt on every call: the step's custom prefix first (when it is not
        // empty), then the four built-in prefixes. Matching is a case-insensitive startsWith. For
        // example, prefix "Dev_" and SSID "dev_A1" become "dev_" and "dev_a1", so this returns
        // true.
        List<String> wifiNames = new ArrayList<>();
        if (!TextUtils.isEmpty(filterWifiName)) {
            wifiNames.add(filterWifiName);
        }
        wifiNames.add("Caldator");
        wifiNames.add("Ultenic");
        wifiNames.add("SL");
        wifiNames.add("SmartLife");

        for (String wifiName : wifiNames) {
            if (currentSSID.toLowerCase().startsWith(wifiName.toLowerCase())) {
                return true;
            }
        }
        // No prefix matched, so error 12007 is recorded with the SSID as its detail.
        BindErrorUtils.addErrorToList("12007", "\u8fde\u63a5\u7684WIFI\u4e0d\u662f\u8bbe\u5907\u7684WIFI", currentSSID, 3);
        return false;
    }

    public void setCallback(NextCallback callback) {
        this.callback = callback;
    }


    /**
     * Stores the step bean under the key "bindStepBean", which initData reads back.
     */
    public static V2BindStep3Fragment newInstance(SmartConfigBean.FlowsBean flowsBean) {
        Bundle args = new Bundle();
        V2BindStep3Fragment fragment = (V2BindStep3Fragment) FragmentReplaceManager.get(V2BindStep3Fragment.class);
        args.putSerializable("bindStepBean", flowsBean);
        fragment.setArguments(args);
        return fragment;
    }

}
