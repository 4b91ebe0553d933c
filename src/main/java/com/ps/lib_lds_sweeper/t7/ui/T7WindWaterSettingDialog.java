/*
 * Shows the robot's live suction and water gears and lets the user change them. A tap publishes a
 * one-entry JSON map through the presenter: the wind gear goes under key "9" and the water gear
 * under key "10". The tapped button then shows a loading state. While the dialog is shown, it
 * listens to T7MapMsgUtil, and onDpUpdate merges each update into mRobotInfo. updateUi then
 * redraws the controls from that map through T7Util. Closing the fan needs a mop that is installed
 * and water that is not closed. Closing the water is refused while the fan is closed.
 */
package com.ps.lib_lds_sweeper.t7.ui;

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
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.bean.WaterGear;
import com.ps.lib_lds_sweeper.base.bean.WindGear;
import com.ps.lib_lds_sweeper.t7.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t7.presenter.T7MainPresenter;
import com.ps.lib_lds_sweeper.t7.util.T7MapMsgUtil;
import com.ps.lib_lds_sweeper.t7.util.T7Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T7WindWaterSettingDialog extends A900BottomBaseDialog implements MapDataListener {

    private final View mInflate;
    private final TextView mTv_wind;
    private final TextView mTv_water;
    private final ViewFlipper mVf_wind;
    private final ViewFlipper mVf_water;
    /**
     * Holds the latest dp values merged in by onDpUpdate. Every T7Util check in this dialog reads
     * from it.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private Context mContext;
    private List<A900LoadingBtn> mImageWindViews = new ArrayList<>();
    private List<A900LoadingBtn> mImageWaterViews = new ArrayList<>();
    private T7MainPresenter mPresenter;
    private final View mIv_help;

    public T7WindWaterSettingDialog(Context context, T7MainPresenter presenter) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        mInflate = View.inflate(context, R.layout.dialog_lds_t7_wind_and_water_setting, null);
        setContentView(mInflate);
        mIv_help = mInflate.findViewById(R.id.iv_help);
        // The help page path depends on water-tank support; a query flag is added when there is no
        // tank. WebActivity opens it from the current activity.
        String url = T7Util.isSupportWaterTank() ? "/h5/#/deviceiInstructionsV320" : "/h5/#/deviceiInstructionsV320?type=1";
        mIv_help.setOnClickListener(view -> WebActivity.skip(ActivityManager.getInstance().currentActivity(), url));
        mTv_wind = mInflate.findViewById(R.id.tv_wind);
        mTv_water = mInflate.findViewById(R.id.tv_water);
        mInflate.findViewById(R.id.ll_water).setVisibility(T7Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);
        // Without a water tank, the fan-off button is hidden, so the fan gear cannot be closed.
        mInflate.findViewById(R.id.iv_wind0).setVisibility(T7Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);
        mVf_wind = mInflate.findViewById(R.id.vf_wind);
        mVf_water = mInflate.findViewById(R.id.vf_water);

        // Tapping the water icon only shows a message and changes no setting.
        mInflate.findViewById(R.id.iv_water).setOnClickListener(v -> ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_60));

        // region Wind
        mImageWindViews.add(mInflate.findViewById(R.id.iv_wind0));
        mImageWindViews.add(mInflate.findViewById(R.id.iv_wind1));
        mImageWindViews.add(mInflate.findViewById(R.id.iv_wind2));
        mImageWindViews.add(mInflate.findViewById(R.id.iv_wind3));
        // The tag strings are the exact values published under key "9", so they must match the
        // gear names the device accepts.
        mImageWindViews.get(0).setTag("closed");
        mImageWindViews.get(1).setTag("gentle");
        mImageWindViews.get(2).setTag("normal");
        mImageWindViews.get(3).setTag("strong");
        View.OnClickListener onWindClickListener = v -> {
            // Tapping the gear that is already selected sends nothing.
            if (v.isSelected()) return;
            A900LoadingBtn imageView = (A900LoadingBtn) v;
            String tag = (String) v.getTag();
            if (TextUtils.equals(tag, "closed")) {
                // A request to close the fan is refused with a message when no mop is installed or
                // when water is already closed. Any other gear is published without these checks.
                if (!mopInstalled()) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_61);
                } else {
                    if (T7Util.waterIsClose(mRobotInfo)) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_64);
                    } else {
                        setWindValue(imageView, tag, T7Util.isCleaning(mRobotInfo));
                    }
                }
            } else {
                setWindValue(imageView, tag, T7Util.windIsClose(mRobotInfo) && T7Util.isCleaning(mRobotInfo));
            }
        };
        for (ImageView imageView : mImageWindViews) {
            imageView.setOnClickListener(onWindClickListener);
        }
        // endregion

        // region Water
        mInflate.findViewById(R.id.iv_water0).setTag("closed");
        mInflate.findViewById(R.id.iv_water1).setTag("low");
        mInflate.findViewById(R.id.iv_water2).setTag("middle");
        mInflate.findViewById(R.id.iv_water3).setTag("high");
        mImageWaterViews.add(mInflate.findViewById(R.id.iv_water0));
        mImageWaterViews.add(mInflate.findViewById(R.id.iv_water1));
        mImageWaterViews.add(mInflate.findViewById(R.id.iv_water2));
        mImageWaterViews.add(mInflate.findViewById(R.id.iv_water3));
        View.OnClickListener onWaterClickListener = v -> {
            if (v.isSelected()) return;
            A900LoadingBtn imageView = (A900LoadingBtn) v;
            String tag = v.getTag().toString();
            // A request to close the water shows a message while the fan is closed. When
            // isSingleMop is true it is dropped without any message. Other gears are always
            // published.
            if (TextUtils.equals(tag, "closed")) {
                if (T7Util.windIsClose(mRobotInfo)) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_63);
                } else if (!isSingleMop()) {
                    setWaterValue(imageView, tag, T7Util.isCleaning(mRobotInfo));
                }
            } else {
                setWaterValue(imageView, tag, T7Util.waterIsClose(mRobotInfo) && T7Util.isCleaning(mRobotInfo));
            }
        };
        for (int i = 0; i < mImageWaterViews.size(); i++) {
            mImageWaterViews.get(i).setOnClickListener(onWaterClickListener);
        }
        // endregion
    }

    /**
     * Publishes the gear under key "9". For example, tapping iv_wind3 sends {"9":"strong"}, and
     * the tapped button then starts loading.
     */
    private void setWindValue(A900LoadingBtn imageView, String value, boolean b) {
        Map<String, Object> map = new HashMap<>();
        map.put("9", value);
        mPresenter.publishDps(JSON.toJSONString(map));
        startWindLoad(imageView, 2);
    }

    /**
     * Publishes the gear under key "10". For example, iv_water1 sends {"10":"low"}.
     */
    private void setWaterValue(A900LoadingBtn imageView, String value, boolean b) {
        Map<String, Object> map = new HashMap<>();
        map.put("10", value);
        mPresenter.publishDps(JSON.toJSONString(map));
        startWaterLoad(imageView, 2);
    }

    private String getStartCleanMode(Object wind, Object water) {
        Map<String, Object> map = new HashMap<>();
        map.put("9", wind);
        map.put("10", water);

        if (!mopInstalled() || T7Util.waterIsClose(map)) return "only_sweep";
        if (T7Util.windIsClose(map)) return "only_mop";
        return "both_work";
    }

    /**
     * Stops loading on every wind button and then redraws the wind controls from the current robot
     * state.
     */
    private void cleanWindLoading() {
        for (A900LoadingBtn imageView : mImageWindViews) {
            imageView.stopLoading();
        }
        updateUi();
    }

    private void cleanWaterLoading() {
        for (A900LoadingBtn imageView : mImageWaterViews) {
            imageView.stopLoading();
        }
        updateUi();
    }

    /**
     * All wind loading is cleared before the tapped button starts loading, so at most one wind
     * button spins at a time.
     */
    private void startWindLoad(A900LoadingBtn imageView, int time) {
        cleanWindLoading();
        imageView.startLoading(time);
    }

    private void startWaterLoad(A900LoadingBtn imageView, int time) {
        cleanWaterLoading();
        imageView.startLoading(time);
    }

    @Override
    public void show() {
        super.show();
        // Registers for updates only while the dialog is visible; dismiss removes the registration
        // again.
        T7MapMsgUtil.getInstance(mContext).addMapDataListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        T7MapMsgUtil.getInstance(mContext).removeMapDataListener(this);
    }

    private void updateUi() {
        // region Wind
        if (T7Util.setWindAble(mRobotInfo)) {
            setWindDisplayedChild(1);
        } else {
            setWindDisplayedChild(0);
        }
        int windIndex = 0;
        int windTextRes = R.string.lib_lds_sweeper_t7_a_01_51;
        // A gear that is none of the four known values keeps index 0 and the default text.
        WindGear wind = T7Util.getWind(mRobotInfo);
        if (wind == WindGear.GEAR_CLOSE) {
            windTextRes = R.string.lib_lds_sweeper_t7_a_01_51;
            windIndex = 0;
        } else if (wind == WindGear.GEAR_1) {
            windTextRes = R.string.lib_lds_sweeper_t7_a_01_52;
            windIndex = 1;
        } else if (wind == WindGear.GEAR_2) {
            windTextRes = R.string.lib_lds_sweeper_t7_a_01_53;
            windIndex = 2;
        } else if (wind == WindGear.GEAR_3) {
            windTextRes = R.string.lib_lds_sweeper_t7_a_01_54;
            windIndex = 3;
        }

        // Every button is cleared first, and then only the button at windIndex is marked. This
        // keeps the selection to exactly one button.
        for (ImageView imageViews : mImageWindViews) {
            imageViews.setImageLevel(0);
            imageViews.setSelected(false);
        }
        mTv_wind.setText(windTextRes);
        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }
        mImageWindViews.get(windIndex).setImageLevel(1);
        mImageWindViews.get(windIndex).setSelected(true);
        // endregion

        // region Water
        if (!mopInstalled()) {
            setWaterDisplayedChild(0);
            mTv_water.setVisibility(View.GONE);
        } else {
            String waterText = getContext().getString(R.string.lib_lds_sweeper_t7_a_01_58);
            int waterIndex = 0;
            WaterGear water = T7Util.getWater(mRobotInfo);
            if (water == WaterGear.GEAR_CLOSE) {
                waterText = getContext().getString(R.string.lib_lds_sweeper_t7_a_01_56);
                waterIndex = 0;
            } else if (water == WaterGear.GEAR_1) {
                waterText = getContext().getString(R.string.lib_lds_sweeper_t7_a_01_57);
                waterIndex = 1;
            } else if (water == WaterGear.GEAR_2) {
                waterText = getContext().getString(R.string.lib_lds_sweeper_t7_a_01_58);
                waterIndex = 2;
            } else if (water == WaterGear.GEAR_3) {
                waterText = getContext().getString(R.string.lib_lds_sweeper_t7_a_01_59);
                waterIndex = 3;
            }

            for (ImageView imageViews : mImageWaterViews) {
                imageViews.setImageLevel(0);
                imageViews.setSelected(false);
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
        }
        // endregion
        if (mopInstalled()) {
            mInflate.findViewById(R.id.iv_wind0).setAlpha(T7Util.waterIsClose(mRobotInfo) ? 0.4f : 1);
        } else {
            mInflate.findViewById(R.id.iv_wind0).setAlpha(0.4f);
        }
        // Dims the water-off button when isSingleMop would make a tap on it do nothing.
        mInflate.findViewById(R.id.iv_water0).setAlpha(isSingleMop() ? 0.4f : 1);
    }

    /**
     * Returns true whenever the wind is closed. When the clean type is MOP, it returns true only
     * while the robot is cleaning or paused. In every other case it returns false.
     */
    private boolean isSingleMop() {
        boolean isSingleMop = true;
        boolean isMopType = T7Util.getCleanType(mRobotInfo).equals(CleanType.MOP);
        boolean isCleaning = T7Util.isCleaning(mRobotInfo);
        boolean windIsClose = T7Util.windIsClose(mRobotInfo);
        boolean isPause = T7Util.isPause(mRobotInfo);
        if (windIsClose) {
            isSingleMop = true;
        } else if (isMopType) {
            isSingleMop = isCleaning || isPause;
        } else {
            isSingleMop = false;
        }
        return isSingleMop;
    }

    private void setWindDisplayedChild(int index) {
        mVf_wind.setDisplayedChild(index);
    }

    private void setWaterDisplayedChild(int index) {
        mVf_water.setDisplayedChild(index);
    }

    private boolean mopInstalled() {
        return mPresenter.mopInstalled();
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        // The update is merged before updateUi runs, so the refresh sees the complete state.
        mRobotInfo.putAll(map);
        for (Map.Entry<String, Object> stringObjectEntry : map.entrySet()) {
            Map.Entry<String, Object> entry = stringObjectEntry;
            // Only keys "4", "5", "9" and "10" trigger a refresh. The refresh runs once per
            // matching key, so a map holding both "9" and "10" refreshes twice.
            switch (entry.getKey()) {
                case "4":
                case "5":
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
