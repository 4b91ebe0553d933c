/*
 * Lets the user pick cleaning areas on the robot's map and returns their tags to the calling
 * activity as a JSON array. The "type" extra selects custom areas (1) or auto areas (any other
 * value). The map view and the device each report that they are ready, and whichever finishes
 * second starts map monitoring. Each map frame arrives in onSweeperMapData20002, which draws it
 * and requests area info; onRAW21004 then builds the selectable areas and preselects the tags
 * passed in. save() gathers the selection into the result on back press or title click, and the
 * map name is filled once both the history list and a map frame are present.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.a900.view.MapDataChangeListener;
import com.ps.app.render.lib.bean.AreaActive;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;
import com.ps.lib_lds_sweeper.v100.bean.V100SweeperHistoryBean;
import com.ps.lib_lds_sweeper.v100.model.V100TimerAreaCleanModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100TimerAreaCleanPresenter;
import com.ps.lib_lds_sweeper.v100.view.V100TimerAreaCleanView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class V100TimerAreaCleanActivity extends BaseMvpActivity<V100TimerAreaCleanModel, V100TimerAreaCleanView,
    V100TimerAreaCleanPresenter>
    implements V100TimerAreaCleanView {

  private A900MapRenderView mMapView;
  // 1: custom areas, otherwise: auto areas
  private int mType = 1;
  /**
   * Latest map frame, null until the first one arrives; it decides whether loading is hidden,
   * whether the map name can be matched and whether area info is refetched after the settings
   * screen.
   */
  private LdsMapTransferData mData20002;
  /**
   * JSON array of tags passed in by the caller; it is used for preselection on the first area data
   * pass and then replaced with an empty array, so later refreshes keep the on-screen selection
   * instead.
   */
  private String mSelectAreasLlist;
  private boolean mIsResume = false;
  /**
   * Together with the next flag, lets onViewInitFinish and intDevice start monitoring exactly
   * once, whichever callback runs last.
   */
  private boolean mIsDeviceInitFinish;
  private boolean mIsMapViewInitFinish;
  private Titlebar mTitle_bar;
  /**
   * Auto areas from the latest area data, used by save() to turn selected ids into tags; null
   * until that data arrives.
   */
  private List<AreaTransferData> mAutoAreaValue;
  private List<SweeperHistoryBean> mSweeperHistoryBeanList;
  private TextView mTv_map_name;

  @Override
  public int onBindLayout() {
    return R.layout.activity_morearea_timer_v100;
  }

  @Override
  public int onBindToolbarLayout() {
    return 0;
  }

  @Override
  public void initView() {
    registerEventBus();
    mMapView = findViewById(R.id.mapView);
    mMapView.setAddMapData(new MapDataChangeListener() {
      @Override
      public void onPointLimit() {

      }

      @Override
      public void onPointLowerLimit() {

      }

      @Override
      public void onAreaStatu(boolean show) {

      }

      @Override
      public void onViewInitFinish() {
        // Monitoring starts here only if the device finished first; otherwise intDevice starts it.
        if (mIsDeviceInitFinish && !mIsMapViewInitFinish) {
          showLoadingView();
          mPresenter.startMonitorMapData();
        }
        mIsMapViewInitFinish = true;
      }

      @Override
      public void onChargingTip(boolean show) {

      }

      @Override
      public void onChangeArea(ViewArae area) {

      }

      @Override
      public LdsMapTransferData setData20002() {
        return null;
      }
    });
    mTitle_bar = findViewById(R.id.title_bar);
    View viewById = findViewById(R.id.tv_tip);
    if (viewById != null) {
      viewById.setVisibility(View.GONE);
    }
    mTv_map_name = (TextView) findViewById(R.id.tv_map_name);

    // Shows the name from a freshly constructed bean until checkMapName finds the real one.
    V100SweeperHistoryBean historyBean = new V100SweeperHistoryBean();
    mTv_map_name.setText(historyBean.getFileName());
  }

  @Override
  public void initData() {
    Intent intent = getIntent();
    if (intent != null) {
      // Defaults to custom-area mode when the extra is missing.
      mType = intent.getIntExtra("type", 1);
      mSelectAreasLlist = intent.getStringExtra("selectAreas");
    }

    // The title's left button saves and returns the selection rather than just closing.
    mTitle_bar.setLeftTitleClickListener(view -> {
      save();
    });

    DialogUtil.dismiss();

    mPresenter.initDevice(CheckDevice.DEVICE_ID);
    if (mType != 1) {
      mTitle_bar.setTitle(getString(R.string.lib_lds_sweeper_t4_a_07_39));
      mMapView.setShowAutoAreaFanWater(true);
      mMapView.setShowAutoAreaOrder(true);
      mMapView.setShowAutoAreaModel(true);
      mMapView.setShowAutoAreaName(true);
    } else {
      mTitle_bar.setTitle(getString(R.string.lib_lds_sweeper_t4_a_07_38));
      mMapView.setShowAreaFanWater(true);
      mMapView.setShowAreaOrder(true);
      mMapView.setShowAreaModel(true);
    }

    // History errors are ignored, so the placeholder map name stays.
    mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
      @Override
      public void onSuccess(SweeperHistory result) {
        mSweeperHistoryBeanList = result.getDatas();

        checkMapName();
      }

      @Override
      public void onError(String errorCode, String errorMessage) {
      }
    });
  }

  /**
   * Called from both the history callback and the map callback, because either may arrive first
   * and the name needs both. The first history entry whose robot map id equals the current map id
   * wins.
   */
  private void checkMapName() {
    if (mSweeperHistoryBeanList == null || mData20002 == null) {
      return;
    }
    if (mSweeperHistoryBeanList.isEmpty()) {
      return;
    }

    for (SweeperHistoryBean sweeperHistoryBean : mSweeperHistoryBeanList) {
      V100SweeperHistoryBean bean = V100SweeperHistoryBean.getV100SweeperHistoryBean(sweeperHistoryBean);
      if (bean.getMapIdForRobot() == mData20002.getMapId()) {
        mTv_map_name.setText(bean.getFileName());
        break;
      }
    }
  }

  @Override
  public void intDevice(DeviceBean bean) {
    // Mirror of the check in onViewInitFinish.
    if (!mIsDeviceInitFinish && mIsMapViewInitFinish) {
      showLoadingView();
      mPresenter.startMonitorMapData();
    }
    mIsDeviceInitFinish = true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    mIsResume = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    mIsResume = false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Saving calls finish(), so the back press ends the screen with RESULT_OK and the current
    // selection.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      save();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Always returns RESULT_OK. An empty selection yields "[]".
   */
  private void save() {
    List<String> selectAreasList = new ArrayList<>();
    Intent intent = new Intent();
    if (mType != 1) {
      List<Integer> autoAreaId = mMapView.getAutoAreaId();
      // auto area values may not have arrived yet
      if (mAutoAreaValue != null) {
        // Selected ids are matched against every auto area, so an id shared by two entries adds
        // both tags.
        for (Integer id : autoAreaId) {
          for (AreaTransferData areaValue : mAutoAreaValue) {
            if (areaValue.getId() == id) {
              selectAreasList.add(areaValue.getTag());
            }
          }
        }
      }
    } else {
      List<ViewArae> araeList = mMapView.getAraeList();
      for (ViewArae viewArae : araeList) {
        if (viewArae.isSelectedState()) {
          selectAreasList.add(viewArae.getTag());
        }
      }
    }

    intent.putExtra("selectAreasList", JSON.toJSONString(selectAreasList));
    setResult(RESULT_OK, intent);

    finish();
  }

  /**
   * The type doubles as the request code, so the caller can tell which mode produced the result.
   */
  public static void skip(Activity activity, String selectAreas, int type) {
    Intent intent = new Intent(activity, ActivityReplaceManager.get(V100TimerAreaCleanActivity.class));
    intent.putExtra("selectAreas", selectAreas);
    intent.putExtra("type", type);
    activity.startActivityForResult(intent, type);
  }

  @Override
  public V100TimerAreaCleanPresenter initPresenter() {
    return new V100TimerAreaCleanPresenter(this);
  }

  @Override
  public void showLoadingView() {
    // Loading UI is only touched while resumed and is posted to the UI thread, so these methods
    // can be called from any thread.
    if (mIsResume) {
      runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));
    }
  }

  @Override
  public void hideLoadingView() {
    if (mIsResume) {
      runOnUiThread(() -> {
        CommRawReceive.endPost(mHandler);
      });
    }
  }

  @Override
  public void onSweeperMapData20002(LdsMapTransferData mapTransferData) {
    // Only the first frame hides the loading view; later frames just redraw.
    if (mData20002 == null) {
      hideLoadingView();
    }
    mData20002 = mapTransferData;
    mMapView.drawMap(mData20002);
    if (A900Utlis.mapIsEmpty(mData20002)) {
      showMapEmptyTip();
    } else {
      // The auto-area tip here needs type exactly 2, while other code treats any type other than 1
      // as auto mode.
      if (mType == 2 && mMapView.getAutoAreaCount() == 0) {
        showAutoAreaEmptyTip();
      } else {
        // The area info request leads to onRAW21004.
        mPresenter.getAreaInfo(true);

        checkMapName();
      }
    }
  }

  @Override
  public void onRAW21004(String mapIdForRobot, TyTransferDataR21004 dataR21004) {
    // Area data is ignored until a non-empty map has been drawn.
    if (A900Utlis.mapIsEmpty(mData20002)) {
      return;
    }
    // After the first pass this parses "[]", so no tags come from the caller any more.
    List<String> selectAreas = mPresenter.fromJson(mSelectAreasLlist, ArrayList.class);
    hideLoadingView();
    if (mType == 1) {
      List<AreaTransferData> areaValue = dataR21004.getValue();
      if (areaValue == null) {
        areaValue = new ArrayList<>();
      }
      // an empty list counts as having no usable area
      boolean isAllForbid = true;
      // Any area whose active value is not "forbid" makes the map usable. For example,
      // ["forbid","forbid"] shows the tip, while ["forbid","normal"] builds the areas.
      for (AreaTransferData areaTransferData : areaValue) {
        if (!TextUtils.equals(areaTransferData.getActive(), "forbid")) {
          isAllForbid = false;
          break;
        }
      }
      if (isAllForbid) {
        showAreaEmptyTip();
      } else {
        // Snapshot taken before createOldArea rebuilds the list, so selections made before a
        // refresh can be restored.
        List<ViewArae> oldAraeList = new ArrayList<>(mMapView.getAraeList());
        mMapView.createOldArea(areaValue);
        mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTCUSTOMIZEAREA);
        List<ViewArae> araeList = mMapView.getAraeList();
        for (ViewArae viewArae : araeList) {
          AreaActive active = viewArae.getActive();
          // Forbidden areas stay visible but cannot be selected for editing.
          if (active != AreaActive.FORBID_MOP && active != AreaActive.FORBID_ALL) {
            viewArae.setEditAble(true);
          }
          // Tag preselection comes first, and the old state matched by area id below overrides it.
          // An area missing from the old list keeps only its tag preselection.
          if (selectAreas.contains(viewArae.getTag())) {
            viewArae.setSelectedState(true);
          }
          // Clearing the stored tags does not affect this pass, because selectAreas was already
          // parsed.
          mSelectAreasLlist = JSON.toJSONString(new ArrayList<String>());
          for (ViewArae _viewArae : oldAraeList) {
            if (_viewArae.getAreaId() == viewArae.getAreaId()) {
              viewArae.setSelectedState(_viewArae.isSelectedState());
              break;
            }
          }
        }
        mMapView.invalidate();
      }
    } else {
      // Copied before the view is reconfigured and re-added at the end, so a refresh keeps the ids
      // the user already selected.
      List<Integer> autoAreaId = new ArrayList<>(mMapView.getAutoAreaId());
      mMapView.setOperate(A900MapRenderView.TypeOperate.SELECTAREA);
      mAutoAreaValue = dataR21004.getAutoAreaValue();
      if (mAutoAreaValue == null) {
        mAutoAreaValue = new ArrayList<>();
      }
      if (mData20002 != null) {
        mMapView.setAutoAreaValue(mAutoAreaValue);
        mMapView.setAutoAreaModel(mAutoAreaValue);
      }

      // An empty auto-area list shows the tip and leaves the view without selections.
      if (mAutoAreaValue.isEmpty()) {
        showAutoAreaEmptyTip();
      } else {
        for (int i = 0; i < mAutoAreaValue.size(); i++) {
          AreaTransferData areaTransferData = mAutoAreaValue.get(i);
          String areaTransferDataTag = areaTransferData.getTag();
          // Preselects auto areas whose tag the caller passed in.
          if (selectAreas.contains(areaTransferDataTag)) {
            mMapView.addAutoAreaId(areaTransferData.getId());
          }
        }
        mSelectAreasLlist = JSON.toJSONString(new ArrayList<String>());
        for (Integer id : autoAreaId) {
          mMapView.addAutoAreaId(id);
        }
        mMapView.invalidate();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Returning from the area settings screen refetches area info whether it was confirmed or
    // cancelled, so edited areas show up once a map is loaded.
    if (resultCode == RESULT_OK) {
      if (requestCode == V100SettingAreaActivity.getRequestCode()) {
        if (mData20002 != null) {
          mPresenter.getAreaInfo(true);
        }
      }
    } else if (resultCode == RESULT_CANCELED) {
      if (requestCode == V100SettingAreaActivity.getRequestCode()) {
        if (mData20002 != null) {
          mPresenter.getAreaInfo(true);
        }
      }
    }
  }

  @Override
  public boolean isResume() {
    return mIsResume;
  }

  private void showAreaEmptyTip() {
    // The dialog is skipped while paused. Cancel closes this screen, and confirm opens area
    // settings, whose return triggers the refresh in onActivityResult.
    if (!isResume()) {
      return;
    }
    DialogUtil.showDialogStyle2(this, false, new OnDialogCallBack() {
      @Override
      public void cancel() {
        finish();
      }

      @Override
      public void confirm() {
        V100SettingAreaActivity.skip(V100TimerAreaCleanActivity.this);
      }
    }, getResources().getString(R.string.lib_lds_sweeper_t4_a_01_31),
        getResources().getString(R.string.lib_lds_sweeper_t4_a_01_32),
        getResources().getString(R.string.lib_lds_sweeper_t4_a_01_33));
  }

  private void showAutoAreaEmptyTip() {
    // Only confirm closes the screen; cancel does nothing. The message is formatted with "5".
    DialogUtil.showDialogStyle1(this, false,
        new OnDialogCallBack() {
          @Override
          public void cancel() {

          }

          @Override
          public void confirm() {
            finish();
          }
        }, getString(R.string.lib_lds_sweeper_t4_a_01_26),
        String.format(getString(R.string.lib_lds_sweeper_t4_a_01_27),"5"), getString(R.string.lib_lds_sweeper_t4_a_01_28));
  }

  private void showMapEmptyTip() {
    // Shown when the drawn map is empty; confirm closes the screen.
    DialogUtil.showDialogStyle1(this, false,
        new OnDialogCallBack() {
          @Override
          public void cancel() {

          }

          @Override
          public void confirm() {
            finish();
          }
        }, getString(R.string.lib_lds_sweeper_t4_a_01_26),
      getString(R.string.lib_lds_sweeper_t4_a_01_04) + "\n"+ getString(R.string.lib_lds_sweeper_t4_a_01_67), getString(R.string.lib_lds_sweeper_t4_a_01_28));
  }
}
