/*
 * Lets the user choose which devices the do-not-disturb rule applies to: all devices, or a
 * hand-picked subset grouped by home. The caller's current choice arrives as an
 * AppDisturbDeviceBean extra, initData presets the radio rows from it and asks the presenter for
 * the device list, and getDisturbDeviceListSuccess builds the grouped rows with earlier picks
 * pre-ticked. Saving returns a new AppDisturbDeviceBean to the caller under the same extra key via
 * setResult.
 */
package com.ps.app.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib.R;
import com.ps.app.lib.adapter.DisturbDeviceAdapter;
import com.ps.app.lib.bean.AppDisturbDeviceBean;
import com.ps.app.lib.bean.DisturbDeviceBean;
import com.ps.app.lib.bean.DisturbHomeBean;
import com.ps.app.lib.model.DisturbTimeModel;
import com.ps.app.lib.presenter.DisturbTimePresenter;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.lib.view.DisturbTimeView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;
import java.util.List;

public class DisturbDeviceActivity extends BaseMvpActivity<DisturbTimeModel, DisturbTimeView, DisturbTimePresenter>
        implements DisturbTimeView {
    private RecyclerView mRecycle;
    private View mAll_iv;
    private View mPart_iv;
    /**
     * True selects the "all devices" row; the click handlers, initData and save all read it, and
     * while it is true the per-device list is hidden.
     */
    private boolean isAllDevice;
    /**
     * Device ids chosen before this screen opened; used only to pre-tick rows when the list
     * arrives.
     */
    private List<String> deviceList;
    private DisturbDeviceAdapter mAdapter;
    /**
     * One entry per home that has devices, shared with the adapter, so it is filled in place and
     * the adapter is notified rather than replaced.
     */
    private final List<DisturbHomeBean> mList = new ArrayList<>();

    @Override
    public DisturbTimePresenter initPresenter() {
        return new DisturbTimePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_disturb_device;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        Titlebar toolbar = findViewById(R.id.toolbar_root);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        lp.topMargin = getStatusBarHeight();
        toolbar.setLeftTitleClickListener(v -> finish());
        toolbar.setRightTitleClickListener(v -> save());

        View mAll_rel = findViewById(R.id.all_rel);
        mAll_iv = findViewById(R.id.all_iv);
        View mPart_rel = findViewById(R.id.part_rel);
        mPart_iv = findViewById(R.id.part_iv);
        // These lambdas read mRecycle only when clicked, by which time it has been assigned below.
        mAll_rel.setOnClickListener(v -> {
            isAllDevice = true;
            mAll_iv.setVisibility(View.VISIBLE);
            mPart_iv.setVisibility(View.INVISIBLE);
            mRecycle.setVisibility(View.INVISIBLE);
        });
        mPart_rel.setOnClickListener(v -> {
            isAllDevice = false;
            mAll_iv.setVisibility(View.INVISIBLE);
            mPart_iv.setVisibility(View.VISIBLE);
            mRecycle.setVisibility(View.VISIBLE);
        });

        mRecycle = findViewById(R.id.recycle);
        mAdapter = new DisturbDeviceAdapter(this, mList);
        mRecycle.setLayoutManager(new LinearLayoutManager(this));
        mRecycle.setAdapter(mAdapter);
    }

    /**
     * The result always carries a list: empty in all-devices mode, otherwise the adapter's current
     * picks.
     */
    private void save() {
        List<String> list = new ArrayList<>();
        if (!isAllDevice) {
            List<String> selectDeviceList = mAdapter.getSelectDeviceList();
            // Partial mode with nothing ticked shows a toast and keeps the screen open, so a
            // subset result is never empty.
            if (selectDeviceList.size() == 0) {
                ToastUtils.getDefaultMaker().show(getString(R.string.app_h_01_43));
                return;
            }
            list.addAll(selectDeviceList);
        }
        Intent intent = new Intent();
        intent.putExtra("AppDisturbDeviceBean", new AppDisturbDeviceBean(isAllDevice, list));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        AppDisturbDeviceBean bean = (AppDisturbDeviceBean) intent.getSerializableExtra("AppDisturbDeviceBean");
        // Without an extra, isAllDevice stays false, so the screen opens in partial mode.
        if (bean != null) {
            isAllDevice = bean.isAllDevIds();
            deviceList = bean.getDevIds();
        }
        // Same visibility rules as the two row click handlers, applied to the preset mode.
        mAll_iv.setVisibility(isAllDevice ? View.VISIBLE : View.INVISIBLE);
        mPart_iv.setVisibility(isAllDevice ? View.INVISIBLE : View.VISIBLE);
        mRecycle.setVisibility(isAllDevice ? View.INVISIBLE : View.VISIBLE);
        mPresenter.getDisturbDeviceList();
    }

    public static void skip(Activity activity, AppDisturbDeviceBean bean) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(DisturbDeviceActivity.class));
        intent.putExtra("AppDisturbDeviceBean", bean);
        // Request code 12562 is the one DisturbTimeActivity checks in onActivityResult to read
        // this screen's result.
        activity.startActivityForResult(intent, 12562);
    }

    @Override
    public void getDisturbDeviceListSuccess(List<NodisturbDevicesBean> list) {
        // Homes with no devices are skipped; each remaining home gets one DisturbDeviceBean per
        // device and is appended to mList.
        for (NodisturbDevicesBean bean : list) {
            List<NodisturbDevicesBean.DeviceBean> deviceBeans = bean.getDevices();
            if (!deviceBeans.isEmpty()) {
                List<DisturbDeviceBean> disturbDeviceBeanList = new ArrayList<>();
                for (NodisturbDevicesBean.DeviceBean value : deviceBeans) {
                    // A row starts ticked only in partial mode and only if its id was in the
                    // incoming deviceList; in all-devices mode every row starts unticked.
                    disturbDeviceBeanList.add(new DisturbDeviceBean(!isAllDevice && deviceList.contains(value.getDevId()),
                            value.getDeviceName(), value.getDevId(), value.getDeviceIcon()));
                }
                DisturbHomeBean homeBean = new DisturbHomeBean();
                homeBean.setSelect(false);
                homeBean.setName(bean.getLocationName());
                homeBean.setDisturbDeviceBeanList(disturbDeviceBeanList);
                // Ids are compared as strings, so a home id of 5 and an owner id of 5 both give
                // "5" and that home is inserted at index 0, ahead of the others.
                if (TextUtils.equals(String.valueOf(AppUtils.getHomeId()), String.valueOf(bean.getOwnerId()))) {
                    mList.add(0, homeBean);
                } else {
                    mList.add(homeBean);
                }
                LogUtils.d("queryHomeList = " + mList.size());
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
