package com.ps.lib.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import com.app.robot.StandIns;
import com.calverex.smart.panel.react_native.delegate.ThingReactNativeDelegate;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.preload.MultiJsLoaderManager;
import com.calverex.smart.reactnative.view.ThingReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The React Native panel host: a panel's bundle registered under its launch id starts in the
 * panel's root view with the launch options the host gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelHostTest {

    @Test
    public void registeredBundleStartsInTheRootViewWithTheLaunchOptions() {
        StandIns.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extra = new Bundle();
        extra.putString("panel_required_id", "launch-1");
        ThingBundleInfo info = new ThingBundleInfo();
        info.setName("ui_socket");
        info.setMainComponentName("main");
        info.setJsBundleFilePath("/panels/ui_socket/main.jsbundle");
        MultiJsLoaderManager.getInstance().genLoaderManager(false, extra, info);

        Bundle devInfo = new Bundle();
        devInfo.putString("name", "Wall socket");
        Bundle dps = new Bundle();
        dps.putBoolean("1", true);
        devInfo.putBundle("dps", dps);
        Bundle launchOptions = new Bundle();
        launchOptions.putBundle("devInfo", devInfo);
        ThingReactRootView root = new ThingReactRootView(activity);
        new ThingReactNativeDelegate(activity, root, launchOptions, extra, null).onCreate(null);
        ShadowLooper.idleMainLooper();

        assertEquals("Wall socket", ((TextView) root.findViewWithTag("name")).getText().toString());
        Switch power = root.findViewWithTag("1");
        assertNotNull(power);
        assertTrue(power.isChecked());
        // the first bundle is taken as loaded in memory when the host is made
        assertTrue(info.isMemoryLoaded());
    }
}
