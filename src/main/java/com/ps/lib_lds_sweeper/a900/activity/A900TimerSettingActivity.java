/*
 * Screen for creating or editing one scheduled cleaning timer of the sweeper and sending the whole
 * timer table back to the device. `initData` parses three JSON timer lists from the launching
 * intent. It then either fills default values (position 10000) or loads the timer at that index
 * into the period, start time, suction, water and area fields. Dialogs, popups and icon rows
 * change those fields. The title bar's right button runs `saveTimer`, which writes them into the
 * timer map, fills `cleanModePolicy` from the matching settings entries and publishes all three
 * lists as dps 21001. Once a save has started, an event with tag 21001 hides the loading state and
 * closes the screen.
 */
package com.ps.lib_lds_sweeper.a900.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.model.A900TimerSettingModel;
import com.ps.lib_lds_sweeper.a900.presenter.A900TimerSettingPresenter;
import com.ps.lib_lds_sweeper.a900.ui.A900AppointmentTimePopWindow;
import com.ps.lib_lds_sweeper.a900.ui.A900SelBottomDialog;
import com.ps.lib_lds_sweeper.a900.ui.A900SelWeekDialog;
import com.ps.lib_lds_sweeper.a900.ui.SelectorA900ItemDialog;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.a900.util.EventBusUtils;
import com.ps.lib_lds_sweeper.a900.view.A900TimerSettingView;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.ps.lib_lds_sweeper.m7.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class A900TimerSettingActivity extends BaseMvpActivity<A900TimerSettingModel,
        A900TimerSettingView, A900TimerSettingPresenter> implements A900TimerSettingView, View.OnClickListener {

    /**
     * Index of the edited map in `timerClearEntities`, or 10000 for a new timer; `saveTimer`
     * replaces 10000 with the index the new map is appended at.
     */
    private int position;
    private View add_repeat_view, add_appointment_timer_view, add_mode_view;
    private TextView add_repeat, add_appointment_timer, add_mode, mAdd_mode_tip;

    /**
     * Built once at class load from application strings, so the texts follow the language active
     * at that time. The order of `mRepeatTipList` must match the 0..4 results of `getPeriodIndex`,
     * and the last entry is treated as "custom". In `sCleanModel`, index 1 goes with `tagIds` and
     * index 2 with `segmentTagIds`.
     */
    private static List<String> mRepeatTipList = new ArrayList<>();
    private static List<String> sCleanModel = new ArrayList<>();

    static {
        sCleanModel.add(BaseApplication.getInstance().getString(R.string.lib_900a_allclear_1));
        sCleanModel.add(BaseApplication.getInstance().getString(R.string.lib_900a_area_sweep_mode));
        sCleanModel.add(BaseApplication.getInstance().getString(R.string.lib_900a_selectarea_clenr));

        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_900a_execute_once));//一次
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_900a_every_day));//每天
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_900a_working_day_text));//工作日
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_900a_weekend));//周末
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_900a_custom));//自定义
    }

    /**
     * Suction icons in the order mop, quiet, auto, strong; `updateWind` highlights by this
     * position.
     */
    private List<ImageView> mWindView;
    private TextView mTv_wind;
    private TextView mTv_water;

    private List<ImageView> mWaterView;

    /**
     * `timerClearEntities` holds the cleaning timers and is edited in place. The settings and
     * do-not-disturb lists are only read and then sent back as received.
     */
    private String timerClearEntityJSON;
    private String timerSetJSON;
    private String timerDndJSON;
    private List<Map> timerClearEntities = new ArrayList<>();
    private List<Map> timerSetEntities = new ArrayList<>();
    private List<Map> timerDndEntities = new ArrayList<>();

    private String startTime;
    private List<String> selectAreasLlist = new ArrayList<>();
    private List<String> selectAutoAreasIdList = new ArrayList<>();

    /**
     * Water level 1..4 and suction tag as they are sent to the device. Defaults are level 2 and
     * "auto".
     */
    private int waterPumpText = 2;
    private String workNoisyText = "auto";
    /**
     * Set when a save starts, so that socket events arriving before the user saves do not close
     * the screen.
     */
    private boolean mIsFinish;
    /**
     * Weekday numbers used as indexes into `DataUtil.sWeek`: 1..5 count as workdays and 6 plus 0
     * as the weekend. Empty means run once.
     */
    private List<Integer> periodList = new ArrayList<>();
    /**
     * Holds one of the `sCleanModel` texts. The area mode is found again by `indexOf`, so a text
     * not in that list acts like whole-house mode.
     */
    private String cleatModeText;

    @Override
    public int onBindLayout() {
        return R.layout.activity_a900_timer_setting;
    }


    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public A900TimerSettingPresenter initPresenter() {
        return new A900TimerSettingPresenter(this);

    }

    @Override
    public void initView() {

        // Back closes without saving; the right title action is the only path to `saveTimer`.
        Titlebar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftTitleClickListener(v -> finish());
        titleBar.setRightTitleClickListener(v -> saveTimer());

        add_repeat_view = findViewById(R.id.add_repeat_view);
        add_appointment_timer_view = findViewById(R.id.add_appointment_timer_view);
        add_mode_view = findViewById(R.id.add_mode_view);

        add_repeat = (TextView) findViewById(R.id.add_repeat);
        add_appointment_timer = (TextView) findViewById(R.id.add_appointment_timer);
        add_mode = (TextView) findViewById(R.id.add_mode);

        mAdd_mode_tip = (TextView) findViewById(R.id.add_mode_tip);

        add_repeat_view.setOnClickListener(this);
        add_appointment_timer_view.setOnClickListener(this);
        add_mode_view.setOnClickListener(this);

        mTv_wind = (TextView) findViewById(R.id.tv_wind);
        mTv_water = (TextView) findViewById(R.id.tv_water);
        mWindView = new ArrayList<>();
        ImageView ivWind0 = (ImageView) findViewById(R.id.iv_wind0);
        ImageView ivWind1 = (ImageView) findViewById(R.id.iv_wind1);
        ImageView ivWind2 = (ImageView) findViewById(R.id.iv_wind2);
        ImageView ivWind3 = (ImageView) findViewById(R.id.iv_wind3);

        // Tags are the exact `workNoisy` strings saved to the device; `windClick` copies the
        // tapped icon's tag into `workNoisyText`.
        ivWind0.setTag("mop");
        ivWind1.setTag("quiet");
        ivWind2.setTag("auto");
        ivWind3.setTag("strong");

        mWindView.add(ivWind0);
        mWindView.add(ivWind1);
        mWindView.add(ivWind2);
        mWindView.add(ivWind3);

        View.OnClickListener windClick = v -> {
            workNoisyText = (String) v.getTag();
            updateWind();
        };

        for (ImageView imageView : mWindView) {
            imageView.setOnClickListener(windClick);
        }

        mWaterView = new ArrayList<>();
        ImageView ivWater0 = (ImageView) findViewById(R.id.iv_water0);
        ImageView ivWater1 = (ImageView) findViewById(R.id.iv_water1);
        ImageView ivWater2 = (ImageView) findViewById(R.id.iv_water2);
        ImageView ivWater3 = (ImageView) findViewById(R.id.iv_water3);
        mWaterView.add(ivWater0);
        mWaterView.add(ivWater1);
        mWaterView.add(ivWater2);
        mWaterView.add(ivWater3);
        // 水量档位 1..4 作为 tag
        for (int i = 0; i < mWaterView.size(); i++) {
            ImageView imageView = mWaterView.get(i);
            imageView.setTag(i + 1);
        }
        View.OnClickListener waterClick = v -> {
            waterPumpText = (int) v.getTag();
            updateWater();
        };

        for (ImageView imageView : mWaterView) {
            imageView.setOnClickListener(waterClick);
        }
    }

    /**
     * Needs the views from `initView`, because both branches write text into them.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        position = intent.getIntExtra("timerPosition", 0);
        timerClearEntityJSON = intent.getStringExtra("timerClearEntityJSON");
        timerSetJSON = intent.getStringExtra("timerSetJSON");
        timerDndJSON = intent.getStringExtra("timerDndJSON");
        // The three lists are parsed into mutable copies, so `saveTimer` can insert into and edit
        // `timerClearEntities` before they are re-sent.
        timerClearEntities.addAll(JSON.parseArray(timerClearEntityJSON, Map.class));
        timerSetEntities.addAll(JSON.parseArray(timerSetJSON, Map.class));
        timerDndEntities.addAll(JSON.parseArray(timerDndJSON, Map.class));
        // New timer: whole-house mode, an empty period shown as the first repeat text, and a start
        // of 00:00.
        if (position == 10000) {
            cleatModeText = sCleanModel.get(0);
            add_mode.setText(cleatModeText);
            updateRepeat();
            startTime = "00:00";
            add_appointment_timer.setText(startTime);
        } else {
            setValue();
        }
        // Runs for both new and loaded timers, so the icons and tip reflect either the defaults or
        // the values read by `setValue`.
        updateWind();
        updateWater();
        updateModel();
        // 设置设备ID
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }


    @Override
    public void onClick(View v) {
        // Taps that `ClickUtils` reports as too fast are ignored, so repeated taps do not open
        // stacked dialogs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.add_repeat_view) {
            // The dialog preselects the index derived from the current period. Each choice
            // rebuilds `periodList`: 0 empties it, 1 fills 0..6, 2 fills 1..5 and 3 sets 6 and 0.
            // Choice 4 opens the weekday picker seeded with the current list and replaces the list
            // only when that picker reports back.
            A900SelBottomDialog dialog = new A900SelBottomDialog(this, mRepeatTipList, getPeriodIndex(), pos -> {
                switch (pos) {
                    case 0:
                        periodList.clear();
                        updateRepeat();
                        break;
                    case 1:
                        periodList.clear();
                        for (int i1 = 0; i1 < 7; i1++) {
                            periodList.add(i1);
                        }
                        updateRepeat();
                        break;
                    case 2:
                        periodList.clear();
                        for (int i1 : new int[]{1, 2, 3, 4, 5}) {
                            periodList.add(i1);
                        }
                        updateRepeat();
                        break;
                    case 3:
                        periodList.clear();
                        periodList.add(6);
                        periodList.add(0);
                        updateRepeat();
                        break;
                    case 4:
                        new A900SelWeekDialog(this, periodList, list -> {
                            periodList.clear();
                            periodList.addAll(list);
                            updateRepeat();
                        }).show();
                        break;
                }
            });
            dialog.show();
        } else if (i == R.id.add_appointment_timer_view) {
            A900AppointmentTimePopWindow timePopWindow = new A900AppointmentTimePopWindow(this);
            // Only `startTime` keeps the chosen "HH:mm" text; `saveTimer` turns it into the device
            // number together with the period.
            timePopWindow.setPopClickListener(txt -> {
                startTime = txt;
                add_appointment_timer.setText(txt);
            });
            timePopWindow.show(v);
            timePopWindow.setTime(startTime);
        } else if (i == R.id.add_mode_view) {
            SelectorA900ItemDialog selectorA900ItemDialog = new SelectorA900ItemDialog(this);
            selectorA900ItemDialog.setSelList(sCleanModel);
            selectorA900ItemDialog.setCurrSel(sCleanModel.indexOf(cleatModeText));
            selectorA900ItemDialog.show();
            // Area (1) and partition (2) open the area picker with the current ids and use the
            // choice as the request code. The mode changes only in `onActivityResult`, and only if
            // a non-empty list comes back. Whole-house mode (0) applies at once.
            selectorA900ItemDialog.setOnClickListener(pos -> {
                if (pos == 1) {
                    A900TimerAreaCleanActivity.skip(this, JSON.toJSONString(selectAreasLlist), 1);
                } else if (pos == 2) {
                    A900TimerAreaCleanActivity.skip(this, JSON.toJSONString(selectAutoAreasIdList), 2);
                } else {
                    cleatModeText = sCleanModel.get(pos);
                    updateModel();
                }
            });
        }
    }

    private void updateRepeat() {
        add_repeat.setText(getPeriod());
    }

    // 得到周期的
    private String getPeriod() {
        int pos = getPeriodIndex();
        if (pos == mRepeatTipList.size() - 1) {
            StringBuilder sb = new StringBuilder();
            for (Integer i : periodList) {
                if (i != null && !i.equals("null")) {
                    String week = DataUtil.sWeek[i];
                    sb.append(week);
                }
            }
            return sb.toString();
        }
        return mRepeatTipList.get(pos);
    }

    // 得到周期的 UI 显示
    private int getPeriodIndex() {
        if (periodList.isEmpty()) {
            return 0;
        }
        if (periodList.size() == 7) {
            return 1;
        }
        if (periodList.size() == 5
                && periodList.contains(1)
                && periodList.contains(2)
                && periodList.contains(3)
                && periodList.contains(4)
                && periodList.contains(5)) {
            return 2;
        }
        if (periodList.size() == 2
                && periodList.contains(0)
                && periodList.contains(6)) {
            return 3;
        }
        return 4;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 are the picker modes started from `onClick`. An empty returned
        // list keeps the previous mode and ids unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    String selectAreasList = data.getStringExtra("selectAreasList");
                    List<String> strings = JSON.parseObject(selectAreasList, List.class);
                    if (!strings.isEmpty()) {
                        selectAreasLlist.clear();
                        selectAreasLlist.addAll(strings);
                        cleatModeText = sCleanModel.get(1);
                        updateModel();
                    }
                }
                break;
                case 2: {
                    String selectAreasList = data.getStringExtra("selectAreasList");
                    List<String> stringList = JSON.parseObject(selectAreasList, List.class);
                    if (!stringList.isEmpty()) {
                        selectAutoAreasIdList.clear();
                        selectAutoAreasIdList.addAll(stringList);
                        cleatModeText = sCleanModel.get(2);
                        updateModel();
                    }
                }
                break;
            }
        }
    }

    /**
     * The tip shows the number of chosen rooms or partitions for modes 1 and 2. It is hidden for
     * whole-house mode and for any text not found in `sCleanModel`.
     */
    private void updateModel() {
        add_mode.setText(cleatModeText);
        int i = sCleanModel.indexOf(cleatModeText);
        switch (i) {
            case 1:
                mAdd_mode_tip.setVisibility(View.VISIBLE);
                mAdd_mode_tip.setText(String.format(getString(R.string.lib_900a_area_sel_tip), selectAreasLlist.size()));
                break;
            case 2:
                mAdd_mode_tip.setVisibility(View.VISIBLE);
                mAdd_mode_tip.setText(String.format(getString(R.string.lib_900a_partition_sel_tip), selectAutoAreasIdList.size()));
                break;
            default:
                mAdd_mode_tip.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clears every icon to level 0 and then raises only the selected one to level 1.
     */
    private void updateWind() {
        for (ImageView imageView : mWindView) {
            imageView.setImageLevel(0);
        }
        int index;
        int windResId = R.string.lib_900a_wind_set_2;
        // An empty or unknown tag is displayed as auto, but `workNoisyText` itself keeps its value
        // and is saved unchanged.
        if (!TextUtils.isEmpty(workNoisyText)) {
            switch (workNoisyText) {
                case "mop":
                    index = 0;
                    windResId = R.string.lib_900a_wind_set_0;
                    break;
                case "quiet":
                    index = 1;
                    windResId = R.string.lib_900a_wind_set_1;
                    break;
                case "auto":
                    index = 2;
                    windResId = R.string.lib_900a_wind_set_2;
                    break;
                case "strong":
                    index = 3;
                    windResId = R.string.lib_900a_wind_set_3;
                    break;
                default:
                    index = 2;
                    windResId = R.string.lib_900a_wind_set_2;
                    break;
            }
        } else {// 默认自动模式
            index = 2;
        }
        if (index < 0 || index > 3) {
            index = 2;
        }
        mTv_wind.setText(windResId);
        mWindView.get(index).setImageLevel(1);
    }

    private void updateWater() {
        for (ImageView imageView : mWaterView) {
            imageView.setImageLevel(0);
        }
        int index = waterPumpText;
        int waterResId;
        // An out-of-range level is also written back, so the saved `waterPump` becomes 2; the icon
        // index is the level minus one.
        if (index < 1 || index > 4) {
            index = 2;
            waterPumpText = 2;
        }
        switch (index) {
            case 1:
                waterResId = R.string.lib_900a_set_files_1;
                break;
            case 3:
                waterResId = R.string.lib_900a_set_files_3;
                break;
            case 4:
                waterResId = R.string.lib_900a_set_files_4;
                break;
            case 2:
            default:
                waterResId = R.string.lib_900a_set_files_2;
                break;
        }
        mTv_water.setText(waterResId);
        mWaterView.get(index - 1).setImageLevel(1);
    }

    private void saveTimer() {
        mIsFinish = true;
        Map<String, Object> timerSet = null;
        // A new map is appended at the end, and `position` then points at it, so a second save
        // edits the same map instead of appending again.
        if (position == 10000) {
            timerSet = new HashMap<>();
            position = getAddTimerIndex();
            timerClearEntities.add(position, timerSet);
        } else {
            timerSet = timerClearEntities.get(position);
        }
        // 设置时间 注意时区
        String timerInnerTime = String.valueOf(DataUtil.DataStrToLong(startTime, periodList));

        boolean isDryClean = false;
        if (TextUtils.equals(workNoisyText, "mop")) {
            isDryClean = true;
        }
        // The device mode is 1 when mop is selected and 6 otherwise; this value also chooses which
        // settings entry supplies the policy in `conformTimerData`.
        int cleanMode = isDryClean ? 1 : 6;

        timerSet.put("startTime", Integer.valueOf(timerInnerTime));
        timerSet.put("endTime", 0);
        // Stores the live `periodList` object, which is serialized later in `save`.
        timerSet.put("period", periodList);
        timerSet.put("active", true);
        timerSet.put("unlock", true);

        timerSet.put("workNoisy", workNoisyText);
        timerSet.put("cleanMode", cleanMode);
        timerSet.put("waterPump", waterPumpText);

        // Both area keys are removed before the current mode adds back at most one, so switching
        // to whole-house mode drops earlier room choices.
        timerSet.remove("tagIds");
        timerSet.remove("segmentTagIds");
        int i = sCleanModel.indexOf(cleatModeText);
        switch (i) {
            case 1:
                timerSet.put("tagIds", selectAreasLlist);
                break;
            case 2:
                timerSet.put("segmentTagIds", selectAutoAreasIdList);
                break;

        }
        // Fills policies for every timer with `cleanMode` 0 or 1 first. `conformTimerData` then
        // runs second, so its value is the one the edited timer keeps.
        conformTimerOrtheData();
        // 这里取出靠近清扫保存的数据
        conformTimerData(cleanMode, timerSet);
        save();
    }

    protected int getAddTimerIndex() {
        return timerClearEntities.size();
    }

    private void save() {
        // 发送到设备,得到设备的回复
        Map<String, Object> valueMap = new HashMap<>();
        // The cast truncates toward zero while the seconds keep the fraction: "5.5" gives 5 and
        // 19800, "-3.5" gives -3 and -12600.
        float zone = Float.parseFloat(DataUtil.getTimeZone());
        Integer timeZone = (int) zone;
        valueMap.put("timeZone", timeZone);
        // timeZone is in whole hours; the seconds value carries the full offset, hours times 3600;
        // for example 8 gives 28800.
        valueMap.put("timeZoneSec", Math.round(zone * 3600));
        // Sent as one array: cleaning timers first, then do-not-disturb, then settings entries.
        valueMap.put("value", conformAllData());
        // 21001 is the same tag `onMessageSocket` waits for before closing.
        mPresenter.publishDps(21001, valueMap, true);
    }

    private void setValue() {
        Map<String, Object> timerSet = timerClearEntities.get(position);
        // An existing timer must carry `period` and `startTime`; unboxing a missing `startTime`
        // throws.
        List<Integer> period = (List<Integer>) timerSet.get("period");
        periodList.clear();
        periodList.addAll(period);

        Log.d(TAG, "period === " + JSON.toJSONString(periodList));
        // Strips brackets, spaces and plus signs, so [1, 3, 5] is passed to `DataUtil` as "1,3,5".
        String newPeriod = periodList.toString().replaceAll("[\\[\\] +]", "");
        updateRepeat();

        // 这里转化为字符串
        int longTime = (int) timerSet.get("startTime");
        String dateStr = DataUtil.LongToDataStr(String.valueOf(longTime), newPeriod);
        startTime = dateStr;
        add_appointment_timer.setText(dateStr);
        // A missing `workNoisy` leaves null, which `updateWind` shows as auto; a missing
        // `waterPump` keeps the default 2.
        workNoisyText = (String) timerSet.get("workNoisy");
        waterPumpText = timerSet.containsKey("waterPump") ? (int) timerSet.get("waterPump") : waterPumpText;
        List<String> strings = (List<String>) timerSet.get("tagIds");
        List<String> strings1 = (List<String>) timerSet.get("segmentTagIds");
        // `tagIds` wins over `segmentTagIds` when both are present; with neither, the timer is
        // shown as whole-house.
        if (!Utils.isListEmpty(strings)) {
            selectAreasLlist.clear();
            selectAreasLlist.addAll(strings);
            cleatModeText = sCleanModel.get(1);
            mAdd_mode_tip.setVisibility(View.VISIBLE);
            mAdd_mode_tip.setText(String.format(getString(R.string.lib_900a_area_sel_tip), selectAreasLlist.size()));
        } else if (!Utils.isListEmpty(strings1)) {
            selectAutoAreasIdList.clear();
            selectAutoAreasIdList.addAll(strings1);
            cleatModeText = sCleanModel.get(2);
            mAdd_mode_tip.setVisibility(View.VISIBLE);
            mAdd_mode_tip.setText(String.format(getString(R.string.lib_900a_partition_sel_tip), selectAutoAreasIdList.size()));
        } else {
            cleatModeText = sCleanModel.get(0);
            mAdd_mode_tip.setVisibility(View.GONE);
        }
        add_mode.setText(cleatModeText);
        cupArea();
    }

    private void cupArea() {
        if (Utils.isListEmpty(selectAreasLlist) && !Utils.isListEmpty(selectAutoAreasIdList)) {
            StringBuffer buffer = new StringBuffer();
            for (String str : selectAutoAreasIdList) {
                buffer.append(str);
                buffer.append(" ");
            }
        }
    }

    /**
     * The last settings entry with both keys and `cleanMode` 0 supplies the dry policy, and the
     * last with 1 supplies the wet one. Each cleaning timer with mode 0 or 1 copies it, or 128
     * when no such entry exists. Timers with other modes, such as 6, are left as they are.
     */
    private void conformTimerOrtheData() {
        Map<String, Object> timerSetDry = null;
        Map<String, Object> timerSetWet = null;
        for (Map<String, Object> timerSet : timerSetEntities) {
            boolean cleanMode = timerSet.containsKey("cleanMode");
            boolean cleanModePolicy = timerSet.containsKey("cleanModePolicy");
            if (!cleanMode || !cleanModePolicy) {
                continue;
            }
            int mode = (int) timerSet.get("cleanMode");
            if (mode == 0) {
                timerSetDry = timerSet;
            }
            if (mode == 1) {
                timerSetWet = timerSet;
            }
        }
        for (Map<String, Object> timerSet : timerClearEntities) {
            boolean cleanMode = timerSet.containsKey("cleanMode");
            if (!cleanMode) {
                continue;
            }
            int mode = (int) timerSet.get("cleanMode");
            if (mode == 0) {
                timerSet.put("cleanModePolicy", timerSetDry == null ? 128 : (int) timerSetDry.get("cleanModePolicy"));
            }
            if (mode == 1) {
                timerSet.put("cleanModePolicy", timerSetWet == null ? 128 : (int) timerSetWet.get("cleanModePolicy"));
            }
        }
    }

    /**
     * Takes the policy of the last settings entry whose `cleanMode` equals the saved mode, falling
     * back to 128.
     */
    private void conformTimerData(int cleanMode, Map<String, Object> timerSet) {
        // 处理设置的信息
        Map<String, Object> timerSetMode = null;
        for (Map<String, Object> timer : timerSetEntities) {
            boolean contains1 = timer.containsKey("cleanMode");
            boolean contains2 = timer.containsKey("cleanModePolicy");
            if (!contains1 || !contains2) {
                continue;
            }
            int mode1 = (int) timer.get("cleanMode");
            if (mode1 != cleanMode) {
                continue;
            }
            timerSetMode = timer;
        }
        // 如果为 null,给一个默认的数据
        timerSet.put("cleanModePolicy", timerSetMode == null ? 128 : (int) timerSetMode.get("cleanModePolicy"));
    }

    private List<Map> conformAllData() {
        List<Map> list = new ArrayList<>();
        list.addAll(timerClearEntities);
        list.addAll(timerDndEntities);
        list.addAll(timerSetEntities);
        return list;
    }

    /**
     * Delivered on the main thread. Before `saveTimer` runs, every event is ignored; afterwards,
     * only tag 21001 hides the loading state and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventBusUtils.EventMessage event) {
        if (!mIsFinish){
            return;
        }
        int type = event.getTag();
        if (type == 21001) {
            hideLoadingView();
            finish();
        }
    }

    /**
     * Extra keys must match those read in `initData`; pass 10000 as `timerPosition` to create a
     * timer. The caller receives request code 0x3112 in its `onActivityResult`.
     */
    public static void skip(Activity activity, int timerPosition, String timerClearEntityJSON, String timerSetJSON, String timerDndJSON) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(A900TimerSettingActivity.class));
        intent.putExtra("timerPosition", timerPosition);
        intent.putExtra("timerSetJSON", timerSetJSON);
        intent.putExtra("timerDndJSON", timerDndJSON);
        intent.putExtra("timerClearEntityJSON", timerClearEntityJSON);
        activity.startActivityForResult(intent, 0x3112);
    }

    @Override
    public void showLoadingView() {
        // Loading is shown and hidden through `CommRawReceive` using the base class handler;
        // `hideLoadingView` runs when the device reply event arrives.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }
    
}
