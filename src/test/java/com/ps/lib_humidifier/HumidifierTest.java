package com.ps.lib_humidifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;
import com.ps.lib_humidifier.activity.H8MainActivity;
import com.ps.lib_humidifier.activity.LH650MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The humidifier module: the H8 (and LH650) screen opened from the home list, its commands and schedules. */
@RunWith(RobolectricTestRunner.class)
public class HumidifierTest {

    /**
     * The one device id shared by open(), dps() and timers(), so every check reads the device the
     * screen was opened on.
     */
    private static final String DEV = "dev_h8";

    private AppCompatActivity host;

    @Before
    public void setUp() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
        // A plain activity only serves as the screen that openDevice starts from.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private H8MainActivity open() {
        return StandIns.openDevice(host, "lib_humidifier_u0_t1", "Humidifier H8", DEV, H8MainActivity.class);
    }

    private static void tap(View v) {
        // This advances the main looper's clock by a second, so delayed work from earlier steps
        // runs before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        // This runs what the click posted without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, Object> dps() {
        // This is the device's live data point map; commands land in it later, hence the waitUntil
        // polls around it.
        return StandInPlatform.device(DEV).getDps();
    }

    private static View choice(H8MainActivity home, int row, String value) {
        // Row buttons carry their value as a tag, so "sleep" in the mode row finds the sleep
        // button.
        return ((LinearLayout) home.findViewById(row)).findViewWithTag(value);
    }

    @Test
    public void powerModeHumidityAndLightGoToTheHumidifier() {
        H8MainActivity home = open();
        assertEquals("Humidity now: 42%", ((TextView) home.findViewById(R.id.h8_humidity_current)).getText().toString());
        assertTrue(choice(home, R.id.h8_mode_row, "auto").isSelected());
        tap(home.findViewById(R.id.h8_power));
        // Power is data point "1"; once it is true, the button's label flips to "Turn off".
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dps().get("1")));
        assertEquals("Turn off", ((TextView) home.findViewById(R.id.h8_power)).getText().toString());
        tap(choice(home, R.id.h8_mode_row, "sleep"));
        StandIns.waitUntil(() -> "sleep".equals(dps().get("2")));
        assertTrue(choice(home, R.id.h8_mode_row, "sleep").isSelected());
        tap(home.findViewById(R.id.h8_humidity_plus));
        StandIns.waitUntil(() -> Integer.valueOf(55).equals(dps().get("3")));
        assertEquals("55%", ((TextView) home.findViewById(R.id.h8_humidity_set_tv)).getText().toString());
        tap(choice(home, R.id.h8_light_row, "green"));
        StandIns.waitUntil(() -> "green".equals(dps().get("5")));
    }

    @Test
    public void theLh650OpensWithoutALightRow() {
        // LH650MainActivity is assignable to H8MainActivity, so the same view ids are looked up on
        // it.
        H8MainActivity home = StandIns.openDevice(host, "lib_humidifier_u0_t3", "LH650", "dev_lh650", LH650MainActivity.class);
        assertEquals("Humidity now: 38%", ((TextView) home.findViewById(R.id.h8_humidity_current)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.h8_light_row).getVisibility());
    }

    @Test
    public void aScheduleBecomesACloudTimerAndABadTimeIsRefused() {
        H8MainActivity home = open();
        EditText time = home.findViewById(R.id.h8_appointment_time);
        // "7:5" does not match HH:mm, so the add is refused with a toast and no timer is created.
        time.setText("7:5");
        tap(home.findViewById(R.id.h8_appointment_add));
        assertEquals("Time (HH:mm)", toast());
        assertEquals(0, timers().size());
        time.setText("07:30");
        tap(home.findViewById(R.id.h8_appointment_on));
        tap(home.findViewById(R.id.h8_appointment_add));
        StandIns.waitUntil(() -> "Schedule added".equals(toast()));
        List<Timer> list = timers();
        assertEquals(1, list.size());
        assertEquals("07:30", list.get(0).getTime());
        // The saved timer carries its data points as JSON, keyed like dps().
        assertEquals("{\"1\":false}", list.get(0).getValue());
    }

    private static String toast() {
        TextView tv = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return tv.getText().toString();
    }

    private static List<Timer> timers() {
        List<Timer> out = new ArrayList<>();
        // The list is filed under the task name "H8TIMER" for this device.
        ThingHomeSdk.getTimerInstance().getTimerList("H8TIMER", DEV, new IThingDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {
                // Only success fills the list; onError leaves it empty.
                out.addAll(result.getTimerList());
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // Idling delivers the callback before the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }
}
