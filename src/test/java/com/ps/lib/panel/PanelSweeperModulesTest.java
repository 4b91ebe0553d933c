/*
 * Tests the vacuum-map native modules of a React Native panel host, one host per test built by
 * module() for the given device. module() also records every JS event the host emits into events.
 * event() reads the first recorded event with a given name. promise() turns a Promise into entries
 * in a list: "resolved" on success, or the rejection message. text() decodes the hex strings that
 * map data arrives in. The cases cover the transfer manager over P2P and over the transfer
 * channel, the point map view's drawing, the type map's and vision map's areas, and a file sent
 * over P2P.
 */
package com.ps.lib.panel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.sdk.StandInLdsMap;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.nativehost.ThingReactNativeHost;
import com.calverex.smart.rnplugin.trcttransfermanager.TRCTTransferManager;
import com.calverex.reactnativesweeper.view.pointMap.TRCTPointView;
import com.calverex.smart.reactnative.util.ThingReactPackageUtils;
import com.calverex.smart.rnplugin.trctpointmap.R;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The vacuum map modules of the panel host's package list, called as a vacuum panel's JS calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelSweeperModulesTest {

    /**
     * The list is synchronized because the JS listener adds to it while tests poll it through
     * waitUntil. event() iterates it inside synchronized (events), which
     * Collections.synchronizedList requires for iteration.
     */
    private final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set by each module() call. The point map test reads context and panel, so module() must run
     * before them.
     */
    private ReactContext context;
    private Activity panel;

    @Before
    public void setUp() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
    }

    /** The host of the panel of a device, its JS events collected. */
    private <T> T module(String devId, String name) {
        // Every call builds a fresh activity and host and overwrites panel and context.
        panel = Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", devId)).setup().get();
        Bundle extra = new Bundle();
        extra.putString("devId", devId);
        ReactInstanceManager manager = new ThingReactNativeHost(panel.getApplication(), false, extra, new ThingBundleInfo())
                .getReactInstanceManager();
        // The listener is added before the context is created, so events emitted during start-up
        // are caught too.
        manager.addJsListener((event, data) -> events.add(new Object[]{event, data}));
        manager.onHostResume(panel);
        manager.createReactContextInBackground();
        ShadowLooper.idleMainLooper();
        context = manager.getCurrentReactContext();
        // The cast is unchecked. Asking for the wrong type fails with a ClassCastException at the
        // caller's assignment.
        @SuppressWarnings("unchecked") T m = (T) context.getCatalystInstance().getNativeModule(name);
        return m;
    }

    /**
     * Returns the earliest event with this name, or null when none has arrived yet, which is what
     * waitUntil loops on.
     */
    private ReadableMap event(String name) {
        synchronized (events) {
            for (Object[] e : events) {
                if (name.equals(e[0])) return (ReadableMap) e[1];
            }
        }
        return null;
    }

    /**
     * The resolved value is dropped: a success counts only as the string "resolved", while a
     * rejection stores its message, for example "no init".
     */
    private static Promise promise(List<Object> results) {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                results.add("resolved");
            }

            @Override
            public void reject(String code, String message) {
                results.add(message);
            }
        };
    }

    /**
     * Takes each pair of hex digits as one byte, so "4142" gives the bytes 0x41 0x42 and the text
     * "AB". With an odd length, the last digit is ignored because length / 2 rounds down.
     */
    private static String text(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** The V100 panel connects over P2P, starts the map stream and gets the vacuum's map file as an event. */
    @Test
    public void transferManagerStreamsTheMapOverP2P() {
        String v100 = "dev_lds_v100";
        TRCTTransferManager transfer = module(v100, "TYRCTTransferManager");
        List<Object> results = new ArrayList<>();
        transfer.connectDeviceByP2P(v100, promise(results));
        // Connecting before initP2PSDK has been called is rejected synchronously with the message
        // "no init".
        assertEquals("no init", results.get(0));

        transfer.initP2PSDK(v100);
        transfer.connectDeviceByP2P(v100, promise(results));
        // After init, the connection resolves asynchronously, so the test waits for the second
        // result.
        StandIns.waitUntil(() -> results.size() == 2);
        assertEquals("resolved", results.get(1));

        // Starting the observer with type 0 resolves as the third result. The map file arrives as
        // a hex string in an onMapDataReceiveByP2P event and is decoded before it is compared.
        transfer.startObserverSweeperDataByP2P(v100, 0, promise(results));
        StandIns.waitUntil(() -> event("onMapDataReceiveByP2P") != null);
        ReadableMap map = event("onMapDataReceiveByP2P");
        assertEquals(0, map.getInt("type"));
        assertEquals(StandInLdsMap.map20002(v100), text(map.getString("data")));
        assertEquals(3, results.size());
        assertEquals("resolved", results.get(2));
    }

    /** A gyro vacuum's panel connects the transfer channel; a cleaning mode sent to it brings its map to JS. */
    @Test
    public void transferManagerForwardsTheChannelsMapFrames() {
        String rg = "dev_rg_t7";
        TRCTTransferManager transfer = module(rg, "TYRCTTransferManager");
        // Connecting and subscribing are followed by an idle, after which the host reports a
        // transferState event with state true.
        transfer.startConnect();
        transfer.subscribeDevice();
        ShadowLooper.idleMainLooper();
        assertEquals(true, event("transferState").getBoolean("state"));

        // Sending data point 3 set to "smart" makes the channel forward the device's map. JS
        // receives it as lower-case text, matching the seed's map.
        ThingHomeSdk.newDeviceInstance(rg).publishDps("{\"3\":\"smart\"}", null);
        StandIns.waitUntil(() -> event("transferData") != null);
        assertEquals(StandInPlatform.seedDevice(rg).getString("map").toLowerCase(), event("transferData").getString("data"));
    }

    /** The point map draws each point JS sends at its grid position (pitch 2 * radius + space), in its colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pointMapDrawsThePointsJsSends() {
        // Called only to build the host, which sets panel and context. The returned module is not
        // used.
        module("dev_lds_t6", "TYRCTTransferManager");
        ViewManager<TRCTPointView> manager = null;
        // Picks the view manager named TYRCTPointMap from the first package's managers. If none
        // matches, manager stays null and createView throws.
        for (Object m : ThingReactPackageUtils.getPackages(panel.getApplication()).get(0).createViewManagers((ReactApplicationContext) context)) {
            @SuppressWarnings("unchecked") ViewManager<TRCTPointView> v = (ViewManager<TRCTPointView>) m;
            if ("TYRCTPointMap".equals(v.getName())) manager = v;
        }
        TRCTPointView view = manager.createView(new ThemedReactContext((ReactApplicationContext) context, panel));
        WritableMap point = Arguments.createMap();
        point.putInt("x", 10);
        point.putInt("y", 20);
        point.putString("color", "#ff0000");
        WritableArray data = Arguments.createArray();
        data.pushMap(point);
        WritableMap props = Arguments.createMap();
        // The radius is in dp and is converted to pixels, while the space is added as is. At
        // density 1 that gives a pitch of 2 * 2 + 1 = 5, so the point (10, 20) is drawn at pixel
        // (50, 100).
        props.putDouble("radius", 2);
        props.putDouble("space", 1);
        props.putArray("data", data);
        manager.updateProperties(view, props);

        // Layer 1 of the image's LayerDrawable holds the points bitmap. Native graphics mode is
        // set so that getPixel reads what was really drawn.
        LayerDrawable layers = (LayerDrawable) ((ImageView) view.findViewById(R.id.iv_point_map)).getDrawable();
        Bitmap points = ((BitmapDrawable) layers.getDrawable(1)).getBitmap();
        float pitch = 2 * com.facebook.react.uimanager.PixelUtil.toPixelFromDIP(2) + 1;
        assertEquals(Color.RED, points.getPixel((int) (10 * pitch), (int) (20 * pitch)));
        assertEquals(Color.TRANSPARENT, points.getPixel(0, 0));
    }

    /** A map's areas JS adds come back for the map's state; an area already there or without an id is refused. */
    @Test
    public void typeMapKeepsTheAreasOfTheMapsState() {
        com.calverex.smart.rnplugin.trcttypemapmanager.TRCTTypeMapManager typeMap = module("dev_lds_t6", "TYRCTTypeMapManager");
        List<Object[]> answers = new ArrayList<>();
        // Entering state 3 answers with 3. Of the three addArea calls, only the first is added;
        // the repeated id a1 and the area with no id are refused.
        typeMap.setMapStateAndEdit("m1", 3, true, answers::add);
        typeMap.addArea("m1", "{\"id\":\"a1\",\"type\":3,\"name\":\"No-go\"}", a -> answers.add(new Object[]{"added"}), a -> answers.add(new Object[]{"refused"}));
        typeMap.addArea("m1", "{\"id\":\"a1\",\"type\":3}", a -> answers.add(new Object[]{"added"}), a -> answers.add(new Object[]{"refused"}));
        typeMap.addArea("m1", "{\"type\":3}", a -> answers.add(new Object[]{"added"}), a -> answers.add(new Object[]{"refused"}));
        typeMap.getMapPointsInfo("m1", answers::add);
        assertEquals(3, answers.get(0)[0]);
        assertEquals("added", answers.get(1)[0]);
        assertEquals("refused", answers.get(2)[0]);
        assertEquals("refused", answers.get(3)[0]);
        ReadableMap info = (ReadableMap) answers.get(4)[0];
        assertEquals(3, info.getInt("type"));
        assertEquals("No-go", info.getArray("data").getMap(0).getString("name"));

        // Switching to state 1 gives the sixth answer (index 5), and its points read is index 6.
        // Its data is empty because the No-go area belongs to state 3.
        typeMap.setMapStateAndEdit("m1", 1, true, answers::add);
        typeMap.getMapPointsInfo("m1", answers::add);
        ReadableMap appointment = (ReadableMap) answers.get(6)[0];
        assertEquals(1, appointment.getInt("type"));
        assertEquals(0, appointment.getArray("data").size());
    }

    /** The vision map's rectangles JS adds come back with the map's state. */
    @Test
    public void visionMapGivesItsRectangles() {
        com.calverex.smart.rnplugin.trctvisionmanager.TRCTVisionManager vision = module("dev_lds_t6", "TYRCTVisionManager");
        List<Object[]> answers = new ArrayList<>();
        // State 2 answers first (index 0). Of the rectangles of type 2 and type 5, only the one of
        // type 2 comes back, matching the state. The idle lets the adds land before the read.
        vision.setVisionMapState(2, answers::add);
        vision.addVisionMapRectWithType(2);
        vision.addVisionMapRectWithType(5);
        ShadowLooper.idleMainLooper();
        vision.getVisionMapPoints(answers::add);
        ReadableMap points = (ReadableMap) answers.get(1)[0];
        assertEquals(2, points.getInt("type"));
        assertEquals(1, points.getArray("data").size());
        assertEquals(2, points.getArray("data").getMap(0).getInt("type"));
    }

    /** A file sent over the P2P file transfer reaches the device's album, over the session the cloud opens. */
    @Test
    public void fileSentOverP2PReachesTheDevicesAlbum() throws Exception {
        // Synchronized because the connect and transfer callbacks may add entries while waitUntil
        // polls the list.
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        com.calverex.smart.transferpeertopeer.P2PWorkManager work = new com.calverex.smart.transferpeertopeer.P2PWorkManager();
        work.setP2PConnectCallBack(new com.calverex.smart.transferpeertopeer.callback.P2PConnectCallBack() {
            @Override
            public void success() {
                seen.add("connected");
            }

            @Override
            public void failure(String message, int code) {
                seen.add("failed " + code);
            }
        });
        // Progress and cancel are not recorded, so seen holds the connect outcome at index 0 and
        // the send outcome at index 1.
        work.setP2PCallBack(new com.calverex.smart.transferpeertopeer.callback.P2PCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish() {
                seen.add("sent");
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onError(Exception e, int code) {
                seen.add("error " + code);
            }
        });
        String uid = StandInPlatform.user().getUid();
        // The SDK is initialised with the account's uid before connecting. The album key below is
        // built from the same uid.
        work.initSDK(uid);
        work.connectDevice("dev_lds_t6");
        StandIns.waitUntil(() -> !seen.isEmpty());
        assertEquals("connected", seen.get(0));

        java.io.File photo = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // A three-byte file in the app's cache directory is enough for the album to receive one
        // entry.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        work.sendFile(photo, "t9");
        StandIns.waitUntil(() -> seen.size() == 2);
        assertEquals("sent", seen.get(1));
        // The album is looked up by device and by the uid joined to the "t9" passed to sendFile
        // with a semicolon.
        Set<String> album = com.calverex.smart.optimus.sdk.StandInSweeperP2P.album("dev_lds_t6", uid + ";t9");
        assertEquals(1, album.size());
        assertEquals(true, album.iterator().next().endsWith(".jpg"));
    }
}
