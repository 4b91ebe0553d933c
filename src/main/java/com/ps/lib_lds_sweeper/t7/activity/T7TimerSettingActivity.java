/*
 * Edits one cleaning timer inside a list of timers and then sends the whole list to the robot.
 * initData parses the list from the launching intent and either inserts a new entry at the front
 * or picks the entry at the given position. The click handlers change that entry in place, and the
 * update methods redraw each card from it. Saving first checks the entry against the
 * do-not-disturb window cached by onDpUpdate, then publishes through the presenter.
 * onSetTimerCleanSuccess closes the screen once a save has started. The map name is filled in once
 * both the history list and the live map data have arrived, in either order.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.TimeUtils;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.ui.A900AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.a900.ui.A900SelBottomDialog;
import com.ps.lib_lds_sweeper.a900.ui.SelectorA900ItemDialog;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.t7.bean.DndBean;
import com.ps.lib_lds_sweeper.t7.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t7.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t7.bean.T7SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t7.bean.TimerCleanBean;
import com.ps.lib_lds_sweeper.t7.model.T7TimerSettingModel;
import com.ps.lib_lds_sweeper.t7.presenter.T7TimerSettingPresenter;
import com.ps.lib_lds_sweeper.t7.ui.T7AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.t7.ui.T7DndTipDialog;
import com.ps.lib_lds_sweeper.t7.ui.T7SelWeekDialog;
import com.ps.lib_lds_sweeper.t7.util.T7Util;
import com.ps.lib_lds_sweeper.t7.view.T7TimerSettingView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view of its presenter: device data points arrive through onDpUpdate, map data
 * through onSweeperMapData, and confirmation of a timer write through onSetTimerCleanSuccess.
 */
public class T7TimerSettingActivity extends BaseMvpActivity<T7TimerSettingModel, T7TimerSettingView, T7TimerSettingPresenter> implements T7TimerSettingView, View.OnClickListener {

    /**
     * Holds the full timer list that gets published. mTimerCleanBean is an element of this list,
     * so editing that entry also changes what is sent.
     */
    private SetTimerCleanBean mSetTimerCleanBean;
    private View add_mode_view;
    private TextView add_mode;
    private TextView add_repeat;

    private TextView add_appointment_timer;
    private View add_appointment_timer_view;

    private View add_repeat_view;
    private String timerClearEntityJSON;
    /**
     * Index of the edited entry within the timer list. The value 10000 is a marker for adding a
     * new entry rather than an index.
     */
    private int position;
    private TimerCleanBean mTimerCleanBean;
    private View mLl_normal;
    private View mLl_depth;
    private TextView mSel_mode_tip;
    private View mSel_area;
    private String cleatModeText;
    private TextView mTv_wind;
    private TextView mTv_water;
    private List<ImageView> mWindView;
    private List<ImageView> mWaterView;
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;
    private T6MapBean mMapBean;
    private TextView mTv_map_name;
    /**
     * True only after the user confirms the conflict dialog. save then also switches
     * do-not-disturb off, and a toast is shown on success.
     */
    private boolean mIsShowTip;
    private DndBean mDndBean = new DndBean();
    /**
     * Do-not-disturb switch, start time and end time, all cached from data points 25 and 33 in
     * onDpUpdate and read by checkConflict.
     */
    private boolean mDndIsOpen;
    private String mDndStartTime;
    private String mDndEndTime;
    /**
     * Set only in save, so that onSetTimerCleanSuccess ignores timer updates that arrive before
     * the user has saved.
     */
    private boolean mIsFinish;
    /**
     * Tracks whether the screen is between onResume and onPause; the loading indicator is shown or
     * hidden only while this is true.
     */
    private boolean mIsResume;
    private View mTv_unit_am, mTv_unit_pm, mLl_ampm;
    private TextView mAdd_mode_tip;
    /**
     * The 12-hour pattern formats the do-not-disturb range in the conflict message. The 24-hour
     * pattern gives a new timer its default start time.
     */
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");
    private SimpleDateFormat mSimpleDateFormat3 = new SimpleDateFormat("HH:mm");

    /**
     * Seven day labels. Entry i is the label for bit i of the week mask decoded by getPeriod.
     */
    public String[] sWeek;

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t7_timer_setting;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public T7TimerSettingPresenter initPresenter() {
        return new T7TimerSettingPresenter(this);
    }

    @Override
    public void initView() {
        // Fills sWeek, which getPeriod needs to label custom repeat masks.
        initWeekList();
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        // Save goes through the conflict check, which calls save itself when there is no conflict
        // or once the dialog is answered.
        findViewById(R.id.ll_save).setOnClickListener(v -> checkConflict(mSetTimerCleanBean));
        final View ll_guide = findViewById(R.id.ll_guide);
        ll_guide.setOnClickListener(this);
        ll_guide.setVisibility(GuideLoadUtil.getInstance(T7TimerSettingActivity.this).isSupportGuide("schedule") ? View.VISIBLE : View.GONE);

        add_repeat_view = findViewById(R.id.add_repeat_view);
        add_appointment_timer_view = findViewById(R.id.add_appointment_timer_view);
        add_mode_view = findViewById(R.id.add_mode_view);

        mTv_map_name = findViewById(R.id.tv_map_name);
        // A freshly built history bean supplies the name shown until checkMapName finds the map
        // that matches the robot's current map.
        T7SweeperHistoryBean t7SweeperHistoryBean = new T7SweeperHistoryBean();
        mTv_map_name.setText(t7SweeperHistoryBean.getFileName());

        add_repeat = findViewById(R.id.add_repeat);
        add_appointment_timer = findViewById(R.id.add_appointment_timer);
        add_mode = findViewById(R.id.add_mode);
        mAdd_mode_tip = findViewById(R.id.add_mode_tip);

        mLl_normal = findViewById(R.id.ll_normal);
        mLl_depth = findViewById(R.id.ll_depth);
        mSel_area = findViewById(R.id.sel_area);
        mSel_mode_tip = findViewById(R.id.sel_mode_tip);

        //时间
        mLl_ampm = findViewById(R.id.ll_ampm);
        mTv_unit_am = findViewById(R.id.tv_unit_am);
        mTv_unit_pm = findViewById(R.id.tv_unit_pm);
        // The AM/PM toggle applies only to the 12-hour clock; setStartTime sets this visibility
        // again each time the start time changes.
        mLl_ampm.setVisibility(A900Utlis.is24HourClock() ? View.GONE : View.VISIBLE);


        add_repeat_view.setOnClickListener(this);
        add_appointment_timer_view.setOnClickListener(this);
        add_mode_view.setOnClickListener(this);
        mTv_unit_am.setOnClickListener(this);
        mTv_unit_pm.setOnClickListener(this);
        mSel_area.setOnClickListener(this);

        mTv_wind = findViewById(R.id.tv_wind);
        mTv_water = findViewById(R.id.tv_water);

        View line_water = findViewById(R.id.line_water);
        View ll_water = findViewById(R.id.ll_water);
        // The water row and its divider share one visibility, driven by whether a water tank is
        // supported.
        ll_water.setVisibility(T7Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);
        line_water.setVisibility(ll_water.getVisibility());
        mWindView = new ArrayList<>();
        ImageView iv_wind0 = findViewById(R.id.iv_wind0);
        ImageView iv_wind1 = findViewById(R.id.iv_wind1);
        ImageView iv_wind2 = findViewById(R.id.iv_wind2);
        ImageView iv_wind3 = findViewById(R.id.iv_wind3);
        // Wind level 0 is offered only when a water tank is supported.
        iv_wind0.setVisibility(T7Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);
        // Each tag is a Byte holding the fan level that the shared listener writes into the entry.
        // The listener's cast to byte depends on the tag being a Byte.
        iv_wind0.setTag((byte) 0);
        iv_wind1.setTag((byte) 1);
        iv_wind2.setTag((byte) 2);
        iv_wind3.setTag((byte) 3);
        mWindView.add(iv_wind0);
        mWindView.add(iv_wind1);
        mWindView.add(iv_wind2);
        mWindView.add(iv_wind3);
        View.OnClickListener windClickListener = v -> {
            byte tag = (byte) v.getTag();
            mTimerCleanBean.setFanLevel(tag);
            updateWind();
        };
        for (ImageView imageView : mWindView) {
            imageView.setOnClickListener(windClickListener);
        }
        mWaterView = new ArrayList<>();
        ImageView iv_water0 = findViewById(R.id.iv_water0);
        ImageView iv_water1 = findViewById(R.id.iv_water1);
        ImageView iv_water2 = findViewById(R.id.iv_water2);
        ImageView iv_water3 = findViewById(R.id.iv_water3);
        mWaterView.add(iv_water0);
        mWaterView.add(iv_water1);
        mWaterView.add(iv_water2);
        mWaterView.add(iv_water3);
        // Water tags are the list indexes 0 to 3, which are also the water levels.
        for (int i = 0; i < mWaterView.size(); i++) {
            mWaterView.get(i).setTag((byte) i);
        }
        View.OnClickListener waterClickListener = v -> {
            byte tag = (byte) v.getTag();
            mTimerCleanBean.setWaterLevel(tag);
            updateWater();
        };
        for (ImageView imageView : mWaterView) {
            imageView.setOnClickListener(waterClickListener);
        }
    }

    /**
     * Named areas picked for mode 1 and auto-area ids picked for mode 2. Each is sent to the area
     * picker as JSON and refilled from its result.
     */
    private List<String> selectAreasLlist = new ArrayList<>();
    private List<Byte> selectAutoAreasIdList = new ArrayList<>();

    /**
     * Clean-mode labels, where the position is the mode index used by every switch in this class.
     * The current mode is recovered with indexOf(cleatModeText), so the labels must stay distinct.
     * They are resolved once, when the class loads.
     */
    private static List<String> sCleanModel = new ArrayList<>();

    static {
        sCleanModel.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_10));
        sCleanModel.add("");
        sCleanModel.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_12));
    }

    @Override
    public void initData() {
        final Intent intent = getIntent();
        // A missing position defaults to 0, the first existing entry.
        position = intent.getIntExtra("timerPosition", 0);
        timerClearEntityJSON = intent.getStringExtra("timerClearBeanJSON");
        // An empty or missing JSON string starts from an empty bean; otherwise the list passed in
        // is parsed with Gson.
        if (TextUtils.isEmpty(timerClearEntityJSON)) {
            mSetTimerCleanBean = new SetTimerCleanBean();
        } else {
            mSetTimerCleanBean = new Gson().fromJson(timerClearEntityJSON, SetTimerCleanBean.class);
        }
        mLl_normal.setOnClickListener(this);
        mLl_depth.setOnClickListener(this);
        // 10000 means a new timer is being added
        if (position == 10000) {
            // A new entry starts in mode 0, and its start time is the current time in HH:mm.
            cleatModeText = sCleanModel.get(0);
            add_mode.setText(cleatModeText);
            mTimerCleanBean = new TimerCleanBean();
            // Inserted at the front of the list so that it is included when the whole list is
            // published. This requires getTimerClearData to return a list that can be added to.
            mSetTimerCleanBean.getTimerClearData().add(0, mTimerCleanBean);
            mTimerCleanBean.setStartTime(mSimpleDateFormat3.format(new Date()));
        } else {
            // An existing entry is edited in place. Only mode 2 or mode 0 can be restored from it:
            // a non-empty auto-area id list means mode 2, and anything else means mode 0.
            mTimerCleanBean = mSetTimerCleanBean.getTimerClearData().get(position);
            List<Byte> autoAreaIds = mTimerCleanBean.getAutoAreaIds();
            if (autoAreaIds != null && !autoAreaIds.isEmpty()) {
                selectAutoAreasIdList.addAll(autoAreaIds);
                cleatModeText = sCleanModel.get(2);
            } else {
                cleatModeText = sCleanModel.get(0);
            }
        }
        // Any entry saved from this screen is marked as enabled.
        mTimerCleanBean.setEffectiveness(true);
        // A sweep count of 1 selects normal cleaning; any other count shows deep cleaning as
        // selected.
        mLl_normal.setSelected(mTimerCleanBean.getSweepCount() == 1);
        mLl_depth.setSelected(!mLl_normal.isSelected());
        // Draws every card from the entry before any remote data arrives.
        updateRepeat();
        setStartTime(mTimerCleanBean.getStartTime());
        updateWind();
        updateWater();
        updateModel();

        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // Errors are ignored, so the map name stays at its initial text.
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                mSweeperHistoryBeanList = sweeperHistory.getDatas();
                checkMapName();
            }

            @Override
            public void onError(String code, String error) {

            }
        });
        // Map updates arrive in onSweeperMapData.
        mPresenter.startMonitorMapData();
        GuideLoadUtil.checkGuide(this, true, "schedule");
    }

    /**
     * Needs both the history list and the current map, and is called from both callbacks, so
     * whichever arrives second fills in the name. The first history entry whose robot map id
     * equals the current map id wins.
     */
    private void checkMapName() {
        if (mSweeperHistoryBeanList == null || mMapBean == null || mSweeperHistoryBeanList.isEmpty()) {
            return;
        }
        for (SweeperHistoryBean sweeperHistoryBean : mSweeperHistoryBeanList) {
            T7SweeperHistoryBean t7SweeperHistoryBean = T7SweeperHistoryBean.getT7SweeperHistoryBean(sweeperHistoryBean);
            if (t7SweeperHistoryBean.getMapIdForRobot() == mMapBean.getMapId()) {
                mTv_map_name.setText(t7SweeperHistoryBean.getFileName());
                break;
            }
        }
    }

    /**
     * The labels for bits 0 to 5 come from strings 22 to 27, and bit 6 takes string 21.
     */
    protected void initWeekList() {
        sWeek = new String[]{getString(R.string.lib_lds_sweeper_t7_a_07_22), getString(R.string.lib_lds_sweeper_t7_a_07_23),
                getString(R.string.lib_lds_sweeper_t7_a_07_24), getString(R.string.lib_lds_sweeper_t7_a_07_25),
                getString(R.string.lib_lds_sweeper_t7_a_07_26), getString(R.string.lib_lds_sweeper_t7_a_07_27),
                getString(R.string.lib_lds_sweeper_t7_a_07_21)};
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window are dropped.
        if (ClickUtils.isFastClick()) return;
        if (R.id.add_repeat_view == v.getId()) {
            // Dialog choices map to week masks: 0 sets 0, 1 sets 127 (bits 0 to 6), 2 sets 31
            // (bits 0 to 4), 3 sets 96 (bits 5 and 6), and 4 opens a per-day picker.
            A900SelBottomDialog dialog = new A900SelBottomDialog(this, mRepeatTipList, getPeriodIndex(), (listsIndex) -> {
                // The current mask is captured so the per-day picker opens with those days already
                // ticked.
                byte week = mTimerCleanBean.getWeek();
                switch (listsIndex) {
                    case 0:
                        mTimerCleanBean.setWeek((byte) 0);
                        updateRepeat();
                        break;
                    case 1:
                        mTimerCleanBean.setWeek((byte) 127);
                        updateRepeat();
                        break;
                    case 2:
                        mTimerCleanBean.setWeek((byte) 31);
                        updateRepeat();
                        break;
                    case 3:
                        mTimerCleanBean.setWeek((byte) 96);
                        updateRepeat();
                        break;
                    case 4:
                        final T7SelWeekDialog t7SelWeekDialog = new T7SelWeekDialog(this, week, selectedWeek -> {
                            mTimerCleanBean.setWeek((byte) selectedWeek);
                            updateRepeat();
                        });
                        t7SelWeekDialog.show();
                        break;
                }

            });
            dialog.show();
        } else if (R.id.add_appointment_timer_view == v.getId()) {
            // Picks the 12- or 24-hour picker to match the device clock; the picker is then preset
            // with the entry's current start time.
            String selectType = A900Utlis.is24HourClock() ? A900AppointmentTime24PopWindow.SELECTED_TYPE_24 : A900AppointmentTime24PopWindow.SELECTED_TYPE_12;
            T7AppointmentTime24PopWindow popWindow = new T7AppointmentTime24PopWindow(this, selectType);
            popWindow.setPopClickListener(time -> {
                mTimerCleanBean.setStartTime(time);
                setStartTime(mTimerCleanBean.getStartTime());
            });
            popWindow.show(v);
            popWindow.setTime(mTimerCleanBean.getStartTime());
        } else if (R.id.add_mode_view == v.getId()) {
            SelectorA900ItemDialog dialog = new SelectorA900ItemDialog(this);
            dialog.setSelList(sCleanModel);
            dialog.setCurrSel(sCleanModel.indexOf(cleatModeText));
            dialog.show();
            // Choices 1 and 2 open the area picker with request codes 1 and 2 and the current
            // selection. The label changes only when onActivityResult gets a non-empty selection.
            // Any other choice clears both selections and the entry's auto-area ids before
            // switching mode.
            dialog.setOnClickListener(index -> {
                switch (index) {
                    case 1:
                        T7TimerAreaCleanActivity.skip(this, JSON.toJSONString(selectAreasLlist), 1);
                        break;
                    case 2:
                        T7TimerAreaCleanActivity.skip(this, JSON.toJSONString(selectAutoAreasIdList), 2);
                        break;
                    default:
                        selectAreasLlist.clear();
                        selectAutoAreasIdList.clear();
                        mTimerCleanBean.setAutoAreaIds(new ArrayList<>());
                        cleatModeText = sCleanModel.get(index);
                        updateModel();
                        break;
                }

            });
        } else if (R.id.tv_unit_am == v.getId()) {
            // Moves the stored start time into the morning (true) or the afternoon (false) and
            // redraws it.
            mTimerCleanBean.setStartTime(A900Utlis.switchAmOrPm(mTimerCleanBean.getStartTime(), true));
            setStartTime(mTimerCleanBean.getStartTime());

        } else if (R.id.tv_unit_pm == v.getId()) {
            mTimerCleanBean.setStartTime(A900Utlis.switchAmOrPm(mTimerCleanBean.getStartTime(), false));
            setStartTime(mTimerCleanBean.getStartTime());

        } else if (R.id.ll_normal == v.getId()) {
            mLl_normal.setSelected(true);
            mLl_depth.setSelected(false);
            // Normal cleaning stores a sweep count of 1, and deep cleaning stores 2.
            mTimerCleanBean.setSweepCount((byte) 1);
        } else if (R.id.ll_depth == v.getId()) {
            mLl_normal.setSelected(false);
            mLl_depth.setSelected(true);
            mTimerCleanBean.setSweepCount((byte) 2);
        } else if (R.id.sel_area == v.getId()) {
            // Reopens the area picker for the current mode. In mode 0 nothing happens, and
            // updateModel hides this button anyway.
            int index = sCleanModel.indexOf(cleatModeText);
            switch (index) {
                case 1:
                    T7TimerAreaCleanActivity.skip(this, JSON.toJSONString(selectAreasLlist), 1);
                    break;
                case 2:
                    T7TimerAreaCleanActivity.skip(this, JSON.toJSONString(selectAutoAreasIdList), 2);
                    break;
            }

        } else if (R.id.ll_guide == v.getId()) {
            GuideLoadUtil.checkGuide(this, false, "schedule");
        }
    }

    //------------------------------------周期卡片---------------------------------------------------
    private void updateRepeat() {
        // Redraws the repeat label from the entry's week mask.
        add_repeat.setText(getPeriod());
    }

    /**
     * 重复周期列表
     */
    private static List<String> mRepeatTipList = new ArrayList<>();

    static {
        // Five labels whose positions match getPeriodIndex; the last one stands for a custom set
        // of days.
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_16));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_17));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_18));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_19));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t7_a_07_20));
    }

    /**
     * Preset masks return their fixed label. A custom mask lists each set day, joined by commas,
     * with the trailing comma removed. For example, mask 67 (bits 6, 1 and 0) gives
     * sWeek[6],sWeek[0],sWeek[1].
     */
    private String getPeriod() {
        int index = getPeriodIndex();
        if (index == mRepeatTipList.size() - 1) {
            StringBuilder tip = new StringBuilder();
            byte workWeek = mTimerCleanBean.getWeek();
            // bit 6 (sWeek[6]) is listed first
            index = (int) Math.pow(2, 6);
            if ((workWeek & index) == index) {
                tip.append(sWeek[6]);
                tip.append(",");
            }
            // Then bits 0 to 5, in order. Bit 7 is not read.
            for (int i = 0; i < 6; i++) {
                index = (int) Math.pow(2, i);
                if ((workWeek & index) == index) {
                    tip.append(sWeek[i]);
                    tip.append(",");
                }
            }
            String weekText = tip.toString();
            if (weekText.endsWith(",")) {
                weekText = weekText.substring(0, weekText.length() - 1);
            }
            return weekText;
        } else {
            return mRepeatTipList.get(index);
        }
    }

    /**
     * Only an exact match with a preset mask gets a preset index. Any other value, including a
     * negative byte with bit 7 set, is treated as custom (4).
     */
    private int getPeriodIndex() {
        byte b = mTimerCleanBean.getWeek();
        if (b == 0) {
            return 0;
        }
        if (b == 127) {
            return 1;
        }
        if (b == 31) {
            return 2;
        }
        if (b == 96) {
            return 3;
        }
        return 4;
    }

    /**
     * 设置清扫覆盖区域列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both selections and the mode unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1:
                // Mode 1 results are parsed with fastjson into a list of names. An empty selection
                // keeps the previous list and mode.
                String selectAreasListJson = data.getStringExtra("selectAreasList");
                List<String> selectAreas = JSON.parseObject(selectAreasListJson, List.class);
                if (!selectAreas.isEmpty()) {
                    selectAreasLlist.clear();
                    selectAreasLlist.addAll(selectAreas);
                    cleatModeText = sCleanModel.get(1);
                    updateModel();
                }
                break;
            case 2:
                // Mode 2 results are parsed with Gson as area ids. When non-empty, they become the
                // entry's auto-area ids by passing this same list object. The cards are redrawn
                // even when the selection is empty.
                String selectAutoAreasListJson = data.getStringExtra("selectAreasList");
                Gson gson = new Gson();
                List<Byte> autoAreasList = gson.fromJson(selectAutoAreasListJson, new TypeToken<List<Byte>>() {
                }.getType());
                if (!autoAreasList.isEmpty()) {
                    selectAutoAreasIdList.clear();
                    selectAutoAreasIdList.addAll(autoAreasList);
                    cleatModeText = sCleanModel.get(2);
                    mTimerCleanBean.setAutoAreaIds(selectAutoAreasIdList);
                }
                updateModel();
                break;
        }
    }

    /**
     * Modes 1 and 2 show the area button and a tip with the selection count; for example, three
     * chosen areas fill the format string with "3". Mode 0 hides the button.
     */
    private void updateModel() {
        add_mode.setText(cleatModeText);
        int index = sCleanModel.indexOf(cleatModeText);
        switch (index) {
            case 1:
                mSel_area.setVisibility(View.VISIBLE);
                mSel_mode_tip.setText(R.string.lib_lds_sweeper_t7_a_07_11);
                mAdd_mode_tip.setText(String.format(getString(R.string.lib_lds_sweeper_t7_a_07_33), String.valueOf(selectAreasLlist.size())));
                break;
            case 2:
                mSel_area.setVisibility(View.VISIBLE);
                mSel_mode_tip.setText(R.string.lib_lds_sweeper_t7_a_07_12);
                mAdd_mode_tip.setText(String.format(getString(R.string.lib_lds_sweeper_t7_a_07_40), String.valueOf(selectAutoAreasIdList.size())));
                break;
            default:
                mSel_area.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Highlights the chosen fan icon and labels it. A level outside 0 to 3 keeps the default label
     * and highlights icon 2, but the entry itself is left unchanged.
     */
    private void updateWind() {
        for (ImageView item : mWindView) {
            item.setImageLevel(0);
        }
        byte fanLevel = mTimerCleanBean.getFanLevel();
        int tip = R.string.lib_lds_sweeper_t7_a_01_53;
        switch (fanLevel) {
            case 0:
                tip = R.string.lib_lds_sweeper_t7_a_01_51;
                break;
            case 1:
                tip = R.string.lib_lds_sweeper_t7_a_01_52;
                break;
            case 2:
                tip = R.string.lib_lds_sweeper_t7_a_01_53;
                break;
            case 3:
                tip = R.string.lib_lds_sweeper_t7_a_01_54;
                break;
        }
        if (fanLevel < 0 || fanLevel > 3) {
            fanLevel = 2;
        }
        mTv_wind.setText(tip);
        // An empty label hides the text view.
        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }
        mWindView.get(fanLevel).setImageLevel(1);
        // Fan level 0 disables water level 0 and dims it to 40%; updateWater does the reverse.
        // This stops both levels being set to 0 by tapping.
        mWaterView.get(0).setClickable(fanLevel != 0);
        mWaterView.get(0).setAlpha(mWaterView.get(0).isClickable() ? 1.0f : 0.4f);
    }

    private void updateWater() {
        for (ImageView item : mWaterView) {
            item.setImageLevel(0);
        }
        byte waterLevel = mTimerCleanBean.getWaterLevel();
        // An out-of-range water level is reset to 2 and written back, so the value sent is in
        // range.
        if (waterLevel < 0 || waterLevel > 3) {
            waterLevel = 2;
            mTimerCleanBean.setWaterLevel(waterLevel);
        }
        int tip = R.string.lib_lds_sweeper_t7_a_01_58;
        switch (waterLevel) {
            case 0:
                tip = R.string.lib_lds_sweeper_t7_a_01_56;
                break;
            case 1:
                tip = R.string.lib_lds_sweeper_t7_a_01_57;
                break;
            case 2:
                tip = R.string.lib_lds_sweeper_t7_a_01_58;
                break;
            case 3:
                tip = R.string.lib_lds_sweeper_t7_a_01_59;
                break;
        }
        mTv_water.setText(tip);
        if (TextUtils.isEmpty(mTv_water.getText())) {
            mTv_water.setVisibility(View.GONE);
        } else {
            mTv_water.setVisibility(View.VISIBLE);
        }
        mWaterView.get(waterLevel).setImageLevel(1);
        // Water level 0 disables fan level 0 in the same way.
        mWindView.get(0).setClickable(waterLevel != 0);
        mWindView.get(0).setAlpha(mWindView.get(0).isClickable() ? 1.0f : 0.4f);
    }

    private void save() {
        // Lets the next timer success callback close the screen.
        mIsFinish = true;
        if (mIsShowTip) {
            // turn off do-not-disturb and send the timers together
            Map<String, Object> sendDpMap = new HashMap<>();
            // Data point 25 is the do-not-disturb switch. It is turned off in the same publish as
            // the timer list. Success is handled by onSetTimerCleanSuccess, and an error only
            // hides the loading indicator.
            sendDpMap.put("25", false);
            showLoadingView();
            sendDpMap.put(mSetTimerCleanBean.getDp(), mSetTimerCleanBean.getSendStr());
            mPresenter.publishDps(sendDpMap, new IResultCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(String s, String s1) {
                    hideLoadingView();
                }
            });
        } else {
            // While do-not-disturb is on, its settings are published together with the timers;
            // otherwise only the timers are sent.
            if (mDndIsOpen) {
                mPresenter.publishDps(new MsgInterface[]{mSetTimerCleanBean, mDndBean}, true);
            } else {
                mPresenter.publishDps(mSetTimerCleanBean, true);
            }
        }
    }

    /**
     * Only the entry being edited is checked against the do-not-disturb window. If there is a
     * conflict, a dialog is shown and both of its buttons save: cancel keeps do-not-disturb on,
     * and confirm turns it off.
     */
    private void checkConflict(SetTimerCleanBean setTimerCleanBean) {
        mIsShowTip = false;
        if (mDndIsOpen) {
            List<TimerCleanBean> list = new ArrayList<>();
            list.add(mTimerCleanBean);
            List<TimerCleanBean> conflictList = T7Util.getConflictList(mDndStartTime, mDndEndTime, list);
            if (!conflictList.isEmpty()) {
                //提示
                String str = getString(R.string.lib_lds_sweeper_t7_a_07_29);
                String startTime;
                String endTime;
                if (A900Utlis.is24HourClock()) {
                    startTime = mDndStartTime;
                    endTime = mDndEndTime;
                } else {
                    // In 12-hour mode each HH:mm time is rebuilt as a Date and shown as hh:mm
                    // followed by the AM/PM marker; for example, 22:00 becomes 10:00 plus the PM
                    // marker. This relies on data point 33 having filled both times.
                    String[] split = mDndStartTime.split(":");
                    Date date = new Date();
                    date.setHours(Integer.parseInt(split[0]));
                    date.setMinutes(Integer.parseInt(split[1]));
                    startTime = mSimpleDateFormat2.format(date).concat(A900Utlis.getAmOrPm(date));
                    split = mDndEndTime.split(":");
                    date.setHours(Integer.parseInt(split[0]));
                    date.setMinutes(Integer.parseInt(split[1]));
                    endTime = mSimpleDateFormat2.format(date).concat(A900Utlis.getAmOrPm(date));
                }
                // The quoted range, such as "22:00-07:00", is inserted only when the message has a
                // placeholder.
                if (str.contains("%s")) {
                    str = String.format(str, "\"" + startTime + "-" + endTime + "\"");
                }
                T7DndTipDialog conflictDialog = new T7DndTipDialog(this, getString(R.string.lib_lds_sweeper_t7_a_07_28), str, new T7DndTipDialog.OnCallBack() {
                    @Override
                    public void cancel() {
                        mIsShowTip = false;
                        save();
                    }

                    @Override
                    public void confirm() {
                        mIsShowTip = true;
                        save();
                    }
                });
                conflictDialog.show();
                return;
            }
        }
        save();
    }

    /**
     * In 24-hour mode the stored time is shown as it is. Otherwise it is converted to 12-hour
     * form, and the toggle that matches isAm is selected.
     */
    private void setStartTime(String startTime) {
        if (A900Utlis.is24HourClock()) {
            add_appointment_timer.setText(startTime);
            mLl_ampm.setVisibility(View.GONE);
        } else {
            add_appointment_timer.setText(TimeUtils.get12Time(startTime));
            mTv_unit_am.setSelected(A900Utlis.isAm(startTime));
            mTv_unit_pm.setSelected(!mTv_unit_am.isSelected());
            mLl_ampm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the editor with request code 0x3112. Pass position 10000 to add a new entry, together
     * with the full timer list as JSON.
     */
    public static void skip(Activity context, int position, String mSetTimerCleanBeanJson) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T7TimerSettingActivity.class));
        intent.putExtra("timerPosition", position);
        intent.putExtra("timerClearBeanJSON", mSetTimerCleanBeanJson);
        context.startActivityForResult(intent, 0x3112);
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

    /**
     * Loading changes are applied on the UI thread, and only while the screen is resumed.
     */
    @Override
    public void showLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }

    /**
     * Data point 25 is cast to boolean. Data point 33 is parsed into the do-not-disturb bean,
     * whose times are cached for checkConflict and whose value is republished by save. Other keys
     * are ignored.
     */
    @Override
    public void onDpUpdate(Map<String, Object> map) {
        for (Map.Entry<String, Object> item : map.entrySet()) {
            final String dp = item.getKey();
            switch (dp) {
                case "25":
                    //免扰模式开关dp
                    mDndIsOpen = (boolean) item.getValue();
                    break;
                case "33":
                    mDndBean = DndBean.parseData(item.getValue().toString());
                    mDndStartTime = mDndBean.getStartTime();
                    mDndEndTime = mDndBean.getEndTime();
                    break;
            }
        }
    }

    @Override
    public void onSweeperMapData(T6MapBean t6MapBean) {
        // Caches the map and retries name matching against the history list.
        mMapBean = t6MapBean;
        checkMapName();
    }

    @Override
    public void onSetTimerCleanSuccess(SetTimerCleanBean msg) {
        // Ignored until save has run. After a save it hides the loading indicator, shows the toast
        // only if do-not-disturb was turned off, and closes the screen.
        if (!mIsFinish) return;
        hideLoadingView();
        if (mIsShowTip) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t7_a_07_32);
        }
        finish();
    }
}
