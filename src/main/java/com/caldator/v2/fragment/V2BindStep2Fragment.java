/*
 * Shows the Wi-Fi picking step of a device binding flow. It merges saved networks with live scan
 * results into one list, lets the user choose a network, and hands the chosen name, password and a
 * fetched token to a TokenCallback. initView wires the adapter and a scan consumer, and initData
 * reads the flow beans from the arguments, registers that consumer and checks Wi-Fi and location.
 * Every rebuild runs initSpWifiList, then searchWifi, then mergeListAndNotify. Those steps refill
 * mList, which the adapter holds by reference. Wi-Fi and GPS changes and token requests arrive
 * through eventBusParam, and token replies arrive from the presenter through onTokenSuccess and
 * onTokenFailure.
 */
package com.caldator.v2.fragment;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.caldator.bind.R;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.utils.WifiUtils;
import com.caldator.v2.activity.V2BaseBindActivity;
import com.caldator.v2.activity.V2SetWifiInfoActivity;
import com.caldator.v2.adapter.BindV2Step2Adapter;
import com.caldator.v2.bean.V2TokenBean;
import com.caldator.v2.bean.V2WifiBean;
import com.caldator.v2.model.V2BindStep2Model;
import com.caldator.v2.popup.TipsTitlePopWindow;
import com.caldator.v2.presenter.V2BindStep2Presenter;
import com.caldator.v2.ui.BindTTSView;
import com.caldator.v2.utils.BindErrorUtils;
import com.caldator.v2.utils.PlayTTSUtil;
import com.caldator.v2.view.TokenCallback;
import com.caldator.v2.view.V2BindStep2View;
import com.ps.app.main.lib.base.BaseMvpFragment;
import com.ps.app.main.lib.bind.V2BindConfig;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.FragmentReplaceManager;
import com.ps.app.main.lib.utils.GPSUtil;
import com.ps.app.main.lib.utils.WifiPopWindowUtils;
import com.calverex.smart.android.device.utils.WiFiUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class V2BindStep2Fragment extends BaseMvpFragment<V2BindStep2Model, V2BindStep2View, V2BindStep2Presenter>
        implements V2BindStep2View {
    /**
     * Registered in initData and removed in onDestroy. Both calls must get this same instance so
     * that the removal matches the registration.
     */
    private Utils.Consumer<NetworkUtils.WifiScanResults> consumer;
    private ImageView image;
    private TextView warnText;
    private TextView goOpenWifiText;
    private TextView noWifiText;
    private TextView next;
    /**
     * Name of the row to mark selected each time the list is rebuilt. It starts as the connected
     * SSID and is then kept in step by nextCanClick. Null means no row is reselected.
     */
    private String selectName;
    /**
     * Supplies the step's texts, the error prompts and the extra device-network prefix.
     * bindStepBean3 is only forwarded to V2SetWifiInfoActivity.
     */
    private SmartConfigBean.FlowsBean bindStepBean;
    private SmartConfigBean.FlowsBean bindStepBean3;
    /**
     * Set by onTokenSuccess and copied into every V2TokenBean by getTokenBean. It stays null until
     * the first token arrives.
     */
    private String token;
    private V2BaseBindActivity activity;
    /**
     * True only between a click on next that asked for a token and the reply. Tokens requested
     * through event 5001 therefore do not advance the flow.
     */
    private boolean isClickGetToken;
    private boolean isWifiOpen;
    private boolean isGpsOpen;
    private String filterWifiName;

    @Override
    public V2BindStep2Presenter initPresenter() {
        return new V2BindStep2Presenter(requireContext());
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_v2_step2;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView(View view) {
        // The host must be a V2BaseBindActivity. The cast fails otherwise, and later code reads
        // its model, bindUiData and viewPager.
        activity = (V2BaseBindActivity) requireActivity();
        image = view.findViewById(R.id.step2_top_image);
        warnText = view.findViewById(R.id.step2_warn_text);
        RecyclerView recyclerView = view.findViewById(R.id.step2_recycle);
        goOpenWifiText = view.findViewById(R.id.step2_open_wifi);
        noWifiText = view.findViewById(R.id.step2_no_wifi);
        next = view.findViewById(R.id.step2_next);
        View viewStep = view.findViewById(R.id.step_progress);
        next.setOnClickListener(view1 -> clickNext());
        // The alpha is only a visual hint. clickNext checks the selection itself and does not look
        // at the alpha.
        next.setAlpha(0.3f);
        mTts_view = view.findViewById(R.id.tts_view);
        // The adapter gets mList itself, not a copy. Clearing and refilling mList followed by
        // notifyDataSetChanged is how every update reaches the screen.
        adapter = new BindV2Step2Adapter(getContext(), mList);
        adapter.setClickListener(new BindV2Step2Adapter.OnItemClickListener() {
            @Override
            public void onEditClick(int pos) {
                PlayTTSUtil.getInstance().stopVoice();
                // Passes true as the last argument, while clickNext passes false when a password
                // is still missing.
                V2SetWifiInfoActivity.skip(requireContext(), mList.get(pos).getWifiName(),
                        mList.get(pos).getWifiPassword(), bindStepBean3, true);
            }

            @Override
            public void nextCanClick(boolean canClick) {
                next.setAlpha(canClick ? 1 : 0.3f);
                if (canClick) {
                    // getSelectPosition is read only when canClick is true, so it is taken to
                    // point at a real row here.
                    V2WifiBean wifiBean = mList.get(adapter.getSelectPosition());
                    selectName = wifiBean.getWifiName();
                } else {
                    selectName = null;
                }
            }

            @Override
            public void showWifiNotInSearch() {
                showErrorTips(0);
            }
        });
        // Seeding with the connected SSID makes the first merge preselect the current network, if
        // it is listed.
        selectName = WiFiUtil.getCurrentSSID(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        goOpenWifiText.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;
            checkWifiAndGps();
        });
        noWifiText.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;
            BindErrorUtils.addErrorToList("12012", "点击了找不到我的wifi网络", "", 2);
            WifiPopWindowUtils.openWifiSetting(requireContext());
        });
        // Each Wi-Fi change reloads the saved rows before merging the scan. searchWifi sets flags
        // on mSpList entries, so they must exist first.
        consumer = wifiScanResults -> {
            LogUtils.d("wifiScanResult1 = " + wifiScanResults.getFilterResults().size());
            initSpWifiList();
            searchWifi(wifiScanResults);
        };
        if (activity.model.getBindConfig() == V2BindConfig.BIND_BLUETOOTH) {
            viewStep.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Relies on the arguments that newInstance sets. bindStepBean may still be null, which is
        // why only its use below is guarded.
        bindStepBean = (SmartConfigBean.FlowsBean) arguments.getSerializable(
                "bindStepBean");
        bindStepBean3 = (SmartConfigBean.FlowsBean) arguments.getSerializable(
                "stepBean3");
        if (bindStepBean != null) {
            Glide.with(this).load(bindStepBean.getImage()).into(image);
            warnText.setText(bindStepBean.getDescription());
            goOpenWifiText.setText(bindStepBean.getDescription3());
            noWifiText.setText(bindStepBean.getDescription4());
            next.setText(bindStepBean.getButton());
            // Extra SSID prefix that filterDeviceWifi checks before its fixed prefixes.
            filterWifiName = bindStepBean.getWifi();
            // The 5 GHz warning text is hidden when the bound device supports 5G.
            if (isSupport5G()) {
                warnText.setVisibility(View.GONE);
            }
        }
        NetworkUtils.addOnWifiChangedConsumer(consumer);
        checkWifiAndGps();
    }

    private void clickNext() {
        // A value of -1 means nothing is selected, so a click on the dimmed button does nothing.
        int selectPosition = adapter.getSelectPosition();
        if (selectPosition == -1) return;//不会出现空指针
        V2WifiBean wifiBean = mList.get(selectPosition);
        // The device's own network can be listed but not used for binding, so only a tip is shown.
        if (wifiBean.isDeviceWifi()) {
            //提示不能选择设备的wifi
            showErrorTips(1);
            return;
        }
        String wifiName = wifiBean.getWifiName();
        String wifiPassword = wifiBean.getWifiPassword();
        // With no stored password, the edit screen is opened to collect one. Otherwise a token is
        // requested and the flow continues in onTokenSuccess once it arrives.
        if (TextUtils.isEmpty(wifiPassword)) {
            PlayTTSUtil.getInstance().stopVoice();
            V2SetWifiInfoActivity.skip(requireContext(), wifiName, wifiPassword, bindStepBean3, false);
        } else {
            //获取token
            isClickGetToken = true;
            mPresenter.getToken(activity.model.getHomeId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("lkdjslf", "V2BindStep2Fragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mTts_view != null) mTts_view.autoPlay();
        Log.d("lkdjslf", "V2BindStep2Fragment onHiddenChanged:" + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible gates searchWifi. It also picks the step number, 2 or 1, passed with the Wi-Fi
        // and GPS error records.
        isVisible = isVisibleToUser;
        LogUtils.d("setUserVisibleHint = " + isVisibleToUser);
        // activity is null until initView runs, and this hint can arrive before that.
        if (activity != null) {
            //fragment显示的时候，优化右侧icon点击范围
            activity.setRightIconClick(isVisibleToUser);
        }
        if (isVisible) {
            searchWifi(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d("setUserVisibleHint = onStart");
        // The permission prompt runs on every start. A refusal records the error with step number
        // currentItem + 1 and closes the whole binding activity.
        WifiPopWindowUtils.permissionQuest(requireActivity(), next, isRefuse -> {
            if (isRefuse) {
                BindErrorUtils.addErrorToList("12002", "GPS位置信息未打开", "",
                        activity.viewPager.getCurrentItem() + 1);
                //拒绝后关闭绑定页面
                requireActivity().finish();
            }
        });
        if (isVisible) {
            checkWifiAndGps();
            //fragment显示的时候，优化右侧icon点击范围
            activity.setRightIconClick(true);
            LogUtils.d("setUserVisibleHint = isVisible");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WifiPopWindowUtils.cancelPermissionPop();
        NetworkUtils.removeOnWifiChangedConsumer(consumer);
    }

    private final List<V2WifiBean> mList = new ArrayList<>();
    private final List<V2WifiBean> mSpList = new ArrayList<>();
    private final List<V2WifiBean> mSearchList = new ArrayList<>();
    private BindV2Step2Adapter adapter;
    private BindTTSView mTts_view;
    private boolean isVisible;

    /**
     * Rebuilds mSpList from preferences. Example: stored [A, B], current C, last D with a password
     * gives [C, A, B, D]. If the last network is C itself and C is not stored, the result is [C
     * (with the last password), A, B].
     */
    private void initSpWifiList() {
        mSpList.clear();
        String currentWifiName = WiFiUtil.getCurrentSSID(requireContext());
        // A value above 3000 counts as 5 GHz. The 2.4 GHz band sits near 2400 MHz and the 5 GHz
        // band starts above 5000 MHz.
        boolean isCurrent5gWifi = WifiUtils.is5GHz(currentWifiName, requireContext()) > 3000;
        LogUtils.d("currentWifiName = " + currentWifiName);
        String lastWifiName = SPStaticUtils.getString("last_wifi_name");
        String lastWifiPassword = SPStaticUtils.getString("lastWifiPwd");
        String s = SPStaticUtils.getString("local_wifi_info");
        List<V2WifiBean> wifiBeanList = JSONObject.parseArray(s, V2WifiBean.class);
        boolean currentWifiHasSP = false;
        boolean lastWifiHasSP = false;
        // The null and size checks cover a missing or empty stored list. In that case only the
        // current and last networks can appear.
        if (wifiBeanList != null && wifiBeanList.size() > 0) {
            for (int i = 0; i < wifiBeanList.size(); i++) {
                if (TextUtils.equals(lastWifiName, wifiBeanList.get(i).getWifiName())) {
                    lastWifiHasSP = true;
                }
                if (TextUtils.equals(currentWifiName, wifiBeanList.get(i).getWifiName())) {
                    currentWifiHasSP = true;
                }
            }
            mSpList.addAll(wifiBeanList);
        }
        // The current network is added only when it is not already stored, so no name appears
        // twice.
        if (!currentWifiHasSP) {
            //添加当前wifi到首位
            V2WifiBean currentWifi = filterCurrent5gWifi(currentWifiName, isCurrent5gWifi);
            if (currentWifi != null) {
                mSpList.add(0, currentWifi);
                if (TextUtils.equals(currentWifiName, lastWifiName)) {
                    // Returning skips the last-network step, because that network is already the
                    // first row with its password filled in.
                    mSpList.get(0).setWifiPassword(lastWifiPassword);
                    return;
                }
            }
        }
        // The last network is appended only when both name and password are non-empty and no
        // stored row has that name.
        if (!lastWifiHasSP && !TextUtils.isEmpty(lastWifiName) && !TextUtils.isEmpty(lastWifiPassword)) {
            //添加上次输入的wifi信息在末尾
            V2WifiBean v2WifiBean = new V2WifiBean();
            v2WifiBean.setWifiName(lastWifiName);
            v2WifiBean.setWifiPassword(lastWifiPassword);
            // setBind(true) marks the row as coming from the last entered details, unlike the
            // stored and current rows.
            v2WifiBean.setBind(true);
            mSpList.add(v2WifiBean);
        }
    }

    private void searchWifi(@Nullable NetworkUtils.WifiScanResults wifiScanResults) {
        if (!isVisible) return;
        if (adapter == null) return;
        // A null argument means the last scan result held by NetworkUtils is used, as happens on
        // visibility changes and GPS prompts.
        if (wifiScanResults == null) wifiScanResults = NetworkUtils.getWifiScanResult();
        List<ScanResult> filterResults = wifiScanResults.getFilterResults();
        V2WifiBean currentWifi = null;
        for (int i = 0; i < mSpList.size(); i++) {
            V2WifiBean v2WifiBean = mSpList.get(i);
            boolean b = searchWifiHasSp(filterResults, v2WifiBean.getWifiName());
            // Only sets the flag; a row missing from the scan stays in the saved section.
            if (!b) {
                //sp列表是历史信息，扫描到的wifi是实时数据，需要处理不在扫描列表中的情况
                v2WifiBean.setNotInSearch(true);
            }
            // Remembers the connected row so its 5G flag can be refreshed from the matching scan
            // entry below.
            if (v2WifiBean.isCurrent()) {
                currentWifi = v2WifiBean;
            }
        }
        mSearchList.clear();
        for (int i = 0; i < filterResults.size(); i++) {
            ScanResult scanResult = filterResults.get(i);
            // Device networks are left out of the scan section entirely. A connected device
            // network still appears as the current saved row, flagged by filterCurrent5gWifi.
            if (!filterDeviceWifi(scanResult.SSID)) {
                //设备的wifi不适合出现在列表中
                V2WifiBean v2WifiBean = new V2WifiBean();
                v2WifiBean.setWifiName(scanResult.SSID);
                // The band is read from frequency using the same 3000 MHz cut as initSpWifiList,
                // so a scanned network and the saved current row agree on 5G.
                v2WifiBean.setIs5gWifi(scanResult.frequency > 3000);
                if (currentWifi != null && TextUtils.equals(currentWifi.getWifiName(), scanResult.SSID)) {
                    //补充信息
                    currentWifi.setIs5gWifi(scanResult.frequency > 3000);
                }
                mSearchList.add(v2WifiBean);
            }
        }
        mergeListAndNotify();
    }

    /**
     * Lays out mList as a header of layout type 1, then the saved rows, then a second header
     * carrying the 5G text, then the scan rows. Example: saved [C, A] and scan [A, E] give
     * [header, C, A, header, E]. Each header appears only when its section has rows.
     */
    private void mergeListAndNotify() {
        if (adapter == null) return;
        mList.clear();
        if (mSpList.size() > 0) {
            //添加 Associated networks
            V2WifiBean associatedHead = new V2WifiBean();
            associatedHead.setLayoutType(1);
            associatedHead.setWifiName(bindStepBean != null ? bindStepBean.getDescription2() : "");
            mList.add(associatedHead);
            mList.addAll(mSpList);
        }
        LogUtils.d("wifiScanResult mSearchList= " + mSearchList.size());
        List<V2WifiBean> tempFilterList = new ArrayList<>();
        if (mSearchList.size() > 0) {
            //判断有没有已经在关联列表中的,比如当前连接的wifi，实时刷新行为不删除，只过滤
            for (int j = 0; j < mSearchList.size(); j++) {
                V2WifiBean searchBean = mSearchList.get(j);
                // A scan row whose name matches a saved row is dropped, so a network shown as
                // saved is not repeated under other networks.
                if (!spHasSearchWifi(searchBean.getWifiName())) {
                    tempFilterList.add(searchBean);
                }
            }
        }
        LogUtils.d("wifiScanResult tempFilterList= " + tempFilterList.size());
        if (tempFilterList.size() > 0) {
            //添加other networks
            V2WifiBean associatedHead = new V2WifiBean();
            associatedHead.setLayoutType(1);
            associatedHead.setWifiName(bindStepBean != null ? bindStepBean.getOtherNetworks() : "");
            associatedHead.setWifi5gText(bindStepBean != null ? bindStepBean.getWifiFilter5G() : "");
            associatedHead.setVisible5G(true);
            mList.add(associatedHead);
            mList.addAll(tempFilterList);
        }
        // Only the first row whose name equals selectName is marked. Next is brightened here
        // because the adapter's nextCanClick is not called for this reselection.
        if (selectName != null) {
            for (int i = 0; i < mList.size(); i++) {
                V2WifiBean wifiBean = mList.get(i);
                if (TextUtils.equals(wifiBean.getWifiName(), selectName)) {
                    wifiBean.setSelect(true);
                    next.setAlpha(1);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        LogUtils.d("wifiScanResult mList= " + mList.size());
    }

    /**
     * Exact, case-sensitive name match over the saved rows. TextUtils.equals treats two nulls as
     * equal.
     */
    private boolean spHasSearchWifi(String wifiName) {
        for (int i = 0; i < mSpList.size(); i++) {
            if (TextUtils.equals(wifiName, mSpList.get(i).getWifiName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any scanned SSID equals the name exactly. It returns false on an empty scan, which
     * marks every saved row as not in the scan.
     */
    private boolean searchWifiHasSp(List<ScanResult> filterResults, String wifiName) {
        for (int i = 0; i < filterResults.size(); i++) {
            if (TextUtils.equals(wifiName, filterResults.get(i).SSID)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private V2WifiBean filterCurrent5gWifi(String currentWifiName, boolean isCurrent5gWifi) {
        boolean hasWifi = currentWifiName != null
                && !TextUtils.equals(currentWifiName, "<unknown ssid>");
        if (hasWifi) {
            V2WifiBean wifiBean = new V2WifiBean();
            wifiBean.setWifiName(currentWifiName);
            wifiBean.setCurrent(true);
            // The flag makes clickNext refuse this row and show the device-network tip.
            if (filterDeviceWifi(currentWifiName)) {
                //目前的wifi name是设备的，需要标记一下
                wifiBean.setDeviceWifi(true);
            }
            if (isCurrent5gWifi) {
                wifiBean.setIs5gWifi(true);
            }
            return wifiBean;
        } else {
            return null;
        }
    }

    private boolean isSupport5G() {
        return activity.bindUiData.isSupport5G();
    }

    /**
     * With both Wi-Fi and location on, the list is rebuilt. Otherwise the open link is shown and
     * the Wi-Fi prompt comes first. The GPS prompt is shown only when Wi-Fi is already on.
     */
    private void checkWifiAndGps() {
        isWifiOpen = NetworkUtils.getWifiEnabled();
        isGpsOpen = GPSUtil.isOPen(requireContext());
        if (isWifiOpen && isGpsOpen) {
            goOpenWifiText.setVisibility(View.GONE);
            noWifiText.setVisibility(View.VISIBLE);
            initSpWifiList();
            searchWifi(null);
        } else {
            goOpenWifiText.setVisibility(View.VISIBLE);
            noWifiText.setVisibility(View.GONE);
            if (!isWifiOpen) {
                checkWifiOpen(isGpsOpen);
            } else {
                checkGpsOpen();
            }
        }
    }

    private void checkWifiOpen(boolean isGpsOpen) {
        BindErrorUtils.addErrorToList("12001", "WIFI未打开或者未连接", "",
                isVisible ? 2 : 1);
        // The popup is anchored to next, so it is shown only once next has been measured. Before
        // layout nothing is shown, but the error is still recorded.
        if (next != null && next.getWidth() > 0 && next.getHeight() > 0) {
            WifiPopWindowUtils.showWifiPopWindow(requireActivity(), next, isOpenWifi -> {
                if (isOpenWifi) {
                    if (!isGpsOpen) {
                        // After the user turns Wi-Fi on, the GPS prompt follows 500 ms later when
                        // location was off at the time of the check.
                        new Handler().postDelayed(this::checkGpsOpen, 500);
                    }
                }
            });
        }
    }

    private void checkGpsOpen() {
        // Unlike checkWifiOpen, the error is recorded only when the prompt can actually be shown.
        if (next != null && next.getWidth() > 0 && next.getHeight() > 0) {
            //只有view显示的时候才弹出提示
            BindErrorUtils.addErrorToList("12002", "GPS位置信息未打开", "",
                    isVisible ? 2 : 1);
            WifiPopWindowUtils.showGpsPopWindow(requireActivity(), next, isOpenGps -> {
                if (!isOpenGps) {
                    // When the user declines GPS, the list is still refreshed from the last scan
                    // result.
                    searchWifi(null);
                }
            });
        }
    }

    private void wifiOpen() {
        checkWifiAndGps();
    }

    /**
     * Clears only the scan section. The saved rows stay and selectName is kept, so the selection
     * can come back when Wi-Fi returns.
     */
    private void wifiClosed() {
        goOpenWifiText.setVisibility(View.VISIBLE);
        noWifiText.setVisibility(View.GONE);
        mSearchList.clear();
        mergeListAndNotify();
        BindErrorUtils.addErrorToList("12001", "WIFI未打开或者未连接", "",
                isVisible ? 2 : 1);
        next.setAlpha(0.3f);
    }

    /**
     * Prefix match: first the configured prefix, then four fixed ones. With no configured prefix,
     * "SL-1234" returns true and "HomeNet" returns false. scanName must be non-null.
     */
    public boolean filterDeviceWifi(String scanName) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(filterWifiName)) {
            list.add(filterWifiName);
        }
        list.add("Caldator");
        list.add("Ultenic");
        list.add("SL");
        list.add("SmartLife");
        for (String s : list) {
            if (scanName.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type 1 is the device-network tip, type 2 the 5G tip, and any other value the out-of-range
     * tip, which the adapter triggers with 0. bindStepBean must be non-null here.
     */
    private void showErrorTips(int type) {
        TipsTitlePopWindow tipsTitlePopWindow;
        if (type == 1) {
            tipsTitlePopWindow = new TipsTitlePopWindow(getActivity(),
                    bindStepBean.getWifiConnectErrorPromptTitle(),
                    bindStepBean.getWifiConnectErrorPrompt(),
                    bindStepBean.getWifiConnectErrorPromptButton());
        } else if (type == 2) {
            tipsTitlePopWindow = new TipsTitlePopWindow(getActivity(),
                    bindStepBean.getWifiConnectErrorPromptTitle(),
                    bindStepBean.getWifi5gConnectErrorPrompt(),
                    bindStepBean.getWifiConnectErrorPromptButton());
        } else {
            tipsTitlePopWindow = new TipsTitlePopWindow(getActivity(), "",
                    bindStepBean.getWifiRangePrompt(), bindStepBean.getWifiRangePromptButton());
        }
        tipsTitlePopWindow.show(next);
    }

    /**
     * The callback receives the token bean and the signal to move on. Without it, tokens are
     * stored but the flow never advances.
     */
    public void setCallback(TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        super.eventBusParam(event);
        LogUtils.d(event.getCode());
        // Events 12565 and 12564 are only logged. Event 12560 refreshes the GPS flag without
        // rebuilding the list.
        switch (event.getCode()) {
            case 12565:
                LogUtils.d("MainConstant.REQUEST_BLUETOOTH_CLOSED");
                break;
            case 12564:
                LogUtils.d("MainConstant.REQUEST_BLUETOOTH_OPEN");
                break;
            case 12560:
                isGpsOpen = GPSUtil.isOPen(requireContext());
                LogUtils.d("MainConstant.REQUEST_GPS_CHANGED");
                break;
            case 12568:
                LogUtils.d("MainConstant.REQUEST_WIFI_OPEN");
                isWifiOpen = true;
                wifiOpen();
                break;
            case 12569:
                LogUtils.d("MainConstant.REQUEST_WIFI_CLOSED");
                isWifiOpen = false;
                wifiClosed();
                break;
            case 5001:
                // Requests a token without setting isClickGetToken, so the reply updates the token
                // but does not advance.
                mPresenter.getToken(activity.model.getHomeId());
                break;
            case 5003:
                if (isVisible) {
                    checkWifiAndGps();
                }
                break;
            case 5004:
                // Uses the token already held, which stays null if no request has succeeded yet.
                V2WifiBean wifiBean = (V2WifiBean) event.getData();
                if (callback != null) {
                    callback.tokenSuccess(getTokenBean(wifiBean.getWifiName(), wifiBean.getWifiPassword()));
                    callback.next();
                }
                break;
        }
        // Runs after every event, so the open link always follows the latest Wi-Fi and GPS flags.
        goOpenWifiText.setVisibility(
                (isGpsOpen && isWifiOpen) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTokenSuccess(String token) {
        this.token = token;
        // Posts 5002 with true on every success, whether or not a click asked for the token.
        EventBus.getDefault().post(new BaseEvent<>(5002, true));
        if (isClickGetToken && callback != null) {
            int selectPosition = adapter.getSelectPosition();
            // With no selection the flow does not advance.
            if (selectPosition == -1) {
                isClickGetToken = false;
                return;
            }
            V2WifiBean v2WifiBean =
                    mList.get(selectPosition);
            if (callback != null) {
                callback.tokenSuccess(getTokenBean(v2WifiBean.getWifiName(), v2WifiBean.getWifiPassword()));
                callback.next();
            }
            isClickGetToken = false;
        }
    }

    public V2TokenBean getTokenBean(String selectName, String password) {
        // The frequency value is passed on unchanged, so the receiver gets the same number that
        // initSpWifiList compares against 3000.
        int gHz = WifiUtils.is5GHz(selectName, requireContext());
        V2TokenBean tokenBean = new V2TokenBean();
        tokenBean.setToken(token);
        tokenBean.setgHz(gHz);
        tokenBean.setWifiName(selectName);
        tokenBean.setWifiPassword(password);
        return tokenBean;
    }

    @Override
    public void onTokenFailure(String code, String msg) {
        // Posts 5002 with false, clears the click flag and shows the server message. When a row is
        // selected, the record detail is "name,code,msg".
        EventBus.getDefault().post(new BaseEvent<>(5002, false));
        isClickGetToken = false;
        ToastUtils.getDefaultMaker().show(msg);
        String s = "";
        if (mList.size() > 0 && adapter.getSelectPosition() != -1) {
            V2WifiBean v2WifiBean =
                    mList.get(adapter.getSelectPosition());
            s = v2WifiBean.getWifiName() + ","
                    + code + "," + msg;
        }
        BindErrorUtils.addErrorToList("12005", "获取Token失败（涂鸦）", s, 2);
    }

    private TokenCallback callback;

    public static V2BindStep2Fragment newInstance(SmartConfigBean.FlowsBean bindStepBean,
                                                  SmartConfigBean.FlowsBean bindStepBean3) {
        Bundle bundle = new Bundle();
        V2BindStep2Fragment fragment =
                (V2BindStep2Fragment) FragmentReplaceManager.get(V2BindStep2Fragment.class);
        bundle.putSerializable("bindStepBean", bindStepBean);
        bundle.putSerializable("stepBean3", bindStepBean3);
        fragment.setArguments(bundle);
        return fragment;
    }
}
