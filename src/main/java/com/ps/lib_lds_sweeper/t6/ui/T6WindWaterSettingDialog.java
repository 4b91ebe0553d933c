/*
 * Controls the device's wind and water gears by publishing data points through T6MainPresenter:
 * key "9" carries the wind gear and key "10" the water gear, using the strings stored in each
 * button's tag. While shown, the dialog listens to T6MapMsgUtil; each update is merged into
 * mRobotInfo, and when it holds key 9 or 10, updateUi redraws the selection from that map, so
 * buttons follow the reported state, not the last tap. A tapped button gets startLoading(2) after
 * publishing. Click handlers refuse, with a toast, to turn wind and water off together or to turn
 * wind off without a mop.
 */
package com.ps.lib_lds_sweeper.t6.ui;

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
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.a900.ui.A900LoadingBtn;
import com.ps.lib_lds_sweeper.base.bean.WaterGear;
import com.ps.lib_lds_sweeper.base.bean.WindGear;
import com.ps.lib_lds_sweeper.t6.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t6.presenter.T6MainPresenter;
import com.ps.lib_lds_sweeper.t6.util.T6MapMsgUtil;
import com.ps.lib_lds_sweeper.t6.util.T6Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T6WindWaterSettingDialog extends A900BottomBaseDialog implements MapDataListener {

    /**
     * Data points by key, filled by onDpUpdate; the T6Util checks and gear lookups in this class
     * all read from this map, so before the first update they see an empty map.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private final TextView mTv_wind;
    private final TextView mTv_water;
    private List<A900LoadingBtn> mImageWindViews = new ArrayList<>();
    private List<A900LoadingBtn> mImageWaterViews = new ArrayList<>();
    private T6MainPresenter mPresenter;
    private Context mContext;
    private final View mInflate;
    private final View mIv_help;
    private final ViewFlipper mVf_wind;
    private final ViewFlipper mVf_water;

    public T6WindWaterSettingDialog(Context context, T6MainPresenter presenter) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        // Kept in a field so updateUi can look up the two level-0 buttons again to set their
        // alpha.
        View inflate = mInflate = View.inflate(context, R.layout.dialog_lds_t6_wind_and_water_setting, null);
        setContentView(inflate);
        mIv_help = inflate.findViewById(R.id.iv_help);
        // The help page path gets a type=1 query when the model has no water tank.
        String url = T6Util.isSupportWaterTank() ? "/h5/#/deviceiInstructionsLdsT6"
                : "/h5/#/deviceiInstructionsLdsT6?type=1";
        mIv_help.setOnClickListener(v -> WebActivity.skip(ActivityManager.getInstance().currentActivity(), url));

        mTv_wind = inflate.findViewById(R.id.tv_wind);
        mTv_water = inflate.findViewById(R.id.tv_water);

        inflate.findViewById(R.id.ll_water).setVisibility(T6Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);
        inflate.findViewById(R.id.iv_wind0).setVisibility(
                T6Util.isSupportWaterTank() ? View.VISIBLE : View.GONE
        );

        mVf_wind = inflate.findViewById(R.id.vf_wind);
        mVf_water = inflate.findViewById(R.id.vf_water);

        // Tapping the water or wind icon itself only shows a toast and changes nothing.
        inflate.findViewById(R.id.iv_water).setOnClickListener(v -> {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_60);
        });

        inflate.findViewById(R.id.iv_wind).setOnClickListener(v -> {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_62);
        });

        mImageWindViews.add(inflate.findViewById(R.id.iv_wind0));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind1));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind2));
        mImageWindViews.add(inflate.findViewById(R.id.iv_wind3));
        // These tag strings are the exact values published under key 9.
        mImageWindViews.get(0).setTag("closed");
        mImageWindViews.get(1).setTag("gentle");
        mImageWindViews.get(2).setTag("normal");
        mImageWindViews.get(3).setTag("strong");
        View.OnClickListener windClickListener = view -> {
            // Selected means updateUi last saw this gear in mRobotInfo, so tapping it again
            // publishes nothing.
            if (view.isSelected()) {
                return;
            }
            A900LoadingBtn clickView = (A900LoadingBtn) view;
            String gear = (String) view.getTag();
            if (TextUtils.equals(gear, "closed")) {
                // Turning wind off needs the mop installed and water not already off; each failed
                // check shows its own toast and publishes nothing, e.g. with water closed, tapping
                // iv_wind0 only shows a toast.
                if (!mopInstalled()) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_61);
                    return;
                }
                // 水量关闭时 不能关闭风量
                if (T6Util.waterIsClose(mRobotInfo)) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_64);
                    return;
                }
                setWindValue(clickView, gear, T6Util.isCleaning(mRobotInfo));
            } else {
                setWindValue(clickView, gear, T6Util.windIsClose(mRobotInfo) && T6Util.isCleaning(mRobotInfo));
            }
        };
        for (ImageView view : mImageWindViews) {
            view.setOnClickListener(windClickListener);
        }

        // These tag strings are the exact values published under key 10.
        inflate.findViewById(R.id.iv_water0).setTag("closed");
        inflate.findViewById(R.id.iv_water1).setTag("low");
        inflate.findViewById(R.id.iv_water2).setTag("middle");
        inflate.findViewById(R.id.iv_water3).setTag("high");
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water0));
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water1));
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water2));
        mImageWaterViews.add(inflate.findViewById(R.id.iv_water3));
        View.OnClickListener waterClickListener = view -> {
            if (view.isSelected()) {
                return;
            }
            String gear = view.getTag().toString();
            A900LoadingBtn clickView = (A900LoadingBtn) view;
            if (TextUtils.equals(gear, "closed")) {
                // 风量关闭时 不能关闭水量
                if (T6Util.windIsClose(mRobotInfo)) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_63);
                    return;
                }
                setWaterValue(clickView, gear, T6Util.isCleaning(mRobotInfo));
            } else {
                // Any gear other than closed just publishes; unlike wind, turning water off does
                // not check the mop.
                setWaterValue(clickView, gear, T6Util.waterIsClose(mRobotInfo) && T6Util.isCleaning(mRobotInfo));
            }
        };
        for (A900LoadingBtn btn : mImageWaterViews) {
            btn.setOnClickListener(waterClickListener);
        }

    }

    /**
     * Serializes the gear with fastjson, e.g. {"9":"gentle"}, and hands it to the presenter; the
     * selection is then redrawn from mRobotInfo, which keeps the old gear until an update with key
     * 9 arrives.
     */
    private void setWindValue(A900LoadingBtn btn, String gear, boolean isWorking) {
        Map<String, Object> map = new HashMap<>();
        map.put("9", gear);
        String dpsStr = JSON.toJSONString(map);
        mPresenter.publishDps(dpsStr);
        startWindLoad(btn, 2);
    }

    private void setWaterValue(A900LoadingBtn btn, String gear, boolean isWorking) {
        Map<String, Object> map = new HashMap<>();
        map.put("10", gear);
        String dpsStr = JSON.toJSONString(map);
        mPresenter.publishDps(dpsStr);
        startWaterLoad(btn, 2);
    }

    /**
     * Stops loading on every wind button, then redraws both rows from mRobotInfo.
     */
    private void cleanWindLoading() {
        for (A900LoadingBtn btn : mImageWindViews) {
            btn.stopLoading();
        }
        updateUi();
    }

    private void cleanWaterLoading() {
        for (A900LoadingBtn btn : mImageWaterViews) {
            btn.stopLoading();
        }
        updateUi();
    }

    /**
     * Clearing first means only the most recently tapped button shows loading when taps follow
     * quickly.
     */
    private void startWindLoad(A900LoadingBtn btn, int maxSecond) {
        cleanWindLoading();
        btn.startLoading(maxSecond);
    }

    private void startWaterLoad(A900LoadingBtn btn, int maxSecond) {
        cleanWaterLoading();
        btn.startLoading(maxSecond);
    }

    /**
     * Registration here is paired with removal in dismiss, so updates reach the dialog only while
     * it is shown; show() does not call updateUi, so the buttons keep their last drawn state until
     * a wind or water update or a tap.
     */
    @Override
    public void show() {
        super.show();
        T6MapMsgUtil.getInstance(mContext).addMapDataListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        T6MapMsgUtil.getInstance(mContext).removeMapDataListener(this);
    }

    /**
     * Maps each reported gear to a button index and label, clears every button in the row, then
     * marks the one at that index as selected, which the click handlers use to ignore repeat taps.
     */
    private void updateUi() {
        // The wind flipper always shows child 1; only the water flipper switches to child 0, which
        // happens when no mop is installed.
        setWindDisplayedChild(1);
        // 风量
        String windText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_51);
        WindGear windGear = T6Util.getWind(mRobotInfo);
        // A gear other than the four known values falls back to index 0 and the closed label.
        int windIndex = 0;
        if (windGear == WindGear.GEAR_CLOSE) {
            windIndex = 0;
            windText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_51);
        } else if (windGear == WindGear.GEAR_1) {
            windIndex = 1;
            windText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_52);
        } else if (windGear == WindGear.GEAR_2) {
            windIndex = 2;
            windText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_53);
        } else if (windGear == WindGear.GEAR_3) {
            windIndex = 3;
            windText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_54);
        }

        for (ImageView windView : mImageWindViews) {
            windView.setImageLevel(0);
            windView.setSelected(false);
        }
        mTv_wind.setText(windText);
        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }
        mImageWindViews.get(windIndex).setImageLevel(1);
        mImageWindViews.get(windIndex).setSelected(true);


        // 水量
        if (mopInstalled()) {
            String waterText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_58);
            WaterGear waterGear = T6Util.getWater(mRobotInfo);
            int waterIndex = 0;
            if (waterGear == WaterGear.GEAR_CLOSE) {
                waterIndex = 0;
                waterText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_56);
            } else if (waterGear == WaterGear.GEAR_1) {
                waterIndex = 1;
                waterText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_57);
            } else if (waterGear == WaterGear.GEAR_2) {
                waterIndex = 2;
                waterText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_58);
            } else if (waterGear == WaterGear.GEAR_3) {
                waterIndex = 3;
                waterText = getContext().getString(R.string.lib_lds_sweeper_t6_a_01_59);
            }
            for (ImageView waterView : mImageWaterViews) {
                waterView.setImageLevel(0);
                waterView.setSelected(false);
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
            // Without a mop the water row switches flipper child and hides its label, while the
            // water buttons keep whatever state they had.
            setWaterDisplayedChild(0);
            mTv_water.setVisibility(View.GONE);
        }

        // Dimming mirrors the click rules: wind level 0 is faded when there is no mop or water is
        // off, and water level 0 when wind is off; alpha does not block taps, so the handlers
        // reject them with a toast.
        if (mopInstalled()) {
            mInflate.findViewById(R.id.iv_wind0).setAlpha(T6Util.waterIsClose(mRobotInfo) ? 0.4f : 1f);
        } else {
            mInflate.findViewById(R.id.iv_wind0).setAlpha(0.4f);
        }
        mInflate.findViewById(R.id.iv_water0).setAlpha(T6Util.windIsClose(mRobotInfo) ? 0.4f : 1f);
    }

    private void setWindDisplayedChild(int displayedChild) {
        mVf_wind.setDisplayedChild(displayedChild);
    }

    private void setWaterDisplayedChild(int displayedChild) {
        mVf_water.setDisplayedChild(displayedChild);
    }

    /**
     * Asks the presenter on every call, so each check uses the presenter's current answer.
     */
    private boolean mopInstalled() {
        return mPresenter.mopInstalled();
    }

    /**
     * Merges before looking at keys so updateUi reads the new values; a batch holding both 9 and
     * 10 redraws twice, and any other key is only stored for the T6Util checks.
     */
    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        mRobotInfo.putAll(dps);

        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "9":
                case "10":
                    updateUi();
                    break;
                default:
                    break;
            }
        }
    }
}
