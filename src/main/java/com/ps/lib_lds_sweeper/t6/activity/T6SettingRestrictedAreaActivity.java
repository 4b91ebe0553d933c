/*
 * Lets the user edit a robot map's no-go zones and virtual walls, then sends the result back to
 * the device. Once the map view reports it is ready, the presenter starts streaming map data. The
 * first map that arrives triggers requests for walls, restricted areas and rooms, and each reply
 * is drawn onto the map for editing. Tapping an area selects it, and the info panel lets the user
 * switch it between "all" and "mop" types or rename it. Save publishes all walls and the
 * restricted areas, and sets a flag so that the device's next wall or area report closes the
 * screen. Several protected hooks return resources and switches that subclasses can override.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaShowTypeBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.app.render.lib.t6.interfaces.MapDataChangeListener;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.AreaNameDialog;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.DialogUtil;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.base.utils.OnDialogCallBack;
import com.ps.lib_lds_sweeper.m7.util.Utils;
import com.ps.lib_lds_sweeper.t6.bean.RequestAreaBean;
import com.ps.lib_lds_sweeper.t6.bean.RequestRestrictedAreaBean;
import com.ps.lib_lds_sweeper.t6.bean.RequestVirtualWallBean;
import com.ps.lib_lds_sweeper.t6.bean.SetRestrictedAreaBean;
import com.ps.lib_lds_sweeper.t6.bean.SetVirtualWallBean;
import com.ps.lib_lds_sweeper.t6.bean.T6SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t6.model.T6SettingRestrictedAreaModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6SettingRestrictedAreaPresenter;
import com.ps.lib_lds_sweeper.t6.ui.T6AreaNameDialog;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6SettingRestrictedAreaView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the MVP view, the click listener for its own controls, and the listener for the render
 * view's map callbacks.
 */
public class T6SettingRestrictedAreaActivity extends BaseMvpActivity<T6SettingRestrictedAreaModel, T6SettingRestrictedAreaView, T6SettingRestrictedAreaPresenter> implements T6SettingRestrictedAreaView, View.OnClickListener, MapDataChangeListener {
    protected AreaBean mAreaBean;
    protected TextView mArea_name;
    private CustomDialog mCustomDialog;
    /**
     * 是否开始编辑
     */
    protected boolean mIsEdit;
    /**
     * 是否编辑完成
     */
    protected boolean mIsFinish;
    /**
     * 是否限制区域编辑
     */
    private boolean mIsRestrictedAreaEdit;
    /**
     * Tracks whether the activity is resumed, so the loading indicator is only started or stopped
     * while the screen is in the foreground.
     */
    private boolean mIsResume;
    /**
     * Keeps onViewInitFinish from starting map monitoring more than once.
     */
    private boolean mIsMapViewInitFinish;
    private View mLl_charging_tip;
    protected View mLl_created_arae;
    protected View mLl_created_arae_room;
    protected View mLl_forbid_area_info;
    protected View mLl_guide;
    protected T6MapBean mMapBean;
    protected T6MapRenderView mMapView;
    /**
     * Holds the merged robot status from every onDpUpdate; later updates overwrite earlier keys,
     * so save checks the latest known cleaning state.
     */
    protected Map<String, Object> mRobotInfo = new HashMap<>();
    /**
     * 当前账号的下的某个机器人， 所有地图历史记录
     */
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_setting_restricted_area;
    }

    @Override
    public int onBindToolbarLayout() {
        // 不使用title
        return 0;
    }

    private boolean mMapIsEmpty;

    @Override
    public void initView() {
        registerEventBus();
        mMapView = findViewById(R.id.mapView);
        mMapView.setMapShowMode(MapShowMode.CUSTOMIZE_AREA);
        // Whether the charging area is drawn comes from an overridable hook, which returns true
        // here.
        mMapView.setDrawChargeArea(isDrawChargeArea());
        mLl_charging_tip = findViewById(R.id.ll_charging_tip);
        mLl_created_arae = findViewById(R.id.ll_created_arae);
        mLl_created_arae_room = findViewById(R.id.ll_created_arae_room);
        mRl_rename = findViewById(R.id.rl_rename);
        mTv_type = findViewById(R.id.tv_5);
        View cutAreaLineView = findViewById(R.id.ll_created_area_line);
        if (null != cutAreaLineView) {
            cutAreaLineView.setOnClickListener(this);
        }
        mLl_guide = findViewById(R.id.ll_guide);
        // The guide button only appears when GuideLoadUtil supports this screen's guide action.
        boolean supportGuide = GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction());
        mLl_guide.setVisibility(supportGuide ? View.VISIBLE : View.GONE);
        mArea_name = findViewById(R.id.area_name);
        mLl_forbid_area_info = findViewById(R.id.ll_forbid_area_info);
        // Stays hidden until onAreaSelected passes in an area and updateModeUi shows it.
        mLl_forbid_area_info.setVisibility(View.GONE);

        TextView tvDistanceTip = findViewById(R.id.tv_distance_tip);
        tvDistanceTip.setText(getDistanceTip());

        mTv_type_all = findViewById(R.id.tv_type_all);
        mTv_type_mop = findViewById(R.id.tv_type_mop);
        mTv_map_name = findViewById(R.id.tv_map_name);

        // Shows the file name of a blank history bean until checkMapName finds the entry that
        // matches the current map.
        T6SweeperHistoryBean bean = new T6SweeperHistoryBean();
        mTv_map_name.setText(bean.getFileName());
    }

    /**
     * 更新设置模式后的界面
     */
    protected void updateModeUi() {
        // Restricted "all" types and the plain and sweeper virtual walls select the "all" tab;
        // every other type selects the mop tab. With no selection, the info panel is hidden.
        if (null != mAreaBean) {
            if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL || mAreaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL || mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL || mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER) {
                mTv_type_all.setSelected(true);
                mTv_type_mop.setSelected(false);
            } else {
                mTv_type_all.setSelected(false);
                mTv_type_mop.setSelected(true);
            }
            mArea_name.setText(mAreaBean.getName());
            // Walls of any variant cannot be renamed, so the rename row is hidden and a fixed wall
            // label is shown instead of getTypeName.
            if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL || mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER || mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_MOP) {
                mRl_rename.setVisibility(View.GONE);
                mTv_type.setText(R.string.lib_lds_sweeper_t6_a_02_26);
            } else {
                mRl_rename.setVisibility(View.VISIBLE);
                mTv_type.setText(getTypeName());
            }
            mLl_forbid_area_info.setVisibility(View.VISIBLE);
        } else {
            mLl_forbid_area_info.setVisibility(View.GONE);
        }
    }

    /**
     * Overridable label for non-wall areas in the info panel.
     */
    protected int getTypeName() {
        return R.string.lib_lds_sweeper_t6_a_02_18;
    }

    private TextView mTv_map_name;

    @Override
    public void initData() {
        // Back reports RESULT_CANCELED and discards all edits, because nothing is published until
        // save.
        findViewById(R.id.ll_back).setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.ll_save).setOnClickListener(view -> {
            save();
        });
        mLl_created_arae.setOnClickListener(this);
        if (null != mLl_created_arae_room) {
            mLl_created_arae_room.setOnClickListener(this);
        }
        mTv_type_all.setOnClickListener(this);
        mTv_type_mop.setOnClickListener(this);
        mLl_guide.setOnClickListener(this);
        findViewById(R.id.rl_rename).setOnClickListener(this);
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // Registering here routes map, wall, area, selection and limit callbacks from the render
        // view to this activity.
        mMapView.setMapDataChangeListener(this);

        // Loads the device's map history so checkMapName can show the stored file name. The
        // history and the map data may arrive in either order, so both paths call checkMapName.
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory result) {
                mSweeperHistoryBeanList = result.getDatas();
                checkMapName();
                LogUtils.d("getSweeperMultiMapHistoryData onSuccess :");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.d("getSweeperMultiMapHistoryData onError");
            }

        });
    }

    /**
     * Fills the distance tip resource with 0.5 as its format argument. Subclasses may override it,
     * and the same text is used for the toast in save.
     */
    protected String getDistanceTip() {
        return getString(R.string.lib_lds_sweeper_t6_a_02_21)
         .format(getString(R.string.lib_lds_sweeper_t6_a_02_21), "0.5")
            ;
    }

    protected void save() {
        // Saving is refused while the charging-area warning is visible, and the same distance tip
        // is shown as a toast.
        if (mLl_charging_tip.isShown()) {
            ToastUtils.getDefaultMaker().show(getDistanceTip());
            return;
        }
        if (null == mMapBean) {
            return;
        }
        // mIsEdit becomes true once walls have been received and drawn. Without it, save does
        // nothing.
        if (!mIsEdit) {
            return;
        }
        // When isCheckSweep is true and the merged robot status says it is cleaning, the edit is
        // rejected with a toast.
        if (isCheckSweep() && (T6Util.isCleaning(mRobotInfo))) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_01_80);
            return;
        }
        // Walls are published first, as one SetVirtualWallBean holding every wall currently drawn,
        // including any that are unchanged.
        List<VirtualWallBean> virtualWallBeans = mMapView.getVirtualWallBeans();
        SetVirtualWallBean wallBean = new SetVirtualWallBean();
        wallBean.add(virtualWallBeans);
        mPresenter.publishDps(wallBean);

        List<AreaBean> areaBeans = mMapView.getAreaBeans();
        List<AreaBean> areaBeanList = new ArrayList<>();
        // Room areas drawn from onArea, and the sweeper variants of restricted areas, are left out
        // of the upload.
        for (AreaBean areaBean : areaBeans) {
            // 只上报禁区类型的区域
            if (areaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL || areaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_MOP || areaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL || areaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP) {
                areaBeanList.add(areaBean);
            }
        }
        SetRestrictedAreaBean setRestrictedAreaBean = new SetRestrictedAreaBean();
        setRestrictedAreaBean.add(areaBeanList);
        mPresenter.publishDps(setRestrictedAreaBean, true);
        // From here on, the next onVirtualWall or onRestrictedArea call closes the activity
        // instead of redrawing.
        mIsFinish = true;
    }


    /**
     * Does nothing until both the history list and a map are present. The first history entry
     * whose robot map id equals the current map id supplies the displayed name.
     */
    private void checkMapName() {
        if (null != mSweeperHistoryBeanList && !mSweeperHistoryBeanList.isEmpty() && null != mMapBean) {
            for (SweeperHistoryBean bean : mSweeperHistoryBeanList) {
                T6SweeperHistoryBean t6SweeperHistoryBean = T6SweeperHistoryBean.getT6SweeperHistoryBean(bean);
                if (t6SweeperHistoryBean.getMapIdForRobot() == mMapBean.getMapId()) {
                    mTv_map_name.setText(t6SweeperHistoryBean.getFileName());
                    break;
                }
            }
        }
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
    public void onSweeperMapData(T6MapBean mapBean) {
        // mMapBean is still null only before the first map, so the three data requests are
        // normally sent once. If a null map arrives, mMapBean stays null and the next map triggers
        // the requests again.
        if (null == mMapBean) {
            // 首次收到地图数据时请求墙、禁区和区域数据
            getData();
        }
        // The field is replaced before drawing, so checkMapName and save always use the latest
        // map, even a null one.
        mMapBean = mapBean;
        checkMapName();
        mMapView.drawMap(mapBean);
        // A null map still goes to drawMap, and then a dialog offers to close the screen.
        if (null == mapBean) {
            showMapEmptyDialog();
        }
    }

    /**
     * Requests walls, restricted areas and rooms. Their replies arrive through onVirtualWall,
     * onRestrictedArea and onArea.
     */
    protected void getData() {
        mPresenter.publishDps(new RequestVirtualWallBean());
        mPresenter.publishDps(new RequestRestrictedAreaBean());
        mPresenter.publishDps(new RequestAreaBean());
        // Save becomes visible only after the data requests have gone out.
        findViewById(R.id.ll_save).setVisibility(View.VISIBLE);
    }

    @Override
    public void onVirtualWall(List<VirtualWallBean> virtualWallBeans) {
        hideLoadingView();
        // After save, this report is treated as the end of the session and closes the screen.
        if (mIsFinish) {
            finish();
        } else {
            // 编辑过一次，不再绘制
            if (mIsEdit) {
                return;
            }
            // Walls are switched to EDIT display so the user can drag them. Only the first report
            // is drawn, because later ones would overwrite the user's changes.
            for (VirtualWallBean bean : virtualWallBeans) {
                bean.setShowType(AreaShowTypeBean.EDIT);
            }
            mMapView.drawVirtualWall(virtualWallBeans);
            mIsEdit = true;
            boolean forceShow = true;
            // The guide is requested with forceShow set once editing becomes possible. Whether it
            // actually appears is decided by GuideLoadUtil.
            GuideLoadUtil.checkGuide(T6SettingRestrictedAreaActivity.this, forceShow, getGuideAction());
        }

    }

    @Override
    public void onRestrictedArea(List<AreaBean> areaBeans) {
        // Follows the same pattern as onVirtualWall, but uses its own flag and does not hide the
        // loading indicator.
        if (mIsFinish) {
            finish();
        } else {
            // 编辑过一次，不再绘制
            if (mIsRestrictedAreaEdit) {
                return;
            }
            for (AreaBean bean : areaBeans) {
                bean.setShowType(AreaShowTypeBean.EDIT);
            }
            // Only the first restricted-area report is drawn in EDIT mode; later reports are
            // ignored while editing.
            mMapView.drawRestrictedArea(areaBeans);
            mIsRestrictedAreaEdit = true;
        }
    }

    @Override
    public void onArea(List<AreaBean> areaBeans) {
        // Room areas are redrawn on every report and are never put into edit mode.
        mMapView.drawArea(areaBeans);
    }

    @Override
    public T6SettingRestrictedAreaPresenter initPresenter() {
        return new T6SettingRestrictedAreaPresenter(this);
    }

    @Override
    public void showLoadingView() {
        // The start call runs on the UI thread and only while resumed; hideLoadingView pairs with
        // it under the same condition.
        if (mIsResume)
            runOnUiThread(() -> {
                CommRawReceive.startPost(this, mHandler);
            });
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume)
            runOnUiThread(() -> {
                CommRawReceive.endPost(mHandler);
            });
    }

    @Override
    public void onDpUpdate(Map<String, Object> time) {
        // Merges the update instead of replacing it, because each update may carry only some keys.
        mRobotInfo.putAll(time);
        // INVISIBLE rather than GONE keeps the layout space of the create button when the device
        // does not report V3 support.
        if (T6Util.isSupportV3(mRobotInfo)) {
            mLl_created_arae.setVisibility(View.VISIBLE);
        } else {
            mLl_created_arae.setVisibility(View.INVISIBLE);
        }
    }


    public static void skip(Context context) {
        // Starts whichever activity class ActivityReplaceManager returns for this one, so a
        // replacement class can be launched in its place.
        Intent intent = new Intent(context, ActivityReplaceManager.get(T6SettingRestrictedAreaActivity.class));
        context.startActivity(intent);
    }

    protected void createArea(AreaTypeBean areaTypeBean) {
        // The preset-name dialog lists names. Choosing the last entry opens a free-text dialog;
        // any other entry is used directly as the area name.
        AreaNameDialog areaNameDialog = new T6AreaNameDialog(this);
        areaNameDialog.setOnItemClickListener(text -> {
            List<String> list = areaNameDialog.getList();
            if (text.equals(list.get(list.size() - 1))) {
                // Opens the free-text naming dialog with the overridable layout from
                // getAreaNameLayout.
                mCustomDialog = CustomDialog.show(this, getAreaNameLayout(), v -> {
                    EditText et_tagName = v.findViewById(R.id.et_tagName);
                    et_tagName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence str, int start, int before, int count) {
                            //先转换成字符串类型，判断字符串长度是否达到最大值
                            String inputStr = str.toString();
                            //取出UTF-8编码的长度
                            byte[] bytes = inputStr.getBytes(StandardCharsets.UTF_8);
                            int length = bytes.length;
                            // Caps the name at 19 UTF-8 bytes by removing code points at the edit
                            // position. For example, 19 ASCII bytes plus one typed letter gives
                            // 20, so that letter is removed. A three-byte character pasted into 18
                            // bytes gives 21, so it is removed and 18 bytes remain.
                            while (length > 19) {
                                //如果大于最大长度，就从开始的位置，删除一个字符
                                inputStr = inputStr.substring(0, start) + inputStr.substring(start + Character.charCount(inputStr.codePointAt(start)));
                                //重新赋值一次
                                bytes = inputStr.getBytes(StandardCharsets.UTF_8);
                                length = bytes.length;
                                //重新设置新的字符串
                                et_tagName.setText(inputStr);
                                //因为删除了一个字符，所以需要把光标移动到start的位置
                                et_tagName.setSelection(start);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    v.findViewById(R.id.bt_cance).setOnClickListener(v8 -> {
                        /** 取消创建
                            在弹框中，修改输入框为空，点击【取消】；软键盘消失，弹框返回上一层；
                         */
                        mCustomDialog.doDismiss();
                    });
                    v.findViewById(R.id.bt_confirm).setOnClickListener(v6 -> {
                        /** 设置房间名字
                            在弹框中，不填写房间名称（输入框内默认为空），点击【Ok】
                            弹出框提示“请输入房间名称”
                         */
                        if (Utils.isViewEmpty(et_tagName)) {
                            ToastUtils.getDefaultMaker().show(getEmptyTip());
                            return;
                        }
                        // An empty field shows a toast and keeps the dialog open. Otherwise the
                        // typed text becomes the new area's name.
                        createdArea(Utils.strFromView(et_tagName), areaTypeBean);
                        mCustomDialog.doDismiss();
                    });
                });
            } else {
                // A preset name creates the area at once, without a second dialog.
                createdArea(text, areaTypeBean);
            }
        });
        areaNameDialog.show();
    }


    /**
     * Overridable point where the named area of the given type is added to the render view.
     */
    protected void createdArea(String name, AreaTypeBean areaTypeBean) {
        mMapView.createArea(name, areaTypeBean);
    }

    protected View mTv_type_all;
    protected View mTv_type_mop;
    private TextView mTv_type;
    private View mRl_rename;

    protected void showAreaTip() {
        // Fills 10 into the toast text, matching the count limit checked in onClick.
        ToastUtils.getDefaultMaker().show(getString(R.string.lib_lds_sweeper_t6_a_02_23).format(getString(R.string.lib_lds_sweeper_t6_a_02_23), "10"));
    }

    protected int getAreaNameLayout() {
        return R.layout.dialog_v100_input_tagname_1;
    }

    /**
     * 获取输入为空 toast
     */
    protected int getEmptyTip() {
        return R.string.lib_lds_sweeper_t6_a_02_14;
    }



    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        final int id = view.getId();
        if (id == R.id.ll_created_arae) {
            // Creating is blocked until walls have been drawn and a map exists.
            if (!mIsEdit || null == mMapBean) {
                return;
            }
            // Each create branch checks the same limit: once the view's editable list holds 10 or
            // more entries, only the limit toast is shown.
            if (mMapView.getAreaDrawEditableList().size() >= 10) {
                showAreaTip();
                return;
            }
            // This button creates a polygon restricted area of the "all" type.
            createArea(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL);
        } else if (id == R.id.ll_created_arae_room) {
            if (!mIsEdit || null == mMapBean) {
                return;
            }
            if (mMapView.getAreaDrawEditableList().size() >= 10) {
                showAreaTip();
                return;
            }
            // This button creates a rectangular-type restricted area of the "all" type.
            createArea(AreaTypeBean.TYPE_RESTRICTED_AREA_ALL);
        } else if (id == R.id.ll_created_area_line) {
            if (!mIsEdit || null == mMapBean) {
                return;
            }
            if (mMapView.getAreaDrawEditableList().size() >= 10) {
                showAreaTip();
                return;
            }
            // Wall creation is handled by the render view and uses no naming dialog.
            mMapView.createVirtualWall();
        } else if (id == R.id.tv_type_all) {
            // Tapping the tab that is already selected does nothing.
            if (view.isSelected()) {
                return;
            }
            // Maps each mop variant to its "all" counterpart. Any other type is left unchanged but
            // still redrawn.
            if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP) {
                mAreaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL);
            } else if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_RESTRICTED_AREA_MOP) {
                mAreaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_AREA_ALL);
            } else if (mAreaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_MOP) {
                mAreaBean.setAreaType(AreaTypeBean.TYPE_VIRTUAL_WALL);
            }
            // Redraws the map so the new type's style is visible, then syncs the tabs and labels.
            mMapView.viewFlush();
            updateModeUi();
        } else if (id == R.id.tv_type_mop) {
            if (view.isSelected()) {
                return;
            }
            AreaTypeBean areaType = mAreaBean.getAreaType();
            // Both "all" and sweeper variants map to the mop variant of the same shape.
            if (areaType == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_ALL || areaType == AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_SWEEPER) {
                mAreaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_POLYGON_AREA_MOP);
            } else if (areaType == AreaTypeBean.TYPE_RESTRICTED_AREA_ALL || areaType == AreaTypeBean.TYPE_RESTRICTED_AREA_SWEEPER) {
                mAreaBean.setAreaType(AreaTypeBean.TYPE_RESTRICTED_AREA_MOP);
            } else if (areaType == AreaTypeBean.TYPE_VIRTUAL_WALL || areaType == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER) {
                mAreaBean.setAreaType(AreaTypeBean.TYPE_VIRTUAL_WALL_MOP);
            }
            mMapView.viewFlush();
            updateModeUi();
        } else if (id == R.id.rl_rename) {
            // Renames the selected area. It uses the same 19-byte input cap as createArea, but
            // changes mAreaBean in place instead of creating a new area.
            mCustomDialog = CustomDialog.show(this, getAreaNameLayout(), v -> {
                EditText et_tagName = v.findViewById(R.id.et_tagName);
                et_tagName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence str, int start, int before, int count) {
                        //先转换成字符串类型，判断字符串长度是否达到最大值
                        String inputStr = str.toString();
                        //取出UTF-8编码的长度
                        byte[] bytes = inputStr.getBytes(StandardCharsets.UTF_8);
                        int length = bytes.length;
                        while (length > 19) {
                            //如果大于最大长度，就从开始的位置，删除一个字符
                            inputStr = inputStr.substring(0, start) + inputStr.substring(start + Character.charCount(inputStr.codePointAt(start)));
                            //重新赋值一次
                            bytes = inputStr.getBytes(StandardCharsets.UTF_8);
                            length = bytes.length;
                            //重新设置新的字符串
                            et_tagName.setText(inputStr);
                            //因为删除了一个字符，所以需要把光标移动到start的位置
                            et_tagName.setSelection(start);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // The field is prefilled with the current name after the watcher is attached, so a
                // long existing name is trimmed to the byte limit too.
                et_tagName.setText(mAreaBean.getName());
                v.findViewById(R.id.bt_cance).setOnClickListener(v8 -> {
                    /** 取消创建
                        在弹框中，修改输入框为空，点击【取消】；软键盘消失，弹框返回上一层；
                     */
                    mCustomDialog.doDismiss();
                });
                v.findViewById(R.id.bt_confirm).setOnClickListener(v6 -> {
                    /** 设置房间名字
                        在弹框中，不填写房间名称（输入框内默认为空），点击【Ok】
                        弹出框提示“请输入房间名称”
                     */
                    if (Utils.isViewEmpty(et_tagName)) {
                        ToastUtils.showShort(getEmptyTip());
                        return;
                    }
                    // The new name is stored in the bean and shown in the panel at once; it
                    // reaches the device only when save is pressed.
                    mAreaBean.setName(Utils.strFromView(et_tagName));
                    mArea_name.setText(mAreaBean.getName());
                    mCustomDialog.doDismiss();
                });
            });
        } else if (id == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }

    }

    @Override
    public void onViewInitFinish() {
        // Only the first ready callback starts the loading indicator, map monitoring and the
        // initial map fetch.
        if (!mIsMapViewInitFinish) {
            showLoadingView();
            mPresenter.startMonitorMapData();
            mPresenter.getMapBean();

        }
        mIsMapViewInitFinish = true;
    }

    @Override
    public void onChargingTip(boolean show) {
        // The visibility of this warning also controls whether save is allowed.
        mLl_charging_tip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPointLimit() {
        // Fills 10 into the point-limit message.
        ToastUtils.showShort(getString(R.string.lib_lds_sweeper_t6_a_02_24).format(getString(R.string.lib_lds_sweeper_t6_a_02_24), "10"));
    }

    @Override
    public void onPointLowerLimit() {
        // Fills 3 into the lower-limit message.
        ToastUtils.showShort(getString(R.string.lib_lds_sweeper_t6_a_02_25).format(getString(R.string.lib_lds_sweeper_t6_a_02_25), "3"));
    }

    @Override
    public void onAreaSelected(AreaBean areaBean) {
        // The render view reports the tapped area, or null, and the panel updates to match.
        mAreaBean = areaBean;
        updateModeUi();
    }

    private void showMapEmptyDialog() {
        // Confirming closes the screen; cancel leaves it open with the empty map.
        DialogUtil.showDialogStyle1(this, true, new OnDialogCallBack() {
            @Override
            public void confirm() {
                finish();

            }

            @Override
            public void cancel() {

            }
        }, getResources().getString(R.string.lib_lds_sweeper_t6_a_01_26), getResources().getString(R.string.lib_lds_sweeper_t6_a_01_04) + "\n" + getResources().getString(R.string.lib_lds_sweeper_t6_a_01_67), getResources().getString(R.string.lib_lds_sweeper_t6_a_01_28)

        );

    }

    /**
     * Key used for both the guide button's visibility and the guide display.
     */
    protected String getGuideAction() {
        return "no_go_zone";
    }
    /**
     * Overridable switch that turns on the cleaning-state check in save.
     */
    protected boolean isCheckSweep() {
        return true;
    }
    /**
     * Overridable switch passed to the render view in initView.
     */
    protected boolean isDrawChargeArea() {
        return true;
    }
}
