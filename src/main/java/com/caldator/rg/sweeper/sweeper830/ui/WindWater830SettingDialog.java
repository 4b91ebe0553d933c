/*
 * Bottom dialog for choosing a robot's suction level or mop water level, with three icon buttons
 * for each. Tapping an icon that is not selected sends that icon's tag as a data-point value
 * through the host activity. The dialog never marks the tapped icon itself. Highlighting happens
 * only in updateUi, from the mode, equipment state, suction and water strings stored by update,
 * and show repaints from those stored values.
 */
package com.caldator.rg.sweeper.sweeper830.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.t7.ui.BaseBottomDialog;
import com.caldator.rg.sweeper.base.BaseSweeperMainActivity;
import com.caldator.rg.sweeper.base.util.RgUtils;

import java.util.ArrayList;
import java.util.List;

public class WindWater830SettingDialog extends BaseBottomDialog {
    private final View waterRel, windRel;
    private BaseSweeperMainActivity mContext;
    private final ViewFlipper mVf_wind;
    private final List<ImageView> mImageWindViews = new ArrayList<>();
    private final ViewFlipper mVf_water;
    private final List<ImageView> mImageWaterViews = new ArrayList<>();
    /**
     * All five start as empty strings, so show works before any update. An empty sweepOrMop shows
     * the suction panel, and an empty suck falls to the default case, giving index 0.
     */
    private String nowmode = "", sweepOrMop = "", equipment_state = "", suck = "", water = "";


    public WindWater830SettingDialog(Context context) {
        super(context);
        // The context must be a BaseSweeperMainActivity; any other Context makes this cast throw
        // ClassCastException.
        mContext = (BaseSweeperMainActivity) context;
        View rootView = View.inflate(context, R.layout.dialog_830_wind_and_water_setting, null);
        setContentView(rootView);
        waterRel = rootView.findViewById(R.id.water_setting_rel);
        windRel = rootView.findViewById(R.id.wind_setting_rel);
        mVf_wind = rootView.findViewById(R.id.vf_wind);
        mVf_water = rootView.findViewById(R.id.vf_water);
        //吸力
        mImageWindViews.add((ImageView) rootView.findViewById(R.id.iv_wind1));
        mImageWindViews.add((ImageView) rootView.findViewById(R.id.iv_wind2));
        mImageWindViews.add((ImageView) rootView.findViewById(R.id.iv_wind3));
        // These tags are the exact values sent on tap, and the switch in updateUi matches them
        // again, so a tag and its case must change together.
        mImageWindViews.get(0).setTag("ECO");
        mImageWindViews.get(1).setTag("normal");
        mImageWindViews.get(2).setTag("strong");
        View.OnClickListener windClickListener = v -> {
            // A selected icon is already the current level, so tapping it sends nothing. The
            // selection moves only once update brings the new suck value.
            if (v.isSelected())return;
            mContext.sendCommand("27", v.getTag());
        };
        for (ImageView imageView : mImageWindViews) {
            imageView.setOnClickListener(windClickListener);
        }
        //水箱
        mImageWaterViews.add((ImageView) rootView.findViewById(R.id.iv_water0));
        mImageWaterViews.add((ImageView) rootView.findViewById(R.id.iv_water1));
        mImageWaterViews.add((ImageView) rootView.findViewById(R.id.iv_water2));
        // The water tags and the matching switch in updateUi both depend on isSweeper830T4. A T4
        // unit sends ECO, normal or strong; other units send small, medium or Big.
        if (RgUtils.isSweeper830T4()) {
            mImageWaterViews.get(0).setTag("ECO");
            mImageWaterViews.get(1).setTag("normal");
            mImageWaterViews.get(2).setTag("strong");
        }else {
            mImageWaterViews.get(0).setTag("small");
            mImageWaterViews.get(1).setTag("medium");
            mImageWaterViews.get(2).setTag("Big");
        }
        View.OnClickListener waterClickListener = v -> {
            if (v.isSelected())return;
            //切换水量：T4 用 dps 27，其他机型用 dps 102
            if (RgUtils.isSweeper830T4()) {
                // On T4 this is the same key the suction icons use, so both panels write one data
                // point.
                mContext.sendCommand("27", v.getTag());
            } else {
                mContext.sendCommand("102", v.getTag());
            }
        };
        for (int i = 0; i < mImageWaterViews.size(); i++) {
            mImageWaterViews.get(i).setOnClickListener(waterClickListener);
        }
    }

    @Override
    public void show() {
        // Repaints after super.show, so a reopened dialog reflects the values from the last
        // update.
        super.show();
        updateUi();
    }

    /**
     * Replaces all five stored values together and repaints at once. suck and water must not be
     * null when their switch runs, since switching on a null String throws NullPointerException.
     */
    public void update(String mode, String sweepOrMopStr, String equipmentStateStr, String suckStr, String waterStr) {
        nowmode = mode;
        sweepOrMop = sweepOrMopStr;
        equipment_state = equipmentStateStr;
        suck = suckStr;
        water = waterStr;
        updateUi();
    }

    private void updateUi() {
        if (TextUtils.equals(sweepOrMop, "mop")) {    //仅拖地时
            waterRel.setVisibility(View.VISIBLE);
            windRel.setVisibility(View.GONE);
        } else {//仅扫地和扫拖都需要设置吸力
            waterRel.setVisibility(View.GONE);
            windRel.setVisibility(View.VISIBLE);
        }
        // Equipment states 4 and 5 put both flippers on child 0 and skip all highlighting. State 2
        // does this only for suction and leaves the water panel to the mop check below.
        if (TextUtils.equals(equipment_state, "4")
                || TextUtils.equals(equipment_state, "5")) {
            setWindDisplayedChild(0);
            setWaterDisplayedChild(0);
        } else {
            if (TextUtils.equals(equipment_state, "2")) {
                setWindDisplayedChild(0);
            } else {
                setWindDisplayedChild(1);
                int index = 0;
                // Unknown values fall through default into the ECO case, so suck "turbo" gives
                // index 0. "strong" gives 2, so the third icon gets image level 1 and is selected.
                switch (suck) {
                    default:
                    case "ECO":
                        index = 0;
                        break;
                    case "normal":
                        index = 1;
                        break;
                    case "strong":
                        index = 2;
                        break;
                }
                // Every icon is reset to level 0 and unselected first, so exactly one ends up
                // highlighted.
                for (ImageView imageView : mImageWindViews) {
                    imageView.setImageLevel(0);
                    imageView.setSelected(false);
                }
                mImageWindViews.get(index).setImageLevel(1);
                mImageWindViews.get(index).setSelected(true);
            }
            // Water icons are highlighted only in mop-only mode. Sweep and sweep-and-mop leave the
            // water flipper on child 0.
            if (TextUtils.equals(sweepOrMop, "mop")) {    //仅拖地时
                setWaterDisplayedChild(1);
                int waterIndex = 0;
                if (RgUtils.isSweeper830T4()) {
                    switch (water) {
                        default:
                        case "ECO":
                            waterIndex = 0;
                            break;
                        case "normal":
                            waterIndex = 1;
                            break;
                        case "strong":
                            waterIndex = 2;
                            break;
                    }
                } else  {
                    // Matching is case-sensitive: "big" is not "Big", so it falls to default and
                    // gives index 0.
                    switch (water) {
                        default:
                        case "small":
                            waterIndex = 0;
                            break;
                        case "medium":
                            waterIndex = 1;
                            break;
                        case "Big":
                            waterIndex = 2;
                            break;
                    }
                }

                for (ImageView imageView : mImageWaterViews) {
                    imageView.setImageLevel(0);
                    imageView.setSelected(false);
                }
                mImageWaterViews.get(waterIndex).setImageLevel(1);
                mImageWaterViews.get(waterIndex).setSelected(true);
            } else {//仅扫地
                setWaterDisplayedChild(0);
            }
        }
    }

    /**
     * flipper 设置当前展示的子View
     *
     * @param displayedChild 子View 当前索引
     */
    private void setWindDisplayedChild(int displayedChild) {
        mVf_wind.setDisplayedChild(displayedChild);
    }

    /**
     * Water counterpart of setWindDisplayedChild; the ViewFlipper shows the child at this index.
     */
    private void setWaterDisplayedChild(int displayedChild) {
        mVf_water.setDisplayedChild(displayedChild);
    }
}
