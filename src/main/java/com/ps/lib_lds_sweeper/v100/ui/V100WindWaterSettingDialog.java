/*
 * Lets the user pick the robot's suction level ("wind") and water level, and sends each choice to
 * the device as a JSON map of data points through the presenter. The dialog keeps no level of its
 * own. mRobotInfo mirrors the device's data points, onDpUpdate merges new values into it while the
 * dialog is registered with V100MapMsgUtil between show and dismiss, and updateUi re-renders from
 * it. A tapped button starts a loading state, and the shown selection only moves when mRobotInfo
 * changes. The "mop" suction level counts as suction off and "dry" counts as water off, and the
 * click rules refuse a choice that would turn both off.
 */
package com.ps.lib_lds_sweeper.v100.ui;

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
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.ui.A900BottomBaseDialog;
import com.ps.lib_lds_sweeper.a900.ui.A900LoadingBtn;
import com.ps.lib_lds_sweeper.v100.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.v100.presenter.V100MainPresenter;
import com.ps.lib_lds_sweeper.v100.util.V100MapMsgUtil;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100WindWaterSettingDialog extends A900BottomBaseDialog implements MapDataListener {
    /**
     * Map from data point id to value, as received in onDpUpdate. It is public, and every click
     * rule and updateUi read the current device state from it.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private Context mContext;
    private List<A900LoadingBtn> mImageWindViews = new ArrayList<>();
    private List<A900LoadingBtn> mImageWaterViews = new ArrayList<>();
    private final ViewFlipper mVf_wind;
    private final ViewFlipper mVf_water;
    private final View mIv_help;
    private final TextView mTv_wind;
    private final TextView mTv_water;
    private final View mInflate;
    private LdsMapTransferData mData20002;
    private V100MainPresenter mPresenter;

    public V100WindWaterSettingDialog(Context context, V100MainPresenter presenter) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        mInflate = View.inflate(mContext, R.layout.dialog_v100_wind_and_water_setting, null);
        setContentView(mInflate);
        mIv_help = mInflate.findViewById(R.id.iv_help);
        mIv_help.setOnClickListener(v -> WebActivity.skip(ActivityManager.getInstance().currentActivity(), "/h5/#/deviceiInstructions100v"));
        mTv_wind = mInflate.findViewById(R.id.tv_wind);
        mTv_water = mInflate.findViewById(R.id.tv_water);
        mVf_wind = mInflate.findViewById(R.id.vf_wind);
        mVf_water = mInflate.findViewById(R.id.vf_water);

        // These two icons only show a hint toast and send nothing.
        mInflate.findViewById(R.id.iv_water).setOnClickListener(v -> {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_60);
        });
        mInflate.findViewById(R.id.iv_wind).setOnClickListener(v -> {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_62);
        });

        mImageWindViews.add(mInflate.findViewById(R.id.iv_wind0));
        mImageWindViews.add(mInflate.findViewById(R.id.iv_wind1));
        mImageWindViews.add(mInflate.findViewById(R.id.iv_wind2));
        mImageWindViews.add(mInflate.findViewById(R.id.iv_wind3));
        // Tags are the exact values sent as data point 109 and returned by V100Utils.getWind.
        // Their order mop, quiet, auto, strong must match the index switch in updateUi, which
        // selects a button by position.
        mImageWindViews.get(0).setTag("mop");
        mImageWindViews.get(1).setTag("quiet");
        mImageWindViews.get(2).setTag("auto");
        mImageWindViews.get(3).setTag("strong");
        View.OnClickListener listener = view -> {
            // A tap on the level already shown is ignored, so no command is sent and no spinner
            // starts.
            if (view.isSelected()) {
                return;
            }
            A900LoadingBtn loadingBtn = (A900LoadingBtn) view;
            String wind = (String) view.getTag();
            // Choosing mop needs a mop installed (otherwise hint _61) and water that is not off
            // (otherwise hint _64), so both cannot be off together. If data point 105 already
            // reads "mop", only 109 is sent; otherwise 102 set to true is added while the robot is
            // cleaning.
            if (TextUtils.equals(wind, "mop")) {
                if (mopInstalled()) {
                    if (waterIsClose()) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_64);
                    } else if (isOnlyMopMode()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("109", wind);
                        publishWindDps(JSON.toJSONString(map), loadingBtn);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        if (V100Utils.isCleaning(mRobotInfo)) {
                            map.put("102", true);
                        }
                        map.put("109", wind);
                        publishWindDps(JSON.toJSONString(map), loadingBtn);
                    }
                } else {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_61);
                }
            } else {
                // Leaving mop, which means suction was off, also adds 102 = true while cleaning.
                // Moving between the other three levels sends 109 alone. Example: mop to auto
                // during cleaning sends 102 true and 109 "auto"; quiet to auto sends only 109
                // "auto".
                if (windIsClose()) {
                    Map<String, Object> map = new HashMap<>();
                    if (V100Utils.isCleaning(mRobotInfo)) {
                        map.put("102", true);
                    }
                    map.put("109", wind);
                    publishWindDps(JSON.toJSONString(map), loadingBtn);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("109", wind);
                    publishWindDps(JSON.toJSONString(map), loadingBtn);
                }
            }
        };
        for (ImageView imageView : mImageWindViews) {
            imageView.setOnClickListener(listener);
        }


        // Water tags are the values sent as data point 110 and compared with V100Utils.getWater in
        // updateUi. They are set on the same views that are added to the list below.
        mInflate.findViewById(R.id.iv_water0).setTag("dry");
        mInflate.findViewById(R.id.iv_water1).setTag("low");
        mInflate.findViewById(R.id.iv_water2).setTag("mid");
        mInflate.findViewById(R.id.iv_water3).setTag("high");
        mImageWaterViews.add(mInflate.findViewById(R.id.iv_water0));
        mImageWaterViews.add(mInflate.findViewById(R.id.iv_water1));
        mImageWaterViews.add(mInflate.findViewById(R.id.iv_water2));
        mImageWaterViews.add(mInflate.findViewById(R.id.iv_water3));
        View.OnClickListener listener1 = v -> {
            if (v.isSelected()) {
                return;
            }
            A900LoadingBtn loadingBtn = (A900LoadingBtn) v;
            String wind = v.getTag().toString();
            // Dry is refused with hint _63 while suction is at mop. Otherwise 102 = true is added
            // when cleaning.
            if (TextUtils.equals(wind, "dry")) {
                if (windIsClose()) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_63);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    if (V100Utils.isCleaning(mRobotInfo)) {
                        map.put("102", true);
                    }
                    map.put("110", wind);
                    publishWaterDps(JSON.toJSONString(map), loadingBtn);
                }
            } else {
                // Raising water from off (dry, or no mop in mRobotInfo) adds 102 = true while
                // cleaning. A change between two wet levels sends 110 alone.
                if (waterIsClose()) {
                    Map<String, Object> map = new HashMap<>();
                    if (V100Utils.isCleaning(mRobotInfo)) {
                        map.put("102", true);
                    }
                    map.put("110", wind);
                    publishWaterDps(JSON.toJSONString(map), loadingBtn);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("110", wind);
                    publishWaterDps(JSON.toJSONString(map), loadingBtn);
                }
            }
        };
        for (int i = 0; i < mImageWaterViews.size(); i++) {
            mImageWaterViews.get(i).setOnClickListener(listener1);
        }
    }

    /**
     * During a cleaning run in custom mode, a change is blocked with hint _80 unless the clean
     * type is POINT or CURRPOINT. In that case nothing is published and no spinner starts.
     * Otherwise the JSON goes to the presenter, and the tapped button loads with a timeout of 2.
     */
    private void publishWindDps(String param, A900LoadingBtn loadingBtn) {
        if (V100Utils.isCleaning(mRobotInfo) && V100Utils.isCustomModel(mRobotInfo)) {
            CleanType cleanType = V100Utils.getCleanType(mRobotInfo);
            if (cleanType != CleanType.POINT && cleanType != CleanType.CURRPOINT) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                return;
            }
        }
        mPresenter.publishDps(param);
        startWindLoad(loadingBtn, 2);
    }

    /**
     * Applies the same custom-mode guard as publishWindDps, but for the water buttons.
     */
    private void publishWaterDps(String param, A900LoadingBtn loadingBtn) {
        if (V100Utils.isCleaning(mRobotInfo) && V100Utils.isCustomModel(mRobotInfo)) {
            CleanType cleanType = V100Utils.getCleanType(mRobotInfo);
            if (cleanType != CleanType.POINT && cleanType != CleanType.CURRPOINT) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                return;
            }
        }
        mPresenter.publishDps(param);
        startWaterLoad(loadingBtn, 2);
    }

    /**
     * Stops the spinner on every wind button, then re-renders from mRobotInfo. At that point
     * mRobotInfo still holds the last reported value, so the tapped button is not yet shown as
     * selected.
     */
    private void cleanWindLoading() {
        for (A900LoadingBtn loadingBtn : mImageWindViews) {
            loadingBtn.stopLoading();
        }
        updateUi();
    }

    private void cleanWaterLoading() {
        for (A900LoadingBtn loadingBtn : mImageWaterViews) {
            loadingBtn.stopLoading();
        }
        updateUi();
    }

    /**
     * Clearing first keeps at most one wind button loading. Reversing the two calls would stop the
     * spinner that was just started.
     */
    private void startWindLoad(A900LoadingBtn loadingBtn, int timeOut) {
        cleanWindLoading();
        loadingBtn.startLoading(timeOut);
    }

    private void startWaterLoad(A900LoadingBtn loadingBtn, int timeOut) {
        cleanWaterLoading();
        loadingBtn.startLoading(timeOut);
    }

    @Override
    public void show() {
        // The dialog only receives onDpUpdate while it is showing, and dismiss removes the
        // registration again.
        super.show();
        V100MapMsgUtil.getInstance(mContext).addMapDataListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        V100MapMsgUtil.getInstance(mContext).removeMapDataListener(this);
    }

    /**
     * Rebuilds both rows from mRobotInfo. The wind flipper always shows child 1. The water flipper
     * shows child 1 only when a mop is installed and the robot supports setting water; in every
     * other case it shows child 0.
     */
    private void updateUi() {
        setWindDisplayedChild(1);
        int windText = R.string.lib_lds_sweeper_t4_a_01_51;
        String wind = V100Utils.getWind(mRobotInfo);
        int windIndex;
        switch (wind) {
            case "mop":
                windIndex = 0;
                windText = R.string.lib_lds_sweeper_t4_a_01_51;
                break;
            case "quiet":
                windIndex = 1;
                windText = R.string.lib_lds_sweeper_t4_a_01_52;
                break;
            case "auto":
                windIndex = 2;
                windText = R.string.lib_lds_sweeper_t4_a_01_53;
                break;
            // Any wind value other than the three named ones falls to strong, index 3.
            default:
                windIndex = 3;
                windText = R.string.lib_lds_sweeper_t4_a_01_54;
                break;
        }
        for (ImageView imageView : mImageWindViews) {
            imageView.setImageLevel(0);
            imageView.setSelected(false);
        }
        mTv_wind.setText(windText);
        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }
        mImageWindViews.get(windIndex).setImageLevel(1);
        mImageWindViews.get(windIndex).setSelected(true);
        String water = V100Utils.getWater(mRobotInfo);
        // A water value that matches no tag leaves every water button unselected, and the label
        // then keeps the _58 default.
        for (ImageView imageView : mImageWaterViews) {
            if (TextUtils.equals(imageView.getTag().toString(), water)) {
                imageView.setImageLevel(1);
                imageView.setSelected(true);
            } else {
                imageView.setImageLevel(0);
                imageView.setSelected(false);
            }
        }
        String waterText = getContext().getString(R.string.lib_lds_sweeper_t4_a_01_58);
        switch (water) {
            case "dry":
                waterText = getContext().getString(R.string.lib_lds_sweeper_t4_a_01_56);
                break;
            case "low":
                waterText = getContext().getString(R.string.lib_lds_sweeper_t4_a_01_57);
                break;
            case "mid":
                waterText = getContext().getString(R.string.lib_lds_sweeper_t4_a_01_58);
                break;
            case "high":
                waterText = getContext().getString(R.string.lib_lds_sweeper_t4_a_01_59);
                break;
        }
        mTv_water.setText(waterText);
        // Without a mop, the water label is hidden whatever its value is.
        if (!mopInstalled() || TextUtils.isEmpty(mTv_water.getText())) {
            mTv_water.setVisibility(View.GONE);
        } else {
            mTv_water.setVisibility(View.VISIBLE);
        }

        if (mopInstalled()) {
            boolean isSupportSetWater = V100Utils.isSupportSetWater(mRobotInfo);
            setWaterDisplayedChild(isSupportSetWater ? 1 : 0);
        } else {
            setWaterDisplayedChild(0);
        }

        // The dimming mirrors the click rules: the mop button greys when water is off, and the dry
        // button greys when suction is at mop. Both stay clickable, and their listeners answer
        // with a hint instead.
        mInflate.findViewById(R.id.iv_wind0).setAlpha(waterIsClose() ? 0.4f : 1f);
        mInflate.findViewById(R.id.iv_water0).setAlpha(windIsClose() ? 0.4f : 1f);
    }

    private void setWindDisplayedChild(int index) {
        mVf_wind.setDisplayedChild(index);
    }

    private void setWaterDisplayedChild(int index) {
        mVf_water.setDisplayedChild(index);
    }

    /**
     * True only when data point 105 is the string "mop". A missing or empty value gives false.
     */
    private boolean isOnlyMopMode() {
        Object o = mRobotInfo.get("105");
        if (o != null) {
            String string = o.toString();
            if (!TextUtils.isEmpty(string)) {
                return string.equals("mop");
            }
        }
        return false;
    }

    private boolean windIsClose() {
        return TextUtils.equals(V100Utils.getWind(mRobotInfo), "mop");
    }

    /**
     * When mRobotInfo reports no mop installed, water counts as off. Otherwise it is off only when
     * it reads "dry".
     */
    private boolean waterIsClose() {
        if (V100Utils.mopInstalled(mRobotInfo)) {
            String water = V100Utils.getWater(mRobotInfo);
            return TextUtils.equals(water, "dry");
        } else {
            return true;
        }
    }

    /**
     * Asks the presenter. waterIsClose reads the same fact from mRobotInfo instead.
     */
    private boolean mopInstalled() {
        return mPresenter.mopInstalled();
    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 mapData21011) {

    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData mapData20002) {
        this.mData20002 = mapData20002;
    }

    @Override
    public void onDpUpdate(Map<String, Object> dpBean) {
        // Values are merged first so that updateUi reads the new state. Each listed key triggers
        // its own updateUi, so an update carrying 109 and 110 renders twice, and an update with
        // none of these keys leaves the dialog as it was.
        mRobotInfo.putAll(dpBean);
        for (Map.Entry<String, Object> entry : dpBean.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "104":
                case "105":
                case "109":
                case "110":
                case "138":
                case "160":
                case "161":
                    updateUi();
                    break;
            }
        }
    }
}
