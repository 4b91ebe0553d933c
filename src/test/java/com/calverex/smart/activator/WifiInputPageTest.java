package com.calverex.smart.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import com.app.robot.StandIns;
import com.calverex.smart.activator.input.wifi.InputWifiActivity;
import com.calverex.smart.activator.input.wifi.R;
import com.calverex.smart.activator.plug.mesosphere.impl.InputWifiOpenTransit;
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

import java.util.ArrayList;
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
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // the phone is on the home Wi-Fi
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWiFi");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("HomeWiFi", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
    }

    /** Opens the page to change the Wi-Fi of a seeded device; the answers go to the list. */
    private static InputWifiActivity open(List<String> answers) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InputWifiOpenTransit.INSTANCE.startWifiChangeOperate(host, "dev_gw_t2_study", (ssid, password) -> answers.add(ssid + "/" + password));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(InputWifiActivity.class.getName(), next.getComponent().getClassName());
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
        StandIns.waitUntil(() -> !answers.isEmpty());
        assertEquals("[HomeWiFi/home1234]", answers.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void anEmptyPasswordIsHandedBackOnlyAfterTheUserConfirmsIt() {
        List<String> answers = new ArrayList<>();
        InputWifiActivity page = open(answers);
        page.findViewById(R.id.tvConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No password was entered. Continue?", shadowOf(dialog).getTitle().toString());
        assertTrue(answers.isEmpty());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.waitUntil(() -> !answers.isEmpty());
        assertEquals("[HomeWiFi/]", answers.toString());
    }
}
