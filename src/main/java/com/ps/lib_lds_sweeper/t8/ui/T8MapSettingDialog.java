/*
 * Bottom dialog with three map-display toggles, for area name, model and order, laid out by
 * FallsLayoutManager, plus a rotate button. Tapping a toggle inverts its flag in SPStaticUtils
 * under a key suffixed with the device id, updates the item and notifies the
 * OnMapSettingChangeListener. While shown, the dialog listens for data points and uses
 * T8Util.isCustomModel to set the noClick flag of the model and order items. dismiss() unregisters
 * the dialog and also drops the change listener, so a caller reusing the instance must set it
 * again.
 */
package com.ps.lib_lds_sweeper.t8.ui;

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
import com.ps.lib_lds_sweeper.t8.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t8.util.T8MapMsgUtil;
import com.ps.lib_lds_sweeper.t8.util.T8Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T8MapSettingDialog extends A900BottomBaseDialog implements MapDataListener {
    private final T7TextFallsAdapter mAdapter;
    private Context mContext;
    private View mInflate;
    private OnMapSettingChangeListener mOnMapSettingChangeListener;
    /**
     * Merged data points. A key reported once keeps affecting isCustomModel until a later batch
     * overwrites it.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();

    public T8MapSettingDialog(Context context, boolean mapNameSwitch, boolean modelSwitch, boolean orderSwitch, boolean isCustomMap) {
        super(context);

        mInflate = View.inflate(context, R.layout.dialog_lds_t8_map_setting, null);
        mContext = context;
        setContentView(mInflate);

        List<MapSettingBean> list = new ArrayList<>();
        // The type of each item equals its index, and the click handler relies on that: 0 is name,
        // 1 is model, 2 is order.
        for (int i = 0; i < 3; i++) {
            MapSettingBean bean = new MapSettingBean();
            bean.setType(i);
            switch (i) {
                case 0:
                    bean.setContent(mContext.getString(R.string.lib_lds_sweeper_t8_a_04_23));
                    bean.setSelect(mapNameSwitch);
                    break;
                case 1:
                    bean.setContent(mContext.getString(R.string.lib_lds_sweeper_t8_a_03_17));
                    bean.setSelect(modelSwitch);
                    // Only the model and order items take isCustomMap as noClick, so the name item
                    // starts with noClick unset.
                    bean.setNoClick(isCustomMap);
                    break;
                case 2:
                default:
                    bean.setContent(mContext.getString(R.string.lib_lds_sweeper_t8_a_01_46));
                    bean.setSelect(orderSwitch);
                    bean.setNoClick(isCustomMap);
                    break;
            }
            list.add(bean);
        }
        RecyclerView recycle = mInflate.findViewById(R.id.recycle);
        mAdapter = new T7TextFallsAdapter(mContext, list);
        FallsLayoutManager layoutManager = new FallsLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        recycle.setLayoutManager(layoutManager);
        recycle.setAdapter(mAdapter);
        // The new state is the inverse of the stored preference, which defaults to true, not of
        // the item's current checkmark. For example, with no stored key, the first tap reads true
        // and stores false. If the constructor flag differed from the stored value, the first tap
        // can leave the item shown as before.
        mAdapter.setClickListener(position -> {
            boolean select = false;
            switch (position) {
                case 0:
                    select = !SPStaticUtils.getBoolean("auto_area_show_name" + CheckDevice.DEVICE_ID, true);
                    SPStaticUtils.put("auto_area_show_name" + CheckDevice.DEVICE_ID, select);
                    break;
                case 1:
                    select = !SPStaticUtils.getBoolean("auto_area_show_model" + CheckDevice.DEVICE_ID, true);
                    SPStaticUtils.put("auto_area_show_model" + CheckDevice.DEVICE_ID, select);
                    break;
                case 2:
                    select = !SPStaticUtils.getBoolean("auto_area_show_order" + CheckDevice.DEVICE_ID, true);
                    SPStaticUtils.put("auto_area_show_order" + CheckDevice.DEVICE_ID, select);
                    break;
            }
            ((MapSettingBean) mAdapter.getList().get(position)).setSelect(select);
            mAdapter.notifyDataSetChanged();

            if (mOnMapSettingChangeListener != null) {
                mOnMapSettingChangeListener.onMapSettingChange();
            }
        });

        // Rotation only notifies the listener. It stores nothing and changes no item.
        mInflate.findViewById(R.id.rotate_image).setOnClickListener(v -> {
            if (mOnMapSettingChangeListener != null) {
                mOnMapSettingChangeListener.onMapRotation();
            }
        });
    }

    @Override
    public void onDpUpdate(Map<String, Object> s) {
        mRobotInfo.putAll(s);

        // The loop starts at 1, so the name item is never changed here. Items 1 and 2 get noClick
        // whenever T8Util.isCustomModel returns false for the merged info.
        boolean isCustom = !T8Util.isCustomModel(mRobotInfo);
        List<MapSettingBean> list = mAdapter.getList();
        for (int i = 1; i < list.size(); i++) {
            list.get(i).setNoClick(isCustom);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();

        T8MapMsgUtil.getInstance(getContext()).addMapDataListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        T8MapMsgUtil.getInstance(getContext()).removeMapDataListener(this);
        // Clearing the listener here means callbacks stop after dismissal even if a stray click
        // arrives.
        mOnMapSettingChangeListener = null;
    }

    public void setOnMapSettingChangeListener(OnMapSettingChangeListener onMapSettingChangeListener) {
        this.mOnMapSettingChangeListener = onMapSettingChangeListener;
    }

    public interface OnMapSettingChangeListener {
        void onMapSettingChange();

        void onMapRotation();
    }
}
