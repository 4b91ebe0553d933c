/*
 * Edits the do-not-disturb window in a sweeper's timer list and writes the whole list back to the
 * device. Once the presenter binds the device, intDevice asks for the list with DP 21002.
 * onRAW21002 sorts the returned maps into three lists, and on the first reply only, setValue
 * copies the DND entry into the switch and time labels. Picked times pass through checkStartTime
 * and checkEndTime, which keep start before end. Save validates the screen, replaces the DND entry
 * with one built from it, and publishes DP 21001 with the merged list; the 21001 reply then closes
 * the screen.
 */
package com.ps.lib_lds_sweeper.v100.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.TimeUtils;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.a900.ui.A900AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.base.utils.GuideLoadUtil;
import com.ps.lib_lds_sweeper.m7.util.DataUtil;
import com.ps.lib_lds_sweeper.m7.util.LDTransport21001Or21002;
import com.ps.lib_lds_sweeper.v100.model.V100SettingDndModel;
import com.ps.lib_lds_sweeper.v100.presenter.V100SettingDndPresenter;
import com.ps.lib_lds_sweeper.v100.ui.V100AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.v100.view.V100SettingDndView;
import com.suke.widget.SwitchButton;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V100SettingDndActivity extends BaseMvpActivity<V100SettingDndModel, V100SettingDndView, V100SettingDndPresenter> implements V100SettingDndView, View.OnClickListener {
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("hh:mm");
    private View mLl_act_noti_toggle_time_set;
    private SwitchButton mSwitch_button_act_noti_toggle;
    private TextView mTv_act_noti_toggle_start_time;
    private TextView mTv_act_noti_toggle_end_time;
    /**
     * Set by the first onRAW21002 call, so the controls are filled from device data once and later
     * replies leave the user's edits in place.
     */
    protected boolean mIsInit;
    protected View mLl_switch;
    /**
     * Complete timer maps (all five keys) whose "active" is true; they are kept as received and
     * sent back first on save.
     */
    private List<Map> timerClearEntities = new ArrayList<>();
    /**
     * Maps missing any of the five keys; they are sent back unchanged, after the DND entry.
     */
    private List<Map> timerSetEntities = new ArrayList<>();
    /**
     * Complete maps whose "active" is false; setValue reads them, and save replaces them with the
     * single entry built from the screen.
     */
    private List<Map> timerDndEntities = new ArrayList<>();

    @Override
    public int onBindLayout() {
        return R.layout.activity_dnd_mode_v100;
    }

    @Override
    public void initView() {
        View ll_guide = findViewById(R.id.ll_guide);
        // The guide row shows only when GuideLoadUtil supports the "do_not_disturb" action.
        ll_guide.setVisibility(GuideLoadUtil.getInstance(this).isSupportGuide(getGuideAction()) ? View.VISIBLE : View.GONE);
        ll_guide.setOnClickListener(this);
        mLl_act_noti_toggle_time_set = findViewById(R.id.ll_act_noti_toggle_time_set);
        mSwitch_button_act_noti_toggle = findViewById(R.id.switch_button_act_noti_toggle);
        mTv_act_noti_toggle_start_time = findViewById(R.id.tv_act_noti_toggle_start_time);
        mTv_act_noti_toggle_end_time = findViewById(R.id.tv_act_noti_toggle_end_time);
        mLl_switch = findViewById(R.id.ll_switch);
        mPresenter.startMonitorMapData();
    }

    @Override
    public void initData() {
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.ll_save).setOnClickListener(v -> {
            setNotiToggle();
        });
        mSwitch_button_act_noti_toggle.setOnCheckedChangeListener((view, isChecked) -> {
            // Toggling only hides or shows the time row; nothing reaches the device until save.
            mLl_act_noti_toggle_time_set.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });

        findViewById(R.id.ll_act_noti_toggle_start_time).setOnClickListener((view) -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The picker follows the phone's 12/24-hour setting. setTime runs after show so the
            // window opens at the current startTime, and the choice is routed through
            // checkStartTime.
            String mType;
            if (A900Utlis.is24HourClock()) {
                mType = A900AppointmentTime24PopWindow.SELECTED_TYPE_24;
            } else {
                mType = A900AppointmentTime24PopWindow.SELECTED_TYPE_12;
            }
            A900AppointmentTime24PopWindow popWindow = new V100AppointmentTime24PopWindow(this, mType);
            popWindow.setPopClickListener(this::checkStartTime);
            popWindow.show(view);
            popWindow.setTime(startTime);
        });

        findViewById(R.id.ll_act_noti_toggle_end_time).setOnClickListener((view) -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            String mType;
            if (A900Utlis.is24HourClock()) {
                mType = A900AppointmentTime24PopWindow.SELECTED_TYPE_24;
            } else {
                mType = A900AppointmentTime24PopWindow.SELECTED_TYPE_12;
            }
            A900AppointmentTime24PopWindow popWindow = new V100AppointmentTime24PopWindow(this, mType);
            // Same as the start row, but the window opens at endTime and the choice goes through
            // checkEndTime.
            popWindow.setPopClickListener(this::checkEndTime);
            popWindow.show(view);
            popWindow.setTime(endTime);
        });
        // When the device is ready the presenter calls intDevice, which requests the timer list.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    /**
     * Accepts a picked "HH:mm" start only if it is earlier than endTime, when endTime is set. With
     * endTime "07:00", a start of "22:00" is rejected with a toast, so a window cannot cross
     * midnight. With no endTime, any start is accepted.
     */
    private void checkStartTime(String date) {
        if (!TextUtils.isEmpty(endTime)) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            try {
                Date dateTime = format.parse(date);
                Date end = format.parse(endTime);
                if (dateTime.getTime() >= end.getTime()) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_09_07);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        startTime = date;
        if (A900Utlis.is24HourClock()) {
            mTv_act_noti_toggle_start_time.setText(startTime);
        } else {
            mTv_act_noti_toggle_start_time.setText(TimeUtils.get12Time(startTime).concat(" ").concat(A900Utlis.getAmOrPm(startTime)));
        }
    }


    /**
     * Mirror of checkStartTime: the picked end must be later than startTime when one is set, so
     * equal times are rejected as well.
     */
    private void checkEndTime(String date) {
        if (!TextUtils.isEmpty(startTime)) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            try {
                Date start = format.parse(startTime);
                Date dateTime = format.parse(date);
                if (start.getTime() >= dateTime.getTime()) {
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_09_07);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        endTime = date;
        if (A900Utlis.is24HourClock()) {
            mTv_act_noti_toggle_end_time.setText(endTime);
        } else {
            mTv_act_noti_toggle_end_time.setText(TimeUtils.get12Time(endTime).concat(" ").concat(A900Utlis.getAmOrPm(endTime)));
        }
    }

    /**
     * The selected window as "HH:mm" strings, null until picked or loaded; save converts them with
     * DataUtil.DataStrToLong.
     */
    private String startTime;
    private String endTime;


    @Override
    public void intDevice(DeviceBean deviceBean) {
        // DP 21002 asks the device for its timer list; the answer arrives in onRAW21002.
        mPresenter.publishDps(21002, true);
    }


    @Override
    public void onSweeperMapData20002(LdsMapTransferData ldsMapTransferData) {

    }


    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 tyTransferDataR21011) {

    }

    @Override
    public V100SettingDndPresenter initPresenter() {
        return new V100SettingDndPresenter(this);
    }


    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void showLoadingView() {
        // Starts CommRawReceive's pending-post state on mHandler; the reply handlers end it
        // through hideLoadingView.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    public static void skip(Context context) {
        // Launches whichever activity class ActivityReplaceManager.get returns for this one.
        Intent intent = new Intent(context, ActivityReplaceManager.get(V100SettingDndActivity.class));
        context.startActivity(intent);
    }

    /**
     * Set only by save, so a 21001 reply that arrives before this screen has saved does not close
     * it.
     */
    private boolean mIsFinish;

    @Override
    public void onRAW21001(String s) {
        if (mIsFinish) {
            hideLoadingView();
            if (mIsShowTip) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_09_14);
            }
            finish();
        }
    }

    @Override
    public void onRAW21002(String data, LDTransport21001Or21002 ldTransport21001Or21002) {
        hideLoadingView();
        if (ldTransport21001Or21002 != null) {
            timerClearEntities.clear();
            timerSetEntities.clear();
            timerDndEntities.clear();
            List<Map> timerEntities = ldTransport21001Or21002.getValue();
            if (timerEntities == null) {
                return;
            }
            // Null entries are dropped first so the containsKey calls below never run on a null
            // map.
            timerEntities.removeAll(Collections.singleton(null));
            for (Map timerEntity : timerEntities) {
                if (timerEntity.containsKey("startTime") && timerEntity.containsKey("endTime") && timerEntity.containsKey("active") && timerEntity.containsKey("unlock") && timerEntity.containsKey("period")) {
                    if ((boolean) timerEntity.get("active")) {
                        timerClearEntities.add(timerEntity);
                    } else {
                        timerDndEntities.add(timerEntity);
                    }
                } else {
                    timerSetEntities.add(timerEntity);
                }
            }
        }
        // Only the first reply fills the controls.
        if (!mIsInit) {
            mIsInit = true;
            setValue();
        }
        GuideLoadUtil.checkGuide(this, true, getGuideAction());
    }


    /**
     * Fills the switch and time labels from the DND entries; with several entries each overwrites
     * the previous one, so the last wins. Stored times can arrive as decimals such as "25200.0",
     * so they go through Double and then int before DataUtil.LongToDataStr.
     */
    private void setValue() {
        if (!timerDndEntities.isEmpty()) {
            for (Map timerDndEntity : timerDndEntities) {
                boolean unlock = (boolean) timerDndEntity.get("unlock");
                mSwitch_button_act_noti_toggle.setChecked(unlock);
                mLl_act_noti_toggle_time_set.setVisibility(unlock ? View.VISIBLE : View.GONE);
                Object startTime = timerDndEntity.get("startTime");
                Object endTime = timerDndEntity.get("endTime");
                int startVal = Double.valueOf(startTime.toString()).intValue();
                int endVal = Double.valueOf(endTime.toString()).intValue();
                String startTimeStr = DataUtil.LongToDataStr(String.valueOf(startVal));
                String endTimeStr = DataUtil.LongToDataStr(String.valueOf(endVal));
                // Equal start and end strings leave both the labels and the time fields as they
                // were.
                if (!TextUtils.equals(startTimeStr, endTimeStr)) {
                    // Start is applied before end. endTime is cleared first, so the start check is
                    // skipped, and then the end is validated against the new start.
                    this.endTime = null;
                    checkStartTime(startTimeStr);
                    checkEndTime(endTimeStr);
                }
            }
        }
    }

    private boolean mIsShowTip;

    /**
     * Times are checked only while the switch is on: both empty shows one toast, and exactly one
     * empty shows another. With the switch off, the save goes ahead with whatever times are held.
     */
    private void setNotiToggle() {
        mIsShowTip = false;
        if (mSwitch_button_act_noti_toggle.isChecked()) {
            boolean startTimeEm = TextUtils.isEmpty(startTime);
            boolean endTimeEm = TextUtils.isEmpty(endTime);
            if (startTimeEm && endTimeEm) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_09_09);
                return;
            }
            if (startTimeEm || endTimeEm) {
                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t4_a_09_07);
                return;
            }
        }

        save();

    }

    private List<Map> getConflictList() {
        List<Map> conflictList = new ArrayList<>();
        long dndStartValue = Long.valueOf(DataUtil.DataStrToLong(startTime));
        long dndEndValue = Long.valueOf(DataUtil.DataStrToLong(endTime));
        for (Map timerClearEntity : timerClearEntities) {
            boolean unlock = (boolean) timerClearEntity.get("unlock");
            if (!unlock) {
                continue;
            }
            Object startTime = timerClearEntity.get("startTime");
            long startTimeValue = Double.valueOf(startTime.toString()).intValue();
            if (timerClearEntity.get("period").toString().length() == 2) {
                startTimeValue = A900Utlis.getSeconds(startTimeValue * 1000L);
            }
            if (dndStartValue > startTimeValue || startTimeValue > dndEndValue) {
                continue;
            }
            conflictList.add(timerClearEntity);
        }
        return conflictList;
    }

    private void save() {
        // Clearing first leaves exactly one DND entry in the list sent to the device.
        timerDndEntities.clear();
        List<Integer> dayWeeks = Arrays.asList(0, 1, 2, 3, 4, 5, 6) ;//所有星期
        Map<String, Object> timerMapDnd = new HashMap<>();
        // An empty time omits its key, and on the next read a map without it is sorted into
        // timerSetEntities.
        if (!TextUtils.isEmpty(startTime)) {
            timerMapDnd.put("startTime", Integer.valueOf((int) DataUtil.DataStrToLong(startTime)));
        }
        if (!TextUtils.isEmpty(endTime)) {
            timerMapDnd.put("endTime", Integer.valueOf((int) DataUtil.DataStrToLong(endTime)));
        }
        // period lists all seven weekday indexes, 0 to 6.
        timerMapDnd.put("period", dayWeeks);//星期
        // active false is what onRAW21002 uses to tell the DND entry from the other complete
        // timers; unlock carries the switch state.
        timerMapDnd.put("active", false);
        boolean checked = mSwitch_button_act_noti_toggle.isChecked();
        timerMapDnd.put("unlock", checked);
        timerDndEntities.add(timerMapDnd);
        // Lets onRAW21001 close the screen once the device answers this save.
        mIsFinish = true;
        Map map = new HashMap();
        // The zone is sent in whole hours, truncated, and in seconds from the full value: 5.5
        // gives timeZone 5 and timeZoneSec 19800.
        Float timeZone = Float.valueOf(DataUtil.getTimeZone());
        map.put("timeZone", timeZone.intValue());
        map.put("timeZoneSec", (int) (timeZone * 3600));
        map.put("value", conformAllData());
        mPresenter.publishDps(21001, map, true);
    }

    /**
     * Merges in a fixed order: active timers, then the DND entry, then incomplete maps.
     */
    private List<Map> conformAllData() {
        List<Map> timerEntities = new ArrayList<>();
        timerEntities.addAll(timerClearEntities);
        timerEntities.addAll(timerDndEntities);
        timerEntities.addAll(timerSetEntities);
        return timerEntities;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ll_guide) {
            GuideLoadUtil.checkGuide(this, false, getGuideAction());
        }
    }

    protected String getGuideAction() {
        return "do_not_disturb";
    }

}
