/*
 * Lets the user edit one map area's cleaning settings: fan level, water pump level and number of
 * cleaning passes. The constructor inflates the layout, tags each level button with its index and
 * wires the listeners. Each tap writes the new value into the shared area object, asks it to
 * rebuild its model bitmap, invalidates the map view so the area is redrawn, and calls updateUi.
 * updateUi reads the area back and sets selection, dimming and labels, and show runs it once so
 * the dialog opens in the area's current state.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.app.render.lib.a900.bean.AreaModelAndOrderInterface;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.t8.util.T8Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T8SettingAutoAreaModelDialog extends A900BottomBaseDialog {

    /**
     * Redrawn after each change so the area's new settings appear on the map; the click listeners
     * skip the redraw when it is null.
     */
    private T6MapRenderView mMapRenderView;
    /**
     * Area being edited. The dialog reads and writes its fan level, water pump and cleaning times
     * directly from the click listeners, so each tap changes the area at once.
     */
    private AreaModelAndOrderInterface mArea;

    public Map<String, Object> mRobotInfo = new HashMap<>();
    private List<ImageView> mImageWindViews = new ArrayList<>();
    private TextView mTv_wind;
    private List<ImageView> mImageWaterViews = new ArrayList<>();
    private TextView mTv_water;
    private View mLl_normal;
    private View mLl_depth;

    public T8SettingAutoAreaModelDialog(Context context, AreaModelAndOrderInterface area, T6MapRenderView view) {
        super(context);
        mMapRenderView = view;
        mContext = context;
        mArea = area;
        View inflate = View.inflate(mContext, R.layout.dialog_lds_t8_setting_area_model, null);
        setContentView(inflate);

        View llCleanCount = inflate.findViewById(R.id.ll_clean_count);
        // The passes row is shown only when T8Util reports custom clean count support; its
        // listeners are attached either way.
        if (T8Util.isSupportCustomCleanCount()) {
            llCleanCount.setVisibility(View.VISIBLE);
        } else {
            llCleanCount.setVisibility(View.GONE);
        }

        mTv_wind = inflate.findViewById(R.id.tv_wind);
        mTv_water = inflate.findViewById(R.id.tv_water);
        // Without water tank support, both the water row and the fan level 0 button are hidden, so
        // fan level 0 can only be picked when a water tank is supported.
        inflate.findViewById(R.id.ll_water).setVisibility(T8Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);

        inflate.findViewById(R.id.iv_wind0).setVisibility(T8Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind0));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind1));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind2));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind3));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind4));
        // The tag holds the button's index, set in the loop below, so buttons 0 to 4 write fan
        // levels 0 to 4. initModelBitmap runs before invalidate so the redraw uses the area's
        // updated state.
        View.OnClickListener windListener = v -> {
            int windValue = (int) v.getTag();
            mArea.setFanLevel(windValue);
            mArea.initModelBitmap();
            if (mMapRenderView != null) {
                mMapRenderView.invalidate();
            }
            updateUi();
        };
        for (int i = 0; i < mImageWindViews.size(); i++) {
            mImageWindViews.get(i).setTag(i);
            mImageWindViews.get(i).setOnClickListener(windListener);
        }

        mImageWaterViews.add(inflate.findViewById(R.id.iv_water0));
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water1));
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water2));
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water3));
        // Same flow as the fan listener, with tags 0 to 3 becoming pump levels 0 to 3.
        View.OnClickListener waterListener = v -> {
            int waterValue = (int) v.getTag();
            mArea.setWaterPump(waterValue);
            mArea.initModelBitmap();
            if (mMapRenderView != null) {
                mMapRenderView.invalidate();
            }
            updateUi();
        };
        for (int i = 0; i < mImageWaterViews.size(); i++) {
            mImageWaterViews.get(i).setTag(i);
            mImageWaterViews.get(i).setOnClickListener(waterListener);
        }

        mLl_normal = inflate.findViewById(R.id.ll_normal);
        mLl_depth = inflate.findViewById(R.id.ll_depth);
        // Tapping the row that is already selected does nothing. Otherwise cleaning times becomes
        // 1 here (2 for the depth row below), and updateUi moves the selection.
        mLl_normal.setOnClickListener(v -> {
            //普通推荐
            if (!v.isSelected()) {
                mArea.setCleaningTimes(1);
                mArea.initModelBitmap();
                updateUi();
                if (mMapRenderView != null) {
                    mMapRenderView.invalidate();
                }
            }
        });
        mLl_depth.setOnClickListener(v -> {
            //深度清扫
            if (!v.isSelected()) {
                mArea.setCleaningTimes(2);
                mArea.initModelBitmap();
                updateUi();
                if (mMapRenderView != null) {
                    mMapRenderView.invalidate();
                }
            }
        });
    }

    /**
     * Syncs every control from the area. A level of 255 is replaced by 2 and written back to the
     * area, with its bitmap rebuilt. For example, an area stored with fan 255 opens with iv_wind2
     * selected and the _53 label.
     */
    private void updateUi() {
        int fanLevel = mArea.getFanLevel();
        if (fanLevel == 255) {
            fanLevel = 2;
            mArea.setFanLevel(fanLevel);
            mArea.initModelBitmap();
        }
        mTv_wind.setVisibility(View.INVISIBLE);
        for (ImageView imageWindView : mImageWindViews) {
            if ((int) imageWindView.getTag() == fanLevel) {
                imageWindView.setImageLevel(1);
                imageWindView.setSelected(true);

                mTv_wind.setVisibility(View.VISIBLE);
            } else {
                imageWindView.setImageLevel(0);
                imageWindView.setSelected(false);
            }
        }
        // Fan level 0 disables and dims water button 0, and pump level 0 below disables fan button
        // 0, so the user cannot switch both off. With fanLevel 0, water button 0 gets alpha 0.4.
        mImageWaterViews.get(0).setClickable(fanLevel != 0);
        mImageWaterViews.get(0).setAlpha(mImageWaterViews.get(0).isClickable() ? 1.0f : 0.4f);
        // Levels 3 and 4 share one label. A level outside 0 to 4 keeps the level 0 label and
        // selects no button.
        int windTextId = R.string.lib_lds_sweeper_t8_a_01_51;
        switch (fanLevel) {
            case 0:
                windTextId = R.string.lib_lds_sweeper_t8_a_01_51;
                break;
            case 1:
                windTextId = R.string.lib_lds_sweeper_t8_a_01_52;
                break;
            case 2:
                windTextId = R.string.lib_lds_sweeper_t8_a_01_53;
                break;
            case 3:
                windTextId = R.string.lib_lds_sweeper_t8_a_01_54;
                break;
            case 4:
                windTextId = R.string.lib_lds_sweeper_t8_a_01_54;
                break;
        }
        mTv_wind.setText(windTextId);
        // Final visibility depends only on whether the label text is empty, replacing whatever the
        // loop above set.
        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }

        int waterPump = mArea.getWaterPump();
        if (waterPump == 255) {
            waterPump = 2;
            mArea.setWaterPump(waterPump);
            mArea.initModelBitmap();
        }
        mTv_water.setVisibility(View.INVISIBLE);
        for (ImageView imageWaterView : mImageWaterViews) {
            if ((int) imageWaterView.getTag() == waterPump) {
                imageWaterView.setImageLevel(1);
                mTv_water.setVisibility(View.VISIBLE);
            } else {
                imageWaterView.setImageLevel(0);
            }
        }
        mImageWindViews.get(0).setClickable(waterPump != 0);
        mImageWindViews.get(0).setAlpha(!mImageWindViews.get(0).isClickable() ? 0.4f : 1.0f);
        // A pump level outside 0 to 3 falls back to the level 2 label and selects no button.
        String waterText = getContext().getString(R.string.lib_lds_sweeper_t8_a_01_58);
        switch (waterPump) {
            case 0:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t8_a_01_56);
                break;
            case 1:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t8_a_01_57);
                break;
            case 2:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t8_a_01_58);
                break;
            case 3:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t8_a_01_59);
                break;
        }
        mTv_water.setText(waterText);
        if (TextUtils.isEmpty(mTv_water.getText())) {
            mTv_water.setVisibility(View.GONE);
        } else {
            mTv_water.setVisibility(View.VISIBLE);
        }


        // A cleaning times value other than 1 or 2 leaves both rows unselected, so either row then
        // accepts a tap.
        mLl_normal.setSelected(mArea.getCleaningTimes() == 1);
        mLl_depth.setSelected(mArea.getCleaningTimes() == 2);
    }

    @Override
    public void show() {
        super.show();
        updateUi();
    }

    @Override
    public void dismiss() {
        // Clears the render view's data when the dialog closes.
        super.dismiss();
        mMapRenderView.clearData();
    }
}
