package com.ps.lib.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.robot.StandIns;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity;
import com.blankj.utilcode.util.SPStaticUtils;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.initializer.AppInitializer;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;
import com.calverex.smart.panel.newota.activity.MeshOtaUpdateActivity;
import com.calverex.smart.panelapi.AbsPanelLifecycleService;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.ps.app.main.lib.activity.FqaListActivity;
import com.calverex.smart.device.info.activity.DevInfoActivity;
import com.calverex.smart.panel.usecase.panelmore.activity.PanelMoreActivity;
import com.calverex.smart.panelcaller.PanelCallerLoadingActivity;
import com.ps.app.lib.R;
import com.ps.app.lib.activity.AppMainActivity;
import com.ps.app.lib.activity.LoginAndRegisterActivity;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


/**
 * The generic device panel: a device that no module claims opens, from the home list, on the React
 * Native panel host through the panel launcher (com.calverex.smart.panelcaller); the host fetches the
 * panel's bundle from the platform stand-in and runs it on the JS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    private AppMainActivity main;

    @Before
    public void logIn() {
        StandIns.start();
        SPStaticUtils.clear();
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_et)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("demo1234");
        idle(1);
        login.findViewById(R.id.login_login_tv).performClick();
        StandIns.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(AppMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        StandIns.waitUntil(() -> ((RecyclerView) main.findViewById(R.id.device_recycle)).getAdapter().getItemCount() > 1);
    }

    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private void tap(String name) {
        RecyclerView list = main.findViewById(R.id.device_recycle);
        idle(1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_name);
            if (title != null && name.contentEquals(title.getText())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Of the activities started from the home screen, the panel, or null. */
    private Intent nextPanel() {
        idle(1);
        Intent intent;
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            if (ThingRCTSmartPanelActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** A device that no module claims opens on the React Native panel with its data points; a switch sets the device. */
    @Test
    public void unclaimedDeviceOpensOnThePanelAndItsSwitchSetsTheDevice() {
        tap("Wall socket");
        Intent intent = nextPanel();
        assertNotNull("the panel was not opened", intent);
        assertEquals("dev_socket", intent.getStringExtra("devId"));
        assertTrue(intent.hasExtra("ps_config"));
        // a second tap within the launcher's 1.5 s is dropped
        DeviceOpenUtil.open(DeviceOpenUtil.getSkipLibraryBean());
        assertNull(nextPanel());

        Activity panel = Robolectric.buildActivity(ThingRCTSmartPanelActivity.class, intent).setup().get();
        View root = panel.findViewById(android.R.id.content);
        StandIns.waitUntil(() -> root.findViewWithTag("1") != null);
        assertEquals("Wall socket", ((TextView) root.findViewWithTag("name")).getText().toString());
        assertEquals("2: 0", ((TextView) root.findViewWithTag("2")).getText().toString());
        Switch power = root.findViewWithTag("1");
        assertFalse(power.isChecked());

        // the switch goes through the panel manager to the device
        power.performClick();
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device("dev_socket").getDps().get("1")));
        assertTrue(power.isChecked());
        // what the device reports (switched off at the socket) is shown
        StandInPlatform.report("dev_socket", java.util.Collections.singletonMap("1", false));
        StandIns.waitUntil(() -> !power.isChecked());
    }

    /** A device a module claims opens on its module, not the panel; a product the platform lacks ends on the loading screen's error. */
    @Test
    public void claimedDeviceSkipsThePanelAndUnknownProductShowsTheError() {
        tap("Gateway T1");
        assertNull(nextPanel());

        StandInPlatform.device("dev_plug").setProductId("unknown0aaaaaaaa");
        tap("Smart plug");
        Intent loading = shadowOf(main).getNextStartedActivity();
        assertEquals(PanelCallerLoadingActivity.class.getName(), loading.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PanelCallerLoadingActivity.class, loading).setup().get();
        idle(1);
        assertEquals(View.VISIBLE, screen.findViewById(com.calverex.smart.panelcaller.R.id.error_container).getVisibility());
        assertEquals("PRODUCT_NOT_EXIST", ((TextView) screen.findViewById(com.calverex.smart.panelcaller.R.id.panel_exception_title)).getText().toString());
        assertNull(nextPanel());
    }

    /** The loading screen started with no group and no device (no extras at all) still opens. */
    @Test
    public void loadingScreenOpensWithoutGroupOrDevice() {
        PanelCallerLoadingActivity.startActivity(main, null, "");
        Intent loading;
        do {
            loading = shadowOf(main).getNextStartedActivity();
        } while (!PanelCallerLoadingActivity.class.getName().equals(loading.getComponent().getClassName()));
        Activity screen = Robolectric.buildActivity(PanelCallerLoadingActivity.class, loading).setup().get();
        assertNotNull(screen.findViewById(com.calverex.smart.panelcaller.R.id.error_container));
    }

    /** Opens the wall socket's panel with a firmware of this upgrade type on offer; the panel's offer is the latest dialog. */
    private Activity openPanelOffering(int upgradeType) {
        UpgradeInfoBean offer = new UpgradeInfoBean();
        offer.setTypeDesc("Wi-Fi module");
        offer.setDesc("Safer switching");
        offer.setCurrentVersion("1.0.0");
        offer.setUpgradeStatus(1);
        offer.setUpgradeType(upgradeType);
        StandInPlatform.firmware("dev_socket").add(offer);
        tap("Wall socket");
        Activity panel = Robolectric.buildActivity(ThingRCTSmartPanelActivity.class, nextPanel()).setup().get();
        View root = panel.findViewById(android.R.id.content);
        StandIns.waitUntil(() -> root.findViewWithTag("1") != null);
        // the panel's first frames: the host counts the panel as loaded and checks its firmware
        root.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        root.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        StandIns.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return panel;
    }

    /** Opening the panel of a device with a firmware update offers it; "Update now" opens the firmware page. */
    @Test
    public void panelOfADeviceWithNewFirmwareOffersTheUpdate() {
        Activity panel = openPanelOffering(0);
        AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offered).getMessage().toString().contains("Wi-Fi module:\nSafer switching"));

        offered.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(FirmwareUpgradeDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dev_socket", next.getStringExtra("devId"));
    }

    /** A forced update can't be declined: cancelling it closes the panel. */
    @Test
    public void decliningAForcedUpdateClosesThePanel() {
        Activity panel = openPanelOffering(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(panel.isFinishing());
    }

    /** The panel's menu button (TYRCTPanelManager.showDeviceMenu over the bridge) opens the settings; its name entry renames the device, its help entry opens the help centre. */
    @Test
    public void panelMenuOpensTheSettingsWhoseNameEntryRenamesTheDevice() {
        Activity settings = settings("Wall socket");
        ViewGroup list = settings.findViewById(LIST);
        String shown = texts(list);
        for (String entry : new String[]{"Wall socket", "Device information", "Share device", "Help and feedback", "Add to home screen", "Remove device"}) {
            assertTrue(shown, shown.contains(entry));
        }

        clickText(list, "Wall socket");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Desk socket");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.waitUntil(() -> "Desk socket".equals(StandInPlatform.device("dev_socket").getName()));
        StandIns.waitUntil(() -> texts(list).contains("Desk socket"));

        clickText(list, "Device information");
        Intent info = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("dev_socket", info.getStringExtra("intent_devid"));

        // help: the help centre, the app's questions and answers
        clickText(list, "Help and feedback");
        assertEquals(FqaListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The settings' "Remove device", once its dialog is confirmed, takes the device out of the home and closes the settings. */
    @Test
    public void removingTheDeviceFromItsSettingsAfterTheConfirmTakesItOutOfTheHome() {
        Activity settings = settings("Smart plug");
        clickText(settings.findViewById(LIST), "Remove device");

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove this device?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.waitUntil(settings::isFinishing);
        assertNull(StandInPlatform.device("dev_plug"));
    }

    private static final int LIST = com.calverex.smart.panel.usecase.R.id.panel_more_list;

    /** Opens this device's panel and, by the panel's menu button (TYRCTPanelManager.showDeviceMenu), its settings. */
    private Activity settings(String device) {
        tap(device);
        View root = Robolectric.buildActivity(ThingRCTSmartPanelActivity.class, nextPanel()).setup().get().findViewById(android.R.id.content);
        java.util.ArrayList<View> menu = new java.util.ArrayList<>();
        StandIns.waitUntil(() -> root.findViewWithTag("name") != null);
        root.findViewsWithText(menu, "Device settings", View.FIND_VIEWS_WITH_TEXT);
        menu.get(0).performClick();
        Intent next = shadowOf((Activity) root.getContext()).getNextStartedActivity();
        assertEquals(PanelMoreActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PanelMoreActivity.class, next).setup().get();
    }

    /** The settings' offline notice switch, once the cloud has said the device offers it. */
    private static Switch offlineNotice(Activity settings) {
        ViewGroup list = settings.findViewById(LIST);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        StandIns.waitUntil(() -> {
            list.findViewsWithText(found, "Notify me when the device goes offline", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        return (Switch) found.get(0);
    }

    /** The smart plug offers the offline notice: it shows on; switched off, it is off when the settings open again. */
    @Test
    public void offlineNoticeShowsOnAndStaysOffOnceSwitchedOff() {
        Activity settings = settings("Smart plug");
        Switch notice = offlineNotice(settings);
        assertTrue(notice.isChecked());
        notice.performClick();
        idle(1);
        assertFalse(offlineNotice(Robolectric.buildActivity(PanelMoreActivity.class, settings.getIntent()).setup().get()).isChecked());
    }

    /** The settings list the third-party controls (the account's voice assistants) under their heading; one opens its page. */
    @Test
    public void thirdPartyControlEntryOpensItsPage() {
        Activity settings = settings("Wall socket");
        ViewGroup list = settings.findViewById(LIST);
        StandIns.waitUntil(() -> texts(list).contains("Third-party control\nAlexa\n"));
        java.util.ArrayList<View> alexa = new java.util.ArrayList<>();
        list.findViewsWithText(alexa, "Alexa", View.FIND_VIEWS_WITH_TEXT);
        alexa.get(0).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://alexa.example.com/skill", page.getStringExtra("Uri"));
    }

    /** A shared device's settings say who shared it. */
    @Test
    public void sharedDeviceSettingsShowWhoSharedIt() {
        ViewGroup list = settings("Shared plug").findViewById(LIST);
        StandIns.waitUntil(() -> texts(list).contains("Shared by\nFriend\n"));
    }

    /** The plugs' and the doorbell's products have panels: the smart plug's switch 1 is on and switches it off; the doorbell's opens. */
    @Test
    public void smartPlugAndDoorbellOpenOnTheirPanels() {
        tap("Smart plug");
        Switch power = openPanel(nextPanel()).findViewById(android.R.id.content).findViewWithTag("1");
        assertTrue(power.isChecked());
        power.performClick();
        StandIns.waitUntil(() -> Boolean.FALSE.equals(StandInPlatform.device("dev_plug").getDps().get("1")));
        idle(2);
        tap("Doorbell");
        View root = Robolectric.buildActivity(ThingRCTSmartPanelActivity.class, nextPanel()).setup().get().findViewById(android.R.id.content);
        StandIns.waitUntil(() -> root.findViewWithTag("name") != null);
        assertEquals("Doorbell", ((TextView) root.findViewWithTag("name")).getText().toString());
    }

    /** Opens the wall socket's panel on this intent and waits for its data points. */
    private static Activity openPanel(Intent intent) {
        Activity panel = Robolectric.buildActivity(ThingRCTSmartPanelActivity.class, intent).setup().get();
        View root = panel.findViewById(android.R.id.content);
        StandIns.waitUntil(() -> root.findViewWithTag("1") != null);
        return panel;
    }

    /**
     * The start-up's panel state task: once the screen's layout changed (a phone unfolded), the next
     * panel measures the new screen instead of keeping the old one.
     */
    @Test
    public void panelOpenedAfterTheScreenChangedMeasuresTheNewScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // the platform's start-up, as the application runs it once the user has agreed
        AppInitializer.init(app, "", "", AppInitializer.getEnv(false, app), "thingSmart", "robot", false);
        AbsPanelLifecycleService lifecycle = MicroContext.findServiceByInterface(AbsPanelLifecycleService.class.getName());
        StandIns.waitUntil(() -> !lifecycle.getPanelLifecycleListeners().isEmpty());
        tap("Wall socket");
        Intent intent = nextPanel();
        openPanel(intent);
        int phone = app.getResources().getDisplayMetrics().widthPixels;
        assertEquals(phone, DisplayMetricsHolder.getScreenDisplayMetrics().widthPixels);

        app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        RuntimeEnvironment.setQualifiers("w840dp-h1200dp-xlarge");
        app.onConfigurationChanged(app.getResources().getConfiguration());
        openPanel(intent);
        int unfolded = app.getResources().getDisplayMetrics().widthPixels;
        assertTrue(unfolded > phone);
        assertEquals(unfolded, DisplayMetricsHolder.getScreenDisplayMetrics().widthPixels);
    }

    /** The thermometer has a new firmware: its settings' firmware row says so (from the device's firmware check). */
    @Test
    public void settingsFirmwareRowSaysANewFirmwareIsOffered() {
        ViewGroup list = settings("Thermometer").findViewById(LIST);
        StandIns.waitUntil(() -> texts(list).contains("Firmware update\nA firmware update is available\n"));
    }

    /** The firmware page of a mesh device (its own opener): the offered firmware, upgraded on "Upgrade now". */
    @Test
    public void meshFirmwarePageUpgradesTheOfferedFirmware() {
        UpgradeInfoBean offer = new UpgradeInfoBean();
        offer.setTypeDesc("Wi-Fi module");
        offer.setDesc("Safer switching");
        offer.setCurrentVersion("1.0.0");
        offer.setVersion("1.1.0");
        offer.setUpgradeStatus(1);
        StandInPlatform.firmware("dev_socket").add(offer);
        MeshOtaUpdateActivity.gotoOTAActivity(main, "dev_socket", "mesh_1", false);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MeshOtaUpdateActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(MeshOtaUpdateActivity.class, next).setup().get();
        TextView operation = page.findViewById(com.calverex.ota.R.id.tv_operation);
        StandIns.waitUntil(() -> operation.getVisibility() == View.VISIBLE);
        assertEquals("Wi-Fi module: V1.0.0 \u2192 V1.1.0", ((TextView) page.findViewById(com.calverex.ota.R.id.tv_sub_title)).getText().toString());
        assertEquals("Safer switching", ((TextView) page.findViewById(com.calverex.ota.R.id.tv_description)).getText().toString());

        operation.performClick();
        idle(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.waitUntil(() -> "1.1.0".equals(StandInPlatform.firmware("dev_socket").get(0).getCurrentVersion()));
        View latest = page.findViewById(com.calverex.ota.R.id.ll_latest_version);
        StandIns.waitUntil(() -> latest.getVisibility() == View.VISIBLE);
        assertEquals("Wi-Fi module V1.1.0", ((TextView) page.findViewById(com.calverex.ota.R.id.tv_latest_version_info)).getText().toString());
        assertEquals(View.GONE, operation.getVisibility());
    }

    /** On a phone set to Turkish the panel opens with its data points (its launch reports name the network type). */
    @Test
    public void panelOpensOnAPhoneSetToTurkish() {
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        try {
            tap("Wall socket");
            openPanel(nextPanel());
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    /** A split panel (its business bundle only) whose product lists no base bundles shows the load error instead of loading for ever. */
    @Test
    public void splitPanelWithoutBaseBundlesShowsTheLoadError() {
        StandInPlatform.device("dev_socket").getProductBean().getUiInfo().rnBizPack = 1;
        tap("Wall socket");
        Activity panel = Robolectric.buildActivity(ThingRCTSmartPanelActivity.class, nextPanel()).setup().get();
        StandIns.waitUntil(() -> panel.findViewById(com.calverex.smart.panel.react_native.R.id.panel_exception_title) != null);
        assertTrue(((TextView) panel.findViewById(com.calverex.smart.panel.react_native.R.id.panel_exception_title)).getText().toString().endsWith("(10006)"));
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static void clickText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(text + "\n")) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }
}
