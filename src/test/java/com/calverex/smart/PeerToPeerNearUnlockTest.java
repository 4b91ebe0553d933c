package com.calverex.smart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.optimus.sdk.StandInLdsMap;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.v100.activity.V100MainActivity;
import com.ps.lib_lds_sweeper.v100.activity.V100TestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The platform's P2P link under the V100's developer screen, and near-unlock through the panel's lock module. */
@RunWith(RobolectricTestRunner.class)
public class PeerToPeerNearUnlockTest {

    private static final String V100 = "dev_lds_v100";
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** The V100's developer screen fetches the map once over P2P and sends a data point typed by hand. */
    @Test
    public void v100TestScreenFetchesMapAndSendsDp() throws Exception {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivityController<V100MainActivity> main = StandIns.openDeviceScreen(host, "lib_lds_sweeper_u0_t4", "Laser vacuum V100", V100, V100MainActivity.class);
        screens.add(main);
        V100TestActivity.skip(main.get());
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<V100TestActivity> c = Robolectric.buildActivity(V100TestActivity.class, next).setup();
        screens.add(0, c);
        V100TestActivity test = c.get();

        // the one-shot download leaves the device's map in the P2P cache
        File map = new File(test.getExternalCacheDir(), "Sweeper/Cache/map/map.bin");
        StandIns.waitUntil(map::exists);
        assertEquals(StandInLdsMap.map20002(V100), new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8));

        ((EditText) test.findViewById(R.id.ed_dp)).setText("103");
        test.findViewById(R.id.rb_true).performClick();
        test.findViewById(R.id.send_boolean).performClick();
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device(V100).getDps().get("103")));
    }
}
