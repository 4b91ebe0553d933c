/*
 * Screen that edits the robot's room partitions in one of three modes, picked by the "editType"
 * extra: splitting a room along a drawn line, merging two selected rooms, or renaming rooms. Once
 * the map view reports it is ready, the presenter streams maps into onSweeperMapData20002, which
 * keeps the latest one in mData20002 and redraws it. Split and merge are sent as command 21030,
 * and their result codes come back through onDpUpdate on key "127", where mIsCommit decides
 * whether an error toast is shown. In rename mode, intDevice loads the area info (answered in
 * onRAW21004), a dialog edits names in mAutoAreaValueEdit, and confirming sends a 30000 batch
 * whose reply closes the screen.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;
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
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.util.TyTransferDataR21004;
import com.ps.lib_lds_sweeper.m7.util.Utils;
import com.ps.lib_lds_sweeper.v100.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.v100.model.V100PartitionManagerModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100PartitionManagerPresenter;
import com.ps.lib_lds_sweeper.v100.util.V100Utils;
import com.ps.lib_lds_sweeper.v100.view.V100PartitionManagerView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100PartitionManagerActivity extends BaseMvpActivity<V100PartitionManagerModel, V100PartitionManagerView, V100PartitionManagerPresenter> implements V100PartitionManagerView, View.OnClickListener, MapDataListener {
    /**
     * 编辑类型：分割
     */
    public static final int EDIT_TYPE_SPLIT = 0;
    /**
     * 编辑类型：合并
     */
    public static final int EDIT_TYPE_MERGE = 1;
    /**
     * 编辑类型：重命名
     */
    public static final int EDIT_TYPE_RENAME = 2;
    /**
     * One of the EDIT_TYPE_ constants, read from the launching intent in initData; it decides
     * which panel and map operation are active and whether area info is loaded.
     */
    protected int mEditType;
    private A900MapRenderView mMapView;
    private Titlebar mTitle_bar;
    private ViewFlipper mView_flipper;

    /**
     * Latest map received from the presenter; split, merge and rename all read mapId and
     * autoAreaId from it, so they need at least one map to have arrived.
     */
    private LdsMapTransferData mData20002;
    /**
     * Set when a split or merge is sent, so that only replies to this screen's own request raise
     * an error toast in onDpUpdate.
     */
    private boolean mIsCommit;

    /**
     * Guards startMonitorMapData so it runs once even if the view reports init more than once.
     */
    private boolean mIsMapViewInitFinish;


    private CustomDialog mCustomDialog;

    private List<AreaTransferData> mAutoAreaValue;
    private List<AreaTransferData> mAreaValue;
    /**
     * Raw 21004 payload; once non-empty, later 21004 replies are ignored.
     */
    private String mLastAreaData;
    /**
     * Set only when a rename really changes a name; the confirm button refuses to send without it.
     */
    private boolean mAutoAreaIsChange;
    /**
     * The list handed to the map view for drawing room names. It holds the same objects as
     * mAutoAreaValue, because addAll copies references, so a rename also changes those items.
     */
    private List<AreaTransferData> mAutoAreaValueEdit = new ArrayList<>();
    /**
     * Set when the 30000 batch is sent, so that only that reply closes the screen.
     */
    private boolean mIsCommit30000;
    /**
     * Device data points gathered from onDpUpdate; V100Utils reads them to decide whether area
     * editing is supported.
     */
    private Map<String, Object> mRobotInfo = new HashMap<>();
    private View mTv_rename_tip;
    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_partition_manager;
    }

    @Override
    public void initView() {
        mMapView = findViewById(R.id.mapView);
        mTitle_bar = findViewById(R.id.title_bar);
        mView_flipper = findViewById(R.id.view_flipper);
        mTv_rename_tip = findViewById(R.id.tv_rename_tip);
        mMapView.setAddMapData(new MapDataChangeListener() {
            //view初始化完成
            @Override
            public void onViewInitFinish() {
                // The presenter starts sending maps only after the view can draw them.
                if (!mIsMapViewInitFinish) {
                    mIsMapViewInitFinish = true;
                    mPresenter.startMonitorMapData();
                }
            }

            @Override
            public LdsMapTransferData setData20002() {
                return null;
            }

            @Override
            public void onChangeArea(ViewArae arae) {

            }

            /**
             * 地图选中元素改变回调
             */
            @Override
            public void onAutoAreaSelected(AutoAreaBean bean) {
                // Selections whose room has no name open no dialog.
                if (TextUtils.isEmpty(bean.getName())) {
                    return;
                }

                // Any open dialog is dismissed first, so only one rename dialog exists at a time.
                if (mCustomDialog != null) {
                    mCustomDialog.doDismiss();
                }

                mCustomDialog = CustomDialog.show(V100PartitionManagerActivity.this, getAreaNameLayout(), v -> {
                    final EditText et_value = v.findViewById(R.id.et_tagName);
                    et_value.setText(bean.getName());
                    v.findViewById(R.id.bt_cance).setOnClickListener(v1 -> {
                        mCustomDialog.doDismiss();
                        cleanMapSelectedState();
                    });
                    v.findViewById(R.id.bt_confirm).setOnClickListener(v12 -> {
                        if (Utils.isViewEmpty(et_value)) {
                            ToastUtils.showShort(getEmptyTip());
                            return;
                        }

                        // Finds the selected room by id in the edit list. A name equal to the old
                        // one leaves mAutoAreaIsChange untouched, and no match changes nothing.
                        for (AreaTransferData area : mAutoAreaValueEdit) {
                            if (area.getId() == bean.mId) {
                                String name = Utils.strFromView(et_value);
                                if (!TextUtils.equals(name, area.getName())) {
                                    area.setName(name);
                                    mAutoAreaIsChange = true;
                                }
                                break;
                            }
                        }

                        // Redraws the same map so the new name is shown from mAutoAreaValueEdit.
                        mMapView.drawMap(mData20002);
                        cleanMapSelectedState();
                        mCustomDialog.doDismiss();
                    });
                });
            }
            @Override
            public void onPointLowerLimit() {

            }

            @Override
            public void onPointLimit() {

            }
            @Override
            public void onAreaStatu(boolean currentSelectStatu) {

            }
            @Override
            public void onChargingTip(boolean show) {

            }
        });
    }

    /**
     * Subclasses may override this and getEmptyTip to use another dialog layout and empty-name
     * message.
     */
    protected int getAreaNameLayout() {
        return R.layout.dialog_v100_input_tagname_2;
    }

    protected int getEmptyTip() {
        return R.string.lib_lds_sweeper_t4_a_04_24;
    }

    /**
     * Empties the map view's list of selected room ids and redraws, so no room stays highlighted
     * after the dialog closes.
     */
    public void cleanMapSelectedState() {
        mMapView.getAutoAreaId().clear();
        mMapView.invalidate();
    }




    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(view -> finish());
        findViewById(R.id.ll_split_back).setOnClickListener(this);
        findViewById(R.id.ll_merge_back).setOnClickListener(this);
        findViewById(R.id.ll_sure_split).setOnClickListener(this);
        findViewById(R.id.ll_sure_merge).setOnClickListener(this);
        findViewById(R.id.ll_sure_edit).setOnClickListener(this);
        findViewById(R.id.ll_edit_back).setOnClickListener(this);
        Intent intent = getIntent();
        if(intent!=null){
            // A missing extra gives 0, which is split mode. A value outside the three constants
            // matches no case, so no operation is set on the map.
            mEditType = intent.getIntExtra("editType", 0);
            // The rename tip is hidden by default and shown only in the rename case below.
            mTv_rename_tip.setVisibility(View.GONE);
            switch (mEditType) {
                case EDIT_TYPE_SPLIT:
                    mView_flipper.setDisplayedChild(0);
                    mMapView.setOperate(A900MapRenderView.TypeOperate.SPLIT);
                    break;
                case EDIT_TYPE_MERGE:
                    mView_flipper.setDisplayedChild(1);
                    mMapView.setOperate(A900MapRenderView.TypeOperate.MERGE);
                    break;
                case EDIT_TYPE_RENAME:
                    mTv_rename_tip.setVisibility(View.VISIBLE);
                    mView_flipper.setDisplayedChild(2);
                    // Room names are drawn only in rename mode, where they are what the user
                    // edits.
                    mMapView.setShowAutoAreaName(true);
                    mMapView.setOperate(A900MapRenderView.TypeOperate.EDITAUTOAREA);

                    break;
            }
        }

        // The presenter answers with intDevice once the device is ready.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public void intDevice(DeviceBean bean) {
        // Only rename mode needs the area and room-name list, so only it requests area info.
        if (mEditType==EDIT_TYPE_RENAME) {
            getAutoAreaData(true);
        }
    }

    @Override
    public V100PartitionManagerPresenter initPresenter() {
        return new V100PartitionManagerPresenter(this);
    }

    @Override
    public void showLoadingView(String tip) {
        // Loading state is delegated to CommRawReceive using this activity's handler;
        // hideLoadingView ends it through the same handler.
        CommRawReceive.startPost(this, mHandler, tip);
    }
    @Override
    public void showLoadingView() {
        CommRawReceive.startPost(this, mHandler);
    }
    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }
    /**
     * The edit type is passed as the "editType" extra that initData reads. The target class is
     * whatever ActivityReplaceManager resolves for this activity.
     */
    public static void skip(Context context,int type) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V100PartitionManagerActivity.class));
        intent.putExtra("editType", type);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        // Clicks that ClickUtils reports as too fast are dropped before any command is built.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.ll_sure_split) {
            // Without support reported in mRobotInfo, neither split nor merge is sent.
            if (!V100Utils.isSupportSetAutoArea( mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                return;
            }

            List<Integer> list = mMapView.getSplitOrMergeAreaId();
            if (list.size() == 0) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_04_14);
                return;
            }
            List<?> split = mMapView.getWorldMapSplitPoints();
            if (split.isEmpty()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_04_14);
                return;
            }
            // With 15 or more rooms already present, no split is sent; the toast is formatted with
            // "15".
            if (mMapView.getAutoAreaCount() >= 15) {
                ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_lds_sweeper_t4_a_04_15), "15"));
                return;
            }
            // The payload carries the first selected room id as "pixel" and the first two points
            // of the drawn line as "p1" and "p2".
            Map<String, Object> extra = new HashMap<>();
            extra.put("pixel", list.get(0));
            extra.put("p1", split.get(0));
            extra.put("p2", split.get(1));


            Map<String, Object> params = new HashMap<>();
            params.put("mapId", mData20002.getMapId());
            params.put("autoAreaId", mData20002.getAutoAreaId());
            params.put("operate", "split");
            params.put("extra", extra);
            mPresenter.publishDps(21030, params,true);
            // The drawn line is cleared straight away, and mIsCommit marks that a reply to this
            // request is awaited.
            mMapView.clearData();
            mIsCommit = true;

        } else if (viewId == R.id.ll_sure_merge) {
            if (!V100Utils.isSupportSetAutoArea( mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_01_80);
                return;
            }
            List<Integer> list = mMapView.getSplitOrMergeAreaId();
            // Merge needs exactly two selected rooms: fewer or more both show the same toast.
            if (list.size() < 2) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_04_18);
                return;
            }

            if (list.size() != 2) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_04_18);
                return;
            }

            Map<String, Object> extra = new HashMap<>();
            Integer[] ids = new Integer[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ids[i] = list.get(i);
            }


            Arrays.sort(ids, (o1, o2) -> {
                if (o1 > o2) {
                    return 0;
                } else {
                    return -1;
                }
            });


            // The two ids are sent as "pixel1" and "pixel2" in array order.
            for (int i = 0; i < ids.length; i++) {
                extra.put("pixel" + (i + 1), ids[i]);
            }


            Map<String, Object> params = new HashMap<>();
            params.put("mapId", mData20002.getMapId());
            params.put("autoAreaId", mData20002.getAutoAreaId());
            params.put("operate", "merge");
            params.put("extra", extra);
            mPresenter.publishDps(21030, params,true);
            // The selection is cleared after sending, and the result code arrives later in
            // onDpUpdate.
            mMapView.clearAera();
            mIsCommit = true;

        } else if (viewId == R.id.ll_split_back||viewId == R.id.ll_merge_back||viewId == R.id.ll_edit_back) {
            finish();
        } else if (viewId == R.id.ll_sure_edit) {
            // Nothing is sent before a map has arrived.
            if (mData20002 == null) {
                return;
            }
            if (!mAutoAreaIsChange) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_04_26);
                return;
            }

            List<AreaTransferData> areaValue = mAreaValue;
            // Every area's selection flag is cleared before the list is sent, so no selection
            // state goes to the device.
            for (AreaTransferData item : areaValue) {
                item.setSelectStuta(false);
            }

            List<Integer> sets = new ArrayList<>();
            // cleanId starts with -3, followed by the id of each area whose active value is not
            // "forbid". Example: areas 1 (normal), 2 (forbid) and 3 (normal) give {-3, 1, 3}.
            sets.add(-3);

            for (AreaTransferData des : mData20002.getArea()) {
                if (TextUtils.equals(des.getActive(), "forbid")) {
                    continue;
                }
                sets.add(des.getId());
            }

            int[] cleanId = new int[sets.size()];
            for (int a = 0; a < sets.size(); a++) {
                cleanId[a] = sets.get(a);
            }

            // The two commands go in one 30000 batch: 21003 carries the area values with the
            // edited room names, and 21023 carries the clean ids. mainCmds is sent empty.
            List<Object> cmds = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            map.put("mapId", mData20002.getMapId());
            map.put("value", areaValue);
            map.put("autoAreaValue",  mAutoAreaValueEdit);

            cmds.add(mPresenter.createTyTransferDataBaseSendBean(21003, map));

            Map<String, Object> map2 = new HashMap<>();
            map2.put("mapId", mData20002.getMapId());
            map2.put("cleanId", cleanId);
            cmds.add(mPresenter.createTyTransferDataBaseSendBean(21023, map2));

            Map<String, Object> map3 = new HashMap<>();
            map3.put("cmds", cmds);
            map3.put("mainCmds", new ArrayList<>());
            mPresenter.publishDps(30000, map3,true);
            mIsCommit30000 = true;
        }


    }

    /**
     * The result comes back through onRAW21004.
     */
    private void getAutoAreaData(boolean isInit) {
        mPresenter.getAreaInfo(isInit);
    }


    @Override
    public void onSweeperMapData20002(LdsMapTransferData data) {
        // Every map is drawn, so a split or merge shows its new rooms and the next one sends the
        // new autoAreaId. The dialog for a map with no rooms is shown once, not for each later map
        // that still has none.
        boolean hadNoRooms = mData20002 != null && mMapView.getAutoAreaCount() <= 0;

        this.mData20002 = data;
        mMapView.drawMap(mData20002);
        if (mMapView.getAutoAreaCount() <= 0) {
            if (hadNoRooms) {
                return;
            }
            DialogUtil.showDialogStyle1(this, true, new OnDialogCallBack() {
                @Override
                public void confirm() {
                    finish();
                }

                @Override
                public void cancel() {

                }
            }, getResources().getString(R.string.lib_lds_sweeper_t4_a_01_26), String.format(getString(R.string.lib_lds_sweeper_t4_a_01_27), "5"), getResources().getString(R.string.lib_lds_sweeper_t4_a_01_28));
            // With no rooms on the map, the action panel is hidden, so split, merge and rename
            // cannot be started.
            mView_flipper.setVisibility(View.GONE);
        } else {
            mView_flipper.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRAW21004(String data, TyTransferDataR21004 mTyTransferDataR21004) {
        hideLoadingView();
        // Only the first 21004 reply in rename mode is used, so edits already made in
        // mAutoAreaValueEdit are not overwritten by later replies.
        if (TextUtils.isEmpty(mLastAreaData)&&mEditType == EDIT_TYPE_RENAME) {
            this.mLastAreaData = data;
            mAutoAreaValue = mTyTransferDataR21004.getAutoAreaValue();
            mAreaValue = mTyTransferDataR21004.getValue();
            // Null lists are replaced by empty ones, so later loops and the 30000 payload never
            // see null.
            if (mAutoAreaValue == null) {
                mAutoAreaValue = new ArrayList<>();
            }

            if (mAreaValue == null) {
                mAreaValue = new ArrayList<>();
            }
            mAutoAreaValueEdit.clear();
            mAutoAreaValueEdit.addAll(mAutoAreaValue);
            mMapView.setAutoAreaValue(mAutoAreaValueEdit);
            // If the map came first, it is redrawn now that the room names are known.
            if(mData20002!=null){
                mMapView.drawMap(mData20002);
            }

        }
    }
    @Override
    public void onRAW30000(String mDataS) {
        // Other 30000 replies are ignored; only the one this screen sent closes it.
        if (mIsCommit30000) {
            mIsCommit30000 = false;
            finish();
        }
    }


    @Override
    public void onDpUpdate(Map<String, Object> devDps) {
        // Values are merged into mRobotInfo, so later updates overwrite matching keys and keep the
        // rest.
        mRobotInfo.putAll(devDps);
    }

    @Override
    public void onDpUpdate(String s, Map<String, Object> devDps) {
        for (Map.Entry<String, Object> item : devDps.entrySet()) {
            String key = item.getKey();
            switch (key) {
                // Key "127" carries raw transfer data; only its 21030 replies, the split and merge
                // results, are handled.
                case "127":
                    String value = (String) item.getValue();
                    TyTransferData d = mPresenter.toTyTransferData(value);
                    if (d != null) {
                        if (d.getInfoType() == 21030) {
                            hideLoadingView();
                            Map<String, Object> m = JSON.parseObject(d.getData().toString(), Map.class);
                            if (m != null) {
                                if(m.containsKey("code")){
                                    int code = (int) m.get("code");
                                    // Codes -3 and -2 show their toast only while mIsCommit is
                                    // set, so each request gets at most one toast. Code 0 just
                                    // clears the flag, and any other code leaves it unchanged.
                                    if (code == -3) {
                                        if(mIsCommit){
                                            mIsCommit = false;
                                            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_04_18);
                                        }
                                    } else if (code == -2) {
                                        if(mIsCommit){
                                            mIsCommit = false;
                                            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_04_16);
                                        }
                                    } else if (code == 0) {
                                        mIsCommit=false;
                                    }

                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
