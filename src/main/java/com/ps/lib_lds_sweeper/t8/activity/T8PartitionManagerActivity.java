/*
 * Edits the automatic areas of a robot map in one of three modes, split, merge or rename, chosen
 * by an intent extra. initData shows the matching flipper panel and map mode, then asks the
 * presenter to set up the device; onViewInitFinish starts map monitoring, after which map frames
 * arrive in onSweeperMapData and device data points are merged into mRobotInfo by onDpUpdate.
 * Confirm buttons build a command bean from the map view's selection or from queued renames and
 * send it through publishDps, which sets mIsCommit. Result callbacks act only once that flag is
 * set, hiding the loading view and clearing map drawing or closing the page.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.ps.lib_lds_sweeper.t8.bean.MergeAutoAreaBean;
import com.ps.lib_lds_sweeper.t8.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t8.bean.SetAutoAreaNameBean;
import com.ps.lib_lds_sweeper.t8.bean.SplitAutoAreaBean;
import com.ps.lib_lds_sweeper.t8.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t8.model.T8PartitionManagerModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8PartitionManagerPresenter;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8PartitionManagerView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分区管理页面<p></p>
 * 包括自动分区的拆分/合并，更改自动分区的名字
 */
public class T8PartitionManagerActivity extends BaseMvpActivity<T8PartitionManagerModel, T8PartitionManagerView,
        T8PartitionManagerPresenter> implements T8PartitionManagerView, View.OnClickListener, MapDataListener,
        MapDataChangeListener {

    /**
     * 拆分
     */
    public static final int EDIT_TYPE_SPLIT = 0;
    /**
     * 合并
     */
    public static final int EDIT_TYPE_MERGE = 1;
    /**
     * 重命名
     */
    public static final int EDIT_TYPE_RENAME = 2;

    /**
     * 设备数据
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();

    /**
     * The rename dialog currently shown; a new area selection dismisses it before opening another,
     * and the dialog's cancel and confirm handlers dismiss through this field.
     */
    private CustomDialog mCustomDialog;
    /**
     * 页面类型，详见{@link #EDIT_TYPE_SPLIT}
     */
    private int mEditType;

    /**
     * Set only when a rename is confirmed with a non-empty name; together with mEditData it
     * decides whether the rename confirm button sends anything.
     */
    private boolean mAutoAreaIsChange;
    /**
     * Renamed areas in order of confirmation; renaming the same area twice adds it twice, and
     * every entry is put into the name bean.
     */
    private List<MapAutoAreaBean> mEditData = new ArrayList<>();
    /**
     * 是否已执行发送命令
     */
    private boolean mIsCommit;

    /**
     * 显示地图View
     */
    private T6MapRenderView mMapView;
    private Titlebar mTitle_bar;
    private ViewFlipper mView_flipper;
    private View mTv_rename_tip;

    // 地图返回原始数据
    private T6MapBean mMapBean;


    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_partition_manager;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mMapView = (T6MapRenderView) findViewById(R.id.mapView);
        mTitle_bar = (Titlebar) findViewById(R.id.title_bar);
        mView_flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        mTv_rename_tip = findViewById(R.id.tv_rename_tip);
    }

    /**
     * Subclasses may return another dialog layout, but it must contain et_tagName, bt_cance and
     * bt_confirm, since onAutoAreaSelected looks these ids up.
     */
    protected int getAreaNameLayout() {
        return R.layout.dialog_lds_t8_input_tagname_2;
    }

    /**
     * Message shown when the rename dialog is confirmed with an empty field; overridable like the
     * layout above.
     */
    protected int getEmptyTip() {
        return R.string.lib_lds_sweeper_t8_a_04_24;
    }

    @Override
    public void initData() {

        mTitle_bar.setLeftTitleClickListener(v -> finish());

        findViewById(R.id.ll_split_back).setOnClickListener(this);

        findViewById(R.id.ll_merge_back).setOnClickListener(this);

        findViewById(R.id.ll_sure_split).setOnClickListener(this);

        findViewById(R.id.ll_sure_merge).setOnClickListener(this);

        findViewById(R.id.ll_sure_edit).setOnClickListener(this);
        findViewById(R.id.ll_edit_back).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to split; an unknown value keeps mEditType but leaves the
            // flipper and map mode as they are, with the rename tip hidden.
            mEditType = intent.getIntExtra("editType", EDIT_TYPE_SPLIT);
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
                default:
                    break;
            }
        }

        // 初始化设备
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // 地图编辑数据监听
        mMapView.setMapDataChangeListener(this);
    }


    @Override
    public T8PartitionManagerPresenter initPresenter() {
        return new T8PartitionManagerPresenter(this);
    }


    @Override
    public void showLoadingView(String text) {
        // Loading indication is delegated to CommRawReceive using the base activity's handler, and
        // hideLoadingView ends it on the same handler.
        CommRawReceive.startPost(this, mHandler, text);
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
     * editType should be one of the EDIT_TYPE constants; the target class is resolved through
     * ActivityReplaceManager, so a registered replacement activity may be started instead.
     */
    public static void skip(Context context, int editType) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8PartitionManagerActivity.class));
        intent.putExtra("editType", editType);
        context.startActivity(intent);
    }

    @Override
    public void onViewInitFinish() {
        // 开启地图监听
        mPresenter.startMonitorMapData();
    }


    @Override
    public void onClick(View view) {
        // Quick repeated taps are dropped, which keeps one confirm press from publishing the same
        // command twice.
        if (ClickUtils.isFastClick()) {
            // Click too fast
            return;
        }

        int id = view.getId();
        if (id == R.id.ll_sure_split) {
            // The support check reads the device data collected in mRobotInfo by onDpUpdate.
            boolean supportSetAutoArea = T8Util.isSupportSetAutoArea(mRobotInfo);
            if (!supportSetAutoArea) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_80);
                return;
            }
            SplitAutoAreaBean bean = new SplitAutoAreaBean();
            List<MapAutoAreaBean> selectedAutoArea = mMapView.getSelectedAutoArea();
            short[] splitPointData = mMapView.getSplitPointData();
            // Both an area selection and split points are required; only the first selected area's
            // id goes into the command.
            if (!selectedAutoArea.isEmpty() && splitPointData != null) {

                // With 14 areas the split is sent; at 15 or more the limit message is shown, with
                // 15 filled into its format string.
                if (mMapView.getAutoAreaCount() >= 15) {
                    // 已达到分区上限，您无法再新建分区
                    String tip = getString(R.string.lib_lds_sweeper_t8_a_04_15);
                    ToastUtils.getDefaultMaker().show(String.format(tip, "15"));
                } else {
                    // The cast keeps only the low 8 bits of the area id.
                    bean.setAutoAreaId((byte) selectedAutoArea.get(0).getAutoAreaId());
                    bean.setSplitPointData(splitPointData);
                    publishDps(bean, true);
                }


            } else {
                // 请选择自动区域和拆分坐标点
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_04_14);
            }
        } else if (id == R.id.ll_sure_merge) {

            boolean supportSetAutoArea = T8Util.isSupportSetAutoArea(mRobotInfo);
            if (!supportSetAutoArea) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_80);
                return;
            }

            // Selection is read from the selected flags on the map bean's own area list; the
            // command is sent only when at least two areas are marked.
            List<MapAutoAreaBean> autoAreaData = mMapView.getMapBean().getAutoAreaData();
            MergeAutoAreaBean bean = new MergeAutoAreaBean();
            for (MapAutoAreaBean autoArea : autoAreaData) {
                if (autoArea.isSelected()) {
                    bean.add((byte) autoArea.getAutoAreaId());
                }
            }

            if (bean.getSize() > 1) {
                publishDps(bean, true);
            } else {

                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_04_18);
            }
        } else if (id == R.id.ll_split_back || id == R.id.ll_merge_back || id == R.id.ll_edit_back) {
            finish();
        } else if (id == R.id.ll_sure_edit) {
            // At least one rename must have been confirmed in the dialog; the device support check
            // runs only after that.
            if (mAutoAreaIsChange && !mEditData.isEmpty()) {

                boolean supportSetAutoArea = T8Util.isSupportSetAutoArea(mRobotInfo);
                if (!supportSetAutoArea) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_01_80);
                    return;
                }

                // 下发设置自动分区名字命令
                SetAutoAreaNameBean bean = new SetAutoAreaNameBean();
                for (MapAutoAreaBean item : mEditData) {
                    bean.add((byte) item.getAutoAreaId(), item.getName());
                }
                publishDps(bean, true);

            } else {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_04_20);
            }
        }

    }

    /**
     * mIsCommit is set here and never cleared, so once any command has been sent, every later
     * result callback is handled.
     */
    private void publishDps(MsgInterface bean, boolean verify) {
        mPresenter.publishDps(bean, verify);
        mIsCommit = true;
    }

    private void cleanMapView() {
        mMapView.clearData();
    }

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        // After the first frame in rename mode, later frames are ignored, so the area beans on
        // screen, which the rename dialog edits in place, stay the ones displayed and queued.
        if (mMapBean != null && mEditType == EDIT_TYPE_RENAME) {
            // 重命名模式下只在第一次收到消息时更新地图
            return;
        }
        mMapBean = mapBean;
        // Selection is captured before drawMap because the redraw brings fresh area beans; each
        // old selection is copied to the first new area with the same id, and areas missing from
        // the new frame simply lose it.
        List<MapAutoAreaBean> selectedAutoAreaList = mMapView.getSelectedAutoArea();
        mMapView.drawMap(mapBean);
        List<MapAutoAreaBean> mapAutoAreaList = mMapView.getMapBean().getAutoAreaData();
        for (MapAutoAreaBean a : selectedAutoAreaList) {
            for (MapAutoAreaBean b : mapAutoAreaList) {
                if (a.getAutoAreaId() == b.getAutoAreaId()) {
                    b.setSelected(a.isSelected());
                    break;
                }
            }
        }

        if (mMapView.getSelectedAutoArea().isEmpty()) {
            // 当前没有选择任何自动区域，要清除掉之前绘制的内容
            cleanMapView();
        } else {
            mMapView.viewFlush();
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> devDatas) {
        // putAll merges rather than replaces, so keys from earlier updates remain and newer values
        // overwrite older ones.
        mRobotInfo.putAll(devDatas);
    }


    @Override
    public void onAutoAreaSelected(MapAutoAreaBean mapAutoAreaBean) {
        if (mCustomDialog != null) {
            mCustomDialog.doDismiss();
        }

        // Opened for every area picked on the map; the watcher below is attached before the
        // current name is filled in, so the prefilled text is also checked against the byte limit.
        CustomDialog customDialog = CustomDialog
                .show(this, getAreaNameLayout(), v -> {
                    EditText etTagName = v.findViewById(R.id.et_tagName);
                    etTagName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String nme = s.toString();
                            // The limit counts UTF-8 bytes, and the loop removes the code point at
                            // start, where the new input begins, until the text fits. Example: 18
                            // ASCII bytes plus one Chinese character of 3 bytes gives 21, so that
                            // character is removed and 18 remain; pasted text is removed one code
                            // point at a time.
                            byte[] bytes = nme.getBytes(StandardCharsets.UTF_8);
                            // 名称超过19字节时删除刚输入的字符
                            while (bytes.length > 19) {
                                nme = nme.substring(0, start) + nme.substring(start + Character.charCount(nme.codePointAt(start)));
                                bytes = nme.getBytes(StandardCharsets.UTF_8);
                            }
                            // Only a trimmed string is written back, and the cursor is put at
                            // start; setText re-enters this method, but the text then fits, so the
                            // loop and this branch are skipped and no recursion follows.
                            if (nme.length() != s.length()) {
                                etTagName.setText(nme);
                                etTagName.setSelection(start);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    etTagName.setText(mapAutoAreaBean.getName());
                    v.findViewById(R.id.bt_cance).setOnClickListener(v1 -> mCustomDialog.doDismiss());
                    v.findViewById(R.id.bt_confirm).setOnClickListener(v12 -> {
                        if (Utils.isViewEmpty(etTagName)) {
                            ToastUtils.showShort(getEmptyTip());
                            return;
                        }
                        // The name is set on the area bean in place, so the map's area object
                        // changes at once, while the device only receives it when the rename
                        // confirm button is pressed.
                        String name = Utils.strFromView(etTagName);
                        if (!TextUtils.isEmpty(name)) {
                            mapAutoAreaBean.setName(name);
                            mEditData.add(mapAutoAreaBean);
                            mAutoAreaIsChange = true;
                        }
                        mCustomDialog.doDismiss();
                    });
                });
        this.mCustomDialog = customDialog;
        // Every way the dialog closes, cancel, confirm or replacement by a new selection, clears
        // the map view's drawing through onDismiss.
        this.mCustomDialog.setDialogLifeCycleListener(new DialogLifeCycleListener() {
            @Override
            public void onCreate(Dialog dialog) {

            }

            @Override
            public void onShow(Dialog dialog) {

            }

            @Override
            public void onDismiss() {
                cleanMapView();
            }
        });
    }


    @Override
    public void onSplitAutoAreaSuccess(byte autoAreaId) {
        // Results that arrive before this page has sent a command are ignored.
        if (mIsCommit) {
            hideLoadingView();
            cleanMapView();

        }
    }

    @Override
    public void onSplitAutoAreaFail(byte result) {
        if (mIsCommit) {
            hideLoadingView();
            cleanMapView();
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_04_16);
        }
    }

    @Override
    public void onMergeAutoAreaSuccess(byte result) {
        if (mIsCommit) {
            hideLoadingView();
            cleanMapView();
        }
    }

    @Override
    public void onMergeAutoAreaFail(byte errCode) {
        if (mIsCommit) {
            hideLoadingView();
            cleanMapView();
            // Code 0x01 only hides loading with no message, 0x02 reuses the too-few-areas message
            // from the merge button, 0x03 has its own message, and any other code gets a generic
            // one.
            switch (errCode) {
                case 0x01:
                    break;
                case 0x02:
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_04_18);
                    break;
                case 0x03:
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_04_29);
                    break;
                default:
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_04_27);
                    break;
            }
        }
    }


    @Override
    public void onSetAutoAreaNameSuccess(byte[] data) {
        // Only a successful rename closes the page; split and merge results leave it open for
        // further edits.
        if (mIsCommit) {
            hideLoadingView();
            finish();
        }
    }


}
