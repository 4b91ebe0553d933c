/*
 * Shows one consumable passed in by the list screen and lets the user report it as replaced.
 * serData reads the entity from the intent extra that skip writes, fills the views found in
 * initView, and wires the replacement button. That button publishes a single dp through the
 * presenter. When the presenter reports a successful cloud send, the loading view is hidden and
 * the screen closes.
 */
package com.ps.lib.hand.cleaner.f20.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.hand.cleaner.CheckDevice;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.bean.F20ConsumabEntity;
import com.ps.lib.hand.cleaner.f20.model.F20VoiceSettingModel;
import com.ps.lib.hand.cleaner.f20.presenter.F20ConsumablesAndMaintenancePresenter;
import com.ps.lib.hand.cleaner.f20.view.F20VoiceSettingView;

import java.util.HashMap;
import java.util.Map;

public class F20ConsumablesDetailsActivity extends BaseMvpActivity<F20VoiceSettingModel, F20VoiceSettingView
    , F20ConsumablesAndMaintenancePresenter> implements F20VoiceSettingView {

  private Titlebar title;
  private ImageView img_consumabdetail;
  private TextView tv_name;
  private TextView tv_workHours;
  private TextView tv_usageRate;
  private TextView tv_consumabExplain;
  private F20ConsumabEntity consumabEntity;
  private TextView bt_replacement;

  @Override
  public int onBindLayout() {
    return R.layout.activity_consumabdetail_f20;
  }

  @Override
  public int onBindToolbarLayout() {
    return 0;
  }

  @Override
  public void initView() {
    title = findViewById(R.id.title_bar);
    title.setLeftTitleClickListener(view -> finish());
    img_consumabdetail = findViewById(R.id.d7_consumables_icon);
    tv_name = findViewById(R.id.d7_consumables_name);
    tv_workHours = findViewById(R.id.d7_consumables_time);
    tv_usageRate = findViewById(R.id.d7_consumables_percent);
    tv_consumabExplain = findViewById(R.id.d7_consumables_explain);
    bt_replacement = findViewById(R.id.bt_replacement);
  }

  @Override
  public void initData() {
    mPresenter.initDevice(CheckDevice.DEVICE_ID);
    // serData writes into the views found in initView, so initView must have run first.
    serData();
  }

  private void serData() {
    // The extra key must match the one written in skip, and the screen expects that extra to be
    // present.
    consumabEntity = (F20ConsumabEntity) getIntent().getSerializableExtra("M7ConsumabEntity");
    title.setTitle(consumabEntity.getConsumabName());
    tv_name.setText(consumabEntity.getConsumabName());
    img_consumabdetail.setImageResource(consumabEntity.getConsumabResource());
    tv_consumabExplain.setText(consumabEntity.getContext());
    tv_usageRate.setText(consumabEntity.getUsageRate() + "%");
    tv_workHours.setText(consumabEntity.getConsumabExplain());
    // Fast repeated taps are dropped by ClickUtils before anything is built or sent.
    bt_replacement.setOnClickListener(view -> {
      if (ClickUtils.isFastClick()) {
        return;
      }
      String keyC = consumabEntity.getConsumabType();
      Map<String, Object> dpValue = new HashMap<String, Object>();
      int key = -1;
      // The consumable type picks the dp key; for example, mainBrush gives 13 and publishes {"13":
      // true}. Any type not listed here leaves key at -1, and nothing is published.
      switch (keyC) {
        case "rubber":
          key = 111;
          break;

        case "mainBrush":
          key = 13;
          break;
        case "filter":
          key = 11;
          break;
      }
      if (key != -1) {
        dpValue.put(String.valueOf(key), true);
        mPresenter.publishDps(dpValue);
      }
    });
  }

  @Override
  public void onCloudTransportSuccess() {
    hideTransLoadingView();
    finish();
  }

  /**
   * Starts with request code 1, and the entity travels as a Serializable extra under the key
   * serData reads back.
   */
  public static void skip(Activity context, F20ConsumabEntity entity) {
    Intent intent = new Intent(context, ActivityReplaceManager.get(F20ConsumablesDetailsActivity.class));
    intent.putExtra("M7ConsumabEntity", entity);
    context.startActivityForResult(intent, 1);
  }

  @Override
  public F20ConsumablesAndMaintenancePresenter initPresenter() {
    return new F20ConsumablesAndMaintenancePresenter(this);
  }
}
