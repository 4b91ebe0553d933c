package com.ps.lib.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.nativehost.ThingReactNativeHost;
import com.calverex.smart.rnplugin.trctscenepanelmanager.impl.TRCTScenePanelManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene module (TYRCTScenePanelManager) called as a panel's JS calls it, on the desk lamp's panel, over
 * the platform stand-in's scenes (seed: the automation "Lamp with the plug" and the scene "Good night").
 */
@RunWith(RobolectricTestRunner.class)
public class PanelScenesTest {

    private TRCTScenePanelManager scenes;
    /**
     * Each entry is the whole argument array of one callback. Tests count failed to prove that a
     * call was refused and no success was reported.
     */
    private final List<Object[]> done = new ArrayList<>();
    private final List<Object[]> failed = new ArrayList<>();

    @Before
    public void startHost() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", "dev_lamp")).setup().get();
        Bundle extra = new Bundle();
        extra.putString("devId", "dev_lamp");
        // The devId goes both on the activity's intent and in the host's extras Bundle, so the
        // host serves the same device the activity was opened for.
        ReactInstanceManager manager = new ThingReactNativeHost(activity.getApplication(), false, extra, new ThingBundleInfo())
                .getReactInstanceManager();
        manager.onHostResume(activity);
        // The context is created in the background, so the main looper is idled before
        // getCurrentReactContext() is read on the next lines.
        manager.createReactContextInBackground();
        ShadowLooper.idleMainLooper();
        scenes = (TRCTScenePanelManager) manager.getCurrentReactContext().getCatalystInstance().getNativeModule("TYRCTScenePanelManager");
    }

    /**
     * Idles first so that callbacks posted to the main looper have landed. If no success has
     * arrived yet, done is empty and get(-1) throws IndexOutOfBoundsException.
     */
    private ReadableMap last() {
        ShadowLooper.idleMainLooper();
        return (ReadableMap) done.get(done.size() - 1)[0];
    }

    private ReadableArray lastArray() {
        ShadowLooper.idleMainLooper();
        return (ReadableArray) done.get(done.size() - 1)[0];
    }

    /**
     * fastjson parses the text into a Map, and makeNativeMap copies that Map into a bridge map.
     */
    private static WritableMap map(String json) {
        return Arguments.makeNativeMap(JSON.parseObject(json));
    }

    private static List<String> names(ReadableArray list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) names.add(list.getMap(i).getString("name"));
        return names;
    }

    /** The lamp's scenes are listed apart from the home's others: the purifier is in none. */
    @Test
    public void deviceScenesAreListed() {
        // done::add fits the Callback's varargs, so each success stores its Object[] of arguments.
        scenes.getSceneAndAuto("dev_lamp", done::add, failed::add);
        ReadableMap lamp = last();
        assertEquals(List.of("Good night"), names(lamp.getArray("scenes")));
        assertEquals(List.of("Lamp with the plug"), names(lamp.getArray("autos")));
        scenes.getSceneAndAuto("dev_filter", done::add, failed::add);
        // The sum is 0 only when both arrays are empty. The second last() call reads the same
        // newest entry again.
        assertEquals(0, last().getArray("autos").size() + last().getArray("scenes").size());
        scenes.getAllSceneAndAuto(done::add, failed::add);
        // Across the whole home, the seeded data gives one automation plus one scene, which makes
        // 2.
        assertEquals(2, last().getArray("autos").size() + last().getArray("scenes").size());
    }

    /** The plug switched on runs the automation: the lamp turns on, and the run is logged with its action. */
    @Test
    public void automationRunsAndIsLogged() {
        // Switching on the plug's data point 1 is the automation's trigger. Its action leaves the
        // lamp with data point 1 true and data point 3 set to 80.
        ThingHomeSdk.newDeviceInstance("dev_plug").publishDps("{\"1\":true}", null);
        ShadowLooper.idleMainLooper();
        assertEquals(true, StandInPlatform.device("dev_lamp").getDps().get("1"));
        assertEquals(80, StandInPlatform.device("dev_lamp").getDps().get("3"));

        // The first page of the lamp's log, with an empty lastId and a lastRecordTime of 0, over a
        // time window from 0 to 4e12 that takes up to 10 entries.
        WritableMap query = map("{\"startTime\":0,\"endTime\":4e12,\"size\":10,\"lastId\":\"\",\"lastRecordTime\":0,\"devId\":\"dev_lamp\"}");
        scenes.getDeviceLog(query, done::add, failed::add);
        ReadableMap run = lastArray().getMap(0);
        assertEquals("Lamp with the plug", run.getString("name"));
        assertTrue(run.getBoolean("success"));
        // The same query map is reused: adding the run's eventId as sceneId and a returnType of 0
        // turns it into the detail request.
        query.putString("sceneId", run.getString("eventId"));
        query.putInt("returnType", 0);
        scenes.getLogDetail(query, done::add, failed::add);
        assertEquals("{\"1\":true,\"3\":80}", lastArray().getMap(0).getString("dps"));
        assertEquals(0, failed.size());
    }

    /** A switched-off automation does not run; a tap-to-run scene has no switch. */
    @Test
    public void disabledAutomationDoesNotRun() {
        scenes.enableScene("auto_lamp", false, done::add, failed::add);
        ShadowLooper.idleMainLooper();
        scenes.getAutoStatus("auto_lamp", done::add, failed::add);
        // The status comes back as a single string shaped like a Java map's toString, keyed by the
        // automation id.
        assertEquals("{auto_lamp=false}", last().getString("result"));
        ThingHomeSdk.newDeviceInstance("dev_plug").publishDps("{\"1\":true}", null);
        ShadowLooper.idleMainLooper();
        // The lamp stays off because the disabled automation ignored the plug's switch.
        assertEquals(false, StandInPlatform.device("dev_lamp").getDps().get("1"));

        // This is the only failure expected in the test: a tap-to-run scene cannot be enabled, so
        // failed grows from 0 to 1.
        scenes.enableScene("scene_night", true, done::add, failed::add);
        ShadowLooper.idleMainLooper();
        assertEquals(1, failed.size());
    }

    /** A scene the panel makes without a gateway joins the home; edited, it keeps its id. */
    @Test
    public void panelMakesAndEditsAScene() {
        // The one action is a dpIssue that sets the lamp's data point 3 to 100.
        scenes.createManualWithoutGateway(map("{\"name\":\"Reading\",\"actions\":[{\"entityId\":\"dev_lamp\","
                + "\"actionExecutor\":\"dpIssue\",\"executorProperty\":{\"3\":100}}]}"), done::add, failed::add);
        String id = last().getString("id");
        // The edit reuses the id from the create answer. Because the list then shows "Late
        // reading" and no "Reading", the edit replaced the scene instead of adding a second one.
        scenes.editManualWithoutGateway(map("{\"id\":\"" + id + "\",\"name\":\"Late reading\",\"actions\":[]}"), done::add, failed::add);
        ShadowLooper.idleMainLooper();
        scenes.getAllSceneAndAuto(done::add, failed::add);
        assertEquals(List.of("Good night", "Late reading"), names(last().getArray("scenes")));
    }

    /** The scene editor's pages are not in the app: a panel asking for one gets its failure. */
    @Test
    public void scenePageFailsWithoutEditor() {
        // This asserts exactly one failure and no success for the page request.
        scenes.createCondition(map("{\"devId\":\"dev_lamp\"}"), done::add, failed::add);
        ShadowLooper.idleMainLooper();
        assertEquals(1, failed.size());
        assertEquals(0, done.size());
    }
}
