package com.ps.lib.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.panel.base.event.RNCrashEventModel;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.nativehost.ThingReactNativeHost;
import com.calverex.smart.rnplugin.exceptionsmanager.ExceptionsManager;
import com.calverex.smart.rnplugin.trctorientationmanager.TRCTOrientationManager;
import com.calverex.smart.sdk.ThingSdk;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Native modules of the panel host's package list, called as a panel's JS calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelModulesTest {

    /**
     * Rebuilt by startHost for every test; it is also the host's current activity, which the
     * orientation test reads back.
     */
    private Activity activity;
    /**
     * Taken only after the looper has idled, because building the context finishes with work
     * posted to the main thread.
     */
    private ReactContext context;

    @Before
    public void startHost() {
        StandIns.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extra = new Bundle();
        extra.putString("devId", "dev_socket");
        // The crash test expects this same value back as RNCrashEventModel.requiredId, so the two
        // strings must stay in step.
        extra.putString("panel_required_id", "launch-1");
        ReactInstanceManager manager = new ThingReactNativeHost(activity.getApplication(), false, extra, new ThingBundleInfo())
                .getReactInstanceManager();
        // Resuming on the activity gives modules a current activity, so the orientation module can
        // set the requested orientation on it.
        manager.onHostResume(activity);
        manager.createReactContextInBackground();
        // Runs the posted work so that getCurrentReactContext below returns the built context and
        // not an unfinished one.
        ShadowLooper.idleMainLooper();
        context = manager.getCurrentReactContext();
    }

    /**
     * Calls the device manager under the given registered name and returns the first argument its
     * callback got; the one-element array lets the lambda write the answer out, and it stays null
     * unless the callback runs before the method returns.
     */
    private ReadableMap links(String moduleName) {
        ReadableMap[] result = new ReadableMap[1];
        ((TRCTPanelDeviceManager) context.getCatalystInstance().getNativeModule(moduleName))
                .getDeviceOnlineWithDevId("dev_socket", args -> result[0] = (ReadableMap) args[0]);
        return result[0];
    }

    /** The device module answers under both its names with how the device is reached, as the platform holds it. */
    @Test
    public void deviceLinksFollowThePlatformUnderBothNames() {
        // While dev_socket is online, linkSituation holds two entries, LAN first and then WIFI,
        // and the WIFI entry has state 1.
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
        // The string landscape-right is expected to become reverse landscape on the host activity.
        orientation.lockOrientation("landscape-right");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
    }

    /** The panel's side of the event bus (the public type the bus calls on). */
    public static class CrashWatch {
        /**
         * Filled by the bus's onEvent calls; the test reads it only after idling the main looper.
         */
        final List<RNCrashEventModel> crashes = new ArrayList<>();

        public void onEvent(RNCrashEventModel event) {
            crashes.add(event);
        }
    }

    /** A fatal JS error goes to the panel (by its required id) as a crash, which its fragment shows; a soft one does not. */
    @Test
    public void fatalJsErrorReachesThePanelAsACrash() {
        CrashWatch panel = new CrashWatch();
        List<RNCrashEventModel> crashes = panel.crashes;
        // Registered before either report, so a crash event posted by the module has a receiver.
        ThingSdk.getEventBus().register(panel);
        ExceptionsManager exceptions = (ExceptionsManager) context.getCatalystInstance().getNativeModule("ExceptionsManager");
        // A stack of one frame, shared by both reports.
        WritableArray stack = Arguments.createArray();
        WritableMap frame = Arguments.createMap();
        frame.putString("methodName", "render");
        frame.putString("file", "main/12.js");
        frame.putInt("lineNumber", 40);
        stack.pushMap(frame);
        // The soft report goes first and must add nothing, so the single crash checked below can
        // only come from the fatal report.
        exceptions.reportSoftException("late answer", stack, 1);
        exceptions.reportFatalException("undefined is not an object", stack, 2);
        // Idles so that an event posted to the main thread is delivered before the watcher is
        // unregistered.
        ShadowLooper.idleMainLooper();
        ThingSdk.getEventBus().unregister(panel);

        assertEquals(1, crashes.size());
        assertEquals("launch-1", crashes.get(0).requiredId);
        assertEquals("undefined is not an object", crashes.get(0).errorMsg);
        assertEquals("JS", crashes.get(0).type);
    }

    /** A product's panel texts come from its versioned file, else from the product's plain one. */
    @Test
    public void panelTextsFallBackToTheProductsPlainFile() throws Exception {
        // The file goes at the path I18nFiles gives for pid_socket and 7L, the same values the
        // request below carries; "1.0" is the version passed with them.
        java.io.File plain = new java.io.File(com.calverex.smart.panel.i18n.I18nFiles.INSTANCE.path("pid_socket", 7L));
        // Creates the parent folders first, since Files.write does not create missing directories
        // and would throw.
        plain.getParentFile().mkdirs();
        // The JSON maps a language code to that language's key and text pairs, which the lookup
        // reads as get("en").get("power").
        java.nio.file.Files.write(plain.toPath(), "{\"en\":{\"power\":\"Power\"}}".getBytes("UTF-8"));

        assertEquals("Power", com.calverex.smart.panel.i18n.sdk.ThingPanelI18nEntrance.getInstance()
                .getI18nMap(new com.calverex.smart.panel.i18n.api.model.I18nRequestParam("pid_socket", "1.0", 7L))
                .get("en").get("power"));
    }

    /** The mesh module is in the package list; a panel whose device is in no mesh cannot multicast to one. */
    @Test
    public void meshMulticastIsRefusedForADeviceInNoMesh() {
        ReadableMap[] failure = new ReadableMap[1];
        WritableMap args = Arguments.createMap();
        args.putString("localId", "01");
        args.putMap("dps", Arguments.createMap());
        args.putString("pcc", "0108");
        ((com.calverex.smart.rnplugin.trctmeshpanelmanager.TRCTMeshPanelManager) context.getCatalystInstance()
                .getNativeModule("TYRCTMeshPanelManager")).sigMeshMultiDpDataPublish(args, ok -> { }, err -> failure[0] = (ReadableMap) err[0]);

        // The module answers through the error callback with exactly this message, because
        // dev_socket is in no mesh; the success lambda does nothing.
        assertEquals("devicebean is not exist", failure[0].getString("error"));
    }

    /** An upload body reports its bytes as they are written, done when all are. */
    @Test
    public void uploadProgressEndsDoneWhenTheWholeBodyIsWritten() throws Exception {
        List<String> progress = new ArrayList<>();
        // Ten zero bytes with no media type; writing the wrapped body into an in-memory Buffer
        // drives the progress listener.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(new byte[10], null);
        new com.calverex.smart.rnplugin.trctimageencryptuploadmanager.progress.ProgressRequestBody(body,
                (written, total, done) -> progress.add(written + "/" + total + (done ? " done" : "")))
                .writeTo(new okio.Buffer());

        // Only the last report is checked: it must show all 10 of the 10 bytes and be marked done.
        assertEquals("10/10 done", progress.get(progress.size() - 1));
    }

    /** Near-unlock's executor: a device taken out of the current home takes its geofences with it. */
    @Test
    public void aRemovedDeviceTakesItsGeofences() {
        // The order is login, then starting the executor, then switching the current home to 1001,
        // so the executor is running before the device removal below.
        StandInPlatform.login("demo@example.com", "demo1234");
        com.calverex.smart.nearunlock.manager.NearUnlockServiceExecutor.INSTANCE.initExecutor();
        com.calverex.smart.api.MicroContext.<com.calverex.smart.commonbiz.api.family.AbsFamilyService>findServiceByInterface(
                com.calverex.smart.commonbiz.api.family.AbsFamilyService.class.getName()).shiftCurrentFamily(1001, "My Home");
        com.calverex.smart.nearunlockapi.api.INearGeoFenceOperate fences =
                com.calverex.smart.nearunlock.manager.NearGeoFenceOperateManager.getGeoFenceOperateInstance();
        // fastjson's lenient parser accepts the unquoted keys and single-quoted values, giving one
        // enabled fence, fence-9, for dev_socket; null is passed as the last argument.
        fences.addGeoFenceInfo(activity, com.alibaba.fastjson.JSON.parseObject("{devId:'dev_socket',status:true,"
                + "geofenceInfo:{entityId:'fence-9',center:{latitude:1,longitude:2}}}", com.calverex.smart.nearunlockapi.bean.GeoFenceBean.class), null);
        StandInPlatform.remove("dev_socket");
        ShadowLooper.idleMainLooper();

        assertEquals(0, fences.getGeoFenceInfoList().size());
    }
}
