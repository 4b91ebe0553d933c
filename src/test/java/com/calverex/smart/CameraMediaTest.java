package com.calverex.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.robot.StandIns;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.ps.app.main.lib.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The platform's camera and media modules: the doorbell call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CameraMediaTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    private static Intent ring(Activity caller, String messageId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", "dev_doorbell");
        bundle.putString("msgid", messageId);
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "camera_action_doorbell", bundle));
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void aDoorbellCallOpensItsPageAndASecondCallIsTurnedDownUntilItIsHungUp() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent call = ring(home, "m1");
        assertEquals(DoorBellDirectCameraActivity.class.getName(), call.getComponent().getClassName());
        ActivityController<DoorBellDirectCameraActivity> controller =
                Robolectric.buildActivity(DoorBellDirectCameraActivity.class, call).setup();
        DoorBellDirectCameraActivity page = controller.get();
        assertEquals("Doorbell", ((TextView) page.findViewById(R.id.tv_doorbell_name)).getText().toString());

        page.findViewById(R.id.btn_doorbell_accept).performClick();
        ThingIPCSdk.DoorBellManager doorbell = ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance();
        assertEquals(ThingIPCSdk.DoorBellManager.ANSWERED, doorbell.callState("m1"));
        assertEquals("Talking", ((TextView) page.findViewById(R.id.tv_doorbell_status)).getText().toString());

        // a second visitor while the first is answered: no page, the call is refused with a word
        assertNull(ring(home, "m2"));
        assertEquals(ThingIPCSdk.DoorBellManager.REFUSED, doorbell.callState("m2"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Doorbell\n"));

        page.findViewById(R.id.btn_doorbell_hang_up).performClick();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(ThingIPCSdk.DoorBellManager.HUNG_UP, doorbell.callState("m1"));

        // the line is free again
        assertEquals(DoorBellDirectCameraActivity.class.getName(), ring(home, "m3").getComponent().getClassName());
    }
}
