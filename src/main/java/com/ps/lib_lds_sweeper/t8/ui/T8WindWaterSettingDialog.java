/*
 * Shows and changes the robot's live fan and water gears. Each tap is checked against the robot
 * state held in mRobotInfo. It is then sent through the presenter as a one-entry JSON map, with
 * key "9" for fan mode and "10" for water mode, and the tapped button enters a loading state.
 * Between show and dismiss the dialog is registered with T8MapMsgUtil as a MapDataListener;
 * onDpUpdate merges incoming values into mRobotInfo and calls updateUi, which rebuilds selection,
 * labels, flipper pages and dimming from that map. show does not refresh the controls itself, so
 * they reflect the robot only after a loading start or a matching update.
 */
package com.ps.lib_lds_sweeper.t8.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.activity.WebActivity;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.a900.ui.A900LoadingBtn;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.bean.WaterGear;
import com.ps.lib_lds_sweeper.base.bean.WindGear;
import com.ps.lib_lds_sweeper.t8.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t8.presenter.T8MainPresenter;
import com.ps.lib_lds_sweeper.t8.util.T8MapMsgUtil;
import com.ps.lib_lds_sweeper.t8.util.T8Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T8WindWaterSettingDialog extends A900BottomBaseDialog implements MapDataListener {
    private final TextView mTv_water;
    private final View mIv_help;
    private Context mContext;
    private final View mInflate;

    /**
     * Starts empty and is public; every state check and every refresh in this dialog reads it
     * through T8Util.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private T8MainPresenter mPresenter;
    private final TextView mTv_wind;
    private List<A900LoadingBtn> mImageWindViews = new ArrayList<>();
    private List<A900LoadingBtn> mImageWaterViews = new ArrayList<>();
    private final ViewFlipper mVf_wind;
    private final ViewFlipper mVf_water;

    public T8WindWaterSettingDialog(Context context, T8MainPresenter presenter) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        mInflate = View.inflate(context, R.layout.dialog_lds_t8_wind_and_water_setting, null);
        setContentView(mInflate);


        mIv_help = mInflate.findViewById(R.id.iv_help);
        // The help page path gets an extra type query when the robot has no water tank.
        String url = T8Util.isSupportWaterTank() ? "/h5/#/deviceiInstructionsV330" : "/h5/#/deviceiInstructionsV330?type=1";
        mIv_help.setOnClickListener(v -> WebActivity.skip(ActivityManager.getInstance().currentActivity(), url));

        mTv_wind = mInflate.findViewById(R.id.tv_wind);
        mTv_water = mInflate.findViewById(R.id.tv_water);
        mInflate.findViewById(R.id.ll_water).setVisibility(T8Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);
        // Without a water tank, the water row and the closed fan button are hidden.
        mInflate.findViewById(R.id.iv_wind0).setVisibility(T8Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);

        mVf_wind = mInflate.findViewById(R.id.vf_wind);
        mVf_water = mInflate.findViewById(R.id.vf_water);

        // These icons only show a hint toast; ClickUtils.isFastClick drops rapid repeat taps so
        // toasts do not pile up.
        mInflate.findViewById(R.id.iv_water).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_60);
        });
        mInflate.findViewById(R.id.iv_wind).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_62);
        });

        mImageWindViews.add(mInflate.findViewById(R.id.iv_wind0));
        mImageWindViews.add(mInflate.findViewById(R.id.iv_wind1));
        mImageWindViews.add(mInflate.findViewById(R.id.iv_wind2));
        mImageWindViews.add(mInflate.findViewById(R.id.iv_wind3));
        mImageWindViews.add(mInflate.findViewById(R.id.iv_wind4));

        // Tags are the mode strings published as the value of key "9". Their order must match
        // indexes 0 to 4, which updateUi uses to select a button by gear.
        mImageWindViews.get(0).setTag("closed");
        mImageWindViews.get(1).setTag("gentle");
        mImageWindViews.get(2).setTag("normal");
        mImageWindViews.get(3).setTag("strong");
        mImageWindViews.get(4).setTag("max");
        // Ignores the gear that is already selected. Closing the fan needs a mop installed and
        // water not closed; otherwise a toast explains the refusal and nothing is sent. Any other
        // mode is sent directly.
        View.OnClickListener windClicker = v -> {
            if (v.isSelected()) {
                return;
            }
            A900LoadingBtn imageView = (A900LoadingBtn) v;
            String fanMode = (String) v.getTag();
            if (TextUtils.equals(fanMode, "closed")) {
                if (mopInstalled()) {
                    //检测到地拖安装，可吸尘/拖地模式
                    if (T8Util.waterIsClose(mRobotInfo)) {
                        //地拖安装情况下才能进入这里
                        //关闭水量 提示 关闭风量无效
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_64);
                    } else {
                        boolean cleaning = T8Util.isCleaning(mRobotInfo);
                        setWindValue(imageView, fanMode, cleaning);
                    }
                } else {
                    //当拖布未安装且用户点击【静音】时，APP界面提示：拖布未安装，无法使用静音模式
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_61);
                }
            } else {
                setWindValue(imageView, fanMode, T8Util.windIsClose(mRobotInfo) && T8Util.isCleaning(mRobotInfo));
            }
        };
        for (ImageView imageWindView : mImageWindViews) {
            imageWindView.setOnClickListener(windClicker);
        }


        // Tags are set before the views are added to the list. Positions 0 to 3 here must match
        // the water index in updateUi, and the strings are published under key "10".
        mInflate.findViewById(R.id.iv_water0).setTag("closed");
        mInflate.findViewById(R.id.iv_water1).setTag("low");
        mInflate.findViewById(R.id.iv_water2).setTag("middle");
        mInflate.findViewById(R.id.iv_water3).setTag("high");
        mImageWaterViews.add(mInflate.findViewById(R.id.iv_water0));

        mImageWaterViews.add(mInflate.findViewById(R.id.iv_water1));

        mImageWaterViews.add(mInflate.findViewById(R.id.iv_water2));

        mImageWaterViews.add(mInflate.findViewById(R.id.iv_water3));
        // Mirrors the fan rule: water can be closed only while the fan is not closed, so this
        // dialog refuses to switch off the second of the two. getTag().toString() requires every
        // water button to carry a tag.
        View.OnClickListener waterClicker = v -> {
            if (v.isSelected()) {
                return;
            }
            A900LoadingBtn imageView = (A900LoadingBtn) v;
            String waterMode = v.getTag().toString();
            if (TextUtils.equals(waterMode, "closed")) {
                if (T8Util.windIsClose(mRobotInfo)) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_63);
                } else {
                    boolean cleaning = T8Util.isCleaning(mRobotInfo);
                    setWaterValue(imageView, waterMode, cleaning);
                }
            } else {
                setWaterValue(imageView, waterMode, T8Util.waterIsClose(mRobotInfo) && T8Util.isCleaning(mRobotInfo));
            }
        };
        for (int i = 0; i < mImageWaterViews.size(); i++) {
            mImageWaterViews.get(i).setOnClickListener(waterClicker);
        }
    }

    /**
     * Publishes a single-entry map such as {"9":"strong"}, serialized by JSON.toJSONString, then
     * puts the tapped button into loading type 2.
     */
    private void setWindValue(A900LoadingBtn imageView, String windMode, boolean cleanRecording) {
        Map<String, Object> dps = new HashMap<>();
        dps.put("9", windMode);
        mPresenter.publishDps(JSON.toJSONString(dps));
        startWindLoad(imageView, 2);
    }

    /**
     * Same as setWindValue but under key "10", for example {"10":"low"}.
     */
    private void setWaterValue(A900LoadingBtn imageView, String waterMode, boolean cleanRecording) {
        Map<String, Object> dps = new HashMap<>();
        dps.put("10", waterMode);
        mPresenter.publishDps(JSON.toJSONString(dps));
        startWaterLoad(imageView, 2);
    }


    /**
     * Stops loading on every fan button, then re-syncs from mRobotInfo, which can move the
     * selection before a new loading state starts.
     */
    private void cleanWindLoading() {
        for (A900LoadingBtn view : mImageWindViews) {
            view.stopLoading();
        }
        updateUi();
    }

    private void cleanWaterLoading() {
        for (A900LoadingBtn view : mImageWaterViews) {
            view.stopLoading();
        }
        updateUi();
    }

    /**
     * Clearing first keeps at most one fan button loading; in the reverse order, cleanWindLoading
     * would stop the spinner that had just started.
     */
    private void startWindLoad(A900LoadingBtn v, int type) {
        cleanWindLoading();
        v.startLoading(type);
    }

    /**
     * Same ordering as startWindLoad, applied to the water buttons.
     */
    private void startWaterLoad(A900LoadingBtn v, int type) {
        cleanWaterLoading();
        v.startLoading(type);
    }

    @Override
    public void show() {
        super.show();
        // Registered only while visible, so pushed updates reach onDpUpdate only between show and
        // dismiss.
        T8MapMsgUtil.getInstance(mContext).addMapDataListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters so a closed dialog no longer receives or renders updates.
        T8MapMsgUtil.getInstance(mContext).removeMapDataListener(this);
    }

    /**
     * Rebuilds the whole dialog from mRobotInfo. The fan flipper shows child 0 only when the clean
     * type is MOP and the robot is cleaning or paused; in every other case it shows child 1.
     */
    private void updateUi() {
        CleanType cleanType = T8Util.getCleanType(mRobotInfo);
        if (cleanType == CleanType.MOP && (T8Util.isCleaning(mRobotInfo) || T8Util.isPause(mRobotInfo))) {
            setWindDisplayedChild(0);
        } else {
            setWindDisplayedChild(1);
        }

        // Gears map to button indexes 0 to 4, and GEAR_3 and GEAR_4 share one label. Any other
        // value falls back to index 0 and the level 0 label.
        int windTextId = R.string.lib_lds_sweeper_t8_a_01_51;
        int windIndex = 0;
        WindGear wind = T8Util.getWind(mRobotInfo);
        if (wind == WindGear.GEAR_CLOSE) {
            windTextId = R.string.lib_lds_sweeper_t8_a_01_51;
            windIndex = 0;
        } else if (wind == WindGear.GEAR_1) {
            windTextId = R.string.lib_lds_sweeper_t8_a_01_52;
            windIndex = 1;
        } else if (wind == WindGear.GEAR_2) {
            windTextId = R.string.lib_lds_sweeper_t8_a_01_53;
            windIndex = 2;
        } else if (wind == WindGear.GEAR_3) {
            windTextId = R.string.lib_lds_sweeper_t8_a_01_54;
            windIndex = 3;
        } else if (wind == WindGear.GEAR_4) {
            windTextId = R.string.lib_lds_sweeper_t8_a_01_54;
            windIndex = 4;
        }

        // All fan buttons are reset before one is selected, so exactly one fan button ends up
        // selected.
        for (ImageView imageWindView : mImageWindViews) {
            imageWindView.setImageLevel(0);
            imageWindView.setSelected(false);
        }
        mTv_wind.setText(windTextId);
        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }

        mImageWindViews.get(windIndex).setImageLevel(1);
        mImageWindViews.get(windIndex).setSelected(true);

        // With a mop installed, the water buttons and label are filled in and the flipper shows
        // child 1. Without one, the flipper shows child 0, the label is hidden and the water
        // buttons keep their previous state.
        if (mopInstalled()) {
            String waterText = getContext().getString(R.string.lib_lds_sweeper_t8_a_01_58);
            int waterIndex = 0;
            WaterGear water = T8Util.getWater(mRobotInfo);
            if (water == WaterGear.GEAR_CLOSE) {
                waterText = getContext().getString(R.string.lib_lds_sweeper_t8_a_01_56);
                waterIndex = 0;
            } else if (water == WaterGear.GEAR_1) {
                waterText = getContext().getString(R.string.lib_lds_sweeper_t8_a_01_57);
                waterIndex = 1;
            } else if (water == WaterGear.GEAR_2) {
                waterText = getContext().getString(R.string.lib_lds_sweeper_t8_a_01_58);
                waterIndex = 2;
            } else if (water == WaterGear.GEAR_3) {
                waterText = getContext().getString(R.string.lib_lds_sweeper_t8_a_01_59);
                waterIndex = 3;
            }

            for (ImageView imageWaterView : mImageWaterViews) {
                imageWaterView.setImageLevel(0);
                imageWaterView.setSelected(false);
            }
            mImageWaterViews.get(waterIndex).setImageLevel(1);
            mImageWaterViews.get(waterIndex).setSelected(true);
            mTv_water.setText(waterText);
            if (TextUtils.isEmpty(mTv_water.getText())) {
                mTv_water.setVisibility(View.GONE);
            } else {
                mTv_water.setVisibility(View.VISIBLE);
            }

            setWaterDisplayedChild(1);
        } else {
            setWaterDisplayedChild(0);
            mTv_water.setVisibility(View.GONE);
        }

        // Dimming matches the click rules. The closed fan button is dimmed without a mop or when
        // water is closed, and the closed water button is dimmed when the fan is closed. Only
        // alpha changes here; the listeners enforce the rules.
        if (mopInstalled()) {
            mInflate.findViewById(R.id.iv_wind0).setAlpha(T8Util.waterIsClose(mRobotInfo) ? 0.4f : 1f);
        } else {
            mInflate.findViewById(R.id.iv_wind0).setAlpha(0.4f);
        }
        mInflate.findViewById(R.id.iv_water0).setAlpha(T8Util.windIsClose(mRobotInfo) ? 0.4f : 1f);

    }

    private void setWindDisplayedChild(int index) {
        mVf_wind.setDisplayedChild(index);
    }

    private void setWaterDisplayedChild(int index) {
        mVf_water.setDisplayedChild(index);
    }

    /**
     * Mop presence comes from the presenter, not from mRobotInfo.
     */
    private boolean mopInstalled() {
        return mPresenter.mopInstalled();
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        mRobotInfo.putAll(map);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            switch (entry.getKey()) {
                case "4":
                case "5":
                case "9":
                case "10":
                    updateUi();
                    break;
            }
        }
    }
}
