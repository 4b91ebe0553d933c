package com.calverex.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.app.robot.StandIns;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.ota.ui.kit.R;
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity;
import com.ps.app.main.lib.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The platform's device modules: firmware update, BLE timers, device info, pairing pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlatformDeviceTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The page a route opened from the given caller. */
    private static <T extends Activity> T opened(Activity caller, Class<T> page) {
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    @Test
    public void theFirmwareRouteUpgradesADeviceToTheOfferedVersion() {
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("devId", "dev_gw_t2_study");
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(panel, "update_firmware", bundle)));
        FirmwareUpgradeDetailsActivity page = opened(panel, FirmwareUpgradeDetailsActivity.class);
        StandIns.waitUntil(() -> text(page, R.id.tv_sub_title).endsWith("V1.1.0"));
        assertEquals("Upgrade", text(page, R.id.tv_operation));

        page.findViewById(R.id.tv_operation).performClick();
        UpgradeInfoBean wifiModule = StandInPlatform.firmware("dev_gw_t2_study").get(0);
        StandIns.waitUntil(() -> wifiModule.getUpgradeStatus() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("1.1.0", wifiModule.getCurrentVersion());
        assertEquals("Upgrade complete", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
