/*
 * Drives the robot vacuum screens and their device presenter under Robolectric, checking what the
 * screens show and what reaches the vacuum's data points. Most tests open a device screen the way
 * the home list does, then tap through to the next screens. After each tap they either wait until
 * the platform's copy of the device holds the expected data point or until a view reads the
 * expected text. Pushed reports stand in for the vacuum's answers. The presenter tests use a proxy
 * view that records every callback into the shared calls list. The presenter and screen fields are
 * kept so that tearDown can release whatever a test left registered or running.
 */
package com.caldator.rg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;
import com.ps.app.main.lib.presenter.RgSweeperDevicePresenter;
import com.ps.app.main.lib.uiview.RgSweeperDeviceView;
import com.ps.app.render.lib.view.RgMapRenderView;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.t7.activity.T7AddAppointmentActivity;
import com.caldator.rg.sweeper.t7.activity.T7AppointmentCleaningActivity;
import com.caldator.rg.sweeper.t7.activity.T7ClearRecordActivity;
import com.caldator.rg.sweeper.t7.activity.T7ClearRecordDetailsActivity;
import com.caldator.rg.sweeper.t7.activity.T7ControlModeActivity;
import com.caldator.rg.sweeper.t7.activity.T7MainActivity;
import com.caldator.rg.sweeper.t7.activity.T7MoreSettingActivity;
import com.caldator.rg.sweeper.d5.activity.D5AddAppointmentActivity;
import com.caldator.rg.sweeper.t8.activity.T8AppointmentCleaningActivity;
import com.caldator.rg.sweeper.t8.activity.T8ClearRecordActivity;
import com.caldator.rg.sweeper.d5.activity.D5ExceptionMessageActivity;
import com.caldator.rg.sweeper.t8.activity.T8ConsumablesAndMaintenanceActivity;
import com.caldator.rg.sweeper.t8.activity.T8ConsumablesDetalsActivity;
import com.caldator.rg.sweeper.t8.activity.T8ControlModeActivity;
import com.caldator.rg.sweeper.t8.activity.T8MainActivity;
import com.caldator.rg.sweeper.t8.activity.T8MoreSettingActivity;
import com.caldator.rg.sweeper.sweeper830.activity.Sweeper830AddAppointmentActivity;
import com.caldator.rg.sweeper.sweeper830.activity.Sweeper830AppointmentCleaningActivity;
import com.caldator.rg.sweeper.sweeper830.activity.Sweeper830MainActivity;
import com.caldator.rg.sweeper.d7.activity.D7AddAppointmentActivity;
import com.caldator.rg.sweeper.d7.activity.D7AppointmentCleaningActivity;
import com.caldator.rg.sweeper.d7.activity.D7ClearRecordActivity;
import com.caldator.rg.sweeper.d5.activity.D5ClearRecordDetailsActivity;
import com.caldator.rg.sweeper.d7.activity.D7MainActivity;
import com.caldator.rg.sweeper.d7.activity.D7MoreSettingActivity;
import android.widget.PopupWindow;
import com.suke.widget.SwitchButton;
import com.ps.app.main.lib.event.BaseEvent;
import org.greenrobot.eventbus.EventBus;
import androidx.recyclerview.widget.RecyclerView;
import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceCtrlManager;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rg sweepers: the map of a vacuum, fetched and streamed through RgSweeperDevicePresenter. */
@RunWith(RobolectricTestRunner.class)
public class RgSweeperTest {

    /**
     * Device id of the gyro T7 used by the T7 tests and by the no-argument openFromHomeList; the
     * presenter tests use it as the one device that streams a map.
     */
    private static final String DEV = "dev_rg_t7";
    /** The view callbacks the screen got, as "name" followed by the arguments. */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Set only by open and unregistered in tearDown; it stays null in tests that only work through
     * activities.
     */
    private RgSweeperDevicePresenter presenter;
    /**
     * Set by openFromHomeList so tearDown can take the screen through its lifecycle;
     * t8CleaningRunIsRecorded also reads it back after calling t8StartAndDock.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() {
        // Runs before every test and comes before the login; channelRefusedWhenSignedOut undoes
        // the login inside its own body before opening anything.
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
    }

    /** The channel is the platform's, which outlives a test: what a test registered goes with it. */
    @After
    public void tearDown() {
        // Pause, stop and destroy run in reverse order of start-up; the null check is needed
        // because the presenter tests never open a screen.
        if (screen != null) screen.pause().stop().destroy();
        if (presenter != null) presenter.unRegisterTransferDataListener();
    }

    /** A screen on the presenter that keeps every callback it gets. */
    private RgSweeperDevicePresenter open(String devId) {
        // The dynamic proxy implements every method of RgSweeperDeviceView with one handler, so
        // the test needs no hand-written view class.
        RgSweeperDeviceView view = (RgSweeperDeviceView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{RgSweeperDeviceView.class}, (p, m, args) -> {
                    List<Object> call = new ArrayList<>();
                    call.add(m.getName());
                    // A call without arguments gives null args, so its record is just the name;
                    // otherwise, for example, registerTransferFail with one code becomes
                    // {"registerTransferFail", code}, and the tests read the code at index 1.
                    if (args != null) call.addAll(Arrays.asList(args));
                    calls.add(call.toArray());
                    // Returning null suits the void callbacks these tests look for.
                    return null;
                });
        // The presenter is built on the application context; attach comes before initDevice, so
        // any callback that initDevice triggers already lands in calls.
        presenter = new RgSweeperDevicePresenter(RuntimeEnvironment.getApplication());
        presenter.attach(view);
        presenter.initDevice(devId);
        return presenter;
    }

    /**
     * Polls until a record with this name exists, then returns it; because find stops at the first
     * match, a later call of the same name is only seen after calls is cleared.
     */
    private Object[] waitFor(String name) {
        StandIns.waitUntil(() -> find(name) != null);
        return find(name);
    }

    private Object[] find(String name) {
        // Index 0 of each record is the method name, and the scan runs in arrival order, so the
        // earliest matching callback wins; it returns null when none has arrived.
        for (Object[] c : calls) if (c[0].equals(name)) return c;
        return null;
    }

    /** The vacuum as the home list opens it: its home, the device and its product's tag. */
    private T7MainActivity openFromHomeList() {
        // Opens the T7 screen through its product tag for DEV and expects T7MainActivity to be the
        // screen that tag leads to.
        return openFromHomeList("lib_rg_sweeper_u0_t7", DEV, T7MainActivity.class);
    }

    private <A extends Activity> A openFromHomeList(String tag, String devId, Class<A> expected) {
        // A plain host activity is created and set up first, because opening a device screen needs
        // an activity to start from.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Opens the device screen from the host for this tag, title and device, checking that the
        // opened class is expected.
        ActivityController<A> opened = StandIns.openDeviceScreen(host, tag, "Robot vacuum", devId, expected);
        // Keeping the controller in screen is what lets tearDown pause, stop and destroy the
        // opened screen.
        screen = opened;
        return opened.get();
    }

    @Test
    public void openStartCleaningAndSeeTheMap() {
        T7MainActivity main = openFromHomeList();
        TextView status = main.findViewById(R.id.main_title_status);
        RgMapRenderView map = main.findViewById(R.id.map_view);
        // The first status comes from the state the vacuum already holds when the screen opens,
        // before any command is sent.
        assertEquals("Fully charged", status.getText().toString());
        // the map the vacuum holds is fetched when the screen opens and drawn: 5 wall cells
        StandIns.waitUntil(() -> map.getDrawPoints().get(1) != null);
        // Entry 1 of the draw points holds the wall cells, so the fetched map yields 10 entries
        // there for its 5 walls.
        assertEquals(10, map.getDrawPoints().get(1).size());

        // start: the mode reaches the vacuum, which reports it back and streams its map
        map.resetMap();
        // A second of main-looper time passes before the click, which lets the screen's delayed
        // work finish before it takes the next command.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.bottom_smart_rel).performClick();
        // Data point 3 holding "smart" on the platform's copy of the device shows the command got
        // through.
        StandIns.waitUntil(() -> "smart".equals(StandInPlatform.device(DEV).getDps().get("3")));
        StandIns.waitUntil(() -> map.getDrawPoints().get(1) != null);
        // The streamed map gives entry 3 of the draw points 2 entries, which the map fetched on
        // opening did not add.
        assertEquals(2, map.getDrawPoints().get(3).size());
    }

    /** A user's tap: only on a view the screen shows. */
    private static void tap(View view) {
        // performClick fires a listener even on a view that is hidden, so this check makes a tap
        // on an invisible button fail the test instead of clicking anyway.
        assertTrue(view.isShown());
        view.performClick();
    }

    /** A tap on the screen's button, after which its state view reads the text. */
    private static void reads(Activity main, int button, int state, String text) {
        // The idle lets a second pass first, so earlier commands' waits are over before this tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(main.findViewById(button));
        // Polls the state view's text, because the text changes only after the vacuum's report
        // comes back, not on the tap itself.
        StandIns.waitUntil(() -> text.equals(((TextView) main.findViewById(state)).getText().toString()));
    }

    /** The next screen that a tap on the view opens, created. */
    private static Activity next(Activity from, View tapped, Class<? extends Activity> expected) {
        // The same one-second idle as in reads, so the tapped view is ready to respond before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(tapped);
        // Robolectric records the intent that the tapped screen started; if the tap started
        // nothing this returns null and the test fails on getComponent below.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The next screen is built from that very intent, so it gets the extras the app put in it,
        // then goes through create, start and resume; it is not kept in screen.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void addACleaningSchedule() {
        T7MainActivity main = openFromHomeList();
        Activity more = next(main, main.findViewById(R.id.main_more), T7MoreSettingActivity.class);
        // The schedule list is reached from More, so both pages are opened in turn from the T7
        // main screen.
        Activity list = next(more, more.findViewById(R.id.more_appointment), T7AppointmentCleaningActivity.class);
        // the list loads when the screen pulls itself down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The add button is the right image of the shared title bar, which is why its id comes
        // from the library's resources.
        Activity add = next(list, list.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_image), T7AddAppointmentActivity.class);
        // a finger on the mode shown touches its row, which opens the modes; edge clean is picked
        tap((View) add.findViewById(R.id.rg_sweeper_cleaning_mode).getParent());
        // The tap on the row shows the mode picker as a popup window, and the latest popup
        // Robolectric saw is the one just shown.
        RecyclerView modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rg_sweeper_recycler);
        // The popup is never laid out by a window, so the list is measured and laid out by hand;
        // before that it has no child views to tap.
        modes.measure(0, 0);
        modes.layout(0, 0, 1000, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Child 1 is the second row of the picker, which the assertion below shows to be edge
        // clean.
        tap(modes.getChildAt(1));
        assertEquals("Edge clean", ((TextView) add.findViewById(R.id.rg_sweeper_cleaning_mode)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirms the schedule; this save is what sends the timer to the cloud.
        add.findViewById(R.id.rg_sweeper_appointment_sure).performClick();
        // the schedule is a cloud timer of the vacuum: edge clean at the time shown, once
        String time = ((TextView) add.findViewById(R.id.rg_sweeper_cleaning_time)).getText().toString();
        List<Timer> timers = new ArrayList<>();
        StandIns.waitUntil(() -> {
            // Each poll asks for the vacuum's timers again, filed under the task name
            // "D7RgSweeper", which the T8 test below also uses.
            ThingHomeSdk.getTimerInstance().getTimerList("D7RgSweeper", DEV, new IThingDataCallback<TimerTask>() {
                @Override
                public void onSuccess(TimerTask task) {
                    // The list is cleared before it is refilled, so every poll leaves only the
                    // latest answer rather than a growing pile.
                    timers.clear();
                    timers.addAll(task.getTimerList());
                }

                // Errors are ignored, so the poll keeps going until the timer shows up or
                // waitUntil gives up.
                @Override
                public void onError(String code, String error) {
                }
            });
            return !timers.isEmpty();
        });
        // The timer sends data point 3 as "wall_follow", the value that edge clean stands for on
        // this vacuum.
        assertEquals("{\"3\":\"wall_follow\"}", timers.get(0).getValue());
        assertEquals(time, timers.get(0).getTime());
        // A loops string of all zeros goes with the one-off schedule described above.
        assertEquals("0000000", timers.get(0).getLoops());
        // The add page closes itself once the timer is saved.
        assertTrue(add.isFinishing());
    }

    /** The gyro T7 answers its mode (data point 3) and its stop (2 false) with its state word (data point 5). */
    @Test
    public void t7AnswersItsCommands() {
        T7MainActivity main = openFromHomeList();
        // The first press of the smart button starts a clean, which the vacuum confirms with its
        // state word.
        reads(main, R.id.bottom_smart_rel, R.id.main_title_status, "Cleaning");
        // the buttons wait for the robot a moment after each command
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A second press of the same smart button pauses the vacuum, so that one button toggles
        // between cleaning and pausing.
        reads(main, R.id.bottom_smart_rel, R.id.main_title_status, "Paused");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The dock button sends the vacuum home, which the state word reports as returning to the
        // dock.
        reads(main, R.id.bottom_charge_rel, R.id.main_title_status, "Returning to dock");
    }

    /** A clean started while the suction dialog is open, before the robot has reported its suction (data point 14), keeps the dialog. */
    @Test
    public void t7CleanBeforeASuctionReportKeepsTheSuctionDialog() {
        // Removing data point 14 before the screen opens means the screen never learns a suction
        // value.
        StandInPlatform.device(DEV).getDps().remove("14");
        T7MainActivity main = openFromHomeList();
        // Opens the suction and water dialog; reads below then starts a clean while the dialog is
        // up.
        main.findViewById(R.id.wind_and_water_rel).performClick();
        reads(main, R.id.bottom_smart_rel, R.id.main_title_status, "Cleaning");
        // The clean's state report must not close the dialog, so the latest dialog is still
        // showing afterwards.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** A press on a pad of the remote that is cancelled (a parent takes the touch) sends the stop a release sends. */
    private static void pressAndCancel(Activity remote, String devId, String dp) {
        // Both the T7 and T8 remotes lay out their up pad under this id, so one helper serves
        // both.
        View top = remote.findViewById(R.id.d7_control_mode_top);
        assertTrue(top.isShown());
        // The arguments of MotionEvent.obtain are down time, event time, action, x, y and meta
        // state; only the action matters to the pad.
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Pressing the pad sends "forward" on the given data point, 4 on the T7 or 26 on the T8.
        StandIns.waitUntil(() -> "forward".equals(StandInPlatform.device(devId).getDps().get(dp)));
        // A cancel ends the press without a release, and the pad must still send "stop".
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        StandIns.waitUntil(() -> "stop".equals(StandInPlatform.device(devId).getDps().get(dp)));
    }

    /** The gyro T7's remote (More, Remote) drives it while it cleans (data point 4) and stops it when a press is cancelled. */
    @Test
    public void t7RemoteStopsWhenAPressIsCancelled() {
        T7MainActivity main = openFromHomeList();
        // The remote is used while the vacuum cleans, so a clean is started before the remote is
        // opened.
        reads(main, R.id.bottom_smart_rel, R.id.main_title_status, "Cleaning");
        Activity more = next(main, main.findViewById(R.id.main_more), T7MoreSettingActivity.class);
        pressAndCancel(next(more, more.findViewById(R.id.more_remote), T7ControlModeActivity.class), DEV, "4");
    }

    /** The list of the records page that a row of the more page opens, loaded and laid out. */
    private static RecyclerView recordRows(Activity more, int row, Class<? extends Activity> page) {
        // The records page loads its list in the background, so three seconds of looper time pass
        // before the list is read.
        Activity records = next(more, more.findViewById(row), page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView rows = records.findViewById(R.id.tv_act_clear_record);
        // The list is laid out by hand so its rows exist as child views for the assertions and
        // taps that follow.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    /** A run of the gyro T7 is recorded with the area it reported (data point 16) and the map it drew. */
    @Test
    public void t7CleaningRunIsRecordedWithItsMap() {
        T7MainActivity main = openFromHomeList();
        reads(main, R.id.bottom_smart_rel, R.id.main_title_status, "Cleaning");
        // Reports an area of 12 on data point 16 during the run, which the record below must
        // carry.
        StandInPlatform.report(DEV, Collections.singletonMap("16", 12));
        // Five seconds pass so the dock button is ready to take a command again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        reads(main, R.id.bottom_charge_rel, R.id.main_title_status, "Returning to dock");
        Activity more = next(main, main.findViewById(R.id.main_more), T7MoreSettingActivity.class);
        RecyclerView rows = recordRows(more, R.id.more_record, T7ClearRecordActivity.class);
        assertEquals("Area 12\u33a1 | Time 0 min", ((TextView) rows.getChildAt(0).findViewById(R.id.item_clean_mix)).getText().toString());
        // rows.getContext() is the records page itself, whose started intent next must read, so it
        // is passed as the page the tap comes from.
        Activity details = next((Activity) rows.getContext(), rows.getChildAt(0), T7ClearRecordDetailsActivity.class);
        RgMapRenderView map = details.findViewById(R.id.d7_RgMapRenderView);
        StandIns.waitUntil(() -> map.getDrawPoints().get(1) != null);
        // The record's map shows the same 10 wall entries as the map fetched on opening.
        assertEquals(10, map.getDrawPoints().get(1).size());
    }

    @Test
    public void homeCardStartAndDock() {
        // the card's controller comes from the module registered for the product's tag
        DeviceCtrlInterface card = DeviceCtrlManager.getInstance().getDeviceCtrlInterface(
                DeviceOpenUtil.getCheckDeviceInterface("lib_rg_sweeper_u0_t7"), "rg07t7aaaaaaaaaa", DEV);
        // autoWork starts a smart clean on data point 25, the point the home card uses for its
        // mode.
        card.autoWork();
        StandIns.waitUntil(() -> "smart".equals(StandInPlatform.device(DEV).getDps().get("25")));
        // autoCharge sends "chargego" on the same data point to send the vacuum to its dock.
        card.autoCharge();
        StandIns.waitUntil(() -> "chargego".equals(StandInPlatform.device(DEV).getDps().get("25")));
        // The controller is recycled and the device dropped from the manager's single instance, so
        // no entry for DEV carries over into later tests.
        card.recycle();
        DeviceCtrlManager.getInstance().removeDevice(DEV);
    }

    @Test
    public void mapErrors() {
        // a device without a map, and one that is not there
        open("dev_plug").obtainCurrentSweeperData("dev_plug");
        assertEquals("NO_MAP", waitFor("obtainCurrentSweeperMapDataFail")[1]);
        // Clearing calls is needed because waitFor returns the first matching record, which would
        // still be the NO_MAP failure.
        calls.clear();
        presenter.obtainCurrentSweeperData("dev_gone");
        // A device id the platform does not know fails with the platform's no-device code.
        assertEquals(StandInPlatform.ERR_NO_DEVICE, waitFor("obtainCurrentSweeperMapDataFail")[1]);
        // Neither request may ever report success.
        assertNull(find("obtainCurrentSweeperMapDataSuccess"));
    }

    @Test
    public void liveMapOnlyForItsDevice() {
        // the channel is shared: the sweeper's frames are not the map of another device's screen
        open("dev_plug");
        // The presenter watches the plug and publishes to it, while the sweeper's report below
        // goes out on the same shared channel.
        presenter.publishDps("1", true);
        StandInPlatform.report(DEV, Collections.singletonMap("25", "smart"));
        // Waiting for the data-point update gives the reports time to reach the presenter, so the
        // null check below is not made too early.
        StandIns.waitUntil(() -> find("onDpUpdate") != null);
        assertNull(find("realTimeSweeperMapData"));
    }

    @Test
    public void noLiveMapOnceUnregistered() {
        // Unregistering straight after open means the start published next can still change data
        // points but must not bring a map frame.
        open(DEV).unRegisterTransferDataListener();
        presenter.publishDps("25", "smart");
        StandIns.waitUntil(() -> find("onDpUpdate") != null);
        assertNull(find("realTimeSweeperMapData"));
    }

    @Test
    public void channelRefusedWhenSignedOut() {
        // Logging out after setUp's login leaves no session, so registering the transfer channel
        // is refused.
        StandInPlatform.logout();
        open(DEV);
        Object[] fail = waitFor("registerTransferFail");
        // Index 1 is the first argument of registerTransferFail, the platform's session error
        // code.
        assertEquals(StandInPlatform.ERR_SESSION, fail[1]);
    }

    /**
     * Device id of the T8; its screens are reached through the T8 product tag.
     */
    private static final String T8 = "dev_rg_t8";

    @Test
    public void t8StartAndDock() {
        // The T8's tag opens T8MainActivity, whose status view shares its id with the T7's.
        T8MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t8", T8, T8MainActivity.class);
        TextView status = main.findViewById(R.id.main_title_status);
        assertEquals("Fully charged", status.getText().toString());
        // Unlike the T7, the T8 sends its mode on data point 25 rather than 3.
        main.findViewById(R.id.bottom_smart_rel).performClick();
        StandIns.waitUntil(() -> "smart".equals(StandInPlatform.device(T8).getDps().get("25")));
        // the vacuum reports that it cleans, with its mop fitted
        StandInPlatform.report(T8, Collections.singletonMap("38", "1"));
        StandIns.waitUntil(() -> "Mopping".equals(status.getText().toString()));
        // the mode buttons wait for the robot a moment after each command
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        main.findViewById(R.id.bottom_charge_rel).performClick();
        StandIns.waitUntil(() -> "chargego".equals(StandInPlatform.device(T8).getDps().get("25")));
        // State word 4 on data point 38 is what the screen reads as returning to the dock.
        StandInPlatform.report(T8, Collections.singletonMap("38", "4"));
        StandIns.waitUntil(() -> "Returning to dock".equals(status.getText().toString()));
    }

    /** The T8 has its mop fitted (data point 49): its Mop mode mops. */
    @Test
    public void t8MopsWithItsMopFitted() {
        T8MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t8", T8, T8MainActivity.class);
        // The bottom bar is tapped first to show the mode buttons; reads then taps the mop button,
        // whose tap requires it to be shown.
        tap(main.findViewById(R.id.bottom_rel));
        reads(main, R.id.bottom_mop, R.id.main_title_status, "Mopping");
    }

    /** The T8's remote drives it while it stands by (data point 26) and stops it when a press is cancelled. */
    @Test
    public void t8RemoteStopsWhenAPressIsCancelled() {
        T8MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t8", T8, T8MainActivity.class);
        // State word 0 on data point 38 before the remote opens leaves the T8 standing by, as the
        // doc comment above asks.
        StandInPlatform.report(T8, Collections.singletonMap("38", "0"));
        // The T8's remote sends its moves on data point 26.
        pressAndCancel(next(main, main.findViewById(R.id.bottom_remote), T8ControlModeActivity.class), T8, "26");
    }

    @Test
    public void t8CleaningRunIsRecorded() {
        // Runs the whole start-and-dock test first, so one finished run exists to be recorded, and
        // reuses the screen it opened.
        t8StartAndDock();
        T8MainActivity main = (T8MainActivity) screen.get();
        Activity more = next(main, main.findViewById(R.id.main_list_nav), T8MoreSettingActivity.class);
        Activity records = next(more, more.findViewById(R.id.d5_more_setting_rel2), T8ClearRecordActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView rows = records.findViewById(R.id.tv_act_clear_record);
        // Exactly one record for the one run, and the page's empty message stays hidden.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, records.findViewById(R.id.d7_no_message).getVisibility());
    }

    @Test
    public void t8ErrorLogListsOnlyErrorReports() {
        T8MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t8", T8, T8MainActivity.class);
        Activity more = next(main, main.findViewById(R.id.main_list_nav), T8MoreSettingActivity.class);
        Activity empty = next(more, more.findViewById(R.id.d5_more_setting_rel4), D5ExceptionMessageActivity.class);
        // Only the queued work is run here, which is enough for the error log to show its empty
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        // Before any error report the log is empty, so its empty message shows.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.d7_no_message).getVisibility());
        // the vacuum reports an error (dp "11") and its battery (dp "39"): only the error is listed
        StandInPlatform.report(T8, Collections.singletonMap("11", 4));
        StandInPlatform.report(T8, Collections.singletonMap("39", 80));
        // A second of looper time lets both reports reach the app before the log is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A fresh log page is opened from the same More page, because the first page loaded its
        // list before the reports came in.
        Activity log = next(more, more.findViewById(R.id.d5_more_setting_rel4), D5ExceptionMessageActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Of the two reports only the error becomes a row, so the count is 1.
        assertEquals(1, ((RecyclerView) log.findViewById(R.id.exception_recycler)).getAdapter().getItemCount());
        assertEquals(View.GONE, log.findViewById(R.id.d7_no_message).getVisibility());
    }

    @Test
    public void t8AddACleaningSchedule() {
        T8MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t8", T8, T8MainActivity.class);
        Activity more = next(main, main.findViewById(R.id.main_list_nav), T8MoreSettingActivity.class);
        Activity list = next(more, more.findViewById(R.id.d5_more_setting_rel1), T8AppointmentCleaningActivity.class);
        // Three seconds let the schedule list finish loading before its add button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // a vacuum without the schedule dp "105" gets the mode schedule (dp "25")
        Activity add = next(list, list.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_image), D5AddAppointmentActivity.class);
        // Confirms without changing anything, so the timer carries the page's default mode.
        add.findViewById(R.id.rg_sweeper_appointment_sure).performClick();
        List<Timer> timers = new ArrayList<>();
        StandIns.waitUntil(() -> {
            // The T8's timers are filed under the same task name the T7's are.
            ThingHomeSdk.getTimerInstance().getTimerList("D7RgSweeper", T8, new IThingDataCallback<TimerTask>() {
                @Override
                public void onSuccess(TimerTask task) {
                    timers.clear();
                    timers.addAll(task.getTimerList());
                }

                @Override
                public void onError(String code, String error) {
                }
            });
            return !timers.isEmpty();
        });
        // The default mode comes out as smart on data point 25.
        assertEquals("{\"25\":\"smart\"}", timers.get(0).getValue());
        assertTrue(add.isFinishing());
    }

    @Test
    public void t8ConsumablesShowTheLifeLeftAndLinkToTheShop() throws Exception {
        // the product list the app keeps from the cloud's user info, as after the login
        StandIns.cloudLogIn();
        StandIns.keepProductList();
        T8MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t8", T8, T8MainActivity.class);
        Activity more = next(main, main.findViewById(R.id.main_list_nav), T8MoreSettingActivity.class);
        // The consumables page is row 5 of the T8's More page.
        Activity parts = next(more, more.findViewById(R.id.d5_more_setting_rel5), T8ConsumablesAndMaintenanceActivity.class);
        RecyclerView rows = parts.findViewById(R.id.consumables_recycler);
        // The list is laid out by hand so its four rows exist as children to read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // dps "44", "45", "47", "48" of the vacuum: sensors, filter, side brush, main brush
        assertEquals(4, rows.getAdapter().getItemCount());
        // Child 1 is the second row, the filter, matching the order given in the comment above.
        View filter = rows.getChildAt(1);
        assertEquals("Filter", ((TextView) filter.findViewById(R.id.item_consumables_name)).getText().toString());
        // The filter shows 60% of its life left, taken from its data point.
        assertEquals("60%", ((TextView) filter.findViewById(R.id.item_consumables_rate)).getText().toString());
        // a part's page links to its shop (the cloud's sale link of the product's part)
        StandIns.waitUntil(() -> parts.findViewById(R.id.view_trans_loading).getVisibility() == View.GONE);
        Activity page = next(parts, filter, T8ConsumablesDetalsActivity.class);
        tap(page.findViewById(R.id.consumables_buy));
        // The buy tap starts a view intent whose data is the part's sale link from the cloud.
        assertEquals("https://shop.example.com/rg-t8/filter", shadowOf(page).getNextStartedActivity().getDataString());
    }

    // ---- the 830 ----

    private static final String R830 = "dev_rg_830";

    private static List<Timer> timers830() {
        // The 830 files its timers under its own task name, "Sweeper830", not the one the T7, T8
        // and D7 share.
        return timers("Sweeper830", R830);
    }

    /** The schedules the platform keeps for a robot. */
    private static List<Timer> timers(String task, String devId) {
        // Asks once, with no polling: the callback runs on the main looper, so the idle below is
        // what fills the list before it is returned.
        List<Timer> timers = new ArrayList<>();
        ThingHomeSdk.getTimerInstance().getTimerList(task, devId, new IThingDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask task) {
                timers.addAll(task.getTimerList());
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return timers;
    }

    @Test
    public void sweeper830StartsAModeAndFollowsTheVacuumsState() {
        // The t4 tag opens Sweeper830MainActivity, which reuses the T8's status view id.
        Sweeper830MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t4", R830, Sweeper830MainActivity.class);
        TextView status = main.findViewById(R.id.main_title_status);
        assertEquals("Fully charged", status.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The edge button sends "wallfollow" on data point 25; the T7's edge clean writes
        // "wall_follow" on point 3 instead.
        main.findViewById(R.id.bottom_edge).performClick();
        StandIns.waitUntil(() -> "wallfollow".equals(StandInPlatform.device(R830).getDps().get("25")));
        StandInPlatform.report(R830, Collections.singletonMap("38", "3"));
        // The expected text is read from the app's own string resource rather than written out
        // here.
        StandIns.waitUntil(() -> main.getString(R.string.lib_rg_sweeper_t0_a_01_38).equals(status.getText().toString()));
        // the remote control's moves (from the 830 remote page) go to the vacuum through this screen
        EventBus.getDefault().post(new BaseEvent<>(2001, "forward"));
        StandIns.waitUntil(() -> "forward".equals(StandInPlatform.device(R830).getDps().get("26")));
    }

    /** State 2 is the 830's (and T8's) spiral clean. */
    @Test
    public void sweeper830SpiralReadsSpiral() {
        Sweeper830MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t4", R830, Sweeper830MainActivity.class);
        reads(main, R.id.bottom_spot, R.id.main_title_status, "Spiral cleaning");
        // The spiral button is what set data point 38 to "2", the value the doc comment above
        // names.
        assertEquals("2", StandInPlatform.device(R830).getDps().get("38"));
    }

    /** The 830's Single room button starts its single room clean (state 8). */
    @Test
    public void sweeper830SingleRoomReadsSingleRoom() {
        Sweeper830MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t4", R830, Sweeper830MainActivity.class);
        reads(main, R.id.bottom_single, R.id.main_title_status, "Single room cleaning");
    }

    /** A clean goes on: its minutes, area and battery show as they pass, it docks at the run's end and is recorded so. */
    @Test
    public void sweeper830CleanProgressesDocksAndIsRecorded() {
        Sweeper830MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t4", R830, Sweeper830MainActivity.class);
        reads(main, R.id.bottom_smart_rel, R.id.main_title_status, "Cleaning");
        // Two minutes of looper time let the vacuum's reports come in as the clean goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Minutes, area and battery are joined with spaces so one assertion checks all three: 2
        // minutes, area 6 and battery 98 after two minutes.
        assertEquals("2 6 98", ((TextView) main.findViewById(R.id.main_time)).getText() + " "
                + ((TextView) main.findViewById(R.id.main_square)).getText() + " " + ((TextView) main.findViewById(R.id.main_battery)).getText());
        // Four more minutes, six in all, take the run to its end, after which the vacuum docks and
        // reads Charging.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals("Charging", ((TextView) main.findViewById(R.id.main_title_status)).getText().toString());
        // The 830's main screen opens the T8's More page and records page, which hold its runs
        // too.
        Activity more = next(main, main.findViewById(R.id.main_list_nav), T8MoreSettingActivity.class);
        RecyclerView rows = recordRows(more, R.id.d5_more_setting_rel2, T8ClearRecordActivity.class);
        // The record carries the run's final figures: area 15 and time 5 minutes.
        assertEquals("Area 15\u33a1 | Time 5 min", ((TextView) rows.getChildAt(0).findViewById(R.id.item_clean_mix)).getText().toString());
    }

    @Test
    public void sweeper830SchedulesAreItsOwnPagesBehindTheSharedMorePage() {
        Sweeper830MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t4", R830, Sweeper830MainActivity.class);
        // From the T8's shared More page, the schedule row still leads to the 830's own list and
        // add pages.
        Activity more = next(main, main.findViewById(R.id.main_list_nav), T8MoreSettingActivity.class);
        Activity list = next(more, more.findViewById(R.id.d5_more_setting_rel1), Sweeper830AppointmentCleaningActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity add = next(list, list.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_image), Sweeper830AddAppointmentActivity.class);
        // On the 830's add page the save is the title bar's right text, not a sure button.
        tap(add.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_text));
        StandIns.waitUntil(add::isFinishing);
        List<Timer> timers = timers830();
        assertEquals(1, timers.size());
        assertEquals("{\"25\":\"smart\"}", timers.get(0).getValue());
        // Saved without changes, the timer runs smart at the default 00:00.
        assertEquals("00:00", timers.get(0).getTime());
        // back on the list: it reloads and shows the schedule, whose switch turns it off
        shadowOf(list).receiveResult(new Intent(list, Sweeper830AddAppointmentActivity.class), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView rows = list.findViewById(R.id.tv_act_clear_timer);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(1, rows.getAdapter().getItemCount());
        ((SwitchButton) rows.getChildAt(0).findViewById(R.id.item_rg_sweeper_switch_button)).setChecked(false);
        // timers830 asks the cloud again on every poll, so the wait sees the timer's state as it
        // changes.
        StandIns.waitUntil(() -> !timers830().get(0).isOpen());
    }

    // ---- the D7 ----

    private static final String D7 = "dev_rg_d7";

    @Test
    public void d7StartsFromItsBottomBarAndShowsStateErrorsAndSuction() {
        // The t3 tag opens the D7, whose views carry their own d7_ ids.
        D7MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t3", D7, D7MainActivity.class);
        TextView status = main.findViewById(R.id.d7_main_title_status);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Like the 830, the D7 sends "wallfollow" on data point 25 for its edge clean.
        main.findViewById(R.id.d7_bottom_edge).performClick();
        StandIns.waitUntil(() -> "wallfollow".equals(StandInPlatform.device(D7).getDps().get("25")));
        // the vacuum reports its state: deep edge cleaning, with its suction and water
        Map<String, Object> state = new HashMap<>();
        // State 8 on data point 38, with suction on point 27 and water on point 60, all in one
        // report.
        state.put("38", "8");
        state.put("27", "normal");
        state.put("60", "big");
        StandInPlatform.report(D7, state);
        StandIns.waitUntil(() -> "Deep edge cleaning".equals(status.getText().toString()));
        // an error report shows its text; its clearing hides it again
        TextView tips = main.findViewById(R.id.d7_main_tips_tv);
        // Error 4 on data point 104 shows the tips view, whose text comes from the D5 utility's
        // error texts.
        StandInPlatform.report(D7, Collections.singletonMap("104", 4));
        StandIns.waitUntil(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals(com.caldator.rg.sweeper.d5.utils.D5Utils.getErrorState(main, 4), tips.getText().toString());
        // An error code of 0 clears the error and hides the tips again.
        StandInPlatform.report(D7, Collections.singletonMap("104", 0));
        StandIns.waitUntil(() -> tips.getVisibility() == View.GONE);
        // suction from the more popup
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.d7_main_more).performClick();
        // The more button shows a popup window, and its suction images are tapped inside that
        // popup's content.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The third suction image sends "strong" on data point 27.
        pop.getContentView().findViewById(R.id.pop_main_more_suction_image3).performClick();
        StandIns.waitUntil(() -> "strong".equals(StandInPlatform.device(D7).getDps().get("27")));
    }

    /** The D7's "sprial" is its spot clean (state 6); the more pop-up's "Find robot" makes it beep (data point 50). */
    @Test
    public void d7SpotCleanAndFindRobot() {
        D7MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t3", D7, D7MainActivity.class);
        reads(main, R.id.d7_bottom_spot, R.id.d7_main_title_status, "Spot cleaning");
        // The spot button set data point 38 to "6".
        assertEquals("6", StandInPlatform.device(D7).getDps().get("38"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(main.findViewById(R.id.d7_main_more));
        // Find robot is read from the more popup, which the tap before it has just shown.
        TextView find = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_main_more_ll2);
        assertEquals("Find robot", find.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(find);
        // Data point 50 becomes true once Find robot is tapped.
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device(D7).getDps().get("50")));
    }

    /** The D7 opens on the vacuum's last state; a report without suction leaves the more popup's suction as it was. */
    @Test
    public void d7OpensOnTheVacuumsLastState() {
        D7MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t3", D7, D7MainActivity.class);
        // The battery text comes from the vacuum's stored state, shown as soon as the screen
        // opens.
        assertEquals("100", ((TextView) main.findViewById(R.id.d7_main_battery_tv1)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.d7_main_more).performClick();
        // The suction text is taken from the popup before the report arrives.
        TextView suction = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_main_more_suction_tv);
        // This report changes only the mode on data point 25 and carries no suction on point 27.
        StandInPlatform.report(D7, Collections.singletonMap("25", "smart"));
        shadowOf(Looper.getMainLooper()).idle();
        // Without a suction value in the report, the text stays at Standard.
        assertEquals("Standard", suction.getText().toString());
    }

    @Test
    public void d7ScheduleCarriesModeSuctionAndWaterInOneDataPoint() {
        D7MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t3", D7, D7MainActivity.class);
        Activity more = next(main, main.findViewById(R.id.d7_main_list_nav), D7MoreSettingActivity.class);
        // The schedule list is the D7 More page's first row.
        Activity list = next(more, more.findViewById(R.id.rg_sweeper_rl0), D7AppointmentCleaningActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity add = next(list, list.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_image), D7AddAppointmentActivity.class);
        // The fourth water image sets the level, and the add page echoes it as "4 level".
        add.findViewById(R.id.rg_sweeper_water_image4).performClick();
        assertEquals("4 level", ((TextView) add.findViewById(R.id.rg_sweeper_water_tv)).getText().toString());
        add.findViewById(R.id.rg_sweeper_appointment_sure).performClick();
        // Waiting until the page finishes makes sure the timer was saved before the timers are
        // read.
        StandIns.waitUntil(add::isFinishing);
        List<Timer> timers = new ArrayList<>();
        // A single request; the idle below runs its callback before the list is read.
        ThingHomeSdk.getTimerInstance().getTimerList("D7RgSweeper", D7, new IThingDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask task) {
                timers.addAll(task.getTimerList());
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // smart (0), standard suction (1), water level 4 (3)
        assertEquals("{\"105\":\"013\"}", timers.get(0).getValue());
        // the list shows it once it reloads
        shadowOf(list).receiveResult(new Intent(list, D7AddAppointmentActivity.class), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView rows = list.findViewById(R.id.tv_act_clear_timer);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The list's row shows the water level the schedule carries.
        assertEquals("4 level", ((TextView) rows.getChildAt(0).findViewById(R.id.item_rg_sweeper_appointment_cleaning_tv4)).getText().toString());
    }

    @Test
    public void d7ScheduleRemovedElsewhereLeavesTheListOnItsReload() {
        D7MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t3", D7, D7MainActivity.class);
        Activity more = next(main, main.findViewById(R.id.d7_main_list_nav), D7MoreSettingActivity.class);
        Activity list = next(more, more.findViewById(R.id.rg_sweeper_rl0), D7AppointmentCleaningActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity add = next(list, list.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_image), D7AddAppointmentActivity.class);
        // Saves a schedule with the page's defaults, so the list has one row to lose.
        add.findViewById(R.id.rg_sweeper_appointment_sure).performClick();
        StandIns.waitUntil(add::isFinishing);
        shadowOf(list).receiveResult(new Intent(list, D7AddAppointmentActivity.class), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView rows = list.findViewById(R.id.tv_act_clear_timer);
        // After the reload the list holds the one schedule.
        assertEquals(1, rows.getAdapter().getItemCount());
        // another phone deletes the schedule; the list's next reload drops its row and says there is none
        ThingHomeSdk.getTimerInstance().updateTimerStatus(D7, com.calverex.smart.home.sdk.constant.TimerUpdateEnum.DELETE,
                Collections.singletonList(timers("D7RgSweeper", D7).get(0).getTimerId()), new com.calverex.smart.sdk.api.IResultCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        // Runs the delete's callback before the list is reloaded.
        shadowOf(Looper.getMainLooper()).idle();
        // A second OK result reloads the list once more, now after the schedule is gone.
        shadowOf(list).receiveResult(new Intent(list, D7AddAppointmentActivity.class), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The reload drops the row, so the list is empty and the empty message shows again.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.d7_no_message).getVisibility());
    }

    @Test
    public void d7CleaningRunIsRecordedAndItsDetailsOpen() {
        D7MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t3", D7, D7MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.d7_bottom_smart).performClick();
        StandIns.waitUntil(() -> "smart".equals(StandInPlatform.device(D7).getDps().get("25")));
        // Reports an area of 120 on data point 41 during the smart clean.
        StandInPlatform.report(D7, Collections.singletonMap("41", 120));
        // A second passes so the dock button takes the command after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.d7_bottom_charge).performClick();
        StandIns.waitUntil(() -> "chargego".equals(StandInPlatform.device(D7).getDps().get("25")));
        Activity more = next(main, main.findViewById(R.id.d7_main_list_nav), D7MoreSettingActivity.class);
        // The records page is the D7 More page's second row.
        RecyclerView rows = recordRows(more, R.id.rg_sweeper_rl1, D7ClearRecordActivity.class);
        assertEquals(1, rows.getAdapter().getItemCount());
        // A D7 record opens the D5's details page.
        Activity details = next((Activity) rows.getContext(), rows.getChildAt(0), D5ClearRecordDetailsActivity.class);
        // The details show the area of 120 reported during the run.
        assertEquals("120", ((TextView) details.findViewById(R.id.item_clean_area)).getText().toString());
    }

    @Test
    public void d7DustBinPageSwitchesTheDustFanAndFollowsItsReports() {
        D7MainActivity main = openFromHomeList("lib_rg_sweeper_u0_t3", D7, D7MainActivity.class);
        Activity more = next(main, main.findViewById(R.id.d7_main_list_nav), D7MoreSettingActivity.class);
        // The dust bin page is the D7 More page's third row.
        Activity dust = next(more, more.findViewById(R.id.rg_sweeper_rl2), com.caldator.rg.sweeper.d7.activity.D7DustManagerActivity.class);
        com.suke.widget.SwitchButton fan = dust.findViewById(R.id.d7_dust_fan_switch);
        // The switch opens on, as data point 53 reads before anything is changed here.
        assertTrue(fan.isChecked());
        // SwitchButton.toggle's argument turns the animation off, so the switch flips at once and
        // sends false on data point 53.
        fan.toggle(false);
        StandIns.waitUntil(() -> Boolean.FALSE.equals(StandInPlatform.device(D7).getDps().get("53")));
        // A report of true from the vacuum must turn the switch back on, so the page follows
        // reports as well as sending them.
        StandInPlatform.report(D7, Collections.singletonMap("53", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fan.isChecked());
    }
}
