/*
 * Shows a bottom dialog with three toggle rows, built from the constructor flags, and a rotate
 * button. Tapping row 0, 1 or 2 flips the per-device boolean stored under auto_area_show_name,
 * auto_area_show_model or auto_area_show_order respectively, marks the row and calls
 * onMapSettingChange. While the dialog is shown it is registered with T7MapMsgUtil, and each data
 * update recalculates whether rows 1 and 2 can be clicked. Dismissing it unregisters the dialog
 * and drops the callback.
 */
package com.ps.lib_lds_sweeper.t7.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.base.ui.FallsLayoutManager;
import com.ps.lib_lds_sweeper.t7.adapter.T7TextFallsAdapter;
import com.ps.lib_lds_sweeper.t7.bean.MapSettingBean;
import com.ps.lib_lds_sweeper.t7.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t7.util.T7MapMsgUtil;
import com.ps.lib_lds_sweeper.t7.util.T7Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图设置弹框
 */
public class T7MapSettingDialog extends A900BottomBaseDialog implements MapDataListener {

    /**
     * Each onDpUpdate call merges into this map and later values overwrite earlier ones, so it
     * holds the latest value of every key seen since construction.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();

    private Context mContext;
    private View mInflate;
    private final T7TextFallsAdapter mAdapter;
    public T7MapSettingDialog(Context context, boolean isShowArtName, boolean isShowAreaModel, boolean isShowShowOrder, boolean isNoClick) {
        super(context);
        mInflate = View.inflate(context, R.layout.dialog_lds_t7_map_setting, null);
        mContext = context;
        setContentView(mInflate);

        List<MapSettingBean> list = new ArrayList<>();

        // Each row's list position equals its type (0, 1, 2), which the click switch below relies
        // on; only rows 1 and 2 start with the isNoClick flag.
        for (int i = 0; i < 3; i++) {
            MapSettingBean bean = new MapSettingBean();
            bean.setType(i);
            if (i == 0) {
                bean.setContent(mContext.getString(R.string.lib_lds_sweeper_t7_a_04_23));
                bean.setSelect(isShowArtName);
            } else if (i == 1) {
                bean.setContent(mContext.getString(R.string.lib_lds_sweeper_t7_a_03_17));
                bean.setSelect(isShowAreaModel);
                bean.setNoClick(isNoClick);
            } else {
                bean.setContent(mContext.getString(R.string.lib_lds_sweeper_t7_a_01_46));
                bean.setSelect(isShowShowOrder);
                bean.setNoClick(isNoClick);
            }
            list.add(bean);
        }

        RecyclerView recyclerView = mInflate.findViewById(R.id.recycle);
        mAdapter = new T7TextFallsAdapter(mContext, list);

        FallsLayoutManager fallsLayoutManager = new FallsLayoutManager();
        fallsLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(fallsLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // The new state comes from negating the stored preference (default true), not from the
        // bean, so with nothing stored a first tap reads true and writes false; the key is
        // suffixed with CheckDevice.DEVICE_ID so each device keeps its own values.
        mAdapter.setClickListener(position -> {
            boolean select = false;
            switch (position) {
                case 0:
                    select = !SPStaticUtils.getBoolean("auto_area_show_name".concat(CheckDevice.DEVICE_ID), true);
                    SPStaticUtils.put("auto_area_show_name".concat(CheckDevice.DEVICE_ID), select);
                    break;
                case 1:
                    select = !SPStaticUtils.getBoolean("auto_area_show_model".concat(CheckDevice.DEVICE_ID), true);
                    SPStaticUtils.put("auto_area_show_model".concat(CheckDevice.DEVICE_ID), select);
                    break;
                case 2:
                    select = !SPStaticUtils.getBoolean("auto_area_show_order".concat(CheckDevice.DEVICE_ID), true);
                    SPStaticUtils.put("auto_area_show_order".concat(CheckDevice.DEVICE_ID), select);
                    break;
            }
            mAdapter.getList().get(position).setSelect(select);
            mAdapter.notifyDataSetChanged();
            if (mOnMapSettingChangeListener != null) {
                mOnMapSettingChangeListener.onMapSettingChange();
            }
        });

        findViewById(R.id.rotate_image).setOnClickListener(v -> {
            if (mOnMapSettingChangeListener != null) {
                mOnMapSettingChangeListener.onMapRotation();
            }
        });
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        mRobotInfo.putAll(map);
        // Rows 1 and 2 get setNoClick(true) whenever T7Util.isCustomModel returns false for the
        // merged info; the loop starts at 1, so row 0 is never changed here.
        boolean isEnable = !T7Util.isCustomModel(mRobotInfo);
        List<MapSettingBean> list = mAdapter.getList();
        for (int i = 1; i < list.size(); i++) {
            list.get(i).setNoClick(isEnable);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
        // The listener is registered only after showing and removed in dismiss, so updates arrive
        // only while the dialog is visible.
        T7MapMsgUtil.getInstance(getContext()).addMapDataListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        T7MapMsgUtil.getInstance(getContext()).removeMapDataListener(this);
        // Clearing the callback means a reused instance needs setOnMapSettingChangeListener again
        // before its next show.
        mOnMapSettingChangeListener = null;
    }


    public interface OnMapSettingChangeListener {
        void onMapSettingChange();
        void onMapRotation();
    }
    private OnMapSettingChangeListener mOnMapSettingChangeListener;
    public void setOnMapSettingChangeListener(OnMapSettingChangeListener listener) {
        mOnMapSettingChangeListener = listener;
    }
}
