/*
 * Lists the sub-devices of the gateway whose id is held in CheckDevice.DEVICE_ID, and lets the
 * user open, rename or remove each one. initView asks the presenter for the gateway itself, whose
 * state comes back through intDevice. initData starts a pull-refresh whose listener calls
 * queryEquipmentList, and the result returns through getGatewayDeviceSuccess or
 * getGatewayDeviceFailed, which end the refresh. Status changes, info updates, removals, renames
 * and event code 1003 all lead to another autoRefresh, so the list is always reloaded through that
 * one path. Gateway id, name and role are read from, and the name written back to, static
 * CheckDevice fields.
 */
package com.ps.app.lib_gateway.t1.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_gateway.CheckDevice;
import com.ps.app.lib_gateway.R;
import com.ps.app.lib_gateway.t1.adapter.GatewayHomeDeviceAdapter;
import com.ps.app.lib_gateway.t1.bean.UserInfo;
import com.ps.app.lib_gateway.t1.model.GatewayHomeModel;
import com.ps.app.lib_gateway.t1.popup.OptionsPopWindow;
import com.ps.app.lib_gateway.t1.presenter.GatewayHomePresenter;
import com.ps.app.lib_gateway.t1.view.GatewayHomeView;
import com.ps.app.main.lib.PsApp;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.bind.BindSuccessBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.SimplePopWindow;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GatewayHomeActivity extends BaseMvpActivity<GatewayHomeModel, GatewayHomeView, GatewayHomePresenter>
        implements GatewayHomeView {

    /**
     * add_rel is the empty-state block and also the anchor for both popups. device_rel holds the
     * list, and the two always get opposite visibility.
     */
    private View add_rel, device_rel;
    private TextView device_count_tv;
    private RefreshLayout refreshLayout;
    private TextView tv_online;
    private GatewayHomeDeviceAdapter adapter;

    /**
     * The adapter is given this same list object, so it must be changed in place and followed by a
     * notify call. Replacing its contents any other way would leave the adapter out of step.
     */
    private final List<DeviceBean> mList = new ArrayList<>();
    private final List<UserInfo.ProductsBean> productsList = new ArrayList<>();

    @Override
    public int onBindLayout() {
        return R.layout.activity_gateway_home;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public GatewayHomePresenter initPresenter() {
        return new GatewayHomePresenter(this);
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        View view = findViewById(R.id.title_ll);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The title row is pushed down by the status bar height. The params object is changed in
        // place during initView, before the first layout.
        params.topMargin = getStatusBarHeight();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        add_rel = findViewById(R.id.add_rel);
        device_rel = findViewById(R.id.device_rel);
        device_count_tv = findViewById(R.id.device_count_tv);
        ImageView device_add = findViewById(R.id.device_add);
        TextView text_describe=findViewById(R.id.text_describe);
        String texStr = String.format(getString(R.string.lib_gateway_t1_01_17), PsApp.getAppName());
        text_describe.setText(texStr);
        device_add.setOnClickListener(v -> {
            // The fast-click guard stops a double tap from opening the search page twice.
            if (!ClickUtils.isFastClick()) {
                // 进入设备搜索页
                GatewaySearchDeviceActivity.skip(this);
            }
        });
        findViewById(R.id.add_text).setOnClickListener(v -> {
            // add_text reuses device_add's listener, so both entries share the same fast-click
            // guard.
            device_add.performClick();
        });
        findViewById(R.id.main_set).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                // 跳转到网关主页设置页
                CommonSettingBean commonSettingBean = new CommonSettingBean();
                commonSettingBean.setAdmin(CheckDevice.IS_ADMIN);
                commonSettingBean.setShare(CheckDevice.IS_SHARE);
                commonSettingBean.setHomeId(CheckDevice.HOME_ID);
                commonSettingBean.setCountryCode(CheckDevice.COUNTRY_CODE);
                commonSettingBean.setDeviceId(CheckDevice.DEVICE_ID);
                commonSettingBean.setDeviceName(CheckDevice.DEVICE_NAME);
                commonSettingBean.setHasUpdate(false);
                commonSettingBean.setMeshBluetooth(false);
                commonSettingBean.setNotShare(true);//网关不管是不是管理员都不显示共享设备入口
                commonSettingBean.setDeviceType(5);
                CommonSettingActivity.skip(this, commonSettingBean);
            }
        });
        TextView tv_name = findViewById(R.id.tv_name);
        tv_name.setText(CheckDevice.DEVICE_NAME);
        tv_online = findViewById(R.id.tv_online);
        RecyclerView recycler = findViewById(R.id.recycler);
        adapter = new GatewayHomeDeviceAdapter(this, mList);
        adapter.setClickListener(new GatewayHomeDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mList directly, which holds because the adapter renders
                // that same list.
                DeviceBean bean = mList.get(position);
                startM8HomePage(bean);
            }

            @Override
            public void moreClick(int position) {
                DeviceBean bean = mList.get(position);
                moveOption(bean);
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        // Asks for the gateway's own state. The answer arrives in intDevice and sets the online
        // label.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        refreshLayout = findViewById(R.id.refresh_layout);
        MaterialHeader header = findViewById(R.id.material_header);
        header.setColorSchemeColors(getResources().getColor(R.color.lib_main_main_color), getResources().getColor(R.color.lib_main_main_color));
        // Every autoRefresh call in this class ends up here, and each call is closed by
        // finishRefresh in one of the two result callbacks.
        refreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.queryEquipmentList());
    }

    @Override
    public void initData() {
        // The first device load starts here, by firing the refresh listener set up in initView.
        refreshLayout.autoRefresh();
    }

    /**
     * 跳转到设备，通过 eventbus 将事件发出
     */
    protected void startM8HomePage(DeviceBean deviceBean) {
        if (deviceBean == null) {
            ToastUtils.showShort(R.string.app_b_00_22);
            return;
        }
        BindSuccessBean bindSuccessBean = new BindSuccessBean();
        bindSuccessBean.setmBean(deviceBean);
        // Tapping a device does not navigate from this activity. It only posts code 1006 with the
        // device wrapped in a BindSuccessBean.
        BaseEvent baseEvent = new BaseEvent<>(1006, bindSuccessBean);
        EventBus.getDefault().post(baseEvent);
    }


    private void moveOption(DeviceBean bean) {
        OptionsPopWindow optionsPopWindow = new OptionsPopWindow(this);
        optionsPopWindow.setPopClickListener(new OptionsPopWindow.OnPopClickListener() {
            @Override
            public void onFirst() {
                Intent intent = new Intent();
                // Rename goes through an implicit action built from the app's package name,
                // passing the device id and its current name. The list is reloaded later through
                // renameDeviceSuccess.
                intent.setAction(getPackageName() + ".EquipmentRenameActivity");
                intent.putExtra("device_Id", bean.devId);
                intent.putExtra("device_old_name", bean.name);
                startActivity(intent);
            }

            @Override
            public void onSecond() {
                SimplePopWindow simplePopWindow = new SimplePopWindow(GatewayHomeActivity.this, getString(R.string.app_b_00_11), getString(R.string.app_f_00_69));
                simplePopWindow.show(add_rel);
                simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener() {
                    @Override
                    public void onSure() {
                        // For 2 seconds after the user confirms, a removal reported to onRemoved
                        // shows the user-removed toast. After that window, the other message is
                        // shown.
                        isClickRemove = true;
                        mPresenter.removeDevice(bean);
                        mHandler.postDelayed(() -> isClickRemove = false, 2000);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

        });
        optionsPopWindow.show(add_rel);

    }

    private boolean isClickRemove;

    @Override
    public <T> void eventBusParam(BaseEvent<T> baseEvent) {
        super.eventBusParam(baseEvent);
        // Event code 1003 reloads the sub-device list.
        if (baseEvent.getCode() == 1003) {
            refreshLayout.autoRefresh();
            LogUtils.d("eventBusParam");
        }
    }



    @Override
    public void intDevice(DeviceBean bean) {
        tv_online.setText(bean.getIsOnline() ? R.string.lib_gateway_t1_01_05 : R.string.lib_gateway_t1_01_06);
    }

    @Override
    public void onStatusChanged(String devId, boolean isOnline) {
        // Only a status change for the gateway itself updates the label, but any status change
        // reloads the list.
        if (CheckDevice.DEVICE_ID.equals(devId)) {
            tv_online.setText(isOnline ? R.string.lib_gateway_t1_01_05 : R.string.lib_gateway_t1_01_06);
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        // An info update reloads the list only if the id belongs to a listed sub-device. Updates
        // for other ids are ignored.
        if (mList.size() > 0) {
            for (DeviceBean devBean : mList) {
                if (devBean.devId.equals(devId)) {
                    refreshLayout.autoRefresh();
                    return;
                }
            }
        }
    }

    @Override
    public void removeSuccess() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showNewName(this, requestCode, resultCode, data);
    }

    /** The device settings (request 12562) hand back the gateway's new name: it is kept and shown on the (T1 or T2) page. */
    public static void showNewName(Activity page, int requestCode, int resultCode, Intent data) {
        if (requestCode == 12562 && resultCode == RESULT_OK && data != null) {
            // The new name is stored in the static CheckDevice field, so the settings bean built
            // on the next settings click carries it.
            CheckDevice.DEVICE_NAME = data.getStringExtra("device_name");
            ((TextView) page.findViewById(R.id.tv_name)).setText(CheckDevice.DEVICE_NAME);
        }
    }

    @Override
    public void renameDeviceSuccess() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRemoved(String devId) {
        // finish() does not return from the method, so the list check below still runs when the
        // gateway itself is removed.
        if (CheckDevice.DEVICE_ID.equals(devId)) {
            finish();
        }
        if (mList.size() > 0) {
            for (DeviceBean devBean : mList) {
                if (devBean.devId.equals(devId)) {
                    // The toast chosen depends on whether the removal came within the 2-second
                    // window after a confirm on this page.
                    ToastUtils.getDefaultMaker().show(isClickRemove ? R.string.app_g_00_08 : R.string.lib_gateway_t1_01_13);
                    refreshLayout.autoRefresh();
                    return;
                }
            }
        }
    }

    @Override
    public void getGatewayDeviceSuccess(List<DeviceBean> list) {
        refreshLayout.finishRefresh();
        if (mList.size() > 0) {
            // The list is cleared and refilled in place to keep the adapter's reference valid.
            mList.clear();
        }
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        // An empty result shows the add block and hides the list, and a non-empty one does the
        // reverse.
        add_rel.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
        device_rel.setVisibility(mList.size() > 0 ? View.VISIBLE : View.GONE);
        // Only online devices are counted. For example, 3 devices with 2 online show "2" in the
        // formatted string.
        int onlineSize = 0;
        for (DeviceBean bean : mList) {
            if (bean.getIsOnline()) {
                onlineSize++;
            }
        }
        device_count_tv.setText(String.format(getResources().getString(R.string.lib_gateway_t1_01_04), String.valueOf(onlineSize)));
    }

    @Override
    public void getGatewayDeviceFailed(String msg) {
        // On failure the previous list stays on screen, and only the message is shown.
        refreshLayout.finishRefresh();
        ToastUtils.getDefaultMaker().show(msg);
    }
}
