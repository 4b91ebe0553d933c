/*
 * Drives the pairing Wi-Fi input page under Robolectric: each test opens it from a throwaway host
 * activity, takes the intent that host started, builds the page from that intent, then clicks its
 * views and checks what the caller's callback got or what the page shows. setUp connects the phone
 * to a WPA2 network named HomeWiFi and grants and enables location, so every page opened here can
 * pre-fill that name. tapRow and find locate list rows by their visible text. The last two tests
 * leave the page for the discover manager's offer sheet and the reset guide's button text.
 */
package com.calverex.smart.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.robot.StandIns;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.bean.DeviceTypeConfigBean;
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum;
import com.calverex.smart.activator.device.discover.ActivatorDiscoverManager;
import com.calverex.smart.activator.device.discover.activity.ThingDeviceDiscoverActivity;
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager;
import com.calverex.smart.activator.input.wifi.InputWifiActivity;
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams;
import com.calverex.smart.activator.input.wifi.R;
import com.calverex.smart.activator.plug.mesosphere.impl.InputWifiOpenTransit;
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext;
import com.calverex.smart.activator.ui.kit.extension.NavigationExtKt;
import com.calverex.smart.activator.ui.kit.utils.fileprovider.NetworkResetDataProvider;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.WiFiScanResult;
import com.calverex.smart.utils.FrescoManager;
import com.ps.app.main.lib.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The platform's Wi-Fi input page of pairing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WifiInputPageTest {

    @Before
    public void setUp() {
        StandIns.start();
        NavigationExtKt.setLastNavTime(0); // the pages' quick-move throttle is the process's; each test is a new start
        Context app = RuntimeEnvironment.getApplication();
        // Android reports the connected SSID to an app only when it holds location permission and
        // location is switched on, so both are set up before any page reads the network name.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // the phone is on the home Wi-Fi
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWiFi");
        // COMPLETED marks the link as fully associated, so the connection reads as live rather
        // than still authenticating.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // Gives the connected network a matching scan entry with WPA2-PSK capabilities at 2437
        // MHz, a 2.4 GHz channel.
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("HomeWiFi", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
    }

    /** Opens the page to change a device's Wi-Fi, given the current Wi-Fi's name as its callers do; the answers go to the list. */
    private static InputWifiActivity open(List<String> answers) {
        // The host activity only records the intent that the open call starts; the page itself is
        // built from that intent below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback joins name and password with a slash, so an empty password shows up as
        // "HomeWiFi/" in the list.
        InputWifiOpenTransit.INSTANCE.startWifiChangeOperate(host, "HomeWiFi", (ssid, password) -> answers.add(ssid + "/" + password));
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would return the next one or null.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(InputWifiActivity.class.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, and visible attaches the window, so clicks and
        // isShown checks behave as on screen.
        return Robolectric.buildActivity(InputWifiActivity.class, next).setup().visible().get();
    }

    @Test
    public void changingADevicesWifiHandsBackTheNameAndPasswordTyped() {
        List<String> answers = new ArrayList<>();
        InputWifiActivity page = open(answers);
        EditText ssid = page.findViewById(R.id.etSSID);
        assertEquals("HomeWiFi", ssid.getText().toString());

        ((EditText) page.findViewById(R.id.etPassword)).setText("home1234");
        page.findViewById(R.id.tvConfirm).performClick();
        // The answer is delivered after the click returns rather than inside it, so the test waits
        // for the list to fill before comparing.
        StandIns.waitUntil(() -> !answers.isEmpty());
        assertEquals("[HomeWiFi/home1234]", answers.toString());
        // Handing the answer back also closes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void anEmptyPasswordIsHandedBackOnlyAfterTheUserConfirmsIt() {
        List<String> answers = new ArrayList<>();
        InputWifiActivity page = open(answers);
        // The password field is left empty, which makes the page ask before handing anything back.
        page.findViewById(R.id.tvConfirm).performClick();
        // The dialog is shown from a posted task, so the main looper must run before
        // getLatestDialog can see it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No password was entered. Continue?", shadowOf(dialog).getTitle().toString());
        // Nothing reaches the callback while the question is still open.
        assertTrue(answers.isEmpty());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.waitUntil(() -> !answers.isEmpty());
        assertEquals("[HomeWiFi/]", answers.toString());
    }

    /** The page opened with only its skip flag (no parameters) asks for the phone's Wi-Fi. */
    @Test
    public void thePageOpenedWithOnlyItsSkipFlagAsksForThePhonesWifi() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Called with the skip flag and a request code but no parameters object; the page must
        // still find the SSID itself.
        InputWifiActivity.actionStart(host, true, InputWifiActivity.REQUESTCODE_WIFI_PWD);
        InputWifiActivity page = Robolectric.buildActivity(InputWifiActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        assertEquals("HomeWiFi", ((EditText) page.findViewById(R.id.etSSID)).getText().toString());
    }

    /**
     * Opens the page as Matter pairing does, with the networks the device saw (the phone is on one), and
     * taps "change Wi-Fi", which lists them; the answers go to the list.
     */
    private static InputWifiActivity openDevicesWifiList(List<String> answers) {
        InputWifiParams params = new InputWifiParams();
        // The Matter flag and the device's own scan list are what make the page offer the list
        // behind the change button.
        params.setMatter(true);
        params.setConnectResult(new ConnectResult());
        WiFiScanResult home = new WiFiScanResult();
        home.ssid = "HomeWiFi";
        WiFiScanResult office = new WiFiScanResult();
        office.ssid = "Office";
        // Only Office gets a security value; HomeWiFi's is left unset, and the open-network test
        // depends on that row handing back at once.
        office.security = 1;
        params.setMatterWifiList(Arrays.asList(home, office));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This callback takes a third type argument that the tests ignore; only name and password
        // are recorded.
        ActivatorInputWifiManager.INSTANCE.launchInputWifi(host, params, (ssid, password, type) -> answers.add(ssid + "/" + password));
        Intent next = shadowOf(host).getNextStartedActivity();
        InputWifiActivity page = Robolectric.buildActivity(InputWifiActivity.class, next).setup().visible().get();
        page.findViewById(R.id.ivChange).performClick();
        // The list is shown after a posted step, so the looper is idled before any row is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Taps the row of a list that shows the text (after the page's throttle on quick moves). */
    private static void tapRow(Activity page, String text) {
        // Waits a second first, so the process-wide quick-move throttle that setUp resets lets
        // this tap through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // If no shown view carries the text, find returns null and the climb below throws a
        // NullPointerException.
        View view = find(page.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The click goes to the RecyclerView's direct child, the whole item view, rather than to
        // the text view that matched.
        view.performClick();
        // Idles again so whatever the tap posted, such as a page change or a callback, has run
        // before the test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Depth-first search in child order that returns the first visible TextView whose text equals
     * the given one, or null. EditText and Button are TextViews too, so they can match.
     * contentEquals compares characters only, so styled text still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void choosingAnotherWifiFromTheListHandsBackItsNameAndTheTypedPassword() {
        List<String> answers = new ArrayList<>();
        InputWifiActivity page = openDevicesWifiList(answers);

        tapRow(page, "Office");
        // Choosing the row puts its name in the subtitle and keeps the page open for a password.
        assertEquals("Wi-Fi: Office", ((TextView) page.findViewById(R.id.tvSubtitle)).getText().toString());
        ((EditText) page.findViewById(R.id.etPassword)).setText("office99");
        page.findViewById(R.id.btnNext).performClick();
        // Here the answer is checked straight after the click, with no wait.
        assertEquals("[Office/office99]", answers.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aNetworkNotListedIsEnteredByHand() {
        List<String> answers = new ArrayList<>();
        InputWifiActivity page = openDevicesWifiList(answers);

        // The by-hand row turns the page into name and password fields, filled in below.
        tapRow(page, "Enter a network by hand");
        ((EditText) page.findViewById(R.id.etSSID)).setText("Hidden");
        ((EditText) page.findViewById(R.id.etPassword)).setText("hidden77");
        page.findViewById(R.id.tvConfirm).performClick();
        assertEquals("[Hidden/hidden77]", answers.toString());
    }

    @Test
    public void anOpenNetworkFromTheListGoesBackWithoutAskingAPassword() {
        List<String> answers = new ArrayList<>();
        InputWifiActivity page = openDevicesWifiList(answers);
        // Tapping the row whose security was left unset hands it back at once, with an empty
        // password and no further screen.
        tapRow(page, "HomeWiFi");
        assertEquals("[HomeWiFi/]", answers.toString());
    }

    /** Bluetooth on, and the app may scan with it. */
    private static void bluetoothOn() {
        Context app = RuntimeEnvironment.getApplication();
        // The LE feature, the scan and connect permissions and an enabled adapter are set
        // together, so a Bluetooth scan can start.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Scans with the discover manager and asks it to offer what it found over a page; the sheet it opens, or null. */
    private static Intent scanAndOffer() {
        ActivatorDiscoverManager.INSTANCE.startScan(() -> { });
        // Runs the main looper so the scan's posted results are in before the manager is asked to
        // offer them.
        shadowOf(Looper.getMainLooper()).idle();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivatorDiscoverManager.INSTANCE.popResponseView(host);
        // Null when the manager started no page, which is how the dismissal check below sees that
        // nothing was offered.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aNearbyDeviceIsOfferedInTheDiscoverSheetUntilTheUserDismissesIt() {
        FrescoManager.initFresco(RuntimeEnvironment.getApplication()); // as the platform's start-up does
        bluetoothOn();
        Intent sheet = scanAndOffer();
        assertEquals(ThingDeviceDiscoverActivity.class.getName(), sheet.getComponent().getClassName());
        ThingDeviceDiscoverActivity page = Robolectric.buildActivity(ThingDeviceDiscoverActivity.class, sheet).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected count is read from the seed's "nearby" array, so the title follows the seed
        // data rather than a fixed number.
        assertEquals("Found " + com.calverex.smart.home.sdk.StandInPlatform.seed().getJSONArray("nearby").size() + " device(s) to add", ((TextView) page.findViewById(
                com.calverex.smart.activator.device.discover.R.id.tv_title)).getText().toString());
        assertTrue(find(page.getWindow().getDecorView(), "Hand cleaner") != null);

        page.findViewById(com.calverex.smart.activator.device.discover.R.id.img_close).performClick();
        assertTrue(page.isFinishing());
        // dismissed: the next scan leaves Bluetooth out, so nothing is offered again
        assertNull(scanAndOffer());
        // The discover manager is a single shared instance, so its scan is stopped here and does
        // not carry over into later tests.
        ActivatorDiscoverManager.INSTANCE.stopScan();
    }

    @Test
    public void theResetGuidesConfirmTextTakesTheAddButtonsPlaceOnlyWhereTheModeHasOne() {
        CategoryLevelThirdBean category = new CategoryLevelThirdBean();
        category.display = new DeviceTypeConfigBean();
        // EZ gets both an add text and a confirm tip, while ZIGSUB gets only an add text.
        category.display.ezAddBtText = "Next";
        category.display.ezTipConfirm = "The light blinks fast";
        category.display.zigsubAddBtText = "Add";
        ActivatorContext.INSTANCE.setTargetActivatorCategory(category);
        NetworkResetDataProvider provider = new NetworkResetDataProvider();
        // For EZ the confirm tip wins over its add text "Next".
        assertEquals("The light blinks fast", provider.getBtnText(ConfigModeEnum.EZ.getType()));
        // ZIGSUB has no tip, so its own add text comes back.
        assertEquals("Add", provider.getBtnText(ConfigModeEnum.ZIGSUB.getType()));
        // Clears the shared target category, so later tests do not see this one.
        ActivatorContext.INSTANCE.setTargetActivatorCategory(null);
    }
}
