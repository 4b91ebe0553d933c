/*
 * Shows and edits the lock's settings: remote phone unlock, combination unlock, auto-lock with its
 * delay, beep volume, calibration and a Google Home entry. Remote unlock is read and saved through
 * named SDK requests, while the other settings are published as data points through the presenter
 * and logged with T3MsgUtil.uploadLogType. When the lock is offline, those edits call
 * T3MsgUtil.doOnConnect instead of publishing. The screen's switches, volume options and slider
 * are updated only from onDpUpdate, which this activity receives after intDevice registers it with
 * T3MsgUtil; onDestroy removes it again.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.ps.app.lib_smart_lock.t3.model.T3SettingModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3SettingPresenter;
import com.ps.app.lib_smart_lock.t3.utils.MsgListener;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.lib_smart_lock.t3.view.T3SettingView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import skin.support.other.SkinSwitchButton;

public class T3SettingActivity extends BaseMvpActivity<T3SettingModel, T3SettingView, T3SettingPresenter>
    implements T3SettingView, View.OnClickListener, MsgListener {
  private Titlebar mTitle_bar;
  private View mRl_google_home, mLl_voice_close, mLl_voice_low, mLl_voice_medium, mLl_voice_height, mRl_voice, mLl_voice;
  private TextView mTv_google_home;
  private SkinSwitchButton mRemote_unlock_switch_button, mAuthentication_switch_button, mAuto_lock_switch_button;
  private SeekView mSeek_view;
  private boolean mIsRight;
  private TextView mTv_voice, mTv_direction;
  private T3MsgUtil mMsgUtil;

  @Override public int onBindLayout() {
    return R.layout.activity_smart_lock_t3_setting;
  }

  @Override public int onBindToolbarLayout() {
    return 0;
  }

  public static void skip(Context context) {
    context.startActivity(new Intent(context, ActivityReplaceManager.get(T3SettingActivity.class)));
  }

  @Override public void initView() {
    mTitle_bar = (Titlebar) findViewById(R.id.title_bar);
    mRl_google_home = findViewById(R.id.rl_google_home);
    mTv_google_home = (TextView) findViewById(R.id.tv_google_home);
    mRemote_unlock_switch_button = (SkinSwitchButton) findViewById(R.id.remote_unlock_switch_button);
    // Acts only when the requested state differs from what the button reports. The button is set
    // to the new state only in the save success callback, so a failed save leaves it as it was.
    mRemote_unlock_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
      if (isChecked == view.isChecked()) {
        return;
      }
      showTransLoadingView();
      Map<String, Object> mapPost = new HashMap<>();
      Map<String, Object> propKvs = new HashMap<>();
      // The request carries the device id plus a propKvs map holding the single
      // UNLOCK_PHONE_REMOTE flag.
      mapPost.put("devId", CheckDevice.DEVICE_ID);
      propKvs.put("UNLOCK_PHONE_REMOTE", isChecked);
      mapPost.put("propKvs", propKvs);
      ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.props.save", "1.0", mapPost, String.class,
          new IThingDataCallback<String>() {
            @Override public void onSuccess(String result) {
              LogUtils.d(result);
              mRemote_unlock_switch_button.setChecked(isChecked);
              hideTransLoadingView();
            }

            @Override public void onError(String errorCode, String errorMessage) {
              LogUtils.d("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
              ToastUtils.getDefaultMaker().show(errorMessage);
              hideTransLoadingView();
            }
          });
    });
    Map<String, Object> mapPost = new HashMap<>();
    mapPost.put("devId", CheckDevice.DEVICE_ID);
    mapPost.put("props", "UNLOCK_PHONE_REMOTE");
    // Reads the current remote unlock flag once when the view is built. If the fetch fails, it is
    // only logged and the switch keeps its layout default.
    ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.props.fetch", "1.0", mapPost, String.class,
        new IThingDataCallback<String>() {
          @Override public void onSuccess(String result) {
            LogUtils.d(result);
            // The result is parsed as a string-to-Boolean map; if the key is absent, the switch is
            // left untouched.
            Map<String, Object> map = new Gson().fromJson(result, new TypeToken<Map<String, Boolean>>() {}.getType());
            if (map.containsKey("UNLOCK_PHONE_REMOTE")) {
              mRemote_unlock_switch_button.setChecked((boolean) map.get("UNLOCK_PHONE_REMOTE"));
            }
          }

          @Override public void onError(String errorCode, String errorMessage) {
            LogUtils.d("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
          }
        });
    mAuthentication_switch_button = (SkinSwitchButton) findViewById(R.id.authentication_switch_button);
    // Sends "combination" when checked and "single_unlock" otherwise, and logs "1" or "0". The
    // switch itself changes only when the "34" data point comes back through onDpUpdate.
    mAuthentication_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
      if (isChecked == view.isChecked()) {
        return;
      }
      if (T3MsgUtil.getInstance().isOnline()) {
        Map<String, Object> dps = new HashMap<>();
        dps.put("34", isChecked ? "combination" : "single_unlock");
        mPresenter.publishDps(dps);
        T3MsgUtil.getInstance().uploadLogType("unlock_switch", Collections.singletonList(isChecked ? "1" : "0"));
      } else {
        T3MsgUtil.getInstance().doOnConnect(this, null);
      }
    });
    mAuto_lock_switch_button = (SkinSwitchButton) findViewById(R.id.auto_lock_switch_button);
    // Publishes the checked state as data point "33" and logs "0" when checked, "1" when
    // unchecked. The switch and the delay panel follow the echoed "33" in onDpUpdate.
    mAuto_lock_switch_button.setOnCheckedChangeListener((view, isChecked) -> {
      if (isChecked == view.isChecked()) {
        return;
      }
      if (T3MsgUtil.getInstance().isOnline()) {
        Map<String, Object> dps = new HashMap<>();
        dps.put("33", isChecked);
        mPresenter.publishDps(dps);
        T3MsgUtil.getInstance().uploadLogType("automatic_lock", Collections.singletonList(isChecked ? "0" : "1"));
      } else {
        T3MsgUtil.getInstance().doOnConnect(this, null);
      }
    });
    mLl_voice_close = findViewById(R.id.ll_voice_close);
    mLl_voice_low = findViewById(R.id.ll_voice_low);
    mLl_voice_medium = findViewById(R.id.ll_voice_medium);
    mLl_voice_height = findViewById(R.id.ll_voice_height);
    mSeek_view = (SeekView) findViewById(R.id.seek_view);
    mTv_voice = (TextView) findViewById(R.id.tv_voice);
    mRl_voice = findViewById(R.id.rl_voice);
    mLl_voice = findViewById(R.id.ll_voice);
    mSeek_view.setLocationUpdateListener(new SeekView.OnLocationUpdateListener() {
      // The slider index is offset by 5 to give the seconds shown, so index 10 reads "15S". The
      // label is shifted to sit over the thumb: with positionX 300 and a label width of 90,
      // leftMargin is 300 - 30 = 270.
      @Override public void onLocationUpdate(float positionX, int index) {
        mTv_voice.setText((index + 5) + "S");
        int width = mRl_voice.getMeasuredWidth();
        LinearLayout.LayoutParams linearParams =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.leftMargin = (int) positionX - width / 3;
        mRl_voice.setLayoutParams(linearParams);
      }

      // Sends the released value plus 5 as data point "36" after a 200 ms delay, with the loading
      // view shown until the publish callback hides it on success or error.
      @Override public void onStopTouch(int value) {
        if (T3MsgUtil.getInstance().isOnline()) {
          Map<String, Object> mapPost = new HashMap<>();
          mapPost.put("36", value + 5);
          showTransLoadingView();
          mHandler.postDelayed(() -> {
            mPresenter.publishDps(mapPost, new IResultCallback() {
              @Override public void onError(String code, String error) {
                hideTransLoadingView();
              }

              @Override public void onSuccess() {
                hideTransLoadingView();
              }
            });
            T3MsgUtil.getInstance().uploadLogType("auto_lock_time", Collections.singletonList(value + 5));
          }, 200);
        } else {
          T3MsgUtil.getInstance().doOnConnect(T3SettingActivity.this, null);
        }
      }
    });
    mTv_direction = (TextView) findViewById(R.id.tv_direction);
    mAuto_lock_switch_button.setVisibility(View.VISIBLE);
    // With a maximum index of 55 and the +5 offset, the delay can be set from 5 to 60 seconds.
    mSeek_view.setMax(55);
    // Wiring that needs the device, such as click listeners and the Google Home row, is done later
    // in intDevice.
    mPresenter.init();
  }

  @Override public void initData() {
    mTitle_bar.setLeftTitleClickListener(v -> finish());
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Null until intDevice ran; it leaves the instance it joined, as getInstance() would build a
    // new one once the lock's main screen has destroyed it.
    if (mMsgUtil != null) {
      mMsgUtil.removeMapDataListener(this);
    }
  }

  @Override public T3SettingPresenter initPresenter() {
    return new T3SettingPresenter(this);
  }

  /**
   * The volume, calibration and Google Home rows get click listeners only here, so taps before
   * this runs do nothing.
   */
  @Override public void intDevice(DeviceBean deviceBean) {
    mMsgUtil = T3MsgUtil.getInstance();
    mMsgUtil.addMapDataListener(this);
    mLl_voice_close.setOnClickListener(this);
    mLl_voice_low.setOnClickListener(this);
    mLl_voice_medium.setOnClickListener(this);
    mLl_voice_height.setOnClickListener(this);
    mRl_google_home.setOnClickListener(this);
    findViewById(R.id.ll_calibration).setOnClickListener(this);
    boolean hasGoogleHome = mPresenter.isSupportGoogleHome();
    mRl_google_home.setVisibility(hasGoogleHome ? View.VISIBLE : View.GONE);
    if (hasGoogleHome) {
      fetchRemoteVoiceUnlock();
    }
  }

  /**
   * Only a true result changes the row, setting its text and selected state. That selected state
   * is what onClick passes to T3GoogleHomeActivity. A false result or an error leaves the row as
   * it was.
   */
  private void fetchRemoteVoiceUnlock() {
    mPresenter.fetchRemoteVoiceUnlock(new IThingResultCallback<Boolean>() {
      @Override public void onSuccess(Boolean isEnable) {
        if (isEnable) {
          mTv_google_home.setText(R.string.lib_smart_lock_t1_a_11_93);
          mTv_google_home.setSelected(true);
        }
      }

      @Override public void onError(String code, String error) {

      }
    });
  }

  /**
   * Refetches the voice unlock state after the Google Home screen returns RESULT_OK for its own
   * request code.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == T3GoogleHomeActivity.getRequestCode()) {
      fetchRemoteVoiceUnlock();
    }
  }

  /**
   * Each known key is applied to its control, and unknown keys are ignored. For example, "36" with
   * value 30.0 goes through Double so both "30" and "30.0" parse; subtracting 5 gives slider
   * position 25, and values below 5 clamp to 0.
   */
  @Override public void onDpUpdate(Map<String, Object> dps) {
    for (Map.Entry<String, Object> entry : dps.entrySet()) {
      String key = entry.getKey();
      switch (key) {
        case "31":
          String type = entry.getValue().toString();
          if (!TextUtils.isEmpty(type)) {
            switch (type) {
              case "mute":
                setVoiceSelect(mLl_voice_close);
                break;
              case "low":
                setVoiceSelect(mLl_voice_low);
                break;
              case "normal":
                setVoiceSelect(mLl_voice_medium);
                break;
              case "high":
                setVoiceSelect(mLl_voice_height);
                break;
              default:
                break;
            }
          }
          break;
        case "33":
          boolean isOpen = (boolean) entry.getValue();
          mAuto_lock_switch_button.setChecked(isOpen);
          // The auto-lock delay panel is visible only while "33" is true.
          mLl_voice.setVisibility(isOpen ? View.VISIBLE : View.GONE);
          break;
        case "34":
          type = entry.getValue().toString();
          mAuthentication_switch_button.setChecked(TextUtils.equals(type, "combination"));
          break;
        case "36":
          int time = Double.valueOf(entry.getValue().toString()).intValue() - 5;
          mSeek_view.setProgress(time < 0 ? 0 : time);
          break;
      }
    }
  }

  @Override public void onClick(View v) {
    if (ClickUtils.isFastClick()) {
      return;
    }
    int id = v.getId();
    if (id == R.id.ll_voice_close) {
      // An already selected volume option is not resent. The selection moves only when onDpUpdate
      // echoes "31" back, not when it is tapped.
      if (!v.isSelected()) {
        setVoice("mute");
      }
    } else if (id == R.id.ll_voice_low) {
      if (!v.isSelected()) {
        setVoice("low");
      }
    } else if (id == R.id.ll_voice_medium) {
      if (!v.isSelected()) {
        setVoice("normal");
      }
    } else if (id == R.id.ll_voice_height) {
      if (!v.isSelected()) {
        setVoice("high");
      }
    } else if (id == R.id.ll_calibration) {
      T3CalibrationActivity.skip(this);
    } else if (id == R.id.rl_google_home) {
      T3GoogleHomeActivity.skip(this, mTv_google_home.isSelected());
    }
  }

  /**
   * Publishes the volume name as data point "31" and logs it, or calls doOnConnect when the lock
   * is offline.
   */
  private void setVoice(String deep) {
    if (T3MsgUtil.getInstance().isOnline()) {
      Map<String, Object> dps = new HashMap<>();
      dps.put("31", deep);
      mPresenter.publishDps(dps);
      T3MsgUtil.getInstance().uploadLogType("beep_volume", Collections.singletonList(deep));
    } else {
      T3MsgUtil.getInstance().doOnConnect(this, null);
    }
  }

  /**
   * Clears all four volume rows before selecting one, so at most one is ever marked.
   */
  private void setVoiceSelect(View view) {
    mLl_voice_close.setSelected(false);
    mLl_voice_low.setSelected(false);
    mLl_voice_medium.setSelected(false);
    mLl_voice_height.setSelected(false);
    view.setSelected(true);
  }
}
