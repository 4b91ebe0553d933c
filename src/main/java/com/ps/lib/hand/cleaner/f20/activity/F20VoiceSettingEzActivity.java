/*
 * Voice settings screen with a volume slider and a mute switch tied to dp 23, plus a list of voice
 * packages exchanged with the device over dps 112 and 113. initData publishes framed requests.
 * onDpUpdate decodes the replies, filling the adapter with packages on cmd 2 and setting the
 * selected one on cmd 6. Tapping a package publishes its id, and slider or switch changes publish
 * a new dp 23 value. mVoice keeps dp 23 divided by ten and drives the switch, the slider and the
 * volume row's visibility.
 */
package com.ps.lib.hand.cleaner.f20.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.hand.cleaner.CheckDevice;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.adapter.F20VoiceAdapter;
import com.ps.lib.hand.cleaner.f20.bean.RequestDataBean;
import com.ps.lib.hand.cleaner.f20.bean.SetVoicePackageBean;
import com.ps.lib.hand.cleaner.f20.bean.VoicePackageBean;
import com.ps.lib.hand.cleaner.f20.model.F20VoiceSettingModel;
import com.ps.lib.hand.cleaner.f20.presenter.F20VoiceSettingPresenter;
import com.ps.lib.hand.cleaner.f20.utils.ByteUtil;
import com.ps.lib.hand.cleaner.f20.utils.F20Util;
import com.ps.lib.hand.cleaner.f20.view.F20VoiceSettingView;
import com.suke.widget.SwitchButton;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import skin.support.other.SkinSwitchButton;

/**
 * f20语音设置
 */
public class F20VoiceSettingEzActivity extends BaseMvpActivity<F20VoiceSettingModel, F20VoiceSettingView, F20VoiceSettingPresenter> implements F20VoiceSettingView, View.OnClickListener, F20VoiceAdapter.OnItemClickListener {


  private String mVoiceLanguage;

  @Override
  public F20VoiceSettingPresenter initPresenter() {
    return new F20VoiceSettingPresenter(this);
  }

  @Override
  public int onBindLayout() {
    return R.layout.activity_f20_voice_setting_ez;
  }


  public static void skip(Context activity) {
    Intent intent = new Intent(activity, ActivityReplaceManager.get(F20VoiceSettingEzActivity.class));
    activity.startActivity(intent);
  }

  private Titlebar mTitle_bar;
  private SeekBar mSeek_voice;
  private SkinSwitchButton mVoice_switch_button;
  private View mRl_voice;
  private View mLl_language;
  private RecyclerView mRv;


  @Override
  public int onBindToolbarLayout() {
    return 0;
  }

  @Override
  public void initView() {
    mTitle_bar = findViewById(R.id.title_bar);
    mTitle_bar.setLeftTitleClickListener(v -> {
      finish();
    });
    mSeek_voice = findViewById(R.id.seek_voice);
    mVoice_switch_button = findViewById(R.id.voice_switch_button);
    mRl_voice = findViewById(R.id.rl_voice);
    mLl_language = findViewById(R.id.ll_language);
    // The language section stays hidden until a cmd 2 reply lists at least one package.
    mLl_language.setVisibility(View.GONE);


    mRv = findViewById(R.id.rv);
    mRv.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new F20VoiceAdapter(null);
    mAdapter.setOnItemClickListener(this);
    mRv.setAdapter(mAdapter);

    mSeek_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // The slider works in tenths of dp 23, so stopping at 5 publishes 50, the inverse of the
        // division in onDpUpdate.
        mPresenter.publishDps("23", progress * 10);

      }
    });

    mVoice_switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Checked means muted: unchecking while mVoice is 0 restores DEFAULT_VOICE, and checking
        // while sound is on publishes 0. updateVoice sets the switch checked only when mVoice is 0
        // and unchecked otherwise, so its programmatic changes hit neither branch and publish
        // nothing.
        if (mVoice == 0) {
          if (!isChecked) {
            mPresenter.publishDps("23", DEFAULT_VOICE);
          }
        } else {
          if (isChecked) {
            mPresenter.publishDps("23", 0);
          }
        }
      }
    });


  }

  @Override
  public void intDevice(DeviceBean devChange) {

  }

  /**
   * Published raw to dp 23, so after the division in onDpUpdate the slider shows it as 10.
   */
  private static final int DEFAULT_VOICE = 100;
  private int mVoice;
  private F20VoiceAdapter mAdapter;


  @Override
  public void initData() {
    mPresenter.initDevice(CheckDevice.DEVICE_ID);
    Map<String, Object> map = new HashMap<>();
    RequestDataBean bean = new RequestDataBean();
    // 170 is 0xAA, the same first byte onDpUpdate requires on incoming frames. The bean is reused,
    // so each getSendStr call must come before the next setCmd. Both requests go out together in
    // one JSON publish.
    bean.setFrameHeader((byte) 170);
    bean.setProtocolVersion((byte) 0);
    bean.setCmd((byte) 1);
    map.put("112", bean.getSendStr());
    bean.setCmd((byte) 5);
    map.put("113", bean.getSendStr());
    mPresenter.publishDps(JSON.toJSONString(map));
  }

  private void updateVoice() {
    if (mVoice == 0) {
      mVoice_switch_button.setChecked(true);
      mRl_voice.setVisibility(View.GONE);
    } else {
      mVoice_switch_button.setChecked(false);
      mRl_voice.setVisibility(View.VISIBLE);
    }
    mSeek_voice.setProgress(mVoice);
  }

  @Override
  public void showTransLoadingView() {
    showTransLoadingView(true, true);
  }

  @Override
  public void onDpUpdate(String devId, Map<String, Object> data) {
    // An exception while parsing ends the whole update without a trace, so later entries in the
    // same map are not applied.
    try {
      Set<Map.Entry<String, Object>> entries = data.entrySet();
      for (Map.Entry<String, Object> entry : entries) {

        switch (entry.getKey()) {
          case "23":
            // The device value is stored as one tenth, so 70 becomes 7. updateVoice then syncs the
            // switch, the row and the slider.
            mVoice = (int) entry.getValue() / 10;
            updateVoice();
            break;
          case "112":
          case "113":

            // One dp value may hold several frames, and a frame whose first byte is not 0xAA is
            // skipped.
            List<byte[]> list = F20Util.splitRawData(entry.getValue().toString());
            for (byte[] bytes : list) {

              if ((bytes[0] & 0xff) == 0xaa) {
                int cmd = F20Util.getCmd(bytes);
                int dataIndex = ByteUtil.getDataStartIndex(bytes);
                switch (cmd) {
                  case 2:

                    int index = dataIndex;
                    // Layout after the data start: one count byte, then for each package an id
                    // byte, a name length byte and a fixed 19-byte slot that begins with the name.
                    // Each entry takes 21 bytes whatever the name length. With data at d, the
                    // second package's id sits at d + 22.
                    int sum = bytes[index++];

                    List<VoicePackageBean> voicePackageBeans = new ArrayList<>();
                    for (int i = 0; i < sum; i++) {

                      VoicePackageBean voicePackageBean = new VoicePackageBean();
                      voicePackageBean.mId = bytes[index++];

                      int nameLen = bytes[index++];
                      byte[] name = new byte[nameLen];
                      if (nameLen > 0) {
                        System.arraycopy(bytes, index, name, 0, nameLen);
                        voicePackageBean.mName = new String(name, StandardCharsets.UTF_8);
                      }
                      index += 19;
                      voicePackageBeans.add(voicePackageBean);
                    }
                    if (voicePackageBeans.size() > 0) {
                      mLl_language.setVisibility(View.VISIBLE);
                    } else {
                      mLl_language.setVisibility(View.GONE);
                    }
                    mAdapter.setData(voicePackageBeans);
                    mAdapter.notifyDataSetChanged();
                    break;
                  case 6:
                    // The selected package id is the first data byte, and it is handed to the
                    // adapter as its selection.
                    byte selectId = bytes[dataIndex];
                    mAdapter.setSelector(selectId);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
              }
            }
            break;
        }
      }
    } catch (Exception e) {
    }

  }

  @Override
  public void onClick(View v) {
    if (ClickUtils.isFastClick()) {
      return;
    }
  }

  @Override
  public void onItemClick(VoicePackageBean bean) {
    SetVoicePackageBean voiceBean = new SetVoicePackageBean();
    voiceBean.id = bean.mId;
    mPresenter.publishDps(voiceBean);


  }
}
