package com.ps.lib_lds_sweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.ps.app.main.lib.activity.EquipmentMessageActivity;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.bean.DeviceStateBean;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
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

    /** Consumables: the life used of each part, from the robot's hours; a part's page resets it. */
    @Test
    public void consumablesShowLifeAndReset() {
        Map<String, Object> hours = new HashMap<>();
        hours.put("21", 60 * 75);
        StandInPlatform.report(T6, hours);
        T6ConsumablesAndMaintenanceActivity list = next(settings(), R.id.rl_consumables, T6ConsumablesAndMaintenanceActivity.class);
        RecyclerView rv = list.findViewById(R.id.rc_consumab);
        StandIns.waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        View filter = rv.getChildAt(0);
        assertEquals("50%", ((TextView) filter.findViewById(R.id.tv_usage_rate)).getText().toString());
        filter.performClick();
        T6ConsumablesDetailsActivity details = next(list, T6ConsumablesDetailsActivity.class);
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
    }

    /** While a T6 is open, the app's firmware update screen is the T6's. */
    @Test
    public void firmwareUpdateIsTheT6s() {
        open("lib_lds_sweeper_u0_t6", T6MainActivity.class);
        assertEquals(T6OtaActivity.class, ActivityReplaceManager.get(OtaActivity.class));
        assertEquals(T6EquipmentMessageActivity.class, ActivityReplaceManager.get(EquipmentMessageActivity.class));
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
        SkipLibraryBean bean = new SkipLibraryBean();
        bean.mContext = host;
        bean.tag = tag;
        bean.homeBean = StandInPlatform.homeBean(1001L);
        bean.deviceBean = StandInPlatform.device(T6);
        bean.apiUid = "u100001";
        assertTrue(DeviceOpenUtil.open(bean));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return started(Robolectric.buildActivity(screen, next).setup());
    }

    /** A listed T6 is connected over P2P; the map it streams reaches the listeners and parses as its map. */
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
        P2PManager.getInstance().removeP2PConnectCallback(T6, screen);
    }
}
