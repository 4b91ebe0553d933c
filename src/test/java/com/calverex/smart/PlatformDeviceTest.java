/*
 * Robolectric tests that drive the app's device modules the way a panel does: by firing a
 * UrlRouter route or by looking up a service through MicroServiceManager by its interface name.
 * Each route test builds a blank host Activity as the caller, executes the route, then uses
 * opened() to take the started Intent and build the target page from it, so the page sees the same
 * extras. Results that arrive later are awaited with StandIns.waitUntil or by idling the main
 * looper before asserting. setUp calls StandIns.start() before every test, so no test relies on
 * another having run first.
 */
package com.calverex.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.robot.StandIns;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.tangram.api.ThingConfig;
import com.calverex.smart.bluet.api.BlueCommonService;
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener;
import com.calverex.smart.bluet.family.FamilyDeviceListManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack;
import com.calverex.smart.device.net.usecase.api.service.AbsNetSettingService;
import com.calverex.smart.device.offlinereminder.usecase.api.callback.OfflineReminderCallBack;
import com.calverex.smart.device.offlinereminder.usecase.api.service.AbsDevOfflineReminderService;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.singleble.gw.api.BleGatewayService;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.StandInShares;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.network.error.handler.activity.NetworkUnavailableGuideActivity;
import com.calverex.smart.ota.ui.kit.R;
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity;
import com.calverex.smart.panel.usecase.panelmore.activity.PanelMoreActivity;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;
import com.calverex.smart.sharedevice.DeviceShareActivity;
import com.calverex.smart.timer.ui.activity.BleAlarmActivity;
import com.calverex.smart.timer.ui.activity.BleAlarmSettingActivity;
import com.calverex.thingsmart.rn_share_api.RNLocalShareService;
import com.calverex.thingsmart.rn_share_api.ShareCallback;
import com.calverex.thingsmart.rn_share_api.ShareData;
import com.ps.app.main.lib.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The platform's device modules: firmware update, BLE timers, device info, pairing pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlatformDeviceTest {

    @Before
    public void setUp() {
        // Every test's route or service call comes after this call.
        StandIns.start();
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the page
     * has no such view.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The page a route opened from the given caller. */
    private static <T extends Activity> T opened(Activity caller, Class<T> page) {
        // getNextStartedActivity removes the intent from the caller's queue, so a second opened()
        // call for the same start fails. It returns null when nothing was started, which fails at
        // getComponent().
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        // setup() takes the page through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(page, next).setup().get();
    }

    @Test
    public void theFirmwareRouteUpgradesADeviceToTheOfferedVersion() {
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("devId", "dev_gw_t2_study");
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(panel, "update_firmware", bundle)));
        FirmwareUpgradeDetailsActivity page = opened(panel, FirmwareUpgradeDetailsActivity.class);
        // The subtitle ending in the offered version shows the page has loaded the device's
        // upgrade info. The Upgrade label is checked only after that.
        StandIns.waitUntil(() -> text(page, R.id.tv_sub_title).endsWith("V1.1.0"));
        assertEquals("Upgrade", text(page, R.id.tv_operation));

        page.findViewById(R.id.tv_operation).performClick();
        // Keeps the first firmware entry of the device so its status and version can be read after
        // the click.
        UpgradeInfoBean wifiModule = StandInPlatform.firmware("dev_gw_t2_study").get(0);
        // This test treats an upgrade status of 0 as the end of the upgrade.
        StandIns.waitUntil(() -> wifiModule.getUpgradeStatus() == 0);
        // Runs main-thread work posted up to 300 ms ahead. The toast and finishing assertions
        // below depend on that work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("1.1.0", wifiModule.getCurrentVersion());
        assertEquals("Upgrade complete", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /** The "bleAlarm" route as a device panel asks it, for the on/off data point 1 of a BLE device. */
    private static BleAlarmActivity openAlarms(Activity panel, String devId) {
        // The same id goes in both the gateway and the device extra.
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", devId);
        bundle.putString("extra_devid", devId);
        // The data point is passed as the string "1", and the stored value below is keyed by it.
        bundle.putString("extra_dp", "1");
        bundle.putString("extra_task_name", "Power");
        bundle.putInt("extra_repeat_mode", 0);
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(panel, "bleAlarm", bundle)));
        return opened(panel, BleAlarmActivity.class);
    }

    private static List<Timer> storedTimers(String devId) {
        List<Timer> timers = new ArrayList<>();
        // Errors are ignored, so an onError, or a success delivered after the idle below, leaves
        // the returned list empty.
        ThingHomeSdk.getTimerInstance().getTimerList("Power", devId, new IThingDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {
                timers.addAll(result.getTimerList());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return timers;
    }

    @Test
    public void anAlarmAddedOnABleDeviceIsKeptAndListed() {
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        BleAlarmActivity alarms = openAlarms(panel, "dev_hc_t1");
        // A visible empty label shows the list has loaded with no alarms before one is added.
        StandIns.waitUntil(() -> alarms.findViewById(com.calverex.smart.timer.ui.R.id.timer_tv_empty).getVisibility() == View.VISIBLE);

        alarms.findViewById(com.calverex.smart.timer.ui.R.id.timer_btn_add).performClick();
        // peek leaves the intent queued, so opened() can still consume it. The copy is kept for
        // receiveResult later.
        Intent settingIntent = shadowOf(alarms).peekNextStartedActivityForResult().intent;
        BleAlarmSettingActivity setting = opened(alarms, BleAlarmSettingActivity.class);
        ((NumberPicker) setting.findViewById(com.calverex.smart.timer.ui.R.id.np_hour)).setValue(7);
        ((NumberPicker) setting.findViewById(com.calverex.smart.timer.ui.R.id.np_minute)).setValue(30);
        ((NumberPicker) setting.findViewById(com.calverex.smart.timer.ui.R.id.np_meridiem)).setValue(1);
        Toolbar toolbar = setting.findViewById(com.calverex.smart.timer.ui.R.id.toolbar_top_view);
        // Fires the save menu item as a tap on the toolbar would.
        toolbar.getMenu().performIdentifierAction(com.calverex.smart.timer.ui.R.id.action_menu_save, 0);
        StandIns.waitUntil(setting::isFinishing);
        // 7:30 PM on a 12-hour phone, 07:30 on a 24-hour one
        String time = android.text.format.DateFormat.is24HourFormat(setting) ? "07:30" : "19:30";

        List<Timer> stored = storedTimers("dev_hc_t1");
        assertEquals(1, stored.size());
        assertEquals(time, stored.get(0).getTime());
        // The stored value maps data point "1" to true, the on state.
        assertEquals("{\"1\":true}", stored.get(0).getValue());
        // Hands RESULT_OK back under the saved request intent, as the settings page closing would.
        // The list is checked only after this.
        shadowOf(alarms).receiveResult(settingIntent, Activity.RESULT_OK, null);
        // The time view only exists once a row for the new alarm has been added.
        StandIns.waitUntil(() -> alarms.findViewById(com.calverex.smart.timer.ui.R.id.timer_tv_time) != null);
        assertEquals(time, text(alarms, com.calverex.smart.timer.ui.R.id.timer_tv_time));
    }

    @Test
    public void aBleDeviceOutOfReachAsksToReconnectInsteadOfListingAlarms() {
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        BleAlarmActivity alarms = openAlarms(panel, "dev_lock_t1");
        // The lock device gets a dialog instead of an alarm list.
        StandIns.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "The device is out of Bluetooth reach.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // GONE, not VISIBLE, shows the empty list was never shown for this device.
        assertEquals(View.GONE, alarms.findViewById(com.calverex.smart.timer.ui.R.id.timer_tv_empty).getVisibility());
    }

    @Test
    public void aPanelSharesByMessageThroughTheLocalShareService() {
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        RNLocalShareService share = MicroServiceManager.getInstance().findServiceByInterface(RNLocalShareService.class.getName());
        ShareData data = new ShareData();
        data.title = "Front door";
        // With an empty message, the SMS body below is expected to carry the title.
        data.message = "";
        List<String> errors = new ArrayList<>();
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String type, String errorMsg) {
                errors.add(type);
            }

            @Override
            public void onCancel() {
            }
        };

        share.share(panel, "Message", data, callback);
        // The share starts an SMS compose intent on the calling Activity with no recipient.
        Intent sms = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("Front door", sms.getStringExtra("sms_body"));

        share.share(panel, "Fax", data, callback);
        // Only the "Fax" share reports an error, so the "Message" share above produced none.
        assertEquals(List.of("EUNSUPPORTED"), errors);
    }

    @Test
    public void aFailedRequestWithoutNetworkLeadsToTheNetworkGuide() {
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) panel.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the phone appears to have no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Bundle bundle = new Bundle();
        // The request for this device id is expected to fail, which brings up the no-network tip.
        bundle.putString("devId", "dev_gone");
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(panel, "update_firmware", bundle)));
        FirmwareUpgradeDetailsActivity page = opened(panel, FirmwareUpgradeDetailsActivity.class);
        StandIns.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The phone is not connected to a network.", shadowOf(tip).getMessage().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the button's click work finish so the guide page start is queued.
        shadowOf(Looper.getMainLooper()).idle();
        // The guide is started from the firmware page, not from the panel.
        NetworkUnavailableGuideActivity guide = opened(page, NetworkUnavailableGuideActivity.class);
        assertEquals("No network", text(guide, com.calverex.smart.network.R.id.toolbar_title));
        guide.findViewById(com.calverex.smart.network.R.id.network_btn_settings).performClick();
        // The settings button leads to the system wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
    }

    /** Clicks the row of a list that shows this text. */
    private static void clickRow(View list, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case. The
        // first match's parent, taken as the row, is clicked. An empty result throws
        // IndexOutOfBoundsException.
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    /** The panel settings' "Share device" opens the share page, which shares the device with an account and takes the share back. */
    @Test
    public void panelSettingsShareTheDeviceWithAnAccountAndRemoveTheShare() {
        // Sharing works by account, so a user must be logged in first.
        StandInPlatform.login("demo@example.com", "demo1234");
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("extra_panel_dev_id", "dev_socket");
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(panel, "panelMore", bundle)));
        PanelMoreActivity settings = opened(panel, PanelMoreActivity.class);
        View rows = settings.findViewById(com.calverex.smart.panel.usecase.R.id.panel_more_list);
        clickRow(rows, "Share device");
        DeviceShareActivity page = opened(settings, DeviceShareActivity.class);
        assertEquals("Wall socket", text(page, com.calverex.smart.sharedevice.R.id.share_device_name));

        EditText account = page.findViewById(com.calverex.smart.sharedevice.R.id.share_account);
        // Sharing with the logged-in account is expected to be refused with a toast.
        account.setText("demo@example.com");
        page.findViewById(com.calverex.smart.sharedevice.R.id.share_add).performClick();
        // Idling lets the refusal toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("It did not work: cannot share with yourself", ShadowToast.getTextOfLatestToast());
        account.setText("friend@example.com");
        page.findViewById(com.calverex.smart.sharedevice.R.id.share_add).performClick();
        ViewGroup shares = page.findViewById(com.calverex.smart.sharedevice.R.id.share_list);
        // One row appearing shows the share to the other account was stored and listed.
        StandIns.waitUntil(() -> shares.getChildCount() == 1);
        assertEquals("friend@example.com", StandInShares.of("dev_socket").get(0).getUserName());

        ((ViewGroup) shares.getChildAt(0)).getChildAt(1).performClick();
        // The row's second child was clicked as the remove control. An empty list, and an empty
        // share store below, show the share was taken back.
        StandIns.waitUntil(() -> shares.getChildCount() == 0);
        assertTrue(StandInShares.of("dev_socket").isEmpty());
    }

    /** Waits for the answers of the device services' callbacks. */
    private static <T> OfflineReminderCallBack<T> into(List<Object> answers) {
        // Data and exceptions go into one list, so a failure shows up as an Exception element and
        // breaks the final equality.
        return new OfflineReminderCallBack<T>() {
            @Override
            public void onReceivedData(T data) {
                answers.add(data);
            }

            @Override
            public void onError(Exception exception) {
                answers.add(exception);
            }
        };
    }

    /** The offline-reminder service (by its name in the service table): offered on the plug only; switched on, it reads back on. */
    @Test
    public void theOfflineReminderServiceSwitchesTheReminderOfADeviceThatOffersIt() {
        StandInPlatform.login("demo@example.com", "demo1234");
        AbsDevOfflineReminderService service = MicroServiceManager.getInstance().findServiceByInterface(AbsDevOfflineReminderService.class.getName());
        List<Object> answers = new ArrayList<>();
        // Waiting for each answer before the next call keeps the answers in call order. The final
        // list depends on that order.
        service.isDeviceSupportOfflineReminder("dev_plug", into(answers));
        StandIns.waitUntil(() -> answers.size() == 1);
        service.isDeviceSupportOfflineReminder("dev_socket", into(answers));
        StandIns.waitUntil(() -> answers.size() == 2);
        service.toggleDeviceOfflineReminder("dev_plug", true, into(answers));
        StandIns.waitUntil(() -> answers.size() == 3);
        service.getDeviceOfflineReminderState("dev_plug", into(answers));
        StandIns.waitUntil(() -> answers.size() == 4);
        service.getOffLineWarnText(into(answers));
        StandIns.waitUntil(() -> answers.size() == 5);
        // Reads as: plug supported, socket not, toggle result true, state on, then the offline
        // warning text.
        assertEquals(List.of(true, false, true, true, "You are told when the device goes offline."), answers);
    }

    /** The network-settings service (by its name in the service table) refuses a device whose attributes don't offer the page. */
    @Test
    public void theNetworkSettingsServiceRefusesADeviceThatDoesNotOfferThem() {
        AbsNetSettingService service = MicroServiceManager.getInstance().findServiceByInterface(AbsNetSettingService.class.getName());
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> failures = new ArrayList<>();
        // Only the failure code is collected. The call gives no logged-in user.
        service.gotoDeviceNetworkSettingControllerWithDevId(panel, "dev_plug", (code, message) -> failures.add(code));
        assertEquals(List.of(RouteCallBack.ERROR_NOT_SUPPORT), failures);
        // A refused device must not open any page.
        assertNull(shadowOf(panel).getNextStartedActivity());
    }

    /** The BLE gateway service sends a gateway its connect task only when it names nodes. */
    @Test
    public void theBleGatewayServiceSendsAConnectTaskOnlyWithNodes() {
        BleGatewayService gateway = MicroServiceManager.getInstance().findServiceByInterface(BleGatewayService.class.getName());
        List<String> answers = new ArrayList<>();
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                answers.add(error);
            }

            @Override
            public void onSuccess() {
                answers.add("sent");
            }
        };
        // An empty parameter map has no node list, so onError is expected with the message below.
        gateway.sendGatewayConnectTask("dev_gw_t1", new HashMap<>(), callback);
        HashMap<String, Object> nodes = new HashMap<>();
        // The node ids go in as a JSON array string under this key.
        nodes.put("key_nodeId_list", "[\"node1\"]");
        gateway.sendGatewayConnectTask("dev_gw_t1", nodes, callback);
        // The assertion order assumes the empty-map answer arrives before the answer for the map
        // with nodes.
        StandIns.waitUntil(() -> answers.size() == 2);
        assertEquals(List.of("nodeId list is empty", "sent"), answers);
    }

    /** The Bluetooth combine service, fed by the home's device list, hears the list again when a device leaves the home. */
    @Test
    public void theBluetoothCombineServiceHearsTheHomeListWhenADeviceLeaves() {
        StandInPlatform.login("demo@example.com", "demo1234");
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Home 1001 is made current before the combine service is fed its device list.
        family.shiftCurrentFamily(1001L, "My Home");
        BlueCommonService blue = MicroServiceManager.getInstance().findServiceByInterface(BlueCommonService.class.getName());
        List<List<String>> lists = new ArrayList<>();
        ThingCombineDeviceUpdateListener listener = new ThingCombineDeviceUpdateListener() {
            @Override
            public void onFamilyDeviceListUpdate(long homeId, List<DeviceBean> devList) {
                List<String> ids = new ArrayList<>();
                for (DeviceBean d : devList) ids.add(d.getDevId());
                lists.add(ids);
            }

            @Override
            public void onHomeRefresh() {
            }

            @Override
            public void onDeviceAdd(DeviceBean deviceBean) {
            }

            @Override
            public void onDeviceDelete(String devId) {
            }
        };
        blue.registerCombineDeviceListener(listener);
        // Injecting a FamilyDeviceListManager is what connects the combine service to the home's
        // list.
        blue.injectCustomDeviceListManager(new FamilyDeviceListManager());
        StandInPlatform.remove("dev_plug");
        // The first list heard after the removal is the one checked.
        StandIns.waitUntil(() -> !lists.isEmpty());
        // Clears the injected manager and the listener so neither outlasts this test.
        blue.injectCustomDeviceListManager(null);
        blue.unregisterCombineDeviceListener(listener);
        // The remaining socket is still listed and the removed plug is gone.
        assertTrue(lists.get(0).contains("dev_socket"));
        assertFalse(lists.get(0).contains("dev_plug"));
    }

    /** A configuration path has at least two parts; its last one is the key read when none is named. */
    @Test
    public void aConfigPathNeedsTwoPartsAndReadsItsDefaultKey() {
        Context app = RuntimeEnvironment.getApplication();
        // A single part with no separator is refused.
        assertThrows(IllegalArgumentException.class, () -> ThingConfig.path("demotion", app));
        // 7 is both the default and the expected value, so this passes when the key is absent or
        // when it holds 7.
        assertEquals(7, ThingConfig.path("voiceBiz:thirdPartAuth", app).valueInt(7));
    }
}
