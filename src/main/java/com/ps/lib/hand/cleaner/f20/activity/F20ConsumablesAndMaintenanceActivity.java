/*
 * Shows the device's consumables as a list and opens a detail screen when an item is tapped. Dp
 * maps from intDevice or from pushed updates are merged into mRobotInfo. When an update touches
 * key 10, 12 or 108, the presenter rebuilds the entries from the whole merged map and the list is
 * redrawn.
 */
package com.ps.lib.hand.cleaner.f20.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib.hand.cleaner.CheckDevice;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.adapter.F20ConsumablesAdapter;
import com.ps.lib.hand.cleaner.f20.bean.F20ConsumabEntity;
import com.ps.lib.hand.cleaner.f20.model.F20VoiceSettingModel;
import com.ps.lib.hand.cleaner.f20.presenter.F20ConsumablesAndMaintenancePresenter;
import com.ps.lib.hand.cleaner.f20.view.F20VoiceSettingView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class F20ConsumablesAndMaintenanceActivity extends BaseMvpActivity<F20VoiceSettingModel, F20VoiceSettingView
    , F20ConsumablesAndMaintenancePresenter>
    implements F20VoiceSettingView {

  /**
   * Backing list for the adapter. It is cleared and refilled in place rather than reassigned, so
   * it stays the same instance that was handed to the adapter in initView.
   */
  private ArrayList<F20ConsumabEntity> consumabEntityList = new ArrayList<>();
  private F20ConsumablesAdapter adapter;

  RecyclerView rc_consumab;
  Titlebar titlebar_consumab;
  String sn;
  //存放数据内容
  public Map<String, Object> mRobotInfo = new HashMap<>();

  @Override
  public void initView() {
    registerEventBus();

    sn = CheckDevice.DEVICE_ID;
    rc_consumab = findViewById(R.id.rc_consumab);
    titlebar_consumab = findViewById(R.id.titlebar_consumab);
    titlebar_consumab.setLeftTitleClickListener(view -> finish());
    rc_consumab.setLayoutManager(new LinearLayoutManager(this));
    adapter = new F20ConsumablesAdapter(this, consumabEntityList);
    rc_consumab.setAdapter(adapter);

    // A tapped entry is passed to the detail screen, which is started for a result with request
    // code 1.
    adapter.setCallBack(entity -> {
      F20ConsumablesDetailsActivity.skip(F20ConsumablesAndMaintenanceActivity.this, entity);
    });
  }

  @Override
  public void intDevice(DeviceBean devChange) {
    // A null bean is ignored; otherwise its full dp map goes through the same path as a pushed
    // update.
    if (devChange != null) {
      onDpUpdate(CheckDevice.DEVICE_ID, devChange.getDps());
    }
  }

  @Override
  public F20ConsumablesAndMaintenancePresenter initPresenter() {
    return new F20ConsumablesAndMaintenancePresenter(this);
  }

  @Override
  public int onBindLayout() {
    return R.layout.activity_consumab_maintain_f20;
  }

  @Override
  public int onBindToolbarLayout() {
    return 0;
  }

  @Override
  public void initData() {
    mPresenter.initDevice(CheckDevice.DEVICE_ID);
  }

  public static void skip(Context context) {
    Intent intent = new Intent(context, ActivityReplaceManager.get(F20ConsumablesAndMaintenanceActivity.class));
    context.startActivity(intent);
  }

  @Override
  public void onDpUpdate(String devId, Map<String, Object> dpStr) {
//开始解析获取主刷、边刷等
    mRobotInfo.putAll(dpStr);
    // mRobotInfo is cumulative, so an update carrying only key 12 is still parsed with the last
    // values seen for 10 and 108. An update with none of the three keys is stored but leaves the
    // list as it is.
    if (dpStr.containsKey("10")
        || dpStr.containsKey("12") || dpStr.containsKey("108")) {
      List<F20ConsumabEntity> entityList = mPresenter.dataParse(mRobotInfo);
      consumabEntityList.clear();
      consumabEntityList.addAll(entityList);
      adapter.notifyDataSetChanged();
    }
  }
}
