/*
 * Drives the device list from presenter answers. The answer to queryHome picks a home, and
 * selectHome stores it and asks for that home's devices. The device answer fills mList, asks for
 * each shared device's owner info, and hands every device to attachCtrl. Controllers then report
 * through onDeviceStateChange, startLoading and stopLoading into the states and loading maps.
 * DeviceAdapter reads those maps with mList and ctrls on every bind, so each change ends in
 * notifyDataSetChanged. Platform callbacks about homes lead to queryHome, and those about devices
 * lead to onHomeInfoChanged, which reloads the current home's devices.
 */
package com.ps.app.lib.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.ps.app.lib.R;
import com.ps.app.lib.activity.AddDeviceActivity;
import com.ps.app.lib.activity.EquipmentRenameActivity;
import com.ps.app.lib.adapter.ImageBannerAdapter;
import com.ps.app.lib.bean.HomeDeviceBean;
import com.ps.app.lib.bean.UserInfo;
import com.ps.app.lib.model.HomeFragModel;
import com.ps.app.lib.popup.HomeChangeListPopWindow;
import com.ps.app.lib.presenter.HomeFragPresenter;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.lib.view.HomeFragView;
import com.ps.app.main.lib.base.BaseMvpFragment;
import com.ps.app.main.lib.bean.DeviceStateBean;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.bind.BindSuccessBean;
import com.ps.app.main.lib.bind.ConfigErrorLog;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.CacheUtil;
import com.ps.app.main.lib.utils.CheckDeviceInterface;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceCtrlManager;
import com.ps.app.main.lib.utils.DeviceListenerBean;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.app.main.lib.utils.DeviceStateCallback;
import com.ps.app.main.lib.utils.DevicesListUtil;
import com.ps.app.main.lib.utils.RnPanelManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Home tab: the current home and its devices (owned, then shared ones under a header), home
 * switching, the marquee and the banner. Tapping a device opens its module's screen; a device whose
 * module gives a controller (DeviceCtrlManager) shows its state and its work and dock buttons on its card.
 * Pairing results (events 1002, 1004) go to the cloud.
 */
public class HomeFragment extends BaseMvpFragment<HomeFragModel, HomeFragView, HomeFragPresenter> implements HomeFragView, DeviceStateCallback {

    private TextView homeNameTv;
    private TextView marqueeTv;
    private TextView noDeviceTv;
    private Banner banner;
    private RefreshLayout refreshLayout;
    /**
     * Rows of the list, indexed directly by adapter position: type 1 is the shared header, which
     * shows no device, type 2 is a shared device, and type 0 is a device the rename long press
     * accepts.
     */
    private final List<HomeDeviceBean> mList = new ArrayList<>();
    /**
     * Homes from the last queryHome answer, in the order the home popup lists them, so a popup
     * position is also an index here.
     */
    private final List<HomeBean> homeList = new ArrayList<>();
    private DeviceAdapter mAdapter;
    /**
     * Null until the first queryHome answer yields a home; the home popup, device reloads and bind
     * events all wait on it.
     */
    private HomeBean currentHome;
    /** The cards' controllers, each given this fragment as its callback once, and what they last reported. */
    private final Map<String, DeviceCtrlInterface> ctrls = new HashMap<>();
    /**
     * Last state per device id, as copied by onDeviceStateChange; a device with no entry shows no
     * tip and no battery.
     */
    private final Map<String, DeviceStateBean> states = new HashMap<>();
    /**
     * Ids of devices between startLoading and stopLoading; their cards show the loading view.
     */
    private final Set<String> loading = new HashSet<>();

    @Override
    public HomeFragPresenter initPresenter() {
        return new HomeFragPresenter(getActivity());
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_app_home;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView(View view) {
        homeNameTv = view.findViewById(R.id.home_name_tv);
        marqueeTv = view.findViewById(R.id.marquee_tv);
        noDeviceTv = view.findViewById(R.id.no_device_tv);
        banner = view.findViewById(R.id.banner);
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh reloads the homes, not just the devices, so a home added or removed
        // elsewhere shows too; queryHomeSuccess or queryFailed ends the spinner.
        refreshLayout.setOnRefreshListener(layout -> mPresenter.queryHome());
        homeNameTv.setOnClickListener(this::showHomeList);
        view.findViewById(R.id.home_add_iv).setOnClickListener(v -> {
            // A tap that ClickUtils.isFastClick flags is dropped.
            if (!ClickUtils.isFastClick()) {
                AddDeviceActivity.skip(requireContext());
            }
        });
        RecyclerView recycle = view.findViewById(R.id.device_recycle);
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DeviceAdapter();
        recycle.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Only homes are asked for; the device list follows from queryHomeSuccess through
        // selectHome.
        mPresenter.queryHome();
        mPresenter.getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A device renamed or added meanwhile shows on return.
        if (currentHome != null) {
            mPresenter.queryEquipmentList(currentHome.getHomeId());
        }
    }

    @Override
    public void onDestroyView() {
        // Each controller is unhooked so it no longer calls into this fragment's views. Clearing
        // ctrls matters: attachCtrl calls setDeviceStateCallback only for a controller not already
        // mapped, so an uncleared map would leave controllers unhooked once the view is rebuilt.
        for (DeviceCtrlInterface ctrl : ctrls.values()) {
            ctrl.setDeviceStateCallback(null);
        }
        ctrls.clear();
        super.onDestroyView();
    }

    private void showHomeList(View v) {
        // Nothing to show before the first home answer arrives.
        if (ClickUtils.isFastClick() || homeList.isEmpty() || currentHome == null) {
            return;
        }
        // The popup takes the platform's home beans, looked up by id in homeList's order, so its
        // positions match homeList indexes.
        List<com.calverex.smart.home.sdk.bean.HomeBean> homes = new ArrayList<>();
        for (HomeBean bean : homeList) {
            homes.add(ThingHomeSdk.getDataInstance().getHomeBean(bean.getHomeId()));
        }
        HomeChangeListPopWindow popWindow = new HomeChangeListPopWindow(requireActivity(), homes,
                currentHome.getHomeId(), currentHome.getHomeId());
        // Picking a home and joining one act alike: the home at that position becomes current.
        popWindow.setPopClickListener(new HomeChangeListPopWindow.OnPopClickListener() {
            @Override
            public void onItemClick(int pos) {
                selectHome(homeList.get(pos));
            }

            @Override
            public void joinHome(int pos) {
                selectHome(homeList.get(pos));
            }
        });
        popWindow.show(v);
    }

    /**
     * The chosen home is saved under the user name, where HomeFragPresenter.queryHome looks first.
     */
    private void selectHome(HomeBean homeBean) {
        currentHome = homeBean;
        SPStaticUtils.put(SPStaticUtils.getString("username"), JSON.toJSONString(homeBean));
        // Besides the JSON under the user name, the bare id is kept under "homeId".
        SPStaticUtils.put("homeId", homeBean.getHomeId());
        homeNameTv.setText(homeBean.getName());
        // The reload answers in queryDeviceListSuccess, which replaces mList wholesale.
        mPresenter.queryEquipmentList(homeBean.getHomeId());
    }

    /**
     * The tag is that of the product whose platform pids hold the device's product id.
     */
    private UserInfo.ProductsBean findProduct(String productId) {
        // The in-memory user info wins, and the copy cached in products_id.json is the fallback;
        // if neither gives a product list, there is no product and no tag.
        UserInfo userInfo = AppUtils.getUserInfo();
        if (userInfo == null) {
            userInfo = JSON.parseObject(CacheUtil.loadFile(requireContext(), "products_id.json"), UserInfo.class);
        }
        if (userInfo == null || userInfo.getProducts() == null) {
            return null;
        }
        for (UserInfo.ProductsBean bean : userInfo.getProducts()) {
            // First match wins: a product id listed under two products takes the earlier product's
            // tag.
            if (bean.getPids() != null && bean.getPids().contains(productId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Opens the device's module screen with the platform's own beans for the current home and the
     * device, looked up by id rather than taken from the list. The product's tag and name are used
     * when findProduct knows the device; otherwise the tag is null and the device's own name is
     * used. currentHome must be set.
     */
    private void openDevice(DeviceBean deviceBean, boolean isShare) {
        UserInfo.ProductsBean product = findProduct(deviceBean.getProductId());
        SkipLibraryBean bean = new SkipLibraryBean();
        bean.mContext = requireActivity();
        bean.homeBean = ThingHomeSdk.getDataInstance().getHomeBean(currentHome.getHomeId());
        bean.deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
        bean.tag = product == null ? null : product.getTag();
        bean.mName = product == null ? deviceBean.getName() : product.getName();
        bean.language = Locale.getDefault().getLanguage();
        bean.countryCode = SPStaticUtils.getString("countryCode");
        bean.apiUid = SPStaticUtils.getString("uid");
        bean.isRemoveShare = isShare;
        mPresenter.deviceActive(deviceBean.getDevId());
        // the platform's current home (panels, shortcuts) is the device's
        RnPanelManager.getInstance().initFamily(bean);
        DeviceOpenUtil.open(bean);
    }

    @Override
    public void adsSuccess(UserInfo userInfo) {
        // Stored first, so findProduct sees this user's product list in memory from then on.
        AppUtils.setUserInfo(userInfo);
        // A missing or empty ads list hides the banner instead of leaving an empty one.
        if (userInfo.getAds() != null && !userInfo.getAds().isEmpty()) {
            banner.setVisibility(View.VISIBLE);
            banner.setAdapter(new ImageBannerAdapter(getContext(), userInfo.getAds()));
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void adsFailed(int code, String msg) {
        banner.setVisibility(View.GONE);
    }

    @Override
    public void marqueeSuccess(String text) {
        marqueeTv.setText(text);
        marqueeTv.setSelected(true);
        // setSelected(true) is what lets a marquee TextView scroll; text of only spaces hides the
        // bar.
        marqueeTv.setVisibility(text.trim().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void queryHomeSuccess(HomeBean homeBean, List<HomeBean> list) {
        // Ends the refresh spinner whichever path started the query.
        refreshLayout.finishRefresh();
        homeList.clear();
        homeList.addAll(list);
        // A null home with homes on hand falls back to the first one. With no homes at all,
        // nothing is selected and the list keeps its old rows.
        if (homeBean == null && !list.isEmpty()) {
            homeBean = list.get(0);
        }
        if (homeBean != null) {
            selectHome(homeBean);
        }
    }

    @Override
    public void queryFailed(String errorCode, String error) {
        refreshLayout.finishRefresh();
        ToastUtils.getDefaultMaker().show(error);
    }

    @Override
    public void queryDeviceListSuccess(List<HomeDeviceBean> list, List<DeviceBean> sharedDeviceList) {
        // The list is replaced with the presenter's rows. Shared devices arrive later as single
        // rows through queryShareDeviceListSuccess, which re-judges noDeviceTv.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        noDeviceTv.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        for (DeviceBean deviceBean : sharedDeviceList) {
            mPresenter.queryShareDevFromInfo(deviceBean);
        }
        // the modules that follow the home's devices (the laser vacuums' P2P maps) get them with their tags
        List<DeviceListenerBean> devices = new ArrayList<>();
        // Shared devices first, then every row that carries a device (rows without one are
        // skipped), so the listener gets the whole home in one call.
        List<DeviceBean> all = new ArrayList<>(sharedDeviceList);
        for (HomeDeviceBean bean : list) {
            if (bean.getDeviceBean() != null) all.add(bean.getDeviceBean());
        }
        for (DeviceBean deviceBean : all) {
            UserInfo.ProductsBean product = findProduct(deviceBean.getProductId());
            DeviceListenerBean device = new DeviceListenerBean();
            device.mDevicesId = deviceBean.getDevId();
            device.mName = deviceBean.getName();
            device.mTag = product == null ? null : product.getTag();
            // getIsOnline is a Boolean; null counts as offline.
            device.mIsOnline = Boolean.TRUE.equals(deviceBean.getIsOnline());
            devices.add(device);
            // Controllers are attached for shared devices too, before their rows are added.
            attachCtrl(deviceBean);
        }
        DevicesListUtil.getInstance().onDevices(devices);
    }

    @Override
    public void queryShareDeviceListSuccess(HomeDeviceBean bean) {
        // two refreshes close together both answer: the shared device is listed once
        for (HomeDeviceBean row : mList) {
            if (row.getType() == 2 && row.getDeviceBean().getDevId().equals(bean.getDeviceBean().getDevId())) return;
        }
        mList.add(bean);
        attachCtrl(bean.getDeviceBean());
        mAdapter.notifyDataSetChanged();
        noDeviceTv.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeDeviceSuccess() {
        // Any id will do here: onHomeInfoChanged ignores its argument and reloads the current
        // home's devices.
        onHomeInfoChanged(0);
    }

    @Override
    public void onDeviceDpUpdate(String devId, String dpStr) {
    }

    @Override
    public void onDeviceStatusChanged(String devId, boolean online) {
        // The online label is read from the row's DeviceBean at bind time, so redrawing is enough.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceInfoUpdate(String devId) {
        onHomeInfoChanged(0);
    }

    /**
     * A change to the set of homes reloads them; queryHomeSuccess then selects a home again and
     * reloads its devices.
     */
    @Override
    public void onHomeAdded(long homeId) {
        mPresenter.queryHome();
    }

    @Override
    public void onHomeInvite(long homeId, String homeName) {
        mPresenter.queryHome();
    }

    @Override
    public void onHomeRemoved(long homeId) {
        mPresenter.queryHome();
    }

    @Override
    public void onHomeInfoChanged(long homeId) {
        // Before a home is chosen, there is nothing to reload.
        if (currentHome != null) {
            mPresenter.queryEquipmentList(currentHome.getHomeId());
        }
    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {
        onHomeInfoChanged(0);
    }

    /** The card's controller from its module, through the manager's cache; this fragment is its callback once. */
    private void attachCtrl(DeviceBean deviceBean) {
        UserInfo.ProductsBean product = findProduct(deviceBean.getProductId());
        String tag = product == null ? null : product.getTag();
        // No tag, or no check interface for it, means no controller; such a card shows only its
        // name and online label.
        CheckDeviceInterface check = DeviceOpenUtil.getCheckDeviceInterface(tag);
        String devId = deviceBean.getDevId();
        DeviceCtrlInterface ctrl = check == null ? null : DeviceCtrlManager.getInstance().getDeviceCtrlInterface(check, tag, devId);
        // This is a reference comparison, so a controller is registered only when the manager
        // hands back one that is not already mapped; repeated device answers don't register it
        // again. When the tag gives no controller, any earlier entry stays.
        if (ctrl != null && ctrls.get(devId) != ctrl) {
            ctrls.put(devId, ctrl);
            ctrl.setDeviceStateCallback(this);
        }
    }

    @Override
    public void onDeviceStateChange(String devId, DeviceStateBean stateBean) {
        // the card shows a copy; a report that changes nothing on it leaves the list as it is
        DeviceStateBean shown = new DeviceStateBean();
        shown.mStateTipStr = stateBean.mStateTipStr;
        shown.electricity = stateBean.electricity;
        // put returns the previous copy; null marks the first report for this device, which always
        // redraws but never shows a toast.
        DeviceStateBean last = states.put(devId, shown);
        // For example, a second report with the same tip and electricity 80 returns here without a
        // redraw.
        if (last != null && last.mStateTipStr.equals(shown.mStateTipStr) && last.electricity == shown.electricity) {
            return;
        }
        // A work-change toast needs an earlier report and a non-empty tip.
        if (last != null && stateBean.mIsShowWorkTypeChangeTip && !stateBean.mStateTipStr.isEmpty()) {
            ToastUtils.getDefaultMaker().show(stateBean.mStateTipStr);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void startLoading(String devId) {
        // The set holds each id once, so one stopLoading clears it however many starts came
        // before.
        loading.add(devId);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopLoading(String devId) {
        loading.remove(devId);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Pairing's results: the new device is bound in the cloud to the current home (1002), each result logged (1004);
     * a gateway page's sub-device tapped opens on its module's screen (1006), as from this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> pMessage) {
        // Codes 1002 and 1006 need a current home; code 1004 does not.
        if (pMessage.getCode() == 1002 && pMessage.getData() instanceof BindSuccessBean && currentHome != null) {
            BindSuccessBean bind = (BindSuccessBean) pMessage.getData();
            // Binds with the event's device id, the current home id and the event's product id,
            // then reloads the list at once.
            mPresenter.loadBind(bind.getmBean().getDevId(), currentHome.getHomeId(), bind.getProductId());
            onHomeInfoChanged(0);
        } else if (pMessage.getCode() == 1006 && pMessage.getData() instanceof BindSuccessBean && currentHome != null) {
            DeviceBean sub = DeviceBean.of(((BindSuccessBean) pMessage.getData()).getmBean());
            // Opened the same way as a tapped row, with the share flag taken from the device.
            openDevice(sub, sub.getIsShare());
        } else if (pMessage.getCode() == 1004 && pMessage.getData() instanceof ConfigErrorLog) {
            mPresenter.uploadConfigErrorLog((ConfigErrorLog) pMessage.getData());
        }
    }

    /**
     * View type equals row type: type 1 gets the header layout and every other type gets the
     * device card.
     */
    class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mList.get(position).getType();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == 1 ? R.layout.item_app_home_share_title : R.layout.item_app_home_device;
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            HomeDeviceBean bean = mList.get(position);
            DeviceBean deviceBean = bean.getDeviceBean();
            // Header rows, and rows without a device, keep the layout as inflated.
            if (bean.getType() == 1 || deviceBean == null) {
                return;
            }
            holder.itemName.setText(deviceBean.getName());
            DeviceCtrlInterface ctrl = ctrls.get(deviceBean.getDevId());
            // A controller that says not to show online state blanks the label; with no
            // controller, the label always shows. On a shared row the sharer's name follows, as
            // "<online label> · <user name>". An empty label hides the view.
            String state = ctrl != null && !ctrl.isShowOnlineState() ? ""
                    : getString(Boolean.TRUE.equals(deviceBean.getIsOnline()) ? R.string.app_home_online : R.string.app_home_offline);
            if (bean.getType() == 2 && bean.getSharedUserInfoBean() != null) {
                state = state + " · " + bean.getSharedUserInfoBean().getUserName();
            }
            holder.itemState.setText(state);
            holder.itemState.setVisibility(state.isEmpty() ? View.GONE : View.VISIBLE);
            DeviceStateBean stateBean = states.get(deviceBean.getDevId());
            boolean buttons = ctrl != null && ctrl.isShowCtrlBtn();
            // The control area shows when there are buttons, or when a controller has reported a
            // state.
            holder.ctrl.setVisibility(buttons || (ctrl != null && stateBean != null) ? View.VISIBLE : View.GONE);
            holder.tip.setText(stateBean == null ? "" : stateBean.mStateTipStr);
            // An electricity of -1 means no battery text.
            holder.battery.setText(stateBean == null || stateBean.electricity == -1 ? "" : getString(R.string.app_home_battery, stateBean.electricity));
            holder.loading.setVisibility(loading.contains(deviceBean.getDevId()) ? View.VISIBLE : View.GONE);
            holder.work.setVisibility(buttons ? View.VISIBLE : View.GONE);
            holder.dock.setVisibility(buttons ? View.VISIBLE : View.GONE);
            // Work and dock are visible only when buttons is true, which needs a non-null ctrl, so
            // these listeners never run on a card without a controller.
            holder.work.setOnClickListener(v -> ctrl.autoWork());
            holder.dock.setOnClickListener(v -> ctrl.autoCharge());
            holder.itemView.setOnClickListener(v -> {
                if (!ClickUtils.isFastClick()) {
                    // A type-2 row becomes isRemoveShare in openDevice.
                    openDevice(deviceBean, bean.getType() == 2);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                // Only type-0 rows open the rename screen; returning true consumes the long press
                // on every row, so no click follows it.
                if (bean.getType() == 0) {
                    EquipmentRenameActivity.skip(requireContext(), deviceBean.getDevId(), deviceBean.getName());
                }
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * One holder serves both layouts; onBindViewHolder returns before touching these fields on
         * header rows.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView itemName;
            TextView itemState;
            View ctrl, loading, work, dock;
            TextView tip, battery;

            ViewHolder(View itemView) {
                super(itemView);
                itemName = itemView.findViewById(R.id.item_name);
                itemState = itemView.findViewById(R.id.item_state);
                ctrl = itemView.findViewById(R.id.item_ctrl);
                tip = itemView.findViewById(R.id.item_tip);
                battery = itemView.findViewById(R.id.item_battery);
                loading = itemView.findViewById(R.id.item_loading);
                work = itemView.findViewById(R.id.item_work);
                dock = itemView.findViewById(R.id.item_dock);
            }
        }
    }
}
