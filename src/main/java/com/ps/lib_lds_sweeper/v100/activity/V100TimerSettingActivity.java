/*
 * Creates or edits one scheduled cleaning entry for the robot: its repeat days, start time,
 * cleaning mode with optional area lists, suction value ("workNoisy") and water level. initData
 * reads three JSON lists of maps from the intent (clean timers, settings and do-not-disturb). It
 * then either fills defaults for a new entry (position 10000) or loads the entry at the given
 * index through setValue. Click handlers and dialogs change the fields, and the update methods
 * redraw them. saveTimer writes the fields into a map, checks the start against the first
 * do-not-disturb window, and save() publishes all three lists together under 21001; a 21001 or
 * 21002 reply after saving closes the screen.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.TimeUtils;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.ui.A900AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.a900.ui.A900SelBottomDialog;
import com.ps.lib_lds_sweeper.a900.ui.A900SelWeekDialog;
import com.ps.lib_lds_sweeper.a900.ui.SelectorA900ItemDialog;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.ps.lib_lds_sweeper.m7.util.LDTransport21001Or21002;
import com.ps.lib_lds_sweeper.m7.util.Utils;
import com.ps.lib_lds_sweeper.v100.bean.V100SweeperHistoryBean;
import com.ps.lib_lds_sweeper.v100.model.V100TimerSettingModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100TimerSettingPresenter;
import com.ps.lib_lds_sweeper.v100.ui.V100AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.v100.ui.V100DndTipDialog;
import com.ps.lib_lds_sweeper.v100.view.V100TimerSettingView;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100TimerSettingActivity extends BaseMvpActivity<V100TimerSettingModel, V100TimerSettingView, V100TimerSettingPresenter> implements V100TimerSettingView, View.OnClickListener {
    private View mLl_guide;
    /**
     * The 12-hour pattern is used only to build the do-not-disturb conflict message, where an
     * AM/PM suffix from A900Utlis is appended. The 24-hour pattern gives the default start time of
     * a new entry.
     */
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");
    private SimpleDateFormat mSimpleDateFormat3 = new SimpleDateFormat("HH:mm");
    /**
     * Holds three mode labels, resolved once when the class is loaded. The mode is found
     * everywhere by sCleanModel.indexOf(cleatModeText): 1 goes with selectAreasLlist and "tagIds",
     * 2 goes with selectAutoAreasIdList and "segmentTagIds". Any other value, including -1 for an
     * unknown text, takes the plain branch, so cleatModeText must be one of these exact strings.
     */
    private static List<String> sCleanModel = new ArrayList<>();
    /**
     * Each value in periodList (0 to 6) is used directly as an index into this array when the
     * custom repeat text is built.
     */
    public String[] sWeek;
    private TextView mTv_map_name;
    private TextView add_repeat;
    private TextView add_appointment_timer;
    private TextView add_mode;
    private TextView mAdd_mode_tip;
    private TextView mSel_mode_tip;
    private List<String> selectAreasLlist = new ArrayList<>(); // 有序区域清扫区域id
    private List<String> selectAutoAreasIdList = new ArrayList<>();//自动规划的区域id
    private View mSel_area;
    private View add_repeat_view;
    private View add_appointment_timer_view;
    private View add_mode_view;
    private View mLl_ampm;
    private View mTv_unit_am;
    private View mTv_unit_pm;
    /**
     * Holds five labels whose positions match the result of getPeriodIndex; the last one (index 4)
     * stands for a custom set of days, and getPeriod lists those days instead of showing the
     * label.
     */
    private static List<String> mRepeatTipList = new ArrayList<>();
    /**
     * Water level 0 to 3, with 2 as the default. workNoisyText holds one of the tag strings given
     * to the suction icons in initView.
     */
    private int waterPumpText = 2;
    private String workNoisyText = "auto";
    private List<Integer> periodList = new ArrayList<>();// 存包含所选周即可 例如周二开始清扫，存储数组为2 周日周一开始清扫，存储数组为0，1
    private String cleatModeText;
    private String startTime;
    /**
     * The value 10000 marks a new entry; any other value is used as an index into
     * timerClearEntities, and that map is edited in place.
     */
    private int position; // 有的话就是修改定时，没有就是新增定时
    private String timerClearEntityJSON;
    private String timerSetJSON;
    private String timerDndJSON;
    private boolean mIsResume;
    /**
     * The three lists are parsed from the intent extras and concatenated by conformAllData into
     * the published payload. Because saveTimer and the dialog callbacks change maps inside these
     * lists, those changes reach the device with the next publish.
     */
    private List<Map> timerClearEntities = new ArrayList<>();
    private List<Map> timerSetEntities = new ArrayList<>();
    private List<Map> timerDndEntities = new ArrayList<>();
    /**
     * mIsFinish is set at the start of saveTimer, so that onRAW21001 closes the screen only for
     * replies that follow a save. mIsShowTip asks for a toast when the user switched
     * do-not-disturb off during this save.
     */
    private boolean mIsFinish;
    private boolean mIsShowTip;

    static {
        sCleanModel.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t4_a_07_10));
        sCleanModel.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t4_a_07_11));
        sCleanModel.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t4_a_07_12));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t4_a_07_16));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t4_a_07_17));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t4_a_07_18));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t4_a_07_19));
        mRepeatTipList.add(BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t4_a_07_20));
    }

    private List<ImageView> mWindView;
    private TextView mTv_wind;
    private List<ImageView> mWaterView;
    private TextView mTv_water;
    /**
     * Holds the latest map data pushed by the presenter. checkMapName matches its map id against
     * mSweeperHistoryBeanList to show the map's file name.
     */
    private LdsMapTransferData mData20002;

    @Override
    public int onBindLayout() {
        return R.layout.activity_v100_timer_setting;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public V100TimerSettingPresenter initPresenter() {
        return new V100TimerSettingPresenter(this);
    }

    @Override
    public void initView() {
        initWeekList();
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.ll_save).setOnClickListener(v -> {
            saveTimer();
        });
        mLl_guide = findViewById(R.id.ll_guide);
        // The guide entry is shown only when GuideLoadUtil supports the "schedule" guide; the same
        // key is used in checkGuide.
        mLl_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide("schedule") ? View.VISIBLE : View.GONE);
        add_repeat_view = findViewById(R.id.add_repeat_view);
        add_appointment_timer_view = findViewById(R.id.add_appointment_timer_view);
        add_mode_view = findViewById(R.id.add_mode_view);

        mTv_map_name = findViewById(R.id.tv_map_name);
        // Shows the default file name of an empty history bean until checkMapName finds the real
        // map.
        mTv_map_name.setText(new V100SweeperHistoryBean().getFileName());
        add_repeat = findViewById(R.id.add_repeat);
        add_appointment_timer = findViewById(R.id.add_appointment_timer);
        add_mode = findViewById(R.id.add_mode);
        mAdd_mode_tip = findViewById(R.id.add_mode_tip);
        mSel_area = findViewById(R.id.sel_area);
        mSel_mode_tip = findViewById(R.id.sel_mode_tip);
        mLl_ampm = findViewById(R.id.ll_ampm);
        mTv_unit_am = findViewById(R.id.tv_unit_am);
        mTv_unit_pm = findViewById(R.id.tv_unit_pm);
        // The AM/PM toggle row is shown only on a 12-hour system clock; setStartTime applies the
        // same rule again each time the time changes.
        mLl_ampm.setVisibility(A900Utlis.is24HourClock() ? View.GONE : View.VISIBLE);

        add_repeat_view.setOnClickListener(this);
        add_appointment_timer_view.setOnClickListener(this);
        add_mode_view.setOnClickListener(this);
        mTv_unit_am.setOnClickListener(this);
        mTv_unit_pm.setOnClickListener(this);
        mSel_area.setOnClickListener(this);
        mLl_guide.setOnClickListener(this);

        mTv_wind = findViewById(R.id.tv_wind);
        mTv_water = findViewById(R.id.tv_water);
        // wind
        mWindView = new ArrayList<>();
        ImageView wind_0 = findViewById(R.id.iv_wind0);
        ImageView wind_1 = findViewById(R.id.iv_wind1);
        ImageView wind_2 = findViewById(R.id.iv_wind2);
        ImageView wind_3 = findViewById(R.id.iv_wind3);
        // Each tag is the exact workNoisy value saved for that icon. The shared listener copies
        // the tag into workNoisyText, so these strings must match the cases in updateWind.
        wind_0.setTag("mop");
        wind_1.setTag("quiet");
        wind_2.setTag("auto");
        wind_3.setTag("strong");
        mWindView.add(wind_0);
        mWindView.add(wind_1);
        mWindView.add(wind_2);
        mWindView.add(wind_3);
        View.OnClickListener onClickListener = v -> {
            Object tag = v.getTag();
            workNoisyText = (String) tag;
            updateWind();
        };
        for (ImageView o : mWindView) {
            o.setOnClickListener(onClickListener);
        }

        // water
        mWaterView = new ArrayList<>();
        ImageView water_0 = findViewById(R.id.iv_water0);
        ImageView water_1 = findViewById(R.id.iv_water1);
        ImageView water_2 = findViewById(R.id.iv_water2);
        ImageView water_3 = findViewById(R.id.iv_water3);
        mWaterView.add(water_0);
        mWaterView.add(water_1);
        mWaterView.add(water_2);
        mWaterView.add(water_3);
        for (int i = 0; i < mWaterView.size(); i++) {
            ImageView imageView = mWaterView.get(i);
            // Each water icon is tagged with its list index, which is stored directly as the
            // waterPump level (0 to 3).
            imageView.setTag(i);
        }
        View.OnClickListener onClickListener2 = v -> {
            Object tag = v.getTag();
            waterPumpText = (int) tag;
            updateWater();
        };
        for (ImageView imageView : mWaterView) {
            imageView.setOnClickListener(onClickListener2);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which makes the screen edit the first timer
        // rather than create a new one.
        position = intent.getIntExtra("timerPosition", 0);
        timerClearEntityJSON = intent.getStringExtra("timerClearEntityJSON");
        timerSetJSON = intent.getStringExtra("timerSetJSON");
        timerDndJSON = intent.getStringExtra("timerDndJSON");
        timerClearEntities.addAll(JSON.parseArray(timerClearEntityJSON, Map.class));
        timerSetEntities.addAll(JSON.parseArray(timerSetJSON, Map.class));
        timerDndEntities.addAll(JSON.parseArray(timerDndJSON, Map.class));

        // For a new timer the mode is the first label, the repeat list is empty and the start time
        // is the current clock time as "HH:mm". Suction and water keep their field defaults
        // ("auto" and 2).
        if (position == 10000) {
            cleatModeText = sCleanModel.get(0);
            add_mode.setText(cleatModeText);
            updateRepeat();
            startTime = mSimpleDateFormat3.format(new Date());
            setStartTime(startTime);
            mSel_area.setVisibility(View.GONE);
        } else {
            setValue();
        }
        updateWind();
        updateWater();
        updateModel();


        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        // The history reply and the 20002 map data arrive in no fixed order. Each one calls
        // checkMapName, which does nothing until both are present, so the later of the two sets
        // the name.
        mPresenter.getSweeperMultiMapHistoryData(new IThingResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory sweeperHistory) {
                mSweeperHistoryBeanList = sweeperHistory.getDatas();
                checkMapName();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

        // Map updates are delivered to onSweeperMapData20002.
        mPresenter.startMonitorMapData();

        checkGuide();
    }

    protected void checkGuide() {
        checkGuide(true);
    }

    protected void checkGuide(boolean animation) {
        GuideLoadUtil.getInstance(this).showGuide(this, animation, "schedule");
    }


    private List<SweeperHistoryBean> mSweeperHistoryBeanList;

    /**
     * Needs both asynchronous inputs and returns quietly until they exist. It then sets the label
     * to the file name of the first history entry whose robot map id equals the current map id,
     * and stops at that match.
     */
    private void checkMapName() {
        if (mSweeperHistoryBeanList == null) return;
        if (mData20002 == null) return;
        if (mSweeperHistoryBeanList.isEmpty()) return;
        for (SweeperHistoryBean bean : mSweeperHistoryBeanList) {
            V100SweeperHistoryBean v100SweeperHistoryBean = V100SweeperHistoryBean.getV100SweeperHistoryBean(bean);
            if (v100SweeperHistoryBean.getMapIdForRobot() == mData20002.getMapId()) {
                mTv_map_name.setText(v100SweeperHistoryBean.getFileName());
                break;
            }
        }
    }

    protected void initWeekList() {
        sWeek = new String[]{
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_65),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_66),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_67),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_68),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_69),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_70),
                BaseApplication.getInstance().getString(R.string.lib_lds_sweeper_t3_a_00_71)};
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that ClickUtils counts as too fast, so one double tap cannot open two
        // dialogs.
        if (ClickUtils.isFastClick()) return;
        int i = v.getId();
        if (i == R.id.add_repeat_view) {
            // The sheet preselects the row from getPeriodIndex. Rows 0 to 3 replace periodList
            // with a fixed set of days, and row 4 opens a day picker seeded with the current list.
            A900SelBottomDialog a900SelBottomDialog = new A900SelBottomDialog(V100TimerSettingActivity.this, mRepeatTipList, getPeriodIndex(), index -> {
                switch (index) {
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
                        // Under the index scheme where 0 is Sunday, 1 to 5 are the weekdays;
                        // getPeriodIndex recognises exactly this set as row 2.
                        int arrIndex[] = {1, 2, 3, 4, 5};
                        for (int j = 0; j < arrIndex.length; j++) {
                            periodList.add(arrIndex[j]);
                        }
                        updateRepeat();
                        break;
                    case 3:
                        periodList.clear();
                        // Saturday and Sunday are stored as 6 and 0; getPeriodIndex checks with
                        // contains, so their order does not matter.
                        periodList.add(6);
                        periodList.add(0);
                        updateRepeat();
                        break;
                    case 4:
                        // The picker receives periodList itself, and its result replaces the
                        // list's contents only in the callback.
                        A900SelWeekDialog a900SelWeekDialog = new A900SelWeekDialog(V100TimerSettingActivity.this, periodList, data -> {
                            periodList.clear();
                            periodList.addAll(data);
                            updateRepeat();
                        });
                        a900SelWeekDialog.show();
                        break;
                }
            });
            a900SelBottomDialog.show();
        } else if (i == R.id.add_appointment_timer_view) {
            String selectedType = A900Utlis.is24HourClock() ? A900AppointmentTime24PopWindow.SELECTED_TYPE_24 : A900AppointmentTime24PopWindow.SELECTED_TYPE_12;
            A900AppointmentTime24PopWindow pop1 = new V100AppointmentTime24PopWindow(V100TimerSettingActivity.this, selectedType);
            pop1.setPopClickListener(chooseTime -> {
                startTime = chooseTime;
                setStartTime(startTime);
            });
            pop1.show(v);
            // The current start time is passed to the popup after show.
            pop1.setTime(startTime);
        } else if (i == R.id.add_mode_view) {
            SelectorA900ItemDialog selectorM6Dialog = new SelectorA900ItemDialog(V100TimerSettingActivity.this);
            selectorM6Dialog.setSelList(sCleanModel);
            // Returns -1 when cleatModeText is not one of the labels, which the dialog receives as
            // its current selection.
            int currSel = sCleanModel.indexOf(cleatModeText);
            selectorM6Dialog.setCurrSel(currSel);
            selectorM6Dialog.show();
            // The lambda parameter named position hides the field of the same name; here it is the
            // row picked in the dialog. Row 0 takes the default branch and changes the mode at
            // once. Rows 1 and 2 only open the area screen: the mode changes in onActivityResult
            // once a non-empty area list comes back.
            selectorM6Dialog.setOnClickListener(position -> {
                switch (position) {
                    default:
                        cleatModeText = sCleanModel.get(position);
                        updateModel();
                        break;
                    case 1:
                        // The current ids are passed as JSON so the area screen can show them
                        // already selected; the trailing 1 or 2 matches the request codes handled
                        // in onActivityResult.
                        V100TimerAreaCleanActivity.skip(V100TimerSettingActivity.this, JSON.toJSONString(selectAreasLlist), 1);
                        break;
                    case 2:
                        V100TimerAreaCleanActivity.skip(V100TimerSettingActivity.this, JSON.toJSONString(selectAutoAreasIdList), 2);
                        break;
                }
            });
        } else if (i == R.id.tv_unit_am) {
            // Rewrites the stored start time through A900Utlis and redraws it, which also updates
            // the selected state of the AM/PM toggles.
            startTime = A900Utlis.switchAmOrPm(startTime, true);
            setStartTime(startTime);
        } else if (i == R.id.tv_unit_pm) {
            startTime = A900Utlis.switchAmOrPm(startTime, false);
            setStartTime(startTime);
        } else if (i == R.id.sel_area) {
            // Reopens area selection for the current mode. In the plain mode nothing happens, and
            // the row is hidden in that mode anyway.
            int currSel = sCleanModel.indexOf(cleatModeText);
            switch (currSel) {
                case 1:
                    V100TimerAreaCleanActivity.skip(V100TimerSettingActivity.this, JSON.toJSONString(selectAreasLlist), 1);
                    break;
                case 2:
                    V100TimerAreaCleanActivity.skip(V100TimerSettingActivity.this, JSON.toJSONString(selectAutoAreasIdList), 2);
                    break;
            }
        } else if (i == R.id.ll_guide) {
            checkGuide(false);
        }
    }

    private void updateRepeat() {
        add_repeat.setText(getPeriod());
    }

    /**
     * For the custom row the text is the day names joined by commas. For example, periodList [1,
     * 3] gives sWeek[1] + "," + sWeek[3] after the trailing comma is cut. Every other row uses its
     * fixed label.
     */
    private String getPeriod() {
        int periodIndex = getPeriodIndex();
        if (periodIndex == mRepeatTipList.size() - 1) {
            String text = "";
            for (Integer s : periodList) {
                if (s == null) continue;
                if (s.equals("null")) continue;
                text += (sWeek[s] + ",");
            }
            if (text.endsWith(",")) {
                text = text.substring(0, text.length() - 1);
            }
            return text;
        } else {
            return mRepeatTipList.get(periodIndex);
        }
    }

    /**
     * Maps periodList to a row of mRepeatTipList: empty gives 0, seven entries give 1, exactly 1
     * to 5 give 2, and exactly 0 and 6 give 3. Any other set, such as [2, 4], stays at 4 (custom).
     * The seven-entry test counts entries only.
     */
    private int getPeriodIndex() {
        int ret = 4;
        if (periodList.isEmpty()) {
            ret = 0;
        } else if (periodList.size() == 7) {
            ret = 1;
        } else if (periodList.size() == 5 && periodList.contains(1) && periodList.contains(2) && periodList.contains(3) && periodList.contains(4) && periodList.contains(5)) {
            ret = 2;
        } else if (periodList.size() == 2 && periodList.contains(0) && periodList.contains(6)) {
            ret = 3;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 are the values passed to V100TimerAreaCleanActivity.skip. A
        // cancelled result, or an empty list, leaves the earlier areas and mode unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The reply carries the ids as a JSON array string under "selectAreasList"; a
                    // non-empty list replaces the stored ids and switches the mode to row 1.
                    List<String> selectAreas = JSON.parseObject(data.getStringExtra("selectAreasList"), List.class);
                    if (selectAreas.isEmpty()) {
                        //为空表示没有选择区域
                    } else {
                        selectAreasLlist.clear();
                        selectAreasLlist.addAll(selectAreas);
                        cleatModeText = sCleanModel.get(1);
                        updateModel();
                    }
                    break;
                case 2:
                    List<String> selectAutoAreas = JSON.parseObject(data.getStringExtra("selectAreasList"), List.class);
                    if (selectAutoAreas.isEmpty()) {
                        //为空表示没有选择区域
                    } else {
                        selectAutoAreasIdList.clear();
                        selectAutoAreasIdList.addAll(selectAutoAreas);
                        cleatModeText = sCleanModel.get(2);
                        updateModel();
                    }
                    break;
            }
        }
    }

    /**
     * Redraws the mode label and the area row from cleatModeText. Area modes show the count of
     * stored ids through a format string, and any other mode hides the row.
     */
    private void updateModel() {
        add_mode.setText(cleatModeText);
        int currSel = sCleanModel.indexOf(cleatModeText);
        switch (currSel) {
            case 1:
                mSel_area.setVisibility(View.VISIBLE);
                mSel_mode_tip.setText(R.string.lib_lds_sweeper_t3_a_02_67);
                mAdd_mode_tip.setText(String.format(getString(R.string.lib_lds_sweeper_t4_a_07_33), String.valueOf(selectAreasLlist.size())));
                break;
            case 2:
                mSel_area.setVisibility(View.VISIBLE);
                mAdd_mode_tip.setText(String.format(getString(R.string.lib_lds_sweeper_t4_a_07_40), String.valueOf(selectAutoAreasIdList.size())));
                mSel_mode_tip.setText(R.string.lib_lds_sweeper_t3_a_02_66);
                break;
            default:
                mSel_area.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clears every suction icon, then lights the one that matches workNoisyText. An empty or
     * unknown value falls back to level 2 with the "auto" text.
     */
    private void updateWind() {
        for (ImageView imageView : mWindView) {
            imageView.setImageLevel(0);
        }
        int level = 2;
        int text = R.string.lib_lds_sweeper_t4_a_01_53;
        if (!TextUtils.isEmpty(workNoisyText)) {
            switch (workNoisyText) {
                case "mop":
                    text = R.string.lib_lds_sweeper_t4_a_01_51;
                    level = 0;
                    break;
                case "quiet":
                    text = R.string.lib_lds_sweeper_t4_a_01_52;
                    level = 1;
                    break;
                case "strong":
                    text = R.string.lib_lds_sweeper_t4_a_01_54;
                    level = 3;
                    break;
                case "auto":
                    text = R.string.lib_lds_sweeper_t4_a_01_53;
                    level = 2;
                    break;
            }
        }
        // The switch sets only 0 to 3, so this range check keeps the list access below within
        // bounds.
        if (level < 0 || level > 3) level = 2;

        mTv_wind.setText(text);
        // Hides the label when the resource resolves to empty text.
        if (TextUtils.isEmpty(mTv_wind.getText())) {
            mTv_wind.setVisibility(View.GONE);
        } else {
            mTv_wind.setVisibility(View.VISIBLE);
        }
        // When suction is at level 0 ("mop"), water level 0 is made unclickable and dimmed to 0.4
        // alpha. updateWater does the mirror image, so the two zero choices cannot both be picked
        // by tapping. Values loaded in setValue are not checked this way.
        mWindView.get(level).setImageLevel(1);
        mWaterView.get(0).setClickable(level != 0);
        float water_alpha = mWaterView.get(0).isClickable() ? 1f : .4f;
        mWaterView.get(0).setAlpha(water_alpha);
    }

    /**
     * Clears the water icons and lights the one at waterPumpText. A value outside 0 to 3 is reset
     * to 2 in the field as well, so the saved value matches what is shown.
     */
    private void updateWater() {
        for (ImageView imageView : mWaterView) {
            imageView.setImageLevel(0);
        }
        int level = waterPumpText;
        if (level < 0 || level > 3) {
            level = 2;
            waterPumpText = 2;
        }
        int text = R.string.lib_lds_sweeper_t4_a_01_58;
        switch (level) {
            case 0:
                text = R.string.lib_lds_sweeper_t4_a_01_56;
                break;
            case 1:
                text = R.string.lib_lds_sweeper_t4_a_01_57;
                break;
            case 2:
                text = R.string.lib_lds_sweeper_t4_a_01_58;
                break;
            case 3:
                text = R.string.lib_lds_sweeper_t4_a_01_59;
                break;
        }
        mTv_water.setText(text);
        if (TextUtils.isEmpty(mTv_water.getText())) {
            mTv_water.setVisibility(View.GONE);
        } else {
            mTv_water.setVisibility(View.VISIBLE);
        }
        mWaterView.get(level).setImageLevel(1);
        // Mirror of updateWind: water level 0 disables and dims the "mop" suction icon.
        mWindView.get(0).setClickable(level != 0);
        float wind_alpha = mWindView.get(0).isClickable() ? 1f : .4f;
        mWindView.get(0).setAlpha(wind_alpha);
    }

    /**
     * Writes the screen's fields into the timer map, a new map for position 10000 or the existing
     * one in place. Before publishing it checks the start time against the first do-not-disturb
     * entry. On a clash, a dialog lets the user keep do-not-disturb or switch it off; every path
     * ends in save(map).
     */
    private void saveTimer() {
        mIsFinish = true;
        Map map;
        if (position == 10000) {
            map = new HashMap();
        } else {
            // Because this map is the element inside timerClearEntities, the puts below change the
            // list that will be published.
            map = timerClearEntities.get(position);
        }
        // 有点云如果是7天的循环就存秒，如果是单天就存毫秒
        int startTimeStamp = DataUtil.DataStrToLong(startTime, periodList);//开始时间秒数
        map.put("startTime", startTimeStamp);
        map.put("endTime", 0);
        map.put("period", periodList);
        map.put("active", true);
        map.put("unlock", true);
        map.put("workNoisy", workNoisyText);
        map.put("waterPump", waterPumpText);
        // Both area keys are removed first, so that switching an edited timer to another mode
        // leaves no stale ids; only the key that matches the current mode is added back.
        map.remove("tagIds");
        map.remove("segmentTagIds");
        int currSel = sCleanModel.indexOf(cleatModeText);
        switch (currSel) {
            case 1:
                map.put("tagIds", selectAreasLlist);
                break;
            case 2:
                map.put("segmentTagIds", selectAutoAreasIdList);
                break;
        }

        mIsShowTip = false;
        // 定时和勿扰有冲突
        if (!timerDndEntities.isEmpty()) {
            Map map2 = timerDndEntities.get(0);
            if ((boolean) map2.get("unlock")) {
                int startTime = Double.valueOf(map2.get("startTime").toString()).intValue();
                int endTime = Double.valueOf(map2.get("endTime").toString()).intValue();
                List<Map> timerAllClearEntities = new ArrayList<>();
                timerAllClearEntities.addAll(timerClearEntities);
                timerAllClearEntities.add(map);
                long seconds = Double.valueOf(map.get("startTime").toString()).intValue();// 有点云如果是7天的循环就存秒，如果是单天就存毫秒,单天转换成当天开始的行政秒
                // The period list renders as "[]" (length 2) only when it is empty, which marks a
                // one-off timer. Its stored start is in milliseconds (see the comment above), so
                // it is turned into seconds within the day before the window test.
                if (map.get("period").toString().length() == 2) {
                    seconds = A900Utlis.getSeconds(seconds * 1000L);
                }
                // The check is inclusive at both ends. A window that wraps past midnight, such as
                // 79200 to 21600, matches a start at or after startTime or at or before endTime.
                boolean isCrash = startTime <= endTime
                        ? (startTime <= seconds && seconds <= endTime)
                        : (startTime <= seconds || seconds <= endTime);
                if (isCrash) {
                    String content = getString(R.string.lib_lds_sweeper_t4_a_07_29);
                    Date dataStart = new Date();
                    // Seconds of the day become a clock time; for example, 79200 gives 79200 /
                    // 3600 = 22 hours and (79200 % 3600) / 60 = 0 minutes, that is 22:00.
                    dataStart.setHours(startTime / 3600);
                    dataStart.setMinutes((startTime % 3600) / 60);
                    dataStart.setSeconds(0);
                    Date dataEnd = new Date();
                    dataEnd.setHours(endTime / 3600);
                    dataEnd.setMinutes((endTime % 3600) / 60);
                    dataEnd.setSeconds(0);
                    String formatDateStart;
                    String formatDateEnd;
                    if (A900Utlis.is24HourClock()) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                        formatDateStart = simpleDateFormat.format(dataStart);
                        formatDateEnd = simpleDateFormat.format(dataEnd);
                    } else {
                        String amOrPm = A900Utlis.getAmOrPm(dataStart);
                        formatDateStart = mSimpleDateFormat2.format(dataStart) + amOrPm;
                        amOrPm = A900Utlis.getAmOrPm(dataEnd);
                        formatDateEnd = mSimpleDateFormat2.format(dataEnd) + amOrPm;
                    }
                    // The range is inserted in quotes only when the text has a %s placeholder, so
                    // a translation without one is shown unchanged.
                    if (content.contains("%s")) {
                        content = String.format(content, "\"" + formatDateStart + "-" + formatDateEnd + "\"");
                    }
                    V100DndTipDialog v100DndTipDialog = new V100DndTipDialog(this, getString(R.string.lib_lds_sweeper_t4_a_07_28), content, new V100DndTipDialog.OnCallBack() {
                        @Override
                        public void cancel() {
                            // 保存定时
                            mIsShowTip = false;
                            save(map);
                        }

                        @Override
                        public void confirm() {
                            //关闭勿扰
                            mIsShowTip = true;
                            // map2 is the same object held in timerDndEntities, so clearing
                            // "unlock" here goes out in the same publish as the new timer.
                            map2.put("unlock", false);
                            save(map);
                        }
                    });
                    v100DndTipDialog.show();
                } else {
                    save(map);
                }
            } else {
                save(map);
            }
        } else {
            save(map);
        }
    }

    /**
     * Derives cleanMode from the suction and water choices: "mop" gives 1, otherwise water level 0
     * gives 0, and anything else gives 2. For example, "auto" with water 0 gives 0. It then fills
     * in the policies and publishes.
     */
    private void save(Map map) {
        int cleanMode = 2;
        if (TextUtils.equals(workNoisyText, "mop")) {
            cleanMode = 1;
        } else {
            if (waterPumpText == 0) {
                cleanMode = 0;
            }
        }
        map.put("cleanMode", cleanMode);

        if (position == 10000) {
            // A new map is put at the front only for the time of the publish and removed
            // afterwards. The list therefore stays as the intent supplied it, and a second save
            // does not add a duplicate.
            timerClearEntities.add(0, map);
        }
        // All cleanMode 0 and 1 timers get policies first. conformTimerData then sets this map's
        // policy from its own cleanMode, which also covers cleanMode 2.
        conformTimerOrtheData();
        conformTimerData(cleanMode, map);
        save();
        if (position == 10000) {
            timerClearEntities.remove(map);
        }
    }

    //Save
    private void save() {
        // The time zone string is parsed as hours. timeZone keeps the whole hours and timeZoneSec
        // the exact offset; for example, "5.5" gives 5 and 19800.
        Map<String, Object> timerAll = new HashMap<>();
        Float timeZone = Float.valueOf(DataUtil.getTimeZone());
        timerAll.put("timeZone", timeZone.intValue());
        timerAll.put("timeZoneSec", (int) (timeZone * 3600));
        timerAll.put("value", conformAllData());
        // The whole combined list is sent, not only the changed timer; the reply arrives in
        // onRAW21001 or onRAW21002.
        mPresenter.publishDps(21001, timerAll, true);
    }

    /**
     * Loads the entry at position into the fields and views. The start time goes through DataUtil
     * together with the day list, which changes how the stored value is read.
     */
    private void setValue() {
        Map map = timerClearEntities.get(position);
        List periodStr = (List) map.get("period");
        periodList.clear();
        periodList.addAll(periodStr);
        // Strips brackets, spaces and plus signs from the list text; for example, "[1, 2, 3]"
        // becomes "1,2,3", and an empty list becomes "".
        String repeat = periodList.toString().replaceAll("[\\[\\] +]", "");
        updateRepeat();
        // Numbers from the parsed JSON maps are read through toString and Double, so both whole
        // and decimal renderings such as "3" or "3.0" give the same int.
        long startSeconds = Double.valueOf(map.get("startTime").toString()).intValue();
        startTime = DataUtil.LongToDataStr(String.valueOf(startSeconds), repeat);//时间
        setStartTime(startTime);
        // workNoisy waterPump
        String workNoisyStr = (String) map.get("workNoisy");
        this.workNoisyText = workNoisyStr;
        // When the entry has no "waterPump" key, the field default of 2 is kept.
        int waterPumpStr = map.containsKey("waterPump") ? Double.valueOf(map.get("waterPump").toString()).intValue() : waterPumpText;
        waterPumpText = waterPumpStr;
        //对应的清扫模式以及清扫区域
        List tagIds = (List) map.get("tagIds");
        List segmentTagIds = (List) map.get("segmentTagIds");
        // When both id lists are present, the ordered-area list ("tagIds") wins and segmentTagIds
        // is not loaded.
        if (!Utils.isListEmpty(tagIds)) {
            selectAreasLlist.clear();
            selectAreasLlist.addAll(tagIds);
            cleatModeText = sCleanModel.get(1);
            mSel_area.setVisibility(View.VISIBLE);
            mSel_mode_tip.setText(R.string.lib_lds_sweeper_t3_a_02_67);
            mAdd_mode_tip.setText(String.format(getString(R.string.lib_lds_sweeper_t4_a_07_33), String.valueOf(selectAreasLlist.size())));
        } else if (!Utils.isListEmpty(segmentTagIds)) {
            selectAutoAreasIdList.clear();
            selectAutoAreasIdList.addAll(segmentTagIds);
            cleatModeText = sCleanModel.get(2);
            mSel_area.setVisibility(View.VISIBLE);
            mAdd_mode_tip.setText(String.format(getString(R.string.lib_lds_sweeper_t4_a_07_40), String.valueOf(selectAutoAreasIdList.size())));
            mSel_mode_tip.setText(R.string.lib_lds_sweeper_t3_a_02_66);
        } else {
            cleatModeText = sCleanModel.get(0);
            mSel_area.setVisibility(View.GONE);
        }
        add_mode.setText(cleatModeText);
    }

    /**
     * On a 24-hour system clock the string is shown as is. Otherwise it is shown through
     * TimeUtils.get12Time, and the AM/PM toggles are set from A900Utlis.isAm with exactly one
     * selected.
     */
    private void setStartTime(String startTimeStr) {
        if (A900Utlis.is24HourClock()) {
            add_appointment_timer.setText(startTimeStr);
            mLl_ampm.setVisibility(View.GONE);
        } else {
            add_appointment_timer.setText(TimeUtils.get12Time(startTimeStr));
            mTv_unit_am.setSelected(A900Utlis.isAm(startTimeStr));
            mTv_unit_pm.setSelected(!mTv_unit_am.isSelected());
            mLl_ampm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the settings entries that carry both "cleanMode" and "cleanModePolicy" for modes 0 and
     * 1, the last match winning. Their policy is then copied into every clean timer of the same
     * mode, with 128 when no settings entry exists. Timers with other modes, or with no cleanMode
     * key, are left alone.
     */
    private void conformTimerOrtheData() {
        Map timer = null;
        Map homeTimer = null;
        for (Map map : timerSetEntities) {
            if (map.containsKey("cleanMode") && map.containsKey("cleanModePolicy")) {
                int cleanModeValue = Double.valueOf(map.get("cleanMode").toString()).intValue();
                if (cleanModeValue == 0) {
                    timer = map;
                }
                if (cleanModeValue == 1) {
                    homeTimer = map;
                }
            }
        }
        for (Map map : timerClearEntities) {
            if (map.containsKey("cleanMode")) {
                int cleanMode = Double.valueOf(map.get("cleanMode").toString()).intValue();
                if (cleanMode == 0) {
                    // When no settings entry for mode 0 exists, 128 is used, the same fallback as
                    // in conformTimerData.
                    int clearModePolicy = timer == null ? 128 : Double.valueOf(timer.get("cleanModePolicy").toString()).intValue();
                    map.put("cleanModePolicy", clearModePolicy);
                }
                if (cleanMode == 1) {
                    int homeClearModePolicy = homeTimer == null ? 128 : Double.valueOf(homeTimer.get("cleanModePolicy").toString()).intValue();
                    map.put("cleanModePolicy", homeClearModePolicy);
                }
            }
        }
    }

    /**
     * Sets the edited map's "cleanModePolicy" from the last settings entry whose cleanMode equals
     * the given mode. For example, mode 2 with no matching entry gives 128.
     */
    private void conformTimerData(int cleanMode, Map map) {
        Map tempPolicy = null;
        for (Map objectTimer : timerSetEntities) {
            if (objectTimer.containsKey("cleanMode") && objectTimer.containsKey("cleanModePolicy")) {
                int orObjectCleanMode = Double.valueOf(objectTimer.get("cleanMode").toString()).intValue();
                if (orObjectCleanMode == cleanMode) {
                    tempPolicy = objectTimer;
                }
            }
        }
        int tempPolicyValue = tempPolicy == null ? 128 : Double.valueOf(tempPolicy.get("cleanModePolicy").toString()).intValue();
        map.put("cleanModePolicy", tempPolicyValue);
    }

    /**
     * Builds the published "value" list in a fixed order: clean timers, then do-not-disturb
     * entries, then settings entries. The maps are shared with the fields, not copied.
     */
    private List<Map> conformAllData() {
        List<Map> listMap = new ArrayList<>();
        listMap.addAll(timerClearEntities);
        listMap.addAll(timerDndEntities);
        listMap.addAll(timerSetEntities);
        return listMap;
    }


    /**
     * Starts this screen for a result. Pass position 10000 to create a timer; any other value must
     * be a valid index into the clean timer JSON array. The target class is resolved through
     * ActivityReplaceManager.
     */
    public static void skip(Activity context, int position, String timerClearEntity, String timerSet, String
            timerDnd) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(V100TimerSettingActivity.class));
        intent.putExtra("timerPosition", position);
        intent.putExtra("timerSetJSON", timerSet);
        intent.putExtra("timerDndJSON", timerDnd);
        intent.putExtra("timerClearEntityJSON", timerClearEntity);
        context.startActivityForResult(intent, 12562);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mIsResume gates the loading overlay, so it is only started or stopped while the screen
        // is in the foreground.
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Override
    public void showLoadingView() {
        // runOnUiThread lets the presenter call this from any thread; the overlay is driven
        // through CommRawReceive with the inherited mHandler.
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.startPost(V100TimerSettingActivity.this, mHandler));
        }
    }

    @Override
    public void hideLoadingView() {
        if (mIsResume) {
            runOnUiThread(() -> CommRawReceive.endPost(mHandler));
        }
    }


    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 data) {

    }

    @Override
    public void onSweeperMapData20002(LdsMapTransferData data) {
        // Stores the map data and tries to match the map name against the history, which may
        // already have arrived.
        mData20002 = data;
        checkMapName();
    }

    @Override
    public void onRAW21001(String data) {
        // Replies received before a save are ignored. After saveTimer has run, any reply stops the
        // loading view, shows the toast if do-not-disturb was switched off, and closes the screen.
        if (mIsFinish) {
            hideLoadingView();
            if (mIsShowTip) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_07_32);
            }
            finish();
        }
    }

    @Override
    public void onRAW21002(String data, LDTransport21001Or21002 transport21001Or21002) {
        // A 21002 reply is handled exactly like a 21001 reply; the transport object is not used.
        onRAW21001(data);
    }
}
