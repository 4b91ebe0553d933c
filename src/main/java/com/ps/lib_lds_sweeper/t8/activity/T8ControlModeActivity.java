/*
 * Remote-controls the robot by hand and shows its recharge state. Direction presses on the
 * controller publish DP 12 with a movement command, and releasing publishes "stop". Stop publishes
 * DP 2 true. Work either resumes a paused point clean with DP 2 false, or publishes the start mode
 * on DP 107 and, once that succeeds, DP 141 true. The recharge button toggles DP 3. Incoming DPs
 * are merged into mRobotInfo; DP 4, 5 and 130 refresh the controller's work state and the recharge
 * button through updateBtnState, and those DPs or DP 141 hide the loading view. Movement commands
 * and work start are refused while DP 5 is "backtowashmop" and DP 130 is "washing" or "dusting".
 */
package com.ps.lib_lds_sweeper.t8.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.ui.GapControllerLayout;
import com.ps.lib_lds_sweeper.m7.ui.ControllerListener;
import com.ps.lib_lds_sweeper.t8.bean.ChargeState;
import com.ps.lib_lds_sweeper.t8.model.T8ControlModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8ControlPresenter;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8ControlView;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;

public class T8ControlModeActivity extends BaseMvpActivity<T8ControlModel, T8ControlView, T8ControlPresenter>
        implements T8ControlView {

    private Titlebar mTitlebar_setarea;
    private GapControllerLayout controllerview;
    /**
     * Accumulated DP state; isSupportCtrl, updateBtnState and the start-mode choice all read from
     * it.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private View mIv_recharge;
    private TextView mTv_recharge;
    private View mLl_recharge;
    /**
     * True at start and after each release. Only the first direction after a release passes true,
     * so a refused command shows a toast once per gesture. For example, onUp sends "forward" with
     * toast allowed, then onLeft sends "turn_left" without one.
     */
    private boolean mIsCancel = true;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_control_mode;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mTitlebar_setarea = findViewById(R.id.titlebar_setarea);
        mTitlebar_setarea.setLeftTitleClickListener(view -> finish());
        //控制区域
        controllerview = (GapControllerLayout) findViewById(R.id.rockerview_act_control_mode);
        mLl_recharge = findViewById(R.id.ll_recharge);
        mTv_recharge = findViewById(R.id.tv_recharge);
        mIv_recharge = findViewById(R.id.iv_recharge);
    }

    @Override
    public void initData() {
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        controllerview.setListener(new ControllerListener() {

            @Override
            public void onLeft() {
                senCmd("turn_left", mIsCancel);
                mIsCancel = false;
            }

            @Override
            public void onRight() {
                senCmd("turn_right", mIsCancel);
                mIsCancel = false;
            }

            @Override
            public void onUp() {
                senCmd("forward", mIsCancel);
                mIsCancel = false;
            }

            @Override
            public void onDown() {
                senCmd("backward", mIsCancel);
                mIsCancel = false;
            }

            @Override
            public void onCancel() {
                // The flag is reset before "stop" is sent; "stop" itself never shows a toast.
                mIsCancel = true;
                senCmd("stop", false);
            }

            @Override
            public void onStop() {
                //停止
                Map<String, Object> dp = new HashMap<>();
                // Sent without the isSupportCtrl check, unlike movement and work commands.
                dp.put("2", true);
                mPresenter.publishDps(JSON.toJSONString(dp));
            }

            @Override
            public void onWork() {
                //开始工作
                if (!isSupportCtrl(true)) {
                    return;
                }
                // The loading view stays until DP 4, 5, 130 or 141 arrives in onDpUpdate, or until
                // DP 107 fails.
                showLoadingView();
                Map<String, Object> mapSend = new HashMap<>();
                // Resume is chosen only when the clean type is POINT and the robot is paused. Then
                // DP 2 false is sent. In every other case a new clean is started.
                boolean isPause = (T8Util.getCleanType(mRobotInfo) == CleanType.POINT)
                        && T8Util.isPause(mRobotInfo);
                if (isPause) {
                    mapSend.put("2", false);
                    mPresenter.publishDps(JSON.toJSONString(mapSend));
                } else {
                    // "clean_mop" is sent when a mop is installed, otherwise "clean".
                    mapSend.put("107", getStartCleanMode());
                    mPresenter.publishDps(mapSend, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            // DP 141 is sent only after DP 107 succeeds, so the mode is set before
                            // the start flag; on error nothing follows and the loading view is
                            // hidden.
                            mapSend.clear();
                            mapSend.put("141", true);
                            mPresenter.publishDps(JSON.toJSONString(mapSend));
                        }

                        @Override
                        public void onError(String code, String error) {
                            hideLoadingView();
                        }
                    });
                }
            }
        });

        //回充
        mLl_recharge.setOnClickListener(v -> {
            // Taps are ignored while the icon is dimmed. updateBtnState dims it when the robot is
            // fully charged or charging, or while it is dusting or washing during "backtowashmop".
            if (mIv_recharge.getAlpha() != 1) {
                return;
            }
            Map<String, Object> map = new HashMap();
            // The selected state marks recharging: not selected sends DP 3 true, and selected
            // sends DP 3 false to cancel.
            if (!v.isSelected()) {
                map.put("3", true);
            } else {
                map.put("3", false);
            }
            mPresenter.publishDps(map);
        });
        // Monitoring starts only after all listeners are attached.
        mPresenter.startMonitorMapData();
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8ControlModeActivity.class));
        context.startActivity(intent);
    }

    /**
     * This overload allows the toast when a command is refused.
     */
    private void senCmd(String cmd) {
        senCmd(cmd, true);
    }

    /**
     * tips only decides whether a toast appears; a refused command is never published either way.
     */
    private void senCmd(String cmd, boolean tips) {

        if (!isSupportCtrl(tips)) {
            return;
        }
        Map<String, Object> sendMaps = new HashMap<>();
        // Every movement command, and "stop" and "exit", goes out as a string on DP 12.
        sendMaps.put("12", cmd);
        mPresenter.publishDps(JSON.toJSONString(sendMaps));
    }

    @Override
    public T8ControlPresenter initPresenter() {
        return new T8ControlPresenter(this);
    }

    /**
     * 是否支持控制命令
     */
    private boolean isSupportCtrl(boolean tips) {
        // Reads DP 5 from mRobotInfo; before any update it is missing and control is allowed.
        if (TextUtils.equals(String.valueOf(mRobotInfo.get("5")), "backtowashmop")) {
            // Reached only while DP 5 is "backtowashmop". DP 130 "washing" or "dusting" refuses
            // control, each with its own toast; any other value allows it.
            String string = T8Util.getStringDp(mRobotInfo, "130");
            switch (string) {
                case "washing":
                    if (tips) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_11_04);
                    }
                    return false;
                case "dusting":
                    if (tips) {
                        ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_11_03);
                    }
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // State is merged before the loop, so updateBtnState sees the new values.
        mRobotInfo.putAll(dps);

        // The loop covers only keys in this update, so a batch holding both DP 5 and DP 4 runs
        // updateBtnState twice.
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String dpIndex = entry.getKey();
            switch (dpIndex) {
                case "5":
                case "130":
                case "4":
                    hideLoadingView();
                    updateBtnState();
                    break;
                case "141":
                    hideLoadingView();
                    break;
            }
        }

    }

    public void updateBtnState() {
        // The charge state comes from the merged map through T8Util.
        ChargeState chargeState = T8Util.getChargeState(mRobotInfo);
        // Requires DP 5; returns early while it is missing or empty.
        String clean_workmode = T8Util.getStringDp(mRobotInfo, "5");
        if (TextUtils.isEmpty(clean_workmode)) {
            return;
        }


        // 指定点清扫时设置控制器的工作状态
        CleanType cleanType = T8Util.getCleanType(mRobotInfo);
        // The controller shows working only when the charge state is NULL, the clean type is POINT
        // and DP 5 is one of the listed modes; every other case shows idle.
        if (chargeState == ChargeState.NULL && cleanType == CleanType.POINT) {
            switch (clean_workmode) {
                case "goto_pos":
                case "part_clean":
                case "pos_arrived":
                case "find_base":
                case "cleaning":
                case "curpointing":
                case "backtowashmop":
                case "repositing":
                    controllerview.setWorkStute(true);
                    break;
                default:
                    controllerview.setWorkStute(false);
                    break;
            }
        } else {
            controllerview.setWorkStute(false);
        }

        //回充
        if (chargeState == ChargeState.NULL
                || chargeState == ChargeState.RECHARGE_PAUSE) {
            mLl_recharge.setSelected(false);
            mTv_recharge.setText(getRechargeStr());
            mIv_recharge.setAlpha(1F);
        } else if (chargeState == ChargeState.FULLY_CHARGED) {
            mLl_recharge.setSelected(false);
            mTv_recharge.setText(R.string.lib_lds_sweeper_t8_a_01_18);
            mIv_recharge.setAlpha(0.3F);
        } else if (chargeState == ChargeState.CHARGING) {
            mLl_recharge.setSelected(false);
            mTv_recharge.setText(R.string.lib_lds_sweeper_t8_a_01_16);
            mIv_recharge.setAlpha(0.3F);
        } else if (chargeState == ChargeState.RECHARGING) {
            mLl_recharge.setSelected(true);
            mTv_recharge.setText(getRechargingStr());
            mIv_recharge.setAlpha(1F);
        }

        //回洗拖布时集尘或清洗中禁用回充
        String clean_state = T8Util.getStringDp(mRobotInfo, "130");
        // Runs after the charge mapping and overrides it: dusting or washing during
        // "backtowashmop" dims and deselects the button, whatever the charge state.
        if (TextUtils.equals(clean_workmode, "backtowashmop")) {
            if (TextUtils.equals(clean_state, "dusting")
                    || TextUtils.equals(clean_state, "washing")) {
                mIv_recharge.setAlpha(0.3F);
                mLl_recharge.setSelected(false);
            }
        }
    }

    /**
     * Protected, so a subclass can supply different recharge text.
     */
    protected String getRechargeStr() {
        return getString(R.string.lib_lds_sweeper_t8_a_01_12);
    }

    protected String getRechargingStr() {
        return getString(R.string.lib_lds_sweeper_t8_a_01_15);
    }

    @Override
    public void showLoadingView() {
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // "exit" is sent without a toast when the screen closes, and it is still refused by
        // isSupportCtrl while washing or dusting.
        senCmd("exit", false);
    }

    /**
     * 获取开始清扫模式
     */
    private String getStartCleanMode() {
        // Reads the current mop state from mRobotInfo each time a clean starts.
        if (mopInstalled()) {
            return "clean_mop";
        } else {
            return "clean";
        }
    }

    /**
     * 获取是否安装拖布
     */
    public boolean mopInstalled() {
        // Delegates to T8Util using the accumulated DP state.
        return T8Util.mopInstalled(mRobotInfo);
    }

    /**
     * 风机是否关闭
     */
    public boolean windIsClose() {
        return T8Util.windIsClose(mRobotInfo);
    }

    /**
     * 拖布水量是否关闭
     */
    public boolean waterIsClose() {
        return T8Util.waterIsClose(mRobotInfo);
    }

}
