/*
 * Settings screen for a smart lock that maps each control to a numbered data point. The
 * remote-unlock switch goes through the home SDK's props fetch and save APIs. Unlock mode (34),
 * auto lock (33), beep volume (31), auto-lock delay (36) and handle direction (68) are published
 * through the presenter only when T1MsgUtil reports the lock online; otherwise doOnConnect is
 * called instead. Except for remote unlock, clicks do not set the screen state themselves:
 * onDpUpdate, registered in intDevice and removed in onDestroy, moves the switches, seek bar,
 * voice highlight and direction label when the device reports values. T1 and T2 differ in the
 * delay offset, the seek range and the visible rows.
 */
package com.ps.app.lib_smart_lock.t1.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.ui.SeekView;
import com.ps.app.lib_smart_lock.t1.model.T1SettingModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1SettingPresenter;
import com.ps.app.lib_smart_lock.t1.ui.T1SetDirectionDialog;
import com.ps.app.lib_smart_lock.t1.utils.MsgListener;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.utils.T1Util;
import com.ps.app.lib_smart_lock.t1.view.T1SettingView;
import com.ps.app.lib_smart_lock.t2.activity.DirectionIllustrateActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import skin.support.other.SkinSwitchButton;

/**
 * Serves as the presenter's view, as the click handler for the voice, direction and tip rows, and
 * as the data-point listener registered with T1MsgUtil.
 */
public class T1SettingActivity extends BaseMvpActivity<T1SettingModel, T1SettingView, T1SettingPresenter> implements T1SettingView, View.OnClickListener, MsgListener {

    private SkinSwitchButton mRemote_unlock_switch_button;
    private SkinSwitchButton mAuthentication_switch_button;
    private SkinSwitchButton mAuto_lock_switch_button;

    private Titlebar mTitle_bar;
    private View mLl_voice_close;
    private View mLl_voice_low;
    private View mLl_voice_medium;
    private View mLl_voice_height;
    private TextView mTv_direction;
    private TextView mTv_voice;
    private SeekView mSeek_view;
    private View mRl_voice;
    private View mLl_voice;
    private View mLl_direction;

    /**
     * Last direction reported by data point 68, true only for the exact value "Rignt"; it
     * preselects the side in the direction dialog.
     */
    private boolean mIsRight;
    /**
     * Set in intDevice, so that onDestroy unregisters from the same instance this screen joined.
     */
    private T1MsgUtil mMsgUtil;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_setting;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    /**
     * Starts this screen with the class that ActivityReplaceManager returns for T1SettingActivity,
     * so a registered replacement is launched instead.
     */
    public static void skip(Context context) {
        context.startActivity(new Intent(context, ActivityReplaceManager.get(T1SettingActivity.class)));
    }


    @Override
    public void initView() {
        mTitle_bar = findViewById(R.id.title_bar);
        mRemote_unlock_switch_button = findViewById(R.id.remote_unlock_switch_button);

        // The guard drops calls whose requested state equals the current one. On a real change the
        // value goes to the cloud save API, and the switch is set to it only in onSuccess, so a
        // failed save shows a toast and leaves the switch unchanged.
        mRemote_unlock_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            showTransLoadingView();
            // Request body is devId plus a nested propKvs map, e.g. {devId: id, propKvs:
            // {UNLOCK_PHONE_REMOTE: true}}.
            Map<String, Object> dps = new HashMap<>();
            Map<String, Boolean> dps1 = new HashMap<>();
            dps.put("devId", CheckDevice.DEVICE_ID);
            dps1.put("UNLOCK_PHONE_REMOTE", isChecked);
            dps.put("propKvs", dps1);
            ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.props.save", "1.0", dps, String.class, new IThingDataCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.d(result);
                    mRemote_unlock_switch_button.setChecked(isChecked);
                    hideTransLoadingView();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    LogUtils.d("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
                    ToastUtils.getDefaultMaker().show(errorMessage);
                    hideTransLoadingView();
                }
            });
        });
        // Reads the remote-unlock flag once while the views are set up; the reply is parsed as a
        // JSON object of booleans.
        Map<String, Object> dps = new HashMap<>();
        dps.put("devId", CheckDevice.DEVICE_ID);
        dps.put("props", "UNLOCK_PHONE_REMOTE");
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.props.fetch", "1.0", dps, String.class, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(result);
                Gson gson = new Gson();
                Map<String, Boolean> dps = gson.fromJson(result, new TypeToken<Map<String, Boolean>>() {}.getType());
                // The switch is touched only when the key is present, and errors are only logged,
                // so in both cases it keeps its layout state.
                if (dps.containsKey("UNLOCK_PHONE_REMOTE")) {
                    mRemote_unlock_switch_button.setChecked(dps.get("UNLOCK_PHONE_REMOTE"));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.d("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
            }
        });
        mAuthentication_switch_button = findViewById(R.id.authentication_switch_button);
        // Unlocking mode 0 single unlock 1 combination
        //开锁方式 0单一开锁 1组合开锁
        // combination  single_unlock
        mAuthentication_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            // Checked publishes "combination" and unchecked publishes "single_unlock" on data
            // point 34, and the log gets "1" or "0"; when offline nothing is sent.
            if (T1MsgUtil.getInstance().isOnline()) {
                Map<String, Object> dps1 = new HashMap<>();
                dps1.put("34", isChecked ? "combination" : "single_unlock");
                mPresenter.publishDps(dps1);
                T1MsgUtil.getInstance().uploadLogType("unlock_switch", Collections.singletonList(isChecked ? "1" : "0"));
            } else {
                T1MsgUtil.getInstance().doOnConnect(this, null);
            }

        });
        //auto lock swith
        //定时锁
        mAuto_lock_switch_button = findViewById(R.id.auto_lock_switch_button);
        mAuto_lock_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked == view.isChecked()) {
                return;
            }
            // Auto lock is the boolean data point 33. The log value is "0" when enabled and "1"
            // when disabled, the reverse of the unlock-mode log above.
            if (T1MsgUtil.getInstance().isOnline()) {
                Map<String, Object> dps1 = new HashMap<>();
                dps1.put("33", isChecked);
                mPresenter.publishDps(dps1);
                T1MsgUtil.getInstance().uploadLogType("automatic_lock", Collections.singletonList(isChecked ? "0" : "1"));
            } else {
                T1MsgUtil.getInstance().doOnConnect(this, null);
            }
        });
        //voice
        //声音
        mLl_voice_close = findViewById(R.id.ll_voice_close);
        mLl_voice_low = findViewById(R.id.ll_voice_low);
        mLl_voice_medium = findViewById(R.id.ll_voice_medium);
        mLl_voice_height = findViewById(R.id.ll_voice_height);
        //Automatic locking time
        //自动锁定时间
        mSeek_view = findViewById(R.id.seek_view);
        mTv_voice = findViewById(R.id.tv_voice);
        mRl_voice = findViewById(R.id.rl_voice);
        mLl_voice = findViewById(R.id.ll_voice);
        // Progress maps to seconds with a model offset, so progress 0 reads "2S" on T1 and "1S" on
        // T2.
        mSeek_view.setLocationUpdateListener(new SeekView.OnLocationUpdateListener() {
            @Override
            public void onLocationUpdate(float left, int progress) {
                // seconds are offset from the progress: by 1 on T2, by 2 on T1
                if (T1Util.isT2()) {
                    mTv_voice.setText(progress + 1 + "S");
                } else {
                    mTv_voice.setText(progress + 2 + "S");
                }
                // Moves the label with the thumb: leftMargin = left - width / 3, e.g. left 300 px
                // with a 90 px label gives a margin of 270 px.
                int measuredWidth = mRl_voice.getMeasuredWidth();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int i = (int) left - (measuredWidth / 3);
                layoutParams.leftMargin = i;
                mRl_voice.setLayoutParams(layoutParams);
            }

            @Override
            public void onStopTouch(int progress) {
                // Publishes only when online, with the same offset as the label, so T1 progress 0
                // sends 2 and T2 progress 179 sends 180.
                if (T1MsgUtil.getInstance().isOnline()) {
                    Map<String, Object> map = new HashMap<>();
                    if (T1Util.isT2()) {
                        map.put("36", progress + 1);
                    } else {
                        map.put("36", progress + 2);
                    }
                    showTransLoadingView();
                    // The loading view shows at once and the publish runs 200 ms later on
                    // mHandler. Either callback hides it, and the log upload is made right after
                    // the publish call without waiting for its result.
                    mHandler.postDelayed(() -> {
                        mPresenter.publishDps(map, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                hideTransLoadingView();
                                Log.d("jldsfsdf", error);
                            }

                            @Override
                            public void onSuccess() {
                                hideTransLoadingView();
                            }
                        });
                        if (T1Util.isT2()) {
                            T1MsgUtil.getInstance().uploadLogType("auto_lock_time", Collections.singletonList(progress + 1));
                        } else {
                            T1MsgUtil.getInstance().uploadLogType("auto_lock_time", Collections.singletonList(String.valueOf(progress + 2)));
                        }
                    }, 200);
                } else {
                    T1MsgUtil.getInstance().doOnConnect(T1SettingActivity.this, null);
                }
            }
        });
        mLl_direction = findViewById(R.id.ll_direction);
        mTv_direction = findViewById(R.id.tv_direction);
        View rl_direction = findViewById(R.id.rl_direction);
        // Only T2 shows the auto-lock switch and the direction row, and sets the seek range to
        // 0..179, that is 1 to 180 seconds. On T1 the seek view keeps its own maximum.
        if (T1Util.isT2()) {
            mAuto_lock_switch_button.setVisibility(View.VISIBLE);
            mSeek_view.setMax(180 - 1);
            rl_direction.setVisibility(View.VISIBLE);
        } else {
            rl_direction.setVisibility(View.GONE);
        }
        // Called after every view and listener above is bound.
        mPresenter.init();
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // The voice rows get click listeners only here, so they ignore taps until a device has
        // been delivered. Registering the listener is what routes device reports into onDpUpdate.
        mMsgUtil = T1MsgUtil.getInstance();
        mMsgUtil.addMapDataListener(this);
        mLl_voice_close.setOnClickListener(this);
        mLl_voice_low.setOnClickListener(this);
        mLl_voice_medium.setOnClickListener(this);
        mLl_voice_height.setOnClickListener(this);
    }


    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(view -> {
            T1SettingActivity.this.finish();
        });
        // The direction row and the tip link both go through onClick.
        mLl_direction.setOnClickListener(this);
        findViewById(R.id.ll_tip).setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until intDevice ran; it leaves the instance it joined, as getInstance() would build
        // a new one once the lock's main screen has destroyed it.
        if (mMsgUtil != null) {
            mMsgUtil.removeMapDataListener(this);
        }
    }

    @Override
    public T1SettingPresenter initPresenter() {
        return new T1SettingPresenter(this);
    }

    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        // Each entry is handled on its own, so one report can update several controls; unlisted
        // keys are ignored.
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "31":
                    // 0 normal 1 low 2 high 3 mute 声音 0 正常 1 小 2 大 3 静音
                    String voice = entry.getValue().toString();
                    // An unrecognised value leaves the current highlight unchanged; a null value
                    // would throw on toString.
                    if (!TextUtils.isEmpty(voice)) {
                        switch (voice) {
                            case "normal":
                                setVoiceSelect(mLl_voice_medium);
                                break;
                            case "low":
                                setVoiceSelect(mLl_voice_low);
                                break;
                            case "high":
                                setVoiceSelect(mLl_voice_height);
                                break;
                            case "mute":
                                setVoiceSelect(mLl_voice_close);
                                break;
                        }
                    }
                    break;
                case "33":
                    // auto lock 定时锁
                    boolean isChecked = (boolean) entry.getValue();
                    // The value must be a Boolean, as it is unboxed by the cast. On T2 the delay
                    // row is shown only while auto lock is on.
                    mAuto_lock_switch_button.setChecked(isChecked);
                    if (T1Util.isT2()) {
                        mLl_voice.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    }
                    break;
                case "34":
                    // Unlocking mode 0 single unlock 1 combination 开锁方式 0单一开锁 1组合开锁
                    String status = entry.getValue().toString();
                    mAuthentication_switch_button.setChecked(TextUtils.equals(status, "combination"));
                    break;
                case "36":
                    // Automatic locking time 锁定延时
                    int door_delay = Double.valueOf(entry.getValue().toString()).intValue();
                    if (T1Util.isT2()) {
                        door_delay -= 1;
                        if (door_delay < 0) {
                            door_delay = 0;
                        }
                    } else {
                        door_delay -= 2;
                        if (door_delay < 0) {
                            door_delay = 0;
                        }
                    }
                    mSeek_view.setProgress(door_delay);
                    break;
                case "68":
                    // Right holds only for the exact string "Rignt", the value onRight publishes,
                    // so the two must stay the same. Any other value, including "Left", shows the
                    // left label.
                    mIsRight = TextUtils.equals(entry.getValue().toString(), "Rignt");
                    mTv_direction.setText(mIsRight ? R.string.lib_smart_lock_aaaa_5 : R.string.lib_smart_lock_aaaa_4);
                    break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any row is handled.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_voice_close) {
            // Tapping the level that is already highlighted sends nothing. The highlight moves
            // only when data point 31 comes back through onDpUpdate.
            if (!view.isSelected()) {
                setVoice("mute");
            }
        } else if (id == R.id.ll_voice_low) {
            if (!view.isSelected()) {
                setVoice("low");
            }
        } else if (id == R.id.ll_voice_medium) {
            if (!view.isSelected()) {
                setVoice("normal");
            }
        } else if (id == R.id.ll_voice_height) {
            if (!view.isSelected()) {
                setVoice("high");
            }
        } else if (id == R.id.ll_direction) {
            if (T1MsgUtil.getInstance().isOnline()) {
                // The dialog preselects the side from mIsRight. Each choice publishes data point
                // 68 without a callback, so the label changes only when the device reports the new
                // value.
                T1SetDirectionDialog t1SetDirectionDialog = new T1SetDirectionDialog(this);
                t1SetDirectionDialog.setIsRight(mIsRight);
                t1SetDirectionDialog.setOnSelectListener(new T1SetDirectionDialog.OnSelectListener() {
                    @Override
                    public void onLeft() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("68", "Left");
                        mPresenter.publishDps(map);
                    }

                    @Override
                    public void onRight() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("68", "Rignt");
                        mPresenter.publishDps(map);
                    }
                });
                t1SetDirectionDialog.show();
            } else {
                T1MsgUtil.getInstance().doOnConnect(this, null);
            }
        } else if (id == R.id.ll_tip) {
            //跳转指引页
            DirectionIllustrateActivity.skip(this);
        }
    }

    /**
     * Publishes the level string on data point 31 and logs the same string when online. When
     * offline nothing is sent and doOnConnect is called instead.
     */
    private void setVoice(String status) {
        if (T1MsgUtil.getInstance().isOnline()) {
            final Map<String, Object> map = new HashMap<>();
            map.put("31", status);
            mPresenter.publishDps(map);
            T1MsgUtil.getInstance().uploadLogType("beep_volume", Collections.singletonList(status));
        } else {
            T1MsgUtil.getInstance().doOnConnect(this, null);
        }
    }

    /**
     * Clears all four rows before selecting the given one, so exactly one level stays highlighted.
     */
    private void setVoiceSelect(View select) {
        mLl_voice_close.setSelected(false);
        mLl_voice_low.setSelected(false);
        mLl_voice_medium.setSelected(false);
        mLl_voice_height.setSelected(false);
        select.setSelected(true);
    }

}
