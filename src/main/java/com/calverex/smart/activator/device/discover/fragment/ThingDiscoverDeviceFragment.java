/*
 * Shows the devices that the shared ThingDeviceDiscoverManager finds, and lets the user move on to
 * set them up. The scanObserver is registered in onViewCreated. Its listUpdate fills a horizontal
 * list, and its foundThirdMatter swaps that list for a single-device view; isShowThirdMatterView
 * records which mode is on screen. The connect button stops the scan and counts Zigbee sub devices
 * to decide whether a gateway must be picked or added. It may run a 5-second lightning scan, then
 * routes to the search result page and closes the activity. onDestroyView clears the manager cache
 * and cancels any pending timer.
 */
package com.calverex.smart.activator.device.discover.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.inter.IThingActivatirCommonBiz;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt;
import com.calverex.smart.activator.device.discover.R;
import com.calverex.smart.activator.device.discover.adapter.DiscoverDeviceAdapter;
import com.calverex.smart.activator.device.discover.presenter.ThingDeviceDiscoverManager;
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit;
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean;
import com.calverex.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog;
import com.calverex.smart.activator.ui.kit.route.RouterOperator;
import com.calverex.smart.activator.ui.kit.utils.GatewayDataUtils;
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.widget.ThingSimpleDraweeView;
import com.calverex.stencil.base.fragment.BaseFragment;
import com.calverex.stencil.utils.PadUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Bottom-popup page for discovered devices; all scan data is read from the
 * ThingDeviceDiscoverManager singleton rather than kept here.
 */
public class ThingDiscoverDeviceFragment extends BaseFragment {

    public static ThingDiscoverDeviceFragment newInstance() {
        return new ThingDiscoverDeviceFragment();
    }

    private RecyclerView rvList;
    private View viewEnd;
    private DiscoverDeviceAdapter adapter;

    /**
     * Subscription to the 5-second timer started in startLightningSearchForAllBleWifiDevice, kept
     * so stopDispose can cancel it when the view is destroyed or a jump happens.
     */
    private Disposable searchDispose;
    private static final String TAG = "ThingDiscoverDeviceFragment";

    /**
     * Loading dialog shown during the lightning wait; realJumpToSearchView dismisses it if it is
     * still showing.
     */
    private Dialog dialog;

    @Override
    protected String getPageName() {
        return TAG;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activator_dialog_find_blue, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds the views that the observer callbacks later use, so it must run before the observer is
     * registered. It picks a tablet or phone background and sets the list to scroll horizontally.
     */
    private void initView(View rootView) {
        RecyclerView rvList = (RecyclerView) rootView.findViewById(R.id.rv_blue_list);
        this.rvList = rvList;
        this.viewEnd = rootView.findViewById(R.id.view_end);
        ConstraintLayout contentView = (ConstraintLayout) rootView.findViewById(R.id.cl_root);
        this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        this.imgIcon = (ThingSimpleDraweeView) rootView.findViewById(R.id.imgIcon);
        if (PadUtil.isPad()) {
            contentView.setBackgroundResource(R.drawable.popup_land_switch_activator_way_bg);
        } else {
            contentView.setBackgroundResource(R.drawable.popup_switch_activator_way_bg);
        }
        adapter = new DiscoverDeviceAdapter(getContext());
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvList.setAnimation(null);
        rvList.setAdapter(adapter);
        // The connect button starts the whole decision flow in onJumpToConfigPage.
        rootView.findViewById(R.id.btn_get_connect).setOnClickListener(view -> onJumpToConfigPage());
        rootView.findViewById(R.id.img_close).setOnClickListener(view -> {
            // Closing tells the manager the user chose not to add the devices before the activity
            // is finished.
            ThingDeviceDiscoverManager.getInstance().operateNotAdd();
            finishActivity();
        });
    }

    private TextView tvTitle;

    private ThingSimpleDraweeView imgIcon;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here rather than in onCreateView so that rvList, tvTitle and imgIcon, set in
        // initView, exist before any callback touches them.
        ThingDeviceDiscoverManager.getInstance().registerDataChangedListener(scanObserver);
    }

    /**
     * True while the single third-party Matter view is shown. foundThirdMatter sets it; listUpdate
     * and onDestroyView reset it. onJumpToConfigPage needs both this flag and a non-null current
     * third Matter device to take the scan route.
     */
    private boolean isShowThirdMatterView = false;

    /**
     * Hides the list and shows one device's icon. The title falls back to the generic new-device
     * string when the bean name is null or empty.
     */
    private void showThirdView(@NonNull ThingActivatorScanDeviceBean bean) {
        rvList.setVisibility(View.GONE);
        String title = TextUtils.isEmpty(bean.getName()) ? getString(R.string.config_new_device) : bean.getName();
        tvTitle.setText(title);
        imgIcon.setVisibility(View.VISIBLE);
        imgIcon.setImageURI(bean.getIcon());
    }

    /**
     * A null list is ignored and leaves the screen unchanged. The adapter count is read before
     * submitList, so viewEnd is hidden when either the new list or the previous list has at least
     * 3 items. For example, previous 2 and new 3 hides it. Nothing here shows it again. The title
     * is formatted with the new list size.
     */
    private void addItemList(List<ThingActivatorScanDeviceBean> items) {
        if (items == null) {
            return;
        }
        if (viewEnd.getVisibility() != View.GONE) {
            if (items.size() >= 3 || adapter.getItemCount() >= 3) {
                viewEnd.setVisibility(View.GONE);
            }
        }
        ThingActivatorLogKt.logi("items = " + items.size(), TAG);
        adapter.submitList(items);
        adapter.notifyDataSetChanged();
        tvTitle.setText(String.format(getString(R.string.thing_activator_dialog_add_dev), items.size()));
    }

    @Override
    public void onDestroyView() {
        ThingActivatorLogKt.logi("onDestroyView ----", TAG);
        // Clears the manager's cache and resets the mode flag. The pending timer is disposed so
        // its completion cannot call realJumpToSearchView after the view is gone.
        ThingDeviceDiscoverManager.getInstance().clearCache();
        isShowThirdMatterView = false;
        super.onDestroyView();
        stopDispose();
    }

    /**
     * The scan is stopped first so the list read next stays fixed. A shown third-party Matter
     * device routes to the "scan" page and finishes. An empty or null list only logs and keeps the
     * page open. Otherwise the Zigbee sub devices are counted.
     */
    public void onJumpToConfigPage() {
        ThingDeviceDiscoverManager.getInstance().stopScan();
        List<ThingActivatorScanDeviceBean> deviceList = ThingDeviceDiscoverManager.getInstance().getCurrentData();
        ThingActivatorLogKt.logi("onJumpToConfigPage --- deviceList = " + deviceList, TAG);

        ThingActivatorScanDeviceBean thirdMatterDevice = ThingDeviceDiscoverManager.getInstance().getCurrentThirdMatterDevice();
        ThingActivatorLogKt.logi("onJumpToConfigPage --- thirdMatterDevice = " + thirdMatterDevice, TAG);
        if (thirdMatterDevice != null && isShowThirdMatterView) {
            ThingActivatorLogKt.logi("onJumpToConfigPage --- is third matter page", TAG);
            UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "scan"));
            finishActivity();
            return;
        } else if (deviceList == null || deviceList.isEmpty()) {
            ThingActivatorLogKt.logw("onJumpToConfigPage --- the discover data is empty", TAG);
            return;
        }
        int zigbeeSubCount = 0;
        for (ThingActivatorScanDeviceBean device : deviceList) {
            if (device.getSupprotActivatorTypeList().contains(ThingDeviceActiveModeEnum.ZIGBEE_SUB)) {
                zigbeeSubCount++;
            }
        }
        // Example: with 3 devices, 3 Zigbee sub devices give show(true), 1 gives show(false), and
        // 0 skips gateways with gotoSearchView(null).
        if (zigbeeSubCount == deviceList.size()) {
            //全是zigbee子设备
            show(true);
        } else if (zigbeeSubCount >= 1) {
            //存在zigbee子设备
            show(false);
        } else {
            gotoSearchView(null);
        }
    }

    /**
     * Picks a gateway for the zigbee sub devices, or asks to add one when there is none.
     *
     * @param allZigbeeSub if all the device is the zigbee_sub
     */
    private void show(boolean allZigbeeSub) {
        // With no gateway, an all-Zigbee list must add one first. A mixed list asks to go on
        // without one, and cancelling closes the page. Exactly one gateway that is online is used
        // directly. Any other case opens the chooser, including a single offline gateway or
        // several gateways.
        List<DeviceGatewayBean> gatewayList = GatewayDataUtils.INSTANCE.getGatewayList();
        if (gatewayList.size() == 0) {
            if (allZigbeeSub) {
                showAddGateWayDialog();
            } else {
                FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(), getString(R.string.thing_activator_not_only_zigbeesub_dialog_tip), null, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        gotoSearchView(null);
                    }

                    @Override
                    public void onCancelClick() {
                        finishActivity();
                    }
                });
            }
        } else if (gatewayList.size() == 1 && gatewayList.get(0).isOnline()) {
            gotoSearchView(gatewayList.get(0).getDevId());
        } else {
            // The chooser receives allZigbeeSub. Its skip path continues without a gateway and its
            // cancel path closes the activity.
            BottomChooseGatewayDialog chooseGatewayDialog = new BottomChooseGatewayDialog(getActivity(), gatewayList, allZigbeeSub);
            chooseGatewayDialog.setGatewayChooseListener(new BottomChooseGatewayDialog.GatewayChooseListener() {
                @Override
                public void onGatewayChoose(String gwId, String gwName) {
                    gotoSearchView(gwId);
                    chooseGatewayDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    finishActivity();
                }

                @Override
                public void onSkip() {
                    gotoSearchView(null);
                }
            });
            chooseGatewayDialog.show();
        }
    }

    /**
     * Returns false for a null or empty list. It also returns false as soon as one device supports
     * BLE_WIFI without LIGHTNING. Devices without BLE_WIFI never count against it, so
     * [BLE_WIFI+LIGHTNING, ZIGBEE_SUB] gives true.
     */
    private boolean isAllSupportLightning(List<ThingActivatorScanDeviceBean> deviceBeanList) {
        if (deviceBeanList == null || deviceBeanList.isEmpty()) {
            return false;
        }
        for (ThingActivatorScanDeviceBean bean : deviceBeanList) {
            if (bean.getSupprotActivatorTypeList().contains(ThingDeviceActiveModeEnum.BLE_WIFI) && !bean.getSupprotActivatorTypeList().contains(ThingDeviceActiveModeEnum.LIGHTNING)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The delayed lightning path runs only when some BLE_WIFI device lacks lightning support and
     * the current home already has lightning devices. In every other case the jump happens at
     * once.
     */
    private void gotoSearchView(String gwId) {
        if (!isAllSupportLightning(ThingDeviceDiscoverManager.getInstance().getCurrentData()) && hasLightningDeviceInCurrentHome()) {
            //当前选中设备不是全部支持快连，当前家庭存在快连设备，则进行快连扫描，延迟5S再跳转页面
            startLightningSearchForAllBleWifiDevice(gwId);
        } else {
            //否则直接跳转页面
            realJumpToSearchView(gwId);
        }
    }

    /**
     * Looks for lightning router devices in the current space first. Lightning device ids are
     * fetched only when no router id is found.
     */
    private boolean hasLightningDeviceInCurrentHome() {
        long currentHomeId = SDKOperateManager.INSTANCE.getSpaceId();
        List<String> routerDeviceIds = SDKOperateManager.INSTANCE.getLigtningRouterDeviceIds(currentHomeId);
        ThingActivatorLogKt.logw("hasLightningDeviceInCurrentHome = " + routerDeviceIds.size(), TAG);
        if (!routerDeviceIds.isEmpty()) {
            return true;
        } else {
            List<String> subDeviceIds = SDKOperateManager.INSTANCE.getLightningDeviceIds(currentHomeId);
            ThingActivatorLogKt.logw("hasLightningDeviceInCurrentHome = " + subDeviceIds.size(), TAG);
            return !subDeviceIds.isEmpty();
        }
    }

    /**
     * Shows the loading dialog and starts a 5000 ms timer on the main thread. The lightning scan
     * is started in onSubscribe, so it runs during the wait. Both onComplete and onError jump with
     * the same gwId, and the single onNext tick is ignored.
     */
    private void startLightningSearchForAllBleWifiDevice(String gwId) {
        dialog = ProgressUtils.showLoadingDialog(getActivity());
        Observable.timer(5000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                //subscribe 之后才能取消
                searchDispose = d;
                L.d(TAG, "startLightningScan: ");
                ThingDeviceDiscoverManager.getInstance().startLightningScan();
            }

            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable e) {
                realJumpToSearchView(gwId);
            }

            @Override
            public void onComplete() {
                realJumpToSearchView(gwId);
            }
        });
    }

    @Override
    public boolean onBackDown() {
        L.i(TAG, "onBackDown");
        return super.onBackDown();
    }

    /**
     * Opens the search result page with the discovered devices.
     *
     * @param gwId in the given gateway id, it will connect sub device
     */
    private void realJumpToSearchView(String gwId) {
        // Cancels the timer and dismisses the loading dialog first. config_gwid is always written,
        // even when gwId is null or empty.
        stopDispose();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Bundle bundle = new Bundle();
        bundle.putString("config_gwid", gwId);
        // Without a gateway, Zigbee sub devices are left out because nothing can pair them. With a
        // gateway, the full current list is passed on.
        if (TextUtils.isEmpty(gwId)) {
            List<ThingActivatorScanDeviceBean> list = new ArrayList<>();
            //子设备不扫描
            for (ThingActivatorScanDeviceBean bean : ThingDeviceDiscoverManager.getInstance().getCurrentData()) {
                if (bean.getSupprotActivatorTypeList().contains(ThingDeviceActiveModeEnum.ZIGBEE_SUB)) {
                    continue;
                }
                list.add(bean);
            }
            // ArrayList is Serializable. The cast on the other branch needs the manager's returned
            // list to be Serializable too.
            bundle.putSerializable("scan_device_list", (Serializable) list);
        } else {
            bundle.putSerializable("scan_device_list", (Serializable) ThingDeviceDiscoverManager.getInstance().getCurrentData());
        }
        // The lightning scan is stopped whether or not it was started. Routing and the popwindow
        // event upload happen only while an activity is attached, but the activity is finished
        // either way.
        ThingDeviceDiscoverManager.getInstance().stopLightningScan();
        Activity activity = getActivity();
        if (activity != null) {
            UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "activator-search-result", bundle));
            ThingActivatorEventPointsUploadKit.getInstance().eventEntryTypeUpload("popwindow");
        }
        finishActivity();
    }

    /**
     * Does nothing when no timer was subscribed or it is already disposed, so calling it twice is
     * harmless.
     */
    private void stopDispose() {
        if (searchDispose != null && !searchDispose.isDisposed()) {
            searchDispose.dispose();
        }
    }

    /**
     * Reads the cached wired and Wi-Fi gateway category entries. Only when both are null does it
     * fetch first-level category data, then re-read the cache on success. A failed fetch shows no
     * dialog.
     */
    private void showAddGateWayDialog() {
        IThingActivatirCommonBiz biz = ThingActivatorCoreKit.INSTANCE.getCommonBizOpt();
        CategoryLevelThirdBean cableGateway = biz.getCacheCableGatewayData();
        CategoryLevelThirdBean wirelessGateway = biz.getCacheWifiGatewayData();
        if (cableGateway == null && wirelessGateway == null) {
            biz.getDeviceLevelFirstData(new IResultResponse<List<CategoryLevelOneBean>>() {
                @Override
                public void onSuccess(List<CategoryLevelOneBean> data) {
                    CategoryLevelThirdBean cacheCableGatewayData = biz.getCacheCableGatewayData();
                    CategoryLevelThirdBean cacheWifiGatewayData = biz.getCacheWifiGatewayData();
                    jumpZigbeeGatewayLogic(cacheCableGatewayData, cacheWifiGatewayData);
                }

                @Override
                public void onError(String code, String error) {

                }
            });
        } else {
            jumpZigbeeGatewayLogic(cableGateway, wirelessGateway);
        }
    }

    /**
     * Two gateway types give a chooser and one type gives a confirm dialog for that type. When
     * both are null nothing is shown.
     */
    private void jumpZigbeeGatewayLogic(@Nullable CategoryLevelThirdBean cableGatewayBean, @Nullable CategoryLevelThirdBean wirelessGatewayBean) {
        if (cableGatewayBean != null && wirelessGatewayBean != null) {
            realShowAddGateWayDialog(cableGatewayBean, wirelessGatewayBean);
        } else if (cableGatewayBean != null || wirelessGatewayBean != null) {
            //There is only one gateway available
            CategoryLevelThirdBean wrapper = (cableGatewayBean == null) ? wirelessGatewayBean : cableGatewayBean;
            remindToConfigGateway(requireActivity(), wrapper);
        }
    }

    /**
     * Static, and using only the passed activity. Confirm opens the device guide for the wrapper
     * unless it is null; cancel finishes that activity.
     */
    public static void remindToConfigGateway(Activity context,
                                             CategoryLevelThirdBean wrapper) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.no_activated_gateway),
                context.getString(R.string.no_activated_gateway_content),
                context.getString(R.string.thing_config),
                context.getString(R.string.thing_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        if (wrapper == null) {
                            return;
                        }
                        RouterOperator.INSTANCE.goToDeviceGuide(context, wrapper, null);
                    }

                    @Override
                    public void onCancelClick() {
                        context.finish();

                    }
                });
    }

    private void realShowAddGateWayDialog(CategoryLevelThirdBean wiredGatewayBean, CategoryLevelThirdBean wirelessGatewayBean) {
        // Index 0 maps to the wired entry and index 1 to the Wi-Fi entry, matching the order of
        // the option array. The activity is finished after any choice or cancel.
        FamilyDialogUtils.showChooseDialog(getActivity(), getActivity().getString(R.string.no_activated_gateway),
                getActivity().getString(R.string.no_activated_gateway_content)
                , new String[]{getActivity().getString(R.string.thing_activator_config_cable_gateway),
                        getActivity().getString(R.string.thing_activator_config_wifi_gateway)}
                , false, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int index) {
                        if (index == 0) {
                            RouterOperator.INSTANCE.goToDeviceGuide(requireContext(), wiredGatewayBean, null);
                        } else if (index == 1) {
                            RouterOperator.INSTANCE.goToDeviceGuide(requireContext(), wirelessGatewayBean, null);
                        }
                        finishActivity();
                    }

                    @Override
                    public void onCancelClick() {
                        finishActivity();
                    }
                });
    }


    /**
     * Receives the manager's callbacks. listUpdate switches back to list mode and reloads the
     * current data; foundThirdMatter switches to the single-device mode.
     */
    private ThingDeviceDiscoverManager.ScanDeviceObserver scanObserver = new ThingDeviceDiscoverManager.ScanDeviceObserver() {

        @Override
        public void listUpdate() {
            isShowThirdMatterView = false;
            ThingActivatorLogKt.logi("listUpdate ---  ", TAG);
            rvList.setVisibility(View.VISIBLE);
            imgIcon.setVisibility(View.GONE);
            addItemList(ThingDeviceDiscoverManager.getInstance().getCurrentData());
        }

        @Override
        public void foundThirdMatter(ThingActivatorScanDeviceBean thirdMatterDevice) {
            isShowThirdMatterView = true;
            ThingActivatorLogKt.logi("foundThirdMatter --- : " + thirdMatterDevice.getName(), TAG);
            showThirdView(thirdMatterDevice);
        }
    };
}
