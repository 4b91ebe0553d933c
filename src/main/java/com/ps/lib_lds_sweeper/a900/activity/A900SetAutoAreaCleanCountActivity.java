/*
 * Lets the user pick one custom (auto) area on the map and set it to one cleaning pass ("normal")
 * or two ("depth"), then sends the change to the device. Two readiness flags decide when loading
 * starts: device init (intDevice) and map view init (onViewInitFinish) can arrive in either order,
 * and whichever comes second calls getData to register for map messages. onSweeperMapData20002
 * draws the map and switches to custom-area edit mode, while onRAW21004 supplies the area lists
 * and fills an editable copy of the auto-area values. Selecting an area binds mTransferData to its
 * entry, the count buttons write into that entry, and confirm sends one batched 30000 command
 * whose reply closes the screen.
 */
package com.ps.lib_lds_sweeper.a900.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.a900.view.MapDataChangeListener;
import com.ps.app.render.lib.bean.AreaTransferData;
import com.ps.app.render.lib.bean.AutoAreaBean;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.model.A900PartitionManagerModel;
import com.ps.lib_lds_sweeper.a900.presenter.A900PartitionManagerPresenter;
import com.ps.lib_lds_sweeper.a900.util.A900MapMsgUtil;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.OnMapMsgListener;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.a900.view.A900PartitionManagerView;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义区域 --> 清扫次数设置
 */
public class A900SetAutoAreaCleanCountActivity extends BaseMvpActivity<A900PartitionManagerModel, A900PartitionManagerView, A900PartitionManagerPresenter> implements A900PartitionManagerView, View.OnClickListener, MapDataChangeListener, OnMapMsgListener {
    private A900MapRenderView mMapView;
    private Titlebar mTitle_bar;
    private LdsMapTransferData mData20002;
    private boolean mIsCommit;
    /**
     * Working copy of the auto-area values, filled only from the first non-null 21004 reply and
     * sent as "autoAreaValue" on confirm; the count buttons change its entries in place through
     * mTransferData.
     */
    private List<AreaTransferData> mAutoAreaValueEdit = new ArrayList<>();
    private View mLl_clean_count_1;
    private View mLl_clean_count_2;
    /**
     * The mAutoAreaValueEdit entry of the last selected area; while null, both count buttons do
     * nothing.
     */
    private AreaTransferData mTransferData;
    /**
     * Set only after this screen publishes its 30000 command, so onRAW30000 closes the screen for
     * that reply alone.
     */
    private boolean mIsCommit30000;

    @Override
    public int onBindLayout() {
        return R.layout.activity_a900_set_auto_area_clean_count;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mMapView = findViewById(R.id.mapView);
        mTitle_bar = findViewById(R.id.title_bar);
        mLl_clean_count = findViewById(R.id.ll_clean_count);
        mLl_clean_count.setVisibility(View.GONE);
        mLl_clean_count_1 = findViewById(R.id.ll_clean_count_1);
        mLl_clean_count_2 = findViewById(R.id.ll_clean_count_2);
    }

    private int getCurrCleanCount() {
        // Reports 2 only when the second option is selected; any other state, including neither
        // selected, counts as 1.
        return mLl_clean_count_2.isSelected() ? 2 : 1;
    }

    private void setCurrCleanCount(int type) {
        // Any value other than 2 selects the first option, so exactly one of the two views ends up
        // selected.
        boolean isSecond = type == 2;
        mLl_clean_count_1.setSelected(!isSecond);
        mLl_clean_count_2.setSelected(isSecond);
    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(view -> finish());
        // Device init result comes back through intDevice, which is one half of the start-up
        // handshake.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        findViewById(R.id.ll_edit_back).setOnClickListener(this);
        findViewById(R.id.ll_sure_edit).setOnClickListener(this);
        mMapView.setAddMapData(this);
        mLl_clean_count_1.setOnClickListener(this);
        mLl_clean_count_2.setOnClickListener(this);
    }

    /**
     * Each flag is set once; loading starts only when both are true, whichever callback comes
     * last.
     */
    private boolean mTyIsInit = false;
    private boolean mMapViewIsInit = false;

    @Override
    public void intDevice(DeviceBean deviceBean) {
        if (!mTyIsInit) {
            mTyIsInit = true;
            if (mMapViewIsInit) {
                getData();
            }
        }
    }

    private void getData() {
        // The loading view stays up until hideLoadingView is called from the 21004, 21030 or 30000
        // handling.
        showLoadingView();
        A900MapMsgUtil.getInstance().addOnMapMsgListener(this);
    }

    @Override
    public A900PartitionManagerPresenter initPresenter() {
        return new A900PartitionManagerPresenter(this);
    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 value) {
    }

    private String lastMapData;
    private String mLastAreaData;
    private List<AreaTransferData> mAutoAreaValue;
    private List<AreaTransferData> mAreaValue;

    @Override
    public void onSweeperMapData20002(final LdsMapTransferData ldsMapData20002, boolean isRefreshMap) {
        // Once a map has been accepted, later maps are ignored while the drawn map has no custom
        // areas, so the screen neither redraws nor raises the no-area dialog again.
        if (mData20002 != null && mMapView.getAutoAreaCount() <= 0) return;
        // 地图是重复数据，直接丢弃
        if (TextUtils.equals(lastMapData, ldsMapData20002.getMap()))
            return;
        // The map is remembered before the edit-mode check, so a map dropped in edit mode also
        // counts as already seen. Because this method ends by switching to EDITAUTOAREA, later
        // maps only get past the next check if the operate mode is changed elsewhere.
        lastMapData = ldsMapData20002.getMap();
        // 编辑状态下收到的地图消息直接丢弃
        if (mMapView.getOperate() == A900MapRenderView.TypeOperate.EDITAUTOAREA) {
            return;
        }
        mData20002 = ldsMapData20002;
        //保存当前已选择的所有自定义区域id
        List<Integer> oldIds = new ArrayList<>(mMapView.getAutoAreaId());
        // 保存之前的手绘坐标
        List points = new ArrayList<>(mMapView.getTouchPoints());
        // 更新下操作类型
        final A900MapRenderView.TypeOperate operate = mMapView.getOperate();
        mMapView.setOperate(operate);
        // A full refresh also asks the presenter for area info before redrawing; a partial one
        // only redraws.
        if (isRefreshMap) {//全量
            mPresenter.getAreaInfo(false);
            mMapView.drawMap(ldsMapData20002);
        } else {
            // 更新地图
            mMapView.drawMap(ldsMapData20002);
        }
        //匹配之前已选择的id，重新刷新被勾选的区域
        List<Integer> newIds = new ArrayList<>();
        // Keeps only previously selected ids that still exist in the redrawn map, e.g. old
        // selection {1, 4} against areas 1, 2, 3 gives {1}.
        for (AutoAreaBean autoAreaBean : mMapView.getAutoAreaModel()) {
            for (Integer oldId : oldIds) {
                if (autoAreaBean.mId == oldId) {
                    newIds.add(oldId);
                    break;
                }
            }
        }
        // Saved hand-drawn points are appended back only when at least one earlier selection
        // survived.
        if (!newIds.isEmpty()) {//恢复之前的手绘坐标
            mMapView.getTouchPoints().addAll(points);
        }
        //更新新的勾选id
        mMapView.getAutoAreaId().clear();
        mMapView.getAutoAreaId().addAll(newIds);
        //刷新地图
        mMapView.invalidate();
        // 切换到自定义区域编辑状态
        mMapView.setOperate(A900MapRenderView.TypeOperate.EDITAUTOAREA);
        // With no custom areas the dialog's confirm closes this screen, and cancel leaves it open;
        // "5" is filled into the message text.
        if (mMapView.getAutoAreaCount() <= 0) {
            DialogUtil.showDialogStyle1(A900SetAutoAreaCleanCountActivity.this, true, new OnDialogCallBack() {
                @Override
                public void confirm() {
                    A900SetAutoAreaCleanCountActivity.this.finish();
                }

                @Override
                public void cancel() {
                }
            }, getResources().getString(R.string.lib_lds_sweeper_t3_a_00_00), String.format(getString(R.string.lib_lds_sweeper_t3_a_00_97), "5"), getResources().getString(R.string.lib_lds_sweeper_t3_a_00_01));
        }
    }

    public static void skip(Context context) {
        // Starts whatever class ActivityReplaceManager.get returns for this activity rather than
        // this class directly.
        context.startActivity(new Intent(context, ActivityReplaceManager.get(A900SetAutoAreaCleanCountActivity.class)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared A900MapMsgUtil instance so map messages stop reaching a
        // destroyed activity.
        A900MapMsgUtil.getInstance().removeOnMapMsgListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are ignored.
        if (ClickUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.ll_edit_back) {
            finish();
        } else if (id == R.id.ll_clean_count_1) {
            if (mTransferData == null) return;
            setCurrCleanCount(1);
            // Writes into the shared list entry, so the new value goes out with "autoAreaValue" on
            // confirm.
            mTransferData.setActive("normal");
            mAutoAreaIsChange = true;
        } else if (id == R.id.ll_clean_count_2) {
            if (mTransferData == null) return;
            setCurrCleanCount(2);
            mTransferData.setActive("depth");
            mAutoAreaIsChange = true;
        } else if (id == R.id.ll_sure_edit) {
            // Without a received map there is no map id to send, so confirm does nothing.
            if (mData20002 == null) return;

            // With no count change, confirm just closes without sending anything.
            if (!mAutoAreaIsChange) {
                finish();
                return;
            }

            List<AreaTransferData> areaValue = mAreaValue;
            // Every regular area is sent with its selection cleared.
            for (AreaTransferData areaTransferData : areaValue) {
                areaTransferData.setSelectStuta(false);
            }
            List<Integer> areaIds = new ArrayList<>();
            // The clean id list starts with -3 and then holds every map area not marked "forbid",
            // e.g. areas 5 (normal), 6 (forbid), 7 give {-3, 5, 7}.
            areaIds.add(-3);
            for (AreaTransferData cleanArea : mData20002.getArea()) {
                if (TextUtils.equals(cleanArea.getActive(), "forbid"))
                    continue;
                areaIds.add(cleanArea.getId());
            }
            int cleanIds[] = new int[areaIds.size()];
            for (int i = 0; i < areaIds.size(); i++) {
                cleanIds[i] = areaIds.get(i);
            }
            List<Object> sendCmdBeans = new ArrayList<>();
            HashMap<String, Object> valueMap = new HashMap<>();
            valueMap.put("mapId", mData20002.getMapId());
            valueMap.put("value", areaValue);
            valueMap.put("autoAreaValue", mAutoAreaValueEdit);
            // Two sub-commands are batched: 21003 carries the map id, regular areas and edited
            // auto areas, and 21023 carries the clean ids.
            sendCmdBeans.add(mPresenter.createTyTransferDataBaseSendBean(21003, valueMap));


            HashMap<String, Object> cleanMap = new HashMap<>();
            cleanMap.put("mapId", mData20002.getMapId());
            cleanMap.put("cleanId", cleanIds);
            sendCmdBeans.add(mPresenter.createTyTransferDataBaseSendBean(21023, cleanMap));

            HashMap<String, Object> parameter = new HashMap<>();
            parameter.put("cmds", sendCmdBeans);
            parameter.put("mainCmds", new ArrayList<>());
            // Both sub-commands go out wrapped in one 30000 command with an empty "mainCmds" list;
            // the flag lets onRAW30000 recognize the reply.
            mPresenter.publishDps(30000, parameter, true);
            mIsCommit30000 = true;
        }
    }

    private View mLl_clean_count;
    private boolean mAutoAreaIsChange;

    protected void switchDisplayedChild(int chid) {
        // Area names are hidden for child 1 or 2 and shown for any other value.
        if (chid == 1 || chid == 2) {
            mMapView.setShowAutoAreaName(false);
        } else {
            mMapView.setShowAutoAreaName(true);
        }
    }

    @Override
    public void onDpUpdate(String tag, Map<String, Object> dps) {
        // Only key "102" is handled, and within it only info type 21030, which hides the loading
        // view.
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String devCode = entry.getKey();
            switch (devCode) {
                case "102":
                    String devCodeMsg = (String) entry.getValue();
                    TyTransferData tyTransferData = mPresenter.toTyTransferData(devCodeMsg);
                    if (null == tyTransferData) break;
                    switch (tyTransferData.getInfoType()) {
                        case 21030:
                            hideLoadingView();
                            Map<String, Object> rdps = JSON.parseObject(tyTransferData.getData().toString(), Map.class);
                            if (null != rdps && rdps.containsKey("code")) {
                                // Code 0 clears mIsCommit and logs; -3 and -2 show their toast
                                // only when mIsCommit is set, and then clear it; other codes
                                // change nothing.
                                switch ((int) rdps.get("code")) {
                                    case 0:
                                        mIsCommit = false;
                                        LogUtils.d("拆分成功");
                                        break;
                                    case -3:
                                        if (mIsCommit) {
                                            mIsCommit = false;
                                            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_01_00);
                                        }
                                        break;
                                    case -2:
                                        if (mIsCommit) {
                                            mIsCommit = false;
                                            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_63);
                                        }
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }


    @Override
    public void onChangeArea(ViewArae arae) {

    }

    @Override
    public void onPointLimit() {

    }

    /**
     * 提供自定义layout
     */
    protected int getAreaNameLayout() {
        return R.layout.dialog_a900_input_tagname_2;
    }

    /**
     * 自定义为空提示语
     */
    protected int getEmptyTip() {
        return R.string.lib_lds_sweeper_t3_a_00_34;
    }

    @Override
    public void onPointLowerLimit() {

    }

    @Override
    public LdsMapTransferData setData20002() {
        return null;
    }

    @Override
    public void onChargingTip(boolean isVisible) {

    }

    @Override
    public void onAreaStatu(boolean flag) {

    }

    @Override
    public void onViewInitFinish() {
        // Second half of the start-up handshake; see intDevice.
        if (!mMapViewIsInit) {
            mMapViewIsInit = true;
            if (mTyIsInit) {
                getData();
            }
        }
    }

    /**
     * 清空地图所有的选择状态
     */
    public void cleanMapSelectedState() {
        // Only the selected area ids are cleared; hand-drawn points stay.
        mMapView.getAutoAreaId().clear();
        mMapView.invalidate();
    }

    @Override
    public void onAutoAreaSelected(AutoAreaBean areaInfo) {
        // The count panel is shown for any selection, but when the area has no matching entry
        // mTransferData and the buttons keep their previous state.
        mLl_clean_count.setVisibility(View.VISIBLE);
        for (AreaTransferData areaTransferData : mAutoAreaValueEdit) {
            if (areaTransferData.getId() == areaInfo.mId) {
                mTransferData = areaTransferData;
                String active = areaTransferData.getActive();
                // "depth" maps to two passes; any other value, including null, maps to one.
                if (TextUtils.equals(active, "depth")) {
                    setCurrCleanCount(2);
                } else {
                    setCurrCleanCount(1);
                }
                break;
            }
        }
    }

    @Override
    public void onRAW21004(String ldsMapData21004, TyTransferDataR21004 tyTransferData21004) {
        hideLoadingView();
        this.mLastAreaData = ldsMapData21004;
        // The working copy is filled only while empty, so later 21004 replies do not overwrite
        // pending edits; the other two lists are replaced every time, with null becoming an empty
        // list.
        if (mAutoAreaValueEdit.isEmpty() && tyTransferData21004.getAutoAreaValue() != null) {
            mAutoAreaValueEdit.addAll(tyTransferData21004.getAutoAreaValue());
        }
        mAutoAreaValue = tyTransferData21004.getAutoAreaValue();
        this.mAreaValue = tyTransferData21004.getValue();
        if (mAutoAreaValue == null) mAutoAreaValue = new ArrayList<>();
        if (mAreaValue == null) mAreaValue = new ArrayList<>();
    }

    @Override
    public void onRAW30000(String value) {
        // A 30000 reply closes the screen only after this screen sent its own commit.
        if (mIsCommit30000) {
            mIsCommit30000 = false;
            hideLoadingView();
            finish();
        }
    }

    @Override
    public void showLoadingView(String msg) {
        // Loading is shown through CommRawReceive bound to mHandler, and hideLoadingView ends it
        // on the same handler.
        CommRawReceive.startPost(A900SetAutoAreaCleanCountActivity.this, mHandler, msg);
    }

    @Override
    public void showLoadingView() {
        CommRawReceive.startPost(A900SetAutoAreaCleanCountActivity.this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }
}
