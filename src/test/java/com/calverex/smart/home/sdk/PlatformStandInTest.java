/*
 * Checks two home operations of HomeFragModel against the devices TuyaHomeSdk lists for home 1001:
 * removing a device the account owns, and giving back a device shared with it. Each callback made
 * by result appends "<name> done" or "<name> failed" to one list, so a test checks both the
 * outcome and the order of answers in a single assertion, then checks the home's device ids.
 */
package com.calverex.smart.home.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.app.robot.StandIns;
import com.ps.app.lib.model.HomeFragModel;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.activity.ModifyNameActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app's screens rely on from the platform: removing a device takes it out of the home and
 * tells whoever follows it; only a device shared with the account can be given back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlatformStandInTest {

    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        StandIns.start();
    }

    private IResultCallback result(String name) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                results.add(name + " failed");
            }

            @Override
            public void onSuccess() {
                results.add(name + " done");
            }
        };
    }

    private List<String> homeDeviceIds() {
        List<String> ids = new ArrayList<>();
        // Reads the device list of home 1001 at the moment of the call, so each call reflects any
        // removal made before it.
        for (DeviceBean d : TuyaHomeSdk.getDataInstance().getHomeDeviceList(1001)) {
            ids.add(d.getDevId());
        }
        return ids;
    }

    @Test
    public void removingADeviceFromTheHomeClosesTheScreenThatFollowsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyNameActivity.class);
        intent.putExtra("device_id", "dev_plug");
        intent.putExtra("device_name", "Smart plug");
        // The screen follows dev_plug through its device_id extra; it is what should close once
        // that device leaves the home.
        ModifyNameActivity screen = Robolectric.buildActivity(ModifyNameActivity.class, intent).setup().get();

        new HomeFragModel(screen).removeDevice("dev_plug", result("remove"));
        // Finishing the screen is the sign that the removal reached whoever follows the device, so
        // the test waits on it.
        StandIns.waitUntil(screen::isFinishing);
        assertEquals(List.of("remove done"), results);
        assertFalse(homeDeviceIds().contains("dev_plug"));
    }

    @Test
    public void onlyADeviceSharedWithTheAccountCanBeGivenBack() {
        HomeFragModel home = new HomeFragModel(RuntimeEnvironment.getApplication());
        home.removeReceivedDevShare("dev_plug", result("own"));
        home.removeReceivedDevShare("dev_shared_plug", result("shared"));
        StandIns.waitUntil(() -> results.size() == 2);
        // The expected list also fixes the order of the answers: the owned device's refusal comes
        // before the shared device's success.
        assertEquals(List.of("own failed", "shared done"), results);
        // The refused give-back leaves the owned device in the home.
        assertEquals(true, homeDeviceIds().contains("dev_plug"));
        assertFalse(homeDeviceIds().contains("dev_shared_plug"));
    }
}
