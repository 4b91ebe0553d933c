/*
 * Shows the live state of one fryer's cooking run and sends stop and pause/resume commands for it.
 * initData reads the device's cached data-point (DP) map once, and every EventBus event with code
 * 264 feeds another, possibly partial, map into freshViewsWithDps, which updates the labels, the
 * four-stage progress strip and the fan and stir indicators. The fields deviceMode, isPreheat,
 * isHeat, workStatus, stageTime and isPause carry state between pushes, so a later push that holds
 * only one key can still rebuild the stage text. Commands go out on EventBus as codes 276 and 277
 * with a one-entry DP map, and the loading overlay they show is cleared by a matching DP push or
 * by code 278.
 */
package com.caldator.fryer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.caldator.fryer.CheckDevice;
import com.caldator.fryer.R;
import com.caldator.fryer.utils.FryerUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.SimplePopWindow;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FryerCookingDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the cooking gif; the animation is started or stopped according to isPause once the gif
     * has loaded.
     */
    private ImageView cpv;
    private RelativeLayout bg;
    private ImageView shake;
    private TextView temperature;
    private TextView remainTime;
    private TextView cookingTime;
    private TextView progressTv1;
    private TextView progressTv2;
    private TextView progressTv3;
    private TextView progressTv4;
    private TextView bottomTv1;
    private TextView bottomTv2;
    private TextView bottomTv3;
    private ImageView progressIv1;
    private ImageView progressIv2;
    private ImageView progressIv3;
    private ImageView progressIv4;
    private ImageView bottomIv3;
    private LinearLayout bottomLl2;
    private LinearLayout bottomLl3;
    private View line1;
    private View line2;
    private View line3;

    /**
     * fryer common
     */
    private GifDrawable gifDrawable;
    /**
     * Main-looper handler that runnable uses to poll until the gif is ready.
     */
    private Handler mHandler;
    private Runnable runnable;

    /**
     * Inverse of DP "13": true when the device reports it is not running. pauseCooking sends this
     * value back as DP "13", which turns the button into a toggle.
     */
    private boolean isPause = false;
    /**
     * Set by workingStatus; finishBefore reads it to decide whether the home activity is closed as
     * well.
     */
    private boolean isWorking = false;
    private boolean isHeat;
    private boolean isPreheat;
    /**
     * 阶段剩余时间
     */
    private int stageTime;
    /**
     * 当前的阶段状态
     */
    private String workStatus;
    private TextView fryerTitle;
    /**
     * Last DP "3" value. It stays null until a snapshot containing "3" arrives, so the mode checks
     * for "preheat" and "warm" fail until then.
     */
    private String deviceMode;


    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_cooking_details;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        View mTitleBarView = findViewById(R.id.t31_title_bar);
        // The cast assumes the title bar sits in a parent that gives it MarginLayoutParams; any
        // other parent would throw ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleBarView.getLayoutParams();
        // Moves the custom title bar down by the status-bar height so it is not drawn underneath
        // it.
        layoutParams.topMargin = getStatusBarHeight();
        initTitle();
        cpv = findViewById(R.id.t31_details_cooking_iv);
        remainTime = findViewById(R.id.t31_details_remain_time);
        temperature = findViewById(R.id.t31_details_temperature);
        cookingTime = findViewById(R.id.t31_details_time);
        shake = findViewById(R.id.t31_details_shake_img);
        bottomTv1 = findViewById(R.id.t31_details_bottom_tv1);
        bottomLl2 = findViewById(R.id.t31_details_bottom_ll2);
        bottomLl3 = findViewById(R.id.t31_details_bottom_ll3);
        bottomTv2 = findViewById(R.id.t31_details_bottom_tv2);
        bottomTv3 = findViewById(R.id.t31_details_bottom_tv3);
        bottomIv3 = findViewById(R.id.t31_details_bottom_iv3);

        progressTv1 = findViewById(R.id.t31_details_progress_tv1);
        progressTv2 = findViewById(R.id.t31_details_progress_tv2);
        progressTv3 = findViewById(R.id.t31_details_progress_tv3);
        progressTv4 = findViewById(R.id.t31_details_progress_tv4);
        progressIv1 = findViewById(R.id.t31_details_progress_iv1);
        progressIv2 = findViewById(R.id.t31_details_progress_iv2);
        progressIv3 = findViewById(R.id.t31_details_progress_iv3);
        progressIv4 = findViewById(R.id.t31_details_progress_iv4);
        line1 = findViewById(R.id.t31_details_progress_v1);
        line2 = findViewById(R.id.t31_details_progress_v2);
        line3 = findViewById(R.id.t31_details_progress_v3);
        bg = findViewById(R.id.t31_details_bg);
        bottomTv1.setOnClickListener(this);
        bottomLl2.setOnClickListener(this);
        bottomLl3.setOnClickListener(this);
        // The gif is stopped as soon as it loads, so it stays still until runnable or a DP "13"
        // push applies the real pause state.
        FryerUtils.setGifImageListener(this, initGifResource(), cpv, gifDrawable -> {
            this.gifDrawable = gifDrawable;
            this.gifDrawable.stop();
        });
        // The cast requires the shake image's drawable to be an AnimationDrawable; it loops for as
        // long as the view is visible, and DP "104" decides that visibility.
        AnimationDrawable animationDrawable = (AnimationDrawable) shake.getDrawable();
        animationDrawable.start();

        mHandler = new Handler(getMainLooper());

        /**
         * gif 未加载完成时通过 mHandler 延时重试, 加载后按暂停状态启停动画
         */
        runnable = new Runnable() {
            @Override
            public void run() {
                if (gifDrawable != null) {
                    if (isPause) {
                        gifDrawable.stop();
                    } else {
                        gifDrawable.start();
                    }
                    // Clears any other queued copies of this runnable, for example one posted by
                    // onResume and another by a DP "13" push, so polling ends once the state has
                    // been applied.
                    mHandler.removeCallbacks(this);
                } else {
                    mHandler.postDelayed(this, 10);
                }
            }
        };
    }

    @Override
    public void initData() {
        // If the device is not in the SDK cache, the screen keeps its layout defaults until the
        // first code-264 push arrives.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(CheckDevice.DEVICE_ID);
        if (deviceBean != null) {
            Map<String, Object> dpsMap = deviceBean.getDps();
            LogUtils.d("dpsMap =" + dpsMap);
            freshViewsWithDps(dpsMap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the pause state to the gif again every time the screen comes back to the
        // foreground.
        mHandler.post(runnable);
    }

    @Override
    public void onClick(View v) {
        // Taps that FryerUtils.isFastClick reports as too quick are dropped, so a double tap
        // cannot open two popups or send two pause commands.
        if (FryerUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.t31_details_bottom_tv1) {
            FryerSmartCookbookTopActivity.skip(this);
        } else if (id == R.id.t31_details_bottom_ll2) {
            stopCooking(v);
        } else if (id == R.id.t31_details_bottom_ll3) {
            /**
             * 暂停烹饪
             */
            pauseCooking();
        }
    }

    private void initTitle() {
        TextView titleTv = findViewById(R.id.fryer_title);
        fryerTitle = titleTv;
        ImageView backImg = findViewById(R.id.fryer_back_iv);
        ImageView navImg = findViewById(R.id.fryer_nav_iv);
        ImageView moreImg = findViewById(R.id.fryer_more_iv);
        // The nav button is shown only when the app's function configuration enables it; otherwise
        // it is GONE and takes no space.
        navImg.setVisibility(BaseApplication.getInstance().getFunctionConfiguration().isOpenDeviceAlexa() ? View.VISIBLE : View.GONE);
        backImg.setOnClickListener(v -> finishBefore());
        navImg.setOnClickListener(v -> {
            AlexaActivity.skip(FryerCookingDetailsActivity.this);
        });
        moreImg.setOnClickListener(v -> {
            // Builds the settings request from the device identity held in the static CheckDevice
            // fields.
            CommonSettingBean settingBean = new CommonSettingBean();
            settingBean.setAdmin(CheckDevice.IS_ADMIN);
            settingBean.setShare(CheckDevice.IS_SHARE);
            settingBean.setHomeId(CheckDevice.HOME_ID);
            settingBean.setCountryCode(CheckDevice.COUNTRY_CODE);
            settingBean.setDeviceId(CheckDevice.DEVICE_ID);
            settingBean.setDeviceName(CheckDevice.DEVICE_NAME);
            settingBean.setDeviceType(1);
            CommonSettingActivity.skip(this, settingBean);
        });
    }

    /**
     * 获取gif资源
     */
    protected int initGifResource() {
        // Protected so that a subclass can supply a different gif resource; initView loads
        // whatever this returns.
        return R.drawable.svg_gif_cooking;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishBefore, so the hardware key and the title-bar back icon
        // close the same screens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishBefore();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishBefore() {
        LogUtils.d("dpsMap isWorking = " + isWorking);
        // While a run is active, the home activity (resolved through ActivityReplaceManager) is
        // closed along with this one, so going back does not return to it. This happens only for
        // the listed TAG values; any other TAG closes only this screen.
        if (isWorking) {
            switch (CheckDevice.TAG) {
                case "lib_fryer_u0_t1":
                    ActivityManager.getInstance().finishActivity(
                            ActivityReplaceManager.get(ActivityReplaceManager.get(FryerHomeActivity.class)));
                    break;
                case "lib_fryer_u0_t2":
                case "lib_fryer_u1_t1":
                case "lib_fryer_u2_t1":
                case "lib_fryer_u2_t2":
                    ActivityManager.getInstance().finishActivity(
                            ActivityReplaceManager.get(ActivityReplaceManager.get(FryerHomeActivity.class)));
                    break;
            }
        }
        finish();
    }

    /**
     * Applies a partial or full DP snapshot; only keys present are handled, so one push may update
     * a single field. Order matters: "3" sets deviceMode before "15" and "101" read it, and
     * "15"/"101" set isPreheat/isHeat before "5" rebuilds the progress bar from them. A snapshot
     * with "15", "101" or "5" but no "3", before any earlier "3" arrived, treats the mode as
     * neither preheat nor warm.
     */
    private void freshViewsWithDps(Map<String, Object> dpsMap) {
        // DP values are cast directly, so a DP "1" that is not a Boolean would throw
        // ClassCastException. When it is false, the screen closes and shows a toast.
        if (dpsMap.containsKey("1")) {
            boolean poweredOn = (boolean) dpsMap.get("1");
            if (!poweredOn) {
                finish();
                ToastUtils.getDefaultMaker().show(getString(R.string.lib_fiyer_t0_a_00_39));
            }
        }
        // DP "2" false is also the reply to stopCooking's request, so the overlay shown in onSure
        // is hidden before the screen closes.
        if (dpsMap.containsKey("2")) {
            boolean poweredOn = (boolean) dpsMap.get("2");
            if (!poweredOn) {
                hideTransLoadingView();
                finish();
                ToastUtils.getDefaultMaker().show(getString(R.string.lib_fiyer_t0_a_00_61));
            }
        }
        if (dpsMap.containsKey("6")) {
            // The raw value is printed with a unit label chosen by FryerUtils.isTemperatureC; for
            // example 180 becomes "180 " followed by the Celsius or Fahrenheit string.
            String temperature = dpsMap.get("6") + " " + getString(FryerUtils.isTemperatureC ? R.string.lib_fiyer_t0_a_00_20 : R.string.lib_fiyer_t0_a_00_21);
            this.temperature.setText(temperature);
        }
        if (dpsMap.containsKey("9")) {
            String cTime = (int) dpsMap.get("9") + " " + getString(R.string.lib_fiyer_t0_a_00_24);
            cookingTime.setText(cTime);
        }
        if (dpsMap.containsKey("10")) {
            int remaining_Time = (int) dpsMap.get("10");
            // FryerUtils.getTimeRemaining does the formatting; the raw int from DP "10" is passed
            // straight in.
            remainTime.setText(FryerUtils.getTimeRemaining(remaining_Time));
        }
        if (dpsMap.containsKey("3")) {
            // Stored before DP "15" and "101" are handled below, because both branches compare
            // against it.
            deviceMode = (String) dpsMap.get("3");
            LogUtils.d("getT31ModeName = " + deviceMode);
            fryerTitle.setText(getString(FryerUtils.getFryerModeName(deviceMode)));
        }
        if (dpsMap.containsKey("15")) {
            // The second stage slot (image, text and line2) is shown when the preheat flag is set
            // or when the mode itself is "preheat". For example, flag false with mode "preheat"
            // shows it, while flag false with any other mode hides it.
            isPreheat = (boolean) dpsMap.get("15");
            //预热是可以省略的
            if (isPreheat && !"preheat".equals(deviceMode)) {
                progressIv2.setVisibility(View.VISIBLE);
                progressTv2.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            } else if ("preheat".equals(deviceMode)) {
                progressIv2.setVisibility(View.VISIBLE);
                progressTv2.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            } else {
                progressIv2.setVisibility(View.GONE);
                progressTv2.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
        }
        if (dpsMap.containsKey("101")) {
            // Same rule for the fourth slot and line3: it is shown when the warm flag is set or
            // when the mode is "warm".
            isHeat = (boolean) dpsMap.get("101");
            if (isHeat && !"warm".equals(deviceMode)) {
                progressIv4.setVisibility(View.VISIBLE);
                progressTv4.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
            } else if ("warm".equals(deviceMode)) {
                progressIv4.setVisibility(View.VISIBLE);
                progressTv4.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
            } else {
                progressIv4.setVisibility(View.GONE);
                progressTv4.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
            }
        }

        /**
         * 设备状态
         */
        if (dpsMap.containsKey("5")) {
            // workingStatus writes the plain stage label first, then surplusTime overwrites the
            // active stage's text with its time or paused suffix.
            workingStatus((String) dpsMap.get("5"));
            surplusTime();
        }

        /**
         * 是否暂停
         */
        if (dpsMap.containsKey("13")) {
            hideTransLoadingView();
            // DP "13" true means running, so isPause is its negation.
            isPause = !(boolean) dpsMap.get("13");
            bottomTv3.setText(getString(isPause ? R.string.lib_fiyer_t0_a_00_36 : R.string.lib_fiyer_t0_a_00_37));
            bottomIv3.setImageResource(isPause ? R.drawable.svg_fryer_t31_details_suspend_cooking : R.drawable.svg_fryer_t31_details_goon_cooking);
            // Posting runnable covers a gif that has not loaded yet; the direct start/stop below
            // takes effect at once when it has.
            mHandler.post(runnable);
            /**
             *  烹饪状态
             */
            if (gifDrawable != null) {
                if (isPause) {
                    gifDrawable.stop();
                } else {
                    gifDrawable.start();
                }
            }
            // Re-renders the active stage text so the paused suffix appears or disappears right
            // away.
            surplusTime();
        }
        /**
         * 剩余时间
         */
        if (dpsMap.containsKey("105")) {
            // Stage time remaining, used only by surplusTime; 0 makes it show the bare stage
            // label.
            stageTime = (int) dpsMap.get("105");
            surplusTime();
        }
        /**
         * 风扇
         */
        if (dpsMap.containsKey("103")) {
            boolean isFan = (boolean) dpsMap.get("103");
            // The fan background is visible only while DP "103" is true.
            bg.setVisibility(isFan ? View.VISIBLE : View.GONE);
        }
        /**
         * 搅拌开关
         */
        if (dpsMap.containsKey("104")) {
            String fryerStir = (String) dpsMap.get("104");
            // DP "104" is a string; only exactly "1" shows the stir animation, and any other value
            // or null hides it.
            shake.setVisibility("1".equals(fryerStir) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 剩余时间栏
     */
    private void surplusTime() {
        // Nothing is written until a DP "5" push has set workStatus.
        if (TextUtils.isEmpty(workStatus)) return;
        // Only three statuses have a live stage label, each on its own slot: "appointment" on
        // progressTv2, "cooking" on progressTv3 and "warm" on progressTv4. For "cooking" with
        // isPause false and stageTime 5, the text is label_60 + "," + label_52 + "5" + label_24.
        // With stageTime 0 it is just label_60, and when paused it is label_60 + "(" + label_37 +
        // ")". Other statuses leave the text unchanged.
        switch (workStatus) {
            case "appointment":
                String preHeat = isPause ? (getString(R.string.lib_fiyer_t0_a_00_59)) + "(" + getString(R.string.lib_fiyer_t0_a_00_37) + ')' : stageTime == 0 ? getString(R.string.lib_fiyer_t0_a_00_59) : (getString(R.string.lib_fiyer_t0_a_00_59)) + "," + getString(R.string.lib_fiyer_t0_a_00_52) + stageTime + getString(R.string.lib_fiyer_t0_a_00_24);
                progressTv2.setText(preHeat);
                break;
            case "warm":
                String heat = isPause ? (getString(R.string.lib_fiyer_t0_a_00_62)) + "(" + getString(R.string.lib_fiyer_t0_a_00_37) + ')' : stageTime == 0 ? getString(R.string.lib_fiyer_t0_a_00_62) : (getString(R.string.lib_fiyer_t0_a_00_62)) + "," + getString(R.string.lib_fiyer_t0_a_00_52) + stageTime + getString(R.string.lib_fiyer_t0_a_00_24);
                progressTv4.setText(heat);
                break;
            case "cooking":
                String cooking = isPause ? (getString(R.string.lib_fiyer_t0_a_00_60)) + "(" + getString(R.string.lib_fiyer_t0_a_00_37) + ')' : stageTime == 0 ? getString(R.string.lib_fiyer_t0_a_00_60) : (getString(R.string.lib_fiyer_t0_a_00_60)) + "," + getString(R.string.lib_fiyer_t0_a_00_52) + stageTime + getString(R.string.lib_fiyer_t0_a_00_24);
                progressTv3.setText(cooking);
                break;
        }
    }

    private void stopCooking(View view) {
        // Asks for confirmation first; onCancel does nothing, so no command is sent.
        SimplePopWindow simplePopWindow = new SimplePopWindow(this, getString(R.string.lib_fiyer_t0_a_00_32), "");
        simplePopWindow.setCancelStr(getResources().getString(R.string.lib_fiyer_t0_a_01_48));
        simplePopWindow.setSureStr(getResources().getString(R.string.lib_fiyer_t0_a_01_49));
        simplePopWindow.show(view);
        simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSure() {
                // Shows the overlay and posts DP "2"=false under code 276. The overlay stays up
                // until a DP "2" false push, a DP "13" push or code 278 arrives.
                showTransLoadingView();
                Map<String, Object> dataMap = new HashMap<>(1);
                dataMap.put("2", false);
                EventBus.getDefault().post(new BaseEvent<Map<String, Object>>(276, dataMap));
            }
        });
    }

    /**
     * 暂停/开始烹饪
     */
    private void pauseCooking() {
        // Sends the current isPause as DP "13": when paused it sends true (run), and when running
        // it sends false (pause). The overlay clears when the resulting DP "13" push arrives or on
        // code 278.
        showTransLoadingView();
        Map<String, Object> dataMap = new HashMap<>(1);
        dataMap.put("13", isPause);
        EventBus.getDefault().post(new BaseEvent<Map<String, Object>>(277, dataMap));
    }

    /**
     * 工作状态
     */
    private void workingStatus(String workStatus) {
        // The four listed statuses count as working; "done" and any other value set isWorking to
        // false.
        isWorking = "appointment".equals(workStatus)
                || "cooking".equals(workStatus) ||
                "warm".equals(workStatus) ||
                "stop".equals(workStatus);
        // Repeats the visibility rules from the DP "15" and "101" branches, so a status push uses
        // the latest flags and mode even when those keys arrived in an earlier push.
        if (isPreheat && !"preheat".equals(deviceMode)) {
            progressIv2.setVisibility(View.VISIBLE);
            progressTv2.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        } else if ("preheat".equals(deviceMode)) {
            progressIv2.setVisibility(View.VISIBLE);
            progressTv2.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        } else {
            progressIv2.setVisibility(View.GONE);
            progressTv2.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        if (isHeat && !"warm".equals(deviceMode)) {
            progressIv4.setVisibility(View.VISIBLE);
            progressTv4.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        } else if ("warm".equals(deviceMode)) {
            progressIv4.setVisibility(View.VISIBLE);
            progressTv4.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        } else {
            progressIv4.setVisibility(View.GONE);
            progressTv4.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        // Stored before the switch so that surplusTime, called right after this method, sees the
        // new status.
        this.workStatus = workStatus;
        // In each case the current stage's text uses lib_fryer_text_high_night_color, earlier
        // stages use lib_fryer_text_high_color, and later stages use lib_fryer_text_low_color2;
        // icons and lines turn blue up to the current stage and gray after it.
        switch (workStatus) {
            case "cooking":
                progressIv3.setImageResource(R.drawable.svg_fryer_t31_details_blue_cooking);
                progressIv4.setImageResource(R.drawable.svg_fryer_t31_details_gray_cooking);
                line2.setBackgroundResource(R.drawable.shape_t31_dotted_line_blue);
                line3.setBackgroundResource(R.drawable.shape_t31_dotted_line_gray);
                progressTv2.setTextColor(getResources().getColor(R.color.lib_fryer_text_high_color));
                progressTv3.setTextColor(getResources().getColor(R.color.lib_fryer_text_high_night_color));
                progressTv4.setTextColor(getResources().getColor(R.color.lib_fryer_text_low_color2));
                progressTv2.setText(getString(R.string.lib_fiyer_t0_a_00_59));
                String cooking = getString(R.string.lib_fiyer_t0_a_00_60);
                progressTv3.setText(cooking);
                break;
            case "warm":
                progressIv4.setImageResource(R.drawable.svg_fryer_t31_details_blue_cooking);
                line2.setBackgroundResource(R.drawable.shape_t31_dotted_line_blue);
                line3.setBackgroundResource(R.drawable.shape_t31_dotted_line_blue);
                progressTv2.setTextColor(getResources().getColor(R.color.lib_fryer_text_high_color));
                progressTv3.setTextColor(getResources().getColor(R.color.lib_fryer_text_high_color));
                progressTv4.setTextColor(getResources().getColor(R.color.lib_fryer_text_high_night_color));
                progressTv2.setText(getString(R.string.lib_fiyer_t0_a_00_59));
                progressTv3.setText(getString(R.string.lib_fiyer_t0_a_00_61));
                String heat = getString(R.string.lib_fiyer_t0_a_00_62);
                progressTv4.setText(heat);
                // In "warm" mode the middle stage and line2 are hidden, leaving only the warm
                // stage after the first one.
                if ("warm".equals(deviceMode)) {
                    line2.setVisibility(View.GONE);
                    progressIv3.setVisibility(View.GONE);
                    progressTv3.setVisibility(View.GONE);
                }
                break;
            case "appointment":
                progressIv2.setImageResource(R.drawable.svg_fryer_t31_details_blue_cooking);
                progressIv3.setImageResource(R.drawable.svg_fryer_t31_details_gray_cooking);
                progressIv4.setImageResource(R.drawable.svg_fryer_t31_details_gray_cooking);
                line1.setBackgroundResource(R.drawable.shape_t31_dotted_line_blue);
                line2.setBackgroundResource(R.drawable.shape_t31_dotted_line_gray);
                line3.setBackgroundResource(R.drawable.shape_t31_dotted_line_gray);
                progressTv2.setTextColor(getResources().getColor(R.color.lib_fryer_text_high_night_color));
                progressTv3.setTextColor(getResources().getColor(R.color.lib_fryer_text_low_color2));
                progressTv4.setTextColor(getResources().getColor(R.color.lib_fryer_text_low_color2));
                String preHeat = getString(R.string.lib_fiyer_t0_a_00_59);
                progressTv2.setText(preHeat);
                // Likewise, in "preheat" mode the middle stage and line2 are hidden, leaving
                // preheat as the only stage before the fourth slot.
                if ("preheat".equals(deviceMode)) {
                    line2.setVisibility(View.GONE);
                    progressIv3.setVisibility(View.GONE);
                    progressTv3.setVisibility(View.GONE);
                }
                break;
            // Finishing the run shows a toast and closes the screen; unlisted statuses only get
            // the visibility and isWorking updates above.
            case "done":
                ToastUtils.getDefaultMaker().show(getString(R.string.lib_fiyer_t0_a_00_61));
                finish();
                break;
        }

    }

    @SuppressLint("WrongConstant")
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> baseEvent) {
        // Runs on the main thread because of ThreadMode.MAIN, so the view updates in
        // freshViewsWithDps happen on the UI thread; codes other than 264, 263 and 278 are
        // ignored.
        int code = baseEvent.getCode();
        LogUtils.d("eventBusParam  code = " + code);
        if (code == 264) {
            Map<String, Object> dpsMap = (Map<String, Object>) baseEvent.getData();
            freshViewsWithDps(dpsMap);
        } else if (code == 263) {
            /**
             * 设备解绑
             */
            SharedEventBean baseEventData = (SharedEventBean) baseEvent.getData();
            // An unbind event closes this screen only when it names the device shown here.
            if (CheckDevice.DEVICE_ID.equals(baseEventData.getDevId())) {
                finish();
            }
        } else if (code == 278) {
            // Code 278 clears the loading overlay that stopCooking or pauseCooking left up.
            hideTransLoadingView();
        }
    }

    public static void skip(Context context) {
        // The target class is resolved through ActivityReplaceManager, so a registered replacement
        // activity may be launched in place of this one.
        Intent intent = new Intent(context, ActivityReplaceManager.get(FryerCookingDetailsActivity.class));
        context.startActivity(intent);
    }
}
