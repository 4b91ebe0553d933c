/*
 * Drives the device information page and the single Bluetooth firmware upgrade through real
 * activities under Robolectric. StandIns.start runs before every test. Results are read from the
 * views on screen, from the clipboard and toasts, and from StandInPlatform's firmware records, and
 * StandIns.waitUntil waits for work that finishes later. The helpers open the info page by device
 * id, flatten its list into text rows, link the hand cleaner, and open its upgrade page through
 * the URL router once the page shows the offered version. The upgrade tests call linkHandCleaner
 * before upgrading, and the last test leaves it out to reach the not-connected path.
 */
package com.calverex.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.robot.StandIns;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.bleota.activity.BLEOTAActivity;
import com.calverex.smart.device.info.R;
import com.calverex.smart.device.info.activity.DevInfoActivity;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity;
import com.calverex.smart.panel.ota.service.AbsOTACheckService;
import com.ps.app.main.lib.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The platform's device pages: device information, the single Bluetooth firmware upgrade.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DevicePagesTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    /**
     * The device id travels in the intent under INTENT_DEVID; setup and visible bring the page to
     * a resumed, attached state, so its views can be measured and clicked.
     */
    private static DevInfoActivity openInfo(String devId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevInfoActivity.class)
                .putExtra(DevInfoActivity.INTENT_DEVID, devId);
        return Robolectric.buildActivity(DevInfoActivity.class, intent).setup().visible().get();
    }

    /** The rows on screen, each as "title value". */
    private static List<String> rows(DevInfoActivity page) {
        RecyclerView list = page.findViewById(R.id.rv_recycler_dev_info);
        // An explicit measure and layout at 480 by 1600 makes the list bind rows into child views
        // before they are read, so only rows that fit in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The left-to-right mark U+200E is removed from each title so rows compare with plain
            // strings. Title and subtitle are joined with nothing between them, so a separator
            // such as ": " has to come from the texts themselves.
            rows.add(((TextView) row.findViewById(R.id.tv_list_title)).getText().toString().replace("\u200E", "")
                    + ((TextView) row.findViewById(R.id.tv_list_sub_title)).getText());
        }
        return rows;
    }

    @Test
    public void theInfoPageShowsTheDeviceAndCopiesItsId() {
        DevInfoActivity page = openInfo("dev_gw_t2_study");
        // Rows fill in after the device data arrives, so the test waits for more than two of them
        // before reading.
        StandIns.waitUntil(() -> rows(page).size() > 2);
        List<String> rows = rows(page);
        assertEquals("Virtual ID: dev_gw_t2_study", rows.get(0));
        assertTrue(rows.toString(), rows.contains("Signal strength: -60dBm"));

        RecyclerView list = page.findViewById(R.id.rv_recycler_dev_info);
        // The first row, the id row, carries a visible operation view that acts as the copy
        // control.
        View copy = list.getChildAt(0).findViewById(R.id.tv_list_operation);
        assertEquals(View.VISIBLE, copy.getVisibility());
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dev_gw_t2_study", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBleDeviceShowsHowItIsReachedAndThatItIsNotConnected() {
        // The hand cleaner is read as a Bluetooth-only device, and this test makes no link, so it
        // reports that it is not connected.
        DevInfoActivity page = openInfo("dev_hc_t1");
        StandIns.waitUntil(() -> rows(page).size() > 2);
        List<String> rows = rows(page);
        assertTrue(rows.toString(), rows.contains("Connection: Phone only"));
        assertTrue(rows.toString(), rows.contains("Online status: Not connected"));
    }

    /** The hand cleaner, a single Bluetooth device offering firmware 1.0.1, on the phone's link (its panel keeps it). */
    private static void linkHandCleaner() {
        ThingHomeSdk.getBleManager().connectBleDevice(Collections.singletonList(new BleConnectBuilder().setDevId("dev_hc_t1")));
    }

    /** Opens the single Bluetooth upgrade page of the hand cleaner by its route, once it shows the offer. */
    private static BLEOTAActivity openBleUpgrade() {
        // A plain host activity gives the router a context to start from; the intent it starts is
        // then replayed into BLEOTAActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("devId", "dev_hc_t1");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "single_ble_ota_upgrade", extras));
        // getNextStartedActivity consumes the intent the router started, so the page is built with
        // exactly the router's extras.
        BLEOTAActivity page = Robolectric.buildActivity(BLEOTAActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        TextView subtitle = page.findViewById(com.calverex.smart.bleota.R.id.tv_sub_title);
        // Waiting for 1.0.1 in the subtitle makes sure the offer has loaded before a caller
        // presses the operation control.
        StandIns.waitUntil(() -> subtitle.getText().toString().contains("1.0.1"));
        return page;
    }

    @Test
    public void theSingleBleUpgradeRouteOpensItsPageFromTheApplication() {
        Bundle extras = new Bundle();
        extras.putString("devId", "dev_hc_t1");
        // This route starts from the application context rather than from an activity.
        UrlRouter.execute(UrlRouter.makeBuilder(RuntimeEnvironment.getApplication(), "single_ble_ota_upgrade", extras));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BLEOTAActivity.class.getName(), next.getComponent().getClassName());
        // The flags equal FLAG_ACTIVITY_NEW_TASK exactly; Android needs that flag when an activity
        // is started from a context that is not an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }

    @Test
    public void aBluetoothDeviceTakesTheOfferedFirmwareFromTheSingleBleUpgradePage() {
        linkHandCleaner();
        BLEOTAActivity page = openBleUpgrade();

        // Pressing the operation control asks for confirmation, and the dialog's positive button
        // goes ahead with the upgrade.
        page.findViewById(com.calverex.smart.bleota.R.id.tv_operation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The upgrade has landed when the platform's first firmware entry for the device reports
        // 1.0.1 as current; the page then updates its latest-version text.
        StandIns.waitUntil(() -> "1.0.1".equals(StandInPlatform.firmware("dev_hc_t1").get(0).getCurrentVersion()));
        TextView latest = page.findViewById(com.calverex.smart.bleota.R.id.tv_latest_version_info);
        StandIns.waitUntil(() -> latest.getText().toString().contains("1.0.1"));
    }

    @Test
    public void aBluetoothDevicesPanelOffersItsNewFirmwareAndOpensTheFirmwarePage() {
        linkHandCleaner();
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        ((AbsOTACheckService) MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName()))
                .autoCheck(panel, "dev_hc_t1");
        // autoCheck is the check run from the device's panel, found as a service by interface
        // name; its offer dialog appears later, which is why the test waits for it.
        StandIns.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message gives the module name on one line and its change note on the next, and each
        // line ends with a newline.
        assertEquals("Bluetooth module:\nSteadier link\n", shadowOf(offer).getMessage().toString());

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the offer starts the firmware details page from the panel activity.
        assertEquals(FirmwareUpgradeDetailsActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBluetoothUpgradeWaitsForTheDeviceOnThePhonesLink() {
        // linkHandCleaner is not called here, so the device has no link from the phone when the
        // upgrade is attempted.
        BLEOTAActivity page = openBleUpgrade();
        page.findViewById(com.calverex.smart.bleota.R.id.tv_operation).performClick();
        StandIns.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The device is not connected over Bluetooth. Move closer and try again.", ShadowToast.getTextOfLatestToast());
        // The refused attempt leaves the platform's firmware record at 1.0.0.
        assertEquals("1.0.0", StandInPlatform.firmware("dev_hc_t1").get(0).getCurrentVersion());
    }
}
