package com.ps.lib_lds_sweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;

import androidx.appcompat.app.AppCompatActivity;

import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.render.lib.a900.view.A900MapRenderView;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.app.render.lib.bean.MapDataParseBean;
import com.ps.app.render.lib.utils.ParseMapDataRunnable;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.lib_lds_sweeper.m7.activity.M7MainActivity;
import com.ps.lib_lds_sweeper.a900.activity.A900MainActivity;
import com.ps.lib_lds_sweeper.a900.activity.A900SettingActivity;
import com.ps.lib_lds_sweeper.a900.activity.A900ConsumablesAndMaintenanceActivity;
import com.ps.lib_lds_sweeper.a900.activity.A900TimerClearActivity;
import com.ps.lib_lds_sweeper.a900.activity.A900TimerSettingActivity;
import com.ps.lib_lds_sweeper.a900.activity.A900PartitionManagerActivityEz;
import com.ps.lib_lds_sweeper.a900.activity.A900CleanRecordEzActivity;
import com.ps.lib_lds_sweeper.a900.activity.A900CleanRecordDetailEzActivity;
import com.ps.lib_lds_sweeper.a900.activity.A900SettingRestrictedAreaActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100MainActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100OtaActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100SettingActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100TimerClearActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100TimerSettingActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100ConsumablesDetailsActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100ControlModeActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100SettingDndActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100AreaManagerActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100SettingAreaActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100SettingRestrictedAreaActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100CleanRecordActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100CleanRecordDetailActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100MultiMapManagerActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100SettingDustActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100SettingVoiceActivity;
import android.widget.SeekBar;
import com.ps.lib_lds_sweeper.v100.activity.V100ImuResetActivity;
import com.ps.app.main.lib.utils.CacheUtil;
import android.os.Looper;
import java.time.Duration;
import com.ps.lib_lds_sweeper.a900.util.A900Utlis;
import com.ps.lib_lds_sweeper.a900.util.TyTransferData;
import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;
import com.ps.lib_lds_sweeper.v100.activity.V100ConsumablesAndMaintenanceActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.bean.DeviceStateBean;
import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceCtrlManager;
import com.ps.app.main.lib.utils.DeviceStateCallback;
import com.calverex.smart.optimus.sdk.StandInLdsDevice;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.suke.widget.SwitchButton;
import com.ps.app.main.lib.utils.DeviceListenerBean;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** The laser vacuums V100, A900 and M7: their main screens as the home list opens them. */
@RunWith(RobolectricTestRunner.class)
public class LdsV100A900Test {

    private static final String M7 = "dev_lds_m7";
    private static final String V100 = "dev_lds_v100";
    private static final String A900 = "dev_lds_a900";
    private Activity host;
    private ActivityController<?> controller;

    @Before
    public void setUp() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // the home list is left: the P2P manager lets the followed vacuum go
        P2PManager.getInstance().onDevices(Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Opens a device as the home list does: through the module registered for its tag. */
    private <A extends Activity> A open(String devId, String tag, Class<A> screen) {
        SkipLibraryBean bean = new SkipLibraryBean();
        bean.mContext = host;
        bean.tag = tag;
        bean.homeBean = StandInPlatform.homeBean(1001L);
        bean.deviceBean = StandInPlatform.device(devId);
        bean.apiUid = "u100001";
        assertTrue(DeviceOpenUtil.open(bean));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<A> c = Robolectric.buildActivity(screen, next).setup();
        controller = c;
        return c.get();
    }

    /** The M7 shows its name, battery, state and live map; Start, Pause and Dock each show the state the robot reports. */
    @Test
    public void m7MainStartsPausesDocksAndShowsState() {
        M7MainActivity main = open(M7, "lib_lds_sweeper_u0_t1", M7MainActivity.class);
        TextView state = main.findViewById(R.id.tv_act_clear_state);
        StandIns.waitUntil(() -> "Charging".equals(state.getText().toString()));
        assertEquals("Laser vacuum M7", ((TextView) main.findViewById(R.id.tv_robotName)).getText().toString());
        assertEquals("Battery 76%", ((TextView) main.findViewById(R.id.tv_act_clear_elec)).getText().toString());
        // the live map comes from the cloud's realtime map: the seeded 40 x 30 cells
        A900MapRenderView map = main.findViewById(R.id.mapView);
        StandIns.waitUntil(() -> ReflectionHelpers.getField(map, "data20002") != null);
        assertEquals(40, ((LdsMapTransferData) ReflectionHelpers.getField(map, "data20002")).getWidth());

        main.findViewById(R.id.tv_start).performClick();
        StandIns.waitUntil(() -> "Sweeping: whole house".equals(state.getText().toString()));
        assertEquals("total", StandInPlatform.device(M7).getDps().get("104"));
        main.findViewById(R.id.tv_pause).performClick();
        StandIns.waitUntil(() -> "Paused".equals(state.getText().toString()));
        main.findViewById(R.id.tv_dock).performClick();
        StandIns.waitUntil(() -> "Charging".equals(state.getText().toString()));
    }

    /** The V100 panel: its battery, state and live map (over P2P); Start sends a whole-house clean and Dock the way home. */
    @Test
    public void v100MainStartsCleaningAndDocks() {
        V100MainActivity main = openV100();
        TextView state = main.findViewById(R.id.tv_act_clear_state);
        StandIns.waitUntil(() -> main.getString(R.string.lib_lds_sweeper_t4_a_01_16).equals(state.getText().toString()));
        A900MapRenderView map = main.findViewById(R.id.mapView);
        StandIns.waitUntil(() -> ReflectionHelpers.getField(map, "data20002") != null);

        main.findViewById(R.id.ll_start_clean).performClick();
        StandIns.waitUntil(() -> "totaling".equals(StandInPlatform.device(V100).getDps().get("105")));
        StandIns.waitUntil(() -> main.getString(R.string.lib_lds_sweeper_t4_a_01_20).equals(state.getText().toString()));

        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        main.findViewById(R.id.ll_recharge).performClick();
        StandIns.waitUntil(() -> "tocharge".equals(StandInPlatform.device(V100).getDps().get("105")));
    }

    /** The V100's suction: the main panel's wind and water dialog sends the level picked. */
    @Test
    public void v100SuctionIsPicked() {
        V100MainActivity main = openV100();
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        main.findViewById(R.id.rl_wid_and_water_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_wind3).performClick();
        StandIns.waitUntil(() -> "strong".equals(StandInPlatform.device(V100).getDps().get("109")));
        // the level shown is the one picked, in its word
        TextView wind = dialog.findViewById(R.id.tv_wind);
        StandIns.waitUntil(() -> "Strong".equals(wind.getText().toString()));
    }

    /** A timer's suction and water read as their levels: suction level 1 "Quiet", the highest water level "High". */
    @Test
    public void v100TimerSuctionAndWaterReadTheirLevels() {
        V100TimerClearActivity timers = timers();
        V100TimerSettingActivity timer = newTimer(timers);
        timer.findViewById(R.id.iv_wind1).performClick();
        assertEquals("Quiet", ((TextView) timer.findViewById(R.id.tv_wind)).getText().toString());
        timer.findViewById(R.id.iv_water3).performClick();
        assertEquals("High", ((TextView) timer.findViewById(R.id.tv_water)).getText().toString());
    }

    /** The next screen that the given one started, created and shown. */
    private <A extends Activity> A next(Activity from, Class<A> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The V100's main panel, opened from the home list, which has the device followed over P2P; its state has come. */
    private V100MainActivity openV100() {
        DeviceListenerBean listed = new DeviceListenerBean();
        listed.mDevicesId = V100;
        listed.mTag = "lib_lds_sweeper_u0_t4";
        listed.mIsOnline = true;
        P2PManager.getInstance().onDevices(Collections.singletonList(listed));
        V100MainActivity main = open(V100, "lib_lds_sweeper_u0_t4", V100MainActivity.class);
        TextView battery = main.findViewById(R.id.tv_act_clear_elec);
        StandIns.waitUntil(() -> "90".equals(battery.getText().toString()));
        return main;
    }

    /** The V100's settings, as its main panel opens them. */
    private V100SettingActivity settings() {
        V100MainActivity main = openV100();
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        main.findViewById(R.id.ll_main_set).performClick();
        V100SettingActivity settings = next(main, V100SettingActivity.class);
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        return settings;
    }

    /** The screen a row of the V100's settings opens. */
    private <A extends Activity> A fromSettings(int row, Class<A> screen) {
        V100SettingActivity settings = settings();
        settings.findViewById(row).performClick();
        return next(settings, screen);
    }

    /** The V100's home card: the state shows, Start sends a whole-house clean (dp 101) and the new state shows. */
    @Test
    public void v100HomeCardStartsCleaning() {
        Map<String, DeviceStateBean> shown = new HashMap<>();
        DeviceCtrlInterface card = card("lib_lds_sweeper_u0_t4", "ld04t4aaaaaaaaaa", V100, shown);
        StandIns.waitUntil(() -> shown.containsKey(V100) && "charge_type_charging".equals(shown.get(V100).mChargeStateType));
        assertEquals(90, shown.get(V100).electricity);
        card.autoWork();
        StandIns.waitUntil(() -> "work_type_working".equals(shown.get(V100).mWorkStateType));
        assertEquals("totaling", StandInPlatform.device(V100).getDps().get("105"));
        card.recycle();
        DeviceCtrlManager.getInstance().removeDevice(V100);
    }

    /** The M7's home card: docked, it reads charging; sent cleaning, it no longer does. */
    @Test
    public void m7HomeCardFollowsTheChargeState() {
        Map<String, DeviceStateBean> shown = new HashMap<>();
        DeviceCtrlInterface card = card("lib_lds_sweeper_u0_t1", "ld01t1aaaaaaaaaa", M7, shown);
        StandIns.waitUntil(() -> shown.containsKey(M7) && "charge_type_charging".equals(shown.get(M7).mChargeStateType));
        card.autoWork();
        StandIns.waitUntil(() -> "work_type_working".equals(shown.get(M7).mWorkStateType));
        assertEquals("charge_type_default", shown.get(M7).mChargeStateType);
        card.recycle();
        DeviceCtrlManager.getInstance().removeDevice(M7);
    }

    /** The cells of an area in one row are drawn as one rectangle, the row at the end of the map too. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRowOfAnAreasCellsIsOneRectangle() {
        LdsMapTransferData data = new LdsMapTransferData();
        data.setWidth(3);
        data.setHeight(1);
        // one LZ4 block of three literal cells, all of area 1
        data.setMap(android.util.Base64.encodeToString(new byte[]{0x30, 1, 1, 1}, android.util.Base64.NO_WRAP));
        ParseMapDataRunnable parse = new ParseMapDataRunnable();
        parse.setViewWidth(1080);
        parse.setViewHeight(1920);
        parse.setScreenWidth(1080);
        parse.setScreenHeight(1920);
        parse.setData20002(data);
        MapDataParseBean[] parsed = new MapDataParseBean[1];
        parse.setMapDataParseListener(bean -> parsed[0] = bean);
        parse.run();
        android.graphics.PathMeasure contours = new android.graphics.PathMeasure(parsed[0].drawPointsPath.get(1), false);
        int rectangles = 1;
        while (contours.nextContour()) {
            rectangles++;
        }
        assertEquals(1, rectangles);
    }

    /** The A900's home card: its state (the 20001 message it is asked for) shows, "Charging" while docked; Start sends a whole-house clean and the new state shows. */
    @Test
    public void a900HomeCardStartsCleaning() {
        Map<String, DeviceStateBean> shown = new HashMap<>();
        DeviceCtrlInterface card = card("lib_900a", "ld900aaaaaaaaaaa", A900, shown);
        StandIns.waitUntil(() -> shown.containsKey(A900) && shown.get(A900).electricity > 0);
        // the docked robot's card reads its state in words
        assertEquals("Charging", shown.get(A900).mStateTipStr);
        card.autoWork();
        StandIns.waitUntil(() -> "work_type_working".equals(shown.get(A900).mWorkStateType));
        assertEquals("totaling", StandInPlatform.device(A900).getDps().get("105"));
        card.recycle();
        DeviceCtrlManager.getInstance().removeDevice(A900);
    }

    /** The home card the module registered for the tag gives for the device; the states it shows are kept in shown. */
    private static DeviceCtrlInterface card(String tag, String productId, String devId, Map<String, DeviceStateBean> shown) {
        DeviceCtrlInterface card = DeviceCtrlManager.getInstance().getDeviceCtrlInterface(
                DeviceOpenUtil.getCheckDeviceInterface(tag), productId, devId);
        card.setDeviceStateCallback(new DeviceStateCallback() {
            @Override
            public void startLoading(String devId) {
            }

            @Override
            public void stopLoading(String devId) {
            }

            @Override
            public void onDeviceStateChange(String devId, DeviceStateBean stateBean) {
                shown.put(devId, stateBean);
            }
        });
        return card;
    }

    /** Settings, then the schedule: the device's timer is listed; switching it off sends the list back without it on. */
    @Test
    public void v100ScheduleSwitchesATimerOff() {
        V100SettingActivity settings = settings();
        settings.findViewById(R.id.ll_appointment).performClick();
        V100TimerClearActivity timers = next(settings, V100TimerClearActivity.class);
        ViewGroup list = timers.findViewById(R.id.tv_act_clear_timer);
        StandIns.waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 1000);
            return list.findViewById(R.id.item_timer_time) != null;
        });
        assertEquals("10:00", ((TextView) list.findViewById(R.id.item_timer_time)).getText().toString());
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        ((SwitchButton) list.findViewById(R.id.item_timer_switch)).setChecked(false);
        StandIns.waitUntil(() -> {
            com.alibaba.fastjson.JSONObject kept = StandInLdsDevice.kept(V100, "timers");
            return kept != null && Boolean.FALSE.equals(kept.getJSONArray("value").getJSONObject(0).getBoolean("unlock"));
        });
    }

    /** Schedule: a one-time timer made at 20:21 (its start kept as a timestamp) lists at that time. */
    @Test
    public void v100OneTimeTimerListsItsTime() {
        android.provider.Settings.System.putString(host.getContentResolver(), android.provider.Settings.System.TIME_12_24, "24");
        V100TimerClearActivity timers = timers();
        V100TimerSettingActivity timer = newTimer(timers);
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        timer.findViewById(R.id.add_appointment_timer_view).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((com.wx.wheelview.widget.WheelView<?>) pop.findViewById(R.id.pop_time_wheel_hour)).setSelection(20);
        ((com.wx.wheelview.widget.WheelView<?>) pop.findViewById(R.id.pop_time_wheel_minute)).setSelection(21);
        pop.findViewById(R.id.pop_time_sure).performClick();
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        timer.findViewById(R.id.ll_save).performClick();
        RecyclerView list = timers.findViewById(R.id.tv_act_clear_timer);
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("20:21", ((TextView) laidOut(list).getChildAt(0).findViewById(R.id.item_timer_time)).getText().toString());
    }

    /** Settings, then the schedule. */
    private V100TimerClearActivity timers() {
        V100SettingActivity settings = settings();
        settings.findViewById(R.id.ll_appointment).performClick();
        return next(settings, V100TimerClearActivity.class);
    }

    /** The schedule's "+": a new timer. */
    private V100TimerSettingActivity newTimer(V100TimerClearActivity timers) {
        View add = timers.findViewById(R.id.lib_main_title_right_image);
        StandIns.waitUntil(add::hasOnClickListeners);
        add.performClick();
        return next(timers, V100TimerSettingActivity.class);
    }

    /** Remote control: holding the pad's upper left part drives forward (dp 111). */
    @Test
    public void v100RemoteControlDrivesForward() {
        V100SettingActivity settings = settings();
        settings.findViewById(R.id.rl_control).performClick();
        V100ControlModeActivity control = next(settings, V100ControlModeActivity.class);
        View pad = control.findViewById(R.id.view_touch);
        pad.layout(0, 0, 400, 400);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 120, 0));
        StandIns.waitUntil(() -> "forward".equals(StandInPlatform.device(V100).getDps().get("111")));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120, 120, 0));
    }

    /** Remote control begins from the robot's state (charging), and Start sets the robot going under the pad (curpointing); its state ("Dock") shows on a phone's screen under the pad. */
    @Test
    public void v100RemoteControlStartsFromTheRobotsState() {
        V100ControlModeActivity control = fromSettings(R.id.rl_control, V100ControlModeActivity.class);
        TextView recharge = control.findViewById(R.id.tv_recharge);
        StandIns.waitUntil(() -> control.getString(R.string.lib_lds_sweeper_t4_a_01_16).equals(recharge.getText().toString()));
        control.findViewById(R.id.iv_start).performClick();
        StandIns.waitUntil(() -> "curpointing".equals(StandInPlatform.device(V100).getDps().get("105")));
        StandIns.waitUntil(() -> control.findViewById(R.id.iv_start).isSelected());
        StandIns.waitUntil(() -> control.getString(R.string.lib_lds_sweeper_t4_a_01_12).equals(recharge.getText().toString()));
        StandIns.layOutAsAPhone(control);
        assertTrue(recharge.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** While a V100 is open, the app's firmware screen is the V100's. */
    @Test
    public void v100FirmwareUpdateOpensItsOwnScreen() {
        V100MainActivity main = open(V100, "lib_lds_sweeper_u0_t4", V100MainActivity.class);
        OtaActivity.skip(main, V100);
        next(main, V100OtaActivity.class);
    }

    /** Device info: the settings' device row opens the app's device settings for the V100, with its name. */
    @Test
    public void v100DeviceSettingsShowItsName() {
        // the product list the app keeps after signing in
        CacheUtil.saveFile(RuntimeEnvironment.getApplication(), "products_id.json", "{\"products\":[]}");
        CommonSettingActivity device = fromSettings(R.id.rg_sweeper_setting, CommonSettingActivity.class);
        assertEquals("Laser vacuum V100", ((TextView) device.findViewById(com.ps.app.main.lib.R.id.setting_name_text)).getText().toString());
    }

    /** Do-not-disturb: the device's quiet hours show; switching them on and saving sends them back switched on. */
    @Test
    public void v100DoNotDisturbIsSwitchedOn() {
        V100SettingActivity settings = settings();
        settings.findViewById(R.id.rl_dnd).performClick();
        V100SettingDndActivity dnd = next(settings, V100SettingDndActivity.class);
        TextView start = dnd.findViewById(R.id.tv_act_noti_toggle_start_time);
        // 12:00, on a 24- or 12-hour clock
        StandIns.waitUntil(() -> start.getText().toString().startsWith("12:00"));
        ((SwitchButton) dnd.findViewById(R.id.switch_button_act_noti_toggle)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dnd.findViewById(R.id.ll_save).performClick();
        StandIns.waitUntil(() -> {
            com.alibaba.fastjson.JSONObject kept = StandInLdsDevice.kept(V100, "timers");
            if (kept == null) return false;
            for (Object o : kept.getJSONArray("value")) {
                com.alibaba.fastjson.JSONObject t = (com.alibaba.fastjson.JSONObject) o;
                if (!t.getBooleanValue("active") && t.getBooleanValue("unlock") && t.getIntValue("startTime") == 43200) return true;
            }
            return false;
        });
        StandIns.waitUntil(dnd::isFinishing);
    }

    /** Consumables: the screen asks the robot for its hours of use (dp 115) and lists its four parts; a part's reset shows. */
    @Test
    public void v100ConsumablesAreListedAndTheFilterIsReset() {
        V100SettingActivity settings = settings();
        settings.findViewById(R.id.rl_consumables).performClick();
        V100ConsumablesAndMaintenanceActivity consumables = next(settings, V100ConsumablesAndMaintenanceActivity.class);
        RecyclerView list = consumables.findViewById(R.id.rc_consumab);
        StandIns.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // laid out as a phone shows the page (411 x 891 dp), the list fills it below its title: all four parts show
        StandIns.layOutAsAPhone(consumables);
        assertEquals(4, list.getChildCount());
        assertTrue(list.getChildAt(3).getBottom() <= list.getHeight());
        assertEquals("gettime", StandInPlatform.device(V100).getDps().get("115"));
        // the filter's reset: its hours of use go to 0 and its life shows full
        assertEquals("99%", ((TextView) laidOut(list).getChildAt(0).findViewById(R.id.tv_usage_rate)).getText().toString());
        list.getChildAt(0).performClick();
        V100ConsumablesDetailsActivity filter = next(consumables, V100ConsumablesDetailsActivity.class);
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        assertEquals("Reset", ((TextView) filter.findViewById(R.id.bt_replacement)).getText().toString());
        filter.findViewById(R.id.bt_replacement).performClick();
        StandIns.waitUntil(() -> Integer.valueOf(0).equals(StandInPlatform.device(V100).getDps().get("121"))
                && "100%".equals(((TextView) laidOut(list).getChildAt(0).findViewById(R.id.tv_usage_rate)).getText().toString()));
        // its words say the hours left: the filter's whole life
        assertEquals("150 h left", ((TextView) list.getChildAt(0).findViewById(R.id.tv_consumab_explain)).getText().toString());
    }

    private static ViewGroup laidOut(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Areas: on the live map a named area is drawn and saved; the robot keeps it with the map's areas. */
    @Test
    public void v100AreaIsCreatedAndSaved() {
        V100MainActivity main = openV100();
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        main.findViewById(R.id.set_area).performClick();
        V100AreaManagerActivity areas = next(main, V100AreaManagerActivity.class);
        // the screen hears the robot's state once its map view is ready
        StandIns.waitUntil(() -> ((Map<?, ?>) ReflectionHelpers.getField(areas, "mRobotInfo")).containsKey("105"));
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        areas.findViewById(R.id.ll_create).performClick();
        V100SettingAreaActivity edit = next(areas, V100SettingAreaActivity.class);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(ReflectionHelpers.getField(edit, "mIsEdit")));
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        edit.findViewById(R.id.ll_created_arae).performClick();
        Dialog names = ShadowDialog.getLatestDialog();
        names.findViewById(R.id.tv_sure).performClick();
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        edit.findViewById(R.id.ll_save).performClick();
        StandIns.waitUntil(() -> {
            com.alibaba.fastjson.JSONObject kept = StandInLdsDevice.kept(V100, "areas");
            return kept != null && kept.getJSONArray("value").size() == 1;
        });
        StandIns.waitUntil(edit::isFinishing);
    }

    /** No-go zones (from the map menu): a zone drawn on the map and saved reaches the robot as a forbidden area. */
    @Test
    public void v100NoGoZoneIsSaved() {
        V100MainActivity main = openV100();
        V100SettingRestrictedAreaActivity.skip(main);
        V100SettingRestrictedAreaActivity edit = next(main, V100SettingRestrictedAreaActivity.class);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(ReflectionHelpers.getField(edit, "mIsEdit")));
        edit.findViewById(R.id.ll_created_arae).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        edit.findViewById(R.id.ll_save).performClick();
        StandIns.waitUntil(() -> {
            com.alibaba.fastjson.JSONObject kept = StandInLdsDevice.kept(V100, "areas");
            return kept != null && kept.getJSONArray("value").size() == 1
                    && "forbid".equals(kept.getJSONArray("value").getJSONObject(0).getString("active"));
        });
    }

    /**
     * History: a run that ended at the dock is listed in the V100's clean records with the minutes and area the panel
     * showed growing, and counts in the totals; its details show its map.
     */
    @Test
    public void v100HistoryListsTheRunThatEndedAtTheDock() {
        V100MainActivity main = openV100();
        main.findViewById(R.id.ll_start_clean).performClick();
        StandIns.waitUntil(() -> "totaling".equals(StandInPlatform.device(V100).getDps().get("105")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        StandIns.waitUntil(() -> "2".equals(((TextView) main.findViewById(R.id.tv_act_clear_cleanTime)).getText().toString()));
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        main.findViewById(R.id.ll_recharge).performClick();
        StandIns.waitUntil(() -> "tocharge".equals(StandInPlatform.device(V100).getDps().get("105")));
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        main.findViewById(R.id.ll_main_set).performClick();
        V100SettingActivity settings = next(main, V100SettingActivity.class);
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        settings.findViewById(R.id.rl_clean_record).performClick();
        V100CleanRecordActivity records = next(settings, V100CleanRecordActivity.class);
        RecyclerView rv = records.findViewById(R.id.tv_act_clear_record);
        // the list pulls itself down to load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        assertEquals("31", ((TextView) records.findViewById(R.id.m7_clean_times)).getText().toString());

        // its details show the map of the run, from the record's file in the cloud
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        assertTrue(((TextView) rv.getChildAt(0).findViewById(R.id.item_clear_details)).getText().toString().endsWith(AreaUtil.getAreaValue(4) + "ft² | in 2 min"));
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        rv.getChildAt(0).findViewById(R.id.ll_details).performClick();
        V100CleanRecordDetailActivity detail = next(records, V100CleanRecordDetailActivity.class);
        A900MapRenderView map = detail.findViewById(R.id.mapDrawView);
        StandIns.waitUntil(() -> ReflectionHelpers.getField(map, "data20002") != null);
        assertEquals(40, ((LdsMapTransferData) ReflectionHelpers.getField(map, "data20002")).getWidth());
    }

    /** Clean records head the list with the totals the robot keeps: dp 116 (seconds) in minutes, 117 (area) with its unit, 118 (count). */
    @Test
    public void v100CleanRecordShowsTheRobotsTotals() {
        V100CleanRecordActivity records = fromSettings(R.id.rl_clean_record, V100CleanRecordActivity.class);
        TextView time = records.findViewById(R.id.m7_clean_time);
        StandIns.waitUntil(() -> "900".equals(time.getText().toString()));
        // 1020 m², in square feet as the phone's region (US) measures
        assertEquals("10979", ((TextView) records.findViewById(R.id.m7_clean_area)).getText().toString());
        assertEquals("ft²", ((TextView) records.findViewById(R.id.tv_clean_area_unit)).getText().toString());
        assertEquals("30", ((TextView) records.findViewById(R.id.m7_clean_times)).getText().toString());
    }

    /** Dust emptying: a chosen level is sent to the robot (dp 136) and shows chosen once the robot reports it. */
    @Test
    public void v100DustEmptyingLevel() {
        V100SettingDustActivity dust = fromSettings(R.id.rl_dust, V100SettingDustActivity.class);
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        dust.findViewById(R.id.rl_dust_2).performClick();
        StandIns.waitUntil(() -> dust.findViewById(R.id.rl_dust_2).isSelected());
        assertEquals("2", StandInPlatform.device(V100).getDps().get("136"));
    }

    /** Saved maps: map upload switched on (dp 146), the robot saves its map; pulled down, the list shows it with its map. */
    @Test
    public void v100SavedMapIsListed() {
        V100MultiMapManagerActivity maps = fromSettings(R.id.ll_map_manager, V100MultiMapManagerActivity.class);
        RecyclerView rv = maps.findViewById(R.id.rv);
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        rv.layout(0, 0, 1000, 4000);
        ((SwitchButton) rv.getChildAt(0).findViewById(R.id.map_switch_button)).setChecked(true);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device(V100).getDps().get("146")));
        ((com.scwang.smart.refresh.layout.api.RefreshLayout) maps.findViewById(R.id.refreshLayout)).autoRefresh();
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // scrolled down to it
        rv.scrollToPosition(1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        A900MapRenderView map = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mapView);
        StandIns.waitUntil(() -> ReflectionHelpers.getField(map, "data20002") != null);
    }

    /** The map manager on a phone's screen: its list fills the screen, so its switches and the saved map show; a switch turned off is off when the screen opens again. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void v100MapManagerShowsItsRowsAndKeepsASwitchOff() {
        V100SettingActivity settings = settings();
        settings.findViewById(R.id.ll_map_manager).performClick();
        V100MultiMapManagerActivity maps = next(settings, V100MultiMapManagerActivity.class);
        RecyclerView rv = maps.findViewById(R.id.rv);
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        SwitchButton upload = rv.getChildAt(0).findViewById(R.id.map_switch_button);
        SwitchButton update = rv.getChildAt(0).findViewById(R.id.map_update_switch_button);
        assertTrue(upload.getGlobalVisibleRect(new android.graphics.Rect()) && update.getGlobalVisibleRect(new android.graphics.Rect()));
        // map upload on: the robot saves its map, which shows below
        upload.setChecked(true);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device(V100).getDps().get("146")));
        ((com.scwang.smart.refresh.layout.api.RefreshLayout) maps.findViewById(R.id.refreshLayout)).autoRefresh();
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // the page scrolled down to it
        View saved = rv.getChildAt(1);
        saved.requestRectangleOnScreen(new android.graphics.Rect(0, 0, saved.getWidth(), 200), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved.findViewById(R.id.ll_map).getGlobalVisibleRect(new android.graphics.Rect()));
        update.setChecked(true);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device(V100).getDps().get("162")));
        update.setChecked(false);
        StandIns.waitUntil(() -> Boolean.FALSE.equals(StandInPlatform.device(V100).getDps().get("162")));
        maps.finish();
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        settings.findViewById(R.id.ll_map_manager).performClick();
        RecyclerView again = next(settings, V100MultiMapManagerActivity.class).findViewById(R.id.rv);
        StandIns.waitUntil(() -> again.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((SwitchButton) again.getChildAt(0).findViewById(R.id.map_switch_button)).isChecked());
        assertTrue(!((SwitchButton) again.getChildAt(0).findViewById(R.id.map_update_switch_button)).isChecked());
    }

    /** Voice: the volume the user slides to is sent to the robot (dp 114); the cloud's package picked is downloaded by the robot and in use. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void v100VoiceVolumeIsSet() {
        V100SettingActivity settings = settings();
        settings.findViewById(R.id.rl_voice).performClick();
        V100SettingVoiceActivity voice = next(settings, V100SettingVoiceActivity.class);
        SeekBar volume = voice.findViewById(R.id.seek_voice);
        volume.setProgress(7);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        StandIns.waitUntil(() -> Integer.valueOf(7).equals(StandInPlatform.device(V100).getDps().get("114")));
        RecyclerView packages = voice.findViewById(R.id.rv);
        StandIns.waitUntil(() -> packages.getAdapter().getItemCount() == 1);
        packages.layout(0, 0, 1000, 2000);
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        packages.getChildAt(0).findViewById(R.id.sel_0).performClick();
        StandIns.waitUntil(() -> {
            packages.layout(0, 0, 1000, 2000);
            return packages.getChildAt(0).findViewById(R.id.sel_0).isSelected();
        });
        // the chosen row, its mark shown, reads its words whole, each on one line
        assertEquals(1, ((TextView) packages.getChildAt(0).findViewById(R.id.sel_0)).getLineCount());
        assertEquals(1, ((TextView) packages.getChildAt(0).findViewById(R.id.tv_0)).getLineCount());
    }

    /** Gyro reset (offered when the user's cloud config says so): Start has the robot calibrate its gyro. */
    @Test
    public void v100GyroIsReset() {
        // the user info the app keeps after signing in, with the V100's gyro reset switched on
        CacheUtil.saveFile(RuntimeEnvironment.getApplication(), "products_id.json", "{\"dynamicConfig\":{\"IMUSwitch100V\":true}}");
        V100SettingActivity settings = settings();
        Map<String, Object> idle = new HashMap<>();
        idle.put("105", "idle");
        StandInPlatform.report(V100, idle);
        StandIns.waitUntil(() -> "idle".equals(((Map<?, ?>) ReflectionHelpers.getField(settings, "mRobotInfo")).get("105")));
        settings.findViewById(R.id.rl_imu).performClick();
        V100ImuResetActivity reset = next(settings, V100ImuResetActivity.class);
        reset.findViewById(R.id.tv_start).performClick();
        // the robot takes the calibration and says so on its port
        StandIns.waitUntil(() -> {
            TyTransferData reply = A900Utlis.transferData((String) StandInPlatform.device(V100).getDps().get("127"));
            return reply != null && reply.getInfoType() == 21024 && reply.getData().toString().contains("\"NewImuCali\":\"ok\"");
        });
    }

    /** The A900's panel, opened from the home list; its state (a 20001 message on dp 102) has come. */
    private A900MainActivity openA900() {
        A900MainActivity main = open(A900, "lib_900a", A900MainActivity.class);
        TextView state = main.findViewById(R.id.tv_act_clear_state);
        StandIns.waitUntil(() -> main.getString(R.string.lib_900a_robot_state_0).equals(state.getText().toString()));
        return main;
    }

    /** The screen a row of the A900's settings opens, the settings opened from its panel. */
    private <A extends Activity> A fromA900Settings(int row, Class<A> screen) {
        A900MainActivity main = openA900();
        main.findViewById(R.id.device_set).performClick();
        A900SettingActivity settings = next(main, A900SettingActivity.class);
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        settings.findViewById(row).performClick();
        return next(settings, screen);
    }

    /** The screen a row of the A900 panel's map menu opens, once the panel shows its map. */
    private <A extends Activity> A fromA900MapMenu(int row, Class<A> screen) {
        A900MainActivity main = openA900();
        A900MapRenderView map = main.findViewById(R.id.mapView);
        StandIns.waitUntil(() -> ReflectionHelpers.getField(map, "data20002") != null);
        main.findViewById(R.id.ll_map_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        return next(main, screen);
    }

    /** The A900 panel: its state and live map (the cloud's realtime map); Start sends a whole-house clean, and the new state shows. */
    @Test
    public void a900MainStartsCleaningAndShowsState() {
        A900MainActivity main = openA900();
        A900MapRenderView map = main.findViewById(R.id.mapView);
        StandIns.waitUntil(() -> ReflectionHelpers.getField(map, "data20002") != null);
        main.findViewById(R.id.ll_start_clean).performClick();
        StandIns.waitUntil(() -> "totaling".equals(StandInPlatform.device(A900).getDps().get("105")));
        TextView state = main.findViewById(R.id.tv_act_clear_state);
        StandIns.waitUntil(() -> main.getString(R.string.lib_900a_robot_state_12).equals(state.getText().toString()));
    }

    /**
     * History (map menu, records): the records list asks the cloud for the saved maps, then lists the run that ended at
     * the dock, counted in the robot's totals, whose details show its map.
     */
    @Test
    public void a900HistoryListsTheRunThatEndedAtTheDock() {
        StandIns.cloudLogIn();
        A900MainActivity main = openA900();
        main.findViewById(R.id.ll_start_clean).performClick();
        StandIns.waitUntil(() -> "totaling".equals(StandInPlatform.device(A900).getDps().get("105")));
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        main.findViewById(R.id.ll_recharge).performClick();
        StandIns.waitUntil(() -> "tocharge".equals(StandInPlatform.device(A900).getDps().get("105")));
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        main.findViewById(R.id.ll_map_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_map_record).performClick();
        A900CleanRecordEzActivity records = next(main, A900CleanRecordEzActivity.class);
        RecyclerView rv = records.findViewById(R.id.tv_act_clear_record);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        assertEquals("22", ((TextView) records.findViewById(R.id.m7_clean_times)).getText().toString());

        // its details show the map of the run, from the record's file in the cloud
        rv.layout(0, 0, 1000, 4000);
        rv.getChildAt(0).performClick();
        A900MapRenderView map = next(records, A900CleanRecordDetailEzActivity.class).findViewById(R.id.mapDrawView);
        StandIns.waitUntil(() -> ReflectionHelpers.getField(map, "data20002") != null);
    }

    /** The A900's settings: the light's switch shows the robot's light, and switching it off turns the light off. */
    @Test
    public void a900SettingsSwitchTheLightOff() {
        A900MainActivity main = openA900();
        main.findViewById(R.id.device_set).performClick();
        A900SettingActivity settings = next(main, A900SettingActivity.class);
        SwitchButton light = settings.findViewById(R.id.led_switch_button);
        StandIns.waitUntil(light::isChecked);
        light.setChecked(false);
        StandIns.waitUntil(() -> StandInLdsDevice.kept(A900, "a900").getIntValue("led") == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!light.isChecked());
    }

    /**
     * The A900's no-go zones (map menu): a zone drawn on the map and saved reaches the robot as a forbidden area; of the
     * names listed one under another, the last, "Custom name", asks for a name ("Pet corner").
     */
    @Test
    public void a900NoGoZoneIsSaved() {
        A900SettingRestrictedAreaActivity edit = fromA900MapMenu(R.id.ll_jinqu, A900SettingRestrictedAreaActivity.class);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(ReflectionHelpers.getField(edit, "mIsEdit")));
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        edit.findViewById(R.id.ll_created_arae).performClick();
        Dialog names = ShadowDialog.getLatestDialog();
        android.widget.LinearLayout list = names.findViewById(R.id.ll_names);
        assertEquals(android.widget.LinearLayout.VERTICAL, list.getOrientation());
        TextView last = (TextView) list.getChildAt(list.getChildCount() - 1);
        assertEquals("Custom name", last.getText().toString());
        last.performClick();
        names.findViewById(R.id.tv_sure).performClick();
        Dialog typed = ShadowDialog.getLatestDialog();
        ((TextView) typed.findViewById(R.id.et_tagName)).setText("Pet corner");
        typed.findViewById(R.id.bt_confirm).performClick();
        edit.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_image).performClick();
        StandIns.waitUntil(() -> {
            com.alibaba.fastjson.JSONObject kept = StandInLdsDevice.kept(A900, "areas");
            return kept != null && kept.getJSONArray("value").size() == 1
                    && "forbid".equals(kept.getJSONArray("value").getJSONObject(0).getString("active"))
                    && "Pet corner".equals(kept.getJSONArray("value").getJSONObject(0).getString("name"));
        });
        StandIns.waitUntil(edit::isFinishing);
    }

    /** The A900's settings: its consumables screen (the V100's) hears the robot through the A900's device and lists its parts. */
    @Test
    public void a900ConsumablesAreListed() {
        RecyclerView list = fromA900Settings(R.id.rl_consumables, A900ConsumablesAndMaintenanceActivity.class).findViewById(R.id.rc_consumab);
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 4);
    }

    /** Taps "+" on the A900's schedule; the timer screen it opens. */
    private A900TimerSettingActivity addA900Timer(A900TimerClearActivity timers) {
        View add = timers.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_image);
        StandIns.waitUntil(add::hasOnClickListeners);
        add.performClick();
        return next(timers, A900TimerSettingActivity.class);
    }

    /** The A900's schedule: a timer made with "+" is saved from the title bar's Save and listed. */
    @Test
    public void a900TimerIsSaved() {
        A900TimerClearActivity timers = fromA900Settings(R.id.ll_appointment, A900TimerClearActivity.class);
        A900TimerSettingActivity timer = addA900Timer(timers);
        TextView save = timer.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_text);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        StandIns.waitUntil(timer::isFinishing);
        assertEquals(1, StandInLdsDevice.kept(A900, "timers").getJSONArray("value").size());
        RecyclerView list = timers.findViewById(R.id.tv_act_clear_timer);
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    /** The A900's schedule: Save tapped again before the robot answers keeps one new timer, not two. */
    @Test
    public void a900TimerSavedTwiceIsKeptOnce() {
        A900TimerClearActivity timers = fromA900Settings(R.id.ll_appointment, A900TimerClearActivity.class);
        A900TimerSettingActivity timer = addA900Timer(timers);
        TextView save = timer.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_text);
        save.performClick();
        save.performClick();
        StandIns.waitUntil(timer::isFinishing);
        assertEquals(1, StandInLdsDevice.kept(A900, "timers").getJSONArray("value").size());
    }

    /** The A900's schedule in a half-hour time zone (India, UTC+5:30): a saved timer tells the robot the whole offset in seconds. */
    @Test
    public void a900TimerTellsAHalfHourZone() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            A900TimerClearActivity timers = fromA900Settings(R.id.ll_appointment, A900TimerClearActivity.class);
            A900TimerSettingActivity timer = addA900Timer(timers);
            timer.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_text).performClick();
            StandIns.waitUntil(timer::isFinishing);
            assertEquals(19800, StandInLdsDevice.kept(A900, "timers").getIntValue("timeZoneSec"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** The A900's schedule on a phone's screen: a timer saved at 08:45 PM shows its row under the title bar, with its time, mode and switch. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void a900ScheduleShowsTheSavedTimersRow() {
        A900TimerClearActivity timers = fromA900Settings(R.id.ll_appointment, A900TimerClearActivity.class);
        RecyclerView list = timers.findViewById(R.id.tv_act_clear_timer);
        View add = timers.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_image);
        StandIns.waitUntil(add::hasOnClickListeners);
        add.performClick();
        A900TimerSettingActivity timer = next(timers, A900TimerSettingActivity.class);
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        timer.findViewById(R.id.add_appointment_timer_view).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((com.wx.wheelview.widget.WheelView<?>) pop.findViewById(R.id.pop_time_wheel_ampm)).setSelection(1);
        ((com.wx.wheelview.widget.WheelView<?>) pop.findViewById(R.id.pop_time_wheel_hour)).setSelection(7);
        ((com.wx.wheelview.widget.WheelView<?>) pop.findViewById(R.id.pop_time_wheel_minute)).setSelection(45);
        pop.findViewById(R.id.pop_time_sure).performClick();
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        timer.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_text).performClick();
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        TextView time = row.findViewById(R.id.item_timer_time);
        assertEquals("20:45", time.getText().toString());
        assertEquals("Full clean", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertTrue(row.getHeight() > 0 && time.getGlobalVisibleRect(new android.graphics.Rect())
                && row.findViewById(R.id.item_timer_switch).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** The A900's rooms (map menu): the rename page asks the robot for its rooms; a room renamed "Study" and saved reaches the robot. */
    @Test
    public void a900RoomIsRenamed() {
        A900PartitionManagerActivityEz rooms = fromA900MapMenu(R.id.ll_fenqu, A900PartitionManagerActivityEz.class);
        StandIns.waitUntil(() -> ReflectionHelpers.getField(rooms, "mData20002") != null);
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        rooms.findViewById(R.id.ll_map_edit).performClick();
        rooms.findViewById(R.id.ll_map_edit).performClick();
        StandIns.waitUntil(() -> ReflectionHelpers.getField(rooms, "mLastAreaData") != null);
        // the room (in the middle of the map) tapped: its name is asked for
        View map = rooms.findViewById(R.id.mapView);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.et_tagName)).setText("Study");
        name.findViewById(R.id.bt_confirm).performClick();
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -100000L);
        rooms.findViewById(R.id.ll_sure_edit).performClick();
        StandIns.waitUntil(() -> {
            com.alibaba.fastjson.JSONObject kept = StandInLdsDevice.kept(A900, "areas");
            return kept != null && "Study".equals(kept.getJSONArray("autoAreaValue").getJSONObject(0).getString("name"));
        });
    }

}
