/*
 * Lets the user edit the cleaning settings of one map area: fan level, water pump level and the
 * number of cleaning passes. Each tap writes the new value into the area object, calls
 * initModelBitmap so the area's image is rebuilt, invalidates the render view if there is one, and
 * calls updateUi. updateUi reads the values back from the area, so the buttons always show what
 * the area holds and not what was tapped. show refreshes the controls on each opening, and dismiss
 * clears the render view's data.
 */
package com.ps.lib_lds_sweeper.t7.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.app.render.lib.a900.bean.AreaModelAndOrderInterface;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.t7.util.T7Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T7SettingAutoAreaModelDialog extends A900BottomBaseDialog {

    private TextView mTv_wind;
    private TextView mTv_water;
    private View mLl_normal;
    private View mLl_depth;
    /**
     * Not read anywhere in this dialog.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private List<ImageView> mImageWindViews = new ArrayList<>();
    private List<ImageView> mImageWaterViews = new ArrayList<>();
    /**
     * The area being edited; every listener writes to it and updateUi reads from it.
     */
    private AreaModelAndOrderInterface mArea;
    /**
     * May be null: the listeners check for null before invalidating, but dismiss calls clearData
     * without that check.
     */
    private T6MapRenderView mMapRenderView;

    public T7SettingAutoAreaModelDialog(Context context, AreaModelAndOrderInterface area, T6MapRenderView mapRenderView) {
        super(context);
        mMapRenderView = mapRenderView;
        mContext = context;
        mArea = area;
        View inflate = View.inflate(context, R.layout.dialog_lds_t7_setting_area_model, null);
        setContentView(inflate);
        mTv_wind = inflate.findViewById(R.id.tv_wind);
        mTv_water = inflate.findViewById(R.id.tv_water);
        inflate.findViewById(R.id.ll_water).setVisibility(T7Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);

        mImageWindViews.add((ImageView) inflate.findViewById(R.id.iv_wind0));
        mImageWindViews.add((ImageView) inflate.findViewById(R.id.iv_wind1));
        mImageWindViews.add((ImageView) inflate.findViewById(R.id.iv_wind2));
        mImageWindViews.add((ImageView) inflate.findViewById(R.id.iv_wind3));
        // The tag is the Integer index set in the loop below, so a button's level equals its
        // position in the list: tapping iv_wind2 sets fan level 2. The model is changed and its
        // bitmap rebuilt before invalidate, so the redraw uses the new image.
        View.OnClickListener onClickListener = v -> {
            Object tag = v.getTag();
            int level = (int) tag;
            mArea.setFanLevel(level);
            mArea.initModelBitmap();
            if (mMapRenderView != null) {
                mMapRenderView.invalidate();
            }
            updateUi();
        };
        // Tags must be set before any click or updateUi call, because both cast the tag straight
        // to int.
        for (int i = 0; i < mImageWindViews.size(); i++) {
            mImageWindViews.get(i).setTag(i);
            mImageWindViews.get(i).setOnClickListener(onClickListener);
        }

        mImageWaterViews.add((ImageView) inflate.findViewById(R.id.iv_water0));
        mImageWaterViews.add((ImageView) inflate.findViewById(R.id.iv_water1));
        mImageWaterViews.add((ImageView) inflate.findViewById(R.id.iv_water2));
        mImageWaterViews.add((ImageView) inflate.findViewById(R.id.iv_water3));
        // Works like the fan listener but writes the water pump level. For example, iv_water0 sets
        // pump level 0.
        View.OnClickListener onWaterClickListener = v -> {
            Object tag = v.getTag();
            int level = (int) tag;
            mArea.setWaterPump(level);
            mArea.initModelBitmap();
            if (mMapRenderView != null) {
                mMapRenderView.invalidate();
            }
            updateUi();
        };
        for (int i = 0; i < mImageWaterViews.size(); i++) {
            mImageWaterViews.get(i).setTag(i);
            mImageWaterViews.get(i).setOnClickListener(onWaterClickListener);
        }

        mLl_normal = inflate.findViewById(R.id.ll_normal);
        mLl_depth = inflate.findViewById(R.id.ll_depth);
        // A row that is already selected returns early, so the bitmap is not rebuilt for an
        // unchanged value. updateUi sets the selected state from getCleaningTimes.
        mLl_normal.setOnClickListener(view -> {
            if (view.isSelected()) {
                return;
            }
            // 1 is written for the normal row and 2 for the depth row, and updateUi compares
            // against these same values.
            mArea.setCleaningTimes(1);
            mArea.initModelBitmap();

            updateUi();

            if (mMapRenderView != null) {
                mMapRenderView.invalidate();
            }
        });
        mLl_depth.setOnClickListener(view -> {
            if (view.isSelected()) {
                return;
            }
            mArea.setCleaningTimes(2);
            mArea.initModelBitmap();

            updateUi();

            if (mMapRenderView != null) {
                mMapRenderView.invalidate();
            }
        });
    }

    private void updateUi() {
        int fanLevel = mArea.getFanLevel();
        // A stored 255 is replaced by 2 and written back to the area, and the bitmap is rebuilt.
        // The view then highlights gear 2 and the area holds the same value.
        if (fanLevel == 255) {
            fanLevel = 2;
            mArea.setFanLevel(fanLevel);
            mArea.initModelBitmap();
        }
        // Any visibility set in the loop is overridden further down by the empty-text check. The
        // loop is still the place that sets image level and selection for each button.
        mTv_wind.setVisibility(View.INVISIBLE);
        for (ImageView imageViews : mImageWindViews) {
            int tag = (int) imageViews.getTag();
            if (tag == fanLevel) {
                imageViews.setImageLevel(1);
                imageViews.setSelected(true);
                mTv_wind.setVisibility(View.VISIBLE);
            } else {
                imageViews.setImageLevel(0);
                imageViews.setSelected(false);
            }
        }

        // Water can only be turned off while the fan is on
        mImageWaterViews.get(0).setClickable(fanLevel != 0);
        // Dims a button that cannot be clicked. For example, fan level 0 leaves water button 0
        // unclickable at alpha 0.4, and any other fan level restores alpha 1.
        mImageWaterViews.get(0).setAlpha(mImageWaterViews.get(0).isClickable() ? 1 : 0.4f);
        // This default is kept for any fan level outside 0–3, because the switch has no matching
        // case for it.
        int windTextRes = R.string.lib_lds_sweeper_t7_a_01_51;
        switch (fanLevel) {
            case 0:
                windTextRes = R.string.lib_lds_sweeper_t7_a_01_51;
                break;
            case 1:
                windTextRes = R.string.lib_lds_sweeper_t7_a_01_52;
                break;
            case 2:
                windTextRes = R.string.lib_lds_sweeper_t7_a_01_53;
                break;
            case 3:
                windTextRes = R.string.lib_lds_sweeper_t7_a_01_54;
                break;
            default:
                break;
        }
        mTv_wind.setText(windTextRes);
        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }

        // The same 255-to-2 rule as the fan level, applied to the pump level.
        int waterPump = mArea.getWaterPump();
        if (waterPump == 255) {
            waterPump = 2;
            mArea.setWaterPump(waterPump);
            mArea.initModelBitmap();
        }
        mTv_water.setVisibility(View.INVISIBLE);
        // Water buttons only get an image level. Their selected state is not set here.
        for (ImageView imageViews : mImageWaterViews) {
            int tag = (int) imageViews.getTag();
            if (tag == waterPump) {
                imageViews.setImageLevel(1);
                mTv_water.setVisibility(View.VISIBLE);
            } else {
                imageViews.setImageLevel(0);
            }
        }

        // The fan can only be turned off while water is on
        mImageWindViews.get(0).setClickable(waterPump != 0);
        mImageWindViews.get(0).setAlpha(mImageWindViews.get(0).isClickable() ? 1 : 0.4f);

        // This default text is kept for any pump level outside 0–3.
        String waterText = getContext().getString(R.string.lib_lds_sweeper_t7_a_01_58);
        switch (waterPump) {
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
            default:
                break;
        }
        mTv_water.setText(waterText);
        if (TextUtils.isEmpty(mTv_water.getText())) {
            mTv_water.setVisibility(View.GONE);
        } else {
            mTv_water.setVisibility(View.VISIBLE);
        }

        // Any count other than 1 or 2 leaves both rows unselected, so a tap on either row goes
        // through.
        mLl_normal.setSelected(mArea.getCleaningTimes() == 1);
        mLl_depth.setSelected(mArea.getCleaningTimes() == 2);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so that the controls match the area's current values each time the
        // dialog opens.
        updateUi();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the render view's data once the dialog is closed.
        mMapRenderView.clearData();
    }
}
