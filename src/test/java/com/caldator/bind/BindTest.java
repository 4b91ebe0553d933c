/*
 * Drives device pairing end to end through the app's own screens under Robolectric. Each test
 * starts from the signed-in main screen that logIn builds and opens the add-device screen from it.
 * It then walks one of three paths: the V1 steps (ApBindActivity, five pages), the V2 steps
 * (V2ApBindActivity, four pages) or the Bluetooth path. At the end it checks StandInPlatform's
 * devices, the home's device list and what the app cloud recorded. The helpers chain together:
 * openProduct finds a catalogue row and returns the pairing screen's intent, and toWifiStep and
 * pairingSteps advance the ViewPager page by page. start, next, clickLater and fragment turn
 * intents and clicks into live activities and pages. Time moves only when a test idles the main
 * looper, so pairing timeouts and automatic page changes are reached by idling for set spans.
 */
package com.caldator.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.robot.StandIns;
import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.bind.activity.ApBindActivity;
import com.caldator.bind.activity.BindFailActivity;
import com.caldator.bind.activity.BluetoothBindActivity;
import com.caldator.bind.fragment.BindStep1Fragment;
import com.caldator.bind.fragment.BindStep2Fragment;
import com.caldator.bind.fragment.BindStep3Fragment;
import com.caldator.bind.fragment.BindStep4ApFragment;
import com.caldator.bind.fragment.BindStep5ApFragment;
import com.caldator.bind.fragment.BindStep5BluFragment;
import com.caldator.bind.view.circleprogress.CircleProgressView;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.caldator.v2.activity.V2ApBindActivity;
import com.caldator.v2.activity.V2BindFailActivity;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.ps.app.lib.activity.AddDeviceActivity;
import com.ps.app.lib.activity.AppMainActivity;
import com.ps.app.lib.activity.LoginAndRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Device pairing as the user runs it from the home's add-device screen: a product, the V1 steps,
 * the Wi-Fi, and the platform pairing the device waiting in pairing mode (seed "pairing").
 */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    /**
     * Device id that the V1 "Gateway T2" pairing is expected to create. The wrong-password and V2
     * tests assert that it stays absent.
     */
    private static final String NEW_DEVICE = "dev_ap01uuid00000001";

    /**
     * Controller of the main screen, kept from logIn so that tests can pause and resume it to make
     * the home list show a newly paired device.
     */
    private ActivityController<AppMainActivity> main;

    @Before
    public void logIn() {
        StandIns.start();
        // Empties stored preferences so that no token or user from an earlier test carries into
        // this login.
        SPStaticUtils.clear();
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        ((EditText) login.findViewById(com.ps.app.lib.R.id.login_account_et)).setText("demo@example.com");
        ((EditText) login.findViewById(com.ps.app.lib.R.id.login_password_et)).setText("demo1234");
        clickLater(login.findViewById(com.ps.app.lib.R.id.login_login_tv));
        // The login completes asynchronously. The wait ends once the login screen has queued its
        // next activity; getNextStartedActivity then consumes that intent to build the main
        // screen.
        StandIns.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(AppMainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // The list counts as loaded when it holds one item more than the seed's devices array. For
        // example, 3 seeded devices mean waiting for 4 items. Tests measure later additions
        // against this loaded count.
        StandIns.waitUntil(() -> deviceCount() == StandInPlatform.seed().getJSONArray("devices").size() + 1);
    }

    /** The job: a Wi-Fi product is paired through the V1 steps; the device joins the home, the last step shows success, the home lists it. */
    @Test
    public void pairingAProductAddsTheDeviceToTheHome() {
        // Taken after logIn's wait has settled the list, so the final before + 1 check means
        // exactly one new item, the paired device.
        int before = deviceCount();
        Activity addDevice = start(next(main.get(), com.ps.app.lib.R.id.home_add_iv));
        ApBindActivity bind = pairingSteps(addDevice, "Gateway T2", "HomeWiFi", "home1234");

        StandIns.waitUntil(() -> StandInPlatform.device(NEW_DEVICE) != null);
        DeviceBean added = StandInPlatform.device(NEW_DEVICE);
        assertEquals("Gateway T2", added.getName());
        // The new device must be among those of home 1001, the home the pairing cloud checks also
        // name.
        assertTrue(StandInPlatform.homeDevices(1001).contains(added));
        BindStep5ApFragment result = fragment(bind, BindStep5ApFragment.class);
        TextView done = result.getView().findViewById(R.id.btn_next);
        StandIns.waitUntil(() -> done.getVisibility() == View.VISIBLE);
        assertEquals("Done", done.getText().toString());
        // Idles two more seconds so the progress view can reach 100 before its value is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(100f, ((CircleProgressView) result.getView().findViewById(R.id.circleView)).getValue(), 0f);
        // Pairing success is expected to close the add-device screen as well as show Done.
        assertTrue("the add-device screen closes on success", addDevice.isFinishing());

        clickLater(done);
        assertTrue(bind.isFinishing());
        // Pausing and resuming the main screen is what this test relies on to reload the home
        // list. The wait then sees the added device.
        main.pause().resume();
        StandIns.waitUntil(() -> deviceCount() == before + 1);
    }

    /** With Bluetooth and location allowed and on, a device found nearby opens the Bluetooth pairing; given the Wi-Fi there, it joins the home, which lists it. */
    @Test
    public void pairingANearbyDeviceGivesItTheWifiAndAddsItToTheHome() {
        // Grants location and Bluetooth runtime permissions and enables the adapter first. The
        // nearby scan on the add-device screen is expected to list devices only under these
        // conditions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE");
        BluetoothAdapter.getDefaultAdapter().enable();
        int before = deviceCount();
        Activity addDevice = start(next(main.get(), com.ps.app.lib.R.id.home_add_iv));
        RecyclerView found = addDevice.findViewById(com.ps.app.lib.R.id.bluetooth_search_recycle);
        // Ready when the nearby list holds as many rows as the seed's nearby array.
        StandIns.waitUntil(() -> found.getAdapter().getItemCount() == StandInPlatform.seed().getJSONArray("nearby").size());
        // A RecyclerView creates its child views only after measure and layout. A 5000×500 box
        // lets the row at index 1 exist for the lookup below.
        found.measure(0, 0);
        found.layout(0, 0, 5000, 500);
        View row = found.getChildAt(1);
        assertEquals("Robot vacuum T7", ((TextView) row.findViewById(com.ps.app.lib.R.id.item_name)).getText().toString());
        clickLater(row);
        // Tapping the nearby row opens an intermediate screen, which in turn starts
        // BluetoothBindActivity. Each intent is consumed in order with getNextStartedActivity.
        Activity open = start(shadowOf(addDevice).getNextStartedActivity());
        StandIns.waitUntil(() -> shadowOf(open).peekNextStartedActivity() != null);
        BluetoothBindActivity bind = (BluetoothBindActivity) start(shadowOf(open).getNextStartedActivity());
        // The Wi-Fi page is used once two fragments are attached. The one-second idle lets it
        // finish setting up before text is typed into it.
        StandIns.waitUntil(() -> bind.getSupportFragmentManager().getFragments().size() == 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View wifi = fragment(bind, BindStep3Fragment.class).getView();
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("HomeWiFi");
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("home1234");
        clickLater(wifi.findViewById(R.id.btn_next));

        StandIns.waitUntil(() -> StandInPlatform.device("dev_nb02uuid00000002") != null);
        assertTrue(StandInPlatform.homeDevices(1001).contains(StandInPlatform.device("dev_nb02uuid00000002")));
        TextView done = fragment(bind, BindStep5BluFragment.class).getView().findViewById(R.id.btn_next);
        StandIns.waitUntil(() -> done.getVisibility() == View.VISIBLE);
        clickLater(done);
        // the home tab hands the pairing's results to the cloud and lists the new device
        StandIns.waitUntil(() -> deviceCount() == before + 1);
        StandIns.waitUntil(() -> !StandIns.cloud().user("demo@example.com").notifyBindings.isEmpty());
        // The recorded binding carries the device id, the home id as the string "1001" and the
        // product id "19" exactly as this map lists them. Map.of equality fails on any extra or
        // missing key.
        assertEquals(java.util.Map.of("tuyaDeviceId", "dev_nb02uuid00000002", "tuyaHomeId", "1001", "productId", "19"),
                StandIns.cloud().user("demo@example.com").notifyBindings.get(0));
        // The first network log entry is expected to name the same device.
        assertEquals("dev_nb02uuid00000002", StandIns.cloud().netLogs.get(0).get("deviceId").getAsString());
    }

    /** A wrong Wi-Fi password: the device never comes online, the pairing times out, the failure help opens and nothing is added. */
    @Test
    public void wrongWifiTimesOutAndShowsTheFailureHelp() {
        Activity addDevice = start(next(main.get(), com.ps.app.lib.R.id.home_add_iv));
        ApBindActivity bind = pairingSteps(addDevice, "Gateway T2", "HomeWiFi", "wrong-password");

        // Advances main-looper time by 101 seconds so the pairing's timeout passes; the device
        // never comes online because of the wrong password.
        ShadowLooper.idleMainLooper(101, TimeUnit.SECONDS);
        // getNextStartedActivity returns null when nothing was started, which the next assertion
        // turns into a readable failure.
        Intent fail = shadowOf(bind).getNextStartedActivity();
        assertNotNull("the failure help opens", fail);
        assertEquals(BindFailActivity.class.getName(), fail.getComponent().getClassName());
        assertTrue(fail.getStringExtra("errorTip").contains("Check the Wi-Fi name and password"));
        assertNull(StandInPlatform.device(NEW_DEVICE));
        // Unlike on success, the add-device screen stays open after a failed pairing.
        assertFalse(addDevice.isFinishing());
        ActivityController<BindFailActivity> help = Robolectric.buildActivity(BindFailActivity.class, fail).setup();
        assertEquals("Check the Wi-Fi name and password and try again.",
                ((TextView) help.get().findViewById(R.id.tv_tip)).getText().toString().trim());
        help.pause().stop().destroy();
    }

    /** The failure page's Retry (after a wrong Wi-Fi password) closes it; the pairing starts over from its first step. */
    @Test
    public void retryOnTheFailurePageStartsThePairingAgain() {
        ApBindActivity bind = pairingSteps(start(next(main.get(), com.ps.app.lib.R.id.home_add_iv)), "Gateway T2", "HomeWiFi", "bad");
        ShadowLooper.idleMainLooper(101, TimeUnit.SECONDS);
        // The failure page is built from the intent the pairing screen queued, so it receives the
        // same extras as in the real flow.
        ActivityController<BindFailActivity> fail = Robolectric.buildActivity(BindFailActivity.class, shadowOf(bind).getNextStartedActivity()).setup();
        clickLater(fail.get().findViewById(R.id.v2_retry_title));
        assertTrue(fail.get().isFinishing());
        // Retry is expected to put the pager back on page 0, the Power on step that toWifiStep
        // checks first.
        assertEquals(0, ((ViewPager) bind.findViewById(R.id.vp_bindstep)).getCurrentItem());
        fail.pause().stop().destroy();
    }

    /**
     * A product with the V2 steps (its template is type 3) opens them from the add-device screen: checklist, Wi-Fi,
     * the device's hotspot joined in the phone's Wi-Fi settings, then the device of that hotspot joins the home.
     */
    @Test
    public void aV2ProductIsPairedThroughItsHotspot() {
        int before = deviceCount();
        Activity addDevice = start(next(main.get(), com.ps.app.lib.R.id.home_add_iv));
        // "home1234" is the Wi-Fi password here; v2PairingSteps has already joined the
        // "SmartLife-P2A7" hotspot.
        ActivityController<V2ApBindActivity> bind = v2PairingSteps(addDevice, "home1234");

        StandIns.waitUntil(() -> StandInPlatform.device("dev_ap02uuid00000002") != null);
        assertEquals("Power strip P2", StandInPlatform.device("dev_ap02uuid00000002").getName());
        assertTrue(StandInPlatform.homeDevices(1001).contains(StandInPlatform.device("dev_ap02uuid00000002")));
        // Two devices wait in pairing mode. Only the one behind the joined hotspot may receive the
        // Wi-Fi, so the V1 device must still be missing.
        assertNull("the other device waiting is not given the Wi-Fi", StandInPlatform.device(NEW_DEVICE));
        View done = bind.get().findViewById(R.id.step4_next);
        StandIns.waitUntil(() -> done.getVisibility() == View.VISIBLE);
        clickLater(done);
        assertTrue(bind.get().isFinishing());
        // As in the V1 test, a pause and resume of the main screen lets the list pick up the new
        // device.
        main.pause().resume();
        StandIns.waitUntil(() -> deviceCount() == before + 1);
    }

    /** The V2 steps with a wrong Wi-Fi password: the failure page opens, and its Retry takes the steps back to the first. */
    @Test
    public void aV2PairingThatFailsStartsOverOnRetry() {
        ActivityController<V2ApBindActivity> bind = v2PairingSteps(start(next(main.get(), com.ps.app.lib.R.id.home_add_iv)), "wrong123");
        // The V2 steps are idled 121 seconds against 101 in the V1 tests, the span this test uses
        // to get past the V2 pairing's timeout.
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        ActivityController<V2BindFailActivity> fail = Robolectric.buildActivity(V2BindFailActivity.class, shadowOf(bind.get()).getNextStartedActivity()).setup();
        assertEquals("Pairing failed", ((TextView) fail.get().findViewById(R.id.v2_subtitle)).getText().toString());
        clickLater(fail.get().findViewById(R.id.v2_retry_title));
        assertTrue(fail.get().isFinishing());
        // Retry on the V2 failure page resets this activity's pager, base_view_pager, to its first
        // page.
        assertEquals(0, ((ViewPager) bind.get().findViewById(R.id.base_view_pager)).getCurrentItem());
        fail.pause().stop().destroy();
    }

    /** From the add-device screen through the V2 steps of "Power strip P2" to the pairing page, the phone on the device's hotspot. */
    private ActivityController<V2ApBindActivity> v2PairingSteps(Activity addDevice, String password) {
        // The V2 screen is built through an ActivityController so that its caller can drive pause,
        // stop and restart later.
        ActivityController<V2ApBindActivity> bind = Robolectric.buildActivity(V2ApBindActivity.class, openProduct(addDevice, "Power strip P2")).setup();
        ViewPager pager = bind.get().findViewById(R.id.base_view_pager);
        // The V2 flow has four pages: checklist, Wi-Fi, hotspot and pairing.
        StandIns.waitUntil(() -> pager.getAdapter().getCount() == 4);
        // The checklist box is ticked before Next; clicking Next without it is not expected to
        // leave page 0.
        clickLater(bind.get().findViewById(R.id.step1_check_rel));
        clickLater(bind.get().findViewById(R.id.step1_next));
        StandIns.waitUntil(() -> pager.getCurrentItem() == 1);
        ((EditText) bind.get().findViewById(R.id.set_ssid_et)).setText("HomeWiFi");
        ((EditText) bind.get().findViewById(R.id.set_password_et)).setText(password);
        clickLater(bind.get().findViewById(R.id.set_next));
        StandIns.waitUntil(() -> pager.getCurrentItem() == 2);
        // the phone's settings have a Wi-Fi page; there the user joins the device's hotspot and comes back
        StandIns.phoneHasWifiSettings();
        clickLater(bind.get().findViewById(R.id.step3_next));
        // Next on the hotspot page opens the system Wi-Fi settings. phoneHasWifiSettings above
        // makes that action resolvable, and this call consumes the queued intent.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(bind.get()).getNextStartedActivity().getAction());
        StandIns.joinWifi("SmartLife-P2A7");
        // Joining the hotspot changes the phone's connected network. The pause, stop, restart and
        // resume cycle mimics coming back from Settings, so the screen sees the joined network
        // when it returns.
        bind.pause().stop().restart().resume();
        // on the device's hotspot the page goes on by itself, after a second's wait
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Page 3 is the pairing page that the tests' callers then wait on.
        assertEquals(3, pager.getCurrentItem());
        return bind;
    }

    /** The Wi-Fi step: no Wi-Fi name asks for one; a lost platform session gives no token; both stay on the step. */
    @Test
    public void wifiStepNeedsANameAndAToken() {
        Activity addDevice = start(next(main.get(), com.ps.app.lib.R.id.home_add_iv));
        ApBindActivity bind = toWifiStep(addDevice, "Gateway T2");
        ViewPager pager = bind.findViewById(R.id.vp_bindstep);
        View step3 = fragment(bind, BindStep3Fragment.class).getView();

        // With the Wi-Fi name still empty, Next only shows a toast and the pager stays on page 2.
        clickLater(step3.findViewById(R.id.btn_next));
        assertEquals("Enter the Wi-Fi name", toast());
        assertEquals(2, pager.getCurrentItem());

        // Logging the platform out makes the token request fail, so the toast must contain
        // StandInPlatform.ERR_SESSION.
        StandInPlatform.logout();
        ((EditText) step3.findViewById(R.id.et_wifi_name)).setText("HomeWiFi");
        clickLater(step3.findViewById(R.id.btn_next));
        // Idling lets the failed token request report back before the toast is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(toast(), toast().contains(StandInPlatform.ERR_SESSION));
        assertEquals(2, pager.getCurrentItem());
    }

    /** From the add-device screen, the product tapped in the catalogue: the pairing screen its template opens. */
    private Intent openProduct(Activity addDevice, String product) {
        // The right-hand catalogue list, whose rows carry product names.
        RecyclerView right = addDevice.findViewById(com.ps.app.lib.R.id.recycle_right);
        // the catalogue loads when the list is pulled down
        pullDown(addDevice.findViewById(com.ps.app.lib.R.id.refresh_layout));
        // The test takes more than one item as the sign that the catalogue has loaded after the
        // pull.
        StandIns.waitUntil(() -> right.getAdapter().getItemCount() > 1);
        View row = null;
        right.measure(0, 0);
        // A 5000-pixel-tall layout creates rows down that height. A product laid out beyond it has
        // no child view, and the assertion below reports it missing.
        right.layout(0, 0, 1080, 5000);
        // Stops at the first match. isShown skips rows whose name view or an ancestor is not
        // visible, so only a row the user could tap is picked.
        for (int i = 0; i < right.getChildCount() && row == null; i++) {
            TextView name = right.getChildAt(i).findViewById(com.ps.app.lib.R.id.device_name);
            if (name != null && product.contentEquals(name.getText()) && name.isShown()) row = right.getChildAt(i);
        }
        assertNotNull("no product " + product, row);
        clickLater(row);
        // The catalogue tap opens a template screen, which starts the pairing screen itself. That
        // intent is returned unstarted, so each caller builds the activity the way it needs, for
        // example as a controller in the V2 flow.
        Activity open = start(shadowOf(addDevice).getNextStartedActivity());
        StandIns.waitUntil(() -> shadowOf(open).peekNextStartedActivity() != null);
        return shadowOf(open).getNextStartedActivity();
    }

    /** From the add-device screen to the pairing steps' Wi-Fi page: the product, the template, power on, reset. */
    private ApBindActivity toWifiStep(Activity addDevice, String product) {
        ApBindActivity bind = (ApBindActivity) start(openProduct(addDevice, product));
        ViewPager pager = bind.findViewById(R.id.vp_bindstep);
        // The V1 pairing has five pages: power on, reset, Wi-Fi, hotspot and pairing.
        StandIns.waitUntil(() -> pager.getAdapter().getCount() == 5);
        assertEquals("Power on", ((TextView) bind.findViewById(R.id.toolbar_root).findViewById(com.ps.app.main.lib.R.id.lib_main_title_text)).getText().toString());
        clickLater(fragment(bind, BindStep1Fragment.class).getView().findViewById(R.id.btn_next));
        StandIns.waitUntil(() -> pager.getCurrentItem() == 1);
        clickLater(fragment(bind, BindStep2Fragment.class).getView().findViewById(R.id.btn_next));
        StandIns.waitUntil(() -> pager.getCurrentItem() == 2);
        // Lets the Wi-Fi page settle before callers type into it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return bind;
    }

    /** Through the Wi-Fi page (name, password) and the hotspot page to the pairing page. */
    private ApBindActivity pairingSteps(Activity addDevice, String product, String ssid, String password) {
        ApBindActivity bind = toWifiStep(addDevice, product);
        ViewPager pager = bind.findViewById(R.id.vp_bindstep);
        View step3 = fragment(bind, BindStep3Fragment.class).getView();
        ((EditText) step3.findViewById(R.id.et_wifi_name)).setText(ssid);
        ((EditText) step3.findViewById(R.id.et_wifi_password)).setText(password);
        clickLater(step3.findViewById(R.id.btn_next));
        // Page 3 is the hotspot page, which must show the Wi-Fi name entered on page 2.
        StandIns.waitUntil(() -> pager.getCurrentItem() == 3);
        assertEquals(ssid, ((TextView) fragment(bind, BindStep4ApFragment.class).getView().findViewById(R.id.tv_wifiname)).getText().toString());
        clickLater(fragment(bind, BindStep4ApFragment.class).getView().findViewById(R.id.tv_next));
        // After Next on the hotspot page, two idle seconds bring the pager to page 4, where
        // pairing runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(4, pager.getCurrentItem());
        return bind;
    }

    /**
     * Counts the home's device list; before an adapter is set it reads 0, so waits on it keep
     * polling instead of failing.
     */
    private int deviceCount() {
        RecyclerView list = main.get().findViewById(com.ps.app.lib.R.id.device_recycle);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Matches the exact class, so a subclass page is not returned. If no attached fragment
     * matches, an AssertionError names the page.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * getNextStartedActivity removes the intent from the activity's queue, so a second call would
     * not see it again.
     */
    private static Intent next(Activity from, int viewId) {
        clickLater(from.findViewById(viewId));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    /**
     * Builds whatever activity the intent names by loading its class reflectively. setup runs
     * create, start, resume and makes it visible. A class missing from the classpath surfaces as
     * an AssertionError.
     */
    private static Activity start(Intent intent) {
        assertNotNull("no screen was opened", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    private static String toast() {
        // Throws a NullPointerException if no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Sends one finger drag: down at y=100, then 22 moves from y=150 to y=1200 in steps of 50,
     * each after a 16 ms frame of looper time, then up at y=1200. All events share the down time t
     * so they form one gesture.
     */
    private static void pullDown(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 1200; y += 50) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 100, 1200, 0));
        // Two seconds of idling let the refresh that the pull started run its loading.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Advances the main looper a second before clicking, so work posted by earlier steps has run
     * and the view is in its current state when tapped.
     */
    private static void clickLater(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }
}
