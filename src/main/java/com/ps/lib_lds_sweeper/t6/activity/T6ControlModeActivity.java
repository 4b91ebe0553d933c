/*
 * Remote-control screen. A gap controller view sends movement commands, while the work and stop
 * callbacks and a recharge button publish data points through the presenter. Incoming data points
 * are merged into mRobotInfo. Updates to key 4 or 5 refresh, from that cache, the controller's
 * work state and the recharge button's text, selection and alpha. Starting work takes two steps:
 * first publish a clean mode chosen from the mop, water and wind state, then on success publish
 * either key 2 = false or key 141 = true, depending on the clean type. Closing the screen sends
 * exit.
 */
package com.ps.lib_lds_sweeper.t6.activity;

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
import com.ps.lib_lds_sweeper.base.utils.P2PConnectUtil;
import com.ps.lib_lds_sweeper.m7.ui.ControllerListener;
import com.ps.lib_lds_sweeper.t6.bean.ChargeState;
import com.ps.lib_lds_sweeper.t6.model.T6ControlModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6ControlPresenter;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6ControlView;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;

public class T6ControlModeActivity extends BaseMvpActivity<T6ControlModel, T6ControlView, T6ControlPresenter> implements T6ControlView {

    private Titlebar mTitlebar_setarea;
    private GapControllerLayout controllerview;
    /**
     * Data-point cache read by updateBtnState, getStartCleanMode and the onWork success callback.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();

    /**
     * 充电
     **/
    private View mLl_recharge, mIv_recharge;
    private TextView mTv_recharge;
    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_control_mode;
    }

    @Override
    public void initView() {
        mTitlebar_setarea = findViewById(R.id.titlebar_setarea);
        mTitlebar_setarea.setLeftTitleClickListener(v -> finish());
        controllerview = findViewById(R.id.rockerview_act_control_mode);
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
                // Each direction is sent as a string command on key 12 through senCmd. onCancel
                // sends stop, which goes out even without a network.
                senCmd("turn_left");
            }

            @Override
            public void onRight() {
                senCmd("turn_right");
            }

            @Override
            public void onUp() {
                senCmd("forward");
            }

            @Override
            public void onDown() {
                senCmd("backward");
            }

            @Override
            public void onCancel() {
                senCmd("stop");
            }

            @Override
            public void onStop() {
                // Publishes key 2 = true as a JSON string, with no loading view and no result
                // callback.
                Map<String, Object> mapSend;
                mapSend = new HashMap<>();
                mapSend.put("2", true);
                mPresenter.publishDps(JSON.toJSONString(mapSend));
            }

            @Override
            public void onWork() {
                // The loading view stays up until a 4, 5 or 141 update reaches onDpUpdate, or
                // until the first publish fails. The second publish below has no callback.
                showLoadingView();
                Map<String, Object> mapSend;
                mapSend = new HashMap<>();
                mapSend.put("41", getStartCleanMode());
                mPresenter.publishDps(mapSend, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        // The map captured from onWork is reused for the second publish, so it is
                        // cleared first to drop key 41.
                        mapSend.clear();
                        CleanType cleanType = T6Util.getCleanType(mRobotInfo);
                        // This reads mRobotInfo when the callback runs. A POINT clean type that is
                        // paused sends 2 = false; any other state sends 141 = true.
                        if (cleanType == CleanType.POINT && T6Util.isPause(mRobotInfo)){
                            mapSend.put("2", false);
                        }else {
                            mapSend.put("141", true);
                        }
                        mPresenter.publishDps(JSON.toJSONString(mapSend));
                    }

                    @Override
                    public void onError(String code, String error) {
                        hideLoadingView();
                        ToastUtils.showShort(error);
                    }
                });
            }
        });
        mLl_recharge.setOnClickListener(view -> {
            // An alpha of exactly 1 means the button is active. updateBtnState sets 0.3 while
            // charging or fully charged, so taps then do nothing. The selected flag, set only
            // while recharging, chooses key 2 over key 3.
            if (mIv_recharge.getAlpha() == 1) {
                Map<String, Object> mapSend = new HashMap<>();
                if (view.isSelected()) {
                    mapSend.put("2", true);
                } else {
                    mapSend.put("3", true);
                }
                mPresenter.publishDps(mapSend);
            }
        });
        mPresenter.startMonitorMapData();
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6ControlModeActivity.class));
        context.startActivity(intent);
    }

    private void senCmd(String cmd) {
        // Every command except stop is refused with a toast when P2PConnectUtil reports no
        // network. That includes the exit sent from onDestroy.
        if (!TextUtils.equals(cmd, "stop")
                && !P2PConnectUtil.mIsNetworkConnected) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_00_01);
            return;
        }
        Map<String, Object> mapSend = new HashMap<>();
        mapSend.put("12", cmd);
        mPresenter.publishDps(JSON.toJSONString(mapSend));
    }

    @Override
    public T6ControlPresenter initPresenter() {
        return new T6ControlPresenter(this);
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        mRobotInfo.putAll(dps);
        // This loops over the update, not the cache, so only keys present in this update cause
        // work. An update that has both 4 and 5 runs updateBtnState twice.
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            switch (entry.getKey()) {
                case "4":
                case "5":
                    hideLoadingView();
                    updateBtnState();
                    break;
                case "141":
                    hideLoadingView();
                    break;
                default:
                    break;
            }
        }
    }
    public void updateBtnState() {
        // Nothing changes while key 5 is absent or empty. Its string form is the cleaning state
        // matched below.
        Object cleanStateObj = mRobotInfo.get("5");
        String cleaningState = cleanStateObj == null ? "" : cleanStateObj.toString();
        if (!TextUtils.isEmpty(cleaningState)) {
            CleanType cleanType = T6Util.getCleanType(mRobotInfo);
            // The controller shows working only for the POINT clean type in one of the listed
            // states. For example, POINT with cleaning gives true, while POINT with idle or any
            // non-POINT type gives false.
            if (cleanType == CleanType.POINT) {
                switch (cleaningState) {
                    case "select_room":
                    case "smart":
                    case "part_clean":
                    case "zone_clean":
                    case "goto_pos":
                    case "pos_arrived":
                    case "cleaning":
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

            ChargeState chargeState = T6Util.getChargeState(mRobotInfo);
            // Each of these four charge states sets the text, the selection and the alpha. A value
            // outside these four leaves the button as it was.
            if (chargeState == ChargeState.NULL || chargeState == ChargeState.RECHARGE_PAUSE) {
                mLl_recharge.setSelected(false);
                mTv_recharge.setText(getRechargeStr());
                mIv_recharge.setAlpha(1.0f);
            } else if (chargeState == ChargeState.FULLY_CHARGED) {
                mLl_recharge.setSelected(false);
                mTv_recharge.setText(R.string.lib_lds_sweeper_t6_a_01_18);
                mIv_recharge.setAlpha(0.3f);
            } else if (chargeState == ChargeState.CHARGING) {
                mLl_recharge.setSelected(false);
                mTv_recharge.setText(R.string.lib_lds_sweeper_t6_a_01_16);
                mIv_recharge.setAlpha(0.3f);
            } else if (chargeState == ChargeState.RECHARGING) {
                mLl_recharge.setSelected(true);
                mTv_recharge.setText(getRechargingStr());
                mIv_recharge.setAlpha(1.0f);
            }
        }

    }
    /**
     * Protected hooks for the two recharge labels, so subclasses can override them.
     */
    protected String getRechargeStr() {
        return getString(R.string.lib_lds_sweeper_t6_a_01_12);
    }

    protected String getRechargingStr() {
        return getString(R.string.lib_lds_sweeper_t6_a_01_15);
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
        // Runs after super.onDestroy and sends exit on key 12 through senCmd, so it is subject to
        // the same network check.
        senCmd("exit");
    }
    /**
     * Examples: with no mop, or with the water closed, the mode is only_sweep whatever the wind
     * state. A mop with water open and wind closed gives only_mop. Otherwise the mode is
     * both_work.
     */
    private String getStartCleanMode(){
        String mode;
        if (!mopInstalled()){
            mode = "only_sweep";
        }else {
            if (waterIsClose()){
                mode = "only_sweep";
            }else {
                if (windIsClose()){
                    mode = "only_mop";
                }else {
                    mode = "both_work";
                }
            }
        }
        return mode;
    }
    /**
     * Each of these reads the current mRobotInfo snapshot through T6Util.
     */
    public boolean mopInstalled() {
        return T6Util.mopInstalled(mRobotInfo);
    }
    public boolean windIsClose(){
        return T6Util.windIsClose(mRobotInfo);
    }
    public boolean waterIsClose(){
        return T6Util.waterIsClose(mRobotInfo);
    }
}
