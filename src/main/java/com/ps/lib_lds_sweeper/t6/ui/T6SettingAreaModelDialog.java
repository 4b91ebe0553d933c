/*
 * Bottom dialog that edits one map area's suction gear, water gear and normal or depth area type
 * in place. Each tap writes straight to the AreaBean, rebuilds its model bitmap, redraws the
 * shared map render view and refreshes the controls through updateUi, so there is no confirm step.
 * show refreshes the controls from the area, and dismiss deselects the area and redraws the map.
 */
package com.ps.lib_lds_sweeper.t6.ui;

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
import com.ps.lib_lds_sweeper.t6.util.T6Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T6SettingAreaModelDialog extends A900BottomBaseDialog {

    private final TextView mTv_wind;
    private final TextView mTv_water;
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private List<ImageView> mImageWindViews = new ArrayList<>();
    private List<ImageView> mImageWaterViews = new ArrayList<>();
    private AreaBean mArea;
    private final View mLl_normal;
    private final View mLl_depth;
    /**
     * Redrawn after each change so the area's new settings show on the map at once.
     */
    private T6MapRenderView mMapRenderView;

    public T6SettingAreaModelDialog(Context context, AreaBean area, T6MapRenderView mapRenderView) {
        super(context);
        mMapRenderView = mapRenderView;
        mContext = context;
        mArea = area;
        View view = View.inflate(context, R.layout.dialog_lds_t6_setting_area_model, null);
        setContentView(view);
        mTv_wind = view.findViewById(R.id.tv_wind);
        mTv_water = view.findViewById(R.id.tv_water);
        View viewById = view.findViewById(R.id.ll_water);
        // The water row and wind gear 0 are visible only when a water tank is supported; the gear
        // 0 view stays in the list either way.
        viewById.setVisibility(T6Util.isSupportWaterTank()?View.VISIBLE:View.GONE);
        view.findViewById(R.id.iv_wind0).setVisibility(T6Util.isSupportWaterTank()?View.VISIBLE:View.GONE);
        mImageWindViews.add(view.findViewById(R.id.iv_wind0));
        mImageWindViews.add(view.findViewById(R.id.iv_wind1));
        mImageWindViews.add(view.findViewById(R.id.iv_wind2));
        mImageWindViews.add(view.findViewById(R.id.iv_wind3));
        // The list index is the gear value: tags 0 to 3 become the area's suction gear.
        View.OnClickListener listener = v -> {
            int tag = (int) v.getTag();
            mArea.setSuctionGears(tag);
            mArea.initModelBitmap();
            if (mMapRenderView != null)
                mMapRenderView.viewFlush();
            updateUi();
        };
        for (int i = 0; i < mImageWindViews.size(); i++) {
            mImageWindViews.get(i).setTag(i);
            mImageWindViews.get(i).setOnClickListener(listener);
        }
        mImageWaterViews.add(view.findViewById(R.id.iv_water0));
        mImageWaterViews.add(view.findViewById(R.id.iv_water1));
        mImageWaterViews.add(view.findViewById(R.id.iv_water2));
        mImageWaterViews.add(view.findViewById(R.id.iv_water3));
        // Same scheme for water: tags 0 to 3 set the area's cistern gear.
        View.OnClickListener listener2 = v -> {
            int tag = (int) v.getTag();
            mArea.setCisternGears(tag);
            mArea.initModelBitmap();
            if (mMapRenderView != null)
                mMapRenderView.viewFlush();
            updateUi();
        };
        for (int i = 0; i < mImageWaterViews.size(); i++) {
            mImageWaterViews.get(i).setTag(i);
            mImageWaterViews.get(i).setOnClickListener(listener2);
        }
        mLl_normal = view.findViewById(R.id.ll_normal);
        mLl_depth = view.findViewById(R.id.ll_depth);
        // Switching type keeps the polygon shape: a polygon depth area becomes a polygon normal
        // area, and any other type becomes a plain normal area. Tapping the already selected
        // option does nothing.
        mLl_normal.setOnClickListener(v -> {
            if (v.isSelected()) return;
            if (mArea.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_DEPTH) {
                mArea.setAreaType(AreaTypeBean.TYPE_POLYGON_AREA_NORMAL);
            } else {
                mArea.setAreaType(AreaTypeBean.TYPE_AREA_NORMAL);
            }
            mArea.initModelBitmap();
            updateUi();
            if (mMapRenderView != null)
                mMapRenderView.viewFlush();
        });
        mLl_depth.setOnClickListener(v -> {
            if (v.isSelected()) return;
            // Mirror of the normal handler: a polygon normal area becomes a polygon depth area,
            // and any other type becomes a plain depth area.
            if (mArea.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_NORMAL) {
                mArea.setAreaType(AreaTypeBean.TYPE_POLYGON_AREA_DEPTH);
            } else {
                mArea.setAreaType(AreaTypeBean.TYPE_AREA_DEPTH);
            }
            mArea.initModelBitmap();
            updateUi();
            if (mMapRenderView != null)
                mMapRenderView.viewFlush();
        });
    }

    private void updateUi() {
        int suctionGears = mArea.getSuctionGears();
        // A gear of -1 or 255 is replaced by 2 and written back to the area, so showing the dialog
        // can change an unset area. For example, 255 becomes 2, which selects icon tag 2 and the
        // _53 label.
        if( suctionGears ==-1|| suctionGears ==255) {
            mArea.setSuctionGears(2);
            mArea.initModelBitmap();
            suctionGears = 2;
        }
        // The icon whose tag matches gets image level 1 and the selected state; the others get
        // level 0 and are deselected.
        mTv_wind.setVisibility(View.INVISIBLE);
        for (ImageView view : mImageWindViews) {
            int tag = (int) view.getTag();
            if (tag == suctionGears) {
                view.setImageLevel(1);
                view.setSelected(true);
                mTv_wind.setVisibility(View.VISIBLE);
            } else {
                view.setImageLevel(0);
                view.setSelected(false);
            }
        }
        // Water gear 0 is made unclickable and dimmed to 0.4 while suction is at gear 0, and wind
        // gear 0 is treated the same way while water is at gear 0. This keeps both gears from
        // being set to 0 from this dialog.
        mImageWaterViews.get(0).setClickable(suctionGears != 0);
        mImageWaterViews.get(0).setAlpha(mImageWaterViews.get(0).isClickable() ? 1f : 0.4f);
        // Label _51 is the default for gear 0 and for any gear outside 1 to 3.
        String txt = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_51);
        switch (suctionGears) {
            case 1:
                txt = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_52);
                break;
            case 2:
                txt = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_53);
                break;
            case 3:
                txt = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_54);
                break;
        }
        mTv_wind.setText(txt);
        // An empty label hides the text view instead of leaving a blank space.
        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }

        int cisternGears = mArea.getCisternGears();
        if( cisternGears ==-1|| cisternGears ==255) {
            mArea.setCisternGears(2);
            mArea.initModelBitmap();
            cisternGears = 2;
        }
        mTv_water.setVisibility(View.INVISIBLE);
        // Water icons get only an image level, not a selected state.
        for (ImageView view : mImageWaterViews) {
            int tag = (int) view.getTag();
            if (tag == cisternGears) {
                view.setImageLevel(1);
                mTv_water.setVisibility(View.VISIBLE);
            } else {
                view.setImageLevel(0);
            }
        }
        mImageWindViews.get(0).setClickable(cisternGears != 0);
        mImageWindViews.get(0).setAlpha(mImageWindViews.get(0).isClickable() ? 1f : 0.4f);
        // Each water gear from 0 to 3 has its own label, and _58 also covers any other value.
        String txt2 = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_58);
        switch (cisternGears) {
            case 0:
                txt2 = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_56);
                break;
            case 1:
                txt2 = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_57);
                break;
            case 2:
                txt2 = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_58);
                break;
            case 3:
                txt2 = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_59);
                break;
        }
        mTv_water.setText(txt2);
        if (TextUtils.isEmpty(mTv_water.getText())) {
            mTv_water.setVisibility(View.GONE);
        } else {
            mTv_water.setVisibility(View.VISIBLE);
        }
        // Each option is selected for both its plain and its polygon type; an area of any other
        // type leaves both unselected.
        mLl_normal.setSelected(mArea.getAreaType() == AreaTypeBean.TYPE_AREA_NORMAL
                || mArea.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_NORMAL);
        mLl_depth.setSelected(mArea.getAreaType() == AreaTypeBean.TYPE_AREA_DEPTH
                || mArea.getAreaType() == AreaTypeBean.TYPE_POLYGON_AREA_DEPTH);
    }

    @Override
    public void show() {
        super.show();
        // Refreshed after super.show, so each opening reflects the area's current settings and
        // normalises unset gears.
        updateUi();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The area is deselected and the map redrawn so it no longer appears selected after the
        // dialog closes.
        mArea.setSelected(false);
        mMapRenderView.viewFlush();
    }
}
