/*
 * Tests the A8SE air purifier screen under Robolectric. It opens the screen for device dev_filter
 * through StandIns.openDevice from a bare host activity, taps its views, then reads the device's
 * data points from StandInPlatform to see what was sent. control lays out the main list and its
 * nested grid so the tiles exist, then finds a tile by its name. tap advances the main looper a
 * second, clicks, then drains the looper, so a command started by the click has run before the
 * next check. Timers saved by the scheduled start are read back through ThingHomeSdk's timer API.
 */
package com.caldator.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;
import com.caldator.filter.activity.A8SEMainActivity;
import com.caldator.filter.activity.FilterTuyaRepetitionModeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The air purifier module: the A8SE screen opened from the home list, its controls and its scheduled start. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    private static final String DEV = "dev_filter";

    private AppCompatActivity host;

    @Before
    public void setUp() {
        StandIns.start();
        // Logged in before any screen opens, so the device and its data points are available to
        // openDevice.
        StandInPlatform.login("demo@example.com", "demo1234");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private A8SEMainActivity open() {
        // Opens the device the way the home list does, from its library tag, product name and id.
        return StandIns.openDevice(host, "lib_filter_u0_t1", "Air purifier A8SE", DEV, A8SEMainActivity.class);
    }

    private static void tap(View v) {
        // The second of looper time lets earlier posts run before the click, and the idle() after
        // it drains the work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, Object> dps() {
        return StandInPlatform.device(DEV).getDps();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Exactly 1080 wide and at most 4000 tall, then laid out. The RecyclerView creates row
        // views only after layout, so findViewById and getChildAt see nothing before this.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The control tile with this name in the grid row, or the row's view with this id. */
    private static View control(A8SEMainActivity home, String name) {
        // The grid of tiles sits inside a row of the main list, so both lists are laid out before
        // searching.
        RecyclerView rows = laidOut(home.findViewById(R.id.filter_main_recycler));
        RecyclerView grid = laidOut(rows.findViewById(R.id.rc_control));
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = grid.getChildAt(i).findViewById(R.id.filter_item_control_name);
            if (name.contentEquals(tv.getText())) {
                return grid.getChildAt(i);
            }
        }
        // Fails the test naming the tile, instead of returning null.
        throw new AssertionError("no control " + name);
    }

    private static View row(A8SEMainActivity home, int id) {
        // Finds a view by id anywhere among the laid-out rows of the main list.
        return laidOut(home.findViewById(R.id.filter_main_recycler)).findViewById(id);
    }

    private static String state(A8SEMainActivity home, String name) {
        return ((TextView) control(home, name).findViewById(R.id.filter_item_control_state)).getText().toString();
    }

    @Test
    public void switchFanAndChildLockGoToThePurifierAndTheLockBlocksTheOthers() {
        A8SEMainActivity home = open();
        // The particulate row shows the seeded reading with its unit, and the switch row starts at
        // Off.
        assertEquals("200m³", ((TextView) row(home, R.id.tv_particulates)).getText().toString());
        assertEquals("Off", ((TextView) row(home, R.id.tv_switch)).getText().toString());
        // while off, the controls take no tap
        tap(control(home, "Fan speed"));
        // Data point 4 holds the fan speed and must still be the seeded "low".
        assertEquals("low", dps().get("4"));
        tap(row(home, R.id.imgbt_switch_no_1));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dps().get("1")));
        assertEquals("On", ((TextView) row(home, R.id.tv_switch)).getText().toString());
        tap(control(home, "Fan speed"));
        // One tap steps the fan speed from low to mid, and the tile's state mirrors the data
        // point.
        StandIns.waitUntil(() -> "mid".equals(dps().get("4")));
        assertEquals("mid", state(home, "Fan speed"));
        tap(control(home, "Off timer"));
        // The first off-timer tap sets data point 18 to 1; the off-timer test shows this step as
        // "1h".
        StandIns.waitUntil(() -> Integer.valueOf(1).equals(dps().get("18")));
        tap(control(home, "Child lock"));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dps().get("7")));
        // the child lock covers the switch and leaves only itself to tap
        assertEquals(View.VISIBLE, row(home, R.id.card_switch_bg).getVisibility());
        tap(control(home, "Sleep"));
        // With the lock on, the Sleep tap must not change data point 3 from "auto".
        assertEquals("auto", dps().get("3"));
    }

    @Test
    public void sleepShowsAsOnAlsoWhenOpenedAgain() {
        A8SEMainActivity home = open();
        tap(row(home, R.id.imgbt_switch_no_1));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dps().get("1")));
        assertEquals("Off", state(home, "Sleep"));
        tap(control(home, "Sleep"));
        // Sleep is carried on data point 3 as "sleep", the same point that reads "auto" otherwise.
        StandIns.waitUntil(() -> "sleep".equals(dps().get("3")));
        assertEquals("On", state(home, "Sleep"));
        home.finish();
        // The reopened screen must read Sleep from the device's data point 3, since the finished
        // screen's view state is gone.
        assertEquals("On", state(open(), "Sleep"));
    }

    @Test
    public void theOffTimerSwitchesThePurifierOffWhenItRunsOut() {
        A8SEMainActivity home = open();
        tap(row(home, R.id.imgbt_switch_no_1));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dps().get("1")));
        tap(control(home, "Off timer"));
        StandIns.waitUntil(() -> "1h".equals(state(home, "Off timer")));
        // Advancing the main looper one hour lets the one-hour off timer run out; the switch and
        // the tile then read Off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals("Off", ((TextView) row(home, R.id.tv_switch)).getText().toString());
        assertEquals("Off", state(home, "Off timer"));
    }

    @Test
    public void aScheduledStartWithRepeatDaysBecomesACloudTimer() {
        A8SEMainActivity home = open();
        tap(row(home, R.id.imgbt_switch_no_1));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dps().get("1")));
        tap(control(home, "Scheduled start"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.filter_reserve_bar).getVisibility());
        assertEquals("Once", ((TextView) home.findViewById(R.id.filter_reserve_repeat)).getText().toString());
        // the repeat days are picked on their own screen and come back when it is left
        tap(home.findViewById(R.id.filter_reserve_repeat));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FilterTuyaRepetitionModeActivity.class.getName(), next.getComponent().getClassName());
        FilterTuyaRepetitionModeActivity repeat = Robolectric.buildActivity(FilterTuyaRepetitionModeActivity.class, next).setup().get();
        RecyclerView days = laidOut(repeat.findViewById(R.id.rv_act_repetition_mode));
        // Rows 1 and 5 are tapped. The label then reads Monday, Friday, and the saved loops string
        // has '1' at the same indices: "0100010".
        tap(days.getChildAt(1).findViewById(R.id.filter_item_day));
        tap(days.getChildAt(5).findViewById(R.id.filter_item_day));
        // Back is sent as a key event, which is how the repeat screen sets its result and
        // finishes.
        repeat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(repeat.isFinishing());
        // Robolectric does not pass results between separately built activities, so the repeat
        // screen's result intent is delivered to the home by hand.
        shadowOf(home).receiveResult(next, Activity.RESULT_OK, shadowOf(repeat).getResultIntent());
        assertEquals("Repeat Monday, Friday", ((TextView) home.findViewById(R.id.filter_reserve_repeat)).getText().toString());
        ((EditText) home.findViewById(R.id.filter_reserve_time)).setText("07:30");
        tap(home.findViewById(R.id.filter_reserve_save));
        StandIns.waitUntil(() -> home.findViewById(R.id.filter_reserve_bar).getVisibility() == View.GONE);
        List<Timer> timers = timers();
        assertEquals(1, timers.size());
        assertEquals("07:30", timers.get(0).getTime());
        assertEquals("0100010", timers.get(0).getLoops());
        // The timer's action is data point 1 set to true, so the scheduled start switches the
        // purifier on.
        assertEquals("{\"1\":true}", timers.get(0).getValue());
        assertEquals("07:30", state(home, "Scheduled start"));
    }

    /**
     * Collects the device's timers under the "A8TIMER" category. Idling the main looper lets the
     * callback run before returning. If onError fires, the list stays empty and the size check
     * fails.
     */
    private static List<Timer> timers() {
        List<Timer> out = new ArrayList<>();
        ThingHomeSdk.getTimerInstance().getTimerList("A8TIMER", DEV, new IThingDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {
                out.addAll(result.getTimerList());
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }
}
