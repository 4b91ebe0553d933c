/*
 * Edits the cleaning settings of one map area in a bottom dialog: four fan-level buttons, four
 * water-pump buttons and a pair of normal/depth mode rows. Each tap writes the new value straight
 * into the area object, rebuilds its model bitmap so the map can draw the change, redraws the map
 * view, and then re-renders through updateUi. updateUi reads every value back from the area, so
 * the area holds all the state and the dialog only mirrors it. show renders once after opening,
 * which also stores defaults for unset levels.
 */
package com.ps.lib_lds_sweeper.v100.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.app.render.lib.a900.bean.AreaModelAndOrderInterface;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.AreaActive;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100SettingAreaModelDialog extends A900BottomBaseDialog {
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private AreaModelAndOrderInterface mArea;
    /**
     * Fan buttons in index order 0 to 3. The loop below tags each button with its index, and that
     * index is both the level written to the area and the value matched in updateUi.
     */
    private List<ImageView> mImageWindViews = new ArrayList<>();
    private List<ImageView> mImageWaterViews = new ArrayList<>();
    private final TextView mTv_wind;
    private final TextView mTv_water;
    private final View mLl_normal;
    private final View mLl_depth;
    private A900MapRenderView mMapRenderView;

    public V100SettingAreaModelDialog(Context context, AreaModelAndOrderInterface area, A900MapRenderView mapRenderView) {
        super(context);
        mMapRenderView = mapRenderView;
        mContext = context;
        mArea = area;
        View inflate = View.inflate(mContext, R.layout.dialog_v100_setting_area_model, null);
        setContentView(inflate);

        mTv_wind = inflate.findViewById(R.id.tv_wind);
        mTv_water = inflate.findViewById(R.id.tv_water);
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind0));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind1));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind2));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind3));
        // The level is the button's tag, which is its position in mImageWindViews, so reordering
        // the adds above changes which level each button sets.
        View.OnClickListener listener = view -> {
            int level = (int) view.getTag();
            mArea.setFanLevel(level);
            mArea.initModelBitmap();
            // The map view may be null here, so every call to it is checked first.
            if (mMapRenderView != null) {
                mMapRenderView.invalidate();
            }
            updateUi();
        };
        for (int i = 0; i < mImageWindViews.size(); i++) {
            ImageView imageView = mImageWindViews.get(i);
            imageView.setTag(i);
            imageView.setOnClickListener(listener);
        }


        // Water buttons follow the same rule: the position in this list is the pump level written
        // and matched.
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water0));
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water1));
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water2));
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water3));
        View.OnClickListener listener1 = view -> {
            int level = (int) view.getTag();
            mArea.setWaterPump(level);
            mArea.initModelBitmap();
            if (mMapRenderView != null) {
                mMapRenderView.invalidate();
            }

            updateUi();
        };
        for (int i = 0; i < mImageWaterViews.size(); i++) {
            ImageView imageView = mImageWaterViews.get(i);
            imageView.setTag(i);
            imageView.setOnClickListener(listener1);
        }

        mLl_normal = inflate.findViewById(R.id.ll_normal);
        mLl_depth = inflate.findViewById(R.id.ll_depth);
        // A tap on the mode row that is already selected does nothing, so the bitmap is not
        // rebuilt when nothing changed. updateUi then sets the selected state of both rows.
        mLl_normal.setOnClickListener(v -> {
            if (!v.isSelected()) {
                mArea.setActive(AreaActive.NORMAL);
                mArea.initModelBitmap();
                updateUi();
                if (mMapRenderView != null) {
                    mMapRenderView.invalidate();
                }
            }
        });
        mLl_depth.setOnClickListener(v -> {
            if (!v.isSelected()) {
                mArea.setActive(AreaActive.DEPTH);
                mArea.initModelBitmap();
                updateUi();
                if (mMapRenderView != null) {
                    mMapRenderView.invalidate();
                }
            }
        });
    }

    /**
     * Brings every control in line with the area. A fan or pump level of -1 is replaced by 2 and
     * written back with a bitmap rebuild, so opening the dialog on an unset area stores the middle
     * level.
     */
    private void updateUi() {
        int fanLevel = mArea.getFanLevel();
        if (fanLevel == -1) {
            mArea.setFanLevel(2);
            mArea.initModelBitmap();
            fanLevel = 2;
        }
        mTv_wind.setVisibility(View.INVISIBLE);
        // A level that matches no tag, such as 5, leaves all four fan buttons unselected.
        for (ImageView imageView : mImageWindViews) {
            int tag = (int) imageView.getTag();
            if (tag == fanLevel) {
                imageView.setImageLevel(1);
                imageView.setSelected(true);
                mTv_wind.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageLevel(0);
                imageView.setSelected(false);
            }
        }

        // The two zero levels lock each other out. With the fan at 0, water button 0 becomes
        // unclickable and dimmed to 0.4; further down, the same holds for pump 0 and fan button 0.
        // Example: fan 0 and pump 2 grey out water 0 and leave fan 0 usable.
        mImageWaterViews.get(0).setClickable(fanLevel != 0);
        mImageWaterViews.get(0).setAlpha(mImageWaterViews.get(0).isClickable() ? 1f : 0.4f);
        // Levels outside 0..3 keep this first label as the fallback.
        int windText = R.string.lib_lds_sweeper_t4_a_01_51;
        switch (fanLevel) {
            case 0:
                windText = R.string.lib_lds_sweeper_t4_a_01_51;
                break;
            case 1:
                windText = R.string.lib_lds_sweeper_t4_a_01_52;
                break;
            case 2:
                windText = R.string.lib_lds_sweeper_t4_a_01_53;
                break;
            case 3:
                windText = R.string.lib_lds_sweeper_t4_a_01_54;
                break;
        }
        mTv_wind.setText(windText);
        // The label is removed from layout (GONE, not INVISIBLE) when the string resolves empty,
        // which overrides the visibility set in the loop above.
        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }
        int waterPump = mArea.getWaterPump();
        if (waterPump == -1) {
            mArea.setWaterPump(2);
            mArea.initModelBitmap();
            waterPump = 2;
        }
        mTv_water.setVisibility(View.INVISIBLE);
        // Unlike the fan buttons, the water buttons change only their image level here and not
        // their selected state.
        for (ImageView imageView : mImageWaterViews) {
            int tag = (int) imageView.getTag();
            if (tag == waterPump) {
                imageView.setImageLevel(1);
                mTv_water.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageLevel(0);
            }
        }

        mImageWindViews.get(0).setClickable(waterPump != 0);
        mImageWindViews.get(0).setAlpha(mImageWindViews.get(0).isClickable() ? 1f : 0.4f);
        // Levels outside 0..3 fall back to the label for level 2.
        String waterText = getContext().getString(R.string.lib_lds_sweeper_t4_a_01_58);
        switch (waterPump) {
            case 0:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t4_a_01_56);
                break;
            case 1:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t4_a_01_57);
                break;
            case 2:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t4_a_01_58);
                break;
            case 3:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t4_a_01_59);
                break;
        }
        mTv_water.setText(waterText);
        if (TextUtils.isEmpty(mTv_water.getText())) {
            mTv_water.setVisibility(View.GONE);
        } else {
            mTv_water.setVisibility(View.VISIBLE);
        }
        // If the active mode is neither NORMAL nor DEPTH, both rows end up deselected.
        mLl_normal.setSelected(mArea.getActive() == AreaActive.NORMAL);
        mLl_depth.setSelected(mArea.getActive() == AreaActive.DEPTH);
    }

    @Override
    public void show() {
        // Rendering after super.show means any -1 level is turned into 2 whenever the dialog opens
        // on an area that still has it.
        super.show();
        updateUi();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // On close the area goes back to edit mode and is deselected; the map view is redrawn
        // when there is one.
        mArea.setOperate(A900MapRenderView.TypeOperate.EDIT_MODEL_AREA);
        mArea.setSelectedState(false);
        if (mMapRenderView != null) {
            mMapRenderView.invalidate();
        }
    }
}
