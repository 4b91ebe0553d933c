package com.ps.lib.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.nativehost.ThingReactNativeHost;
import com.calverex.smart.rnplugin.trctorientationmanager.TRCTOrientationManager;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.TRCTPanelDeviceManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Native modules of the panel host's package list, called as a panel's JS calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelModulesTest {

    private Activity activity;
    private ReactContext context;

    @Before
    public void startHost() {
        StandIns.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extra = new Bundle();
        extra.putString("devId", "dev_socket");
        extra.putString("panel_required_id", "launch-1");
        ReactInstanceManager manager = new ThingReactNativeHost(activity.getApplication(), false, extra, new ThingBundleInfo())
                .getReactInstanceManager();
        manager.onHostResume(activity);
        manager.createReactContextInBackground();
        ShadowLooper.idleMainLooper();
        context = manager.getCurrentReactContext();
    }

    private ReadableMap links(String moduleName) {
        ReadableMap[] result = new ReadableMap[1];
        ((TRCTPanelDeviceManager) context.getCatalystInstance().getNativeModule(moduleName))
                .getDeviceOnlineWithDevId("dev_socket", args -> result[0] = (ReadableMap) args[0]);
        return result[0];
    }

    /** The device module answers under both its names with how the device is reached, as the platform holds it. */
    @Test
    public void deviceLinksFollowThePlatformUnderBothNames() {
        ReadableArray online = links("TYRCTPanelDeviceManager").getArray("linkSituation");
        assertEquals(2, online.size());
        assertEquals("LAN", online.getMap(0).getString("type"));
        assertEquals("WIFI", online.getMap(1).getString("type"));
        assertEquals(1, online.getMap(1).getInt("state"));

        StandInPlatform.status("dev_socket", false);
        ReadableMap offline = links("TRCTPanelDeviceManager");
        assertEquals("dev_socket", offline.getString("devId"));
        assertEquals(0, offline.getArray("linkSituation").getMap(1).getInt("state"));
    }

    /** The orientation module turns the panel's screen as JS asks. */
    @Test
    public void lockOrientationTurnsThePanel() {
        TRCTOrientationManager orientation = (TRCTOrientationManager) context.getCatalystInstance().getNativeModule("TYRCTOrientationManager");
        assertNotNull(orientation);
        orientation.lockOrientation("landscape-right");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
    }
}
