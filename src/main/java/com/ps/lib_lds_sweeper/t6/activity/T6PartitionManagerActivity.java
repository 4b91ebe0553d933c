/*
 * Lets the user split one auto-detected map area, merge several, or rename them, with the mode
 * chosen by the "editType" extra that skip puts in the intent. The presenter streams map frames
 * into onSweeperMapData and device data points into onDpUpdate. The activity redraws the map on
 * each frame and keeps the earlier selection. On confirm it packs the selection into a split,
 * merge or name message and sends it through publishDps. Result callbacks act only after
 * publishDps has set mIsCommit; they hide the loading view and clear the map, or close the screen
 * after a successful rename.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.listener.DialogLifeCycleListener;
import com.kongzue.dialog.v2.CustomDialog;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.interfaces.MapDataChangeListener;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.m7.util.Utils;
import com.ps.lib_lds_sweeper.t6.bean.MergeAutoAreaBean;
import com.ps.lib_lds_sweeper.t6.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t6.bean.SetAutoAreaNameBean;
import com.ps.lib_lds_sweeper.t6.bean.SplitAutoAreaBean;
import com.ps.lib_lds_sweeper.t6.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t6.model.T6PartitionManagerModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6PartitionManagerPresenter;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6PartitionManagerView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分区管理
 */
public class T6PartitionManagerActivity extends BaseMvpActivity<T6PartitionManagerModel, T6PartitionManagerView, T6PartitionManagerPresenter> implements T6PartitionManagerView, View.OnClickListener, MapDataListener, MapDataChangeListener {

    private Titlebar mTitle_bar;
    private T6MapRenderView mMapView;
    private ViewFlipper mView_flipper;
    /**
     * Last frame accepted by onSweeperMapData; in rename mode, once this is set, later frames are
     * ignored so that names edited locally are not redrawn away.
     */
    private T6MapBean mMapBean;
    private View mTv_rename_tip;

    public static final int EDIT_TYPE_SPLIT = 0;// 分区
    public static final int EDIT_TYPE_MERGE = 1;// 合区
    public static final int EDIT_TYPE_RENAME = 2;// 分区名

    /**
     * Filled by onDpUpdate with putAll, so keys missing from a later update keep their earlier
     * values; every confirm action checks it with T6Util.isSupportSetAutoArea before publishing.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();

    /**
     * Set by publishDps and never cleared in this class; while it is false every result callback
     * does nothing, so results that arrive before the user submits are ignored.
     */
    private boolean mIsCommit;
    private int mEditType;
    private CustomDialog mCustomDialog;
    /**
     * Set together with additions to mEditData by the rename dialog; the rename confirm requires
     * both before it sends anything.
     */
    private boolean mAutoAreaIsChange;
    /**
     * Areas whose names were changed in the dialog; the same area is added again each time its
     * name is changed, and each entry keeps whatever name was last set on that object.
     */
    private List<MapAutoAreaBean> mEditData = new ArrayList<>();

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_partition_manager;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mMapView = findViewById(R.id.mapView);
        mTitle_bar = findViewById(R.id.title_bar);
        mView_flipper = findViewById(R.id.view_flipper);
        mTv_rename_tip = findViewById(R.id.tv_rename_tip);
    }

    /**
     * Protected so a subclass can supply its own dialog layout; the layout must still contain
     * et_tagName, bt_cance and bt_confirm, which onAutoAreaSelected looks up.
     */
    protected int getAreaNameLayout() {
        return R.layout.dialog_lds_t6_input_tagname_2;
    }

    /**
     * Toast text shown when the name field is empty on confirm; a subclass can override it.
     */
    protected int getEmptyTip() {
        return R.string.lib_lds_sweeper_t6_a_04_24;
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
        if (intent != null) {
            // A missing extra gives 0, so the screen opens in split mode; a value outside the
            // three constants leaves the flipper and map mode untouched, with the rename tip
            // hidden.
            mEditType = intent.getIntExtra("editType", 0);
            mTv_rename_tip.setVisibility(View.GONE);
            switch (mEditType) {
                case EDIT_TYPE_SPLIT:
                    mView_flipper.setDisplayedChild(0);
                    mMapView.setMapShowMode(MapShowMode.SPLIT);
                    break;

                case EDIT_TYPE_MERGE:
                    mView_flipper.setDisplayedChild(1);
                    mMapView.setMapShowMode(MapShowMode.MERGE);
                    break;

                case EDIT_TYPE_RENAME:
                    mTv_rename_tip.setVisibility(View.VISIBLE);
                    mView_flipper.setDisplayedChild(2);
                    mMapView.setShowAutoAreaName(true);
                    mMapView.setMapShowMode(MapShowMode.EDIT_AUTO_AREA);
                    break;
            }
        }

        // Only the device is initialised here; map data monitoring starts later, in
        // onViewInitFinish.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mMapView.setMapDataChangeListener(this);
    }

    @Override
    public T6PartitionManagerPresenter initPresenter() {
        return new T6PartitionManagerPresenter(this);
    }

    @Override
    public void showLoadingView(String tip) {
        // The loading indicator is driven through the inherited mHandler, and hideLoadingView ends
        // it through the same handler.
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
     * Callers should pass one of the EDIT_TYPE constants; the activity class to launch is resolved
     * through ActivityReplaceManager, not started directly.
     */
    public static void skip(Context context, int editType) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6PartitionManagerActivity.class));
        intent.putExtra("editType", editType);
        context.startActivity(intent);
    }

    @Override
    public void onViewInitFinish() {
        mPresenter.startMonitorMapData();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, which keeps a double tap on a confirm button from
        // publishing the same request twice.
        if (ClickUtils.isFastClick()) return;

        int id = v.getId();
        if (id == R.id.ll_sure_split) {
            if (!T6Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            SplitAutoAreaBean splitAutoAreaBean = new SplitAutoAreaBean();
            List<MapAutoAreaBean> selectedAutoArea = mMapView.getSelectedAutoArea();
            short[] splitPointData = mMapView.getSplitPointData();
            // A split needs both a selected area and a split line from the map view; if either is
            // missing, only a toast is shown.
            if (selectedAutoArea.isEmpty() || splitPointData == null) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_04_14);
                return;
            }
            // Refused once the map already holds 15 or more areas, so 14 areas still pass; the
            // same limit is formatted into the toast.
            if (mMapView.getAutoAreaCount() >= 15) {
                ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_lds_sweeper_t6_a_04_15), "15"));
                return;
            }
            // Only the first selected area is sent, and its id is cast to byte, so only the low 8
            // bits reach the message.
            splitAutoAreaBean.setAutoAreaId((byte) selectedAutoArea.get(0).getAutoAreaId());
            splitAutoAreaBean.setSplitPointData(splitPointData);
            publishDps(splitAutoAreaBean, true);
        } else if (id == R.id.ll_sure_merge) {
            if (!T6Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            List<MapAutoAreaBean> data = mMapView.getMapBean().getAutoAreaData();
            MergeAutoAreaBean mergeAutoAreaBean = new MergeAutoAreaBean();
            // Every selected area id is collected, in map order.
            for (MapAutoAreaBean mapAutoAreaBean : data) {
                if (mapAutoAreaBean.isSelected()) {
                    mergeAutoAreaBean.add((byte) mapAutoAreaBean.getAutoAreaId());
                }
            }
            // At least two ids are required; a single selection gets the same toast that merge
            // failure code 2 shows.
            if (mergeAutoAreaBean.getSize() > 1) {
                publishDps(mergeAutoAreaBean, true);
            } else {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_04_18);
            }
        } else if (id == R.id.ll_split_back || id == R.id.ll_merge_back || id == R.id.ll_edit_back) {
            finish();
        } else if (id == R.id.ll_sure_edit) {
            // Rename requires at least one changed name before the support check; an unchanged
            // dialog confirm never sets these.
            if (!mAutoAreaIsChange || mEditData.isEmpty()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_04_20);
                return;
            }
            if (!T6Util.isSupportSetAutoArea(mRobotInfo)) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
                return;
            }
            SetAutoAreaNameBean setAutoAreaNameBean = new SetAutoAreaNameBean();
            for (MapAutoAreaBean mapAutoAreaBean : mEditData) {
                setAutoAreaNameBean.add((byte) mapAutoAreaBean.getAutoAreaId(), mapAutoAreaBean.getName());
            }
            publishDps(setAutoAreaNameBean, true);
        }
    }

    /**
     * The border flag is passed to the presenter unchanged; mIsCommit is set only after the
     * publish call has been made.
     */
    private void publishDps(MsgInterface msg, boolean border) {
        mPresenter.publishDps(msg, border);
        mIsCommit = true;
    }

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        if (mMapBean != null && mEditType == EDIT_TYPE_RENAME) {
            return;
        }
        mMapBean = mapBean;
        // The selection is read before drawMap replaces the map data and is then restored by area
        // id. For example, if area 3 was selected and the new frame still contains area 3, it is
        // marked selected again; areas that are no longer present simply drop out.
        List<MapAutoAreaBean> cacheSelectedData = mMapView.getSelectedAutoArea();
        mMapView.drawMap(mapBean);

        // 保持上次选择
        List<MapAutoAreaBean> autoAreaData = mMapView.getMapBean().getAutoAreaData();
        for (MapAutoAreaBean cache : cacheSelectedData) {
            for (MapAutoAreaBean mapAutoAreaBean : autoAreaData) {
                if (cache.getAutoAreaId() == mapAutoAreaBean.getAutoAreaId()) {
                    mapAutoAreaBean.setSelected(cache.isSelected());
                    break;
                }
            }
        }

        // With nothing selected after the restore, the view is reset via clearData; otherwise
        // viewFlush redraws it, keeping the restored selection.
        if (mMapView.getSelectedAutoArea().isEmpty()) {
            cleanMapView();
        } else {
            mMapView.viewFlush();
        }
    }

    private void cleanMapView() {
        mMapView.clearData();
    }

    @Override
    public void onDpUpdate(Map<String, Object> robotInfo) {
        mRobotInfo.putAll(robotInfo);
    }

    @Override
    public void onAutoAreaSelected(MapAutoAreaBean autoAreaBean) {
        // Any open name dialog is dismissed first, so at most one is held in mCustomDialog at a
        // time.
        if (mCustomDialog != null) {
            mCustomDialog.doDismiss();
        }
        mCustomDialog = CustomDialog.show(
                this, getAreaNameLayout(), view -> {
                    EditText et_tagName = view.findViewById(R.id.et_tagName);

                    et_tagName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String str = s.toString();
                            // The name is capped at 19 UTF-8 bytes by removing whole code points
                            // at the position where typing began. For example, text of 18 bytes
                            // plus a 3-byte character gives 21 bytes; that character is removed,
                            // bringing it back to 18, and the cursor is restored to start.
                            byte[] bytes = str.getBytes(StandardCharsets.UTF_8);

                            // 限制输入字节数
                            while (bytes.length > 19) {
                                // 超出字节数限制，删除输入位置的字符
                                str = str.substring(0, start) + str.substring(start + Character.charCount(str.codePointAt(start)));
                                bytes = str.getBytes(StandardCharsets.UTF_8);
                                et_tagName.setText(str);
                                et_tagName.setSelection(start);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // The current name is set after the watcher is attached, so an existing name
                    // also passes through the byte cap.
                    et_tagName.setText(autoAreaBean.getName());

                    view.findViewById(R.id.bt_cance).setOnClickListener(v -> {
                        mCustomDialog.doDismiss();
                    });

                    view.findViewById(R.id.bt_confirm).setOnClickListener(v -> {
                        if (Utils.isViewEmpty(et_tagName)) {
                            ToastUtils.showShort(getEmptyTip());
                            return;
                        }
                        String s = Utils.strFromView(et_tagName);
                        // The bean is renamed in place, and it is recorded only when the text
                        // actually differs from its current name.
                        if (!TextUtils.equals(s, autoAreaBean.getName())) {
                            autoAreaBean.setName(s);
                            mEditData.add(autoAreaBean);
                            mAutoAreaIsChange = true;
                        }
                        mCustomDialog.doDismiss();
                    });
                });
        mCustomDialog.setDialogLifeCycleListener(new DialogLifeCycleListener() {
            @Override
            public void onCreate(Dialog dialog) {
            }

            @Override
            public void onShow(Dialog dialog) {
            }

            // Runs for every dismissal, whether by cancel, by confirm, or when a new dialog
            // replaces this one, so the map view is cleared each time the dialog closes.
            @Override
            public void onDismiss() {
                cleanMapView();
            }
        });
    }

    @Override
    public void onSplitAutoAreaSuccess(byte result) {
        // Hides the loading view and clears the map only after this screen has published
        // something.
        if (mIsCommit) {
            hideLoadingView();
            cleanMapView();
        }
    }

    @Override
    public void onSplitAutoAreaFail(byte result) {
        // A failed split also clears the map, then shows a failure toast.
        if (mIsCommit) {
            hideLoadingView();
            cleanMapView();
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_04_16);
        }
    }

    @Override
    public void onMergeAutoAreaSuccess(byte result) {
        // A successful merge is handled the same way as a successful split.
        if (mIsCommit) {
            hideLoadingView();
            cleanMapView();
        }
    }

    @Override
    public void onMergeAutoAreaFail(byte result) {
        if (mIsCommit) {
            hideLoadingView();
            cleanMapView();
            // Result 1 shows no toast, 2 reuses the fewer-than-two-areas message, 3 has its own
            // message, and any other value gets a general one.
            switch (result) {
                case 1:
                    break;
                case 2:
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_04_18);
                    break;
                case 3:
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_04_29);
                    break;
                default:
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_04_27);
                    break;
            }
        }
    }

    @Override
    public void onSetAutoAreaNameSuccess(byte[] result) {
        // A successful rename closes the screen instead of clearing the map, since the edited
        // names were already applied to the local beans.
        if (mIsCommit) {
            hideLoadingView();
            finish();
        }
    }
}
