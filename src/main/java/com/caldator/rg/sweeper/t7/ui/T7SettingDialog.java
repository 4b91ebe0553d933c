/*
 * A bottom dialog that shows the suction level as three icons and asks the hosting activity for a
 * change when an unselected icon is tapped. Each icon carries its level name as a tag, and a tap
 * passes that tag with command "14" to sendCommand. The highlight and the label move only when
 * update supplies new values or show redraws, so a tap alone does not change the selection.
 * Outside the three cleaning states, the flipper shows its first child and the label is hidden.
 */
package com.caldator.rg.sweeper.t7.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.t7.activity.BaseSweeperMainActivity;

import java.util.ArrayList;
import java.util.List;

public class T7SettingDialog extends BaseBottomDialog {
    /**
     * The index order matches the tags and the k values in updateUi: 0 gentle, 1 normal, 2 strong.
     */
    private final List<ImageView> mImageWindViews = new ArrayList<>();
    private final View windRel;
    private final TextView windText;
    private final ViewFlipper mVf_wind;
    /**
     * Both fields start empty, so a show before any update takes the non-cleaning branch of
     * updateUi.
     */
    private String equipmentState = "";
    private String suck = "";
    private BaseSweeperMainActivity mContext;

    public T7SettingDialog(Context context) {
        super(context);
        // The context must be a BaseSweeperMainActivity, because commands go through its
        // sendCommand; any other context fails this cast.
        mContext = (BaseSweeperMainActivity) context;
        View view = View.inflate(context, R.layout.dialog_t7_setting, null);
        setContentView(view);

        windRel = view.findViewById(R.id.wind_setting_rel);

        mVf_wind = view.findViewById(R.id.vf_wind);
        windText = view.findViewById(R.id.wind_text);
        mImageWindViews.add((ImageView) view.findViewById(R.id.iv_wind1));
        mImageWindViews.add(view.findViewById(R.id.iv_wind2));
        mImageWindViews.add((ImageView) view.findViewById(R.id.iv_wind3));
        mImageWindViews.get(0).setTag("gentle");
        mImageWindViews.get(1).setTag("normal");
        mImageWindViews.get(2).setTag("strong");

        View.OnClickListener stallListener = v -> {
            // Tapping the level that is already selected sends nothing.
            if (v.isSelected()) {
                return;
            }
            mContext.sendCommand("14", v.getTag());
        };

        for (ImageView imageView : mImageWindViews) {
            imageView.setOnClickListener(stallListener);
        }
    }

    @Override
    public void show() {
        super.show();
        // Redraws after showing, so the dialog reflects the last values passed to update.
        updateUi();
    }

    public void update(String equipmentState, String suck) {
        this.equipmentState = equipmentState;
        this.suck = suck;
        updateUi();
    }

    private void updateUi() {
        // Only smart_clean, wall_clean and spot_clean show flipper child 1 with the label. Every
        // other state, empty or null included, shows child 0 and returns before the icons are
        // touched.
        if (TextUtils.equals(this.equipmentState, "smart_clean") || TextUtils.equals(this.equipmentState, "wall_clean") || TextUtils.equals(this.equipmentState, "spot_clean")){
            setWindDisplayedChild(1);
            windText.setVisibility(View.VISIBLE);
        }else {
            windText.setVisibility(View.GONE);
            setWindDisplayedChild(0);
            return;
        }
        // An unrecognised suck value, or none reported yet, keeps k at 0, so the first icon is
        // highlighted while windText keeps its old text.
        int k = 0;
        switch (suck == null ? "" : suck) {
            case "gentle":
                windText.setText(R.string.lib_rg_sweeper_t0_a_00_07);
                k = 0;
                break;
            case "normal":
                windText.setText(R.string.lib_rg_sweeper_t0_a_00_08);
                k = 1;
                break;
            case "strong":
                windText.setText(R.string.lib_rg_sweeper_t0_a_00_09);
                k = 2;
                break;
        }
        // Clears every icon before marking one, so exactly one icon ends up with level 1 and
        // selected.
        for (ImageView imageView : mImageWindViews) {
            imageView.setImageLevel(0);
            imageView.setSelected(false);
        }
        mImageWindViews.get(k).setImageLevel(1);
        mImageWindViews.get(k).setSelected(true);
    }

    private void setWindDisplayedChild(int what) {
        mVf_wind.setDisplayedChild(what);
    }
}
