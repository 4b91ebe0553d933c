/*
 * Lets the user pick a Wi-Fi network for device binding. It merges networks saved in shared
 * preferences (stored history, the current connection and the last bound network) with live scan
 * results into one sectioned list. The list is only filled while both Wi-Fi and GPS are on;
 * otherwise the user is prompted to turn them on. initSpWifiList fills mSpList, searchWifi fills
 * mSearchList, and mergeListAndNotify rebuilds mList, which the adapter displays. On Next, a token
 * is requested through the presenter, and name, password, token and band are handed to the
 * TokenCallback; event-bus codes drive Wi-Fi on/off and token refreshes.
 */
package com.caldator.v3.fragment;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.caldator.v2.ui.BindTTSView;
import com.caldator.v2.utils.PlayTTSUtil;
import com.caldator.v3.activity.V3BaseBindActivity;
import com.caldator.v3.activity.V3SetWifiInfoActivity;
import com.caldator.v3.adapter.BindV3Step2Adapter;
import com.caldator.v3.bean.V3TokenBean;
import com.caldator.v3.bean.V3WifiBean;
import com.caldator.v3.model.V3BindStep2Model;
import com.caldator.v3.popup.TipsTitlePopWindow;
import com.caldator.v3.presenter.V3BindStep2Presenter;
import com.caldator.v3.utils.BindErrorUtils;
import com.caldator.v3.view.TokenCallback;
import com.caldator.v3.view.V3BindStep2View;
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

public class V3BindStep2Fragment extends BaseMvpFragment<V3BindStep2Model, V3BindStep2View, V3BindStep2Presenter> implements V3BindStep2View {


    /**
     * Backing list shared with the adapter, which receives this same reference in initView, so it
     * is only ever cleared and refilled in place. It holds header rows (layoutType 1) and network
     * rows, so adapter positions index straight into it.
     */
    private List<V3WifiBean> mList = new ArrayList();
    /**
     * Saved networks rebuilt from shared preferences by initSpWifiList: the stored history, plus
     * the current connection and the last bound network when the history lacks them.
     */
    private List<V3WifiBean> mSpList = new ArrayList();
    /**
     * Networks from the latest scan, minus any whose SSID matches a device-hotspot prefix in
     * filterDeviceWifi.
     */
    private List<V3WifiBean> mSearchList = new ArrayList();
    private ImageView image;
    private TextView warnText;
    private TextView goOpenWifiText;
    private BindV3Step2Adapter adapter;
    private TextView noWifiText;
    private TextView next;
    private BindTTSView mTts_view;

    /**
     * Config for this step: supplies every on-screen text, the error prompts and the extra hotspot
     * prefix.
     */
    private SmartConfigBean.FlowsBean bindStepBean;
    /**
     * Passed through unchanged to V3SetWifiInfoActivity.
     */
    private SmartConfigBean.FlowsBean bindStepBean3;
    /**
     * Config-supplied SSID prefix that filterDeviceWifi checks before its fixed prefixes.
     */
    private String filterWifiName;
    private V3BaseBindActivity activity;
    /**
     * Set by onTokenSuccess and copied into every V3TokenBean; stays null until the first token
     * arrives.
     */
    private String token;
    private Utils.Consumer<NetworkUtils.WifiScanResults> consumer;
    /**
     * SSID that mergeListAndNotify re-selects after each rebuild. It starts as the connected SSID
     * and is set to null when the adapter reports nothing selectable.
     */
    private String selectName;
    /**
     * Mirrors setUserVisibleHint. searchWifi does nothing while it is false, and it picks report
     * type 2 (visible) or 1 for the error log.
     */
    private boolean isVisible;
    private boolean isWifiOpen;
    private boolean isGpsOpen;
    /**
     * Set only by clickNext, so a token fetched for event 5001 does not advance the flow in
     * onTokenSuccess.
     */
    private boolean isClickGetToken;
    private TokenCallback callback;

    @Override
    public V3BindStep2Presenter initPresenter() {
        return new V3BindStep2Presenter(requireContext());
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_v3_step2;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView(View view) {
        // The host must be a V3BaseBindActivity, or this cast throws ClassCastException; its
        // model, bindUiData and viewPager are used throughout.
        activity = (V3BaseBindActivity) requireActivity();
        image = view.findViewById(R.id.step2_top_image);
        warnText = view.findViewById(R.id.step2_warn_text);
        RecyclerView mRecyclerView = view.findViewById(R.id.step2_recycle);
        goOpenWifiText = view.findViewById(R.id.step2_open_wifi);
        noWifiText = view.findViewById(R.id.step2_no_wifi);
        next = view.findViewById(R.id.step2_next);
        View stepProgress = view.findViewById(R.id.step_progress);
        next.setOnClickListener(view1 -> clickNext());
        // Next stays clickable while dimmed; clickNext itself returns when no row is selected.
        next.setAlpha(0.3F);
        mTts_view = view.findViewById(R.id.tts_view);

        adapter = new BindV3Step2Adapter(getContext(), mList);
        adapter.setClickListener(new BindV3Step2Adapter.OnItemClickListener() {
            @Override
            public void onEditClick(int position) {
                PlayTTSUtil.getInstance().stopVoice();
                // Opens the editor with the row's stored credentials. The trailing flag is true
                // here and false when clickNext opens the same screen.
                V3SetWifiInfoActivity.skip(requireContext(), mList.get(position).getWifiName(), mList.get(position).getWifiPassword(), bindStepBean3, true);

            }

            @Override
            public void nextCanClick(boolean isCanClick) {
                next.setAlpha(isCanClick ? 1 : 0.3f);
                // Records the chosen SSID so the selection survives the next list rebuild.
                if (isCanClick) {
                    int selectPosition = adapter.getSelectPosition();
                    V3WifiBean v3WifiBean = mList.get(selectPosition);
                    selectName = v3WifiBean.getWifiName();
                } else {
                    selectName = null;
                }
            }

            @Override
            public void showWifiNotInSearch() {
                // Type 0 falls to the default branch of showErrorTips, the out-of-range prompt.
                showErrorTips(0);
            }
        });
        // Preselects the connected network: the first merge marks it selected if a row with this
        // SSID exists.
        selectName = WiFiUtil.getCurrentSSID(requireContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        goOpenWifiText.setOnClickListener(view1 -> {
            if (!ClickUtils.isFastClick()) {
                checkWifiAndGps();
            }
        });
        //点击找不到我的wifi网络
        noWifiText.setOnClickListener(view1 -> {
            if (!ClickUtils.isFastClick()) {
                // Logged with report type 2 before opening the system Wi-Fi settings.
                BindErrorUtils.addErrorToList("12012", "点击了找不到我的wifi网络", "", 2);
                WifiPopWindowUtils.openWifiSetting(requireContext());

            }
        });

        //Wifi列表更新监听
        consumer = (Utils.Consumer<NetworkUtils.WifiScanResults>) results -> {
            LogUtils.d("wifiScanResult1 = " + results.getFilterResults().size());
            initSpWifiList();
            searchWifi(results);
        };

        // The step progress bar is hidden in Bluetooth binding mode.
        if (activity.model.getBindConfig() == V2BindConfig.BIND_BLUETOOTH) {
            stepProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Arguments are expected from newInstance, whose keys match the two read below.
        Bundle bundle = getArguments();
        bindStepBean = (SmartConfigBean.FlowsBean) bundle.getSerializable("bindStepBean");
        bindStepBean3 = (SmartConfigBean.FlowsBean) bundle.getSerializable("stepBean3");
        if (bindStepBean != null) {
            Glide.with(this).load(bindStepBean.getImage()).into(image);
            warnText.setText(bindStepBean.getDescription());
            goOpenWifiText.setText(bindStepBean.getDescription3());
            noWifiText.setText(bindStepBean.getDescription4());
            next.setText(bindStepBean.getButton());
            filterWifiName = bindStepBean.getWifi();

            // The 5G warning text is hidden when the device supports 5G networks.
            if (isSupport5G()) {
                warnText.setVisibility(View.GONE);
            }
        }

        // Registered here and removed in onDestroy, so scan callbacks stop with the fragment.
        NetworkUtils.addOnWifiChangedConsumer(consumer);
        checkWifiAndGps();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Replays the voice prompt each time the fragment is shown again.
        if (!hidden && mTts_view != null) {
            mTts_view.autoPlay();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        LogUtils.d("setUserVisibleHint = " + isVisibleToUser);
        if (activity != null) {
            activity.setRightIconClick(isVisible);
        }
        // Passing null makes searchWifi use the last cached scan instead of waiting for a new one.
        if (isVisible) {
            searchWifi(null);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d("setUserVisibleHint = onStart");
        // Requests permission on every start. A refusal logs the GPS error against step
        // currentItem + 1 and closes the whole activity.
        WifiPopWindowUtils.permissionQuest(requireActivity(), next, isRefuse -> {
            if (isRefuse) {
                BindErrorUtils.addErrorToList("12002", "GPS位置信息未打开", "", activity.viewPager.getCurrentItem() + 1);
                requireActivity().finish();
            }

        });
        // Re-checks Wi-Fi and GPS on return from system settings, but only for the page in view.
        if (isVisible) {
            checkWifiAndGps();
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

    /**
     * Three outcomes: with no selection (-1) it returns; a device hotspot shows tip type 1; an
     * empty password opens the editor. Otherwise it requests a token, and onTokenSuccess completes
     * the step because isClickGetToken is set.
     */
    private void clickNext() {
        int selectPosition = adapter.getSelectPosition();
        if (selectPosition == -1) return;

        V3WifiBean readyConnectWifi = mList.get(selectPosition);
        if (readyConnectWifi.isDeviceWifi()) {
            showErrorTips(1);
            return;
        }

        String wifiName = readyConnectWifi.getWifiName();
        String wifiPassword = readyConnectWifi.getWifiPassword();
        if (TextUtils.isEmpty(wifiPassword)) {
            PlayTTSUtil.getInstance().stopVoice();
            V3SetWifiInfoActivity.skip(requireContext(), wifiName, wifiPassword, bindStepBean3, false);
        } else {
            isClickGetToken = true;
            mPresenter.getToken(activity.model.getHomeId());
        }


    }

    /**
     * Resulting order: current network first if absent from history, then history, then the last
     * bound network if absent. Example: history [A,B], current C, last bound L with password p
     * gives [C,A,B,L(p, bind)]. If C is itself L, C gets password p and the method returns early,
     * so L is not added twice: [C(p),A,B].
     */
    private void initSpWifiList() {
        mSpList.clear();

        String currentWifiName = WiFiUtil.getCurrentSSID(requireContext());
        int fGHz = WifiUtils.is5GHz(currentWifiName, requireContext());
        LogUtils.d("currentWifiName = " + currentWifiName);
        //获取上一次绑定成功的wifi
        String wifiName = SPStaticUtils.getString("last_wifi_name");
        String lastWifiPwd = SPStaticUtils.getString("lastWifiPwd");
        String wifiInfo = SPStaticUtils.getString("local_wifi_info");
        // The stored history is a JSON array of V3WifiBean; a missing or empty result is skipped
        // by the null and size check below.
        List<V3WifiBean> v3WifiBeans = JSONObject.parseArray(wifiInfo, V3WifiBean.class);
        boolean isExistLastWifi = false;
        boolean isExistCurrentWifi = false;
        if (v3WifiBeans != null && v3WifiBeans.size() > 0) {
            for (int i = 0; i < v3WifiBeans.size(); i++) {

                if (TextUtils.equals(wifiName, v3WifiBeans.get(i).getWifiName())) {
                    isExistLastWifi = true;
                }
                if (TextUtils.equals(currentWifiName, v3WifiBeans.get(i).getWifiName())) {
                    isExistCurrentWifi = true;
                }
            }
            mSpList.addAll(v3WifiBeans);
        }

        //判断历史记录包不包含当前连接的Wifi
        if (!isExistCurrentWifi) {
            // The connected network's band value counts as 5 GHz when above 3000.
            V3WifiBean v3WifiBean = filterCurrent5gWifi(currentWifiName, fGHz > 3000);
            if (v3WifiBean != null) {
                mSpList.add(0, v3WifiBean);
                if (TextUtils.equals(currentWifiName, wifiName)) {
                    mSpList.get(0).setWifiPassword(lastWifiPwd);
                    return;
                }
            }

        }

        // The last bound network is added only when both its name and password were stored.
        if (!isExistLastWifi && !TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(lastWifiPwd)) {
            V3WifiBean v3WifiBean = new V3WifiBean();
            v3WifiBean.setWifiName(wifiName);
            v3WifiBean.setWifiPassword(lastWifiPwd);
            v3WifiBean.setBind(true);
            mSpList.add(v3WifiBean);
        }

    }

    /**
     * Marks saved networks missing from this scan and copies the scanned band onto the
     * current-network row. It then rebuilds mSearchList, skipping device hotspots, and merges.
     */
    private void searchWifi(NetworkUtils.WifiScanResults results) {
        if (!isVisible || adapter == null) return;

        List<ScanResult> searchCollection;
        if (results == null) {
            // Uses the most recent cached scan when no fresh result was delivered.
            searchCollection = NetworkUtils.getWifiScanResult().getFilterResults();
        } else {
            NetworkUtils.WifiScanResults scanResults = results;
            searchCollection = scanResults.getFilterResults();
        }

        V3WifiBean currentWifiBean = null;
        //标记不在搜索结果中的已保存Wifi
        for (int i = 0; i < mSpList.size(); i++) {
            V3WifiBean v3WifiBean = mSpList.get(i);
            if (!searchWifiHasSp(searchCollection, v3WifiBean.getWifiName())) {
                // Only sets the flag to true; beans rebuilt by initSpWifiList start fresh.
                v3WifiBean.setNotInSearch(true);
            }
            if (v3WifiBean.isCurrent()) {
                currentWifiBean = v3WifiBean;
            }
        }


        //判断当前连接的是否在搜索列表中
        mSearchList.clear();
        for (int i = 0; i < searchCollection.size(); i++) {
            ScanResult searchWifiBean = searchCollection.get(i);
            if (!filterDeviceWifi(searchWifiBean.SSID)) {
                V3WifiBean v3WifiBean = new V3WifiBean();
                v3WifiBean.setWifiName(searchWifiBean.SSID);
                // ScanResult.frequency is in MHz, so anything above 3000 is a 5 GHz-band network.
                v3WifiBean.setIs5gWifi(searchWifiBean.frequency > 3000);
                if (currentWifiBean != null && TextUtils.equals(currentWifiBean.getWifiName(), searchWifiBean.SSID)) {
                    currentWifiBean.setIs5gWifi(searchWifiBean.frequency > 3000);
                }
                mSearchList.add(v3WifiBean);
            }
        }
        mergeListAndNotify();
    }


    /**
     * Layout is [saved header, saved rows] then [other header with 5G text, scanned rows not
     * already saved]; each header is added only when its section has rows. Example: saved [A],
     * scan [A,B] gives [saved header, A, other header, B], four rows.
     */
    private void mergeListAndNotify() {
        if (adapter == null) return;

        mList.clear();
        //添加已连接过Wifi
        if (mSpList.size() > 0) {
            V3WifiBean v3WifiBean = new V3WifiBean();
            v3WifiBean.setLayoutType(1);
            v3WifiBean.setWifiName(bindStepBean != null ? bindStepBean.getDescription2() : "");
            mList.add(v3WifiBean);
            mList.addAll(mSpList);
        }

        //获得搜索列表到的 当Sp与搜索列表数据不一致
        LogUtils.d("wifiScanResult mSearchList= " + mSearchList.size());
        List<V3WifiBean> tempFilterList = new ArrayList();
        if (mSearchList.size() > 0) {
            for (int i = 0; i < mSearchList.size(); i++) {
                V3WifiBean v3WifiBean = mSearchList.get(i);
                // Scanned networks already in the saved section are dropped so no SSID appears in
                // both sections.
                if (!spHasSearchWifi(v3WifiBean.getWifiName())) {
                    tempFilterList.add(v3WifiBean);
                }
            }
        }

        //添加其他搜索到的wifi
        LogUtils.d("wifiScanResult tempFilterList= " + tempFilterList.size());
        if (tempFilterList.size() > 0) {
            V3WifiBean v3WifiBean = new V3WifiBean();
            v3WifiBean.setLayoutType(1);
            v3WifiBean.setWifiName(bindStepBean != null ? bindStepBean.getOtherNetworks() : "");
            v3WifiBean.setWifi5gText(bindStepBean != null ? bindStepBean.getWifiFilter5G() : "");
            v3WifiBean.setVisible5G(true);
            mList.add(v3WifiBean);
            mList.addAll(tempFilterList);
        }


        //重新选中之前选中的Wifi
        if (selectName != null) {
            for (int i = 0; i < mList.size(); i++) {
                V3WifiBean v3WifiBean = mList.get(i);
                if (TextUtils.equals(v3WifiBean.getWifiName(), selectName)) {
                    v3WifiBean.setSelect(true);
                    next.setAlpha(1.0f);
                    break;
                }
            }
        }


        adapter.notifyDataSetChanged();
        LogUtils.d("wifiScanResult mList= " + mList.size());

    }

    /**
     * Linear lookup by SSID in mSpList; TextUtils.equals treats two nulls as equal.
     */
    private boolean spHasSearchWifi(String spWifiName) {

        for (int i = 0; i < mSpList.size(); i++) {
            V3WifiBean v3WifiBean = mSpList.get(i);
            if (TextUtils.equals(spWifiName, v3WifiBean.getWifiName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Linear lookup of an SSID among raw scan results.
     */
    private boolean searchWifiHasSp(List<ScanResult> searchBeanList, String wifiName) {
        for (int i = 0; i < searchBeanList.size(); i++) {
            ScanResult scanResult = searchBeanList.get(i);
            if (TextUtils.equals(wifiName, scanResult.SSID)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Returns null for a null SSID or the platform placeholder "<unknown ssid>" used when the name
     * cannot be read, so no current-network row is added. Otherwise it builds a row flagged
     * current, plus device-hotspot and 5G flags when they apply.
     */
    private V3WifiBean filterCurrent5gWifi(String wifiName, boolean fGHz) {

        boolean isDisplay = false;
        if (wifiName == null) {
            isDisplay = false;
        } else {
            if (TextUtils.equals(wifiName, "<unknown ssid>")) {
                isDisplay = false;
            } else {
                isDisplay = true;
            }
        }

        if (isDisplay) {
            V3WifiBean v3WifiBean = new V3WifiBean();
            v3WifiBean.setWifiName(wifiName);
            v3WifiBean.setCurrent(true);
            if (filterDeviceWifi(wifiName)) {
                v3WifiBean.setDeviceWifi(true);
            }
            if (fGHz) {
                v3WifiBean.setIs5gWifi(true);
            }
            return v3WifiBean;
        }

        return null;
    }

    private boolean isSupport5G() {
        return activity.bindUiData.isSupport5G();
    }

    /**
     * With both radios on, it shows the "can't find my network" link and rebuilds the list.
     * Otherwise it shows the open link and prompts for Wi-Fi first, or for GPS when only GPS is
     * off.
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
            } else if (!isGpsOpen) {
                checkGpsOpen();
            }
        }
    }

    private void checkWifiOpen(boolean isGpsOpen) {
        // Report type 2 when this page is visible, 1 otherwise.
        int openWifiType = 1;
        if (isVisible) {
            openWifiType = 2;
        }
        BindErrorUtils.addErrorToList("12001", "WIFI未打开或者未连接", "", openWifiType);
        // The popup is anchored on Next, so it is skipped until Next has been laid out with a
        // non-zero size; the error is still logged.
        if (next != null && next.getWidth() > 0 && next.getHeight() > 0) {
            WifiPopWindowUtils.showWifiPopWindow(requireActivity(), next, isRefuse -> {
                // After a refusal, if GPS is also off, the GPS prompt follows 500 ms later on this
                // thread's looper.
                if (isRefuse && !isGpsOpen) {
                    //弹出授权弹框
                    new Handler().postDelayed(this::checkGpsOpen, 500);
                }
            });
        }
    }


    private void checkGpsOpen() {
        // Unlike checkWifiOpen, the GPS error is logged only when the popup can actually be
        // anchored.
        if (next != null && next.getWidth() > 0 && next.getHeight() > 0) {
            int openWifiType = 1;
            if (isVisible) {
                openWifiType = 2;
            }
            BindErrorUtils.addErrorToList("12002", "GPS位置信息未打开", "", openWifiType);
            WifiPopWindowUtils.showGpsPopWindow(requireActivity(), next, isRefuse -> {
                // Accepting the GPS prompt refreshes the list from the cached scan.
                if (!isRefuse) {
                    searchWifi(null);
                }
            });
        }
    }

    private void wifiOpen() {
        checkWifiAndGps();
    }

    /**
     * Clears only the scanned section; saved networks stay listed. Next is dimmed.
     */
    private void wifiClosed() {
        goOpenWifiText.setVisibility(View.VISIBLE);
        noWifiText.setVisibility(View.GONE);
        mSearchList.clear();
        mergeListAndNotify();
        BindErrorUtils.addErrorToList("12001", "WIFI未打开或者未连接", "", isVisible ? 2 : 1);
        next.setAlpha(0.3f);
    }

    /**
     * Case-sensitive prefix match against the config prefix (if non-empty) and four fixed
     * prefixes, rebuilt on each call. For example, any SSID starting with "SL" counts as a device
     * hotspot.
     */
    public boolean filterDeviceWifi(String wifiName) {
        List<String> strings = new ArrayList<>();
        if (!TextUtils.isEmpty(filterWifiName)) {
            strings.add(filterWifiName);
        }
        strings.add("Caldator");
        strings.add("Ultenic");
        strings.add("SL");
        strings.add("SmartLife");
        for (String filterWifiName : strings) {
            if (wifiName.startsWith(filterWifiName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param type 0 wifi不在搜索范围内 1 选中了设备热点 2 5G wifi连接错误
     */

    private void showErrorTips(int type) {
        // Types 1 and 2 share the error title and button and differ only in message. Any other
        // type, including 0, uses the range prompt with an empty title. bindStepBean must be
        // non-null here.
        TipsTitlePopWindow tipsTitlePopWindow;
        switch (type) {
            case 1:
                tipsTitlePopWindow = new TipsTitlePopWindow(getActivity(), bindStepBean.getWifiConnectErrorPromptTitle(), bindStepBean.getWifiConnectErrorPrompt(), bindStepBean.getWifiConnectErrorPromptButton());
                break;
            case 2:
                tipsTitlePopWindow = new TipsTitlePopWindow(getActivity(), bindStepBean.getWifiConnectErrorPromptTitle(), bindStepBean.getWifi5gConnectErrorPrompt(), bindStepBean.getWifiConnectErrorPromptButton());
                break;
            default:
                tipsTitlePopWindow = new TipsTitlePopWindow(getActivity(), "", bindStepBean.getWifiRangePrompt(), bindStepBean.getWifiRangePromptButton());
                break;
        }
        tipsTitlePopWindow.show(next);
    }


    public void setCallback(TokenCallback callback) {
        this.callback = callback;
    }

    /**
     * Band is measured from the given name through WifiUtils, and token is whatever onTokenSuccess
     * last stored, possibly null.
     */
    public V3TokenBean getTokenBean(String wifiName, String password) {
        int gHz = WifiUtils.is5GHz(wifiName, requireContext());
        V3TokenBean bean = new V3TokenBean();
        bean.setToken(token);
        bean.setgHz(gHz);
        bean.setWifiName(wifiName);
        bean.setWifiPassword(password);

        return bean;
    }

    @Override
    public <T> void eventBusParam(BaseEvent<T> baseEvent) {
        super.eventBusParam(baseEvent);
        int eventCode = baseEvent.getCode();
        LogUtils.d(eventCode);
        switch (eventCode) {
            case 5001:

                mPresenter.getToken(activity.model.getHomeId());

                break;
            case 12560: {
                // Only the stored flag is updated; the list itself is not refreshed here.
                isGpsOpen = GPSUtil.isOPen(requireContext());
                LogUtils.d("MainConstant.REQUEST_GPS_CHANGED");
                break;
            }
            case 12564: {
                LogUtils.d("MainConstant.REQUEST_BLUETOOTH_OPEN");
                break;
            }
            case 12565: {
                LogUtils.d("MainConstant.REQUEST_BLUETOOTH_CLOSED");
                break;
            }
            case 12568: {
                LogUtils.d("MainConstant.REQUEST_WIFI_OPEN");
                isWifiOpen = true;
                wifiOpen();
                break;
            }
            case 12569: {
                LogUtils.d("MainConstant.REQUEST_WIFI_CLOSED");
                isWifiOpen = false;
                wifiClosed();
                break;
            }
            case 5003: {
                if (isVisible) {
                    checkWifiAndGps();
                }

                break;
            }
            //选择了要连接的wifi
            case 5004: {
                // The event data must be a V3WifiBean for this code, or the cast throws.
                V3WifiBean bean = (V3WifiBean) baseEvent.getData();
                if (callback != null) {
                    callback.tokenSuccess(getTokenBean(bean.getWifiName(), bean.getWifiPassword()));
                    callback.next();
                }
                break;
            }
        }
        goOpenWifiText.setVisibility(isGpsOpen && isWifiOpen ? View.GONE : View.VISIBLE);

    }


    @Override
    public void onTokenSuccess(String token) {
        this.token = token;
        EventBus.getDefault().post(new BaseEvent<>(5002, true));
        if (isClickGetToken && callback != null) {
            int selectPosition = adapter.getSelectPosition();
            // With no selection the flow does not advance.
            if (selectPosition == -1) {
                // The flag is cleared on both paths so a later token refresh does not advance the
                // flow.
                isClickGetToken = false;
                return;
            }
            V3WifiBean v3WifiBean = mList.get(selectPosition);
            if (callback != null) {
                callback.tokenSuccess(getTokenBean(v3WifiBean.getWifiName(), v3WifiBean.getWifiPassword()));
                callback.next();
            }
            isClickGetToken = false;
        }

    }

    @Override
    public void onTokenFailure(String code, String msg) {
        EventBus.getDefault().post(new BaseEvent<>(5002, false));
        isClickGetToken = false;
        ToastUtils.getDefaultMaker().show(msg);
        String detail = "";
        if (mList.size() > 0) {
            if (adapter.getSelectPosition() != -1) {
                V3WifiBean readyConnectWifi = mList.get(adapter.getSelectPosition());
                detail = readyConnectWifi.getWifiName() + "," + code + "," + msg;
            }

        }
        BindErrorUtils.addErrorToList("12005", "获取Token失败（涂鸦）", detail, 2);
    }

    /**
     * The instance comes from FragmentReplaceManager rather than a constructor; the argument keys
     * here must match those read in initData.
     */
    public static V3BindStep2Fragment newInstance(SmartConfigBean.FlowsBean stepBean, SmartConfigBean.FlowsBean stepBean3) {
        Bundle b = new Bundle();
        V3BindStep2Fragment fragment = (V3BindStep2Fragment) FragmentReplaceManager.get(V3BindStep2Fragment.class);
        b.putSerializable("bindStepBean", stepBean);
        b.putSerializable("stepBean3", stepBean3);
        fragment.setArguments(b);
        return fragment;
    }
}
