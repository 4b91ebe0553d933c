/*
 * Lets the user split, merge or rename the automatically detected areas of a sweeper map. The
 * "editType" extra picks the ViewFlipper page and the map view's show mode. Map frames arrive
 * through onSweeperMapData and are redrawn with the user's selection kept; device data points from
 * onDpUpdate build up in mRobotInfo. Each confirm button builds a message bean from the map
 * selection or the rename list and sends it through publishDps. That call sets mIsCommit, so the
 * result callbacks only hide loading, clear the map or toast once this screen has actually sent
 * something.
 */
package com.ps.lib_lds_sweeper.t7.activity;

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
import com.ps.lib_lds_sweeper.t7.bean.MergeAutoAreaBean;
import com.ps.lib_lds_sweeper.t7.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t7.bean.SetAutoAreaNameBean;
import com.ps.lib_lds_sweeper.t7.bean.SplitAutoAreaBean;
import com.ps.lib_lds_sweeper.t7.interfaces.MapDataListener;
import com.ps.lib_lds_sweeper.t7.model.T7PartitionManagerModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7PartitionManagerPresenter;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7PartitionManagerView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T7PartitionManagerActivity extends BaseMvpActivity<T7PartitionManagerModel, T7PartitionManagerView, T7PartitionManagerPresenter>
        implements T7PartitionManagerView, View.OnClickListener, MapDataListener , MapDataChangeListener {

    /**
     * Values carried in the "editType" extra; initData falls back to 0, so a missing extra opens
     * split mode.
     */
    public static final int EDIT_TYPE_SPLIT = 0;
    public static final int EDIT_TYPE_MERGE = 1;
    public static final int EDIT_TYPE_RENAME = 2;
    /**
     * Holds every data point received through onDpUpdate, with later values replacing earlier ones
     * under the same key; split and merge check it with T7Util.isSupportSetAutoArea before
     * sending.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();

    /**
     * The rename dialog layout; onAutoAreaSelected expects it to contain et_tagName, bt_cance and
     * bt_confirm, so an overriding layout must keep those ids.
     */
    protected int getAreaNameLayout() {
        return R.layout.dialog_lds_t7_input_tagname_2;
    }

    private CustomDialog mCustomDialog;
    private T6MapRenderView mMapView;
    /**
     * Last map frame accepted; in rename mode, once this is set, later frames are ignored so names
     * being edited are not redrawn away.
     */
    private T6MapBean mMapBean;
    private int mEditType;
    private ViewFlipper mView_flipper;
    private Titlebar mTitle_bar;
    private View mTv_rename_tip;
    /**
     * Areas whose name was changed in the dialog, sent together on confirm; renaming the same area
     * twice adds its bean twice.
     */
    private List<MapAutoAreaBean> mEditData = new ArrayList<>();
    private boolean mAutoAreaIsChange;
    /**
     * Set by publishDps so that result callbacks arriving before this screen sent anything are
     * ignored.
     */
    private boolean mIsCommit;
    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_partition_manager;
    }

    @Override
    public void initView() {
        mMapView = findViewById(R.id.mapView);
        mTitle_bar = findViewById(R.id.title_bar);
        mView_flipper = findViewById(R.id.view_flipper);
        mTv_rename_tip = findViewById(R.id.tv_rename_tip);
    }

    @Override
    public void initData() {
        mTitle_bar.setLeftTitleClickListener(v->finish());
        findViewById(R.id.ll_split_back).setOnClickListener(this);
        findViewById(R.id.ll_merge_back).setOnClickListener(this);
        findViewById(R.id.ll_sure_split).setOnClickListener(this);
        findViewById(R.id.ll_sure_merge).setOnClickListener(this);
        findViewById(R.id.ll_sure_edit).setOnClickListener(this);
        findViewById(R.id.ll_edit_back).setOnClickListener(this);
        Intent intent = getIntent();
        if (null != intent) {
            // An editType outside the three constants matches no case, leaving the flipper on its
            // default child and the show mode unchanged.
            mEditType = intent.getIntExtra("editType", 0);
            // Hidden first so only rename mode shows the tip.
            mTv_rename_tip.setVisibility(View.GONE);
            switch (mEditType) {
                case EDIT_TYPE_SPLIT -> {
                    mView_flipper.setDisplayedChild(0);
                    mMapView.setMapShowMode(MapShowMode.SPLIT);
                }
                case EDIT_TYPE_MERGE -> {
                    mView_flipper.setDisplayedChild(1);
                    mMapView.setMapShowMode(MapShowMode.MERGE);
                }
                case EDIT_TYPE_RENAME -> {
                    mTv_rename_tip.setVisibility(View.VISIBLE);
                    mView_flipper.setDisplayedChild(2);
                    mMapView.setShowAutoAreaName(true);
                    mMapView.setMapShowMode(MapShowMode.EDIT_AUTO_AREA);
                }
            }
        }
        // The presenter is given the device before the map view listener is registered; map
        // monitoring itself starts later, in onViewInitFinish.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mMapView.setMapDataChangeListener(this);
    }

    /**
     * Toast text for an empty name in the rename dialog; overridable alongside getAreaNameLayout.
     */
    protected int getEmptyTip() {
        return R.string.lib_lds_sweeper_t7_a_04_24;
    }

    @Override
    public T7PartitionManagerPresenter initPresenter() {
        return new T7PartitionManagerPresenter(this);
    }

    @Override
    public void showLoadingView(String tip) {
        // Loading state is driven through mHandler, and hideLoadingView ends it through the same
        // handler.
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
     * ActivityReplaceManager.get may return a different activity class for this one; mode should
     * be one of the EDIT_TYPE constants.
     */
    public static void skip(Context context, int mode) {
        Intent intent=new Intent(context, ActivityReplaceManager.get(T7PartitionManagerActivity.class));
        intent.putExtra("editType",mode);
        context.startActivity(intent);
    }

    @Override
    public void onViewInitFinish() {
        // Map data is only requested once the map view reports it is ready to draw.
        mPresenter.startMonitorMapData();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so one confirm cannot send the same command twice.
        if (ClickUtils.isFastClick()){
            return;
        }
        int id=v.getId();
        if (id==R.id.ll_sure_split){
            if (!T7Util.isSupportSetAutoArea(mRobotInfo)){
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_80);
                return;
            }
            SplitAutoAreaBean splitAutoAreaBean = new SplitAutoAreaBean();
            List<MapAutoAreaBean> mapAutoAreaBeans = mMapView.getSelectedAutoArea();
            short[] splitPointData = mMapView.getSplitPointData();
            // Splitting needs both a selected area and a split line drawn on the map.
            if (mapAutoAreaBeans.isEmpty()||null == splitPointData){
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_04_14);
            }else {
                // With 15 or more areas already present, splitting is refused; the limit is also
                // formatted into the message as "15".
                if (mMapView.getAutoAreaCount()>=15){
                    ToastUtils.getDefaultMaker().show(String.format(getString(R.string.lib_lds_sweeper_t7_a_04_15),"15"));
                }else {
                    // Only the first selected area is split; the id is narrowed to a byte, so for
                    // example an id of 200 is sent as -56.
                    splitAutoAreaBean.setAutoAreaId((byte) mapAutoAreaBeans.get(0).getAutoAreaId());
                    splitAutoAreaBean.setSplitPointData(splitPointData);
                    publishDps(splitAutoAreaBean,true);
                }
            }
        } else if (id == R.id.ll_sure_merge) {
            if (!T7Util.isSupportSetAutoArea(mRobotInfo)){
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_01_80);
                return;
            }
            // Every selected area on the current map is collected, so the merge request may hold
            // any number of ids.
            List<MapAutoAreaBean> autoAreaData = mMapView.getMapBean().getAutoAreaData();
            MergeAutoAreaBean mergeAutoAreaBean = new MergeAutoAreaBean();
            for (MapAutoAreaBean autoAreaBean: autoAreaData) {
                if (autoAreaBean.isSelected()){
                    mergeAutoAreaBean.add((byte) autoAreaBean.getAutoAreaId());
                }
            }
            // At least two ids are needed; zero or one selected area only shows a toast.
            if (mergeAutoAreaBean.getSize()>1){
                publishDps(mergeAutoAreaBean,true);
            }else {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_04_18);
            }
        } else if (id == R.id.ll_split_back||id == R.id.ll_merge_back||id == R.id.ll_edit_back) {
            finish();
        } else if (id == R.id.ll_sure_edit) {
            // Nothing is sent until at least one name has really changed in the dialog.
            if (!mAutoAreaIsChange || mEditData.isEmpty()){
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_04_20);
                return;
            }
            SetAutoAreaNameBean setAutoAreaNameBean = new SetAutoAreaNameBean();
            for (MapAutoAreaBean autoAreaBean: mEditData) {
                setAutoAreaNameBean.add((byte) autoAreaBean.getAutoAreaId(),autoAreaBean.getName());
            }
            publishDps(setAutoAreaNameBean,true);
        }
    }

    /**
     * The flag is set right after handing the message to the presenter, whether or not that send
     * later succeeds.
     */
    private void publishDps(MsgInterface msgInterface,boolean isCheackNetWork) {
        mPresenter.publishDps(msgInterface,isCheackNetWork);
        mIsCommit = true;
    }

    private void cleanMapView() {
        mMapView.clearData();
    }

    @Override
    public void onSweeperMapData(T6MapBean mapBean) {
        // In rename mode only the first frame is drawn; later frames would replace the beans that
        // the rename dialog is editing.
        if (null != mMapBean && mEditType == EDIT_TYPE_RENAME) {
            return;
        }
        mMapBean = mapBean;
        // The selection is read before drawMap replaces the area beans, then copied back by
        // matching ids. For example, if area 3 was selected, the new bean with id 3 is marked
        // selected again.
        List<MapAutoAreaBean> oldAutoAreaBeans = mMapView.getSelectedAutoArea();
        mMapView.drawMap(mapBean);
        List<MapAutoAreaBean> autoAreaData = mMapView.getMapBean().getAutoAreaData();
        for (MapAutoAreaBean oldBean:oldAutoAreaBeans) {
            for (MapAutoAreaBean curBean:autoAreaData){
                if (oldBean.getAutoAreaId() == curBean.getAutoAreaId()){
                    curBean.setSelected(oldBean.isSelected());
                    break;
                }
            }
        }
        // If no area is left selected, the map's edit data is cleared; otherwise it is only
        // redrawn.
        if (mMapView.getSelectedAutoArea().isEmpty()){
            mMapView.clearData();
        }else {
            mMapView.viewFlush();
        }
    }

    @Override
    public void onDpUpdate(Map<String, Object> map) {
        mRobotInfo.putAll(map);
    }

    @Override
    public void onAutoAreaSelected(MapAutoAreaBean bean) {
        // Any dialog still open for an earlier area is closed first, so only one rename dialog
        // exists.
        if (mCustomDialog != null) {
            mCustomDialog.doDismiss();
        }
        mCustomDialog = CustomDialog.show(this, getAreaNameLayout(), customView -> {
            EditText et_tagName = customView.findViewById(R.id.et_tagName);
            et_tagName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                    String text=charSequence.toString();
                    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                    // Keeps the name at 19 UTF-8 bytes or fewer by deleting the character at the
                    // edit position until it fits. Six 3-byte CJK characters take 18 bytes, so a
                    // seventh (21 bytes) is removed. The shortened text is set once, after it fits.
                    while (bytes.length>19) {
                        // Removing a whole code point at the edit position keeps a surrogate pair
                        // from being cut in half.
                        text = text.substring(0, start) + text.substring(start + Character.charCount(text.codePointAt(start)));
                        bytes = text.getBytes(StandardCharsets.UTF_8);
                    }
                    // setText runs this watcher again, but the text then fits, so the loop does
                    // nothing and the lengths match, which ends the repetition.
                    if (text.length() != charSequence.length()) {
                        et_tagName.setText(text);
                        // The cursor returns to where the rejected input began.
                        et_tagName.setSelection(start);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Prefilling also passes through the watcher above, so the byte limit applies to the
            // existing name too.
            et_tagName.setText(bean.getName());
            customView.findViewById(R.id.bt_cance).setOnClickListener(v -> mCustomDialog.doDismiss());
            customView.findViewById(R.id.bt_confirm).setOnClickListener(v -> {
                if (Utils.isViewEmpty(et_tagName)) {
                    ToastUtils.showShort(getEmptyTip());
                    return;
                }
                String tagName = Utils.strFromView(et_tagName);
                // An unchanged name is not queued; a changed one is written straight into the
                // map's bean, so the map can show the new name before it is sent.
                if (!TextUtils.equals(tagName,bean.getName())){
                    bean.setName(tagName);
                    mEditData.add(bean);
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

            @Override
            public void onDismiss() {
                // However the dialog closes, by confirm, cancel or replacement, the map's edit
                // data is cleared.
                cleanMapView();
            }
        });
    }

    @Override
    public void onSplitAutoAreaSuccess(byte status) {
        // Success only ends loading and clears the selection, leaving the screen open for another
        // split or merge.
        if (mIsCommit){
            hideLoadingView();
            cleanMapView();
        }
    }

    @Override
    public void onSplitAutoAreaFail(byte status) {
        if (mIsCommit){
            hideLoadingView();
            cleanMapView();
            // A failed split also clears the selection, so the user must select the area and draw
            // the line again.
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_04_16);
        }
    }

    @Override
    public void onMergeAutoAreaSuccess(byte status) {
        if (mIsCommit){
            hideLoadingView();
            cleanMapView();
        }
    }

    @Override
    public void onMergeAutoAreaFail(byte status) {
        if (mIsCommit){
            hideLoadingView();
            cleanMapView();
            // Status 1 shows no message, status 2 reuses the at-least-two-areas text, status 3 has
            // its own text, and any other value shows a generic failure.
            switch (status) {
                case 1 -> { }
                case 2 -> ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_04_18);
                case 3 -> ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_04_29);
                default -> ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_04_27);
            }
        }
    }

    @Override
    public void onSetAutoAreaNameSuccess(byte[] bytes) {
        // After a successful rename the screen closes, since the whole rename list has been sent.
        if (mIsCommit){
            hideLoadingView();
            finish();
        }
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }
}
