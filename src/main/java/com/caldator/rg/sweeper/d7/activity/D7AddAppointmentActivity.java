/*
 * Screen for creating a scheduled cleaning timer or editing an existing one. It reads a
 * D7AddTimerCleaningBean from the launching intent and fills the mode, time, repeat, suction and
 * water fields, either from the existing timer's stored value or from fixed defaults. The user
 * changes them through popups and icon taps, and onClick writes each choice into the activity's
 * fields. saveTimer reads those fields, packs them into a JSON string with a single "105" dp entry
 * plus the time, and passes it to the presenter's add or update call. The presenter answers
 * through timerSuccess, which returns RESULT_OK and closes, or timerFailed, which shows the
 * message and leaves the screen open.
 */
package com.caldator.rg.sweeper.d7.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d7.bean.D7AddTimerCleaningBean;
import com.caldator.rg.sweeper.d7.model.D7AddAppointmentModel;
import com.caldator.rg.sweeper.d7.popup.D7AppointmentModePopWindow;
import com.caldator.rg.sweeper.d7.popup.D7AppointmentRepeatPopWindow;
import com.caldator.rg.sweeper.d7.popup.D7AppointmentTimePopWindow;
import com.caldator.rg.sweeper.d7.presenter.D7AddAppointmentPresenter;
import com.caldator.rg.sweeper.d7.utils.D7Utils;
import com.caldator.rg.sweeper.d7.view.D7AddAppointmentView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;

import java.util.LinkedHashMap;
import java.util.Map;

public class D7AddAppointmentActivity extends BaseMvpActivity<D7AddAppointmentModel, D7AddAppointmentView, D7AddAppointmentPresenter> implements View.OnClickListener, D7AddAppointmentView {

    private LinearLayout rg_sweeper_ll1, rg_sweeper_ll2, rg_sweeper_ll3, rg_sweeper_suction_ll, rg_sweeper_water_ll;
    private TextView rg_sweeper_cleaning_mode, rg_sweeper_cleaning_time, rg_sweeper_cleaning_repeat, rg_sweeper_suction_tv, rg_sweeper_water_tv;
    private ImageView rg_sweeper_suction_image1, rg_sweeper_suction_image2, rg_sweeper_suction_image3;
    private ImageView rg_sweeper_water_image1, rg_sweeper_water_image2, rg_sweeper_water_image3, rg_sweeper_water_image4;
    private LinearLayout rg_sweeper_d7_attention;
    private TextView rg_sweeper_appointment_sure;
    private ImageView rg_sweeper_d7_check_box;

    /**
     * These strings hold the current selections that saveTimer sends. dpiValue is set only in edit
     * mode, first to the whole stored value and then to its "105" entry. timerId is also set only
     * in edit mode.
     */
    private String wordMode, suction, water, time, loops, dpiValue, timerId;
    /**
     * isUpdateTimer chooses between updateTimer and addTimer in saveTimer. isSelect mirrors the
     * attention checkbox and blocks saving while the mode is "mop" and the box is unticked.
     */
    private boolean isUpdateTimer = false, isSelect = false;

    @Override
    public D7AddAppointmentPresenter initPresenter() {
        return new D7AddAppointmentPresenter(this);
    }

    @Override
    public void initView() {
        Titlebar toolbar = findViewById(R.id.title_bar);
        toolbar.setLeftTitleClickListener(view -> finish());

        rg_sweeper_ll1 = findViewById(R.id.rg_sweeper_ll1);
        rg_sweeper_ll2 = findViewById(R.id.rg_sweeper_ll2);
        rg_sweeper_ll3 = findViewById(R.id.rg_sweeper_ll3);
        rg_sweeper_suction_ll = findViewById(R.id.rg_sweeper_ll4);
        rg_sweeper_water_ll = findViewById(R.id.rg_sweeper_ll5);
        rg_sweeper_cleaning_mode = findViewById(R.id.rg_sweeper_cleaning_mode);
        rg_sweeper_cleaning_time = findViewById(R.id.rg_sweeper_cleaning_time);
        rg_sweeper_cleaning_repeat = findViewById(R.id.rg_sweeper_cleaning_repeat);
        rg_sweeper_suction_tv = findViewById(R.id.rg_sweeper_suction_tv);
        rg_sweeper_water_tv = findViewById(R.id.rg_sweeper_water_tv);

        rg_sweeper_suction_image1 = findViewById(R.id.rg_sweeper_suction_image1);
        rg_sweeper_suction_image2 = findViewById(R.id.rg_sweeper_suction_image2);
        rg_sweeper_suction_image3 = findViewById(R.id.rg_sweeper_suction_image3);

        rg_sweeper_water_image1 = findViewById(R.id.rg_sweeper_water_image1);
        rg_sweeper_water_image2 = findViewById(R.id.rg_sweeper_water_image2);
        rg_sweeper_water_image3 = findViewById(R.id.rg_sweeper_water_image3);
        rg_sweeper_water_image4 = findViewById(R.id.rg_sweeper_water_image4);

        rg_sweeper_d7_attention = findViewById(R.id.rg_sweeper_d7_attention);
        rg_sweeper_d7_check_box = findViewById(R.id.rg_sweeper_d7_check_box);

        rg_sweeper_ll1.setOnClickListener(this);
        rg_sweeper_ll2.setOnClickListener(this);
        rg_sweeper_ll3.setOnClickListener(this);
        rg_sweeper_suction_image1.setOnClickListener(this);
        rg_sweeper_suction_image2.setOnClickListener(this);
        rg_sweeper_suction_image3.setOnClickListener(this);

        rg_sweeper_water_image1.setOnClickListener(this);
        rg_sweeper_water_image2.setOnClickListener(this);
        rg_sweeper_water_image3.setOnClickListener(this);
        rg_sweeper_water_image4.setOnClickListener(this);

        rg_sweeper_d7_attention.setOnClickListener(this);
        rg_sweeper_appointment_sure = findViewById(R.id.rg_sweeper_appointment_sure);
        // The save button has its own lambda instead of going through onClick, so
        // ClickUtils.isFastClick is not checked for it.
        rg_sweeper_appointment_sure.setOnClickListener(view -> saveTimer());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // skip() always puts this extra in the intent. The next line reads the bean without a null
        // check, so the screen relies on being started through skip().
        D7AddTimerCleaningBean bean = (D7AddTimerCleaningBean) intent.getSerializableExtra("D7AddTimerCleaningBean");
        isUpdateTimer = bean.isUpdateTimer();
        if (isUpdateTimer) {
            time = bean.getTime();
            dpiValue = bean.getDpiValue();

            // The stored timer value is parsed as a JSON object keyed by dp id. Only the "105"
            // entry is kept, and it replaces dpiValue, so the substring getters below read from
            // that entry.
            Map map = (Map) JSON.parse(dpiValue);
            dpiValue = (String) map.get("105");

            LogUtils.d("onBindViewHolder value = " + dpiValue);
            loops = bean.getLoops();
            timerId = bean.getTimerId();

            // The first three characters of the "105" value are turned back into mode, suction and
            // water names by D7Utils. The value must have at least three characters, or substring
            // throws StringIndexOutOfBoundsException.
            wordMode = D7Utils.getAppointmentMode(getWordMode());
            suction = D7Utils.getAppointmentSuction(getSuction());
            water = D7Utils.getAppointmentWater(getWater());
        } else {
            // These are the defaults for a new timer: midnight, a seven-character loops string of
            // zeros, smart mode, normal suction and big water.
            time = "00:00";
            loops = "0000000";
            wordMode = "smart";
            suction = "normal";
            water = "big";
        }
        rg_sweeper_cleaning_mode.setText(D7Utils.getModeName(this, wordMode));
        rg_sweeper_cleaning_time.setText(time);
        rg_sweeper_cleaning_repeat.setText(D7Utils.getLoopsWeek(this, loops));
        setSuctionView();
        setWaterView();

        // In mop mode the suction row is hidden and the attention row is shown. An edited mop
        // timer starts with the box ticked (isSelect true), so saving is allowed without ticking
        // it again.
        if ("mop".equals(wordMode)) {
            isSelect = true;
            rg_sweeper_suction_ll.setVisibility(View.GONE);
            rg_sweeper_d7_attention.setVisibility(View.VISIBLE);
            rg_sweeper_d7_check_box.setImageResource(R.drawable.svg_d7_checkbox_sel);
        } else {
            isSelect = false;
            rg_sweeper_suction_ll.setVisibility(View.VISIBLE);
            rg_sweeper_d7_attention.setVisibility(View.GONE);
            rg_sweeper_d7_check_box.setImageResource(R.drawable.svg_d7_checkbox_default);
        }
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_d7_add_appointmen;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils judges too soon after the previous one are ignored, which keeps a
        // double tap from opening two popups.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.rg_sweeper_ll1) {//清扫模式
            // getModePosition gives the popup the index of the current mode in D7Utils.CLEAN_MODE,
            // so the popup opens on that entry.
            D7AppointmentModePopWindow d7AppointmentModePopWindow = new D7AppointmentModePopWindow(this, D7Utils.CLEAN_MODE, getModePosition());
            d7AppointmentModePopWindow.show(view);
            d7AppointmentModePopWindow.setPopClickListener(wordMode -> {
                this.wordMode = wordMode;
                rg_sweeper_cleaning_mode.setText(D7Utils.getModeName(this, wordMode));
                // Switching to mop dims the save button to alpha 0.3 unless the box is already
                // ticked, and switching away restores full alpha. The dimming only changes the
                // look: saveTimer makes the same check itself. isSelect is not reset here.
                if ("mop".equals(this.wordMode)) {
                    if (!isSelect) {
                        rg_sweeper_appointment_sure.setAlpha(0.3f);
                    }

                    rg_sweeper_suction_ll.setVisibility(View.GONE);
                    rg_sweeper_d7_attention.setVisibility(View.VISIBLE);
                } else {
                    rg_sweeper_suction_ll.setVisibility(View.VISIBLE);
                    rg_sweeper_d7_attention.setVisibility(View.GONE);
                    rg_sweeper_appointment_sure.setAlpha(1.0f);
                }
            });
        } else if (view.getId() == R.id.rg_sweeper_ll2) {//清扫时间
            D7AppointmentTimePopWindow d7AppointmentTimePopWindow = new D7AppointmentTimePopWindow(this, time);
            d7AppointmentTimePopWindow.show(view);
            d7AppointmentTimePopWindow.setPopClickListener(time -> {
                this.time = time;
                rg_sweeper_cleaning_time.setText(time);
            });
        } else if (view.getId() == R.id.rg_sweeper_ll3) {//重复模式
            D7AppointmentRepeatPopWindow d7AppointmentModePopWindow = new D7AppointmentRepeatPopWindow(this, D7Utils.CLEAN_TIME_NAME, loops);
            d7AppointmentModePopWindow.show(view);
            d7AppointmentModePopWindow.setPopClickListener(loops -> {
                this.loops = loops;
                rg_sweeper_cleaning_repeat.setText(D7Utils.getLoopsWeek(this, loops));
            });
        } else if (view.getId() == R.id.rg_sweeper_suction_image1) {//节能
            // "ECO", "normal" and "strong" must match the strings that setSuctionView compares
            // with case-sensitive equals. Any other value leaves every suction icon in its default
            // state.
            this.suction = "ECO";
            setSuctionView();
        } else if (view.getId() == R.id.rg_sweeper_suction_image2) {//标准
            this.suction = "normal";
            setSuctionView();
        } else if (view.getId() == R.id.rg_sweeper_suction_image3) {//强劲
            this.suction = "strong";
            setSuctionView();
        } else if (view.getId() == R.id.rg_sweeper_water_image1) {//水量1档
            this.water = "small";
            setWaterView();
        } else if (view.getId() == R.id.rg_sweeper_water_image2) {//水量2档
            this.water = "medium";
            setWaterView();
        } else if (view.getId() == R.id.rg_sweeper_water_image3) {//水量3档
            this.water = "big";
            setWaterView();
        } else if (view.getId() == R.id.rg_sweeper_water_image4) {//水量4档
            this.water = "super";
            setWaterView();
        } else if (view.getId() == R.id.rg_sweeper_d7_attention) {
            if (isSelect) {
                isSelect = false;
                rg_sweeper_appointment_sure.setAlpha(0.3f);
                rg_sweeper_d7_check_box.setImageResource(R.drawable.svg_d7_checkbox_default);
            } else {
                isSelect = true;
                rg_sweeper_appointment_sure.setAlpha(1.0f);
                rg_sweeper_d7_check_box.setImageResource(R.drawable.svg_d7_checkbox_sel);
            }
        }
    }

    /**
     * 修改或者添加定时任务
     */
    private void saveTimer() {
        // Mop mode with the box unticked returns without any message. The dimmed button is the
        // only sign to the user.
        if ("mop".equals(wordMode) && !isSelect) {
            return;
        }
        if (isUpdateTimer) {
            mPresenter.updateTimer(timerId, getTimerDps(), loops);
        } else {
            mPresenter.addTimer(getTimerDps(), loops);
        }
    }

    /**
     * 该页面是单dpi设置
     */
    private String getTimerDps() {
        // The result has the shape {"dps":{"105":value},"time":"08:30"}. JSON.toJSON makes dps a
        // nested object rather than a quoted string, and LinkedHashMap keeps "dps" before "time".
        Map map = new LinkedHashMap<>(1);
        String value = D7Utils.getAppointmentValue(wordMode, suction, water);
        map.put("105", value);

        Map timerResultMap = new LinkedHashMap<>(2);
        timerResultMap.put("dps", JSON.toJSON(map));
        timerResultMap.put("time", time);
        return JSON.toJSONString(timerResultMap);
    }


    /**
     * The mode code is character 0 of the "105" value. The two getters below read characters 1 and
     * 2 in the same way.
     */
    private String getWordMode() {
        return dpiValue.substring(0, 1);
    }

    private String getSuction() {
        return dpiValue.substring(1, 2);
    }

    private String getWater() {
        return dpiValue.substring(2, 3);
    }

    /**
     * All three icons are reset to their default images first, so only one shows as selected. An
     * unknown suction value leaves every icon at default and the label text unchanged.
     */
    private void setSuctionView() {
        suctionVisibleImage();
        if (suction.equals("strong")) {
            rg_sweeper_suction_image3.setImageResource(R.drawable.svg_d7_wind3_sel);
            rg_sweeper_suction_tv.setText(getString(R.string.utc_clean_suck_strong));
        } else if (suction.equals("normal")) {
            rg_sweeper_suction_image2.setImageResource(R.drawable.svg_d7_wind2_sel);
            rg_sweeper_suction_tv.setText(getString(R.string.utc_clean_suck_standard));
        } else if (suction.equals("ECO")) {
            rg_sweeper_suction_image1.setImageResource(R.drawable.svg_d7_wind1_sel);
            rg_sweeper_suction_tv.setText(getString(R.string.utc_clean_suck_eco));
        }
    }

    /**
     * txt starts as gear "3", so an unknown water value still shows "3" plus the gear text, with
     * no icon selected. For example, "medium" selects icon 2 and shows "2" plus the gear text.
     */
    private void setWaterView() {
        waterVisibleImage();
        String txt = "3" + getString(R.string.rg_sweeper_gear);
        if (water.equals("small")) {
            rg_sweeper_water_image1.setImageResource(R.drawable.svg_d7_water1_sel);
            txt = "1" + getString(R.string.rg_sweeper_gear);
        } else if (water.equals("medium")) {
            txt = "2" + getString(R.string.rg_sweeper_gear);
            rg_sweeper_water_image2.setImageResource(R.drawable.svg_d7_water2_sel);
        } else if (water.equals("big")) {
            txt = "3" + getString(R.string.rg_sweeper_gear);
            rg_sweeper_water_image3.setImageResource(R.drawable.svg_d7_water3_sel);
        } else if (water.equals("super")) {
            txt = "4" + getString(R.string.rg_sweeper_gear);
            rg_sweeper_water_image4.setImageResource(R.drawable.svg_d7_water4_sel);
        }
        rg_sweeper_water_tv.setText(txt);
    }

    /**
     * If wordMode is not found in CLEAN_MODE, the method falls back to index 0, the first entry.
     */
    private int getModePosition() {
        for (int i = 0; i < D7Utils.CLEAN_MODE.length; i++) {
            if (wordMode.equals(D7Utils.CLEAN_MODE[i])) {
                return i;
            }
        }
        return 0;
    }

    private void suctionVisibleImage() {
        rg_sweeper_suction_image1.setImageResource(R.drawable.svg_d7_wind1_default);
        rg_sweeper_suction_image2.setImageResource(R.drawable.svg_d7_wind2_default);
        rg_sweeper_suction_image3.setImageResource(R.drawable.svg_d7_wind3_default);
    }

    private void waterVisibleImage() {
        rg_sweeper_water_image1.setImageResource(R.drawable.svg_d7_water1_default);
        rg_sweeper_water_image2.setImageResource(R.drawable.svg_d7_water2_default);
        rg_sweeper_water_image3.setImageResource(R.drawable.svg_d7_water3_default);
        rg_sweeper_water_image4.setImageResource(R.drawable.svg_d7_water4_default);
    }

    /**
     * The screen is started for a result with request code 12562. D7AppointmentCleaningActivity
     * checks this same code in onActivityResult before refreshing its list.
     */
    public static void skip(Activity activity, D7AddTimerCleaningBean bean) {
        Intent intent = new Intent(activity, D7AddAppointmentActivity.class);
        intent.putExtra("D7AddTimerCleaningBean", bean);
        activity.startActivityForResult(intent, 12562);
    }

    /**
     * RESULT_OK makes the calling list screen refresh after this one closes.
     */
    @Override
    public void timerSuccess() {
        LogUtils.d("定时任务增加或者修改成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The screen stays open after a failure, so the user can change fields and save again.
     */
    @Override
    public void timerFailed(String msg) {
        ToastUtils.getDefaultMaker().show(msg);
        LogUtils.d("定时任务增加或者修改失败");
    }
}
