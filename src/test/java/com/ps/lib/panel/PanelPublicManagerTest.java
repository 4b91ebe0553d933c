package com.ps.lib.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.ListView;

import com.app.robot.StandIns;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.panel.model.DevPanelMoreDotEventModel;
import com.calverex.smart.rnplugin.trctpublicmanager.TRCTPublicManager;
import com.calverex.smart.rnplugin.trctpublicmanager.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The panels' public module TYRCTPublicManager, called as a panel's JS calls it, in the panel host of a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelPublicManagerTest {

    private Activity activity;
    private TRCTPublicManager module;
    /** The events the panel's JS got: name and data. */
    private final List<Object[]> events = new CopyOnWriteArrayList<>();
    /** What the module answered, first argument of each callback. */
    private final List<Object> answers = new ArrayList<>();
    private final Callback answer = args -> answers.add(args[0]);

    @Before
    public void startHost() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
        activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", "dev_hc_t1")).setup().get();
        ReactContext context = PanelPluginModulesTest.startPanelHost(activity, events);
        module = (TRCTPublicManager) context.getCatalystInstance().getNativeModule("TYRCTPublicManager");
    }

    /** The phone's info tells the panel the system and the account's temperature unit, as the account changes it. */
    @Test
    public void mobileInfoTellsSystemAndTemperatureUnit() {
        module.getMobileInfo(answer);
        StandInPlatform.user().setTempUnit(2);
        module.getMobileInfo(answer);
        ReadableMap celsius = (ReadableMap) answers.get(0);
        assertEquals("Android", celsius.getString("os"));
        assertTrue(celsius.getBoolean("celsius"));
        assertFalse(((ReadableMap) answers.get(1)).getBoolean("celsius"));
    }

    /** The network type is the phone's connection, upper case. */
    @Test
    public void networkTypeIsThePhonesConnection() {
        module.getNetworkType(answer);
        String type = ((ReadableMap) answers.get(0)).getString("type");
        assertTrue(type, type.equals("WIFI") || type.equals("MOBILE") || type.equals("NONE"));
    }

    /** A link to an app page opens that page; a settings scope opens the system's settings page. */
    @Test
    public void linksOpenAppAndSettingsPages() {
        module.jumpTo("thingsmart://helpCenter");
        assertEquals("com.ps.app.main.lib.activity.FqaListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        module.openSystemSettingsPage("scope.wifi");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** A bottom list the panel shows answers with the row the user taps, and closes. */
    @Test
    public void bottomListAnswersTheTappedRow() {
        WritableArray rows = Arguments.createArray();
        rows.pushString("Rename");
        rows.pushString("Remove");
        module.bottomListDialog(rows, "Cancel", answer);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_view);
        shadowOf(list).performItemClick(1);
        assertEquals("Remove", answers.get(0));
        assertFalse(dialog.isShowing());
    }

    /** The battery the panel reads is what the system last broadcast, charging or not. */
    @Test
    public void batteryIsWhatTheSystemBroadcast() {
        module.battery(answer);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        ShadowLooper.idleMainLooper();
        module.battery(answer);
        module.deviceIsCharging(answer);
        assertEquals(37, answers.get(1));
        assertEquals(true, answers.get(2));
    }

    /** A product's red dot shows where the site's mall recommends goods, never in a group; changes reach JS. */
    @Test
    public void redDotFollowsTheMallAndReachesJs() {
        module.getRedPointVisibleForProduct("pid_x", "", answer);
        module.getRedPointVisibleForProduct("pid_x", "55", answer);
        ShadowLooper.idleMainLooper();
        assertEquals(false, answers.get(0));
        assertEquals(true, answers.get(1));
        ThingSmartSdk.getEventBus().post(new DevPanelMoreDotEventModel("pid_x", false));
        Object[] last = events.get(events.size() - 1);
        assertEquals("onRedPointRefreshEvent", last[0]);
        assertEquals("pid_x", ((ReadableMap) last[1]).getString("pid"));
        assertFalse(((ReadableMap) last[1]).getBoolean("visible"));
    }

    /** Where the account's site has no mall, the panel is told its product shows no red dot. */
    @Test
    public void redDotIsOffWhereTheSiteHasNoMall() {
        StandInPlatform.user().setPhoneCode("49");
        module.getRedPointVisibleForProduct("pid_x", "", answer);
        StandIns.waitUntil(() -> !answers.isEmpty());
        assertEquals(false, answers.get(0));
    }
}
