/*
 * Remote-control screen for a T7 sweeper. Direction pad events become commands on dp "12", work
 * and stop buttons start or pause cleaning, and a recharge button sends the robot to its dock.
 * Incoming dps are merged into mRobotInfo, and updates to "4" or "5" refresh the work indicator
 * and recharge button. Much behaviour forks on T7Util.isSupportCurpointing. When supported,
 * cleaning starts in "part" mode and leaving sends "exit". Otherwise the robot is paused with
 * "1"=false before other commands, and leaving while cleaning asks for confirmation.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.bean.CleanType;
import com.ps.lib_lds_sweeper.base.ui.GapControllerLayout;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.ui.ControllerListener;
import com.ps.lib_lds_sweeper.t7.bean.ChargeState;
import com.ps.lib_lds_sweeper.t7.model.T7ControlModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7ControlPresenter;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7ControlView;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class T7ControlModeActivity extends BaseMvpActivity<T7ControlModel, T7ControlView, T7ControlPresenter> implements T7ControlView {
    private Titlebar mTitlebar_setarea;
    private GapControllerLayout controllerview;
    private View mLl_recharge;
    private View mIv_recharge;
    private TextView mTv_recharge;
    /**
     * This snapshot feeds every decision in exit, onWork and updateBtnState. Until the first dp
     * arrives those checks see an empty map.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_control_mode;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mTitlebar_setarea = findViewById(R.id.titlebar_setarea);
        mTitlebar_setarea.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });
        controllerview = findViewById(R.id.rockerview_act_control_mode);
        mLl_recharge = findViewById(R.id.ll_recharge);
        mTv_recharge = findViewById(R.id.tv_recharge);
        mIv_recharge = findViewById(R.id.iv_recharge);

    }

    private void exit() {
        // With curpointing supported the screen leaves at once, and onDestroy sends the "exit"
        // command.
        if (T7Util.isSupportCurpointing(mRobotInfo)) {
            finish();
        } else {
            if (T7Util.isCleaning(mRobotInfo)) {
                // Confirm publishes "1"=false and finishes only on success, so after an error the
                // screen stays open. Cancel does nothing.
                DialogUtil.showDialogStyle3(this, true, new OnDialogCallBack() {
                    @Override
                    public void confirm() {
                        Map<String, Object> values = new HashMap<>();
                        values.put("1", false);
                        showLoadingView();
                        mPresenter.publishDps(values, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                hideLoadingView();
                            }

                            @Override
                            public void onSuccess() {
                                hideLoadingView();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                }, getString(R.string.lib_lds_sweeper_t7_a_01_26), getString(R.string.lib_lds_sweeper_t7_a_11_03),
                        getString(R.string.lib_lds_sweeper_t7_a_01_32), getString(R.string.lib_lds_sweeper_t7_a_01_33));

            } else {
                finish();
            }
        }
    }

    @Override
    public void initData() {
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        controllerview.setListener(new ControllerListener() {
            @Override
            public void onLeft() {
                // Direction events go through senCmd, so each one is a string value on dp "12".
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
                // Stop is sent as a JSON string with no callback, so no loading view is shown for
                // it.
                Map<String, Object> values = new HashMap<>();
                values.put("1", false);
                mPresenter.publishDps(JSON.toJSONString(values));
            }

            @Override
            public void onWork() {
                // Starting has two steps. First "41" gets the clean mode, plus "1"=false when
                // curpointing is unsupported. After success a second publish sends the start keys.
                // The loading view is hidden here only on error; on success it stays until dp "4"
                // or "5" arrives.
                showLoadingView();
                Map<String, Object> values = new HashMap<>();
                values.put("41", getStartCleanMode());
                if (!T7Util.isSupportCurpointing(mRobotInfo)) {
                    values.put("1", false);
                }
                mPresenter.publishDps(values, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        // The map is cleared so the second publish omits "41". For example, when
                        // unsupported with a mop, the first publish is
                        // {"41":"both_work","1":false} and the second is {"1":true,"4":"smart"}.
                        values.clear();
                        if (!T7Util.isSupportCurpointing(mRobotInfo)) {
                            values.put("1", true);
                        }
                        values.put("4", T7Util.isSupportCurpointing(mRobotInfo) ? "part" : "smart");
                        mPresenter.publishDps(JSON.toJSONString(values));
                    }

                    @Override
                    public void onError(String code, String error) {
                        hideLoadingView();
                    }
                });
            }
        });


        mLl_recharge.setOnClickListener(v -> {
            // Alpha 1 marks the button as enabled. updateBtnState dims it to 0.3 while charging or
            // fully charged, so taps are ignored then.
            if (mIv_recharge.getAlpha() == 1) {
                Map<String, Object> values = new HashMap<>();
                // Selected means recharging, so a tap cancels with "3"=false. Otherwise "1"=false
                // pauses first, and "3"=true follows only after success. An error sends nothing
                // further.
                if (v.isSelected()) {
                    values.put("3", false);
                    mPresenter.publishDps(values);
                } else {
                    values.put("1", false);
                    mPresenter.publishDps(values, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {

                        }

                        @Override
                        public void onSuccess() {
                            values.clear();
                            values.put("3", true);
                            mPresenter.publishDps(JSON.toJSONString(values));
                        }
                    });
                }
            }
        });
        // Monitoring starts only after all listeners are bound.
        mPresenter.startMonitorMapData();
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T7ControlModeActivity.class)));
    }

    /**
     * The command is sent as a JSON string, for example {"12":"forward"}.
     */
    private void senCmd(String s) {
        Map<String, Object> map = new HashMap<>();
        map.put("12", s);
        mPresenter.publishDps(JSON.toJSONString(map));
    }

    @Override
    public T7ControlPresenter initPresenter() {
        return new T7ControlPresenter(this);
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        mRobotInfo.putAll(dps);
        // Each key is handled separately. "141" only hides the loading view. If both "4" and "5"
        // come in one update, updateBtnState runs twice.
        for (Map.Entry<String, Object> stringObjectEntry : dps.entrySet()) {
            String key = stringObjectEntry.getKey();
            switch (key) {
                case "141":
                    hideLoadingView();
                    break;
                case "4":
                case "5":
                    hideLoadingView();
                    updateBtnState();
                    break;
            }
        }
    }

    public void updateBtnState() {
        // Returns early if "5" has never been received or is empty.
        String workMode = Objects.toString(mRobotInfo.get("5"), "");
        if (TextUtils.isEmpty(workMode)) {
            return;
        }
        // The work indicator is on only when the clean type matches the mode. With curpointing
        // supported that means CURRPOINT and "curpointing". Otherwise it means GLOBAL plus one of
        // five work modes; for example GLOBAL with "goto_pos" turns it on.
        CleanType cleanType = T7Util.getCleanType(mRobotInfo);

        if (T7Util.isSupportCurpointing(mRobotInfo)) {
            if (cleanType == CleanType.CURRPOINT) {
                switch (workMode) {
                    case "curpointing":
                        controllerview.setWorkStute(true);
                        break;
                    default:
                        controllerview.setWorkStute(false);
                }
            } else {
                controllerview.setWorkStute(false);
            }
        } else {
            if (cleanType == CleanType.GLOBAL) {
                switch (workMode) {
                    case "smart":
                    case "repositing":
                    case "pos_arrived":
                    case "goto_pos":
                    case "cleaning":
                        controllerview.setWorkStute(true);
                        break;
                    default:
                        controllerview.setWorkStute(false);
                        break;
                }
            } else {
                controllerview.setWorkStute(false);
            }
        }
        // NULL or RECHARGE_PAUSE leaves the button enabled and unselected. FULLY_CHARGED and
        // CHARGING dim it, which disables it. RECHARGING selects it, so the next tap cancels. Any
        // other state leaves the button unchanged.
        ChargeState chargeState = T7Util.getChargeState(mRobotInfo);
        if (chargeState == ChargeState.NULL || chargeState == ChargeState.RECHARGE_PAUSE) {
            mLl_recharge.setSelected(false);
            mTv_recharge.setText(getRechargeStr());
            mIv_recharge.setAlpha(1);
        } else if (chargeState == ChargeState.FULLY_CHARGED) {
            mLl_recharge.setSelected(false);
            mTv_recharge.setText(R.string.lib_lds_sweeper_t7_a_01_18);
            mIv_recharge.setAlpha(0.3f);
        } else if (chargeState == ChargeState.CHARGING) {
            mLl_recharge.setSelected(false);
            mTv_recharge.setText(R.string.lib_lds_sweeper_t7_a_01_16);
            mIv_recharge.setAlpha(0.3f);
        } else if (chargeState == ChargeState.RECHARGING) {
            mLl_recharge.setSelected(true);
            mTv_recharge.setText(getRechargingStr());
            mIv_recharge.setAlpha(1);
        }
    }

    /**
     * This is protected and overridable, so a subclass can replace the idle recharge label.
     */
    protected String getRechargeStr() {
        return getString(R.string.lib_lds_sweeper_t7_a_01_12);
    }

    protected String getRechargingStr() {
        return getString(R.string.lib_lds_sweeper_t7_a_01_15);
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
        // The check reads mRobotInfo after super.onDestroy. On supported robots it sends "exit" on
        // dp "12".
        if (T7Util.isSupportCurpointing(mRobotInfo)) {
            senCmd("exit");
        }
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the title bar, including the stop confirmation.
        exit();
    }

    private String getStartCleanMode() {
        // "both_work" is used when T7Util reports a mop installed, otherwise "only_sweep".
        String mode = mopInstalled() ? "both_work" : "only_sweep";
        return mode;
    }

    public boolean mopInstalled() {
        return T7Util.mopInstalled(mRobotInfo);
    }

    /**
     * 吸尘是否关闭
     *
     * @return true 已关闭
     */
    public boolean windIsClose() {
        return T7Util.windIsClose(mRobotInfo);
    }

    public boolean waterIsClose() {
        return T7Util.waterIsClose(mRobotInfo);
    }
}
