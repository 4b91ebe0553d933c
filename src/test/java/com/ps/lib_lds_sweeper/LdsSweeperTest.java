package com.ps.lib_lds_sweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import com.ps.app.render.lib.t6.utils.ByteUtil;
import com.ps.lib_lds_sweeper.a900.ui.A900AppointmentTime24PopWindow;
import com.ps.lib_lds_sweeper.base.activity.GuideListActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6AutoAreaManagerActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6CleanRecordDetailActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6SettingDndActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6SettingAreaActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6SettingRestrictedAreaActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6SettingVoiceActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6TimerClearActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6TimerSettingActivity;
import com.ps.lib_lds_sweeper.t6.bean.SetTimerCleanBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.suke.widget.SwitchButton;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.ps.app.main.lib.activity.EquipmentMessageActivity;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.bean.DeviceStateBean;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.DeviceListenerBean;
import com.ps.app.main.lib.utils.DeviceStateCallback;
import com.ps.app.render.lib.t6.T6MapRenderView;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.lib_lds_sweeper.base.ui.GapControllerLayout;
import com.ps.lib_lds_sweeper.base.utils.AreaUtil;
import com.ps.lib_lds_sweeper.base.utils.P2PConnectCallback;
import com.ps.lib_lds_sweeper.t6.activity.T6AreaUnitActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6CleanRecordActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6ConsumablesAndMaintenanceActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6ConsumablesDetailsActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6ControlModeActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6EquipmentMessageActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6MultiMapManagerActivity;
import com.ps.app.main.lib.bean.EquipmentMessageBean;
import com.blankj.utilcode.util.EncodeUtils;
import com.ps.lib_lds_sweeper.t6.activity.T6MainActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6OtaActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6SettingActivity;
import com.ps.lib_lds_sweeper.t6.activity.T6SettingDustActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The laser vacuums: the home card's start button and state, and the live map streamed over P2P. */
@RunWith(RobolectricTestRunner.class)
public class LdsSweeperTest {

    private static final String T6 = "dev_lds_t6";
    /** The screens a test opened, the last first: closed after it as the user leaves them. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
        // a home list of an earlier test may have left a vacuum connected over P2P: it is listed no more
        P2PManager.getInstance().onDevices(Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /** The home card of a T6: its state shows, and its start button sends the clean mode, then the start. */
    @Test
    public void homeCardStartsCleaningAndShowsState() {
        T6DeviceCtrlInterface card = new T6DeviceCtrlInterface(T6);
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
        StandIns.waitUntil(() -> shown.containsKey(T6) && "Standby".equals(shown.get(T6).mStateTipStr));
        assertEquals(87, shown.get(T6).electricity);

        card.autoWork();
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device(T6).getDps().get("1")));
        Map<String, Object> dps = StandInPlatform.device(T6).getDps();
        assertEquals("smart", dps.get("4"));
        // no mop fitted: sweeping only
        assertEquals("only_sweep", dps.get("41"));

        Map<String, Object> report = new HashMap<>();
        report.put("5", "smart");
        report.put("41", "only_sweep");
        StandInPlatform.report(T6, report);
        StandIns.waitUntil(() -> "Smart clean: sweep only".equals(shown.get(T6).mStateTipStr));
        assertEquals("work_type_working", shown.get(T6).mWorkStateType);

        // started again while cleaning, the button pauses
        card.autoWork();
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device(T6).getDps().get("2")));
        card.recycle();
    }

    /**
     * Opened from the home list, the T6's main panel shows the robot's state, battery and the map it streams;
     * start, pause and dock change the state shown.
     */
    @Test
    public void mainPanelShowsStateAndMapAndStarts() {
        T6MainActivity main = open("lib_lds_sweeper_u0_t6", T6MainActivity.class);
        TextView state = main.findViewById(R.id.tv_act_clear_state);
        StandIns.waitUntil(() -> "Standby".contentEquals(state.getText()));
        listT6();
        T6MapRenderView map = main.findViewById(R.id.mapView_1);
        StandIns.waitUntil(() -> map.getMapBean() != null);
        assertEquals(40, map.getMapBean().getWidth());
        assertEquals("87", ((TextView) main.findViewById(R.id.tv_act_clear_elec)).getText().toString());

        // start: the robot cleans the whole house; tapped again, it pauses; then it is sent to the dock
        tap(main.findViewById(R.id.ll_start_clean));
        StandIns.waitUntil(() -> "Smart clean: sweep only".contentEquals(state.getText()));
        assertEquals(true, StandInPlatform.device(T6).getDps().get("1"));
        tap(main.findViewById(R.id.ll_start_clean));
        StandIns.waitUntil(() -> "Paused".contentEquals(state.getText()));
        tap(main.findViewById(R.id.ll_recharge));
        StandIns.waitUntil(() -> "Returning to dock".contentEquals(state.getText()));
    }

    /** A part clean the robot reports (run state "part") reads as one on the main panel. */
    @Test
    public void partCleanShowsItsState() {
        T6MainActivity main = open("lib_lds_sweeper_u0_t6", T6MainActivity.class);
        TextView state = main.findViewById(R.id.tv_act_clear_state);
        StandIns.waitUntil(() -> "Standby".contentEquals(state.getText()));
        Map<String, Object> report = new HashMap<>();
        report.put("5", "part");
        report.put("41", "only_sweep");
        StandInPlatform.report(T6, report);
        StandIns.waitUntil(() -> "Part clean: sweep only".contentEquals(state.getText()));
    }

    /** The main screen's controls read what they do (no "Clean back clean", "Msg"): Back closes it. */
    @Test
    public void mainScreenControlsReadWhatTheyDo() {
        T6MainActivity main = open("lib_lds_sweeper_u0_t6", T6MainActivity.class);
        TextView back = main.findViewById(R.id.btn_act_clear_back_clear);
        assertEquals("Back", back.getText().toString());
        assertEquals("Messages", ((TextView) main.findViewById(R.id.ll_msg)).getText().toString());
        assertEquals("", ((TextView) main.findViewById(R.id.message_point)).getText().toString());
        tap(back);
        assertTrue(main.isFinishing());
    }

    /** Area unit: chosen in square feet, the areas are shown converted and with that unit. */
    @Test
    public void areaUnitInSquareFeet() {
        T6AreaUnitActivity unit = next(settings(), R.id.rl_area_unit, T6AreaUnitActivity.class);
        tap(unit.findViewById(R.id.rl_unit_type_2));
        assertTrue(unit.findViewById(R.id.rl_unit_type_2).isSelected());
        assertEquals(107, AreaUtil.getAreaValue(10));
        assertEquals("ft\u00b2", AreaUtil.getAreaUnit());
    }

    /** Remote control: holding forward drives the robot forward, a cancelled touch stops it. */
    @Test
    public void remoteControlDrives() {
        T6ControlModeActivity control = next(settings(), R.id.rl_control, T6ControlModeActivity.class);
        GapControllerLayout pad = control.findViewById(R.id.rockerview_act_control_mode);
        pad.onUp();
        StandIns.waitUntil(() -> "forward".equals(StandInPlatform.device(T6).getDps().get("12")));
        pad.onCancel();
        StandIns.waitUntil(() -> "stop".equals(StandInPlatform.device(T6).getDps().get("12")));
    }

    /** Dust emptying: a chosen emptying frequency is sent to the robot and shown chosen. */
    @Test
    public void dustEmptyingFrequency() {
        T6SettingDustActivity dust = next(settings(), R.id.rl_dust, T6SettingDustActivity.class);
        tap(dust.findViewById(R.id.rl_dust_2));
        StandIns.waitUntil(() -> dust.findViewById(R.id.rl_dust_2).isSelected());
        assertEquals(2, ((Number) StandInPlatform.device(T6).getDps().get("37")).intValue());
    }

    /** Consumables: the life left of each part, from the robot's minutes; a part's page links to its shop and resets it. */
    @Test
    public void consumablesShowLifeAndReset() throws Exception {
        // the product list the app keeps from the cloud's user info, as after the login
        StandIns.cloudLogIn();
        StandIns.keepProductList();
        Map<String, Object> hours = new HashMap<>();
        hours.put("21", 60 * 75);
        StandInPlatform.report(T6, hours);
        T6ConsumablesAndMaintenanceActivity list = next(settings(), R.id.rl_consumables, T6ConsumablesAndMaintenanceActivity.class);
        RecyclerView rv = list.findViewById(R.id.rc_consumab);
        Dialog loading = ShadowDialog.getLatestDialog();
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 4 && !loading.isShowing());
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        View filter = rv.getChildAt(0);
        assertEquals("50%", ((TextView) filter.findViewById(R.id.tv_usage_rate)).getText().toString());
        filter.performClick();
        T6ConsumablesDetailsActivity details = next(list, T6ConsumablesDetailsActivity.class);
        // the cloud's sale link of the product's filter
        assertTrue(details.findViewById(R.id.bt_link).isShown());
        tap(details.findViewById(R.id.bt_link));
        assertEquals("https://shop.example.com/t6/filter", shadowOf(details).getNextStartedActivity().getStringExtra("url"));
        tap(details.findViewById(R.id.bt_replacement));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device(T6).getDps().get("22")));
    }

    /** Cleaning history: a clean that ended at the dock is listed with its area. */
    @Test
    public void cleaningHistoryListsTheLastClean() {
        Map<String, Object> run = new HashMap<>();
        run.put("1", true);
        StandInPlatform.report(T6, run);
        run.clear();
        run.put("7", 23);
        run.put("3", true);
        StandInPlatform.report(T6, run);
        T6CleanRecordActivity records = next(settings(), R.id.rl_clean_record, T6CleanRecordActivity.class);
        RecyclerView rv = records.findViewById(R.id.tv_act_clear_record);
        // the list pulls itself down to load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);

        // its details show the map the robot uploaded with the record
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        tap(rv.getChildAt(0).findViewById(R.id.ll_details));
        T6CleanRecordDetailActivity detail = next(records, T6CleanRecordDetailActivity.class);
        assertEquals(String.valueOf(AreaUtil.getAreaValue(23)), ((TextView) detail.findViewById(R.id.clean_area)).getText().toString());
        T6MapRenderView map = detail.findViewById(R.id.mapDrawView);
        StandIns.waitUntil(() -> map.getMapBean() != null);
        assertEquals(40, map.getMapBean().getWidth());
    }

    /** Cleaning history: with no clean it reads "No cleaning records"; two cleans ended at the dock, pulled down, both show whole on a phone. */
    @Test
    public void cleaningHistoryFillsThePage() {
        T6CleanRecordActivity records = next(settings(), R.id.rl_clean_record, T6CleanRecordActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> !records.findViewById(R.id.ll_info).isShown());
        assertEquals("No cleaning records", ((TextView) ((ViewGroup) records.findViewById(R.id.d7_no_message)).getChildAt(0)).getText().toString());
        assertTrue(records.findViewById(R.id.d7_no_message).isShown());
        for (int i = 0; i < 2; i++) {
            StandInPlatform.report(T6, Collections.singletonMap("1", true));
            StandInPlatform.report(T6, Collections.singletonMap("3", true));
        }
        ((RefreshLayout) records.findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView rv = records.findViewById(R.id.tv_act_clear_record);
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // laid out as a phone shows the page (411 x 891 dp), the list fills it below its header
        StandIns.layOutAsAPhone(records);
        assertEquals(2, rv.getChildCount());
        assertTrue(rv.getChildAt(1).getBottom() <= rv.getHeight());
        assertFalse(records.findViewById(R.id.d7_no_message).isShown());
    }

    /** While a T6 is open, the app's firmware update and device info screens are the T6's; the info shows the robot's module. */
    @Test
    public void firmwareUpdateAndDeviceInfoAreTheT6s() {
        Map<String, Object> module = new HashMap<>();
        module.put("34", EncodeUtils.base64Encode2String("{\"Module_UUID\":\"uuid-t6\",\"Mac\":\"A0:B1:C2:00:00:06\"}".getBytes()));
        StandInPlatform.report(T6, module);
        T6MainActivity main = open("lib_lds_sweeper_u0_t6", T6MainActivity.class);
        assertEquals(T6OtaActivity.class, ActivityReplaceManager.get(OtaActivity.class));
        EquipmentMessageBean bean = new EquipmentMessageBean();
        bean.devId = T6;
        EquipmentMessageActivity.skip(main, bean);
        T6EquipmentMessageActivity info = next(main, T6EquipmentMessageActivity.class);
        StandIns.waitUntil(() -> "uuid-t6".contentEquals(((TextView) info.findViewById(R.id.equipment_text2)).getText()));
    }

    /** Saved maps: the list opens with its settings row; switching the map upload on sends it to the robot (dp 137). */
    @Test
    public void savedMapsUploadSwitch() {
        T6MultiMapManagerActivity maps = next(settings(), R.id.ll_map_manager, T6MultiMapManagerActivity.class);
        RecyclerView rv = maps.findViewById(R.id.rv);
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        rv.layout(0, 0, 1000, 4000);
        SwitchButton upload = rv.getChildAt(0).findViewById(R.id.map_switch_button);
        upload.setChecked(true);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device(T6).getDps().get("137")));
    }

    /**
     * No-go zones and virtual walls: the robot answers the screen's requests with what it keeps; a wall
     * drawn and saved reaches it as its frame and closes the screen; opened again, the screen shows it.
     */
    @Test
    public void virtualWallIsKeptByTheRobot() {
        T6MainActivity main = open("lib_lds_sweeper_u0_t6", T6MainActivity.class);
        listT6();
        T6SettingRestrictedAreaActivity zones = skipped(main, () -> T6SettingRestrictedAreaActivity.skip(main), T6SettingRestrictedAreaActivity.class);
        View save = zones.findViewById(R.id.ll_save);
        StandIns.waitUntil(save::isShown);
        T6MapRenderView map = zones.findViewById(R.id.mapView);
        assertEquals(0, map.getVirtualWallBeans().size());
        tap(zones.findViewById(R.id.ll_created_area_line));
        assertEquals(1, map.getVirtualWallBeans().size());
        // the new wall lies across the charging pile, which the screen won't save: it is dragged off to a corner
        assertTrue(zones.findViewById(R.id.ll_charging_tip).isShown());
        drag(map, map.getWidth() / 2f, map.getHeight() / 2f, -map.getWidth() * 0.4f, -map.getHeight() * 0.35f);
        assertFalse(zones.findViewById(R.id.ll_charging_tip).isShown());
        tap(save);
        StandIns.waitUntil(zones::isFinishing);

        T6SettingRestrictedAreaActivity again = skipped(main, () -> T6SettingRestrictedAreaActivity.skip(main), T6SettingRestrictedAreaActivity.class);
        T6MapRenderView shown = again.findViewById(R.id.mapView);
        StandIns.waitUntil(() -> shown.getVirtualWallBeans().size() == 1);
    }

    /** Custom areas: an area drawn, named and saved reaches the robot as its frame; the screen closes on the robot's answer and shows it when opened again. */
    @Test
    public void customAreaIsKeptByTheRobot() {
        T6MainActivity main = open("lib_lds_sweeper_u0_t6", T6MainActivity.class);
        listT6();
        T6SettingAreaActivity areas = next(main, R.id.set_area, T6SettingAreaActivity.class);
        T6MapRenderView map = areas.findViewById(R.id.mapView);
        StandIns.waitUntil(() -> areas.findViewById(R.id.ll_save).isShown() && map.getMapBean() != null);
        shadowOf(Looper.getMainLooper()).idle();
        tap(areas.findViewById(R.id.ll_created_arae_room));
        // named with the first of the offered names
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(1, map.getAreaDrawEditableList().size());
        tap(areas.findViewById(R.id.ll_save));
        // the screen closes on the robot's answer: its areas (0x3B), one, in table version 3
        StandIns.waitUntil(areas::isFinishing);
        assertTrue(String.valueOf(StandInPlatform.device(T6).getDps().get("15")).matches("AA01[0-9A-F]{8}3B0301.*"));

        // opened again, the screen shows the area the robot keeps
        T6SettingAreaActivity again = next(main, R.id.set_area, T6SettingAreaActivity.class);
        T6MapRenderView shown = again.findViewById(R.id.mapView);
        StandIns.waitUntil(() -> shown.getAreaDrawEditableList().size() == 1);
    }

    /** A zone clean: the main panel opened anew while the robot cleans it asks for its zones on connecting (0x4F) and shows them on the map. */
    @Test
    public void zoneCleanShowsWhenOpenedAgain() {
        T6MainActivity main = open("lib_lds_sweeper_u0_t6", T6MainActivity.class);
        listT6();
        T6SettingAreaActivity areas = next(main, R.id.set_area, T6SettingAreaActivity.class);
        StandIns.waitUntil(() -> areas.findViewById(R.id.ll_save).isShown() && ((T6MapRenderView) areas.findViewById(R.id.mapView)).getMapBean() != null);
        shadowOf(Looper.getMainLooper()).idle();
        tap(areas.findViewById(R.id.ll_created_arae_room));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        tap(areas.findViewById(R.id.ll_save));
        StandIns.waitUntil(areas::isFinishing);
        // Zone, the area picked on the map, Clean
        tap(main.findViewById(R.id.tv_area));
        T6MapRenderView map = main.findViewById(R.id.mapView_1);
        StandIns.waitUntil(() -> map.getAreaDrawEditableList().size() == 1);
        drag(map, map.getWidth() / 2f, map.getHeight() / 2f, 0, 0);
        tap(main.findViewById(R.id.ll_start_clean));
        StandIns.waitUntil(() -> "Zone clean: sweep only".contentEquals(((TextView) main.findViewById(R.id.tv_act_clear_state)).getText()));

        // left, and the app closed: the robot's link is dropped
        tap(main.findViewById(R.id.btn_act_clear_back_clear));
        tearDown();
        P2PManager.getInstance().onDevices(Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        T6MainActivity again = open("lib_lds_sweeper_u0_t6", T6MainActivity.class);
        listT6();
        T6MapRenderView shown = again.findViewById(R.id.mapView_1);
        StandIns.waitUntil(() -> shown.getAreaBeans().size() == 1);
    }

    /** Room partition: a reset, confirmed, reaches the robot as its frame, which answers success: no failure shows. */
    @Test
    public void roomPartitionReset() {
        T6MainActivity main = open("lib_lds_sweeper_u0_t6", T6MainActivity.class);
        listT6();
        T6AutoAreaManagerActivity rooms = next(main, R.id.set_auto_area, T6AutoAreaManagerActivity.class);
        T6MapRenderView map = rooms.findViewById(R.id.mapView);
        StandIns.waitUntil(() -> map.getMapBean() != null);
        tap(rooms.findViewById(R.id.ll_reset));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        // the robot's answer: a reset (0x21) that succeeded (1)
        StandIns.waitUntil(() -> String.valueOf(StandInPlatform.device(T6).getDps().get("15")).startsWith("AA00022101"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** Schedule: a timer added and saved reaches the robot (dp 32); the list shows the timers the robot reports. */
    @Test
    public void scheduleAddsATimer() {
        T6TimerClearActivity timers = next(settings(), R.id.ll_appointment, T6TimerClearActivity.class);
        RecyclerView list = timers.findViewById(R.id.tv_act_clear_timer);
        View add = ReflectionHelpers.getField(timers.findViewById(R.id.title_bar), "mRightImage");
        StandIns.waitUntil(() -> add.hasOnClickListeners());
        tap(add);
        T6TimerSettingActivity timer = next(timers, T6TimerSettingActivity.class);
        tap(timer.findViewById(R.id.ll_save));
        StandIns.waitUntil(timer::isFinishing);
        assertEquals(1, SetTimerCleanBean.parseData(ByteUtil.cast2Byte((String) StandInPlatform.device(T6).getDps().get("32"))).getTimerCleanCount());
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    /** Schedule: a timer switched off reaches the robot switched off (dp 32) and, the schedule opened again, shows off. */
    @Test
    public void scheduleSwitchesATimerOff() {
        T6SettingActivity settings = settings();
        T6TimerClearActivity timers = next(settings, R.id.ll_appointment, T6TimerClearActivity.class);
        View add = ReflectionHelpers.getField(timers.findViewById(R.id.title_bar), "mRightImage");
        StandIns.waitUntil(() -> add.hasOnClickListeners());
        tap(add);
        tap(next(timers, T6TimerSettingActivity.class).findViewById(R.id.ll_save));
        RecyclerView list = timers.findViewById(R.id.tv_act_clear_timer);
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.layout(0, 0, 1000, 2000);
        SwitchButton on = list.getChildAt(0).findViewById(R.id.item_timer_switch);
        assertTrue(on.isChecked());
        on.setChecked(false);
        StandIns.waitUntil(() -> !SetTimerCleanBean.parseData(ByteUtil.cast2Byte((String) StandInPlatform.device(T6).getDps().get("32")))
                .getTimerClearData().get(0).isEffectiveness());
        RecyclerView again = next(settings, R.id.ll_appointment, T6TimerClearActivity.class).findViewById(R.id.tv_act_clear_timer);
        StandIns.waitUntil(() -> again.getAdapter().getItemCount() == 1);
        again.layout(0, 0, 1000, 2000);
        assertFalse(((SwitchButton) again.getChildAt(0).findViewById(R.id.item_timer_switch)).isChecked());
    }

    /** Do not disturb: a window saved reaches the robot as its frame; opened again, the page shows what the robot reports. */
    @Test
    public void doNotDisturbWindowIsKept() {
        T6SettingActivity settings = settings();
        T6SettingDndActivity dnd = next(settings, R.id.rl_dnd, T6SettingDndActivity.class);
        SwitchButton on = dnd.findViewById(R.id.switch_button_act_noti_toggle);
        on.setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pickTime(dnd, R.id.ll_act_noti_toggle_start_time, "08:00");
        pickTime(dnd, R.id.ll_act_noti_toggle_end_time, "11:30");
        tap(dnd.findViewById(R.id.ll_save));
        StandIns.waitUntil(dnd::isFinishing);

        T6SettingDndActivity again = next(settings, R.id.rl_dnd, T6SettingDndActivity.class);
        StandIns.waitUntil(() -> ((SwitchButton) again.findViewById(R.id.switch_button_act_noti_toggle)).isChecked());
        assertTrue(((TextView) again.findViewById(R.id.tv_act_noti_toggle_start_time)).getText().toString().startsWith("08:00"));
        assertTrue(((TextView) again.findViewById(R.id.tv_act_noti_toggle_end_time)).getText().toString().startsWith("11:30"));
    }

    /**
     * Voice: the page shows the robot's volume and its voice package; the volume the slider is let go at is sent to the
     * robot; the package picked is sent to it (after the robot told its own voice), which installs it, and it shows selected.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void voiceVolume() {
        T6SettingVoiceActivity voice = next(settings(), R.id.rl_voice, T6SettingVoiceActivity.class);
        SeekBar volume = voice.findViewById(R.id.seek_voice);
        StandIns.waitUntil(() -> volume.getProgress() == 70);
        volume.setProgress(60);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        StandIns.waitUntil(() -> Integer.valueOf(60).equals(StandInPlatform.device(T6).getDps().get("26")));
        RecyclerView packages = voice.findViewById(R.id.rv);
        packages.layout(0, 0, 1000, 2000);
        tap(packages.getChildAt(0).findViewById(R.id.sel_0));
        StandIns.waitUntil(() -> {
            packages.layout(0, 0, 1000, 2000);
            return packages.getChildAt(0).findViewById(R.id.sel_0).isSelected();
        });
        // the chosen row, its mark shown, reads its words whole, each on one line
        assertEquals(1, ((TextView) packages.getChildAt(0).findViewById(R.id.sel_0)).getLineCount());
        assertEquals(1, ((TextView) packages.getChildAt(0).findViewById(R.id.tv_0)).getLineCount());
    }

    /** The guides open from the main panel. */
    @Test
    public void guidesOpenFromTheMainPanel() {
        next(open("lib_lds_sweeper_u0_t6", T6MainActivity.class), R.id.device_guide, GuideListActivity.class);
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

    /** Opens the time picker of the row, turns its wheels to the time and confirms. */
    private static void pickTime(Activity a, int row, String time) {
        tap(a.findViewById(row));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((A900AppointmentTime24PopWindow) popup).setTime(time);
        popup.getContentView().findViewById(R.id.pop_time_sure).performClick();
    }

    /** The screen the program's own opener starts from the given one, opened. */
    private static <A extends Activity> A skipped(Activity from, Runnable skip, Class<A> screen) {
        skip.run();
        return next(from, screen);
    }

    private T6SettingActivity settings() {
        return next(open("lib_lds_sweeper_u0_t6", T6MainActivity.class), R.id.device_set, T6SettingActivity.class);
    }

    /** Taps the view, after the app's double-tap guard has passed. */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
    }

    private static <A extends Activity> A next(Activity from, int button, Class<A> screen) {
        tap(from.findViewById(button));
        return next(from, screen);
    }

    private static <A extends Activity> A next(Activity from, Class<A> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return started(Robolectric.buildActivity(screen, next).setup());
    }

    private static <A extends Activity> A started(ActivityController<A> screen) {
        screens.add(0, screen);
        return screen.get();
    }

    /** The home list lists the T6, as HomeFragment hands its devices on. */
    private static void listT6() {
        DeviceListenerBean listed = new DeviceListenerBean();
        listed.mDevicesId = T6;
        listed.mTag = "lib_lds_sweeper_u0_t6";
        listed.mIsOnline = true;
        P2PManager.getInstance().onDevices(Collections.singletonList(listed));
    }

    private static <A extends Activity> A open(String tag, Class<A> screen) {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        return started(StandIns.openDeviceScreen(host, tag, "Laser vacuum T6", T6, screen));
    }

    /** A listed T6 is connected over P2P; the map it streams reaches the listeners and parses as its map, also after a data failure. */
    @Test
    public void listedVacuumStreamsItsMap() {
        SweeperP2PBean[] map = new SweeperP2PBean[1];
        boolean[] connected = new boolean[1];
        P2PConnectCallback screen = new P2PConnectCallback() {
            @Override
            public void onP2PData(SweeperP2PBean p2PBean) {
                if (p2PBean.getType() == 0) map[0] = p2PBean;
            }

            @Override
            public void connectDeviceByP2PSuccess() {
                connected[0] = true;
            }
        };
        P2PManager.getInstance().addP2PConnectCallback(T6, screen);
        listT6();
        StandIns.waitUntil(() -> map[0] != null && connected[0]);

        T6MapBean bean = T6MapBean.parseData(map[0].getData());
        assertEquals(40, bean.getWidth());
        assertEquals(30, bean.getHeight());
        assertEquals(20, (int) bean.getChargeHandlePos()[0]);
        // one room: area 1
        assertEquals(1, bean.getAutoAreaData().size());
        assertTrue(P2PManager.getInstance().isP2pConnectSuccess(T6));

        // the data channel fails (a map file not downloaded, as the P2P SDK reports it): the link is made again and
        // its map streams on
        map[0] = null;
        connected[0] = false;
        Object session = ((Map<?, ?>) ReflectionHelpers.getField(P2PManager.getInstance(), "mP2PConnectHashMap")).get(T6);
        ((SweeperP2PDataCallback) ReflectionHelpers.getField(session, "mSweeperP2PDataCallback")).onFailure(-1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIns.waitUntil(() -> map[0] != null && connected[0]);
        P2PManager.getInstance().removeP2PConnectCallback(T6, screen);
    }

    /** The P2P manager ended (the app's device lists destroyed), the phone's network lost after it: the app runs on. */
    @Test
    public void networkLostAfterTheP2PManagerEnded() {
        // a manager as at the app's start, which hears the network once the T6 is listed with its screen open
        ReflectionHelpers.setStaticField(P2PManager.class, "sP2PManager", null);
        open("lib_lds_sweeper_u0_t6", T6MainActivity.class);
        listT6();
        P2PManager.getInstance().destroy();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            P2PManager.mIsNetworkConnected = true;
        }
    }
}
