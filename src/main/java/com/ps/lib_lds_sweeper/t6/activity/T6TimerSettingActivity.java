/*
 * Edits one scheduled-cleaning entry inside a device timer list that arrives as JSON in the
 * launching Intent, then writes the whole list back to the robot. initData picks the entry by
 * position, or inserts a fresh one at the front for a new timer, and renders it. Click handlers,
 * dialogs and the area-picker results then change that entry's repeat days, start time, clean mode
 * and fan and water levels in place. Saving first checks the entry against the do-not-disturb
 * window reported through onDpUpdate and may turn that window off before publishing.
 * onSetTimerCleanSuccess closes the screen only after save has run.
 */
package com.ps.lib_lds_sweeper.t6.activity;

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
import com.ps.lib_lds_sweeper.t6.bean.DndBean;
import com.ps.lib_lds_sweeper.t6.bean.MsgInterface;
import com.ps.lib_lds_sweeper.t6.bean.SetTimerCleanBean;
import com.ps.lib_lds_sweeper.t6.bean.T6SweeperHistoryBean;
import com.ps.lib_lds_sweeper.t6.bean.TimerCleanBean;
import com.ps.lib_lds_sweeper.t6.model.T6TimerSettingModel;
import com.ps.lib_lds_sweeper.t6.presenter.T6TimerSettingPresenter;
import com.ps.lib_lds_sweeper.t6.ui.T6AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.t6.ui.T6SelWeekDialog;
import com.ps.lib_lds_sweeper.t6.util.T6Util;
import com.ps.lib_lds_sweeper.t6.view.T6TimerSettingView;
import com.ps.lib_lds_sweeper.v100.ui.V100DndTipDialog;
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
 * 添加预约定时
 */
public class T6TimerSettingActivity extends BaseMvpActivity<T6TimerSettingModel, T6TimerSettingView, T6TimerSettingPresenter>
        implements T6TimerSettingView, View.OnClickListener {

    /**
     * 扫地模式(清扫模式：0-自动清扫、1-整屋地图清扫、2-清扫单个房间)
     */
    private static List<String> sCleanModel = new ArrayList<>();
    private View add_repeat_view, add_appointment_timer_view, add_mode_view;
    private TextView add_repeat, add_appointment_timer, add_mode, mAdd_mode_tip;
    private TextView mSel_mode_tip; // 指导用户去选择房间或分区
    /**
     * cleatModeText always holds one of the sCleanModel strings, and the current mode number is
     * recovered with sCleanModel.indexOf; the two DND times are filled only from dp "33" in
     * onDpUpdate and are read by checkConflict.
     */
    private String cleatModeText, mDndStartTime, mDndEndTime; // 扫地模式文本
    /**
     * Holds the complete timer list; save publishes this whole bean, not just the edited entry.
     */
    private SetTimerCleanBean mSetTimerCleanBean;

    /**
     * 下标position
     */
    private int position;
    private String timerClearEntityJSON;
    /**
     * The history list and mMapBean arrive from separate callbacks, and checkMapName needs both
     * before it can set the map name.
     */
    private List<SweeperHistoryBean> mSweeperHistoryBeanList;
    private T6MapBean mMapBean;


    /**
     * 本地选择的分区
     */
    private List<Integer> selectAreasLlist = new ArrayList<>();
    /**
     * 本地选择的房间
     */
    private List<Byte> selectAutoAreasIdList = new ArrayList<>();
    /**
     * 扫地机返回数据
     */
    private TimerCleanBean mTimerCleanBean;
    /**
     * 扫地机返回的勿扰数据
     */
    private DndBean mDndBean = new DndBean();

    private TextView mTv_map_name, mTv_wind, mTv_water; // 风量和水量tv
    private List<ImageView> mWindView, mWaterView; // 风量和水量iv
    private View mTv_unit_am, mTv_unit_pm, mSel_area, mLl_guide, mLl_ampm;
    /**
     * mIsShowTip is true when the user chose to switch DND off for this save; mIsResume tracks
     * whether the activity is in the foreground.
     */
    private boolean mIsFinish, mIsShowTip, mIsResume; // 是否点击了保存

    static {
        // The lists are filled once, when the class loads. Positions matter: 0 is auto, 1 is
        // whole-map and 2 is rooms. The empty placeholder at 1 keeps the rooms mode at index 2 on
        // devices without V2 support.
        sCleanModel.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_10)); // 自动模式
        if (T6Util.isSupportV2()) {
            sCleanModel.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_11)); // 整屋地图模式
        } else {
            sCleanModel.add("");
        }
        sCleanModel.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_12)); // 选择房间模式
    }


    /**
     * Order matches the index from getPeriodIndex: 0 no repeat, 1 every day, 2 weekdays, 3
     * weekend, and the last entry is custom days.
     */
    private static List<String> mRepeatTipList = new ArrayList<>();

    static {
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_16));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_17));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_18));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_19));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t6_a_07_20)); // 自定义
    }


    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t6_timer_setting;
    }


    @Override
    public T6TimerSettingPresenter initPresenter() {
        return new T6TimerSettingPresenter(this);
    }


    @Override
    public void initView() {
        // sWeek must exist before getPeriod formats custom days, and initData calls that through
        // updateRepeat.
        initWeekList();
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        // Save goes through the DND conflict check, and every branch of that check ends in save().
        findViewById(R.id.ll_save).setOnClickListener(v -> {
            checkConflict(mSetTimerCleanBean); // 设置定时
        });
        mLl_guide = findViewById(R.id.ll_guide);
        mLl_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide("schedule")
                ? View.VISIBLE : View.GONE);

        add_repeat_view = findViewById(R.id.add_repeat_view);
        add_appointment_timer_view = findViewById(R.id.add_appointment_timer_view);
        add_mode_view = findViewById(R.id.add_mode_view);

        mTv_map_name = findViewById(R.id.tv_map_name);
        // A default file name stays shown until checkMapName finds the history entry for the
        // current map.
        mTv_map_name.setText(new T6SweeperHistoryBean().getFileName());

        add_repeat = findViewById(R.id.add_repeat);
        add_appointment_timer = findViewById(R.id.add_appointment_timer);
        add_mode = findViewById(R.id.add_mode);// 扫地模式文本view
        mAdd_mode_tip = findViewById(R.id.add_mode_tip);

        mSel_area = findViewById(R.id.sel_area);// 选择房间布局
        mSel_mode_tip = findViewById(R.id.sel_mode_tip);
        mLl_ampm = findViewById(R.id.ll_ampm);
        mTv_unit_am = findViewById(R.id.tv_unit_am);// am 选择
        mTv_unit_pm = findViewById(R.id.tv_unit_pm);
        // The AM/PM selector is shown only when the phone uses the 12-hour clock; setStartTime
        // sets this visibility again on each update.
        mLl_ampm.setVisibility(A900Utlis.is24HourClock() ? View.GONE : View.VISIBLE);
        /*****点击事件********************************/

        add_repeat_view.setOnClickListener(this);
        add_appointment_timer_view.setOnClickListener(this);
        add_mode_view.setOnClickListener(this);
        mTv_unit_am.setOnClickListener(this);
        mTv_unit_pm.setOnClickListener(this);
        mSel_area.setOnClickListener(this);
        mLl_guide.setOnClickListener(this);

        /**
         * 初始风量和水量
         */
        mTv_wind = findViewById(R.id.tv_wind);
        mTv_water = findViewById(R.id.tv_water);
        View mLine_water = findViewById(R.id.line_water);
        View mLl_water = findViewById(R.id.ll_water);
        // The water-level row and its divider are shown only on devices with a water tank.
        mLl_water.setVisibility(T6Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);
        mLine_water.setVisibility(mLl_water.getVisibility());

        mWindView = new ArrayList<>();
        ImageView ivWind0 = findViewById(R.id.iv_wind0);
        ImageView ivWind1 = findViewById(R.id.iv_wind1);
        ImageView ivWind2 = findViewById(R.id.iv_wind2);
        ImageView ivWind3 = findViewById(R.id.iv_wind3);
        // Fan level 0 is offered only together with the water tank; updateWind and updateWater
        // also stop fan 0 and water 0 from both being chosen.
        ivWind0.setVisibility(T6Util.isSupportWaterTank() ? View.VISIBLE : View.GONE);
        // Each icon's tag is the level byte the click listener writes into the entry, and it
        // equals the icon's index in mWindView, which updateWind relies on to highlight by level.
        ivWind0.setTag((byte) 0);
        ivWind1.setTag((byte) 1);
        ivWind2.setTag((byte) 2);
        ivWind3.setTag((byte) 3);
        mWindView.add(ivWind0);
        mWindView.add(ivWind1);
        mWindView.add(ivWind2);
        mWindView.add(ivWind3);

        View.OnClickListener windClick = v -> {
            mTimerCleanBean.setFanLevel((byte) v.getTag());
            updateWind();
        };
        for (ImageView iv : mWindView) {
            iv.setOnClickListener(windClick);
        }

        mWaterView = new ArrayList<>();
        ImageView ivWater0 = findViewById(R.id.iv_water0);
        ImageView ivWater1 = findViewById(R.id.iv_water1);
        ImageView ivWater2 = findViewById(R.id.iv_water2);
        ImageView ivWater3 = findViewById(R.id.iv_water3);
        mWaterView.add(ivWater0);
        mWaterView.add(ivWater1);
        mWaterView.add(ivWater2);
        mWaterView.add(ivWater3);
        // The water tags are set the same way, with tag equal to list index, so updateWater can
        // highlight by index.
        for (int i = 0; i < mWaterView.size(); i++) {
            mWaterView.get(i).setTag((byte) i);
        }
        View.OnClickListener waterClick = v -> {
            mTimerCleanBean.setWaterLevel((byte) v.getTag());
            updateWater();
        };
        for (ImageView iv : mWaterView) {
            iv.setOnClickListener(waterClick);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // 10000 is the position value that means "create a new timer"; any other value indexes an
        // existing entry in the list.
        position = intent.getIntExtra("timerPosition", 0);
        timerClearEntityJSON = intent.getStringExtra("timerClearBeanJSON");
        mSetTimerCleanBean = new Gson().fromJson(timerClearEntityJSON, SetTimerCleanBean.class);
        if (position == 10000) {
            cleatModeText = sCleanModel.get(0);
            add_mode.setText(cleatModeText);
            mTimerCleanBean = new TimerCleanBean();
            // The new entry goes in at index 0 of the shared list, so it is included when the
            // whole list is sent on save.
            mSetTimerCleanBean.getTimerClearData().add(0, mTimerCleanBean);
            // A new timer starts at the current time in 24-hour "HH:mm" form, e.g. "08:05", and
            // the start time stays in that form in the bean.
            mTimerCleanBean.setStartTime(mSimpleDateFormat3.format(new Date()));
        } else {
            // This is a reference into the parsed list, so every edit below changes the list that
            // save publishes.
            mTimerCleanBean = mSetTimerCleanBean.getTimerClearData().get(position);
            List<Byte> autoAreasIdList = mTimerCleanBean.getAutoAreaIds();
            List<Integer> areasLlist = mTimerCleanBean.getAreaIds();

            // The mode is inferred from which id list is filled. Room ids mean rooms mode (index
            // 2), area ids mean whole-map mode (1), and both empty mean auto (0). Room ids are
            // checked first.
            if (autoAreasIdList != null && !autoAreasIdList.isEmpty()) {
                selectAutoAreasIdList.addAll(autoAreasIdList);
                cleatModeText = sCleanModel.get(2);
            } else if (areasLlist != null && !areasLlist.isEmpty()) {
                selectAreasLlist.addAll(areasLlist);
                cleatModeText = sCleanModel.get(1);
            } else {
                cleatModeText = sCleanModel.get(0);
            }

        }
        // 默认选择启用
        mTimerCleanBean.setEffectiveness(true);

        // These render calls read mTimerCleanBean, so they must come after it has been chosen
        // above.
        updateRepeat();
        setStartTime(mTimerCleanBean.getStartTime());
        updateWind();
        updateWater();
        updateModel();

        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory result) {
                mSweeperHistoryBeanList = result.getDatas();
                checkMapName();
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // Map updates arrive in onSweeperMapData, which supplies mMapBean for checkMapName.
        mPresenter.startMonitorMapData();
        GuideLoadUtil.checkGuide(this, true, "schedule");
    }

    private void checkMapName() {
        // 设置地图名字
        if (mSweeperHistoryBeanList == null || mMapBean == null || mSweeperHistoryBeanList.isEmpty()) {
            return;
        }

        for (SweeperHistoryBean bean : mSweeperHistoryBeanList) {
            T6SweeperHistoryBean t6SweeperHistoryBean = T6SweeperHistoryBean.getT6SweeperHistoryBean(bean);
            // History entries are matched to the live map by the robot's map id, and the first
            // match wins.
            if (t6SweeperHistoryBean.getMapIdForRobot() == mMapBean.getMapId()) {
                mTv_map_name.setText(t6SweeperHistoryBean.getFileName());
                return;
            }
        }
    }


    public String[] sWeek;

    /**
     * Indexes 0 to 5 run Monday to Saturday and index 6 is Sunday, matching bit i of the week
     * byte, where bit 6 (value 64) is Sunday.
     */
    protected void initWeekList() {
        sWeek = new String[]{
                getString(R.string.lib_lds_sweeper_t3_a_00_66), // 周一
                getString(R.string.lib_lds_sweeper_t3_a_00_67), // 周二
                getString(R.string.lib_lds_sweeper_t3_a_00_68), // 周三
                getString(R.string.lib_lds_sweeper_t3_a_00_69), // 周四
                getString(R.string.lib_lds_sweeper_t3_a_00_70), // 周五
                getString(R.string.lib_lds_sweeper_t3_a_00_71), // 周六
                getString(R.string.lib_lds_sweeper_t3_a_00_65) // 周日
        };
    }

    /**
     * The 12-hour format is used only to show the DND window in the conflict tip; start times are
     * kept as 24-hour strings.
     */
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm"); // 12小时
    private SimpleDateFormat mSimpleDateFormat3 = new SimpleDateFormat("HH:mm"); // 24小时

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored so dialogs are not opened twice.
        if (ClickUtils.isFastClick()) return;
        if (v.getId() == R.id.add_repeat_view) {
            // The sheet opens with the option matching the entry's current week byte already
            // selected.
            new A900SelBottomDialog(this, mRepeatTipList, getPeriodIndex(), index -> {
                byte week = mTimerCleanBean.getWeek();
                // Presets are week bitmasks: 127 sets all seven bits, 31 is 1+2+4+8+16 (Monday to
                // Friday), and 96 is 32+64 (Saturday and Sunday).
                switch (index) {
                    case 0:
                        week = (byte) 0;
                        mTimerCleanBean.setWeek(week);
                        updateRepeat();
                        break;
                    case 1:
                        week = (byte) 127;
                        mTimerCleanBean.setWeek(week);
                        updateRepeat();
                        break;
                    case 2:
                        week = (byte) 31;
                        mTimerCleanBean.setWeek(week);
                        updateRepeat();
                        break;
                    case 3:
                        week = (byte) 96;
                        mTimerCleanBean.setWeek(week);
                        updateRepeat();
                        break;
                    case 4: // 自定义
                        // The custom-day dialog is seeded with the current bitmask, and its result
                        // replaces the whole byte.
                        new T6SelWeekDialog(T6TimerSettingActivity.this, week,
                                data -> {
                                    mTimerCleanBean.setWeek((byte) data);
                                    updateRepeat();
                                }).show();
                        break;
                }

            }).show();
        } else if (v.getId() == R.id.add_appointment_timer_view) {
            // 选择预约清扫时间
            String type = A900Utlis.is24HourClock() ? A900AppointmentTime24PopWindow.SELECTED_TYPE_24 : A900AppointmentTime24PopWindow.SELECTED_TYPE_12;
            A900AppointmentTime24PopWindow pop = new T6AppointmentTime24PopWindow(this, type);
            pop.setPopClickListener(time -> {
                mTimerCleanBean.setStartTime(time);
                setStartTime(mTimerCleanBean.getStartTime());
            });
            pop.show(v);
            // The current start time is applied after show so the picker opens on it.
            pop.setTime(mTimerCleanBean.getStartTime());
        } else if (v.getId() == R.id.add_mode_view) {// 扫地模式
            SelectorA900ItemDialog dialog = new SelectorA900ItemDialog(this);
            dialog.setSelList(sCleanModel);
            dialog.setCurrSel(sCleanModel.indexOf(cleatModeText));
            dialog.show();
            dialog.setOnClickListener(index -> {
                switch (index) {
                    // Index 0 (auto) clears both local selections and both id lists in the entry.
                    // Modes 1 and 2 change nothing here; they switch only when the area page
                    // returns a non-empty selection in onActivityResult.
                    default:
                        selectAreasLlist.clear();
                        selectAutoAreasIdList.clear();
                        mTimerCleanBean.setAutoAreaIds(new ArrayList<>());
                        mTimerCleanBean.setAreaIds(new ArrayList<>());
                        cleatModeText = sCleanModel.get(index);
                        updateModel();
                        break;
                    case 1: // 整屋地图模式
                        // The current selection goes to the area page as JSON, and the last
                        // argument (1 or 2) comes back as the requestCode handled in
                        // onActivityResult.
                        T6TimerAreaCleanActivity.skip(this, JSON.toJSONString(selectAreasLlist), 1);
                        break;
                    case 2: // 房间模式
                        T6TimerAreaCleanActivity.skip(this, JSON.toJSONString(selectAutoAreasIdList), 2);
                        break;
                }
            });
        } else if (v.getId() == R.id.tv_unit_am) {
            // true asks for the AM half and false for PM; the start time is rewritten in place and
            // then redrawn.
            mTimerCleanBean.setStartTime(A900Utlis.switchAmOrPm(mTimerCleanBean.getStartTime(), true));
            setStartTime(mTimerCleanBean.getStartTime());
        } else if (v.getId() == R.id.tv_unit_pm) {
            mTimerCleanBean.setStartTime(A900Utlis.switchAmOrPm(mTimerCleanBean.getStartTime(), false));
            setStartTime(mTimerCleanBean.getStartTime());
        } else if (v.getId() == R.id.sel_area) {
            // The area row is visible only in modes 1 and 2 (see updateModel), so auto mode never
            // reaches here.
            switch (sCleanModel.indexOf(cleatModeText)) {
                case 1: // 整屋地图模式
                    T6TimerAreaCleanActivity.skip(this, JSON.toJSONString(selectAreasLlist), 1);
                    break;
                case 2: // 房间模式
                    T6TimerAreaCleanActivity.skip(T6TimerSettingActivity.this, JSON.toJSONString(selectAutoAreasIdList), 2);
                    break;
            }
        } else if (v.getId() == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, "schedule");
        }
    }


    private void updateRepeat() {
        add_repeat.setText(getPeriod());
    }


    /**
     * For the custom index, the text is built from the bits, Sunday first. For example week 65
     * (64+1) gives the Sunday name, a comma, then the Monday name.
     */
    private String getPeriod() {
        int index = getPeriodIndex();
        // 自定义
        if (index == mRepeatTipList.size() - 1) {
            int week = 0;
            week = mTimerCleanBean.getWeek();
            StringBuilder weekBf = new StringBuilder();
            // 星期天
            int sunday = (int) Math.pow(2, 6);
            if ((week & (sunday)) == sunday) {
                weekBf.append(sWeek[6]);
                weekBf.append(",");
            }
            for (int i = 0; i < 6; i++) {
                int value = (int) Math.pow(2, i);
                if ((week & (value)) == value) {
                    weekBf.append(sWeek[i]);
                    weekBf.append(",");
                }
            }

            String weekStr = weekBf.toString();
            // Drops the comma left after the last day; a byte of 0 never gets here because
            // getPeriodIndex maps it to "no repeat".
            if (weekStr.endsWith(",")) {
                weekStr = weekStr.substring(0, weekStr.length() - 1);
            }
            return weekStr;
        }
        return mRepeatTipList.get(index);
    }

    /**
     * The byte is compared with the four preset masks, and any other non-zero mask, e.g. 5 (Monday
     * and Wednesday), falls to the custom index 4.
     */
    private int getPeriodIndex() {
        byte period = mTimerCleanBean.getWeek();
        if (period == 0) { // 0 表示不重复
            return 0;
        } else if (period == (byte) 127) { // 127 表示每天
            return 1;
        } else if (period == (byte) 31) { // 31 表示周一至周五
            return 2;
        } else if (period == (byte) 96) { // 96 表示周六和周日
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled area pages leave the mode and selections unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1:
                // 被选中的区域  清扫模式：0-自动清扫、1-整屋地图清扫、2-清扫单个房间
                List<Integer> selectAreasList = JSON.parseObject(data.getStringExtra("selectAreasList"),
                        new TypeToken<List<Integer>>() {
                        }.getType());
                // An empty result keeps the previous selection and mode; only the text is
                // refreshed below.
                if (!selectAreasList.isEmpty()) {
                    selectAutoAreasIdList.clear();
                    selectAreasLlist.clear();
                    selectAreasLlist.addAll(selectAreasList);
                    cleatModeText = sCleanModel.get(1);
                    // The entry gets its own copy, so later clears of selectAreasLlist do not
                    // change it.
                    List<Integer> selects = new ArrayList<>();
                    selects.addAll(selectAreasLlist);
                    mTimerCleanBean.setAreaIds(selects);
                    mTimerCleanBean.setAutoAreaIds(new ArrayList<>());
                }
                updateModel();

                break;
            case 2:
                // 被选中的区域  清扫模式：0-自动清扫、1-整屋地图清扫、2-清扫单个房间
                List<Byte> selectAutoAreasList = new Gson().fromJson(
                        data.getStringExtra("selectAreasList"),
                        new TypeToken<List<Byte>>() {
                        }.getType());
                if (!selectAutoAreasList.isEmpty()) {
                    selectAreasLlist.clear();
                    selectAutoAreasIdList.clear();
                    selectAutoAreasIdList.addAll(selectAutoAreasList);
                    cleatModeText = sCleanModel.get(2);
                    mTimerCleanBean.setAreaIds(new ArrayList<>());
                    // Here the entry holds the same list instance as selectAutoAreasIdList, so
                    // clearing that local list also empties the entry's room ids.
                    mTimerCleanBean.setAutoAreaIds(selectAutoAreasIdList);
                    updateModel();
                }

                updateModel();
                break;
            default:
                break;
        }

    }

    /**
     * Shows the mode name and, for map or room mode, the area row plus a tip with the selected
     * count, e.g. 3 rooms formats "3" into the rooms tip string.
     */
    private void updateModel() {
        add_mode.setText(cleatModeText);
        // 扫地模式校验
        switch (sCleanModel.indexOf(cleatModeText)) {
            case 1: // 整屋地图模式
                mSel_area.setVisibility(View.VISIBLE);
                mSel_mode_tip.setText(R.string.lib_lds_sweeper_t6_a_07_11); // 选择整屋地图
                mAdd_mode_tip.setText(String.format(getString(R.string.lib_lds_sweeper_t6_a_07_33), "" + selectAreasLlist.size()));
                break;
            case 2: // 只清扫房间
                mSel_area.setVisibility(View.VISIBLE);
                mSel_mode_tip.setText(R.string.lib_lds_sweeper_t6_a_07_12); // 选择房间
                mAdd_mode_tip.setText(String.format(getString(R.string.lib_lds_sweeper_t6_a_07_40), "" + selectAutoAreasIdList.size()));
                break;
            default:
                // Auto mode (and any text not found in sCleanModel) hides the area row.
                mSel_area.setVisibility(View.GONE);
                break;
        }
    }

    // 更新风量
    private void updateWind() {
        // All icons are reset first so only one level is highlighted.
        for (ImageView iv : mWindView) {
            iv.setImageLevel(0);
        }
        int windLevel = mTimerCleanBean.getFanLevel();
        int windTipRes = R.string.lib_lds_sweeper_t6_a_01_53; // 正常
        switch (windLevel) {
            case 0:
                windTipRes = R.string.lib_lds_sweeper_t6_a_01_51; // 微弱
                break;
            case 1:
                windTipRes = R.string.lib_lds_sweeper_t6_a_01_52; // 安静
                break;
            case 2:
                windTipRes = R.string.lib_lds_sweeper_t6_a_01_53; // 正常
                break;
            case 3:
                windTipRes = R.string.lib_lds_sweeper_t6_a_01_54; // 强劲
                break;
        }
        // An out-of-range fan level is shown as level 2 with the default tip, but unlike water it
        // is not written back to the entry.
        windLevel = windLevel < 0 || windLevel > 3 ? 2 : windLevel;
        mTv_wind.setText(windTipRes);
        // The label is hidden when the chosen string resource is empty.
        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }
        mWindView.get(windLevel).setImageLevel(1);
        // Fan level 0 disables and dims water level 0, and updateWater does the reverse for fan
        // level 0.
        mWaterView.get(0).setClickable(windLevel != 0);
        mWaterView.get(0).setAlpha(mWaterView.get(0).isClickable() ? 1 : 0.4f);
    }

    // 更新水量
    private void updateWater() {
        for (ImageView iv : mWaterView) {
            iv.setImageLevel(0);
        }
        int waterLevel = mTimerCleanBean.getWaterLevel();
        // An out-of-range water level, e.g. -1 or 4, is reset to 2 in the entry itself, so the
        // corrected value is what gets saved.
        if (waterLevel < 0 || waterLevel > 3) {
            waterLevel = 2;
            mTimerCleanBean.setWaterLevel((byte) waterLevel);
        }
        int waterTipRes = R.string.lib_lds_sweeper_t6_a_01_58;
        switch (waterLevel) {
            case 0:
                waterTipRes = R.string.lib_lds_sweeper_t6_a_01_56; // 无
                break;
            case 1:
                waterTipRes = R.string.lib_lds_sweeper_t6_a_01_57; // 少量
                break;
            case 2:
                waterTipRes = R.string.lib_lds_sweeper_t6_a_01_58; // 中量
                break;
            case 3:
                waterTipRes = R.string.lib_lds_sweeper_t6_a_01_59; // 足量
                break;
        }
        mTv_water.setText(waterTipRes);

        if (TextUtils.isEmpty(mTv_water.getText())) {
            mTv_water.setVisibility(View.GONE);
        } else {
            mTv_water.setVisibility(View.VISIBLE);
        }
        mWaterView.get(waterLevel).setImageLevel(1);
        mWindView.get(0).setClickable(waterLevel != 0);
        mWindView.get(0).setAlpha(mWindView.get(0).isClickable() ? 1 : 0.4f);
    }


    /**
     * Publishes the timer list. After a confirmed DND conflict it first sends DND switched off,
     * then sends the list once that succeeds; otherwise it sends the list, together with DND when
     * DND is on.
     */
    private void save() {
        // Marks that saving started, so onSetTimerCleanSuccess may close the screen.
        mIsFinish = true;
        if (mIsShowTip) {
            try {
                // A clone is switched off so mDndBean itself keeps its state.
                DndBean cl = mDndBean.clone();
                cl.setEffectiveness(false);
                Map<String, Object> map = new HashMap<>();
                map.put(cl.getDp(), cl.getSendStr());
                showLoadingView();
                // The two publishes are chained: the timer list is sent only after the DND change
                // succeeds, and either failure just hides the loading view.
                mPresenter.publishDps(map, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        hideLoadingView();
                    }

                    @Override
                    public void onSuccess() {
                        map.clear();
                        // The same map is reused for the second publish, cleared first so it holds
                        // only the timer dp.
                        map.put(mSetTimerCleanBean.getDp(), mSetTimerCleanBean.getSendStr());
                        mPresenter.publishDps(map, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                hideLoadingView();
                            }

                            // The loading view is hidden in onSetTimerCleanSuccess after this
                            // publish.
                            @Override
                            public void onSuccess() {

                            }
                        });
                    }
                });
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            // Without the DND change, an enabled DND bean is resent together with the timer list,
            // and a disabled one is left out.
            if (mDndBean.isEffectiveness()) {
                mPresenter.publishDps(new MsgInterface[]{mSetTimerCleanBean, mDndBean}, true);
            } else {
                mPresenter.publishDps(mSetTimerCleanBean, true);
            }
        }
    }

    /**
     * Only the edited entry is checked against the DND window. A conflict asks the user whether to
     * turn DND off, and both answers lead to save(); with no conflict or DND off it saves
     * directly.
     */
    private void checkConflict(SetTimerCleanBean setTimerCleanBean) {
        mIsShowTip = false;
        if (mDndBean.isEffectiveness()) {
            List<TimerCleanBean> cleanBeanList = new ArrayList<>();
            cleanBeanList.add(mTimerCleanBean);
            List<TimerCleanBean> conflictBeans = T6Util.getConflictList(mDndStartTime, mDndEndTime, cleanBeanList);
            if (!conflictBeans.isEmpty()) {
                String tip = getString(R.string.lib_lds_sweeper_t6_a_07_29);
                String startTime;
                String endTime;
                if (A900Utlis.is24HourClock()) {
                    startTime = mDndStartTime;
                    endTime = mDndEndTime;
                } else {
                    // In 12-hour mode each "HH:mm" DND time is turned into "hh:mm" plus the
                    // A900Utlis AM/PM marker, e.g. "22:30" becomes "10:30" followed by the PM
                    // marker.
                    String[] t1 = mDndStartTime.split(":");
                    Date date = new Date();
                    date.setHours(Integer.parseInt(t1[0]));
                    date.setMinutes(Integer.parseInt(t1[1]));
                    startTime = mSimpleDateFormat2.format(date).concat(A900Utlis.getAmOrPm(date));
                    t1 = mDndEndTime.split(":");
                    date.setHours(Integer.parseInt(t1[0]));
                    date.setMinutes(Integer.parseInt(t1[1]));
                    endTime = mSimpleDateFormat2.format(date).concat(A900Utlis.getAmOrPm(date));
                }
                startTime += "-" + endTime;
                // The window is quoted into the tip only if the string has a %s placeholder.
                if (tip.contains("%s")) {
                    tip = String.format(tip, "\"" + startTime + "\"");
                }
                V100DndTipDialog dialog = new V100DndTipDialog(this, getString(R.string.lib_lds_sweeper_t6_a_07_28),
                        tip, new V100DndTipDialog.OnCallBack() {
                    @Override
                    public void cancel() {
                        // Cancel keeps DND on and saves anyway.
                        mIsShowTip = false;
                        save();
                    }

                    @Override
                    public void confirm() {
                        // Confirm makes save switch DND off before sending the timer list.
                        mIsShowTip = true;
                        save();
                    }
                });
                dialog.show();
            } else {
                save();
            }
        } else {
            save();
        }
    }

    /**
     * Shows a 24-hour "HH:mm" start time as-is, or in 12-hour form with the AM or PM button
     * selected.
     */
    private void setStartTime(String time) {
        if (A900Utlis.is24HourClock()) {
            add_appointment_timer.setText(time);
            mLl_ampm.setVisibility(View.GONE);
        } else {
            add_appointment_timer.setText(TimeUtils.get12Time(time));
            mTv_unit_am.setSelected(A900Utlis.isAm(time));
            mTv_unit_pm.setSelected(!mTv_unit_am.isSelected());
            mLl_ampm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts this screen for one timer; pass 10000 as position to create a new entry, and
     * ActivityReplaceManager decides the actual activity class.
     */
    public static void skip(Activity activity, int position, String timerClearEntityJSON) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T6TimerSettingActivity.class));
        intent.putExtra("timerPosition", position);
        intent.putExtra("timerClearBeanJSON", timerClearEntityJSON);
        activity.startActivityForResult(intent, 12562);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading view is shown and hidden only while this flag is true.
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Override
    public void showLoadingView() {
        // Posted to the UI thread because it is also called from publish callbacks.
        if (mIsResume) runOnUiThread(() -> CommRawReceive.startPost(this, mHandler));
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) runOnUiThread(() -> CommRawReceive.endPost(mHandler));
    }

    @Override
    public void onDpUpdate(Map<String, Object> dpStr) {
        for (Map.Entry<String, Object> entry : dpStr.entrySet()) {
            switch (entry.getKey()) {
                // Key "33" carries the DND settings; storing its times here is what makes
                // checkConflict detect a clash.
                case "33":
                    mDndBean = DndBean.parseData(entry.getValue().toString());
                    mDndStartTime = mDndBean.getStartTime();
                    mDndEndTime = mDndBean.getEndTime();
                    break;
            }
        }
    }

    @Override
    public void onSweeperMapData(T6MapBean t6MapBean) {
        this.mMapBean = t6MapBean;
        checkMapName();
    }

    @Override
    public void onSetTimerCleanSuccess(SetTimerCleanBean setTimerCleanBean) {
        // Success reports that arrive before the user saves are ignored, so the screen stays open.
        if (!mIsFinish) {
            return;
        }
        hideLoadingView();
        // The toast is shown only when DND was switched off as part of this save.
        if (mIsShowTip) {
            ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t6_a_07_32);
        }
        finish();
    }
}
