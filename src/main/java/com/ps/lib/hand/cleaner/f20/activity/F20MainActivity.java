/*
 * Drives the main screen for one cleaner device: pushed data-point maps become screen state, and
 * taps become data-point publishes through the presenter. initData starts device setup with the
 * static CheckDevice id. intDevice, when handed a device bean, replays its online flag and data
 * points through onStatusChanged and onDpUpdate. onDpUpdate copies each known key into a field,
 * then reruns the update methods, which read only those fields and the stored error and record
 * lists. Mode and self-clean taps only publish values; the views that show them follow whatever
 * onDpUpdate later stores.
 */
package com.ps.lib.hand.cleaner.f20.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.lib.hand.cleaner.CheckDevice;
import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.bean.CleanRecordBean;
import com.ps.lib.hand.cleaner.f20.bean.CleanRecordWeekBean;
import com.ps.lib.hand.cleaner.f20.bean.ErrorBean;
import com.ps.lib.hand.cleaner.f20.bean.TranKingBean;
import com.ps.lib.hand.cleaner.f20.model.F20MainModel;
import com.ps.lib.hand.cleaner.f20.presenter.F20MainPresenter;
import com.ps.lib.hand.cleaner.f20.ui.BatteryView;
import com.ps.lib.hand.cleaner.f20.ui.CleanRecordView;
import com.ps.lib.hand.cleaner.f20.ui.ErrorTipView;
import com.ps.lib.hand.cleaner.f20.ui.F20MainErrorDialog;
import com.ps.lib.hand.cleaner.f20.ui.MainTitleView;
import com.ps.lib.hand.cleaner.f20.ui.SelfCleanProgressView;
import com.ps.lib.hand.cleaner.f20.utils.CleanRecordParseUtil;
import com.ps.lib.hand.cleaner.f20.utils.StatusBarUtil;
import com.ps.lib.hand.cleaner.f20.view.F20MainView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import skin.support.other.SkinSwitchButton;

/**
 * Implements F20MainView so the presenter can push device state in, and View.OnClickListener so
 * the single onClick handles every tap registered in initView.
 */
public class F20MainActivity extends BaseMvpActivity<F20MainModel, F20MainView, F20MainPresenter>
        implements F20MainView, View.OnClickListener {
    /**
     * The two title views are kept in step: every robot name and state string is written to both
     * of them.
     */
    private MainTitleView mMain_title_ll;
    private MainTitleView mMain_title_ll_1;
    private View mLl_page_clean;
    private View mLl_page_record;
    private View mLl_mode_smart;
    private View mLl_mode_strong;
    private View mLl_mode_sterilization;
    private View mLl_mode_water_absorb;
    private View mLl_main_battery;
    private View mLl_ctrl_sterilization;
    private View mLl_share;
    private CleanRecordView mClean_record_view;
    private TextView mTv_battery;
    private BatteryView mBattery_view;
    private View mTv_cancel_self_clean;
    private TextView mTv_today_clean_time;
    private TextView mTv_today_clean_count;
    private TextView mTv_today_self_clean_time;
    private TextView mTv_state_clean_water;
    private TextView mTv_state_sewage;
    private TextView mTv_state_roll_brush;
    private View mTv_sterilization;
    private TextView mTv_self_tip;
    private TextView mTv_auto_clean;
    private SkinSwitchButton mSterilization_switch_button;
    private View mTv_start_self_clean;
    /**
     * Child 0 shows the mode panel, child 1 the self-clean panel and child 2 the offline panel, as
     * chosen by modeAndAutoCleanUpdate.
     */
    private ViewFlipper mView_flipper_mode_self_clean;
    /**
     * Child 0 is the clean page and child 1 is the record page; error dialogs only appear while
     * child 0 is shown.
     */
    private ViewFlipper mView_flipper_bottom;
    /**
     * Child 0 is shown while the device is online and child 1 while it is offline.
     */
    private ViewFlipper mView_flipper_robot_info;
    /**
     * Child 0 is manual self-clean, child 1 is self-clean in progress and child 2 is self-clean
     * finished.
     */
    private ViewFlipper mView_flipper_self_clean;
    private ErrorTipView mError_tip_view;
    private SelfCleanProgressView mSelf_clean_progress_view;
    private F20MainErrorDialog mErrorDialog;
    private View mIv_share;
    private TextView tv_guide_fqa;

    /**
     * 机器联网状态
     */
    private boolean mIsOnline = true;
    /**
     * This is true only between onResume and onPause, and showErrorDialog opens nothing while it
     * is false.
     */
    private boolean mIsResume;
    /**
     * 工作模式
     */
    private String mMode;
    /**
     * 工作状态
     */
    private String mStatus;
    /**
     * 是否自清理中
     */
    private boolean mIsSelfClean;
    /**
     * 自清理进度，0-100
     */
    private int mSelfCleanStep;
    /**
     * 报错列表
     */
    private List<ErrorBean> mErrorBeanList = new ArrayList<>();
    /**
     * Holds the weeks parsed from data point 101. It is replaced only when the parse gives a
     * non-empty list, and its last week's last record fills today's figures.
     */
    private List<CleanRecordWeekBean> mRecordWeekBeans = new ArrayList<>();
    /**
     * 自动清理开关状态
     */
    private String mSterilization_type;
    /**
     * 语言
     */
    private String mLanguage;

    /**
     * Static, so it outlives this activity and lasts as long as the process. It holds the ids of
     * devices whose share button the user closed, and showShareBtn checks it.
     */
    private static ArrayList<String> sCloseShareBtnDevice = new ArrayList<>();

    @Override
    public F20MainPresenter initPresenter() {
        return new F20MainPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_f20_main;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        mMain_title_ll = findViewById(R.id.main_title_ll);
        mMain_title_ll_1 = findViewById(R.id.main_title_ll_1);
        mMain_title_ll.setF20MainView(this);
        mMain_title_ll_1.setF20MainView(this);

        mView_flipper_bottom = findViewById(R.id.view_flipper_bottom);
        mLl_page_clean = findViewById(R.id.ll_page_clean);
        mLl_page_record = findViewById(R.id.ll_page_record);
        mTv_start_self_clean = findViewById(R.id.tv_start_self_clean);
        mView_flipper_mode_self_clean = findViewById(R.id.view_flipper_mode_self_clean);
        mLl_main_battery = findViewById(R.id.ll_main_battery);
        mView_flipper_self_clean = findViewById(R.id.view_flipper_self_clean);
        mError_tip_view = findViewById(R.id.error_tip_view);
        mTv_self_tip = findViewById(R.id.tv_self_tip);
        mTv_auto_clean = findViewById(R.id.tv_auto_clean);
        mView_flipper_robot_info = findViewById(R.id.view_flipper_robot_info);
        mSelf_clean_progress_view = findViewById(R.id.self_clean_progress_view);
        mLl_ctrl_sterilization = findViewById(R.id.ll_ctrl_sterilization);
        mSterilization_switch_button = findViewById(R.id.sterilization_switch_button);
        mClean_record_view = findViewById(R.id.clean_record_view);
        mTv_cancel_self_clean = findViewById(R.id.tv_cancel_self_clean);
        mTv_sterilization = findViewById(R.id.tv_sterilization);
        mIv_share = findViewById(R.id.iv_share);
        mLl_share = findViewById(R.id.ll_share);

        mTv_today_clean_time = findViewById(R.id.tv_today_clean_time);
        mTv_today_clean_count = findViewById(R.id.tv_today_clean_count);
        mTv_today_self_clean_time = findViewById(R.id.tv_today_self_clean_time);

        mTv_state_clean_water = findViewById(R.id.tv_state_clean_water);
        mTv_state_sewage = findViewById(R.id.tv_state_sewage);
        mTv_state_roll_brush = findViewById(R.id.tv_state_roll_brush);

        mBattery_view = findViewById(R.id.battery_view);
        mTv_battery = findViewById(R.id.tv_battery);

        mLl_mode_smart = findViewById(R.id.ll_mode_smart);
        mLl_mode_strong = findViewById(R.id.ll_mode_strong);
        mLl_mode_sterilization = findViewById(R.id.ll_mode_sterilization);
        mLl_mode_water_absorb = findViewById(R.id.ll_mode_water_absorb);

        tv_guide_fqa = findViewById(R.id.tv_guide_fqa);

        mLl_mode_smart.setOnClickListener(this);
        mLl_mode_strong.setOnClickListener(this);
        mLl_mode_sterilization.setOnClickListener(this);
        mLl_mode_water_absorb.setOnClickListener(this);
        mLl_page_clean.setOnClickListener(this);
        mLl_page_record.setOnClickListener(this);
        mTv_start_self_clean.setOnClickListener(this);
        mTv_cancel_self_clean.setOnClickListener(this);
        mIv_share.setOnClickListener(this);
        tv_guide_fqa.setOnClickListener(this);

        findViewById(R.id.iv_share_close).setOnClickListener(this);
        findViewById(R.id.tv_self_clean_again).setOnClickListener(this);

        // A checked switch publishes "2" to data point 104 and an unchecked one publishes "1". The
        // publish is skipped when mSterilization_type already holds that value. If the setChecked
        // calls in selfCleanUpdate fire this listener, the guard stops the pushed value from being
        // sent straight back.
        mSterilization_switch_button.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                if (!TextUtils.equals(mSterilization_type,"2")){
                    mPresenter.publishDps("104","2");
                }
            }else {
                if (!TextUtils.equals(mSterilization_type,"1")){
                    mPresenter.publishDps("104","1");
                }
            }
        });

        setAddStatusBarHeight(true);
        // 标题需要自己设置高度
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.rl_clean).getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();
        mMain_title_ll_1.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    @Override
    public void initData() {
        // The clean tab starts selected, which matches child 0 of the bottom flipper.
        mLl_page_clean.setSelected(true);

        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mMain_title_ll.setRobotName(CheckDevice.DEVICE_NAME);
        mMain_title_ll_1.setRobotName(CheckDevice.DEVICE_NAME);

        // setTranKing further down forwards a ranking bean to the record view.
        mPresenter.getTranKing();
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // With a null bean nothing is replayed, so mStatus stays null until the first push.
        if (deviceBean != null) {
            // Online status is applied before the data points, so the stateUpdate run inside
            // onDpUpdate reads the right mIsOnline.
            onStatusChanged(CheckDevice.DEVICE_ID, deviceBean.getIsOnline());
            // The screen starts from the state the device last reported.
            onDpUpdate(CheckDevice.DEVICE_ID, deviceBean.getDps());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before errorUpdate runs, so an error that arrived while paused can open
        // its dialog now.
        mIsResume = true;
        if (mClean_record_view != null) {
            mClean_record_view.onResume();
        }

        // Rerunning errorUpdate on each resume rebuilds the status labels, today's figures and the
        // pending dialog from the stored lists.
        if (mView_flipper_bottom != null) {
            errorUpdate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    /**
     * 显示报错弹窗
     */
    public void showErrorDialog(ErrorBean errorBean) {
        // Two conditions apply: the activity must be resumed and the clean page must be showing.
        // If either fails, the bean keeps showDialog false and a later clickShowErrorDialog tries
        // it again.
        if (mIsResume) {
            if (mView_flipper_bottom.getDisplayedChild() == 0) {
                mErrorDialog = new F20MainErrorDialog(this, errorBean);
                mErrorDialog.show();
                // Marking the bean stops clickShowErrorDialog from choosing it again, so each bean
                // in the list opens its dialog at most once.
                errorBean.setShowDialog(true);
            }
        }
    }

    /**
     * 隐藏报错弹窗
     */
    public void hideErrorDialog() {
        if (errorDialogIsShowing()) {
            // Dismiss报错弹窗
            mErrorDialog.dismiss();
            // Clearing the reference makes errorDialogIsShowing false, so the next error creates a
            // new dialog.
            mErrorDialog = null;
        }
    }

    /**
     * 报错弹窗是否可见
     *
     * @return true表示可见，false表示不可见或弹窗没初始化
     */
    public boolean errorDialogIsShowing() {
        return mErrorDialog != null && mErrorDialog.isShowing();
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpStr) {
        // Logs the whole incoming map as JSON.
        Log.d("ldskadfasdflsd",new Gson().toJson(dpStr));
        Set<Map.Entry<String, Object>> entries = dpStr.entrySet();
        // A push may carry only some keys. Fields for missing keys keep their earlier values, so a
        // push holding only "14" still reruns every update method with the stored state.
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            switch (key) {
                case "2":
                    // The casts in this switch require key 2 to arrive as a Boolean and keys 14,
                    // 20, 22, 102 and 103 as Integers; any other boxed type throws
                    // ClassCastException.
                    mIsSelfClean = (boolean) entry.getValue();
                    break;
                case "3":
                    mMode = entry.getValue().toString();
                    break;
                case "4":
                    mStatus = entry.getValue().toString();
                    break;
                case "14":
                    int electricity = (int) entry.getValue();
                    // At 20 or less the battery container is selected: 20 selects it, while 21
                    // clears it.
                    mLl_main_battery.setSelected(electricity <= 20);
                    mBattery_view.setBattery(electricity);
                    mTv_battery.setText(electricity + "%");
                    break;
                case "20":
                    // Every push that holds key 20 updates the record view and sends the value to
                    // the presenter's report under "duration".
                    int cleanTime = (int) entry.getValue();
                    mClean_record_view.setTotalCleanTime(cleanTime);
                    Map<String, Object> paramData = new HashMap<>();
                    paramData.put("duration",cleanTime);
                    mPresenter.report(paramData);
                    break;
                case "22":
                    mClean_record_view.setTotalCleanCount((int) entry.getValue());
                    break;
                case "24":
                    mLanguage = entry.getValue().toString();
                    break;
                case "101":
                    // If the parse gives null or an empty list, the earlier records and the record
                    // view stay as they were.
                    List<CleanRecordWeekBean> records = CleanRecordParseUtil.parse(entry.getValue().toString());
                    if (records != null && !records.isEmpty()) {
                        mRecordWeekBeans.clear();
                        mRecordWeekBeans.addAll(records);
                        mClean_record_view.setCleanRecordData(mRecordWeekBeans);
                    }
                    break;
                case "102":
                    mSelfCleanStep = (int) entry.getValue();
                    break;
                case "103":
                    int errorCode = (int) entry.getValue();
                    // A 0 clears every stored error at once, and that is the only thing that
                    // removes errors. Nonzero codes accumulate: 21000 and then 21002 leave both in
                    // the list.
                    if (errorCode == 0) {
                        mErrorBeanList.clear();
                    } else {
                        ErrorBean errorBean = ErrorBean.createErrorBean(errorCode);
                        // A null from createErrorBean means the code has no bean, and it is
                        // dropped.
                        if (errorBean != null) {
                            // contains goes through ErrorBean's equals. A repeated code does not
                            // replace the stored bean, so that bean keeps its showDialog flag.
                            if (!mErrorBeanList.contains(errorBean)) {
                                errorBean.setShowDialog(false);
                                mErrorBeanList.add(errorBean);
                            }
                        }
                    }
                    break;
                case "104":
                    mSterilization_type = entry.getValue().toString();
                    break;
            }
        }

        // The order matters. stateUpdate hides and may re-show the share button, and every step
        // below switches on mStatus, mMode or mSterilization_type. Those come from the state at
        // open (intDevice) or an earlier push; a null String would throw NullPointerException.
        stateUpdate();
        // Passes the stored mode, so a push without key 3 still re-applies the last known mode
        // selection.
        modeUpdate(mMode);
        modeAndAutoCleanUpdate();
        selfCleanUpdate();
        errorUpdate();
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        this.mIsOnline = online;
        if (online) {
            mView_flipper_robot_info.setDisplayedChild(0);
        } else {
            mView_flipper_robot_info.setDisplayedChild(1);
        }
        // stateUpdate and modeAndAutoCleanUpdate switch on mStatus, so they run only once a status
        // has been received; before that, only the robot info flipper changes.
        if (mStatus != null) {
            stateUpdate();
            modeAndAutoCleanUpdate();
        }
    }

    /**
     * First resets the three consumable labels to their default text, then lets each stored error
     * override one of them. For the list [21001, 21005], the sewage and roll brush labels show
     * error tips and the clean water label keeps its default. A later error for the same label
     * overwrites an earlier one.
     */
    private void errorUpdate() {
        // 左中右
        mTv_state_clean_water.setText(R.string.lib_hand_cleaner_t2_a_00_12);
        mTv_state_clean_water.setSelected(false);
        mTv_state_sewage.setText(R.string.lib_hand_cleaner_t2_a_00_14);
        mTv_state_sewage.setSelected(false);
        mTv_state_roll_brush.setText(R.string.lib_hand_cleaner_t2_a_00_16);
        mTv_state_roll_brush.setSelected(false);
        // 逐个检查报错
        for (ErrorBean errorBean : mErrorBeanList) {
            switch (errorBean.getErrorCode()) {
                case 21000:
                case 21001:
                    mTv_state_sewage.setText(errorBean.getMainTip());
                    mTv_state_sewage.setSelected(true);
                    break;
                case 21002:
                    mTv_state_clean_water.setText(errorBean.getMainTip());
                    mTv_state_clean_water.setSelected(true);
                    break;
                case 21005:
                case 21006:
                    mTv_state_roll_brush.setText(errorBean.getMainTip());
                    mTv_state_roll_brush.setSelected(true);
                    break;
            }
        }
        // With no errors, any open dialog is dismissed. With errors, a dialog opens only while the
        // status is "self_clean_fault".
        if (mErrorBeanList.isEmpty()) {
            // 没有报错，隐藏弹窗
            hideErrorDialog();
        } else {
            if (TextUtils.equals("self_clean_fault", mStatus)) {
                // 弹窗（只显示一次）
                clickShowErrorDialog();
            }
        }

        // 今日记录（最近一周的最后一条）
        if (!mRecordWeekBeans.isEmpty()) {
            // Today is taken to be the newest record of the newest week. get(size - 1) requires
            // that week's record list to be non-empty.
            CleanRecordWeekBean recordWeekBean = mRecordWeekBeans.get(mRecordWeekBeans.size() - 1);
            CleanRecordBean recordBean = recordWeekBean.getRecordBeans().get(recordWeekBean.getRecordBeans().size() - 1);
            // The clean time is turned into a string and placed into the format resource.
            mTv_today_clean_time.setText(String.format(getString(R.string.lib_hand_cleaner_t2_a_00_37), String.valueOf(recordBean.getCleanTime())));
            mTv_today_clean_count.setText(String.valueOf(recordBean.getTotalCleanCount()));
            mTv_today_self_clean_time.setText(String.valueOf(recordBean.getSelfCleanCount()));
        }

        // 报错提示
        mError_tip_view.setErrorBeanList(mErrorBeanList);

        // 状态
        switch (mStatus) {
            case "self_clean":
            case "charging":
            case "charge_done":
            case "air_drying":
                mBattery_view.setCharging(true);
                break;
            default:
                mBattery_view.setCharging(false);
                break;
        }
    }

    /**
     * Does nothing while a dialog is open. Otherwise it offers the first bean, in list order, that
     * has not yet been shown, so at most one dialog is open at a time. Mode taps and self-clean
     * start call it before publishing, so a pending error appears when the user acts.
     */
    private void clickShowErrorDialog() {
        if (!errorDialogIsShowing()) {
            for (ErrorBean errorBean : mErrorBeanList) {
                if (!errorBean.isShowDialog()) {
                    // 弹窗（只显示一次）
                    showErrorDialog(errorBean);
                    break;
                }
            }
        }
    }

    /**
     * 当前状态，如果mIsOnline为false，固定显示离线文案
     */
    private void stateUpdate() {
        // Hiding the share button first means it ends up visible only for "charging" or offline;
        // every other status leaves it hidden.
        hideShareBtn();
        // Stays empty for a status not listed below, or for "cleaning" with an unknown mode, and
        // then both titles show an empty state.
        String state = "";
        if (mIsOnline) {
            //sleep: 睡眠
            //standby: 待机
            //cleaning: 清洁中
            //charging: 充电中
            //charge_done: 充满电待工作
            //air_drying: 风干

            switch (mStatus) {
                case "standby":
                    state = getString(R.string.lib_hand_cleaner_t2_a_00_05);
                    break;
                case "sleep":
                    state = getString(R.string.lib_hand_cleaner_t2_a_00_06);
                    break;
                case "charging":
                    state = getString(R.string.lib_hand_cleaner_t2_a_00_07);
                    showShareBtn();
                    break;
                case "air_drying":
                case "self_clean":
                    state = getString(R.string.lib_hand_cleaner_t2_a_00_08);
                    break;
                case "charge_done":
                    state = getString(R.string.lib_hand_cleaner_t2_a_00_24);
                    break;
                case "cleaning":
                    // While cleaning, the title names the active mode rather than a general
                    // cleaning label.
                    switch (mMode) {
                        case "smart":
                            state = getString(R.string.lib_hand_cleaner_t2_a_00_01);
                            break;
                        case "strong":
                            state = getString(R.string.lib_hand_cleaner_t2_a_00_02);
                            break;
                        case "sterilization":
                            state = getString(R.string.lib_hand_cleaner_t2_a_00_03);
                            break;
                        case "water_absorb":
                            state = getString(R.string.lib_hand_cleaner_t2_a_00_04);
                            break;
                    }
                    break;
                case "fault":
                    state = getString(R.string.lib_hand_cleaner_t2_a_00_09);
                    break;
            }
        } else {
            // Offline wins over any stored status or mode.
            state = getString(R.string.lib_hand_cleaner_t2_a_00_10);
            showShareBtn();
        }

        mMain_title_ll.setRobotState(state);
        mMain_title_ll_1.setRobotState(state);
    }

    private void showShareBtn() {
        // Device ids the user has closed keep the button hidden even in the charging and offline
        // states.
        if (!sCloseShareBtnDevice.contains(CheckDevice.DEVICE_ID)) {
            mLl_share.setVisibility(View.VISIBLE);
        }
    }

    private void hideShareBtn() {
        mLl_share.setVisibility(View.GONE);
    }

    /**
     * 更新自清理界面状态
     */
    private void selfCleanUpdate() {
        // The mIsSelfClean branch runs first, then the step check below overrides it. With
        // mIsSelfClean true and step 100, the finished panel shows and the switch is re-enabled,
        // but mLl_ctrl_sterilization stays selected because only this line clears it.
        mLl_ctrl_sterilization.setSelected(false);
        if (mIsSelfClean) {
            //自清理中
            mView_flipper_self_clean.setDisplayedChild(1);
            // The in-progress tip depends on the auto-clean switch: value "2" gets one text, and
            // any other value gets the other.
            switch (mSterilization_type){
                case "2":
                    mTv_self_tip.setText(R.string.lib_hand_cleaner_t2_a_00_30);
                    break;
                default:
                    mTv_self_tip.setText(R.string.lib_hand_cleaner_t2_a_00_67);
                    break;
            }
            mTv_auto_clean.setText(R.string.lib_hand_cleaner_t2_a_00_29);
            // The progress view receives the stored 0 to 100 step from data point 102.
            mSelf_clean_progress_view.setProgress(mSelfCleanStep);
            mLl_ctrl_sterilization.setSelected(true);
            mTv_sterilization.setSelected(true);
            // During self-clean the switch is disabled and drawn at half opacity, so the user
            // cannot change it.
            mSterilization_switch_button.setEnabled(false);
            mSterilization_switch_button.setAlpha(0.5f);
        } else {
            mTv_self_tip.setText(R.string.lib_hand_cleaner_t2_a_00_27);
            //手动清理
            mView_flipper_self_clean.setDisplayedChild(0);
            mTv_auto_clean.setText(R.string.lib_hand_cleaner_t2_a_00_25);
            mTv_sterilization.setSelected(false);
            mSterilization_switch_button.setEnabled(true);
            mSterilization_switch_button.setAlpha(1f);
        }
        if (mSelfCleanStep == 100) {
            // 自清理：已完成
            mView_flipper_self_clean.setDisplayedChild(2);
            mTv_self_tip.setText(R.string.lib_hand_cleaner_t2_a_00_33);
            mTv_auto_clean.setText(R.string.lib_hand_cleaner_t2_a_00_32);
            mTv_auto_clean.setSelected(true);
            mTv_sterilization.setSelected(false);
            mSterilization_switch_button.setEnabled(true);
            mSterilization_switch_button.setAlpha(1f);
        } else {
            mTv_auto_clean.setSelected(false);
        }

        // 自动清理开关 "0":隐藏，"1":显示并关闭，"2":显示并开启
        switch (mSterilization_type) {
            case "0":
                mLl_ctrl_sterilization.setVisibility(View.GONE);
                break;
            case "1":
                mLl_ctrl_sterilization.setVisibility(View.VISIBLE);
                mSterilization_switch_button.setChecked(false);
                break;
            case "2":
                mLl_ctrl_sterilization.setVisibility(View.VISIBLE);
                mSterilization_switch_button.setChecked(true);
                break;
        }
    }

    /**
     * 切换模式/自清理面板
     */
    private void modeAndAutoCleanUpdate() {
        // Offline always shows the offline panel, whatever the stored status is.
        if (mIsOnline) {
            switch (mStatus) {
                case "self_clean":
                case "charging":
                case "charge_done":
                case "air_drying":
                    mView_flipper_mode_self_clean.setDisplayedChild(1);
                    break;
                default:
                    mView_flipper_mode_self_clean.setDisplayedChild(0);
                    break;
            }
        } else {
            mView_flipper_mode_self_clean.setDisplayedChild(2);
        }
    }

    /**
     * 更新模式选中状态
     */
    private void modeUpdate(String mode) {
        // All four are cleared first, so an unknown mode leaves no mode selected.
        mLl_mode_smart.setSelected(false);
        mLl_mode_strong.setSelected(false);
        mLl_mode_sterilization.setSelected(false);
        mLl_mode_water_absorb.setSelected(false);
        switch (mode) {
            case "smart":
                mLl_mode_smart.setSelected(true);
                break;
            case "strong":
                mLl_mode_strong.setSelected(true);
                break;
            case "sterilization":
                mLl_mode_sterilization.setSelected(true);
                break;
            case "water_absorb":
                mLl_mode_water_absorb.setSelected(true);
                break;
        }
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        // Only changes to this screen's device matter. Its bean is read again from the Tuya data
        // instance, and an empty name is ignored.
        if (TextUtils.equals(devId, CheckDevice.DEVICE_ID)) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
            if (device != null) {
                String name = device.getName();
                if (!TextUtils.isEmpty(name)) {
                    // Writing the static name lets other code that reads CheckDevice.DEVICE_NAME
                    // see the rename too.
                    CheckDevice.DEVICE_NAME = name;
                    mMain_title_ll.setRobotName(CheckDevice.DEVICE_NAME);
                    mMain_title_ll_1.setRobotName(CheckDevice.DEVICE_NAME);
                }
            }
        }
    }

    @Override
    public void showTransLoadingView() {
        showTransLoadingView(true, true);
    }

    @Override
    public void onClick(View v) {
        // Each tap passes through ClickUtils.isFastClick first, and a tap it flags is dropped
        // entirely.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_mode_smart) {
            // 切换智能模式
            clickShowErrorDialog();
            // The mode is published whether or not a dialog was offered; the selected mode view
            // changes only when onDpUpdate stores a new mode.
            mPresenter.publishDps("3", "smart");
        } else if (id == R.id.ll_mode_strong) {
            // 切换强效模式
            clickShowErrorDialog();
            mPresenter.publishDps("3", "strong");
        } else if (id == R.id.ll_mode_sterilization) {
            // 切换杀菌模式
            clickShowErrorDialog();
            mPresenter.publishDps("3", "sterilization");
        } else if (id == R.id.ll_mode_water_absorb) {
            // 切换吸水模式
            clickShowErrorDialog();
            mPresenter.publishDps("3", "water_absorb");
        } else if (id == R.id.ll_page_clean) {
            // 清洁
            if (mView_flipper_bottom.getDisplayedChild() != 0) {
                mClean_record_view.resetScroll();
                mLl_page_clean.setSelected(true);
                mLl_page_record.setSelected(false);
                mView_flipper_bottom.setDisplayedChild(0);
                errorUpdate();
                StatusBarUtil.setLightStatusBar(this, true);
            }

        } else if (id == R.id.ll_page_record) {
            // 记录
            if (mView_flipper_bottom.getDisplayedChild() != 1) {
                mLl_page_clean.setSelected(false);
                mLl_page_record.setSelected(true);
                mView_flipper_bottom.setDisplayedChild(1);
                mClean_record_view.resetScroll();
            }

        } else if (id == R.id.tv_start_self_clean || id == R.id.tv_self_clean_again) {
            // 立即清理
            clickShowErrorDialog();
            // Start and again both publish true to data point 2. Cancel, below, publishes false
            // and offers no error dialog.
            mPresenter.publishDps("2", true);

        } else if (id == R.id.tv_cancel_self_clean) {
            // 取消自清理
            mPresenter.publishDps("2", false);
        } else if (id == R.id.iv_share) {
            // 分享
            F20ShareActivity.skip(this);
        } else if (id == R.id.iv_share_close) {
            // 隐藏分享按钮
            sCloseShareBtnDevice.add(CheckDevice.DEVICE_ID);
            hideShareBtn();
        } else if (id == R.id.tv_guide_fqa) {
            // FQA
            FqaListActivity.skip(this);
        }
    }

    @Override
    public void openDeviceSetting() {
        // Passes the language from data point 24, which is still null if that key has never
        // arrived.
        F20SettingActivity.skip(this, mLanguage);
    }

    @Override
    public void setTranKing(TranKingBean bean) {
        mClean_record_view.setTranKing(bean);
    }

}
