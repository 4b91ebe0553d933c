/*
 * Drives the sweeper by hand from a direction pad and keeps a recharge button in step with what
 * the device reports. Direction presses publish a movement word under key "111". Stop publishes a
 * raw message with code 21017, Start publishes under key "102" or code 21020, and the recharge row
 * toggles key "103". Reports reaching onDpUpdate are merged into mRobotInfo, and any report
 * carrying "105" or "103" clears the loading overlay and redraws the buttons from the merged map.
 * Leaving the screen sends "stop".
 */
package com.ps.lib_lds_sweeper.v100.activity;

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
import com.ps.lib_lds_sweeper.base.ui.GapControllerLayout;
import com.ps.lib_lds_sweeper.m7.ui.ControllerListener;
import com.ps.lib_lds_sweeper.v100.model.V100ControlModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100ControlPresenter;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.ps.lib_lds_sweeper.v100.view.V100ControlView;

import java.util.HashMap;
import java.util.Map;

public class V100ControlModeActivity extends BaseMvpActivity<V100ControlModel, V100ControlView, V100ControlPresenter> implements V100ControlView {

    private View mIv_recharge;
    private TextView mTv_recharge;
    private View mLl_recharge;
    private Titlebar mTitlebar_setarea;
    private GapControllerLayout controllerview;
    /**
     * Holds every key reported so far; a later report overwrites the earlier value of the same key
     * and nothing is ever removed, so the buttons always reflect the latest known value of each
     * key.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();

    @Override
    public int onBindLayout() {
        return R.layout.activity_control_mode_v100;
    }

    @Override
    public void initView() {
        registerEventBus();
        mTitlebar_setarea = findViewById(R.id.titlebar_setarea);
        mTitlebar_setarea.setLeftTitleClickListener(v -> {
            finish();
        });
        controllerview = findViewById(R.id.rockerview_act_control_mode);
        mLl_recharge = findViewById(R.id.ll_recharge);
        mTv_recharge = findViewById(R.id.tv_recharge);
        mIv_recharge = findViewById(R.id.iv_recharge);
    }

    @Override
    public void initData() {
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
        controllerview.setListener(new ControllerListener() {
            @Override
            public void onLeft() {
                sendCmd("left");
            }

            @Override
            public void onRight() {
                sendCmd("right");
            }

            @Override
            public void onUp() {
                sendCmd("forward");
            }

            @Override
            public void onDown() {
                sendCmd("backward");
            }

            @Override
            public void onStop() {
                // Unlike the direction moves, pause goes out as a raw message with code 21017
                // rather than under key "111".
                Map<String, Object> map = new HashMap<>();
                map.put("cmd", "pause");
                mPresenter.publishDps(21017, map,true);
            }

            @Override
            public void onWork() {
                // When V100Utils reads the merged state as paused, Start sends "102" false and
                // shows the overlay until a "105" or "103" report hides it. Otherwise it sends
                // control code 3001 as a raw 21020 message, with no overlay.
                if (V100Utils.getIsPause(mRobotInfo)) {
                    showLoadingView();
                    Map<String, Object> map = new HashMap<>();
                    map.put("102", false);
                    mPresenter.publishDps(JSON.toJSONString(map));
                }else {
                    sendCmd(3001,true);
                }
            }
        });

        mLl_recharge.setOnClickListener(v -> {
            // The row acts only at full alpha. updateBtnState dims the icon to 0.3 for
            // "fullcharge" and "chargring", so taps in those states do nothing.
            if (mIv_recharge.getAlpha()==1){
                Map<String,Object> map=new HashMap<>();
                // Sends the opposite of the row's selected state: a selected (recharging) row
                // sends "103" false, and an unselected one sends true.
                map.put("103",!v.isSelected());
                mPresenter.publishDps(map);
            }
        });
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(V100ControlModeActivity.class)));
    }

    /**
     * Wraps the word in a one-key map and publishes it as a JSON string, e.g. "left" becomes
     * {"111":"left"}.
     */
    private void sendCmd(String cmd) {
        Map<String, Object> map = new HashMap<>();
        map.put("111", cmd);
        mPresenter.publishDps(JSON.toJSONString(map));
    }

    /**
     * Puts the code under "ctrlCode" and publishes it with code 21020, passing isRaw through
     * unchanged.
     */
    private void sendCmd(int ctrlCode,boolean isRaw) {
        Map<String, Object> map = new HashMap<>();
        map.put("ctrlCode", ctrlCode);
        mPresenter.publishDps(21020,map,isRaw);
    }

    @Override
    public V100ControlPresenter initPresenter() {
        return new V100ControlPresenter(this);
    }

    /**
     * The robot's state as the map messages hold it (handed over once when monitoring starts, then
     * with each report), so Start and the recharge button begin from it.
     */
    @Override
    public void onDpUpdate(Map<String, Object> dpsMap) {
        onDpUpdate(CheckDevice.DEVICE_ID, dpsMap);
    }

    @Override
    public void onDpUpdate(String code, Map<String, Object> dpsMap) {
        // The merge comes first so updateBtnState reads the values of this report. If a report
        // holds both "105" and "103", the redraw runs twice with the same result.
        mRobotInfo.putAll(dpsMap);
        for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
            switch (entry.getKey()) {
                case "105":
                case "103":
                    hideLoadingView();
                    updateBtnState();
                    break;
            }
        }
    }

    public void updateBtnState() {
        // Without a non-empty "105" value the method returns early and leaves both buttons as they
        // were.
        Object statusValue = mRobotInfo.get("105");
        if (statusValue == null) {
            return;
        }
        String status = statusValue.toString();
        if (TextUtils.isEmpty(status)) {
            return;
        }
        // Only "curpointing" puts the controller into its working state; every other status clears
        // it.
        switch (status) {
            case "curpointing":
                controllerview.setWorkStute(true);
                break;
            default:
                controllerview.setWorkStute(false);
                break;
        }

        switch (status) {
            case "tocharge":
                // without a known "103" value the button is shown as recharging
                boolean bool = true;
                // The recharge label depends on "103" only while heading to charge. False gives
                // the plain label, unselected. True or no value yet gives the recharging label,
                // selected. The row stays active at alpha 1 either way.
                if (mRobotInfo.containsKey("103")) {
                    bool = (boolean) mRobotInfo.get("103");
                }
                if (!bool) {
                    mLl_recharge.setSelected(false);
                    mTv_recharge.setText(getRechargeStr());
                } else {
                    mLl_recharge.setSelected(true);
                    mTv_recharge.setText(getRechargingStr());
                }
                mIv_recharge.setAlpha(1f);
                break;
            case "fullcharge":
                mLl_recharge.setSelected(false);
                mTv_recharge.setText(R.string.lib_lds_sweeper_t4_a_01_18);
                mIv_recharge.setAlpha(0.3f);
                break;
            case "chargring":
                mLl_recharge.setSelected(false);
                mTv_recharge.setText(R.string.lib_lds_sweeper_t4_a_01_16);
                mIv_recharge.setAlpha(0.3f);
                break;
            // Any status not matched above, e.g. "idle", resets the row to the plain label,
            // unselected and active.
            default:
                mLl_recharge.setSelected(false);
                mTv_recharge.setText(getRechargeStr());
                mIv_recharge.setAlpha(1f);
                break;
        }
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Both label getters are protected so a subclass can swap the texts without touching
     * updateBtnState.
     */
    protected String getRechargeStr() {
        return getString(R.string.lib_lds_sweeper_t4_a_01_12);
    }

    protected String getRechargingStr() {
        return getString(R.string.lib_lds_sweeper_t4_a_01_15);
    }

    @Override
    public void showLoadingView() {
        // Both overlay methods hand the inherited mHandler to CommRawReceive, so start and end act
        // on the same handler.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy, so the last movement word published from this screen is
        // always "stop".
        sendCmd("stop");
    }
}
