package com.app.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.PushCenterService;
import com.calverex.smart.api.bean.PushBean;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.pushcenter.R;
import com.ps.app.lib.activity.AppMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The push centre: a push from the platform reaches the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class PushCenterTest {

    /**
     * The screen in front after sign-in; pop-ups are looked up in its window manager.
     */
    private Activity main;

    @Before
    public void signIn() {
        StandIns.start();
        main = StartTest.signIn();
        assertTrue(main instanceof AppMainActivity);
    }

    /** The texts of the pop-ups shown over the screen in front, title and message each. */
    private List<String> popUps() {
        // Runs pending main looper tasks first, so a pop-up posted there is already attached.
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
        for (View v : wm.getViews()) {
            TextView title = v.findViewById(R.id.tv_push_title);
            // A window view without a push title is not a pop-up and is skipped; each found one
            // gives title, colon and message.
            if (title != null) {
                texts.add(title.getText() + ": " + ((TextView) v.findViewById(R.id.tv_push_msg)).getText());
            }
        }
        return texts;
    }

    @Test
    public void aDeviceGoingOfflineIsPushedToTheScreenInFront() {
        // The seeded gateway goes offline; the pop-up names it Gateway T1.
        StandInPlatform.status("dev_gw_t1", false);
        StandIns.waitUntil(() -> !popUps().isEmpty());
        // A one-item list prints in brackets, so this also proves there is exactly one pop-up.
        assertEquals("[Gateway T1: The device is offline]", popUps().toString());
    }

    @Test
    public void aPushThatComesTwiceIsShownOnce() {
        PushCenterService service = MicroContext.findServiceByInterface(PushCenterService.class.getName());
        PushBean push = new PushBean();
        push.setMsgId("m1");
        push.setTs("100");
        push.setCt("Door sensor");
        push.setCc("Door opened");
        service.onPostData(push, "fcm");
        // The second delivery carries the same msgId m1, and still only one pop-up shows.
        service.onPostData(push, "fcm");
        StandIns.waitUntil(() -> !popUps().isEmpty());
        assertEquals("[Door sensor: Door opened]", popUps().toString());
    }
}
