/*
 * Tests the air fryer module's T21 and T1 screens under Robolectric, each opened for a seeded
 * device through StandIns.openDevice. Commands are checked by reading the device's data points
 * after a tap. Changes on the fryer's side are simulated by report and reportT1, which push data
 * points through StandInPlatform.report and drain the main looper so the screens react before the
 * next assertion. Cooking clocks count down only when a test idles the main looper for a set
 * duration. The cookbook and records tests first log in to the app cloud over HTTP with logIn.
 * They then check what StandIns.cloud() holds under the uid that setUp stores.
 */
package com.caldator.fryer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.robot.StandIns;
import com.blankj.utilcode.util.SPStaticUtils;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.caldator.fryer.activity.AlexaActivity;
import com.caldator.fryer.activity.FryerAppointmentActivity;
import com.caldator.fryer.activity.FryerCookingDetailsActivity;
import com.caldator.fryer.activity.FryerCookingNotesActivity;
import com.caldator.fryer.activity.FryerCookbookDetailsActivity;
import com.caldator.fryer.activity.FryerHomeActivity;
import com.caldator.fryer.activity.FryerSmartCookbookTopActivity;
import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.t21.T21CookbookDetailsActivity;
import com.caldator.fryer.t21.T21CookingNotesActivity;
import com.caldator.fryer.t21.T21CreateCookbookActivity;
import com.caldator.fryer.t21.T21MyCookbookActivity;
import com.caldator.fryer.t21.T21HomeActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.lib.smart_voice.activity.AlexaStatusActivity;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The air fryer module: the T21 home screen opened from the home list, its commands and reports. */
@RunWith(RobolectricTestRunner.class)
public class FryerTest {

    private static final String DEV = "dev_fryer_t21";

    private AppCompatActivity host;

    @Before
    public void setUp() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
        // The uid keys this user's cloud favourites and recipes, the "u100001" the cookbook tests
        // look up.
        SPStaticUtils.put("uid", "u100001");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The device as the home list opens it: its home, the device, its product's tag and name. */
    private T21HomeActivity open() {
        // Opens the T21 as the home list does, from the library tag, the product name and the
        // device id.
        return StandIns.openDevice(host, "lib_fryer_u0_t3", "Air fryer T21", DEV, T21HomeActivity.class);
    }

    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, Object> dps() {
        return StandInPlatform.device(DEV).getDps();
    }

    /**
     * Takes alternating key and value pairs, for example report("5", "end"). Keys must be Strings.
     * An odd count fails on kv[i + 1], and a repeated key keeps its last value. Idling afterwards
     * lets the screen handle the report before the test reads it.
     */
    private static void report(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        StandInPlatform.report(DEV, map);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View food(T21HomeActivity home, String name) {
        // Measured with unspecified specs, then laid out 1080×2000 so the food rows exist as
        // children; a food beyond that height is not found.
        RecyclerView list = home.findViewById(R.id.t21_home_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.item_t31_home_food_tv);
            if (name.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no food " + name);
    }

    private static String text(T21HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void theHomeListOpensTheT21ScreenWithItsReplacements() {
        T21HomeActivity home = open();
        assertEquals("Air fryer", text(home, R.id.fryer_title));
        assertEquals(DEV, CheckDevice.DEVICE_ID);
        // The mode name is the product name "Air fryer T21" lower-cased.
        assertEquals("air fryer t21", CheckDevice.MODE_NAME);
        // The seeded account is expected to be this device's admin.
        assertTrue(CheckDevice.IS_ADMIN);
        // the T21 screens stand in for the base fryer screens while this device is open
        assertEquals(T21CookingNotesActivity.class, ActivityReplaceManager.get(FryerCookingNotesActivity.class));
        // the fryer is off until it reports power: the power-on cover is shown
        assertEquals(View.VISIBLE, home.findViewById(R.id.t21_power_off_mask).getVisibility());
    }

    @Test
    public void powerOnPickAFoodAndStartSendsTheProgrammeToTheFryer() {
        T21HomeActivity home = open();
        tap(home.findViewById(R.id.t21_power_on));
        StandIns.waitUntil(() -> home.findViewById(R.id.t21_power_off_mask).getVisibility() == View.GONE);
        // Data point 1 carries the power state.
        assertEquals(true, dps().get("1"));
        tap(food(home, "Steak"));
        // Steak is sent as mode "dfb3" on data point 3.
        StandIns.waitUntil(() -> "dfb3".equals(dps().get("3")));
        // a delay of 30 minutes chosen in the popup goes with the start
        tap(home.findViewById(R.id.t21_home_appointment));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView<?> wheel = pop.getContentView().findViewById(R.id.t21_pop_wheel);
        // Position 6 on the delay wheel is expected to read back as "30min" after confirming.
        wheel.setSelection(6);
        tap(pop.getContentView().findViewById(R.id.t21_pop_sure));
        assertEquals("30min", text(home, R.id.t21_home_appointment_tv));
        tap(home.findViewById(R.id.t21_start_cooking));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dps().get("2")));
        assertEquals(true, dps().get("106"));
        // The delay travels as data point 106 set to true together with the 30 minutes on data
        // point 6.
        assertEquals(30, dps().get("6"));
        // the fryer waits: the cooking cover tells the delay and the minutes left until the food is done
        StandIns.waitUntil(() -> home.findViewById(R.id.t21_cooking_mask).getVisibility() == View.VISIBLE);
        // 45 minutes left is the 30-minute delay plus Steak's 15-minute cook from the next test.
        assertEquals("Starts in 30 min, 45 min left", text(home, R.id.t21_cooking_describe));
    }

    /** A started cook counts down on the fryer's clock, not while paused, and its end clears the cooking cover. */
    @Test
    public void aCookRunsOutOnTheFryersClockAndEnds() {
        T21HomeActivity home = open();
        tap(home.findViewById(R.id.t21_power_on));
        tap(food(home, "Steak"));
        tap(home.findViewById(R.id.t21_start_cooking));
        // Steak's programme is 15 minutes at 360℉.
        StandIns.waitUntil(() -> "Cooking 15 min at 360℉, 15 min left".equals(text(home, R.id.t21_cooking_describe)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // Five minutes of looper time take 15 minutes left down to 10.
        assertEquals("Cooking 15 min at 360℉, 10 min left", text(home, R.id.t21_cooking_describe));
        tap(home.findViewById(R.id.t21_cooking_stop));
        StandIns.waitUntil(() -> "Resume".equals(text(home, R.id.t21_cooking_stop_tv)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        // While paused, 30 minutes of looper time leave the remaining 10 minutes unchanged.
        assertEquals("Cooking 15 min at 360℉, 10 min left", text(home, R.id.t21_cooking_describe));
        tap(home.findViewById(R.id.t21_cooking_stop));
        // After resuming, the last 10 minutes run out and the fryer reports "end" on data point 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        StandIns.waitUntil(() -> "end".equals(dps().get("5")));
        assertEquals(View.GONE, home.findViewById(R.id.t21_cooking_mask).getVisibility());
        // The app's toasts carry their own view, so the text is read from its message view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("Cooking finished", toast.getText().toString());
    }

    @Test
    public void aCookingReportCoversTheScreenAndTheEndClearsIt() {
        T21HomeActivity home = open();
        // Data point 7 gives the cooking minutes (12), 103 the temperature (360) and 8 the minutes
        // left (10), which the cover combines into the expected text. "dfb3" shows as Steak.
        report("1", true, "3", "dfb3", "5", "cooking", "7", 12, "103", 360, "8", 10);
        assertEquals(View.VISIBLE, home.findViewById(R.id.t21_cooking_mask).getVisibility());
        assertEquals("Steak", text(home, R.id.t21_cooking_name));
        assertEquals("Cooking 12 min at 360℉, 10 min left", text(home, R.id.t21_cooking_describe));
        // paused (data point 2 off): the button offers to resume, and a tap sends the opposite of the reported state
        report("2", false);
        assertEquals("Resume", text(home, R.id.t21_cooking_stop_tv));
        tap(home.findViewById(R.id.t21_cooking_stop));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dps().get("2")));
        assertEquals("Pause", text(home, R.id.t21_cooking_stop_tv));
        // the end hides the cover and clears warm and delay on the fryer
        dps().put("104", true);
        report("5", "end");
        assertEquals(View.GONE, home.findViewById(R.id.t21_cooking_mask).getVisibility());
        StandIns.waitUntil(() -> Boolean.FALSE.equals(dps().get("104")));
    }

    /** While the fryer keeps food warm, its records and a recipe open and stay open until it reports a change. */
    @Test
    public void theT21RecordsAndARecipeStayOpenWhileTheFryerKeepsWarm() {
        T21HomeActivity home = open();
        report("1", true, "5", "warm");
        // The intent targets whatever ActivityReplaceManager maps the base records screen to;
        // opening the T21 set this to T21CookingNotesActivity.
        Intent records = new Intent(home, ActivityReplaceManager.get(FryerCookingNotesActivity.class));
        // A screen that finished itself on create would report isFinishing here; keep-warm must
        // not close it.
        assertFalse(Robolectric.buildActivity(T21CookingNotesActivity.class, records).setup().get().isFinishing());
        BookBean.RecordsBean book = new BookBean.RecordsBean();
        book.setName("Fries");
        Intent recipe = new Intent(home, T21CookbookDetailsActivity.class).putExtra("book_bean", book);
        assertFalse(Robolectric.buildActivity(T21CookbookDetailsActivity.class, recipe).setup().get().isFinishing());
    }

    /** Opened again, the T21 shows the fryer as it is: on, with its delay and keep-warm times. */
    @Test
    public void theT21OpensOnTheFryersCurrentState() {
        T21HomeActivity home = open();
        tap(home.findViewById(R.id.t21_power_on));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dps().get("1")));
        // Data point 6 carries the 30-minute delay with 106 on, and 105 the 10-minute keep-warm
        // with 104 on. The reopened screen must show both from the device.
        report("6", 30, "106", true, "105", 10, "104", true);
        home.finish();
        T21HomeActivity again = open();
        assertEquals(View.GONE, again.findViewById(R.id.t21_power_off_mask).getVisibility());
        assertEquals("30min", text(again, R.id.t21_home_appointment_tv));
        assertEquals("10min", text(again, R.id.t21_home_heat_tv));
    }

    @Test
    public void anOfflineFryerIsCoveredAndTakesNoCommandOrReport() {
        // Marked offline before opening, so the screen starts under the offline cover.
        StandInPlatform.device(DEV).setIsOnline(false);
        T21HomeActivity home = open();
        assertEquals(View.VISIBLE, home.findViewById(R.id.t21_offline_mask).getVisibility());
        assertEquals("Device offline", text(home, R.id.t21_offline_tv));
        tap(home.findViewById(R.id.t21_power_on));
        shadowOf(Looper.getMainLooper()).idle();
        // The power tap while offline must leave data point 1 at false.
        assertEquals(false, dps().get("1"));
        report("5", "cooking");
        assertEquals(View.GONE, home.findViewById(R.id.t21_cooking_mask).getVisibility());
    }

    @Test
    public void aPulledBasketCoversTheScreenUntilPushedBack() {
        T21HomeActivity home = open();
        report("1", true, "102", true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.t21_offline_mask).getVisibility());
        // The offline cover is reused for the basket, with its own text.
        assertEquals("Basket pulled out", text(home, R.id.t21_offline_tv));
        report("102", false);
        assertEquals(View.GONE, home.findViewById(R.id.t21_offline_mask).getVisibility());
    }

    @Test
    public void inCelsiusTheWheelShowsCelsiusButTheFryerGetsFahrenheit() {
        T21HomeActivity home = open();
        // Data point 108 set false puts the screen in Celsius, the mode this test is named for.
        report("1", true, "108", false);
        WheelView<String> wheel = home.findViewById(R.id.t21_home_temperature_wheel);
        assertEquals("75", wheel.getItemAtPosition(0));
        // a code-made selection sends nothing; the user's touch does
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Position 21 counted from the first item 75 in steps of 5 is 180℃. It is sent on data
        // point 103 as 180 × 9/5 + 32 = 356℉.
        wheel.setSelection(21); // 180 ℃
        StandIns.waitUntil(() -> Integer.valueOf(356).equals(dps().get("103")));
        // a wrongly typed mode report closes the screen
        report("3", 7);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aCookbookOpenOverTheHomeScreenFollowsTheFryersLiveReports() {
        T21HomeActivity home = open();
        BookBean.RecordsBean book = new BookBean.RecordsBean();
        book.setName("Fries");
        book.setCookTime(15);
        book.setTemperatureF(400);
        Intent intent = new Intent(home, T21CookbookDetailsActivity.class).putExtra("book_bean", book);
        // The details screen is built on its own, over the home screen that is still open.
        T21CookbookDetailsActivity details = Robolectric.buildActivity(T21CookbookDetailsActivity.class, intent).setup().get();
        // the fryer is off: start asks to power on, and the home screen sends the power command
        tap(details.findViewById(R.id.t31_cookbook_details_start));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the power-on popup leads to the power command that the home screen sends.
        tap(pop.getContentView().findViewById(R.id.lib_main_pop_sure));
        // the fryer's report of power on reaches this screen: the loader it showed goes, the user is told
        View loading = details.findViewById(R.id.view_trans_loading);
        StandIns.waitUntil(() -> loading.getVisibility() == View.GONE);
        assertEquals(true, dps().get("1"));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("The fryer is on", toast.getText().toString());
        // start again sends the recipe; the fryer's report that it is cooking closes the screen
        tap(details.findViewById(R.id.t31_cookbook_details_start));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dps().get("2")));
        // The recipe's cook time of 15 goes to data point 7.
        assertEquals(15, dps().get("7"));
        // Waits because the close follows the fryer's cooking report, which arrives after the
        // command.
        StandIns.waitUntil(details::isFinishing);
    }

    // ---- the T1 fryer: its home, delayed start and cooking screens ----

    private static final String T1 = "dev_fryer_t1";

    private FryerHomeActivity openT1() {
        // Opens the T1 fryer as the home list does, with its own library tag and device.
        return StandIns.openDevice(host, "lib_fryer_u0_t1", "Air fryer T1", T1, FryerHomeActivity.class);
    }

    private static Map<String, Object> t1() {
        return StandInPlatform.device(T1).getDps();
    }

    private static View t1Food(FryerHomeActivity home, String name) {
        // Same lookup as food, on the T1 home's list, with the same 2000-pixel limit.
        RecyclerView list = home.findViewById(R.id.fryer_home_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.item_t31_home_food_tv);
            if (name.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no food " + name);
    }

    @Test
    public void theT1HomeStartsAProgrammeAndOpensTheCookingScreenWhenTheFryerCooks() {
        FryerHomeActivity home = openT1();
        assertEquals("Air fryer T1", ((TextView) home.findViewById(R.id.fryer_title)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fryer_home_power_off_mask).getVisibility());
        tap(home.findViewById(R.id.fryer_home_power_on));
        StandIns.waitUntil(() -> home.findViewById(R.id.fryer_home_power_off_mask).getVisibility() == View.GONE);
        tap(t1Food(home, "Steak"));
        // One press of plus takes Steak's 360℉ to 365, which is why data point 6 holds 365.
        tap(home.findViewById(R.id.fryer_home_temp_plus));
        tap(home.findViewById(R.id.fryer_home_preheat));
        tap(home.findViewById(R.id.fryer_home_start));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(t1().get("2")));
        assertEquals("steak", t1().get("3"));
        assertEquals(365, t1().get("6"));
        // Data point 9 carries the cook time, 12 minutes for Steak on the T1, and data point 15
        // the preheat chosen above.
        assertEquals(12, t1().get("9"));
        assertEquals(true, t1().get("15"));
        // the fryer reports that it cooks: the cooking screen opens and shows its programme
        StandIns.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FryerCookingDetailsActivity.class.getName(), next.getComponent().getClassName());
        FryerCookingDetailsActivity details = Robolectric.buildActivity(FryerCookingDetailsActivity.class, next).setup().get();
        assertEquals("Steak", ((TextView) details.findViewById(R.id.fryer_title)).getText().toString());
        assertEquals("00:12", ((TextView) details.findViewById(R.id.t31_details_remain_time)).getText().toString());
        assertEquals("Cooking, 12min", ((TextView) details.findViewById(R.id.t31_details_progress_tv3)).getText().toString());
        // pause goes to the fryer through the home screen and stops its clock; stop asks first, then ends the cooking
        tap(details.findViewById(R.id.t31_details_bottom_ll3));
        StandIns.waitUntil(() -> "Resume".equals(((TextView) details.findViewById(R.id.t31_details_bottom_tv3)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // After pausing, five minutes of looper time leave data point 10 at the full 12 minutes.
        assertEquals(12, t1().get("10"));
        tap(details.findViewById(R.id.t31_details_bottom_ll2));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Stop asks first; confirming the popup sends the end, which shows as "done" on data point
        // 5 and closes the cooking screen.
        tap(pop.getContentView().findViewById(R.id.lib_main_pop_sure));
        StandIns.waitUntil(() -> "done".equals(t1().get("5")));
        assertTrue(details.isFinishing());
        // the home is ready for a new start, which opens the cooking screen again
        tap(home.findViewById(R.id.fryer_home_start));
        // A second start must open the cooking screen again, so the home is left in a state that
        // can start anew.
        StandIns.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
    }

    @Test
    public void theT1HomeShowsTheFryersOwnTemperatureAndTimeAfterTheMode() {
        FryerHomeActivity home = openT1();
        reportT1("1", true);
        tap(t1Food(home, "Chicken"));
        tap(home.findViewById(R.id.fryer_home_temp_plus));
        tap(home.findViewById(R.id.fryer_home_temp_plus));
        tap(home.findViewById(R.id.fryer_home_time_minus));
        tap(home.findViewById(R.id.fryer_home_start));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(t1().get("2")));
        home.finish();
        FryerHomeActivity again = openT1();
        // The reopened home shows what the fryer last ran: the two plus presses and one minus
        // given to Chicken, read back from the device, not the defaults of the mode.
        assertEquals("370℉", ((TextView) again.findViewById(R.id.fryer_home_temp_tv)).getText().toString());
        assertEquals("19min", ((TextView) again.findViewById(R.id.fryer_home_time_tv)).getText().toString());
    }

    @Test
    public void aDelayedStartSendsTheProgrammeWithTheChosenDelay() {
        FryerHomeActivity home = openT1();
        reportT1("1", true);
        tap(t1Food(home, "Fish"));
        tap(home.findViewById(R.id.fryer_home_appointment));
        Intent next = shadowOf(home).getNextStartedActivity();
        FryerAppointmentActivity appointment = Robolectric.buildActivity(FryerAppointmentActivity.class, next).setup().get();
        assertEquals("Fish", ((TextView) appointment.findViewById(R.id.t31_appointment_icon_tv1)).getText().toString());
        View start = appointment.findViewById(R.id.t31_appointment_cooking_start1);
        // with no delay chosen on either wheel, start stays off and nothing is sent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Idling lets the screen set up the start button before its enabled state is read.
        assertFalse(start.isEnabled());
        assertEquals(false, t1().get("2"));
        ((WheelView<?>) appointment.findViewById(R.id.t31_appointment_wheel_view1)).setSelection(1);
        ((WheelView<?>) appointment.findViewById(R.id.t31_appointment_wheel_view2)).setSelection(30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(start);
        // The expected 90 equals 1 × 60 + 30 from the two wheel positions chosen above.
        StandIns.waitUntil(() -> Integer.valueOf(90).equals(t1().get("8")));
        assertEquals("fish", t1().get("3"));
        // Fish runs at 340℉, sent on data point 6 with mode "fish" on data point 3.
        assertEquals(340, t1().get("6"));
        assertEquals(true, t1().get("2"));
        // the fryer's report of the delay closes the screen
        assertTrue(appointment.isFinishing());
    }

    @Test
    public void theFryersNavigationButtonOpensTheAppsAlexaPage() {
        FryerHomeActivity home = openT1();
        tap(home.findViewById(R.id.fryer_nav_iv));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AlexaStatusActivity.class.getName(), next.getComponent().getClassName());
        // the fryer stays the open device
        assertEquals(T1, CheckDevice.DEVICE_ID);
        // The device open before navigating is still recorded, with its library tag.
        assertEquals("lib_fryer_u0_t1", DeviceOpenUtil.getSkipLibraryBean().tag);
    }

    /**
     * Same pairing of keys and values as report, for the T1 device.
     */
    private static void reportT1(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        StandInPlatform.report(T1, map);
        shadowOf(Looper.getMainLooper()).idle();
    }
    /** Logs the seeded account in to the app cloud, as the login screen does. */
    private static void logIn() throws Exception {
        // Appends the login path directly to url(), so that base address must end in a slash. An
        // error status makes getInputStream throw, which fails the calling test.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StandIns.cloud().url() + "api/v1/user/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write("{\"username\":\"demo@example.com\",\"password\":\"demo1234\"}".getBytes());
        String login = new String(c.getInputStream().readAllBytes());
        // Stores data.token from the JSON reply under "token", where the app reads it for cloud
        // calls.
        SPStaticUtils.put("token", com.alibaba.fastjson.JSON.parseObject(login).getJSONObject("data").getString("token"));
    }

    @Test
    public void theSmartCookbookListsACategorysRecipesMarksAFavouriteAndOpensOne() throws Exception {
        logIn();
        T21HomeActivity home = open();
        tap(food(home, "More"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FryerSmartCookbookTopActivity.class.getName(), next.getComponent().getClassName());
        FryerSmartCookbookTopActivity top = Robolectric.buildActivity(FryerSmartCookbookTopActivity.class, next).setup().get();
        RecyclerView list = top.findViewById(R.id.t31_smart_cookbook_recyclerview);
        // Two recipes are listed for the first category before another is picked.
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // the second category holds the vegetables
        android.view.ViewGroup categories = top.findViewById(R.id.t31_smart_cookbook_category);
        assertEquals("Vegetables", ((TextView) categories.getChildAt(1)).getText().toString());
        tap(categories.getChildAt(1));
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        View row = list.getChildAt(0);
        assertEquals("Roast potatoes", ((TextView) row.findViewById(R.id.item_t31_cookbook_name)).getText().toString());
        tap(row.findViewById(R.id.item_t31_cookbook_action));
        // The favourite is saved under the uid from setUp, and recipe 3 is the one tapped.
        // getOrDefault keeps the poll from failing before any favourite exists.
        StandIns.waitUntil(() -> StandIns.cloud().cookbookFavorites.getOrDefault("u100001", java.util.Set.of()).contains(3));
        // The row's action is re-read from the list, because the adapter may rebind the row once
        // the favourite is saved.
        StandIns.waitUntil(() -> "Unfavourite".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.item_t31_cookbook_action)).getText()));
        // the recipe opens on the T21's details screen
        tap(list.getChildAt(0));
        next = shadowOf(top).getNextStartedActivity();
        assertEquals(T21CookbookDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The recipe travels to the details screen as the serializable "book_bean" extra.
        assertEquals("Roast potatoes", ((BookBean.RecordsBean) next.getSerializableExtra("book_bean")).getName());
    }
    /** A recipe opened from the T1 fryer's cookbook powers the fryer on, then starts its programme. */
    @Test
    public void aT1RecipePowersTheFryerOnThenStartsItsProgramme() throws Exception {
        logIn();
        FryerHomeActivity home = openT1();
        tap(t1Food(home, "More"));
        FryerSmartCookbookTopActivity top = Robolectric.buildActivity(FryerSmartCookbookTopActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = top.findViewById(R.id.t31_smart_cookbook_recyclerview);
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        tap(list.getChildAt(0));
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(FryerCookbookDetailsActivity.class.getName(), next.getComponent().getClassName());
        BookBean.RecordsBean recipe = (BookBean.RecordsBean) next.getSerializableExtra("book_bean");
        FryerCookbookDetailsActivity details = Robolectric.buildActivity(FryerCookbookDetailsActivity.class, next).setup().get();
        // The T1 is off, so the first start powers it on (data point 1) and the second sends the
        // programme.
        tap(details.findViewById(R.id.t31_cookbook_details_start));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(t1().get("1")));
        tap(details.findViewById(R.id.t31_cookbook_details_start));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(t1().get("2")));
        // Data point 9 must carry the recipe's own cook time.
        assertEquals(recipe.getCookTime(), t1().get("9"));
    }

    @Test
    public void myRecipesCreatesARecipeInTheCloudListsItAndDeletesIt() throws Exception {
        logIn();
        open();
        // The cookbook top is built without an intent; the T21 opened just before supplies the
        // open device.
        FryerSmartCookbookTopActivity top = Robolectric.buildActivity(FryerSmartCookbookTopActivity.class).setup().get();
        tap(top.findViewById(R.id.t31_smart_cookbook_mine));
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(T21MyCookbookActivity.class.getName(), next.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T21MyCookbookActivity> mine = Robolectric.buildActivity(T21MyCookbookActivity.class, next).setup();
        tap(mine.get().findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_text));
        next = shadowOf(mine.get()).getNextStartedActivity();
        assertEquals(T21CreateCookbookActivity.class.getName(), next.getComponent().getClassName());
        T21CreateCookbookActivity create = Robolectric.buildActivity(T21CreateCookbookActivity.class, next).setup().get();
        ((TextView) create.findViewById(R.id.t31_create_cookbook_name)).setText("Nuggets");
        ((TextView) create.findViewById(R.id.t31_create_cookbook_time)).setText("10");
        ((TextView) create.findViewById(R.id.t31_create_cookbook_temperature)).setText("180");
        tap(create.findViewById(R.id.t31_create_cookbook_save));
        StandIns.waitUntil(create::isFinishing);
        com.google.gson.JsonObject saved = StandIns.cloud().cookbookMine.get("u100001").get(0);
        assertEquals("Nuggets", saved.get("name").getAsString());
        // The 180 typed is stored as 356, which is 180 × 9/5 + 32.
        assertEquals(356, saved.get("temperatureF").getAsInt());
        // back on my recipes the new one is listed; delete takes it out of the cloud
        mine.pause().resume();
        RecyclerView list = mine.get().findViewById(R.id.t31_cookbook_recyclerview);
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        tap(list.getChildAt(0).findViewById(R.id.item_t31_cookbook_action));
        // Delete must remove the recipe from the cloud list and then from the screen's list.
        StandIns.waitUntil(() -> StandIns.cloud().cookbookMine.get("u100001").isEmpty());
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    /** The records page lists one record, with this text; the user taps it. */
    private static void tapOnlyRecord(android.app.Activity notes, String text) {
        RecyclerView list = notes.findViewById(R.id.t31_my_cook_notes_recyclerview);
        // Waits for exactly one record, then taps the first child after a layout that creates it.
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        View row = list.getChildAt(0);
        assertEquals(text, ((TextView) row.findViewById(R.id.item_t21_cooking_notes_tv)).getText().toString());
        tap(row);
    }

    /** A programme started on the T1 fryer is kept as a cooking record; tapping the record cooks it again. */
    @Test
    public void theT1CookingRecordsListAStartedProgrammeAndCookItAgain() {
        FryerHomeActivity home = openT1();
        reportT1("1", true);
        tap(t1Food(home, "Steak"));
        tap(home.findViewById(R.id.fryer_home_start));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(t1().get("2")));
        // The fryer then reports a different programme. The record must still hold what was
        // started, not these later values.
        reportT1("1", false, "2", false, "3", "fries", "6", 400, "9", 15);
        tap(t1Food(home, "More"));
        FryerSmartCookbookTopActivity top = Robolectric.buildActivity(FryerSmartCookbookTopActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        tap(top.findViewById(R.id.t31_smart_cookbook_notes));
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(FryerCookingNotesActivity.class.getName(), next.getComponent().getClassName());
        FryerCookingNotesActivity notes = Robolectric.buildActivity(FryerCookingNotesActivity.class, next).setup().get();
        tapOnlyRecord(notes, "Steak, 12 min, 360℉");
        StandIns.waitUntil(() -> Boolean.TRUE.equals(t1().get("2")));
        assertEquals("steak", t1().get("3"));
        assertEquals(360, t1().get("6"));
        assertEquals(12, t1().get("9"));
        assertEquals(true, t1().get("1"));
        // the programme went to the fryer: the records close
        StandIns.waitUntil(notes::isFinishing);
    }

    /** My recipe opens on its own details page, which deletes it from the cloud. */
    @Test
    public void myRecipesDetailsDeletesTheRecipe() throws Exception {
        logIn();
        com.google.gson.JsonObject recipe = new com.google.gson.JsonObject();
        recipe.addProperty("id", 77);
        recipe.addProperty("name", "Nuggets");
        recipe.addProperty("cookTime", 10);
        // Seeds the recipe straight into the cloud's list for this uid, creating the list when
        // absent, so no create screen is needed.
        StandIns.cloud().cookbookMine.computeIfAbsent("u100001", k -> new java.util.ArrayList<>()).add(recipe);
        FryerHomeActivity home = openT1();
        tap(t1Food(home, "More"));
        FryerSmartCookbookTopActivity top = Robolectric.buildActivity(FryerSmartCookbookTopActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        tap(top.findViewById(R.id.t31_smart_cookbook_mine));
        com.caldator.fryer.activity.FryerMyCookbookActivity mine = Robolectric.buildActivity(com.caldator.fryer.activity.FryerMyCookbookActivity.class, shadowOf(top).getNextStartedActivity()).setup().get();
        RecyclerView list = mine.findViewById(R.id.t31_cookbook_recyclerview);
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        tap(list.getChildAt(0));
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(com.caldator.fryer.activity.FryerMyCookbookDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details page is built as FryerMyCookbookDetailsActivity and held through its
        // FryerCookbookDetailsActivity type.
        FryerCookbookDetailsActivity details = Robolectric.buildActivity(com.caldator.fryer.activity.FryerMyCookbookDetailsActivity.class, next).setup().get();
        TextView delete = details.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_text);
        assertEquals("Delete", delete.getText().toString());
        tap(delete);
        StandIns.waitUntil(details::isFinishing);
        assertTrue(StandIns.cloud().cookbookMine.get("u100001").isEmpty());
    }

    /** The T21's cooking records: a started programme is listed and a tap sends it to the fryer again. */
    @Test
    public void theT21CookingRecordsCookARecordAgain() {
        T21HomeActivity home = open();
        report("1", true);
        tap(food(home, "Steak"));
        tap(home.findViewById(R.id.t21_start_cooking));
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dps().get("2")));
        // The fryer then reports "dfb2", 20 minutes and 400℉. The record must still show the
        // started Steak at 15 minutes and 360℉.
        report("2", false, "3", "dfb2", "7", 20, "103", 400);
        Intent intent = new Intent(home, ActivityReplaceManager.get(FryerCookingNotesActivity.class));
        T21CookingNotesActivity notes = Robolectric.buildActivity(T21CookingNotesActivity.class, intent).setup().get();
        // the list pulls itself down to load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapOnlyRecord(notes, "Steak, 15 min, 360℉");
        StandIns.waitUntil(() -> Boolean.TRUE.equals(dps().get("2")));
        // Cooking the record again sends the recorded programme: mode "dfb3", 15 minutes on data
        // point 7 and 360℉ on data point 103.
        assertEquals("dfb3", dps().get("3"));
        assertEquals(15, dps().get("7"));
        assertEquals(360, dps().get("103"));
    }
}
