/*
 * Edits one entry of the robot's scheduled-cleaning list and then publishes the whole list.
 * initData decodes the list from the intent JSON. It either inserts a fresh entry at index 0
 * (position 10000) or picks the entry at the given position, then mirrors it into the repeat,
 * time, mode, sweep-count, fan and water controls, which write back into that same entry object.
 * The do-not-disturb state arrives through onDpUpdate. checkConflict compares it against the
 * edited entry before save publishes, optionally turning the do-not-disturb switch off. The screen
 * closes only when onSetTimerCleanSuccess follows a save; the map name fills in once both the
 * history list and the live map have arrived.
 */
package com.ps.lib_lds_sweeper.t8.activity;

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
import com.ps.lib_lds_sweeper.t8.bean.DndBean;
import com.ps.lib_lds_sweeper.t8.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t8.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t8.bean.T8SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t8.bean.TimerCleanBean;
import com.ps.lib_lds_sweeper.t8.model.T8TimerSettingModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8TimerSettingPresenter;
import com.ps.lib_lds_sweeper.t8.ui.T8AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.t8.ui.T8DndTipDialog;
import com.ps.lib_lds_sweeper.t8.ui.T8SelWeekDialog;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8TimerSettingView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 预约界面
 */
public class T8TimerSettingActivity extends BaseMvpActivity<T8TimerSettingModel, T8TimerSettingView, T8TimerSettingPresenter> implements T8TimerSettingView, View.OnClickListener {
    private View add_repeat_view, add_appointment_timer_view, add_mode_view;
    private TextView add_repeat, add_appointment_timer, add_mode, mAdd_mode_tip;
    private View mLl_normal, mLl_depth, mSel_area;
    private TextView mTv_water, mTv_wind;
    /**
     * Index of the edited entry in the timer list, or 10000 when a new entry is being created; it
     * defaults to 0 when the extra is absent.
     */
    private int position;
    /**
     * The entry being edited. It is taken from, or inserted into, mSetTimerCleanBean's list, so
     * every setter call here changes what save publishes.
     */
    private TimerCleanBean mTimerCleanBean;
    /**
     * The full timer list decoded from the intent; save sends it as a whole, not just the edited
     * entry.
     */
    private SetTimerCleanBean mSetTimerCleanBean;
    /**
     * 12-hour pattern used only to render the do-not-disturb window in the conflict tip; the am/pm
     * marker is appended separately.
     */
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");
    /**
     * 24-hour pattern used to default a new entry's start time to the current time, e.g. 2:05 pm
     * becomes "14:05".
     */
    private SimpleDateFormat mSimpleDateFormat3 = new SimpleDateFormat("HH:mm");
    /**
     * Area names returned by the area screen for request 1; no code here copies them into the
     * timer entry, they only drive the count shown by updateModel.
     */
    private List<String> selectAreasLlist = new ArrayList<>();
    /**
     * Auto-clean area ids; restored from the entry in initData and written back to it when request
     * 2 returns a non-empty list.
     */
    private List<Byte> selectAutoAreasIdList = new ArrayList<>();
    /**
     * cleatModeText is the shown mode label, and the mode is recovered from it with
     * sCleanModel.indexOf, so the three labels must stay distinct for the index lookups to work.
     */
    private String cleatModeText, timerClearEntityJSON;
    /**
     * Mode labels indexed 0 to 2; index 1 holds an empty label, and the handlers treat index 1 as
     * named-area cleaning and 2 as auto-area cleaning.
     */
    private static List<String> sCleanModel = new ArrayList<>();
    /**
     * Five repeat labels in the order getPeriodIndex returns: masks 0, 127, 31, 96, then any other
     * (custom) mask.
     */
    private static List<String> mRepeatTipList = new ArrayList<>();

    static {
        sCleanModel.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_10));
        sCleanModel.add("");
        sCleanModel.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_12));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_16));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_17));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_18));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_19));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t8_a_07_20));
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_timer_setting;
    }

    @Override
    public T8TimerSettingPresenter initPresenter() {
        return new T8TimerSettingPresenter(this);
    }

    /**
     * No separate toolbar layout; back, save and guide controls are looked up in the main layout
     * below.
     */
    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        // Must run before initData, because updateRepeat → getPeriod indexes sWeek for custom
        // masks.
        initWeekList();
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        // Save always goes through the do-not-disturb conflict check rather than straight to
        // save(); the field is passed but checkConflict reads the activity state itself.
        findViewById(R.id.ll_save).setOnClickListener(v -> checkConflict(mSetTimerCleanBean));

        View llGuide = findViewById(R.id.ll_guide);
        llGuide.setOnClickListener(this);
        // The guide button is only shown when the guide helper supports the "schedule" key.
        llGuide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide("schedule")
                ? View.VISIBLE : View.GONE);

        add_repeat_view = findViewById(R.id.add_repeat_view);
        add_appointment_timer_view = findViewById(R.id.add_appointment_timer_view);
        add_mode_view = findViewById(R.id.add_mode_view);

        mTv_map_name = findViewById(R.id.tv_map_name);
        // Initial name from an empty history bean; checkMapName replaces it once both the history
        // list and the current map are known.
        mTv_map_name.setText(new T8SweeperHistoryBean().getFileName());

        add_repeat = findViewById(R.id.add_repeat);
        add_appointment_timer = findViewById(R.id.add_appointment_timer);
        add_mode = findViewById(R.id.add_mode);
        mAdd_mode_tip = findViewById(R.id.add_mode_tip);

        mLl_normal = findViewById(R.id.ll_normal);
        mLl_depth = findViewById(R.id.ll_depth);

        mSel_area = findViewById(R.id.sel_area);
        mSel_mode_tip = findViewById(R.id.sel_mode_tip);
        mLl_ampm = findViewById(R.id.ll_ampm);
        mTv_unit_am = findViewById(R.id.tv_unit_am);
        mTv_unit_pm = findViewById(R.id.tv_unit_pm);


        View llCleanCount = findViewById(R.id.ll_clean_count);
        View lineCleanCount = findViewById(R.id.line_clean_count);

        // The clean-count row and its divider are hidden on devices without custom clean count,
        // but ll_normal/ll_depth still get listeners in initData.
        if (!T8Util.isSupportCustomCleanCount()) {
            llCleanCount.setVisibility(View.GONE);
            lineCleanCount.setVisibility(View.GONE);
        }
        // The am/pm switch is only visible in 12-hour mode; setStartTime toggles it again on every
        // time update.
        mLl_ampm.setVisibility(A900Utlis.is24HourClock() ? View.GONE : View.VISIBLE);
        add_repeat_view.setOnClickListener(this);
        add_appointment_timer_view.setOnClickListener(this);
        add_mode_view.setOnClickListener(this);

        mTv_unit_am.setOnClickListener(this);
        mTv_unit_pm.setOnClickListener(this);

        mSel_area.setOnClickListener(this);

        // 风力
        mTv_wind = findViewById(R.id.tv_wind);
        // 水量
        mTv_water = findViewById(R.id.tv_water);

        View lineWater = findViewById(R.id.line_water);
        View llWater = findViewById(R.id.ll_water);
        // The water row and its divider share visibility, both depending on water-tank support.
        llWater.setVisibility(T8Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);
        lineWater.setVisibility(llWater.getVisibility());
        mWindView = new ArrayList<>();
        ImageView iv_wind0 = findViewById(R.id.iv_wind0);
        ImageView iv_wind1 = findViewById(R.id.iv_wind1);
        ImageView iv_wind2 = findViewById(R.id.iv_wind2);
        ImageView iv_wind3 = findViewById(R.id.iv_wind3);
        ImageView iv_wind4 = findViewById(R.id.iv_wind4);
        // Fan level 0 is only offered on devices with a water tank.
        iv_wind0.setVisibility(T8Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);
        // Each tag is a Byte equal to the fan level it selects; the click listener casts the tag
        // back to byte, so tags must stay Byte objects.
        iv_wind0.setTag((byte) 0);
        iv_wind1.setTag((byte) 1);
        iv_wind2.setTag((byte) 2);
        iv_wind3.setTag((byte) 3);
        iv_wind4.setTag((byte) 4);

        mWindView.add(iv_wind0);
        mWindView.add(iv_wind1);
        mWindView.add(iv_wind2);
        mWindView.add(iv_wind3);
        mWindView.add(iv_wind4);

        // One listener for all five fan icons: store the tagged level in the entry, then redraw.
        View.OnClickListener onClickListener = v -> {
            mTimerCleanBean.setFanLevel((byte) v.getTag());
            updateWind();
        };

        for (ImageView iv : mWindView) {
            iv.setOnClickListener(onClickListener);
        }


        mWaterView = new ArrayList<>();
        View iv_water0 = findViewById(R.id.iv_water0);
        View iv_water1 = findViewById(R.id.iv_water1);
        View iv_water2 = findViewById(R.id.iv_water2);
        View iv_water3 = findViewById(R.id.iv_water3);

        mWaterView.add((ImageView) iv_water0);
        mWaterView.add((ImageView) iv_water1);
        mWaterView.add((ImageView) iv_water2);
        mWaterView.add((ImageView) iv_water3);
        // Water icons are tagged 0 to 3 in list order, matching the water levels updateWater
        // accepts.
        for (int i = 0; i < mWaterView.size(); i++) {
            mWaterView.get(i).setTag((byte) i);
        }

        // Stores the tagged water level, then redraws; updateWater also decides whether fan level
        // 0 stays clickable.
        View.OnClickListener listener = v -> {
            mTimerCleanBean.setWaterLevel((byte) v.getTag());
            updateWater();
        };
        for (ImageView imageView : mWaterView) {
            imageView.setOnClickListener(listener);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Missing extra yields 0, which edits the first entry rather than creating one.
        position = intent.getIntExtra("timerPosition", 0);
        timerClearEntityJSON = intent.getStringExtra("timerClearBeanJSON");
        // No JSON means no existing schedules, so an empty SetTimerCleanBean is used; a new entry
        // is then added below.
        if (TextUtils.isEmpty(timerClearEntityJSON)) {
            mSetTimerCleanBean = new SetTimerCleanBean();
        } else {
            mSetTimerCleanBean = new Gson().fromJson(timerClearEntityJSON, SetTimerCleanBean.class);
        }

        mLl_normal.setOnClickListener(this);
        mLl_depth.setOnClickListener(this);

        // 10000 marks "add new": the fresh entry starts in mode 0, is inserted at the head of the
        // list so it is sent with the rest, and starts at the current time.
        if (position == 10000) {
            cleatModeText = sCleanModel.get(0);
            add_mode.setText(cleatModeText);
            mTimerCleanBean = new TimerCleanBean();
            mSetTimerCleanBean.getTimerClearData().add(0, mTimerCleanBean);
            mTimerCleanBean.setStartTime(mSimpleDateFormat3.format(new Date()));
        } else {
            // An existing entry counts as auto-area mode when it has any auto area ids, otherwise
            // mode 0; named-area mode is not restored here because selectAreasLlist starts empty.
            mTimerCleanBean = mSetTimerCleanBean.getTimerClearData().get(position);
            List<Byte> mAutoAreaIds = mTimerCleanBean.getAutoAreaIds();
            if (mAutoAreaIds != null && !mAutoAreaIds.isEmpty()) {
                selectAutoAreasIdList.addAll(mAutoAreaIds);
                cleatModeText = sCleanModel.get(2);
            } else {
                cleatModeText = sCleanModel.get(0);
            }
        }
        // Every entry saved from this screen is marked effective, whether new or edited.
        mTimerCleanBean.setEffectiveness(true);
        // Sweep count 1 selects normal; any other value, including 0 from a new bean, shows the
        // depth option as selected.
        mLl_normal.setSelected(mTimerCleanBean.getSweepCount() == 1);
        mLl_depth.setSelected(mTimerCleanBean.getSweepCount() != 1);
        updateRepeat();
        setStartTime(mTimerCleanBean.getStartTime());

        // updateWind and updateWater each enable or dim the other row's level-0 icon, and
        // updateWater also clamps an out-of-range water level to 2 in the entry.
        updateWind();
        updateWater();
        updateModel();

        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // The map name is resolved whichever of this callback and onSweeperMapData arrives second;
        // on error the initial name simply stays.
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                mSweeperHistoryBeanList = sweeperHistory.getDatas();
                checkMapName();
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
        mPresenter.startMonitorMapData();

        // Shows the "schedule" guide automatically on entry; the guide button calls it with false
        // instead.
        GuideLoadUtil.checkGuide(this, true, "schedule");
    }

    /**
     * Do-not-disturb settings, replaced when dp "33" arrives; published alongside the timers when
     * do-not-disturb is on and the user keeps it.
     */
    private DndBean mDndBean = new DndBean();
    private T6MapBean mMapBean;
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;

    /**
     * Needs both the history list and the live map; the first history entry whose robot map id
     * equals the current map id supplies the name, otherwise the name is left unchanged.
     */
    private void checkMapName() {
        if (mSweeperHistoryBeanList != null && mMapBean != null && !mSweeperHistoryBeanList.isEmpty()) {
            for (SweeperHistoryBean bean : mSweeperHistoryBeanList) {
                T8SweeperHistoryBean tHistoryBean = T8SweeperHistoryBean.getT8SweeperHistoryBean(bean);
                if (tHistoryBean.getMapIdForRobot() == mMapBean.getMapId()) {
                    mTv_map_name.setText(tHistoryBean.getFileName());
                    break;
                }
            }
        }
    }

    /**
     * Seven weekday labels: indices 0 to 5 match mask bits 1 to 32, and index 6 matches bit 64,
     * which getPeriod lists first.
     */
    public String[] sWeek;

    protected void initWeekList() {
        sWeek = new String[]{getString(R.string.lib_lds_sweeper_t8_a_07_22), getString(R.string.lib_lds_sweeper_t8_a_07_23), getString(R.string.lib_lds_sweeper_t8_a_07_24), getString(R.string.lib_lds_sweeper_t8_a_07_25), getString(R.string.lib_lds_sweeper_t8_a_07_26), getString(R.string.lib_lds_sweeper_t8_a_07_27), getString(R.string.lib_lds_sweeper_t8_a_07_21)};
    }

    /**
     * The fast-click guard covers only views routed here; the back/save lambdas and the fan/water
     * icons have their own listeners without it.
     */
    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        final int viewId = view.getId();
        if (viewId == R.id.add_repeat_view) {
            // The dialog opens on the current preset index; options 0 to 3 write fixed masks (0,
            // all seven bits 127, bits 0–4 = 31, bits 5–6 = 96) and option 4 opens the custom
            // weekday picker.
            A900SelBottomDialog a900SelBottomDialog = new A900SelBottomDialog(this, mRepeatTipList, getPeriodIndex(), selValueIndex -> {
                // Captured before any change so the custom picker starts from the entry's previous
                // mask.
                byte week = mTimerCleanBean.getWeek();
                switch (selValueIndex) {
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
                        T8SelWeekDialog t6SelWeekDialog = new T8SelWeekDialog(this, week, selWeek -> {
                            mTimerCleanBean.setWeek((byte) selWeek);
                            updateRepeat();
                        });
                        t6SelWeekDialog.show();
                        break;
                }
            });
            a900SelBottomDialog.show();
        } else if (viewId == R.id.add_appointment_timer_view) {
            // Picks the picker's 24- or 12-hour type from the system clock setting; the chosen
            // time is stored in the entry and redrawn with setStartTime.
            String selectedType = A900Utlis.is24HourClock()
                    ? A900AppointmentTime24PopWindow.SELECTED_TYPE_24
                    : A900AppointmentTime24PopWindow.SELECTED_TYPE_12;
            //预约时间
            A900AppointmentTime24PopWindow timePop = new T8AppointmentTime24PopWindow(this, selectedType);
            timePop.setPopClickListener(time -> {
                mTimerCleanBean.setStartTime(time);
                setStartTime(mTimerCleanBean.getStartTime());
            });
            timePop.show(view);
            timePop.setTime(mTimerCleanBean.getStartTime());

        } else if (viewId == R.id.add_mode_view) {
            //清扫模式
            SelectorA900ItemDialog selectorA900ItemDialog = new SelectorA900ItemDialog(this);
            selectorA900ItemDialog.setSelList(sCleanModel);
            selectorA900ItemDialog.setCurrSel(sCleanModel.indexOf(cleatModeText));
            selectorA900ItemDialog.show();
            selectorA900ItemDialog.setOnClickListener(selValueIndex -> {
                switch (selValueIndex) {
                    case 1:
                        //选择区域
                        T8TimerAreaCleanActivity.skip(this, JSON.toJSONString(selectAreasLlist), 1);
                        break;
                    case 2:
                        //自动清扫
                        T8TimerAreaCleanActivity.skip(this, JSON.toJSONString(selectAutoAreasIdList), 2);
                        break;
                    default:
                        // Falling back to mode 0 drops both selections and clears the entry's auto
                        // area ids so they are not published.
                        selectAreasLlist.clear();
                        selectAutoAreasIdList.clear();
                        mTimerCleanBean.setAutoAreaIds(new ArrayList<>());
                        cleatModeText = sCleanModel.get(selValueIndex);
                        updateModel();
                        break;
                }
            });
        } else if (viewId == R.id.tv_unit_am) {
            // Rewrites the stored start time into the morning (true) or afternoon (false) half
            // through A900Utlis, then refreshes the label and am/pm tabs.
            mTimerCleanBean.setStartTime(A900Utlis.switchAmOrPm(mTimerCleanBean.getStartTime(), true));
            setStartTime(mTimerCleanBean.getStartTime());
        } else if (viewId == R.id.tv_unit_pm) {
            mTimerCleanBean.setStartTime(A900Utlis.switchAmOrPm(mTimerCleanBean.getStartTime(), false));
            setStartTime(mTimerCleanBean.getStartTime());
        } else if (viewId == R.id.ll_normal) {
            // Normal cleaning stores sweep count 1 and depth stores 2, matching how initData reads
            // the value back.
            mLl_normal.setSelected(true);
            mLl_depth.setSelected(false);
            mTimerCleanBean.setSweepCount((byte) 1);
        } else if (viewId == R.id.ll_depth) {
            mLl_normal.setSelected(false);
            mLl_depth.setSelected(true);
            mTimerCleanBean.setSweepCount((byte) 2);
        } else if (viewId == R.id.sel_area) {
            // Reopens the area screen for the current mode; in mode 0 the row is hidden and
            // nothing happens.
            switch (sCleanModel.indexOf(cleatModeText)) {
                case 1:

                    T8TimerAreaCleanActivity.skip(this, JSON.toJSONString(selectAreasLlist), 1);
                    break;
                case 2:
                    T8TimerAreaCleanActivity.skip(this, JSON.toJSONString(selectAutoAreasIdList), 2);
                    break;
            }
        } else if (viewId == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, "schedule");
        }
    }

    private void updateRepeat() {
        add_repeat.setText(getPeriod());
    }

    /**
     * Custom masks are spelled out, with bit 64 first and then bits 1 to 32. For example mask 69
     * (64+4+1) yields sWeek[6],sWeek[0],sWeek[2]; the trailing comma is stripped. A mask of 0
     * never reaches this branch.
     */
    private String getPeriod() {
        int periodIndex = getPeriodIndex();
        if (periodIndex == mRepeatTipList.size() - 1) {
            StringBuilder builder = new StringBuilder();
            byte week = mTimerCleanBean.getWeek();
            if ((week & 64) == 64) {
                builder.append(sWeek[6]);
                builder.append(",");
            }
            for (int i = 0; i < 6; i++) {
                // Bit value 2^i; the double from Math.pow is exact for i below 6.
                int b = (int) Math.pow(2, i);
                if ((week & b) == b) {
                    builder.append(sWeek[i]);
                    builder.append(",");
                }
            }
            String string = builder.toString();
            if (string.endsWith(",")) {
                return string.substring(0, string.length() - 1);
            } else {
                return string;
            }
        } else {
            return mRepeatTipList.get(periodIndex);
        }
    }

    /**
     * Only exact matches count as presets, so a custom pick equal to 31 or 96 is shown with the
     * preset label, and any other nonzero mask is custom (index 4).
     */
    private int getPeriodIndex() {
        int valueIndex = 0;
        final byte week = mTimerCleanBean.getWeek();
        if (week == 0) {
            valueIndex = 0;
        } else if (week == 127) {
            valueIndex = 1;
        } else if (week == 31) {
            valueIndex = 2;
        } else if (week == 96) {
            valueIndex = 3;
        } else {
            valueIndex = 4;
        }
        return valueIndex;

    }

    /**
     * Results other than RESULT_OK are ignored, keeping the previous selection and mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Named areas are parsed with fastjson; an empty list leaves the previous
                    // selection and mode untouched, and updateModel runs only on a non-empty
                    // result.
                    List<String> selectAreasLlist = JSON.parseObject(data.getStringExtra("selectAreasList"), List.class);
                    if (!selectAreasLlist.isEmpty()) {
                        this.selectAreasLlist.clear();
                        this.selectAreasLlist.addAll(selectAreasLlist);
                        cleatModeText = sCleanModel.get(1);
                        updateModel();
                    }
                    break;

                case 2:
                    // Auto-area ids are parsed as bytes with Gson and, when non-empty, become the
                    // entry's auto area ids; updateModel runs either way to refresh the count.
                    List<Byte> selectAutoAreasList = new Gson().fromJson(data.getStringExtra("selectAreasList"), new TypeToken<List<Byte>>() {
                    }.getType());
                    if (!selectAutoAreasList.isEmpty()) {
                        selectAutoAreasIdList.clear();
                        selectAutoAreasIdList.addAll(selectAutoAreasList);
                        cleatModeText = sCleanModel.get(2);
                        mTimerCleanBean.setAutoAreaIds(selectAutoAreasIdList);
                    }
                    updateModel();
                    break;
            }
        }
    }

    private TextView mTv_map_name;
    private View mTv_unit_am, mTv_unit_pm, mLl_ampm;
    private TextView mSel_mode_tip;

    /**
     * The mode index comes from the label's position in sCleanModel: mode 0 (or an unmatched
     * label) hides the area row; modes 1 and 2 show it with a count, e.g. three auto areas format
     * "3" into the 07_40 string.
     */
    private void updateModel() {
        add_mode.setText(cleatModeText);
        switch (sCleanModel.indexOf(cleatModeText)) {
            default:
                mSel_area.setVisibility(View.GONE);
                break;
            case 1:
                mSel_area.setVisibility(View.VISIBLE);
                mSel_mode_tip.setText(R.string.lib_lds_sweeper_t8_a_07_11);
                mAdd_mode_tip.setText(String.format(getString(R.string.lib_lds_sweeper_t8_a_07_33), String.valueOf(selectAreasLlist.size())));

                break;
            case 2:
                mSel_area.setVisibility(View.VISIBLE);
                mSel_mode_tip.setText(R.string.lib_lds_sweeper_t8_a_07_12);
                mAdd_mode_tip.setText(String.format(getString(R.string.lib_lds_sweeper_t8_a_07_40), String.valueOf(selectAutoAreasIdList.size())));

                break;
        }
    }

    private List<ImageView> mWindView, mWaterView;

    /**
     * All fan icons are reset, then the selected one is lit. Levels 3 and 4 share one text. An
     * out-of-range level such as 5 shows the level-2 text and icon but, unlike updateWater, is not
     * written back to the entry.
     */
    private void updateWind() {
        for (ImageView iv : mWindView) {
            iv.setImageLevel(0);
        }
        byte fanLevel = mTimerCleanBean.getFanLevel();
        int wind;
        switch (fanLevel) {
            case 0:
                wind = R.string.lib_lds_sweeper_t8_a_01_51;
                break;
            case 1:
                wind = R.string.lib_lds_sweeper_t8_a_01_52;
                break;
            case 2:
                wind = R.string.lib_lds_sweeper_t8_a_01_53;
                break;
            case 3:
            case 4:
                wind = R.string.lib_lds_sweeper_t8_a_01_54;
                break;
            default:
                wind = R.string.lib_lds_sweeper_t8_a_01_53;
                break;
        }

        if (fanLevel < 0 || fanLevel > 4) {
            fanLevel = 2;
        }
        mTv_wind.setText(wind);
        // The text view hides itself if the chosen string resource is empty.
        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }
        ImageView imageView = mWindView.get(fanLevel);
        imageView.setImageLevel(1);

        // With fan level 0 the water level-0 icon is disabled and dimmed, so both zero levels
        // cannot be picked by clicking; a stored combination of both zeros is still drawn as is.
        mWaterView.get(0).setClickable(fanLevel != 0);
        mWaterView.get(0).setAlpha(mWaterView.get(0).isClickable() ? 1f : 0.4f);


    }

    /**
     * An out-of-range water level is corrected to 2 in the entry itself, so the corrected value is
     * what gets published.
     */
    private void updateWater() {
        for (ImageView iv : mWaterView) {
            iv.setImageLevel(0);
        }
        byte waterLevel;
        byte b = mTimerCleanBean.getWaterLevel();
        if (b < 0 || b > 3) {
            mTimerCleanBean.setWaterLevel((byte) 2);
            waterLevel = 2;
        } else {
            waterLevel = b;
        }
        int water;
        switch (waterLevel) {
            case 0:
                water = R.string.lib_lds_sweeper_t8_a_01_56;
                break;
            case 1:
                water = R.string.lib_lds_sweeper_t8_a_01_57;
                break;
            case 2:
                water = R.string.lib_lds_sweeper_t8_a_01_58;
                break;
            case 3:
                water = R.string.lib_lds_sweeper_t8_a_01_59;
                break;
            default:
                water = R.string.lib_lds_sweeper_t8_a_01_58;
                break;
        }
        mTv_water.setText(water);
        if (TextUtils.isEmpty(mTv_water.getText())) {
            mTv_water.setVisibility(View.GONE);
        } else {
            mTv_water.setVisibility(View.VISIBLE);
        }
        ImageView imageView = mWaterView.get(waterLevel);
        imageView.setImageLevel(1);

        // Mirror of updateWind: water level 0 disables and dims fan level 0.
        mWindView.get(0).setClickable(waterLevel != 0);
        mWindView.get(0).setAlpha(mWindView.get(0).isClickable() ? 1f : 0.4f);
    }


    /**
     * mIsShowTip is true when the user agreed to switch do-not-disturb off; mIsFinish lets
     * onSetTimerCleanSuccess ignore success callbacks that arrive before save has run.
     */
    private boolean mIsShowTip, mIsFinish;

    /**
     * Three publishing paths: with do-not-disturb turned off, the switch dp "25" = false and the
     * timer dp go together in one map; with it kept on, timers and DnD settings are sent together;
     * otherwise only the timers.
     */
    private void save() {
        mIsFinish = true;
        if (mIsShowTip) {
            Map<String, Object> m = new HashMap<>();
            m.put("25", false);
            showLoadingView();
            m.put(mSetTimerCleanBean.getDp(), mSetTimerCleanBean.getSendStr());
            // The success callback does nothing; closing waits for onSetTimerCleanSuccess, and
            // only an error hides the loading view here.
            mPresenter.publishDps(m, new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    hideLoadingView();
                }

                @Override
                public void onSuccess() {
                }
            });
        } else if (mDndIsOpen) {
            mPresenter.publishDps(new MsgInterface[]{mSetTimerCleanBean, mDndBean}, true);
        } else {
            mPresenter.publishDps(mSetTimerCleanBean, true);
        }
    }

    /**
     * Start and end of the do-not-disturb window from dp "33", in "hours:minutes" form as the
     * split and parseInt in checkConflict expect.
     */
    private String mDndStartTime, mDndEndTime;
    /**
     * mDndIsOpen mirrors dp "25"; mIsResume gates the loading indicator to the resumed state.
     */
    private boolean mDndIsOpen, mIsResume;

    /**
     * Only the edited entry is checked against the do-not-disturb window; without a conflict, or
     * with do-not-disturb off, it saves directly.
     */
    private void checkConflict(SetTimerCleanBean settings) {
        this.mIsShowTip = false;
        if (mDndIsOpen) {
            List<TimerCleanBean> mTimerCleanBeanList = new ArrayList<>();
            mTimerCleanBeanList.add(mTimerCleanBean);
            List<TimerCleanBean> list = T8Util.getConflictList(mDndStartTime, mDndEndTime, mTimerCleanBeanList);
            if (!list.isEmpty()) {
                String tip = getString(R.string.lib_lds_sweeper_t8_a_07_29);
                String time;
                if (A900Utlis.is24HourClock()) {
                    time = mDndStartTime + "-" + mDndEndTime;
                } else {
                    // For 12-hour display each bound is put into a Date and reformatted, e.g.
                    // "22:00" gives "10:00" followed by the am/pm marker from A900Utlis.
                    String[] strings = mDndStartTime.split(":");
                    Date date = new Date();
                    date.setHours(Integer.parseInt(strings[0]));
                    date.setMinutes(Integer.parseInt(strings[1]));
                    String startTime = mSimpleDateFormat2.format(date).concat(A900Utlis.getAmOrPm(date));
                    strings = mDndEndTime.split(":");
                    date.setHours(Integer.parseInt(strings[0]));
                    date.setMinutes(Integer.parseInt(strings[1]));
                    String endTime = mSimpleDateFormat2.format(date).concat(A900Utlis.getAmOrPm(date));
                    time = startTime + "-" + endTime;
                }
                // The window text is quoted into the tip only when the localized string has a %s
                // slot.
                if (tip.contains("%s")) {
                    tip = String.format(tip, "\"" + time + "\"");
                }
                // Cancel keeps do-not-disturb and saves timers together with the DnD settings;
                // confirm saves with the switch turned off.
                T8DndTipDialog dndTipDialog = new T8DndTipDialog(this, getString(R.string.lib_lds_sweeper_t8_a_07_28), tip, new T8DndTipDialog.OnCallBack() {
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
                dndTipDialog.show();
            } else {
                save();
            }
        } else {
            save();
        }
    }

    /**
     * In 12-hour mode the label shows the converted time and the am/pm tab matching the stored
     * 24-hour value is selected.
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
     * Pass 10000 as position to create an entry; the target class is resolved through
     * ActivityReplaceManager, and the screen is started for result with request code 12562.
     */
    public static void skip(Activity activity, int position, String json) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T8TimerSettingActivity.class));
        intent.putExtra("timerPosition", position);
        intent.putExtra("timerClearBeanJSON", json);
        activity.startActivityForResult(intent, 12562);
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
     * Both loading calls only post to the UI thread while the screen is resumed; otherwise they
     * are skipped.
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
     * Only dp "25" (do-not-disturb switch, cast to boolean) and "33" (its settings string) are
     * read; other keys are ignored.
     */
    @Override
    public void onDpUpdate(Map<String, Object> dps) {
        for (Map.Entry<String, Object> m : dps.entrySet()) {
            switch (m.getKey()) {
                case "25":
                    mDndIsOpen = (boolean) m.getValue();
                    break;
                case "33":
                    mDndBean = DndBean.parseData(m.getValue().toString());
                    mDndStartTime = mDndBean.getStartTime();
                    mDndEndTime = mDndBean.getEndTime();
                    break;
            }
        }
    }


    /**
     * Stores the latest map and retries the name lookup, which succeeds once the history list is
     * also present.
     */
    @Override
    public void onSweeperMapData(T6MapBean t6MapBean) {
        mMapBean = t6MapBean;
        checkMapName();
    }

    /**
     * Ignored until save has run; the toast appears only when do-not-disturb was turned off as
     * part of this save, then the screen closes.
     */
    @Override
    public void onSetTimerCleanSuccess(SetTimerCleanBean settings) {
        if (!mIsFinish) {
            return;
        }
        hideLoadingView();
        if (mIsShowTip) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_07_32);
        }
        finish();
    }
}
