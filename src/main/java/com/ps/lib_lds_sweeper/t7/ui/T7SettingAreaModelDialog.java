/*
 * Edits one AreaBean in place: its suction gear, its water gear and whether it is a normal or deep
 * area, with no confirm step. Every tap writes to the bean, rebuilds its model bitmap with
 * initModelBitmap, asks the T6MapRenderView to redraw and refreshes the controls through updateUi.
 * show runs updateUi so the controls match the bean on open, and dismiss clears the area's
 * selected flag and redraws the map. The water row and the gear-0 suction icon are shown only when
 * T7Util.isSupportWaterTank returns true.
 */
package com.ps.lib_lds_sweeper.t7.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.t7.util.T7Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 区域模式设置弹框
 */
public class T7SettingAreaModelDialog extends A900BottomBaseDialog {

    public Map<String, Object> mRobotInfo = new HashMap<>();

    private AreaBean mArea;

    private T6MapRenderView mMapRenderView;
    private List<ImageView> mImageWindViews = new ArrayList<>();
    private List<ImageView> mImageWaterViews = new ArrayList<>();
    private final TextView mTv_wind;
    private final TextView mTv_water;
    private final View mLl_normal;
    private final View mLl_depth;

    public T7SettingAreaModelDialog(Context context, AreaBean mArea, T6MapRenderView mapRenderView) {
        super(context);
        mMapRenderView = mapRenderView;
        mContext = context;
        this.mArea = mArea;

        View inflate = View.inflate(context, R.layout.dialog_lds_t7_setting_area_model, null);
        setContentView(inflate);
        mTv_wind = inflate.findViewById(R.id.tv_wind);
        mTv_water = inflate.findViewById(R.id.tv_water);

        View ll_water = inflate.findViewById(R.id.ll_water);
        ll_water.setVisibility(T7Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);

        // Without a water tank, the gear-0 suction icon is hidden, so gears 1 to 3 are the only
        // suction gears the user can pick.
        inflate.findViewById(R.id.iv_wind0).setVisibility(T7Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind0));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind1));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind2));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind3));

        // Each icon's tag is its index 0 to 3, and that index is stored directly as the gear; the
        // bitmap is rebuilt before viewFlush so the redraw uses the new gear.
        View.OnClickListener windClickListener = v -> {
            int windLevel = (int) v.getTag();
            mArea.setSuctionGears(windLevel);
            mArea.initModelBitmap();
            if (mMapRenderView != null) {
                mMapRenderView.viewFlush();
            }
            updateUi();
        };
        for (int i = 0; i < mImageWindViews.size(); i++) {
            mImageWindViews.get(i).setTag(i);
            mImageWindViews.get(i).setOnClickListener(windClickListener);
        }


        mImageWaterViews.add(inflate.findViewById(R.id.iv_water0));
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water1));
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water2));
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water3));

        View.OnClickListener waterClickListener = v -> {
            int waterLevel = (int) v.getTag();
            mArea.setCisternGears(waterLevel);
            mArea.initModelBitmap();
            if (mMapRenderView != null) {
                mMapRenderView.viewFlush();
            }
            updateUi();
        };
        for (int i = 0; i < mImageWaterViews.size(); i++) {
            mImageWaterViews.get(i).setTag(i);
            mImageWaterViews.get(i).setOnClickListener(waterClickListener);
        }


        mLl_normal = inflate.findViewById(R.id.ll_normal);
        mLl_depth = inflate.findViewById(R.id.ll_depth);
        mLl_normal.setOnClickListener(v -> {
            // Taps on the row that is already selected do nothing. A polygon-deep area stays a
            // polygon (TYPE_POLYGON_AREA_NORMAL); every other type becomes TYPE_AREA_NORMAL.
            if (!v.isSelected()) {
                if (mArea.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_DEPTH) {
                    mArea.setAreaType(AreaTypeBean.TYPE_POLYGON_AREA_NORMAL);
                } else {
                    mArea.setAreaType(AreaTypeBean.TYPE_AREA_NORMAL);
                }
                mArea.initModelBitmap();
                updateUi();
                if (mMapRenderView != null) {
                    mMapRenderView.viewFlush();
                }
            }
        });

        mLl_depth.setOnClickListener(v -> {
            if (!v.isSelected()) {
                // Mirrors the normal branch: only TYPE_POLYGON_AREA_NORMAL maps to the polygon
                // deep type, and every other type becomes TYPE_AREA_DEPTH.
                if (mArea.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_NORMAL) {
                    mArea.setAreaType(AreaTypeBean.TYPE_POLYGON_AREA_DEPTH);
                } else {
                    mArea.setAreaType(AreaTypeBean.TYPE_AREA_DEPTH);
                }
                mArea.initModelBitmap();
                updateUi();
                if (mMapRenderView != null) {
                    mMapRenderView.viewFlush();
                }
            }
        });
    }


    private void updateUi() {
        int windLevel = mArea.getSuctionGears();
        // A gear of -1 counts as unset; it is replaced by gear 2, written back to the bean and the
        // bitmap is rebuilt, so simply opening the dialog can change the area.
        if (windLevel == -1) {
            windLevel = 2;
            mArea.setSuctionGears(windLevel);
            mArea.initModelBitmap();
        }
        // The final visibility of this label is decided by the empty-text check after setText; the
        // INVISIBLE/VISIBLE steps in the loop are overridden.
        mTv_wind.setVisibility(View.INVISIBLE);
        for (ImageView image : mImageWindViews) {
            int level = (int) image.getTag();
            if (level == windLevel) {
                image.setImageLevel(1);
                image.setSelected(true);
                mTv_wind.setVisibility(View.VISIBLE);
            } else {
                image.setImageLevel(0);
                image.setSelected(false);
            }
        }
        // 吸力关闭时不能同时关闭水量
        mImageWaterViews.get(0).setClickable(windLevel != 0);
        mImageWaterViews.get(0).setAlpha(mImageWaterViews.get(0).isClickable() ? 1f : 0.4f);
        // A gear outside 0 to 3 falls back to the gear-0 suction text.
        String windText = mContext.getString(R.string.lib_lds_sweeper_t7_a_01_51);
        switch (windLevel) {
            case 0:
                windText = mContext.getString(R.string.lib_lds_sweeper_t7_a_01_51);
                break;
            case 1:
                windText = mContext.getString(R.string.lib_lds_sweeper_t7_a_01_52);
                break;
            case 2:
                windText = mContext.getString(R.string.lib_lds_sweeper_t7_a_01_53);
                break;
            case 3:
                windText = mContext.getString(R.string.lib_lds_sweeper_t7_a_01_54);
                break;
        }
        mTv_wind.setText(windText);

        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }



        int waterLevel = mArea.getCisternGears();
        if (waterLevel == -1) {
            waterLevel = 2;
            mArea.setCisternGears(waterLevel);
            mArea.initModelBitmap();
        }
        mTv_water.setVisibility(View.INVISIBLE);
        for (ImageView imageView : mImageWaterViews) {
            int level = (int) imageView.getTag();
            if (level == waterLevel) {
                imageView.setImageLevel(1);
                mTv_water.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageLevel(0);
            }
        }
        // 水量关闭时不能同时关闭吸力
        mImageWindViews.get(0).setClickable(waterLevel != 0);
        mImageWindViews.get(0).setAlpha(mImageWindViews.get(0).isClickable() ? 1f : 0.4f);
        // A water gear outside 0 to 3 falls back to the gear-2 text. Unlike the suction icons, the
        // water icons only change image level and never set their selected state.
        String waterText = getContext().getString(R.string.lib_lds_sweeper_t7_a_01_58);
        switch (waterLevel) {
            case 0:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t7_a_01_56);
                break;
            case 1:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t7_a_01_57);
                break;
            case 2:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t7_a_01_58);
                break;
            case 3:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t7_a_01_59);
                break;
        }
        mTv_water.setText(waterText);

        if (TextUtils.isEmpty(mTv_water.getText())) {
            mTv_water.setVisibility(View.GONE);
        } else {
            mTv_water.setVisibility(View.VISIBLE);
        }


        // Each row is selected for both its plain and polygon variant; any other area type leaves
        // both rows unselected.
        mLl_normal.setSelected(mArea.getAreaType() == AreaTypeBean.TYPE_AREA_NORMAL || mArea.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_NORMAL);
        mLl_depth.setSelected(mArea.getAreaType() == AreaTypeBean.TYPE_AREA_DEPTH || mArea.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_DEPTH);
    }


    @Override
    public void show() {
        super.show();
        updateUi();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The area's selected flag is cleared and the map redrawn, so the map drops its selection
        // when the dialog closes.
        mArea.setSelected(false);
        mMapRenderView.viewFlush();
    }
}
