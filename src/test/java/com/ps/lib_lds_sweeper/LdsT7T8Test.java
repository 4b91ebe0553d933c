package com.ps.lib_lds_sweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import androidx.recyclerview.widget.RecyclerView;
import com.ps.app.main.lib.bean.EquipmentMessageBean;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.lib_lds_sweeper.base.ui.GapControllerLayout;
import com.ps.lib_lds_sweeper.t7.activity.T7AutoAreaManagerActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7SettingAutoAreaModelActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8SettingAutoAreaModelActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7PartitionManagerActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8PartitionManagerActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7CleanRecordActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7CleanRecordDetailActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7SettingRestrictedAreaActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7TimerClearActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7MultiMapManagerActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7MultiMapDetailYunduanActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8MultiMapDetailYunduanActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8MultiMapManagerActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7TimerSettingActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7TimerAreaCleanActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8TimerAreaCleanActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8AreaUnitActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8CarpetActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8AutoAreaManagerActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8CleanRecordActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8CleanRecordDetailActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8ConsumablesAndMaintenanceActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8ControlModeActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8EquipmentMessageActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8OtaActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8SettingActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8SettingDndActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8SettingDustInfoActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8SettingDustActivity;
import com.ps.lib_lds_sweeper.v100.ui.OtaErrorTipPopWindow;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.ps.lib_lds_sweeper.t8.activity.T8SettingRestrictedAreaActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8SettingVoiceActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8TimerClearActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8TimerSettingActivity;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.bean.DeviceStateBean;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceListenerBean;
import com.ps.app.main.lib.utils.DeviceStateCallback;
import com.ps.lib_lds_sweeper.base.activity.GuideListActivity;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.t7.activity.T7AreaUnitActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7CarpetActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7ControlModeActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7MainActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7OtaActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7SettingActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7SettingDndActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7SettingDustActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7SettingVoiceActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7ConsumablesAndMaintenanceActivity;
import com.ps.lib_lds_sweeper.t7.activity.T7ConsumablesDetailsActivity;
import com.ps.lib_lds_sweeper.t8.activity.T8ConsumablesDetailsActivity;
import android.view.ViewGroup;
import com.ps.lib_lds_sweeper.t7.activity.T7EquipmentMessageActivity;
import com.ps.lib_lds_sweeper.t7.bean.DndBean;
import com.ps.app.main.lib.activity.EquipmentMessageActivity;
import android.widget.SeekBar;
import com.ps.lib_lds_sweeper.a900.ui.A900AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.t8.activity.T8MainActivity;
import com.suke.widget.SwitchButton;

import android.app.Dialog;
import android.os.Looper;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The laser vacuums T7 and T8: their screens as the home list opens them. */
@RunWith(RobolectricTestRunner.class)
public class LdsT7T8Test {

    private static final String T7 = "dev_lds_t7";
    private static final String T8 = "dev_lds_t8";
    private Activity host;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -1_000_000L);
    }

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /** Opens a device as the home list does: through the module registered for its tag. */
    private <A extends Activity> A open(String devId, String tag, Class<A> screen) {
        ActivityController<A> c = StandIns.openDeviceScreen(host, tag, StandInPlatform.device(devId).getName(), devId, screen);
        opened.add(c);
        return c.get();
    }

    /** The screen the given one started, opened. */
    private <A extends Activity> A next(Activity from, Class<A> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<A> c = Robolectric.buildActivity(screen, next).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The T7 shows its name, state, battery and live map; Clean sends a smart clean, and the reported state shows. */
    @Test
    public void t7MainShowsMapAndStartsCleaning() {
        listed(T7, "lib_lds_sweeper_u0_t7");
        T7MainActivity main = openT7();
        StandIns.waitUntil(() -> "Standby".equals(text(main, R.id.tv_act_clear_state)));
        assertEquals("Laser vacuum T7", text(main, R.id.tv_robotName));
        assertEquals("90", text(main, R.id.tv_act_clear_elec));
        ViewFlipper map = main.findViewById(R.id.map_view_flipper);
        StandIns.waitUntil(() -> map.getDisplayedChild() == 2);

        click(main, R.id.ll_start_clean);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device(T7).getDps().get("1")));
        assertEquals("smart", StandInPlatform.device(T7).getDps().get("4"));

        Map<String, Object> report = new HashMap<>();
        report.put("5", "smart");
        StandInPlatform.report(T7, report);
        StandIns.waitUntil(() -> "Smart clean".equals(text(main, R.id.tv_act_clear_state)));
        assertEquals("Pause", text(main, R.id.tv_start_clean));
    }

    /** The T7's map button: a dialog pages its maps (the one in use, once the robot's map has come), and leads to map management. */
    @Test
    public void t7MapButtonListsTheMapInUse() {
        listed(T7, "lib_lds_sweeper_u0_t7");
        T7MainActivity main = openT7();
        click(main, R.id.ll_map_set);
        Dialog maps = ShadowDialog.getLatestDialog();
        ViewFlipper pages = maps.findViewById(R.id.view_flipper);
        StandIns.waitUntil(() -> pages.getDisplayedChild() == 1);
        assertEquals(1, ((RecyclerView) maps.findViewById(R.id.rv)).getAdapter().getItemCount());
        maps.findViewById(R.id.rl_map_manager).performClick();
        next(main, T7MultiMapManagerActivity.class);
    }

    private T7MainActivity openT7() {
        return open(T7, "lib_lds_sweeper_u0_t7", T7MainActivity.class);
    }

    /** The T7's settings, opened from its main panel. */
    private T7SettingActivity t7Settings() {
        return tap(openT7(), R.id.ll_main_set, T7SettingActivity.class);
    }

    /** A tap on the view, not taken for a double tap. */
    private static void click(Activity a, int id) {
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -1_000_000L);
        a.findViewById(id).performClick();
    }

    private <A extends Activity> A tap(Activity from, int id, Class<A> screen) {
        click(from, id);
        return next(from, screen);
    }

    /** The device as the home list lists it, which connects it over P2P. */
    private static void listed(String devId, String tag) {
        DeviceListenerBean bean = new DeviceListenerBean();
        bean.mDevicesId = devId;
        bean.mTag = tag;
        bean.mIsOnline = true;
        P2PManager.getInstance().onDevices(Collections.singletonList(bean));
    }

    private static Object dp(String devId, String dp) {
        return StandInPlatform.device(devId).getDps().get(dp);
    }

    /** What the card shows, per device, as it changes. */
    private static Map<String, DeviceStateBean> follow(DeviceCtrlInterface card) {
        Map<String, DeviceStateBean> shown = new HashMap<>();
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
        return shown;
    }

    /** The T7's home card shows its state and battery; its start button sends the clean mode, then the start. */
    @Test
    public void t7HomeCardStartsCleaning() {
        DeviceCtrlInterface card = DeviceOpenUtil.getCheckDeviceInterface("lib_lds_sweeper_u0_t7")
                .getDeviceCtrlInterface("ld07t7aaaaaaaaaa", T7);
        Map<String, DeviceStateBean> shown = follow(card);
        StandIns.waitUntil(() -> shown.containsKey(T7) && "Standby".equals(shown.get(T7).mStateTipStr));
        assertEquals(90, shown.get(T7).electricity);

        card.autoWork();
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dp(T7, "1")));
        assertEquals("smart", dp(T7, "4"));
        assertEquals("only_sweep", dp(T7, "41"));
        card.recycle();
    }

    /** Dust emptying: picking "every 2 cleans" sends level 2, and the robot's answer selects it. */
    @Test
    public void t7DustEmptyingLevel() {
        T7SettingDustActivity dust = tap(t7Settings(), R.id.rl_dust, T7SettingDustActivity.class);
        click(dust, R.id.rl_dust_2);
        StandIns.waitUntil(() -> Integer.valueOf(2).equals(dp(T7, "37")));
        StandIns.waitUntil(() -> dust.findViewById(R.id.rl_dust_2).isSelected());
    }

    /** Carpet settings, opened from the settings: avoiding carpets sends the carpet mode. */
    @Test
    public void t7CarpetMode() {
        T7CarpetActivity carpet = tap(t7Settings(), R.id.rl_carpet, T7CarpetActivity.class);
        click(carpet, R.id.rel_evade);
        StandIns.waitUntil(() -> "evade".equals(dp(T7, "44")));
        StandIns.waitUntil(() -> carpet.findViewById(R.id.rel_evade).isSelected());
    }

    /** The T8's carpet settings: switching pressure boost on sends it with carpet avoiding set to ignore. */
    @Test
    public void t8CarpetPressureBoost() {
        T8CarpetActivity carpet = tap(t8Settings(), R.id.rl_carpet, T8CarpetActivity.class);
        ((SwitchButton) carpet.findViewById(R.id.carpet_switch_pressure)).toggle();
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dp(T8, "45")));
        assertEquals("ignore", dp(T8, "44"));
    }

    /** Remote control: Dock stops the robot, then sends it home. */
    @Test
    public void t7RemoteControlDocks() {
        T7ControlModeActivity control = tap(t7Settings(), R.id.rl_control, T7ControlModeActivity.class);
        click(control, R.id.ll_recharge);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dp(T7, "3")));
        assertEquals(false, dp(T7, "1"));
    }

    /** The area unit: square feet is kept, and the main panel shows areas in it. */
    @Test
    public void t7AreaUnit() {
        T7AreaUnitActivity unit = tap(t7Settings(), R.id.rl_area_unit, T7AreaUnitActivity.class);
        unit.findViewById(R.id.rl_unit_type_2).performClick();
        assertTrue(unit.findViewById(R.id.rl_unit_type_2).isSelected());
        assertEquals("ft\u00b2", AreaUtil.getAreaUnit());
        unit.findViewById(R.id.rl_unit_type_1).performClick();
        assertTrue(unit.findViewById(R.id.rl_unit_type_1).isSelected());
    }

    /**
     * The guides open from the main panel; while the T7 is open its firmware update and equipment message
     * screens stand for the app's.
     */
    @Test
    public void t7GuidesFirmwareAndMessageScreens() {
        T7MainActivity main = openT7();
        tap(main, R.id.device_guide, GuideListActivity.class);
        assertEquals(T7OtaActivity.class, ActivityReplaceManager.get(OtaActivity.class));
        assertEquals(T7EquipmentMessageActivity.class, ActivityReplaceManager.get(EquipmentMessageActivity.class));
    }

    /** Voice: the volume the slider is let go at is sent to the robot. */
    @Test
    public void t7VoiceVolume() {
        T7SettingVoiceActivity voice = tap(t7Settings(), R.id.rl_voice, T7SettingVoiceActivity.class);
        SeekBar volume = voice.findViewById(R.id.seek_voice);
        volume.setProgress(40);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        StandIns.waitUntil(() -> Integer.valueOf(40).equals(dp(T7, "26")));
    }

    /** Do not disturb: switched on from 08:00 to 12:00 and saved, the robot gets the window and the page closes. */
    @Test
    public void t7DoNotDisturb() {
        T7SettingDndActivity dnd = tap(t7Settings(), R.id.rl_dnd, T7SettingDndActivity.class);
        SwitchButton on = dnd.findViewById(R.id.switch_button_act_noti_toggle);
        on.setChecked(true);
        // the switch turns over as its animation ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(on.isChecked());
        pickTime(dnd, R.id.ll_act_noti_toggle_start_time, "08:00");
        pickTime(dnd, R.id.ll_act_noti_toggle_end_time, "12:00");
        assertTrue(text(dnd, R.id.tv_act_noti_toggle_start_time).startsWith("08:00"));
        click(dnd, R.id.ll_save);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dp(T7, "25")));
        StandIns.waitUntil(dnd::isFinishing);
    }

    /** Do not disturb over midnight: 22:00 to 07:00 is taken and reaches the robot as its window. */
    @Test
    public void t7DoNotDisturbOvernight() {
        T7SettingDndActivity dnd = tap(t7Settings(), R.id.rl_dnd, T7SettingDndActivity.class);
        ((SwitchButton) dnd.findViewById(R.id.switch_button_act_noti_toggle)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pickTime(dnd, R.id.ll_act_noti_toggle_start_time, "22:00");
        pickTime(dnd, R.id.ll_act_noti_toggle_end_time, "07:00");
        click(dnd, R.id.ll_save);
        StandIns.waitUntil(dnd::isFinishing);
        DndBean window = DndBean.parseData((String) dp(T7, "33"));
        assertEquals("22:00", window.getStartTime());
        assertEquals("07:00", window.getEndTime());
    }

    /** The T7's main panel goes on after a fault report with two bits set at once (dp 28). */
    @Test
    public void t7MainTakesAFaultOfTwoBits() {
        T7MainActivity main = openT7();
        StandIns.waitUntil(() -> "Standby".equals(text(main, R.id.tv_act_clear_state)));
        Map<String, Object> report = new HashMap<>();
        report.put("28", 3);
        report.put("5", "smart");
        StandInPlatform.report(T7, report);
        StandIns.waitUntil(() -> "Smart clean".equals(text(main, R.id.tv_act_clear_state)));
    }

    /** Opens the time picker of the row, turns its wheels to the time and confirms. */
    private static void pickTime(Activity a, int row, String time) {
        click(a, row);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((A900AppointmentTime24PopWindow) popup).setTime(time);
        popup.getContentView().findViewById(R.id.pop_time_sure).performClick();
    }

    private T8MainActivity openT8() {
        return open(T8, "lib_lds_sweeper_u0_t8", T8MainActivity.class);
    }

    /** The T8 shows its state, battery and live map; Clean starts it; the base station's drying shows in its state. */
    @Test
    public void t8MainShowsMapStateAndBaseStation() {
        listed(T8, "lib_lds_sweeper_u0_t8");
        T8MainActivity main = openT8();
        StandIns.waitUntil(() -> "Standby".equals(text(main, R.id.tv_act_clear_state)));
        assertEquals("95", text(main, R.id.tv_act_clear_elec));
        ViewFlipper map = main.findViewById(R.id.map_view_flipper);
        StandIns.waitUntil(() -> map.getDisplayedChild() == 2);

        click(main, R.id.ll_start_clean);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dp(T8, "1")));

        Map<String, Object> report = new HashMap<>();
        report.put("5", "backtowashmop");
        report.put("130", "drying");
        StandInPlatform.report(T8, report);
        StandIns.waitUntil(() -> "Drying the mop".equals(text(main, R.id.tv_act_clear_state)));
    }

    /** The T8's main panel: two faults reported at once (two bits of dp 28) leave it working; the battery that follows shows. */
    @Test
    public void t8MainTakesTwoFaultsAtOnce() {
        T8MainActivity main = openT8();
        StandIns.waitUntil(() -> "95".equals(text(main, R.id.tv_act_clear_elec)));
        Map<String, Object> report = new HashMap<>();
        report.put("28", 3);
        report.put("8", 60);
        StandInPlatform.report(T8, report);
        StandIns.waitUntil(() -> "60".equals(text(main, R.id.tv_act_clear_elec)));
    }

    /** The T8's base station, opened from the main panel: emptying the dust and a mop washing mode are sent. */
    @Test
    public void t8BaseStationEmptiesDustAndSetsWashing() {
        T8MainActivity main = openT8();
        click(main, R.id.ll_keydust);
        Dialog station = ShadowDialog.getLatestDialog();
        assertTrue(station.isShowing());
        station.findViewById(R.id.key_dust_rel).performClick();
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dp(T8, "38")));
        androidx.recyclerview.widget.RecyclerView mop = station.findViewById(R.id.recycle_mop);
        StandIns.waitUntil(() -> mop.getChildCount() == 2);
        mop.getChildAt(1).performClick();
        StandIns.waitUntil(() -> "hot".equals(dp(T8, "106")));
    }

    /** The T8's home card shows its state and battery; its start button starts a clean. */
    @Test
    public void t8HomeCardStartsCleaning() {
        DeviceCtrlInterface card = DeviceOpenUtil.getCheckDeviceInterface("lib_lds_sweeper_u0_t8")
                .getDeviceCtrlInterface("ld08t8aaaaaaaaaa", T8);
        Map<String, DeviceStateBean> shown = follow(card);
        StandIns.waitUntil(() -> shown.containsKey(T8) && "Standby".equals(shown.get(T8).mStateTipStr));
        assertEquals(95, shown.get(T8).electricity);
        card.autoWork();
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dp(T8, "1")));
        card.recycle();
    }

    private T8SettingActivity t8Settings() {
        return tap(openT8(), R.id.ll_main_set, T8SettingActivity.class);
    }

    /** Cleaning history (T7, T8): a clean that ended at the dock is listed; its details show its area and the map uploaded with it. */
    @Test
    public void cleaningHistoryShowsTheCleanWithItsMap() {
        history(T7, tap(openT7(), R.id.ll_main_set, T7SettingActivity.class), T7CleanRecordActivity.class, T7CleanRecordDetailActivity.class);
        history(T8, t8Settings(), T8CleanRecordActivity.class, T8CleanRecordDetailActivity.class);
    }

    private void history(String devId, Activity settings, Class<? extends Activity> list, Class<? extends Activity> details) {
        Map<String, Object> run = new HashMap<>();
        run.put("1", true);
        StandInPlatform.report(devId, run);
        run.clear();
        run.put("7", 31);
        run.put("3", true);
        StandInPlatform.report(devId, run);
        Activity records = tap(settings, R.id.rl_clean_record, list);
        RecyclerView rv = records.findViewById(R.id.tv_act_clear_record);
        // the list pulls itself down to load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -1_000_000L);
        rv.getChildAt(0).findViewById(R.id.ll_details).performClick();
        Activity detail = next(records, details);
        assertEquals(String.valueOf(AreaUtil.getAreaValue(31)), text(detail, R.id.clean_area));
        T6MapRenderView map = detail.findViewById(R.id.mapDrawView);
        StandIns.waitUntil(() -> map.getMapBean() != null);
        assertEquals(40, map.getMapBean().getWidth());
    }

    /**
     * No-go zones and virtual walls (T7, T8): the screen asks the robot for both; a wall drawn, dragged off
     * the charging pile and saved reaches the robot as its frame and closes the screen; opened again, it shows.
     */
    @Test
    public void virtualWallIsKeptByTheRobot() {
        T7MainActivity t7 = openT7();
        listed(T7, "lib_lds_sweeper_u0_t7");
        wall(t7, () -> T7SettingRestrictedAreaActivity.skip(t7), T7SettingRestrictedAreaActivity.class);
        T8MainActivity t8 = openT8();
        listed(T8, "lib_lds_sweeper_u0_t8");
        wall(t8, () -> T8SettingRestrictedAreaActivity.skip(t8), T8SettingRestrictedAreaActivity.class);
    }

    private void wall(Activity main, Runnable skip, Class<? extends Activity> screen) {
        skip.run();
        Activity zones = next(main, screen);
        View save = zones.findViewById(R.id.ll_save);
        T6MapRenderView map = zones.findViewById(R.id.mapView);
        StandIns.waitUntil(() -> save.isShown() && map.getMapBean() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, map.getVirtualWallBeans().size());
        click(zones, R.id.ll_created_area_line);
        assertEquals(1, map.getVirtualWallBeans().size());
        drag(map, map.getWidth() / 2f, map.getHeight() / 2f, -map.getWidth() * 0.4f, -map.getHeight() * 0.35f);
        assertFalse(zones.findViewById(R.id.ll_charging_tip).isShown());
        click(zones, R.id.ll_save);
        StandIns.waitUntil(zones::isFinishing);

        skip.run();
        T6MapRenderView shown = next(main, screen).findViewById(R.id.mapView);
        StandIns.waitUntil(() -> shown.getVirtualWallBeans().size() == 1);
    }

    /** A finger put down on the view at (x, y) and drawn by (dx, dy). */
    private static void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Room partition (T7, T8): a reset, confirmed, reaches the robot as its frame, which answers success (0x21, 1). */
    @Test
    public void roomPartitionReset() {
        listed(T7, "lib_lds_sweeper_u0_t7");
        reset(T7, tap(openT7(), R.id.set_auto_area, T7AutoAreaManagerActivity.class));
        listed(T8, "lib_lds_sweeper_u0_t8");
        reset(T8, tap(openT8(), R.id.set_auto_area, T8AutoAreaManagerActivity.class));
    }

    private void reset(String devId, Activity rooms) {
        T6MapRenderView map = rooms.findViewById(R.id.mapView);
        StandIns.waitUntil(() -> map.getMapBean() != null);
        click(rooms, R.id.ll_reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        StandIns.waitUntil(() -> String.valueOf(dp(devId, "15")).startsWith("AA00022101"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** Schedule (T7, T8): a timer added and saved reaches the robot (dp 32); the list shows the timers it reports. */
    @Test
    public void scheduleAddsATimer() {
        timer(T7, tap(openT7(), R.id.ll_main_set, T7SettingActivity.class), T7TimerClearActivity.class, T7TimerSettingActivity.class);
        timer(T8, t8Settings(), T8TimerClearActivity.class, T8TimerSettingActivity.class);
    }

    private void timer(String devId, Activity settings, Class<? extends Activity> list, Class<? extends Activity> edit) {
        Activity timers = tap(settings, R.id.ll_appointment, list);
        RecyclerView rv = timers.findViewById(R.id.tv_act_clear_timer);
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 0);
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -1_000_000L);
        ((View) ReflectionHelpers.getField(timers.findViewById(R.id.title_bar), "mRightImage")).performClick();
        Activity timer = next(timers, edit);
        click(timer, R.id.ll_save);
        StandIns.waitUntil(timer::isFinishing);
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(String.valueOf(dp(devId, "32")).startsWith("aa00"));
    }

    /** Do not disturb (T8): a window saved reaches the robot as its frame; opened again, the page shows what the robot reports. */
    @Test
    public void t8DoNotDisturbWindowIsKept() {
        T8SettingActivity settings = t8Settings();
        T8SettingDndActivity dnd = tap(settings, R.id.rl_dnd, T8SettingDndActivity.class);
        SwitchButton on = dnd.findViewById(R.id.switch_button_act_noti_toggle);
        on.setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pickTime(dnd, R.id.ll_act_noti_toggle_start_time, "08:00");
        pickTime(dnd, R.id.ll_act_noti_toggle_end_time, "11:30");
        click(dnd, R.id.ll_save);
        StandIns.waitUntil(dnd::isFinishing);

        T8SettingDndActivity again = tap(settings, R.id.rl_dnd, T8SettingDndActivity.class);
        StandIns.waitUntil(() -> text(again, R.id.tv_act_noti_toggle_start_time).startsWith("08:00"));
        assertTrue(text(again, R.id.tv_act_noti_toggle_end_time).startsWith("11:30"));
    }

    /** The T8's settings: remote forward, volume, area unit, the consumables' use (report of the robot). */
    @Test
    public void t8SettingsReachTheRobot() {
        T8SettingActivity settings = t8Settings();
        T8ControlModeActivity control = tap(settings, R.id.rl_control, T8ControlModeActivity.class);
        ((GapControllerLayout) control.findViewById(R.id.rockerview_act_control_mode)).onUp();
        StandIns.waitUntil(() -> "forward".equals(dp(T8, "12")));

        T8SettingVoiceActivity voice = tap(settings, R.id.rl_voice, T8SettingVoiceActivity.class);
        SeekBar volume = voice.findViewById(R.id.seek_voice);
        volume.setProgress(70);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        StandIns.waitUntil(() -> Integer.valueOf(70).equals(dp(T8, "26")));

        T8AreaUnitActivity unit = tap(settings, R.id.rl_area_unit, T8AreaUnitActivity.class);
        unit.findViewById(R.id.rl_unit_type_2).performClick();
        assertEquals("ft\u00b2", AreaUtil.getAreaUnit());
        unit.findViewById(R.id.rl_unit_type_1).performClick();

        Map<String, Object> used = new HashMap<>();
        used.put("17", 1200);
        used.put("19", 0);
        used.put("21", 0);
        StandInPlatform.report(T8, used);
        T8ConsumablesAndMaintenanceActivity parts = tap(settings, R.id.rl_consumables, T8ConsumablesAndMaintenanceActivity.class);
        StandIns.waitUntil(() -> texts(parts.findViewById(R.id.rc_consumab)).contains("13%"));
    }

    /** The T8's base station: its firmware version from the robot's report; the update is sent (dp 132). */
    @Test
    public void t8BaseStationFirmware() {
        T8SettingDustInfoActivity station = tap(t8Settings(), R.id.rl_base_station_info, T8SettingDustInfoActivity.class);
        StandIns.waitUntil(() -> text(station, R.id.tv_version_1).contains("1.0.2"));
        click(station, R.id.tv_update);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dp(T8, "132")));
    }

    /** Equipment message (T7, T8): while the model is open, the app's device information is the model's, with the module the robot reports. */
    @Test
    public void equipmentMessageShowsTheRobotsModule() {
        equipment(openT7(), T7, T7EquipmentMessageActivity.class, "uuid-t7-0001");
        equipment(openT8(), T8, T8EquipmentMessageActivity.class, "uuid-t8-0001");
    }

    private void equipment(Activity main, String devId, Class<? extends Activity> screen, String module) {
        EquipmentMessageBean bean = new EquipmentMessageBean();
        bean.devId = devId;
        EquipmentMessageActivity.skip(main, bean);
        Activity info = next(main, screen);
        StandIns.waitUntil(() -> module.equals(text(info, R.id.equipment_text2)));
    }

    /** The T8's guides open from its main panel; while it is open its firmware update screen is the T8's. */
    @Test
    public void t8GuidesAndFirmware() {
        tap(openT8(), R.id.device_guide, GuideListActivity.class);
        assertEquals(T8OtaActivity.class, ActivityReplaceManager.get(OtaActivity.class));
    }

    /** Saved maps (T7, T8): the current map saved reaches the robot as its frame; the robot's saved map is then listed beside it, shown and used, renamed and deleted. */
    @Test
    public void savedMapsListTheMapTheRobotSaved() {
        listed(T7, "lib_lds_sweeper_u0_t7");
        saveMap(tap(openT7(), R.id.ll_main_set, T7SettingActivity.class), T7MultiMapManagerActivity.class, T7MultiMapDetailYunduanActivity.class);
        listed(T8, "lib_lds_sweeper_u0_t8");
        saveMap(t8Settings(), T8MultiMapManagerActivity.class, T8MultiMapDetailYunduanActivity.class);
    }

    private void saveMap(Activity settings, Class<? extends Activity> screen, Class<? extends Activity> detail) {
        Activity maps = tap(settings, R.id.ll_map_manager, screen);
        RecyclerView rv = maps.findViewById(R.id.rv);
        // the current map, not saved yet
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -1_000_000L);
        rv.getChildAt(0).findViewById(R.id.tv_save_main_map).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 2);

        // the saved map opened shows its map; Use hands it to the robot, which answers, and the page closes
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -1_000_000L);
        savedRow(rv).findViewById(R.id.ll_map).performClick();
        Activity shown = next(maps, detail);
        T6MapRenderView map = shown.findViewById(R.id.mapView);
        StandIns.waitUntil(() -> map.getMapBean() != null);
        click(shown, R.id.tv_use);
        StandIns.waitUntil(shown::isFinishing);

        // the saved map renamed shows its name; deleted, the robot no longer lists it
        View saved = savedRow(rv);
        saved.findViewById(R.id.iv_edit).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.edit_name)).setText("Upstairs");
        name.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> texts(rv).contains("Upstairs"));
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -1_000_000L);
        savedRow(rv).findViewById(R.id.tv_delete_cloud_map).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
    }

    /** The row of the saved map: the one that can be renamed. */
    private static View savedRow(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        for (int i = 0; ; i++) {
            if (rv.getChildAt(i).findViewById(R.id.iv_edit).getVisibility() == View.VISIBLE) return rv.getChildAt(i);
        }
    }

    /** Consumables: the filter's 20 hours left (of 150) show as 13 %. */
    @Test
    public void t7ConsumablesShowUse() {
        T7ConsumablesAndMaintenanceActivity parts = tap(t7Settings(), R.id.rl_consumables, T7ConsumablesAndMaintenanceActivity.class);
        View list = parts.findViewById(R.id.rc_consumab);
        StandIns.waitUntil(() -> texts(list).contains("13%"));
    }

    /**
     * Firmware update (T7, T8): a new version offered opens the model's update page from the main panel;
     * the robot off its charger is not updated, on it the new version is installed.
     */
    @Test
    public void firmwareUpdateOnlyWhileCharging() {
        firmware(T7, "lib_lds_sweeper_u0_t7", T7MainActivity.class, T7OtaActivity.class);
        firmware(T8, "lib_lds_sweeper_u0_t8", T8MainActivity.class, T8OtaActivity.class);
    }

    private void firmware(String devId, String tag, Class<? extends Activity> panel, Class<? extends Activity> screen) {
        UpgradeInfoBean mcu = new UpgradeInfoBean();
        mcu.setType(9);
        mcu.setTypeDesc("MCU");
        mcu.setCurrentVersion("1.0.0");
        mcu.setVersion("1.1.0");
        mcu.setUpgradeStatus(1);
        StandInPlatform.firmware(devId).add(mcu);
        Activity main = open(devId, tag, panel);
        StandIns.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity ota = next(main, screen);
        ota.findViewById(R.id.main_start_ota).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof OtaErrorTipPopWindow);

        Map<String, Object> charging = new HashMap<>();
        charging.put("5", "charging");
        StandInPlatform.report(devId, charging);
        // a tap later than the page's own double-tap guard
        ReflectionHelpers.setField(ota, "lastClickTime", 0L);
        click(ota, R.id.main_start_ota);
        StandIns.waitUntil(() -> "1.1.0".equals(StandInPlatform.firmware(devId).get(0).getCurrentVersion()));
    }

    /** The T8's base station settings: quick drying and a 9-minute emptying interval reach the robot and show selected. */
    @Test
    public void t8BaseStationDryingAndEmptyingInterval() {
        T8SettingDustActivity station = tap(t8Settings(), R.id.rl_dust, T8SettingDustActivity.class);
        RecyclerView dry = station.findViewById(R.id.recycle_dry);
        RecyclerView time = station.findViewById(R.id.recycle_time);
        StandIns.waitUntil(() -> dry.getChildCount() == 2 && time.getChildCount() == 3);
        dry.getChildAt(1).performClick();
        StandIns.waitUntil(() -> "quick".equals(dp(T8, "102")));
        time.getChildAt(1).performClick();
        StandIns.waitUntil(() -> Integer.valueOf(540).equals(dp(T8, "51")));
        StandIns.waitUntil(() -> dry.getChildAt(1).findViewById(R.id.item_rel).isSelected()
                && time.getChildAt(1).findViewById(R.id.item_rel).isSelected());
    }

    /** Custom areas (T7, T8): an area drawn on the live map in area mode and started reaches the robot as its frame (0x3A, once, one area), which the robot answers with the area it cleans (0x3B). */
    @Test
    public void customAreaCleanReachesTheRobot() {
        listed(T7, "lib_lds_sweeper_u0_t7");
        areaClean(T7, openT7());
        listed(T8, "lib_lds_sweeper_u0_t8");
        areaClean(T8, openT8());
    }

    private void areaClean(String devId, Activity main) {
        ViewFlipper map = main.findViewById(R.id.map_view_flipper);
        StandIns.waitUntil(() -> map.getDisplayedChild() == 2);
        click(main, R.id.tv_area);
        click(main, R.id.ll_create_area);
        click(main, R.id.ll_start_clean_1);
        StandIns.waitUntil(() -> String.valueOf(dp(devId, "15")).matches("AA0(0|1000000)[0-9A-F]{2}3[AB]010101.*"));
        assertEquals(false, dp(devId, "1"));
    }

    /** Room split (T7, T8): the room picked on the map and a line drawn across it reach the robot (0x1C); its success (0x1D, 1) clears the line, with no failure shown. */
    @Test
    public void roomSplitReachesTheRobot() {
        split(T7, roomPicked(T7, R.id.ll_chaifen, T7PartitionManagerActivity.class));
        split(T8, roomPicked(T8, R.id.ll_chaifen, T8PartitionManagerActivity.class));
    }

    /** A screen of the room manager, opened from the main panel, with the room on its map tapped. */
    private <A extends Activity> A roomPicked(String devId, int button, Class<A> screen) {
        listed(devId, T7.equals(devId) ? "lib_lds_sweeper_u0_t7" : "lib_lds_sweeper_u0_t8");
        Activity rooms = T7.equals(devId) ? tap(openT7(), R.id.set_auto_area, T7AutoAreaManagerActivity.class)
                : tap(openT8(), R.id.set_auto_area, T8AutoAreaManagerActivity.class);
        return picked(tap(rooms, button, screen));
    }

    /** The screen with the room on its map tapped. */
    private static <A extends Activity> A picked(A screen) {
        T6MapRenderView map = screen.findViewById(R.id.mapView);
        StandIns.waitUntil(() -> map.getMapBean() != null && map.getWidth() > 0);
        drag(map, map.getWidth() / 2f, map.getHeight() / 2f, 0, 0);
        return screen;
    }

    private void split(String devId, Activity rooms) {
        T6MapRenderView map = rooms.findViewById(R.id.mapView);
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        assertEquals(1, map.getSelectedAutoArea().size());
        drag(map, x - 20, y - 20, 40, 40);
        click(rooms, R.id.ll_sure_split);
        StandIns.waitUntil(() -> String.valueOf(dp(devId, "15")).matches("AA0(0|1000000)[0-9A-F]{2}1D01.*"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, map.getSplitPointData());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Consumables (T7, T8): the part with 13 % of its life left, replaced from its page, is reset on the robot (T7 filter,
     * T8 side brush) and has its whole life left: 100 %, "150 h left".
     */
    @Test
    public void consumablesPartReplaced() {
        replace(T7, tap(t7Settings(), R.id.rl_consumables, T7ConsumablesAndMaintenanceActivity.class), T7ConsumablesDetailsActivity.class, "22");
        Map<String, Object> used = new HashMap<>();
        used.put("17", 1200);
        used.put("19", 0);
        used.put("21", 0);
        StandInPlatform.report(T8, used);
        replace(T8, tap(t8Settings(), R.id.rl_consumables, T8ConsumablesAndMaintenanceActivity.class), T8ConsumablesDetailsActivity.class, "18");
    }

    private void replace(String devId, Activity parts, Class<? extends Activity> details, String reset) {
        RecyclerView rv = parts.findViewById(R.id.rc_consumab);
        StandIns.waitUntil(() -> texts(rv).contains("13%"));
        int row = 0;
        while (!texts(rv.getChildAt(row)).contains("13%")) row++;
        rv.getChildAt(row).performClick();
        Activity part = next(parts, details);
        click(part, R.id.bt_replacement);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dp(devId, reset)) && part.isFinishing());
        int at = row;
        StandIns.waitUntil(() -> texts(rv.getChildAt(at)).contains("100%"));
        assertTrue(texts(rv.getChildAt(at)).contains("150 h left"));
    }

    /** The main panel (T7, T8): Clean, then Pause and Dock reach the robot, and its reported state shows each time. */
    @Test
    public void mainPanelPausesAndDocks() {
        pauseAndDock(T7, openT7(), "Returning to dock");
        pauseAndDock(T8, openT8(), "Returning to the base station");
    }

    /** The T7's clean shows its minutes and area growing as it cleans; sent to dock, its history's totals count it. */
    @Test
    public void cleaningFiguresGrowAndCountInTheTotals() {
        T7MainActivity main = openT7();
        StandIns.waitUntil(() -> "30".equals(text(main, R.id.tv_act_clear_cleanTime)));
        click(main, R.id.ll_start_clean);
        StandIns.waitUntil(() -> "0".equals(text(main, R.id.tv_act_clear_cleanTime)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        StandIns.waitUntil(() -> "3".equals(text(main, R.id.tv_act_clear_cleanTime)));
        assertEquals(String.valueOf(AreaUtil.getAreaValue(6)), text(main, R.id.tv_act_clear_clean_area));
        click(main, R.id.ll_recharge);
        Activity records = tap(tap(main, R.id.ll_main_set, T7SettingActivity.class), R.id.rl_clean_record, T7CleanRecordActivity.class);
        StandIns.waitUntil(() -> "21".equals(text(records, R.id.m7_clean_times)));
        assertEquals("723", text(records, R.id.m7_clean_time));
    }

    private void pauseAndDock(String devId, Activity main, String docking) {
        StandIns.waitUntil(() -> "Standby".equals(text(main, R.id.tv_act_clear_state)));
        click(main, R.id.ll_start_clean);
        StandIns.waitUntil(() -> "Smart clean".equals(text(main, R.id.tv_act_clear_state)));
        click(main, R.id.ll_start_clean);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dp(devId, "2")) && "Paused".equals(text(main, R.id.tv_act_clear_state)));
        click(main, R.id.ll_recharge);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dp(devId, "3")) && docking.equals(text(main, R.id.tv_act_clear_state)));
    }

    /** Suction (T7, T8): the strong gear picked in the panel's suction and water dialog reaches the robot. */
    @Test
    public void mainPanelSuction() {
        suction(T7, openT7());
        suction(T8, openT8());
    }

    private void suction(String devId, Activity main) {
        click(main, R.id.view_flipper_win_water);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_wind3).performClick();
        StandIns.waitUntil(() -> "strong".equals(dp(devId, "9")));
        StandIns.waitUntil(() -> dialog.findViewById(R.id.iv_wind3).isSelected());
    }

    /** A room's own cleaning mode (T7, T8): the room tapped, its strong suction picked and saved reach the robot (0x22); its answer (0x23) closes the screen. */
    @Test
    public void roomCleaningModeReachesTheRobot() {
        roomMode(T7, roomPicked(T7, R.id.ll_model, T7SettingAutoAreaModelActivity.class));
        roomMode(T8, roomPicked(T8, R.id.ll_model, T8SettingAutoAreaModelActivity.class));
    }

    private void roomMode(String devId, Activity rooms) {
        Dialog room = ShadowDialog.getLatestDialog();
        room.findViewById(R.id.iv_wind3).performClick();
        room.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        click(rooms, R.id.ll_save);
        StandIns.waitUntil(() -> String.valueOf(dp(devId, "15")).matches("AA0(0|1000000)[0-9A-F]{2}23.*") && rooms.isFinishing());
    }

    /** Schedule by rooms (T7, T8): a timer set to clean the room picked on the map reaches the robot with that room (one room, id 1). */
    @Test
    public void scheduleCleansAPickedRoom() {
        listed(T7, "lib_lds_sweeper_u0_t7");
        roomTimer(T7, t7Settings(), T7TimerClearActivity.class, T7TimerSettingActivity.class, T7TimerAreaCleanActivity.class);
        listed(T8, "lib_lds_sweeper_u0_t8");
        roomTimer(T8, t8Settings(), T8TimerClearActivity.class, T8TimerSettingActivity.class, T8TimerAreaCleanActivity.class);
    }

    private void roomTimer(String devId, Activity settings, Class<? extends Activity> list, Class<? extends Activity> edit, Class<? extends Activity> picker) {
        Activity timers = tap(settings, R.id.ll_appointment, list);
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -1_000_000L);
        ((View) ReflectionHelpers.getField(timers.findViewById(R.id.title_bar), "mRightImage")).performClick();
        Activity timer = next(timers, edit);
        click(timer, R.id.add_mode_view);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(2).performClick();
        Intent pick = shadowOf(timer).peekNextStartedActivityForResult().intent;
        Activity rooms = picked(next(timer, picker));
        rooms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(timer).receiveResult(pick, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        click(timer, R.id.ll_save);
        StandIns.waitUntil(timer::isFinishing);
        StandIns.waitUntil(() -> String.valueOf(dp(devId, "32")).matches("(?i)aa0(0[0-9a-f]{2}|1[0-9a-f]{8})[0-9a-f]{4}01[0-9a-f]{8}0101.*"));
    }

    /** Voice packages (T7, T8): the package the cloud offers is listed; picked, it is sent to the robot (0x34 on dp 35), which installs it, and it shows selected. */
    @Test
    public void voicePackagePicked() {
        voicePackage(T7, tap(t7Settings(), R.id.rl_voice, T7SettingVoiceActivity.class));
        voicePackage(T8, tap(t8Settings(), R.id.rl_voice, T8SettingVoiceActivity.class));
    }

    private void voicePackage(String devId, Activity voice) {
        RecyclerView rv = voice.findViewById(R.id.rv);
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        assertTrue(texts(rv).contains("English"));
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", -1_000_000L);
        rv.getChildAt(0).findViewById(R.id.sel_0).performClick();
        StandIns.waitUntil(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 4000);
            return rv.getChildAt(0).findViewById(R.id.sel_0).isSelected();
        });
    }

    /** The texts a view shows, its children's included. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
