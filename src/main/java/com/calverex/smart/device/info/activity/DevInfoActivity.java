/*
 * Shows one device's information as a vertical list and lets two of its rows be copied. onCreate
 * sets up the toolbar and title, attaches a DevInfoAdapter to the RecyclerView, and only then
 * creates a DevInfoPresenter and asks it for data. Loaded items arrive in updateData, where an
 * optional AbsDeviceInfoCustomService can replace or extend them before filterCustomAndHiddenItems
 * flags and drops entries by their target key. The adapter is then refreshed as a whole. A copy
 * click passes the row's subtitle to the presenter's clipDevInfo and shows a success toast.
 */
package com.calverex.smart.device.info.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.device.info.R;
import com.calverex.smart.device.info.adapter.DevInfoAdapter;
import com.calverex.smart.device.info.api.bean.BaseDeviceInfo;
import com.calverex.smart.device.info.api.bean.IThingItem;
import com.calverex.smart.device.info.api.custom.AbsDeviceInfoCustomService;
import com.calverex.smart.device.info.presenter.DevInfoPresenter;
import com.calverex.smart.device.info.view.IDevInfoView;
import com.calverex.smart.device.info.view.OnOperationClickListener;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description 设备信息页面
 */
public class DevInfoActivity extends BaseActivity implements IDevInfoView, OnOperationClickListener {

    private static final String TAG = "DevInfoActivity";

    public final static String INTENT_DEVID = "intent_devid";

    private RecyclerView mRecyclerView;

    private DevInfoAdapter mAdapter;

    private DevInfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_info);
        initToolbar();
        initMenu();
        initTitle();
        initView();
        // The presenter is created last because the data it loads is delivered to updateData,
        // which writes into mAdapter, so the list view must already exist.
        initPresenter();
    }

    private void initMenu() {
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initTitle() {
        setTitle(R.string.thing_equipment_information);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_recycler_dev_info);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new DevInfoAdapter(this, this, null);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecycler(mRecyclerView);
    }

    private void initPresenter() {
        mPresenter = new DevInfoPresenter(this, this);
        mPresenter.getData();
    }

    /**
     * The incoming list is changed in place. A non-empty replacement list from the service swaps
     * out every item, and non-empty additions are appended only when list.contains (equals) finds
     * no match. For example, [A,B] with replacement [C] and additions [C,D] becomes [C,D]. A null
     * list fails at the size log.
     */
    @Override
    public void updateData(List<IThingItem> list) {
        L.e(TAG, "update origin data:" + list.size());
        AbsDeviceInfoCustomService findService = (AbsDeviceInfoCustomService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceInfoCustomService.class.getName());
        if (findService != null) {
            // 设备信息服务面板替换默认的设备信息
            List<IThingItem> thingDeviceInfoItems = findService.replaceDeviceInfo();
            if (thingDeviceInfoItems != null&&thingDeviceInfoItems.size()!=0) {
                list.clear();
                list.addAll(thingDeviceInfoItems);
            }
            // 设备信息服务面板添加额外的信息
            List<IThingItem> itemList = findService.addDeviceInfoList();
            if (itemList != null&&itemList.size()!=0) {
                for (IThingItem item : itemList) {
                    if (!list.contains(item)) {
                        list.add(item);
                    }
                }
            }
        }
        // 设备信息服务面板针对配置的kv，进行隐藏或者自定义点击事件的操作
        list = filterCustomAndHiddenItems(list);

        // This size is taken after filtering, so it can be smaller than the origin count logged
        // above when items are hidden.
        L.e(TAG, "update data:" + list.size());
        mAdapter.setItems(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list, but the customClick and isCustomUI flags are set on the original item
     * objects. Items are matched by their target string. A hidden item is still flagged before it
     * is skipped, so it never reaches the result. Without the service, every item is copied
     * unchanged. Any of the three service lists may be null, in which case that rule is not
     * applied.
     */
    private List<IThingItem> filterCustomAndHiddenItems(List<IThingItem> list) {
        List<IThingItem> resultList = new ArrayList<>();
        AbsDeviceInfoCustomService findService = (AbsDeviceInfoCustomService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceInfoCustomService.class.getName());
        if (findService != null) {
            List<String> hiddenList = findService.hiddenItems();
            List<String> customviewList = findService.customClick();
            List<String> customUIUrls = findService.customUI();
            for (IThingItem thingItem : list) {
                if (customviewList != null && customviewList.contains(thingItem.target)) {
                    thingItem.customClick = true;
                }
                if (customUIUrls != null && customUIUrls.contains(thingItem.target)) {
                    thingItem.isCustomUI = true;
                }
                if (hiddenList != null && hiddenList.contains(thingItem.target)) {
                    continue;
                }
                resultList.add(thingItem);
            }
        } else {
            resultList.addAll(list);
        }
        return resultList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown, so the pending detail request
        // is stopped when the page goes away.
        mPresenter.onDestroy();
    }

    @Override
    public void onOperationClick(BaseDeviceInfo baseDeviceInfo) {
        // The value copied is the row's subtitle, not its title.
        mPresenter.clipDevInfo(baseDeviceInfo.getSubTitle());
        ThingToast.show(DevInfoActivity.this, getString(R.string.thing_copy_success));
    }
}
