/*
 * Covers two features. The first is the V100 sweeper's developer screen, which reads the device
 * map over P2P and sends a data point typed by hand. The second is near-unlock geofences, set
 * through the lock panel's React Native module. Every test starts the platform helpers and logs
 * in, and tearDown drives each screen a test opened through pause, stop and destroy. The lock
 * tests build the module the way a panel host does, through ThingReactNativeHost and its
 * ReactInstanceManager, and call phoneReady first. Geofence results are read back from the
 * near-unlock service found through MicroContext.
 */
package com.calverex.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.app.robot.StandIns;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.StandInNearUnlock;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.nearunlockapi.NearUnlockExecutorService;
import com.calverex.smart.nearunlockapi.bean.GeoFenceBean;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.nativehost.ThingReactNativeHost;
import com.calverex.smart.rnplugin.trctpublicblelockmanager.TRCTPublicBLELockManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The platform's P2P link under the V100's developer screen, and near-unlock through the panel's lock module. */
@RunWith(RobolectricTestRunner.class)
public class PeerToPeerNearUnlockTest {

    private static final String V100 = "dev_lds_v100";
    private static final String LOCK = "dev_lock_t1";
    /**
     * Controllers of the screens a test opened, in the order tearDown closes them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // Each screen goes through pause, stop and destroy after every test, so its lifecycle
            // callbacks finish before the next test starts.
            screen.pause().stop().destroy();
        }
    }

    /** The V100's developer screen fetches the map once over P2P and sends a data point typed by hand. */
    @Test
    public void v100TestScreenFetchesMapAndSendsDp() throws Exception {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivityController<V100MainActivity> main = StandIns.openDeviceScreen(host, "lib_lds_sweeper_u0_t4", "Laser vacuum V100", V100, V100MainActivity.class);
        screens.add(main);
        // skip is handed the main screen and leads it to start the test activity, whose intent is
        // read on the next line.
        V100TestActivity.skip(main.get());
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<V100TestActivity> c = Robolectric.buildActivity(V100TestActivity.class, next).setup();
        // Inserted at index 0 so that tearDown destroys the test screen before the main screen
        // that started it.
        screens.add(0, c);
        V100TestActivity test = c.get();

        // the one-shot download leaves the device's map in the P2P cache
        File map = new File(test.getExternalCacheDir(), "Sweeper/Cache/map/map.bin");
        // The file appears only after the download finishes, so the test waits for it before
        // reading it.
        StandIns.waitUntil(map::exists);
        // The file, read as UTF-8, must equal the map text that StandInLdsMap gives for this
        // device.
        assertEquals(StandInLdsMap.map20002(V100), new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8));

        ((EditText) test.findViewById(R.id.ed_dp)).setText("103");
        // Data point 103 is typed into ed_dp, rb_true chooses the value, and send_boolean sends
        // true for it.
        test.findViewById(R.id.rb_true).performClick();
        test.findViewById(R.id.send_boolean).performClick();
        // The send has landed once the platform's record of the device's dps holds Boolean.TRUE
        // under key 103.
        StandIns.waitUntil(() -> Boolean.TRUE.equals(StandInPlatform.device(V100).getDps().get("103")));
    }

    /** The lock panel's module, as the panel host of the lock makes it. */
    private TRCTPublicBLELockManager lockModule() {
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extra = new Bundle();
        // The lock's id goes into the host extras under devId, as the lock panel's host supplies
        // it.
        extra.putString("devId", LOCK);
        ReactInstanceManager manager = new ThingReactNativeHost(panel.getApplication(), false, extra, new ThingBundleInfo())
                .getReactInstanceManager();
        // The host is resumed with the panel activity first. The context is then created in the
        // background, and idling the main looper lets that creation finish before
        // getCurrentReactContext is read.
        manager.onHostResume(panel);
        manager.createReactContextInBackground();
        ShadowLooper.idleMainLooper();
        ReactContext context = manager.getCurrentReactContext();
        // The module is registered under the name TYRCTPublicBLELockManager, which differs from
        // its class name.
        return (TRCTPublicBLELockManager) context.getCatalystInstance().getNativeModule("TYRCTPublicBLELockManager");
    }

    /** The phone near-unlock needs: Google Maps, location in the background and on, Bluetooth on. */
    private static void phoneReady() {
        // Installing a package under the maps app's name makes the package manager report that app
        // as present.
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        // Both background and fine location are granted, because the check needs location in the
        // background as well as on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // Bluetooth is switched on here; nearUnlockNeedsBluetooth switches it off again afterwards
        // to reach the failure path.
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    /** The lock panel checks the phone, adds a geofence for near-unlock and switches it off. */
    @Test
    public void lockPanelAddsNearUnlockGeofence() {
        phoneReady();
        TRCTPublicBLELockManager module = lockModule();
        List<Object> done = new ArrayList<>();
        List<Object> failed = new ArrayList<>();
        // With the phone prepared, checkSystemServices succeeds and passes true as its first
        // argument.
        module.checkSystemServices(a -> done.add(a[0]), a -> failed.add(a[0]));
        assertEquals(Collections.singletonList(true), done);

        // The params carry the lock, its category, activeTime 300, rssi -70 as a string and status
        // true, plus a geofenceInfo map with the fence id, title, radius, type and centre.
        WritableMap params = Arguments.createMap();
        params.putString("devId", LOCK);
        params.putString("deviceCategory", "jtmspro");
        params.putInt("activeTime", 300);
        params.putString("rssi", "-70");
        params.putBoolean("status", true);
        WritableMap info = Arguments.createMap();
        info.putString("entityId", "fence-1");
        info.putString("geotitle", "Home");
        info.putDouble("radius", 150);
        info.putInt("type", 1);
        WritableMap center = Arguments.createMap();
        center.putDouble("latitude", 52.37);
        center.putDouble("longitude", 4.89);
        info.putMap("center", center);
        params.putMap("geofenceInfo", info);
        module.addGeofenceForBLELock(params, a -> done.add(a[0]), a -> failed.add(a[0]));
        // done already holds the check's true, so a size of 2 marks the add as finished.
        StandIns.waitUntil(() -> done.size() == 2);
        GeoFenceBean fence = geofences().fence("fence-1");
        assertEquals(300, fence.getActiveTime());
        assertEquals("-70", fence.getRssi());
        assertEquals(150, fence.getGeofenceInfo().getRadius());
        // The stored fence reads back the same active time, rssi, radius and latitude that the
        // params carried.
        assertEquals(52.37, fence.getGeofenceInfo().getCenter().getLatitude(), 1e-9);

        WritableMap off = Arguments.createMap();
        off.putString("devId", LOCK);
        off.putString("entityId", "fence-1");
        off.putBoolean("status", false);
        // Switching off names the fence by entityId and sets status to false.
        module.changeGeofenceStatus(off, a -> done.add(a[0]), a -> failed.add(a[0]));
        StandIns.waitUntil(() -> done.size() == 3);
        // The fence object fetched before the change now reads false, so the change was applied to
        // that stored bean.
        assertFalse(fence.getStatus());
        assertEquals(Collections.emptyList(), failed);
    }

    /** The lock panel moves its fence in one update: the old fence is deleted and the new one kept. */
    @Test
    public void lockPanelMovesNearUnlockGeofence() {
        phoneReady();
        TRCTPublicBLELockManager module = lockModule();
        List<Object> done = new ArrayList<>();
        List<Object> failed = new ArrayList<>();
        // The first update drops nothing and registers fence-2. The second drops fence-2 and
        // registers fence-3, and each one is waited for before the next starts.
        module.updateGeofenceForBLELock(update(null, "fence-2"), a -> done.add(a[0]), a -> failed.add(a[0]));
        StandIns.waitUntil(() -> done.size() == 1);
        module.updateGeofenceForBLELock(update("fence-2", "fence-3"), a -> done.add(a[0]), a -> failed.add(a[0]));
        StandIns.waitUntil(() -> done.size() == 2);
        assertNull(geofences().fence("fence-2"));
        // activeTime 120 comes from the parameters that update builds.
        assertEquals(120, geofences().fence("fence-3").getActiveTime());
        assertEquals(Collections.emptyList(), failed);
    }

    /** An update of the lock's fences as the panel sends it: the fence to drop and the fence to add. */
    private static WritableMap update(String drop, String add) {
        WritableMap params = Arguments.createMap();
        params.putString("devId", LOCK);
        params.putInt("activeTime", 120);
        params.putString("rssi", "-80");
        WritableArray unregister = Arguments.createArray();
        // With nothing to drop, the unregister array is still sent, just empty.
        if (drop != null) {
            WritableMap old = Arguments.createMap();
            old.putString("entityId", drop);
            unregister.pushMap(old);
        }
        params.putArray("unregisterGeofenceInfo", unregister);
        WritableMap fence = Arguments.createMap();
        fence.putString("entityId", add);
        fence.putString("geotitle", "Home");
        fence.putDouble("radius", 100);
        fence.putBoolean("status", true);
        WritableMap center = Arguments.createMap();
        center.putDouble("latitude", 52.0);
        center.putDouble("longitude", 5.0);
        fence.putMap("center", center);
        WritableArray register = Arguments.createArray();
        register.pushMap(fence);
        // The register array holds exactly one fence.
        params.putArray("registerGeofenceInfo", register);
        return params;
    }

    /** With Bluetooth off the panel is told near-unlock can't run: BLE_CLOSE. */
    @Test
    public void nearUnlockNeedsBluetooth() {
        phoneReady();
        // Bluetooth is switched off after phoneReady, so it is the only service left off for the
        // check.
        BluetoothAdapter.getDefaultAdapter().disable();
        List<Object> failed = new ArrayList<>();
        lockModule().checkSystemServices(a -> { }, a -> failed.add(a[0]));
        // The failure value is a map holding a numeric code and a text msg.
        assertEquals(1002, ((ReadableMap) failed.get(0)).getInt("code"));
        assertEquals("BLE_CLOSE", ((ReadableMap) failed.get(0)).getString("msg"));
    }

    private static StandInNearUnlock geofences() {
        // The cast succeeds only if the registered near-unlock service is a StandInNearUnlock; any
        // other class throws ClassCastException.
        NearUnlockExecutorService s = MicroContext.findServiceByInterface(NearUnlockExecutorService.class.getName());
        return (StandInNearUnlock) s;
    }
}
