/*
 * Walks the signed-in app as a user would, from the home device list through the gateway pages,
 * the "my" page screens and the add-device catalogue. It checks both what the screens show and
 * what StandInPlatform or the cloud keeps afterwards. logIn runs before each test and leaves
 * AppMainActivity in main. Screens are opened by hand: start builds whatever activity an intent
 * names, next takes the next screen a page asked for, and clickLater lets pending looper work run
 * before each click. The helper methods wrap the layout, lookup and multi-step flows that several
 * tests share.
 */
package com.ps.app.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.robot.StandIns;
import com.blankj.utilcode.util.SPStaticUtils;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.social.auth.manager.api.AuthorityBean;
import com.calverex.smart.social.auth.manager.api.ResultCallback;
import com.calverex.smart.social.auth.manager.api.SocialAuthManagerClient;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.ps.app.lib.activity.AppMainActivity;
import com.ps.app.lib.activity.LoginAndRegisterActivity;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.bind.BaseConfigModel;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in app: the home list and its devices, the "my" page and its screens, as a user
 * reaches them after logging in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The main screen reached by logIn; it is replaced before every test.
     */
    private AppMainActivity main;

    @Before
    public void logIn() {
        StandIns.start();
        // Clearing the shared preferences first keeps a token or setting from an earlier test out
        // of this login.
        SPStaticUtils.clear();
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_et)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("demo1234");
        // The login answers asynchronously, so the test waits until the login screen has asked to
        // start another screen.
        clickLater(login.findViewById(R.id.login_login_tv));
        StandIns.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Robolectric does not launch started activities itself, so the main screen is built from
        // the intent the login screen recorded.
        main = (AppMainActivity) start(shadowOf(login).getNextStartedActivity());
        // the owned devices, the "shared" header and the shared device
        StandIns.waitUntil(() -> deviceList().getAdapter().getItemCount() == StandInPlatform.seed().getJSONArray("devices").size() + 1);
    }

    private RecyclerView deviceList() {
        return main.findViewById(R.id.device_recycle);
    }

    /**
     * Creates, starts and resumes the activity an explicit intent names, by loading the class from
     * the component's name. A null intent fails with the message below, and an unknown class
     * becomes an AssertionError. An implicit intent needs its component set first.
     */
    private static Activity start(Intent intent) {
        assertNotNull("no screen was opened", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity next(Activity from) {
        // Runs queued main-looper work first, so a startActivity posted by a click is recorded
        // before it is read. Reading it also removes it, so the same intent is never returned
        // twice.
        ShadowLooper.idleMainLooper();
        return start(shadowOf(from).getNextStartedActivity());
    }

    private View row(String name) {
        RecyclerView list = deviceList();
        // A RecyclerView only creates child views once laid out; a 1080 by 5000 pixel layout gives
        // room for the rows, and only rows laid out are searched.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(R.id.item_name);
            // contentEquals compares against whatever CharSequence the TextView holds; rows with
            // no item_name view are skipped.
            if (title != null && name.contentEquals(title.getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void clickLater(View view) {
        // Moves the main looper's clock forward one second and runs what falls due, so delayed
        // work from the previous step has run and each click comes at least a second after the
        // last.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        view.performClick();
    }

    /** The seeded home lists its devices, the shared one under its owner; a tap opens the device on its module's screen. */
    @Test
    public void homeListsTheSeededDevicesAndOpensOne() {
        assertEquals("My Home", ((TextView) main.findViewById(R.id.home_name_tv)).getText().toString());
        // Called only for its check, since row throws if the plug is not listed.
        row("Smart plug");
        String shared = ((TextView) row("Shared plug").findViewById(R.id.item_state)).getText().toString();
        assertEquals("Online · Friend", shared);
        // Opening a device records the bean in DeviceOpenUtil, which is read back below along with
        // the screen it started.
        clickLater(row("Gateway T1"));
        SkipLibraryBean opened = DeviceOpenUtil.getSkipLibraryBean();
        assertEquals("lib_gateway_u0_t1", opened.tag);
        assertEquals("dev_gw_t1", opened.deviceBean.getDevId());
        assertEquals("com.ps.app.lib_gateway.t1.activity.GatewayHomeActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Cards: a vacuum's card shows its controller's state and battery; its work and dock buttons command it; the T3 lock shows no online state. */
    @Test
    public void vacuumCardsShowTheirStateAndTakeCommands() {
        assertEquals("Battery 87%", text(row("Laser vacuum T6"), R.id.item_battery));
        assertEquals(View.VISIBLE, row("Laser vacuum T6").findViewById(R.id.item_dock).getVisibility());
        // Back door is the row checked for a hidden online state and a hidden work button.
        assertEquals(View.GONE, row("Back door").findViewById(R.id.item_state).getVisibility());
        assertEquals(View.GONE, row("Back door").findViewById(R.id.item_work).getVisibility());
        assertEquals("Fully charged", text(row("Robot vacuum 830"), R.id.item_tip));
        assertEquals("Battery 100%", text(row("Robot vacuum 830"), R.id.item_battery));
        // The tip updates asynchronously after the command, so the test waits for "Cleaning"; by
        // then the platform's copy of the device holds data point 38 as "1".
        row("Robot vacuum 830").findViewById(R.id.item_work).performClick();
        StandIns.waitUntil(() -> "Cleaning".equals(text(row("Robot vacuum 830"), R.id.item_tip)));
        assertEquals("1", StandInPlatform.device("dev_rg_830").getDps().get("38"));
        row("Robot vacuum 830").findViewById(R.id.item_dock).performClick();
        StandIns.waitUntil(() -> "Returning to dock".equals(text(row("Robot vacuum 830"), R.id.item_tip)));
    }

    /** Marquee: the home shows the cloud's notices. */
    @Test
    public void marqueeShowsTheCloudsNotices() {
        TextView marquee = main.findViewById(R.id.marquee_tv);
        // The notices load after the page opens, so the test waits for the bar to become visible;
        // its text is trimmed before the comparison.
        StandIns.waitUntil(() -> marquee.getVisibility() == View.VISIBLE);
        assertEquals("Welcome to your robot home. New: control vacuums from the home list.", marquee.getText().toString().trim());
    }

    /**
     * Reads a TextView's text by id inside a row or other view; a missing id gives a
     * NullPointerException, and a view of another type gives a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A long press renames the device on the platform. */
    @Test
    public void longPressRenamesADevice() {
        // The long press opens the rename screen; the right title image on that screen saves the
        // name.
        row("Smart plug").performLongClick();
        Activity rename = next(main);
        ((EditText) rename.findViewById(R.id.home_et)).setText("Desk lamp");
        rename.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_image).performClick();
        StandIns.waitUntil(rename::isFinishing);
        assertEquals("Desk lamp", StandInPlatform.device("dev_plug").getName());
    }

    /** A gateway page's list of sub-devices, pulled down as the page opens, with its one row laid out. */
    private static RecyclerView oneSubDevice(Activity page) {
        RecyclerView list = page.findViewById(R.id.recycler);
        // Two seconds of looper time let the refresh started as the page opens run first; the
        // layout then makes the single row the child at index 0.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /** A gateway's sub-device is renamed from its row's more button; the platform keeps the new name. */
    @Test
    public void aGatewaySubDeviceIsRenamed() {
        clickLater(row("Gateway T1"));
        Activity gateway = next(main);
        RecyclerView list = oneSubDevice(gateway);
        // The more button opens a popup, and its pop_camera_ll entry starts the rename screen.
        clickLater(list.getChildAt(0).findViewById(R.id.item_more_image));
        clickLater(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_camera_ll));
        Intent intent = shadowOf(gateway).getNextStartedActivity();
        // resolveActivity sets the component from the package manager's match, which start needs
        // in order to load the class by name.
        Activity rename = start(intent.setComponent(intent.resolveActivity(gateway.getPackageManager())));
        ((EditText) rename.findViewById(R.id.home_et)).setText("Hall sensor");
        rename.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_image).performClick();
        StandIns.waitUntil(rename::isFinishing);
        assertEquals("Hall sensor", StandInPlatform.device("dev_gw_t1_sub").getName());
    }

    /** A tap on a gateway's sub-device row opens the device on its screen, as the home list does. */
    @Test
    public void aGatewaySubDeviceRowOpensTheDevice() {
        clickLater(row("Gateway T1"));
        Activity gateway = next(main);
        // The panel is looked for among the screens main started, not those the gateway page
        // started.
        clickLater(oneSubDevice(gateway).getChildAt(0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent panel = shadowOf(main).getNextStartedActivity();
        assertNotNull("the sub-device was not opened", panel);
        assertEquals("com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity", panel.getComponent().getClassName());
        assertEquals("dev_gw_t1_sub", panel.getStringExtra("devId"));
    }

    /** A new name given in the T1 gateway's settings shows on its page on Back. */
    @Test
    public void aNameGivenInTheSettingsShowsOnTheGatewayPage() {
        assertEquals("Hall hub", renamedInItsSettings("Gateway T1", "Hall hub"));
    }

    /** The same on the T2 gateway's page. */
    @Test
    public void aNameGivenInTheSettingsShowsOnTheT2GatewayPage() {
        assertEquals("Porch hub", renamedInItsSettings("Gateway T2", "Porch hub"));
    }

    /** The T2 manager sheet's "Add new device" opens the search page, titled as the T1's. */
    @Test
    public void theT2GatewaysSearchPageIsTitled() {
        clickLater(row("Gateway T2"));
        Activity gateway = next(main);
        // The device manager sheet is a dialog, and its tv_add entry starts the search page.
        clickLater(gateway.findViewById(R.id.tv_device_manager));
        clickLater(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_add));
        Activity search = next(gateway);
        assertEquals("Search devices", text(search.getWindow().getDecorView(), R.id.lib_main_title_text));
    }

    /** The T2 search page binds the two nearby devices it finds; its result opens once, with both bound. */
    @Test
    public void theT2GatewayBindsWhatItFindsAndShowsOneResult() {
        clickLater(row("Gateway T2"));
        Activity gateway = next(main);
        clickLater(gateway.findViewById(R.id.tv_device_manager));
        clickLater(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_add));
        // T2 reaches the search page through the manager sheet, while T1 below uses the page's own
        // device_add button; both then go through boundOnce.
        assertEquals(2, boundOnce(gateway, "T2GatewayBindResultActivity").getIntExtra("successCount", 0));
    }

    /** The same on the T1's search page. */
    @Test
    public void theT1GatewayBindsWhatItFindsAndShowsOneResult() {
        clickLater(row("Gateway T1"));
        Activity gateway = next(main);
        clickLater(gateway.findViewById(R.id.device_add));
        assertEquals(2, boundOnce(gateway, "GatewayBindResultActivity").getIntExtra("successCount", 0));
    }

    /** Opens the gateway's search page with location, GPS and Bluetooth on, binds what it finds and returns the one result page opened. */
    private static Intent boundOnce(Activity gateway, String result) {
        // Location and Bluetooth permissions, an enabled adapter and an enabled GPS provider are
        // all set up before the search page opens.
        shadowOf(gateway.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(gateway.getSystemService(android.location.LocationManager.class)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Activity search = next(gateway);
        RecyclerView found = search.findViewById(R.id.bluetooth_search_recycle);
        // The search must list exactly two devices before Add is pressed.
        StandIns.waitUntil(() -> found.getAdapter().getItemCount() == 2);
        clickLater(search.findViewById(R.id.device_add));
        // (each pairing is counted 2 s after it ends)
        StandIns.waitUntil(() -> {
            // Each poll moves the clock three seconds, past the two seconds each pairing waits
            // before it is counted, until the search page asks to open a screen.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            return shadowOf(search).peekNextStartedActivity() != null;
        });
        // Three more seconds let any further result screen start, so a second opening would show
        // up in the count below.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        List<Intent> opened = new ArrayList<>();
        for (Intent i; (i = shadowOf(search).getNextStartedActivity()) != null; ) {
            // The dot makes the whole class name match. For GatewayBindResultActivity, a started
            // T2GatewayBindResultActivity does not end with ".GatewayBindResultActivity", so it is
            // not counted.
            if (i.getComponent().getClassName().endsWith("." + result)) opened.add(i);
        }
        // Exactly one result screen must open, even though two devices were paired.
        assertEquals(1, opened.size());
        return opened.get(0);
    }

    /** The name a gateway's page shows on Back from its settings, where it was given the new one. */
    private String renamedInItsSettings(String gatewayRow, String name) {
        clickLater(row(gatewayRow));
        Activity gateway = next(main);
        clickLater(gateway.findViewById(R.id.main_set));
        // The settings screen is started for a result, so the recorded request is kept in order to
        // hand its answer back to the gateway page.
        Intent asked = shadowOf(gateway).getNextStartedActivityForResult().intent;
        Activity settings = start(asked);
        clickLater(settings.findViewById(R.id.setting_name));
        View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.pop_edit)).setText(name);
        clickLater(pop.findViewById(R.id.pop_ok));
        // The save is asynchronous, so the test waits until the settings screen has set its result
        // intent.
        StandIns.waitUntil(() -> shadowOf(settings).getResultIntent() != null);
        // receiveResult calls the gateway page's onActivityResult with the settings screen's code
        // and data; the page's tv_name is read after that.
        shadowOf(gateway).receiveResult(asked, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        return text(gateway.getWindow().getDecorView(), R.id.tv_name);
    }

    /** The T2 gateway's indicator row spans its list; its switch turns the light off, still off when the page opens again. */
    @Test
    public void theT2GatewaysIndicatorSwitchTurnsTheLightOff() {
        clickLater(row("Gateway T2"));
        Activity gateway = next(main);
        // The switch can only be found once the first row is laid out, and the light's state must
        // have loaded as on.
        StandIns.waitUntil(() -> ledSwitch(gateway) != null && ledSwitch(gateway).isChecked());
        RecyclerView list = gateway.findViewById(R.id.recycler);
        // The first row is exactly as wide as the list.
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
        View led = ledSwitch(gateway);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the switch's centre, 50 ms apart, send the tap through the widget's
        // touch handling instead of performClick.
        led.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, led.getWidth() / 2f, led.getHeight() / 2f, 0));
        led.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, led.getWidth() / 2f, led.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Reopening the page reads the light's state afresh, and it must now be off.
        clickLater(row("Gateway T2"));
        Activity reopened = next(main);
        StandIns.waitUntil(() -> ledSwitch(reopened) != null && !ledSwitch(reopened).isChecked());
    }

    /** The indicator switch on the first row of a T2 gateway page laid out as a phone shows it. */
    private static com.suke.widget.SwitchButton ledSwitch(Activity gateway) {
        // (a switch set from the app moves over in an animation)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Measures the decor at exactly 1080 by 1920 and lays it out, so the list creates its
        // first row. It returns null while there is no row yet, which the waitUntil callers allow
        // for.
        View decor = gateway.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        View row = ((RecyclerView) gateway.findViewById(R.id.recycler)).getChildAt(0);
        return row == null ? null : row.findViewById(R.id.led_switch_button);
    }

    /** The home's owner removes a sub-device from the T2 gateway through its manager sheet. */
    @Test
    public void theOwnerRemovesASubDeviceFromTheT2Gateway() {
        // dev_hc_t1 is moved under the T2 gateway first, so the remove page has one sub-device to
        // list.
        StandInPlatform.device("dev_hc_t1").setParentId("dev_gw_t2");
        clickLater(row("Gateway T2"));
        Activity gateway = next(main);
        clickLater(gateway.findViewById(R.id.tv_device_manager));
        clickLater(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove_to_gateway));
        Activity remove = next(gateway);
        RecyclerView list = oneSubDevice(remove);
        // Selecting the row and pressing tv_add opens a confirm dialog. Its bt_confirm sends the
        // removal, which shows once the device has no parent.
        list.getChildAt(0).findViewById(R.id.ll_sel).performClick();
        clickLater(remove.findViewById(R.id.tv_add));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        StandIns.waitUntil(() -> StandInPlatform.device("dev_hc_t1").getParentId() == null);
    }

    /** The profile opens from the "my" page; a new nickname reaches the cloud; logging out returns to login. */
    @Test
    public void profileChangesTheNicknameAndLogsOut() {
        main.findViewById(R.id.tab_my).performClick();
        clickLater(main.findViewById(R.id.my_info_rl));
        Activity profile = next(main);
        clickLater(profile.findViewById(R.id.nick_name_rl));
        Activity nickname = next(profile);
        ((EditText) nickname.findViewById(R.id.nickname_et)).setText("Robo");
        // The title's right text saves; the cloud's copy of the user is checked before the test
        // waits for the screen to close.
        nickname.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_text).performClick();
        StandIns.waitUntil(() -> "Robo".equals(StandIns.cloud().user("demo@example.com").nickname));
        StandIns.waitUntil(nickname::isFinishing);

        clickLater(profile.findViewById(R.id.my_login_out_tv));
        // Logging out asks in a popup, and its sure button is what starts the login screen.
        View sure = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(com.ps.app.main.lib.R.id.lib_main_pop_sure);
        sure.performClick();
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        // After logout, the stored token is an empty string.
        assertEquals("", SPStaticUtils.getString("token"));
    }

    /** A new do-not-disturb rule set on the "my" page shows its defaults and is kept by the platform. */
    @Test
    public void doNotDisturbRuleIsSaved() {
        main.findViewById(R.id.tab_my).performClick();
        clickLater(main.findViewById(R.id.my_disturb_rl));
        Activity disturb = next(main);
        // The looper runs for a second before and after the toggle, so the page has loaded and the
        // new rule is drawn.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ((com.suke.widget.SwitchButton) disturb.findViewById(R.id.switch_button)).toggle();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // the new rule shows what Save stores
        View rule = disturb.findViewById(R.id.disturb_rel);
        // The four labels, joined with single spaces, must show the new rule's default start, end,
        // repeat and device choice.
        assertEquals("23:00 07:00 Every day All devices", text(rule, R.id.start_time) + " " + text(rule, R.id.end_time)
                + " " + text(rule, R.id.repeat) + " " + text(rule, R.id.disturb_device));
        disturb.findViewById(com.ps.app.main.lib.R.id.lib_main_title_right_text).performClick();
        StandIns.waitUntil(disturb::isFinishing);
        List<DeviceAlarmNotDisturbVO> rules = new ArrayList<>();
        // The rules are read back through the SDK, not the page; errors are ignored, so a failed
        // query leaves the list empty and waitUntil keeps waiting.
        ThingHomeSdk.getMessageInstance().getDNDList(new IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> result) {
                rules.addAll(result);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        StandIns.waitUntil(() -> !rules.isEmpty());
        assertEquals("23:00", rules.get(0).getStartTime());
        // The saved rule's loops value is compared as stored, alongside the "Every day" label the
        // page showed.
        assertEquals("1111111", rules.get(0).getLoops());
    }

    /** The third-party authorisations page lists the platforms linked to the account. */
    @Test
    public void authorisationsListTheLinkedPlatforms() {
        main.findViewById(R.id.tab_my).performClick();
        clickLater(main.findViewById(R.id.my_authorize_rl));
        Activity auth = next(main);
        RecyclerView list = auth.findViewById(R.id.recycle);
        // the seed links Alexa to the account
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // The single row shows the name of the linked platform.
        assertEquals("Amazon Alexa", ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
    }

    /**
     * A linked platform's row opens the de-authorize screen; removing the authorisation there
     * takes it off the account, and a second attempt is refused.
     */
    @Test
    public void removingAnAuthorisationTakesItOffTheAccount() {
        main.findViewById(R.id.tab_my).performClick();
        clickLater(main.findViewById(R.id.my_authorize_rl));
        Activity auth = next(main);
        RecyclerView list = auth.findViewById(R.id.recycle);
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // The row opens the de-authorize screen for that platform.
        clickLater(list.getChildAt(0));
        Activity deAuthorize = next(auth);
        TextView remove = deAuthorize.findViewById(com.calverex.smart.social.auth.manager.ui.R.id.thing_social_auth_de_authorize);
        assertEquals("Remove Alexa authorisation", remove.getText().toString());
        clickLater(remove);
        // The confirm dialog appears through the looper, so the test waits for it before pressing
        // its positive button.
        StandIns.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.waitUntil(deAuthorize::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(deAuthorize).getResultCode());
        List<AuthorityBean> left = new ArrayList<>();
        boolean[] answered = {false};
        // The remaining platforms are queried through the client directly; the flag is set only in
        // onSuccess, so a failure leaves the test waiting.
        SocialAuthManagerClient.INSTANCE.getInstance(deAuthorize).getAuthorityPlatforms(new ResultCallback<ArrayList<AuthorityBean>>() {
            @Override
            public void onSuccess(ArrayList<AuthorityBean> result) {
                left.addAll(result);
                answered[0] = true;
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
        StandIns.waitUntil(() -> answered[0]);
        assertTrue(left.isEmpty());
        // the screen opened again for the removed platform only warns
        Activity again = start(new Intent(deAuthorize.getIntent()));
        // Clearing the recorded dialogs means the null check below can only pass if no new confirm
        // dialog was shown.
        ShadowAlertDialog.reset();
        clickLater(again.findViewById(com.calverex.smart.social.auth.manager.ui.R.id.thing_social_auth_de_authorize));
        // String.valueOf turns a missing toast into "null", so the comparison keeps waiting
        // instead of throwing.
        StandIns.waitUntil(() -> "This authorisation has already been removed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The add-device screen shows the cloud's catalogue; a product starts pairing. */
    @Test
    public void addDeviceShowsTheCatalogueAndStartsPairing() {
        clickLater(main.findViewById(R.id.home_add_iv));
        Activity add = next(main);
        RecyclerView products = add.findViewById(R.id.recycle_right);
        // the catalogue loads as the page opens
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // More than one product is needed because the click below takes the child at index 1.
        StandIns.waitUntil(() -> products.getAdapter().getItemCount() > 1);
        products.measure(0, 0);
        products.layout(0, 0, 1080, 5000);
        clickLater(products.getChildAt(1));
        Intent pairing = shadowOf(add).getNextStartedActivity();
        assertEquals("com.caldator.OpenBindActivity", pairing.getComponent().getClassName());
        // The model travels under the extra key congif_mode; it carries the seeded home id 1001
        // and a product.
        BaseConfigModel model = (BaseConfigModel) pairing.getSerializableExtra("congif_mode");
        assertEquals(1001, model.getHomeId());
        assertNotNull(model.getProduct());
    }

    /** A later category picked, a refresh that brings fewer categories shows the first one's products. */
    @Test
    public void addDeviceShowsTheFirstCategoryWhenARefreshBringsFewer() {
        clickLater(main.findViewById(R.id.home_add_iv));
        com.ps.app.lib.activity.AddDeviceActivity add = (com.ps.app.lib.activity.AddDeviceActivity) next(main);
        RecyclerView categories = add.findViewById(R.id.recycle_left);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        StandIns.waitUntil(() -> categories.getAdapter().getItemCount() == 1);
        // leftList holds the categories as loaded, one here; a copy with that category repeated
        // gives a second list of two.
        List<com.ps.app.lib.bean.CoodsBeans> one = new ArrayList<>(add.leftList);
        List<com.ps.app.lib.bean.CoodsBeans> two = new ArrayList<>(one);
        two.add(one.get(0));
        // productSuccess is called directly with each list, as a refresh's answer would be.
        add.productSuccess(two);
        categories.measure(0, 0);
        categories.layout(0, 0, 300, 2000);
        // The second category is picked before the answer with only one category arrives.
        clickLater(categories.getChildAt(1));
        add.productSuccess(one);
        RecyclerView products = add.findViewById(R.id.recycle_right);
        assertTrue(products.getAdapter().getItemCount() > 1);
    }

    /** On the add-device screen, the scan help link opens the no-device screen, whose back closes it. */
    @Test
    public void scanHelpLinkOpensTheNoDeviceScreen() {
        clickLater(main.findViewById(R.id.home_add_iv));
        Activity add = next(main);
        TextView help = add.findViewById(R.id.scan_help_tv);
        android.text.Spanned text = (android.text.Spanned) help.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals("Help", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The span's onClick is called directly with the TextView, as a tap on the link would call
        // it.
        links[0].onClick(help);
        Activity none = next(add);
        assertEquals("com.ps.app.lib.activity.NoEquipmentActivity", none.getClass().getName());
        // The left title button closes the screen.
        none.findViewById(R.id.lib_main_title_left).performClick();
        org.junit.Assert.assertTrue(none.isFinishing());
    }

    /** Switched to another home, the home page hears no more of the first home's devices. */
    @Test
    public void afterAHomeSwitchTheFirstHomesDevicesNoLongerReachThePage() {
        List<String> heard = new ArrayList<>();
        // A dynamic proxy implements HomeFragView: it records the device id passed to each
        // onDeviceStatusChanged and returns null from every call.
        com.ps.app.lib.view.HomeFragView page = (com.ps.app.lib.view.HomeFragView) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {com.ps.app.lib.view.HomeFragView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onDeviceStatusChanged")) heard.add((String) args[0]);
                    return null;
                });
        // A fresh presenter on the main screen, attached to the recording view instead of the real
        // page.
        com.ps.app.lib.presenter.HomeFragPresenter presenter = new com.ps.app.lib.presenter.HomeFragPresenter(main);
        presenter.attach(page);
        long home = StandInPlatform.homeIds().get(0);
        // After the first home's devices are queried, dev_gw_t1 going offline must reach the view.
        presenter.queryEquipmentList(home);
        StandInPlatform.status("dev_gw_t1", false);
        StandIns.waitUntil(() -> heard.contains("dev_gw_t1"));

        heard.clear();
        // A query for a different home id, home + 1, moves the presenter off the first home; the
        // same device coming back online must no longer reach the view.
        presenter.queryEquipmentList(home + 1);
        StandInPlatform.status("dev_gw_t1", true);
        // Runs queued main-looper work, so any report that would arrive has done so before the
        // empty check.
        ShadowLooper.idleMainLooper();
        assertTrue(heard.isEmpty());
    }
}
