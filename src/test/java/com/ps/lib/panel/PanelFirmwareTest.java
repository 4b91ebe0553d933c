package com.ps.lib.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.robot.StandIns;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.ota.ui.kit.R;
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity;
import com.calverex.smart.panel.ota.service.AbsOtaCallerService;
import com.ps.app.main.lib.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The panel's firmware entry: the OTA caller service (found by its interface, as the panel's callers
 * find it) opens the firmware page of a device that has firmware to update, and nothing for one without.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PanelFirmwareTest {

    @Test
    public void theFirmwareEntryOpensTheUpgradePageOnlyForADeviceWithFirmware() {
        StandIns.start();
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        AbsOtaCallerService ota = (AbsOtaCallerService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsOtaCallerService.class.getName());

        // the wall socket has no firmware module to update: no page
        ota.goFirmwareUpgrade(panel, "dev_socket");
        assertNull(shadowOf(panel).getNextStartedActivity());

        ota.goFirmwareUpgrade(panel, "dev_gw_t2_study");
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(FirmwareUpgradeDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(FirmwareUpgradeDetailsActivity.class, next).setup().get();
        StandIns.waitUntil(() -> ((TextView) page.findViewById(R.id.tv_sub_title)).getText().toString().endsWith("V1.1.0"));
    }
}
