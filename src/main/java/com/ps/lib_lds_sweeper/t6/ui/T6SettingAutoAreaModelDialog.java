/*
 * Lets the user edit one map area's fan level, water pump level and cleaning passes by writing
 * straight into the AreaModelAndOrderInterface passed in, then asking the T6MapRenderView to
 * redraw. Each click updates the area first and then calls updateUi, which reads the area back and
 * marks the matching buttons and labels. show() runs updateUi so the dialog opens on the area's
 * current values. Fan and water each offer levels 0 to 3, and updateUi dims and disables each
 * level-0 button while the other setting is at level 0. Dismissing clears the render view's data.
 */
package com.ps.lib_lds_sweeper.t6.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.app.render.lib.a900.bean.AreaModelAndOrderInterface;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.t6.util.T6Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T6SettingAutoAreaModelDialog extends A900BottomBaseDialog {

    public Map<String, Object> mRobotInfo = new HashMap<>();
    private AreaModelAndOrderInterface mArea;
    private T6MapRenderView mMapRenderView;
    private TextView mTv_wind;
    private TextView mTv_water;
    private List<ImageView> mImageWindViews = new ArrayList<>();
    private List<ImageView> mImageWaterViews = new ArrayList<>();
    private View mLl_normal;
    private View mLl_depth;

    /**
     * Only sets up the base dialog; the layout, view fields and listeners are created by the
     * three-argument constructor alone.
     */
    public T6SettingAutoAreaModelDialog(Context context) {
        super(context);
    }

    public T6SettingAutoAreaModelDialog(Context context, AreaModelAndOrderInterface area, T6MapRenderView mapRenderView) {
        super(context);
        mMapRenderView = mapRenderView;
        mContext = context;
        mArea = area;
        View inflate = View.inflate(context, R.layout.dialog_lds_t6_setting_area_model, null);
        setContentView(inflate);

        mTv_wind = inflate.findViewById(R.id.tv_wind);
        mTv_water = inflate.findViewById(R.id.tv_water);

        // Without a water tank the water row and the fan level-0 button are both hidden, so only
        // fan levels 1 to 3 can be picked.
        inflate.findViewById(R.id.ll_water).setVisibility(T6Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);
        inflate.findViewById(R.id.iv_wind0).setVisibility(
                T6Util.isSupportWaterTank() ? View.VISIBLE : View.GONE
        );

        // List position equals level: the loop below tags each button with its index, so tapping
        // iv_wind2 sets fan level 2.
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind0));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind1));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind2));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind3));
        // The area's model bitmap is rebuilt from the new level before the map is invalidated, so
        // the redraw shows the new setting; the null check covers callers that pass no render
        // view.
        View.OnClickListener windClickListener = view -> {
            int level = (int) view.getTag();
            mArea.setFanLevel(level);
            mArea.initModelBitmap();
            if (mMapRenderView != null) {
                mMapRenderView.invalidate();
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
        // Mirrors the fan listener but writes the pump level, again taken from the button's index
        // tag.
        View.OnClickListener waterClickListener = view -> {
            int level = (int) view.getTag();
            mArea.setWaterPump(level);
            mArea.initModelBitmap();
            if (mMapRenderView != null) {
                mMapRenderView.invalidate();
            }
            updateUi();
        };
        for (int i = 0; i < mImageWaterViews.size(); i++) {
            mImageWaterViews.get(i).setTag(i);
            mImageWaterViews.get(i).setOnClickListener(waterClickListener);
        }

        mLl_normal = inflate.findViewById(R.id.ll_normal);
        mLl_depth = inflate.findViewById(R.id.ll_depth);
        // Normal mode stores one cleaning pass and deep mode two; tapping the option already
        // selected returns at once, so nothing is rewritten or redrawn.
        mLl_normal.setOnClickListener(view -> {
            if (view.isSelected()) {
                return;
            }
            mArea.setCleaningTimes(1);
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
            updateUi();
            if (mMapRenderView != null) {
                mMapRenderView.invalidate();
            }
        });
    }

    /**
     * Besides refreshing the views, this writes defaults back into the area, so calling it can
     * change the area and rebuild its bitmap.
     */
    private void updateUi() {
        // 风量档位，255 表示未设置
        int windGear = mArea.getFanLevel();
        // An unset fan level becomes level 2, is stored, and the bitmap is rebuilt so the map
        // matches; e.g. 255 ends with iv_wind2 selected and the level-2 label shown.
        if (windGear == 255) {
            windGear = 2;
            mArea.setFanLevel(2);
            mArea.initModelBitmap();
        }
        mTv_wind.setVisibility(View.INVISIBLE);
        // Only the button whose tag equals the level gets image level 1 and the selected state; a
        // level outside 0 to 3 leaves all four unselected.
        for (ImageView windView : mImageWindViews) {
            if ((int) windView.getTag() == windGear) {
                windView.setImageLevel(1);
                windView.setSelected(true);
                mTv_wind.setVisibility(View.VISIBLE);
            } else {
                windView.setImageLevel(0);
                windView.setSelected(false);
            }
        }

        // With the fan at level 0 the water level-0 button is disabled and dimmed to 0.4, and the
        // water block below does the reverse, so neither level 0 can be tapped while the other is
        // at 0.
        mImageWaterViews.get(0).setClickable(windGear != 0);
        mImageWaterViews.get(0).setAlpha(mImageWaterViews.get(0).isClickable() ? 1 : 0.4f);

        // The start value equals the case 0 text, so an unknown fan level shows the level-0 label.
        String windText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_51);
        switch (windGear) {
            case 0:
                windText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_51);
                break;
            case 1:
                windText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_52);
                break;
            case 2:
                windText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_53);
                break;
            case 3:
                windText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_54);
                break;
            default:
                break;
        }
        mTv_wind.setText(windText);
        // An empty label is hidden entirely; this overrides the visibility set inside the loop
        // above.
        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }

        // 水量档位，255 表示未设置
        int waterGear = mArea.getWaterPump();
        // Same defaulting as the fan: an unset pump level becomes 2, is stored, and the bitmap is
        // rebuilt.
        if (waterGear == 255) {
            waterGear = 2;
            mArea.setWaterPump(2);
            mArea.initModelBitmap();
        }
        mTv_water.setVisibility(View.INVISIBLE);
        // Unlike the fan buttons, water buttons only change image level and are never marked
        // selected.
        for (ImageView waterView : mImageWaterViews) {
            if ((int) waterView.getTag() == waterGear) {
                waterView.setImageLevel(1);
                mTv_water.setVisibility(View.VISIBLE);
            } else {
                waterView.setImageLevel(0);
            }
        }

        mImageWindViews.get(0).setClickable(waterGear != 0);
        mImageWindViews.get(0).setAlpha(mImageWindViews.get(0).isClickable() ? 1 : 0.4f);

        // Starts on the level-2 label, so an unknown pump level shows that text.
        String waterText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_58);
        switch (waterGear) {
            case 0:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_56);
                break;
            case 1:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_57);
                break;
            case 2:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_58);
                break;
            case 3:
                waterText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_59);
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

        // A cleaning count other than 1 or 2 leaves both options unselected.
        boolean b = mArea.getCleaningTimes() == 1;
        mLl_normal.setSelected(b);
        b = mArea.getCleaningTimes() == 2;
        mLl_depth.setSelected(b);

    }

    /**
     * updateUi runs after super.show() on every showing, so reopening the dialog picks up changes
     * made to the area elsewhere.
     */
    @Override
    public void show() {
        super.show();
        updateUi();
    }

    /**
     * Clears the render view's data once the dialog closes; nothing in show() sets it again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mMapRenderView != null) {
            mMapRenderView.clearData();
        }
    }
}
