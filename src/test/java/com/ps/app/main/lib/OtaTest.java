/*
 * Checks, under Robolectric, the firmware offer a T2 gateway screen makes when it opens, and the
 * upgrade that the PsOtaActivity it starts then runs. Each test signs in to StandInPlatform, opens
 * a gateway from the plain home activity and waits for a preference keyed by the device id; the
 * no-update test reads that key as false. openOfferedUpdate builds PsOtaActivity from the intent
 * the gateway started. Outcomes are checked both on screen and in the firmware version
 * StandInPlatform holds for the device.
 */
package com.ps.app.main.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.robot.StandIns;
import com.blankj.utilcode.util.SPStaticUtils;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.ps.app.lib_gateway.t2.activity.T2GatewayHomeActivity;
import com.ps.app.main.lib.activity.PsOtaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The firmware update the T2 gateway offers when it opens (PsOtaManager and PsOtaActivity). */
@RunWith(RobolectricTestRunner.class)
public class OtaTest {

    /**
     * Rebuilt before every test; each gateway opens from it, and the intents the gateway starts
     * are read back through its shadow.
     */
    private AppCompatActivity home;

    @Before
    public void setUp() {
        // StandIns starts before the StandInPlatform sign-in; the firmware assertions later read
        // versions back from that same platform.
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Opens the gateway as the home list does and lets it check its firmware. */
    private void openGateway(String devId) {
        StandIns.openDevice(home, "lib_gateway_u0_t2", null, devId, T2GatewayHomeActivity.class);
        // The firmware check finishes asynchronously, so this polls until a preference keyed by
        // devId exists rather than asserting straight after openDevice.
        StandIns.waitUntil(() -> SPStaticUtils.contains(devId));
    }

    private PsOtaActivity openOfferedUpdate() {
        openGateway("dev_gw_t2_study");
        // A gateway with newer firmware must have started PsOtaActivity; if nothing was started,
        // next is null and getComponent throws instead of the assertion failing.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PsOtaActivity.class.getName(), next.getComponent().getClassName());
        PsOtaActivity ota = Robolectric.buildActivity(PsOtaActivity.class, next).setup().get();
        assertEquals("A new version is available", text(ota, R.id.ota_title));
        return ota;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String row(PsOtaActivity ota, int id) {
        RecyclerView list = ota.findViewById(R.id.ota_recycle);
        // MeasureSpec 0 is UNSPECIFIED with size 0; measuring and then laying out into a 1000 by
        // 1000 box makes the list bind its rows, so getChildAt(0) is the first row rather than
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** The text of the last toast (the app's toast tool puts it in its own view). */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static void tap(View v) {
        // Advancing the main looper one second runs pending tasks and puts the click a second
        // after any earlier one, so the screen does not drop it as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    @Test
    public void theGatewayOffersItsNewFirmwareAndTheUpgradeRunsToIt() {
        PsOtaActivity ota = openOfferedUpdate();
        assertEquals("Wi-Fi module:(V1.0.0)", row(ota, R.id.mesh_old_version));
        assertTrue(row(ota, R.id.mesh_new_version).endsWith(":(V1.1.0)"));
        View start = ota.findViewById(R.id.main_start_ota);
        assertEquals(View.VISIBLE, start.getVisibility());
        tap(start);
        PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(progress.isShowing());
        // the gateway reports half done, then done
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("50%", ((TextView) progress.getContentView().findViewById(R.id.ota_progress_text)).getText().toString());
        // The wait ends once the title changes; the last assertion then checks the platform's own
        // firmware record, not just the screen.
        StandIns.waitUntil(() -> "This is the latest version".equals(text(ota, R.id.ota_title)));
        assertFalse(progress.isShowing());
        assertEquals("Upgrade done", toast());
        assertEquals(View.GONE, start.getVisibility());
        assertEquals("Wi-Fi module:(V1.1.0)", row(ota, R.id.mesh_old_version));
        assertEquals("1.1.0", StandInPlatform.firmware("dev_gw_t2_study").get(0).getCurrentVersion());
    }

    @Test
    public void aGatewayWithNoNewFirmwareOpensNoUpdateScreen() {
        openGateway("dev_gw_t2");
        // The preference the check writes is false for a gateway with no newer firmware, and no
        // activity is queued after openDevice.
        assertFalse(SPStaticUtils.getBoolean("dev_gw_t2"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aGatewayThatWentOfflineIsNotUpgraded() {
        PsOtaActivity ota = openOfferedUpdate();
        // Taking the gateway offline after the update screen is open but before the tap leaves the
        // outcome to the screen's handling of the tap; idle then runs every pending task, so a
        // progress popup would already show.
        StandInPlatform.device("dev_gw_t2_study").setIsOnline(false);
        tap(ota.findViewById(R.id.main_start_ota));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals("The device is not connected", toast());
        assertEquals("A new version is available", text(ota, R.id.ota_title));
        assertEquals("1.0.0", StandInPlatform.firmware("dev_gw_t2_study").get(0).getCurrentVersion());
    }
}
