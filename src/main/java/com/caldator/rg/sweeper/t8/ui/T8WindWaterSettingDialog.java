/*
 * Bottom dialog that shows a sweeper's suction-power and water-amount choices and sends a device
 * command when the user taps an option that is not already selected. The host context must be a
 * BaseSweeperMainActivity, because the click handlers call its sendCommand. update() stores the
 * device state strings and updateUi() redraws from them; show() also redraws from the last stored
 * state. Each ViewFlipper shows child 0 when its choices are not offered and child 1 when its icon
 * row is filled in. A tap never changes the selected icon itself, so the highlight moves only when
 * a later update() reports the new state.
 */
package com.caldator.rg.sweeper.t8.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.t7.ui.BaseBottomDialog;
import com.caldator.rg.sweeper.base.BaseSweeperMainActivity;
import com.caldator.rg.sweeper.t8.utils.T8Util;

import java.util.ArrayList;
import java.util.List;

public class T8WindWaterSettingDialog extends BaseBottomDialog {
    private BaseSweeperMainActivity mContext;
    private final ViewFlipper mVf_wind;
    private final ViewFlipper mVf_water;
    private final List<ImageView> mImageWindViews = new ArrayList<>();
    private final List<ImageView> mImageWaterViews = new ArrayList<>();

    private String nowmode = "", sweepOrMop = "", equipment_state = "", suck = "", water = "";

    public T8WindWaterSettingDialog(Context context) {
        super(context);
        // The cast throws ClassCastException if the dialog is built with any other kind of
        // context.
        mContext = (BaseSweeperMainActivity) context;
        View view = View.inflate(context, R.layout.dialog_t8_wind_and_water_setting, null);
        setContentView(view);
        mVf_wind = view.findViewById(R.id.vf_wind);
        mVf_water = view.findViewById(R.id.vf_water);

        // 拦截图标点击，不做处理
        view.findViewById(R.id.iv_wind).setOnClickListener(v -> {
        });
        view.findViewById(R.id.iv_water).setOnClickListener(v -> {
        });

        // The water row is removed entirely on devices whose tag ends in "_t10" or "_t11",
        // whatever updateUi later sets on the flipper.
        view.findViewById(R.id.ll_water).setVisibility(T8Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);

        mImageWindViews.add(view.findViewById(R.id.iv_wind1));
        mImageWindViews.add(view.findViewById(R.id.iv_wind2));
        mImageWindViews.add(view.findViewById(R.id.iv_wind3));
        // Each tag is sent as the command value and must match a case in updateUi's suck switch,
        // for example "normal" maps back to index 1.
        mImageWindViews.get(0).setTag("ECO");
        mImageWindViews.get(1).setTag("normal");
        mImageWindViews.get(2).setTag("strong");

        View.OnClickListener listener = v -> {
          // Tapping the already selected level sends nothing, so the current level is not re-sent.
          if (v.isSelected()) return;

          // Command "27" carries the wind tag.
          mContext.sendCommand("27", v.getTag());
        };
        for (ImageView imageView : mImageWindViews) {
            imageView.setOnClickListener(listener);
        }

        mImageWaterViews.add(view.findViewById(R.id.iv_water0));
        mImageWaterViews.add(view.findViewById(R.id.iv_water1));
        mImageWaterViews.add(view.findViewById(R.id.iv_water2));
        // "Big" is capitalised here and in the water switch, and both must stay identical for the
        // reported value to map back to index 2.
        mImageWaterViews.get(0).setTag("small");
        mImageWaterViews.get(1).setTag("medium");
        mImageWaterViews.get(2).setTag("Big");

        View.OnClickListener listener2 = v -> {
            if (v.isSelected()) return;

            // Command "60" carries the water tag.
            mContext.sendCommand("60", v.getTag());
        };
        for (int i = 0; i < mImageWaterViews.size(); i++) {
            mImageWaterViews.get(i).setOnClickListener(listener2);
        }
    }

    @Override
    public void show() {
        super.show();
        updateUi();
    }

    /**
     * Stores every value and redraws at once, even if the dialog is not showing. suck and water
     * must not be null when their rows are drawn, because a switch on a null String throws
     * NullPointerException.
     */
    public void update(String nowmode, String sweepOrMop, String equipment_state, String suck, String water) {
        this.nowmode = nowmode;
        this.sweepOrMop = sweepOrMop;
        this.equipment_state = equipment_state;
        this.suck = suck;
        this.water = water;

        updateUi();
    }

    private void updateUi() {
        // 状态 4、5 时不显示风力和水量选择
        if (TextUtils.equals(equipment_state, "4") || TextUtils.equals(equipment_state, "5")) {
            setWindDisplayedChild(0);
            setWaterDisplayedChild(0);
            return;
        }

        // State "2" hides only the wind choices; the water row still follows sweepOrMop below.
        if (TextUtils.equals(equipment_state, "2")) {
            setWindDisplayedChild(0);
        } else {
            setWindDisplayedChild(1);
            int viewPos = 0;
            switch (suck) {
                // default shares the ECO branch, so any unrecognised value, such as "turbo",
                // highlights index 0.
                default:
                case "ECO":
                    viewPos = 0;
                    break;

                case "normal":
                    viewPos = 1;
                    break;

                case "strong":
                    viewPos = 2;
                    break;
            }
            // All icons are cleared first, so exactly one icon stays at level 1 and selected.
            for (ImageView imageView : mImageWindViews) {
                imageView.setImageLevel(0);
                imageView.setSelected(false);
            }
            mImageWindViews.get(viewPos).setImageLevel(1);
            mImageWindViews.get(viewPos).setSelected(true);
        }

        // The water row is shown only when sweepOrMop is exactly "mop", and this check also runs
        // in state "2".
        if (TextUtils.equals(sweepOrMop, "mop")) {
            setWaterDisplayedChild(1);

            int viewPos = 0;
            switch (water) {
                // An unrecognised water value highlights index 0, "small".
                default:
                case "small":
                    viewPos = 0;
                    break;

                case "medium":
                    viewPos = 1;
                    break;

                case "Big":
                    viewPos = 2;
                    break;
            }
            for (ImageView imageView : mImageWaterViews) {
                imageView.setImageLevel(0);
                imageView.setSelected(false);
            }
            mImageWaterViews.get(viewPos).setImageLevel(1);
            mImageWaterViews.get(viewPos).setSelected(true);
        } else {
            setWaterDisplayedChild(0);
        }
    }

    private void setWindDisplayedChild(int child) {
        mVf_wind.setDisplayedChild(child);
    }

    private void setWaterDisplayedChild(int child) {
        mVf_water.setDisplayedChild(child);
    }
}
