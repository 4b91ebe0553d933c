/*
 * Drives the panel host's React Native native modules and view managers under Robolectric the way
 * a panel's JS would call them, then checks their callbacks and the events that reach the JS side.
 * Each test starts from startHost, which builds an activity carrying a devId extra and a React
 * host whose JS listener appends every event to the shared events list. Modules are looked up by
 * their JS name on the catalyst instance, and view managers by name in the first React package.
 * Views get props through updateProperties and touches through draw. Async work is advanced by
 * idling the main looper, by StandIns.waitUntil polling, or by running store calls on a worker
 * thread and joining it, before lastEvent and uploadEnd read the results.
 */
package com.ps.lib.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.app.robot.StandIns;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.nativehost.ThingReactNativeHost;
import com.calverex.smart.reactnative.util.ThingReactPackageUtils;
import com.calverex.smart.home.sdk.StandInBle;
import com.calverex.smart.initializer.AppInitializer;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.StandInStorage;
import com.calverex.smart.rnplugin.trctbletimermanager.TRCTBleTimerManager;
import com.calverex.smart.rnplugin.trctaudiospectrumanager.TRCTAudioSpectruManager;
import com.calverex.smart.rnplugin.trctblefilepushmanager.TRCTBleFilePushManager;
import com.calverex.smart.rnplugin.trctfilemanager.TRCTFileManager;
import com.calverex.smart.rnplugin.trctmultiimagepickermanager.TRCTMultiImagePickerManager;
import com.calverex.smart.rnplugin.trctpublicblebeaconmanager.TRCTPublicBLEBeaconManager;
import com.calverex.smart.rnplugin.trctgesturelockviewmanager.view.GesturePasswordView;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.camera.uiview.timerrulerview.TimeRulerView;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.ipc.camera.rnpanel.RNThingCameraManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.util.TimeUtil;
import com.calverex.sensor.charts.view.ThingChartsView;
import com.calverex.sensor.dataCenter.core.ThingSensorDataOptimizationManager;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.ThingSensorDataCenterDbManager;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The panel host's plugin modules and view managers, called as a panel's JS calls them, on the panel of a
 * BLE device.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelPluginModulesTest {

    /**
     * Rebuilt before every test by startHost; the tests use it to build views, read its cache dir
     * for files, and inspect the activities it started for a result.
     */
    private Activity activity;
    /**
     * The React context of the host built on the activity; module() and viewManager() resolve
     * against it, and activity results are fed back through it.
     */
    private ReactContext context;
    /** The events the panel's JS got: name and data. */
    private final List<Object[]> events = new CopyOnWriteArrayList<>();

    /**
     * Runs before each test, so every test gets a fresh host and its own events list contents.
     */
    @Before
    public void startHost() {
        // Called before the activity is built, so whatever it sets up is in place when the host
        // and modules start.
        StandIns.start();
        // The intent carries the same devId that startPanelHost puts in the host's Bundle, so the
        // page and the panel name one device.
        activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("devId", "dev_hc_t1")).setup().get();
        // Passing the field list means every test reads the same list that the host's JS listener
        // writes to.
        context = startPanelHost(activity, events);
    }

    /** The panel host of the BLE device on the page, as the panel opens it; JS events go to the list. */
    static ReactContext startPanelHost(Activity activity, List<Object[]> events) {
        // The extras Bundle is how the host learns which device the panel belongs to.
        Bundle extra = new Bundle();
        extra.putString("devId", "dev_hc_t1");
        // Built without developer support (the false argument) and with an empty bundle info; only
        // its instance manager is kept.
        ReactInstanceManager manager = new ThingReactNativeHost(activity.getApplication(), false, extra, new ThingBundleInfo())
                .getReactInstanceManager();
        // Each JS event is stored as a two-element array {name, data}. The listener is added
        // before the context is created, so events sent during startup are not missed.
        manager.addJsListener((name, data) -> events.add(new Object[]{name, data}));
        // The host is resumed before the context is created, so modules see a resumed host with
        // this activity.
        manager.onHostResume(activity);
        manager.createReactContextInBackground();
        // Context creation is started in the background, and idling the main looper lets its
        // main-thread steps finish, so getCurrentReactContext returns the built context that the
        // tests rely on.
        ShadowLooper.idleMainLooper();
        return manager.getCurrentReactContext();
    }

    /**
     * Looks a native module up by the name JS uses for it. The unchecked cast means a wrong type
     * shows up as a ClassCastException where the caller assigns the result.
     */
    private <T> T module(String name) {
        @SuppressWarnings("unchecked") T m = (T) context.getCatalystInstance().getNativeModule(name);
        return m;
    }

    /**
     * Only the first package from ThingReactPackageUtils is searched, and its view managers are
     * created anew on each call.
     */
    @SuppressWarnings("unchecked")
    private <V extends View> ViewManager<V> viewManager(String name) {
        // Each call creates new manager instances, so two calls for one name return different
        // managers.
        for (Object m : ThingReactPackageUtils.getPackages(activity.getApplication()).get(0).createViewManagers((ReactApplicationContext) context)) {
            if (((ViewManager<V>) m).getName().equals(name)) return (ViewManager<V>) m;
        }
        // Throws with the missing name as the message, so a typo fails the test at once instead of
        // returning null.
        throw new AssertionError(name);
    }

    /** An alarm the panel adds is kept by the BLE device, listed, switched off and deleted. */
    @Test
    public void bleAlarmIsAddedListedSwitchedAndDeleted() {
        // Each callback call adds one entry to done or failed, so the list indexes below count the
        // calls made so far: add is 0, the syncs are 1, 3 and 5.
        TRCTBleTimerManager timers = module("TRCTBleTimerManager");
        List<Object[]> done = new ArrayList<>();
        List<Object[]> failed = new ArrayList<>();
        WritableMap alarm = Arguments.createMap();
        alarm.putString("time", "07:30");
        alarm.putString("loops", "0111110");
        alarm.putString("aliasName", "Wake up");
        alarm.putBoolean("isAppPush", true);
        WritableMap dps = Arguments.createMap();
        dps.putBoolean("1", true);
        // The dps are passed as a nested map keyed by dp id.
        alarm.putMap("dps", dps);
        timers.addBleAlarm("alarm", alarm, done::add, failed::add);
        // The timer calls answer through the main looper, so it is idled after each call before
        // the next one reads done.
        ShadowLooper.idleMainLooper();
        timers.syncBleAlarmList("alarm", done::add, failed::add);
        ShadowLooper.idleMainLooper();
        // Index 1 is the first sync's answer, an array of alarms whose first entry is the alarm
        // just added.
        ReadableMap listed = ((ReadableArray) done.get(1)[0]).getMap(0);
        assertEquals("07:30", listed.getString("time"));
        // The dps come back as a JSON string, not as a map: the map {1: true} put in reads back as
        // {"1":true}.
        assertEquals("{\"1\":true}", listed.getString("dps"));
        assertEquals(true, listed.getBoolean("status"));

        WritableMap which = Arguments.createMap();
        // The alarm is identified by the timerId the list gave it, not by anything the test chose.
        which.putString("timerId", listed.getString("timerId"));
        timers.updateBleAlarmStatus(which, false, done::add, failed::add);
        ShadowLooper.idleMainLooper();
        timers.syncBleAlarmList("alarm", done::add, failed::add);
        ShadowLooper.idleMainLooper();
        // Index 3 is the second sync, after the status update at index 2; the same alarm now reads
        // as switched off.
        assertEquals(false, ((ReadableArray) done.get(3)[0]).getMap(0).getBoolean("status"));

        timers.deleteBleAlarm(listed.getString("timerId"), done::add, failed::add);
        ShadowLooper.idleMainLooper();
        timers.syncBleAlarmList("alarm", done::add, failed::add);
        ShadowLooper.idleMainLooper();
        // Index 5 is the third sync, after the delete at index 4, and it lists no alarm.
        assertEquals(0, ((ReadableArray) done.get(5)[0]).size());
        // An empty failed list shows that none of the six calls took its failure path.
        assertEquals(0, failed.size());
    }

    /** The picker shows the values JS gives; turning it tells JS the index picked. */
    @Test
    public void numberPickerTellsTheIndexPicked() {
        // View managers are found by their JS name, which here differs from the Java class name.
        ViewManager<NumberPicker> manager = viewManager("TYRCTNumberPicker");
        NumberPicker picker = manager.createView(new ThemedReactContext((ReactApplicationContext) context, activity));
        WritableMap values = Arguments.createMap();
        WritableArray shown = Arguments.createArray();
        shown.pushString("Low");
        shown.pushString("Mid");
        shown.pushString("High");
        values.putArray("displayedValues", shown);
        values.putInt("value", 1);
        WritableMap props = Arguments.createMap();
        props.putMap("values", values);
        // The values arrive as a nested map under "values", holding the shown strings and the
        // start index.
        manager.updateProperties(picker, props);
        // Three shown values give indexes 0 to 2, so the maximum is 2 and the start value 1 picks
        // "Mid".
        assertEquals(2, picker.getMaxValue());
        assertEquals(1, picker.getValue());

        // The picker is measured and laid out at 300 by 600 px so it has a size when the key
        // scroll runs.
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 300, 600);
        // One step down from index 1 should end on index 2, "High".
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        // A second of looper time lets the picker's scroll animation run, and computeScroll then
        // settles it on the new value.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        picker.computeScroll();
        assertEquals(2, picker.getValue());
        // The index change is the newest event, sent to JS as topChange with newIndex.
        Object[] change = events.get(events.size() - 1);
        assertEquals("topChange", change[0]);
        assertEquals(2, ((ReadableMap) change[1]).getInt("newIndex"));
    }

    /** Each gesture drawn goes to JS; one that is not the password set is shown as wrong. */
    @Test
    public void gestureIsReportedAndCheckedAgainstThePassword() {
        ViewManager<GesturePasswordView> manager = viewManager("TRCTGestureLockViewManager");
        GesturePasswordView lock = manager.createView(new ThemedReactContext((ReactApplicationContext) context, activity));
        WritableMap props = Arguments.createMap();
        // The password is a string of node indexes. With a 900 px square and a three by three
        // grid, node centres sit at 150, 450 and 750 px, and the index is row times three plus
        // column.
        props.putString("password", "0125");
        props.putInt("minDrawableCount", 4);
        manager.updateProperties(lock, props);
        lock.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 900, 900);
        // Touches go to the first child, which is the surface the gesture is drawn on.
        View drawl = lock.getChildAt(0);
        // The child is drawn once onto a 900 px bitmap before any touch is sent; gestureLock does
        // the same.
        drawl.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(900, 900, android.graphics.Bitmap.Config.ARGB_8888)));

        // nodes 0, 1, 2 of the top row, then 5 below the last: the password
        draw(drawl, 150, 150, 450, 150, 750, 150, 750, 450);
        // Two seconds of looper time let timed work from the first gesture run before the second
        // one starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // nodes 3, 4, 5, 8: another gesture
        draw(drawl, 150, 450, 450, 450, 750, 450, 750, 750);

        // Collects the password string of each onGestureEnd event, in the order the gestures were
        // drawn.
        List<String> drawn = new ArrayList<>();
        for (Object[] e : events) {
            if ("onGestureEnd".equals(e[0])) drawn.add(((ReadableMap) e[1]).getString("password"));
        }
        // Point (750, 450) is row 1, column 2, so node 5; the second gesture runs along row 1 to
        // (750, 750), node 8, giving 3458.
        assertEquals(List.of("0125", "3458"), drawn);
        // Child 3 of the content is node 3, the first node of the second gesture, which did not
        // match the password.
        ImageView node3 = (ImageView) lock.getContent().getChildAt(3);
        assertEquals(com.calverex.smart.rnplugin.trctgesturelockviewmanager.R.drawable.personal_gesture_node_wrong,
                shadowOf(node3.getBackground()).getCreatedFromResId());
    }

    /** Two gesture locks on screen each check a gesture against their own password. */
    @Test
    public void eachGestureLockChecksItsOwnPassword() {
        ViewManager<GesturePasswordView> manager = viewManager("TRCTGestureLockViewManager");
        // Two locks are made from one manager with different passwords; the second is never
        // touched.
        GesturePasswordView first = gestureLock(manager, "0125");
        gestureLock(manager, "3458");
        // The first lock is given exactly its own password, 0, 1, 2 then 5.
        draw(first.getChildAt(0), 150, 150, 450, 150, 750, 150, 750, 450);
        ImageView node0 = (ImageView) first.getContent().getChildAt(0);
        // Node 0 shows the normal drawable, not the wrong one, so the first lock did not check the
        // gesture against the second lock's password.
        assertEquals(com.calverex.smart.rnplugin.trctgesturelockviewmanager.R.drawable.personal_gesture_node_normal,
                shadowOf(node0.getBackground()).getCreatedFromResId());
    }

    /** A gesture lock with this password, laid out and drawn on a 900 px square. */
    private GesturePasswordView gestureLock(ViewManager<GesturePasswordView> manager, String password) {
        // The same steps as the setup in gestureIsReportedAndCheckedAgainstThePassword, with the
        // password as a parameter and min drawable count fixed at 4.
        GesturePasswordView lock = manager.createView(new ThemedReactContext((ReactApplicationContext) context, activity));
        WritableMap props = Arguments.createMap();
        props.putString("password", password);
        props.putInt("minDrawableCount", 4);
        manager.updateProperties(lock, props);
        lock.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 900, 900);
        lock.getChildAt(0).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(900, 900, android.graphics.Bitmap.Config.ARGB_8888)));
        return lock;
    }

    /** A panel's sensor chart stores the cloud's readings of its device, gaps filled by the minute, and tells JS the sync ended. */
    @Test
    public void sensorChartStoresTheDevicesReadings() throws InterruptedException {
        ViewManager<ThingChartsView> manager = viewManager("TYRCTCharts");
        ThingChartsView chart = manager.createView(new ThemedReactContext((ReactApplicationContext) context, activity));
        // The chart is set up through one initChart prop, naming the device whose readings it
        // shows.
        WritableMap init = Arguments.createMap();
        init.putString("devId", "dev_thermo");
        init.putInt("chartType", 0);
        init.putInt("splitTime", 3);
        WritableMap props = Arguments.createMap();
        props.putMap("initChart", init);
        manager.updateProperties(chart, props);
        // Polls until the chart reports that its sync state changed. The events list is a
        // CopyOnWriteArrayList, so this thread can read it while other threads add to it.
        StandIns.waitUntil(() -> events.stream().anyMatch(e -> "onSyncDataStatusChanged".equals(e[0])));
        // The first such event is read, and its isFullData must be true.
        ReadableMap done = (ReadableMap) events.stream().filter(e -> "onSyncDataStatusChanged".equals(e[0])).findFirst().get()[1];
        assertTrue(done.getBoolean("isFullData"));
        // readings every ten minutes over the last hour: one stored per minute (the store is read off the main thread)
        long now = System.currentTimeMillis();
        // A one-element array carries the worker thread's result out of the lambda; join gives the
        // test thread a view of the written value.
        long[] stored = new long[1];
        Thread reader = new Thread(() -> stored[0] = new ThingSensorDataCenterDbManager(activity, "dev_thermo", true)
                .syncCountByTs(ThingSensorTemHumDBType.TEM, now - TimeUnit.HOURS.toMillis(2), now + TimeUnit.MINUTES.toMillis(1)));
        reader.start();
        reader.join();
        // 61 is one stored reading per minute across one hour with both ends counted: 60
        // one-minute steps plus the first.
        assertEquals(61, stored[0]);
    }

    /** A span of the device's sensor store counts as fetched only once it is recorded as fetched. */
    @Test
    public void sensorStoreKnowsOnlyTheSpansRecordedAsFetched() throws InterruptedException {
        // Index 0 holds the answer before the span is recorded, index 1 the answer after.
        boolean[] fetched = new boolean[2];
        Thread worker = new Thread(() -> {
            // This constructor takes no third argument, unlike the one in the chart test.
            ThingSensorDataCenterDbManager store = new ThingSensorDataCenterDbManager(activity, "dev_thermo");
            fetched[0] = store.syncExistRecord(ThingSensorTemHumDBType.TEM, 1000L, 2000L);
            // The span 1000 to 2000 is recorded as fetched; the second check asks for exactly the
            // same bounds.
            store.syncInsertRecord(ThingSensorTemHumDBType.TEM, 1000L, 2000L);
            fetched[1] = store.syncExistRecord(ThingSensorTemHumDBType.TEM, 1000L, 2000L);
        });
        worker.start();
        // Joining the worker before asserting makes its writes to fetched visible to this thread.
        worker.join();
        assertFalse(fetched[0]);
        assertTrue(fetched[1]);
    }

    /** Over several days, a sensor chart's average weighs each reading once, and its figures leave out readings past its end. */
    @Test
    public void sensorChartFiguresOverSeveralDaysWeighEachReadingOnce() throws InterruptedException {
        long day = TimeUnit.DAYS.toMillis(1);
        long hour = TimeUnit.HOURS.toMillis(1);
        // A fixed UTC midnight is used as the base of every reading, so the results do not depend
        // on the clock.
        long monday = 1709510400000L; // 2024-03-04 00:00 UTC
        List<SensorDataEntity> readings = new ArrayList<>();
        // Readings: 10 at 23:00 on day one, 20 at 01:00, 02:00 and 03:00 on day two, 10 at 01:00
        // and 30 at 18:00 on day three.
        readings.add(new SensorDataEntity(10, monday + 23 * hour, 1));
        for (int h = 1; h <= 3; h++) {
            readings.add(new SensorDataEntity(20, monday + day + h * hour, 1));
        }
        readings.add(new SensorDataEntity(10, monday + 2 * day + hour, 1));
        readings.add(new SensorDataEntity(30, monday + 2 * day + 18 * hour, 1));
        SensorDataResult[] shown = new SensorDataResult[1];
        Thread worker = new Thread(() -> {
            ThingSensorDataCenterDbManager store = new ThingSensorDataCenterDbManager(activity, "dev_thermo");
            // The readings are stored together with the day data that
            // ThingSensorDataOptimizationManager derives from the same readings.
            store.syncInsertData(ThingSensorTemHumDBType.TEM, readings, new ThingSensorDataOptimizationManager().startOptimizationDayData(readings));
            // The query runs from noon on day one to noon on day three, so the 30 at 18:00 on day
            // three falls past its end.
            shown[0] = store.syncQuery(ThingSensorTemHumDBType.TEM, monday + 12 * hour, monday + 2 * day + 12 * hour, List.of(monday + day + hour));
        });
        worker.start();
        worker.join();
        // Monday noon to Wednesday noon: 10, three times 20, 10
        assertEquals(16f, shown[0].avg, 0.01f);
        // The maximum is 20, not 30, because the reading at 18:00 lies after the query's end.
        assertEquals(20f, shown[0].max.value, 0f);
    }

    /** The sensor chart's two- and four-hour time lines fall on the last even (fourth) hour at or before a reading. */
    @Test
    public void sensorChartHourTimeLinesFallOnTheHourBeforeTheReading() {
        Calendar day = Calendar.getInstance();
        // Midnight in the default time zone, with milliseconds cleared on the next line, so the
        // base falls exactly on the hour.
        day.set(2024, Calendar.MARCH, 5, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        long hour = TimeUnit.HOURS.toMillis(1);
        for (int h = 0; h < 24; h++) {
            // Each reading sits at half past hour h. At h = 5 the two-hour line is 5 / 2 * 2 = 4,
            // so 04:00, and the four-hour line is 5 / 4 * 4 = 4, also 04:00. At h = 7 they are
            // 06:00 and 04:00.
            long reading = midnight + h * hour + TimeUnit.MINUTES.toMillis(30);
            // Integer division drops the remainder, so h / 2 * 2 is the last even hour at or
            // before h.
            assertEquals("2h at " + h, midnight + h / 2 * 2 * hour, TimeUtil.getTimeLineTsByTimestamp(reading, ThingIntervalType.hour_2_hour));
            assertEquals("4h at " + h, midnight + h / 4 * 4 * hour, TimeUtil.getTimeLineTsByTimestamp(reading, ThingIntervalType.hour_4_hour));
        }
    }

    /** A file the panel uploads goes to the cloud's storage for the device; JS follows it by its task id to the end. */
    @Test
    public void fileIsUploadedToTheCloudStorage() throws Exception {
        File file = new File(activity.getCacheDir(), "panel.log");
        // The file's text is checked byte for byte against what the cloud storage holds at the
        // end.
        Files.write(file.toPath(), "door opened 3 times".getBytes(StandardCharsets.UTF_8));
        TRCTFileManager files = module("TYRCTFileManager");
        WritableMap upload = Arguments.createMap();
        upload.putString("devId", "dev_hc_t1");
        // fileName is the full path of the file in the cache dir, not just its name.
        upload.putString("fileName", file.getPath());
        upload.putString("contentType", "text/plain");
        upload.putString("bizType", "panel_log");
        List<Object[]> queued = new ArrayList<>();
        // uploadFile answers at once with a task id; the upload's progress and end come later as
        // onUploadProgress events for that id.
        files.uploadFile(upload, queued::add);
        // The queued callback must already have run here, since get(0) is read with no wait.
        String taskId = ((ReadableMap) queued.get(0)[0]).getString("taskId");
        // Polls until an upload event for this task has a code other than 1.
        StandIns.waitUntil(() -> uploadEnd(taskId) != null);
        ReadableMap end = uploadEnd(taskId);
        assertEquals(0, end.getInt("code"));
        // The key the stored file got is nested under success, then extras.
        String cloudKey = end.getMap("success").getMap("extras").getString("cloudKey");
        // The stored bytes are fetched by device id and cloud key and must match what was written.
        assertEquals("door opened 3 times", new String(StandInStorage.file("dev_hc_t1", cloudKey), StandardCharsets.UTF_8));
    }

    /** An upload cancelled while it waits for the one before it is told cancelled and is not started. */
    @Test
    public void waitingUploadIsCancelled() throws Exception {
        TRCTFileManager files = module("TYRCTFileManager");
        // Two uploads are queued back to back, so the second is still waiting for the first when
        // it is cancelled on the next line.
        String first = queueUpload(files, "first.log");
        String second = queueUpload(files, "second.log");
        files.cancelUploadFile(second);
        StandIns.waitUntil(() -> uploadEnd(first) != null);
        // The first upload ends with code 0, as in fileIsUploadedToTheCloudStorage.
        assertEquals(0, uploadEnd(first).getInt("code"));
        // The cancelled upload's end event carries code 3. Its end is already in the list once the
        // first upload has ended.
        assertEquals(3, uploadEnd(second).getInt("code"));
    }

    /** Uploads a small file of the cache; its task id. */
    private String queueUpload(TRCTFileManager files, String name) throws Exception {
        // Each file holds its own name as content, so every call writes a distinct small file.
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        WritableMap upload = Arguments.createMap();
        upload.putString("devId", "dev_hc_t1");
        upload.putString("fileName", file.getPath());
        upload.putString("contentType", "text/plain");
        upload.putString("bizType", "panel_log");
        List<Object[]> queued = new ArrayList<>();
        files.uploadFile(upload, queued::add);
        // Returns as soon as the task id is handed back; the upload itself may still be running.
        return ((ReadableMap) queued.get(0)[0]).getString("taskId");
    }

    /** A file the user picks in the phone's picker comes back to JS with its path and size. */
    @Test
    public void pickedFileComesBackWithItsSize() throws Exception {
        // Storage permissions are granted first, so the picker is opened rather than a permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(activity.getCacheDir(), "melody.mid");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4, 5});
        TRCTFileManager files = module("TYRCTFileManager");
        List<Object[]> picked = new ArrayList<>();
        files.openLocalFile(picked::add);
        // The picker is started for a result; its request code is needed to feed the answer back.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, opened.intent.getAction());
        // The pick is delivered through the context, as the host would deliver it, with the file's
        // Uri as data.
        context.onActivityResult(activity, opened.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ReadableMap answer = (ReadableMap) picked.get(0)[0];
        assertEquals(file.getPath(), answer.getString("path"));
        // Five bytes were written, so fileSize is 5; it is read as a double because it arrives as
        // a JS number.
        assertEquals(5, answer.getDouble("fileSize"), 0);
    }

    /** The panel scans for the device's beacon and sets its fence; when the device leaves, the panel is told. */
    @Test
    public void beaconFenceIsSetAndItsLeaveNoticed() {
        // the platform's start-up, as the application runs it for a signed-in user: it starts the fence watch
        StandInPlatform.login("demo@example.com", "demo1234");
        // The empty strings are passed as they stand. Idling the looper afterwards lets the
        // start-up's main-thread work run.
        AppInitializer.init(activity.getApplication(), "", "", AppInitializer.getEnv(false, activity.getApplication()), "thingSmart", "robot", false);
        ShadowLooper.idleMainLooper();
        TRCTPublicBLEBeaconManager beacon = module("TYRCTPublicBLEBeaconManager");
        List<Object> done = new ArrayList<>();
        // Success and failure both add their first argument to done, so done counts answers
        // whichever path each call takes.
        beacon.startBLEScanBeacon("dev_hc_t1", a -> done.add(a[0]), a -> done.add(a[0]));
        // The scan call records the device in StandInBle.beaconScans, which is what the test
        // checks.
        assertEquals(true, StandInBle.beaconScans.contains("dev_hc_t1"));
        WritableMap fence = Arguments.createMap();
        fence.putString("devId", "dev_hc_t1");
        // The fence is set at RSSI -60, with the leave notification switched on.
        fence.putInt("beaconFenceRssi", -60);
        fence.putBoolean("isOpenNotifyWhenLeaveBeaconFence", true);
        beacon.writeBeaconFenceConfig(fence, a -> done.add(a[0]), a -> done.add(a[0]));
        beacon.readBeaconFenceConfig("dev_hc_t1", a -> done.add(a[0]), a -> done.add(a[0]));
        // Index 2 is the read's answer: index 0 is the scan's and index 1 the write's.
        ReadableMap read = (ReadableMap) done.get(2);
        assertEquals(-60, read.getInt("beaconFenceRssi"));
        // Only the notify flag was written; the event flag was never set, so it reads false.
        assertEquals(false, read.getBoolean("isOpenEventWhenLeaveBeaconFence"));

        // Reporting the device offline, then idling, is what sends the leave notification to JS.
        StandInPlatform.status("dev_hc_t1", false);
        ShadowLooper.idleMainLooper();
        assertEquals("Hand cleaner has left the fence", lastEvent("postNotifyWhenLeaveBeaconFence").getString("text"));
        // Destroying the host ends the device's beacon scan, so the device is gone from
        // beaconScans.
        context.onHostDestroy();
        assertEquals(false, StandInBle.beaconScans.contains("dev_hc_t1"));
    }

    /** A file the panel pushes goes to the linked BLE device, its progress told to JS. */
    @Test
    public void fileIsPushedToTheBleDevice() throws Exception {
        File file = new File(activity.getCacheDir(), "voice.bin");
        // 600 zero bytes; only the length is checked on the device side.
        byte[] data = new byte[600];
        Files.write(file.toPath(), data);
        // the panel of a BLE device links it on opening
        com.calverex.smart.base.util.InnerDeviceCoreProxy.getBleManager().connectBleDevice(
                List.of(new com.calverex.smart.android.ble.builder.BleConnectBuilder().setDevId("dev_hc_t1")));
        // The module is fetched after the device is linked, as a panel would have it when it
        // opens.
        TRCTBleFilePushManager push = module("TYRCTBleFilePushManager");
        List<Object> done = new ArrayList<>();
        // The second argument, 3, is the key under which the device's received file is found in
        // StandInBle.files.
        push.postFileTransfer("dev_hc_t1", 3, "voice", 2, Uri.fromFile(file).toString(), a -> done.add(a[0]), a -> done.add(a[0]));
        ShadowLooper.idleMainLooper();
        // Exactly one answer, true, came through the success path.
        assertEquals(List.of(true), done);
        // The last progress event reports 100, so the whole file went through.
        assertEquals(100, lastEvent("postFileProgress").getInt("progress"));
        assertEquals(600, StandInBle.files.get("dev_hc_t1").get(3).getData().length);
        // a second push answers its own callback only
        List<Object> again = new ArrayList<>();
        // The same file is pushed again under key 4 with new callbacks.
        push.postFileTransfer("dev_hc_t1", 4, "voice", 2, Uri.fromFile(file).toString(), a -> again.add(a[0]), a -> again.add(a[0]));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true), again);
        // The first push's list is still a single true, so the second answer did not go to the
        // earlier callbacks.
        assertEquals(List.of(true), done);
    }

    /** A sound the panel plays shows its spectrum frame by frame in JS; its end comes back with its path. */
    @Test
    public void audioIsPlayedWithItsSpectrum() throws Exception {
        // The record-audio permission is granted first; without it the spectrum would not start.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a WAV file: 16-bit mono at 1000 Hz, a quarter second of a steady level (three frames of a tenth)
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 500).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // A 44-byte header: a RIFF size of 36 plus data, a 16-byte fmt chunk, PCM format 1, one
        // channel, 1000 samples a second, 2000 bytes a second (1000 times 2), a block align of 2
        // and 16 bits. Then a data chunk of 500 bytes, which is 250 samples.
        wav.put("RIFF".getBytes()).putInt(36 + 500).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(1000).putInt(2000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(500);
        while (wav.hasRemaining()) wav.putShort((short) 8192);
        File file = new File(activity.getCacheDir(), "tone.wav");
        Files.write(file.toPath(), wav.array());
        TRCTAudioSpectruManager audio = module("TYRCTAudioSpectruManager");
        List<Object> ended = new ArrayList<>();
        // The error callback adds the marker "error", so a failure makes the list differ from the
        // expected one.
        audio.audioPlay(Uri.fromFile(file).toString(), a -> ended.add("error"), a -> ended.add(((ReadableMap) a[0]).getString("audioFilePath")));
        // A second of looper time is more than the quarter-second sound needs to play out.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The end answer carries the path exactly as it was passed in, as a file Uri string.
        assertEquals(List.of(Uri.fromFile(file).toString()), ended);
        int frames = 0;
        // Counts onSpectruData events: 0.25 s in frames of 0.1 s gives two full frames and a
        // partial one, three in all.
        for (Object[] e : events) if ("onSpectruData".equals(e[0])) frames++;
        assertEquals(3, frames);
        // the steady level is all in the spectrum's first (DC) part
        ReadableArray left = lastEvent("onSpectruData").getArray("left").getArray(0);
        // Reads the first row of the left channel, where index 0 is the DC part and index 2 a
        // higher part.
        assertEquals(32, left.getInt(0));
        assertEquals(0, left.getInt(2));
    }

    /** A picture the panel saves goes to the phone's album. */
    @Test
    public void pictureIsSavedToTheAlbum() throws Exception {
        // The media-images and storage permissions are all granted, so saving does not wait on a
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File shot = new File(activity.getCacheDir(), "snap.jpg");
        Files.write(shot.toPath(), new byte[]{9, 8, 7});
        TRCTMultiImagePickerManager picker = module("TYRCTMultiImagePickerManager");
        List<ReadableMap> saved = new ArrayList<>();
        // The save answers at once; the test reads the first answer right away.
        picker.saveImageFileToAlbum(Uri.fromFile(shot).toString(), a -> saved.add((ReadableMap) a[0]));
        assertEquals(true, saved.get(0).getBoolean("success"));
        // The copy is expected in the public Pictures directory under the same name, with the
        // original's 3 bytes.
        File inAlbum = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "snap.jpg");
        assertEquals(3, inAlbum.length());
    }

    /** A picture the panel crops comes back as a success, with the path of the cropped copy. */
    @Test
    public void croppedPictureComesBackAsASuccess() throws Exception {
        File shot = new File(activity.getCacheDir(), "snap.jpg");
        Files.write(shot.toPath(), new byte[]{9, 8, 7});
        TRCTMultiImagePickerManager picker = module("TYRCTMultiImagePickerManager");
        List<ReadableMap> cropped = new ArrayList<>();
        WritableMap request = Arguments.createMap();
        request.putString("path", Uri.fromFile(shot).toString());
        // The crop size is passed as width 160 and height 90.
        request.putInt("width", 160);
        request.putInt("height", 90);
        picker.cropImage(request, a -> cropped.add((ReadableMap) a[0]));
        // The crop screen is started for a result, and its request code routes the answer back to
        // cropImage's callback.
        int crop = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // The crop result returns the same 3-byte file as data.
        context.onActivityResult(activity, crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        assertEquals(true, cropped.get(0).getBoolean("success"));
        // result is a path, and the file there has the 3 bytes of the file returned as the crop
        // result.
        assertEquals(3, new File(cropped.get(0).getString("result")).length());
    }

    /** A picture chosen from the album (Android 13 on, pictures readable) goes through the crop screen back to the panel. */
    @Test
    public void albumPictureGoesThroughTheCropScreen() throws Exception {
        // Only READ_MEDIA_IMAGES is granted, the picture permission on Android 13 on.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File shot = new File(activity.getCacheDir(), "snap.jpg");
        Files.write(shot.toPath(), new byte[]{9, 8, 7});
        TRCTMultiImagePickerManager picker = module("TYRCTMultiImagePickerManager");
        List<ReadableMap> picked = new ArrayList<>();
        WritableMap options = Arguments.createMap();
        // isSelectCamera 0 takes the album path rather than the camera.
        options.putInt("isSelectCamera", 0);
        picker.launchRecongnizePicCameraAlbum(options, a -> picked.add((ReadableMap) a[0]));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The started screen is checked by class name to be CropActivity.
        assertEquals(com.calverex.smart.multimedia.crop.CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        context.onActivityResult(activity, crop.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        assertEquals(true, picked.get(0).getBoolean("success"));
        // The answer's result is an array; its first entry's localPath must point at a 3-byte
        // file.
        assertEquals(3, new File(picked.get(0).getArray("result").getMap(0).getString("localPath")).length());
    }

    /** Dragging a camera panel's playback time line tells JS the time moved to, then the recording it settled on. */
    @Test
    public void cameraTimeLineSettlesOnARecording() {
        ViewManager<TimeRulerView> manager = viewManager("TRCTCameraTimeLineViewManager");
        TimeRulerView ruler = manager.createView(new ThemedReactContext((ReactApplicationContext) context, activity));
        WritableMap piece = Arguments.createMap();
        // Piece times are in seconds: the recording runs from 36000 to 37800, half an hour, and
        // starts after the current time of 35000.
        piece.putInt("startTime", 36000);
        piece.putInt("endTime", 37800);
        WritableArray pieces = Arguments.createArray();
        pieces.pushMap(piece);
        WritableMap props = Arguments.createMap();
        props.putArray("timePieceList", pieces);
        // currentTime is given as a string, unlike the piece times.
        props.putString("currentTime", "35000");
        manager.updateProperties(ruler, props);
        // Only a 360 by 80 layout is done, with no measure; the ruler's 360 px span is the hour
        // the existing comment refers to.
        ruler.layout(0, 0, 360, 80);
        // a tenth of the ruler (an hour wide) to the left: 360 s later, before the recording
        draw(ruler, 200, 40, 164, 40);
        // Dragging 36 px left, from x 200 to 164, is a tenth of 360 px, so a tenth of an hour, 360
        // s, is added: 35000 + 360 = 35360.
        assertEquals(35360, lastEvent("timeLineChange").getInt("time"));
        // At 35360 the time is still before the recording, and the settle event picks the
        // recording's start.
        ReadableMap settled = lastEvent("topChange");
        // selectTime and stopTime come back as strings: the recording's start 36000 and end 37800.
        assertEquals("36000", settled.getString("selectTime"));
        assertEquals("37800", settled.getString("stopTime"));
        // isSeek is 1, since the time was moved by a drag.
        assertEquals(1, settled.getInt("isSeek"));
    }

    /** A camera panel's player connects to the doorbell, plays it when JS asks, and zooms no further than allowed. */
    @Test
    public void cameraPlayerPlaysTheDoorbell() {
        ViewManager<ThingCameraView> manager = viewManager("TYRCTCameraPlayer");
        ThingCameraView player = manager.createView(new ThemedReactContext((ReactApplicationContext) context, activity));
        WritableMap props = Arguments.createMap();
        props.putString("devId", "dev_doorbell");
        props.putBoolean("scalable", true);
        // The zoom is capped at twice the normal size.
        props.putDouble("maxScaleMultiple", 2);
        manager.updateProperties(player, props);
        // Setting devId alone is enough to connect; the connected flag arrives in a topChange
        // event.
        assertTrue(lastEvent("topChange").getBoolean("connected"));
        WritableMap play = Arguments.createMap();
        // Action 1 asks the player to play; a zoom of 3 is asked for in the same props.
        play.putInt("action", 1);
        play.putDouble("scaleMultiple", 3);
        manager.updateProperties(player, play);
        assertTrue(lastEvent("topChange").getBoolean("playing"));
        // A zoom of 3 is clamped to the cap of 2, so the video view's scale is 2.
        assertEquals(2f, player.getVideoView().getScaleX(), 0f);
    }

    /** The message media player hands its video view to the camera manager for the message's cloud video. */
    @Test
    public void messageMediaPlayerGivesItsVideoViewToTheCamera() {
        ViewManager<ThingCameraView> manager = viewManager("TRCTCameraMessageMediaPlayerManager");
        ThingCameraView player = manager.createView(new ThemedReactContext((ReactApplicationContext) context, activity));
        WritableMap props = Arguments.createMap();
        // Only a rotation is set, 90 degrees, on the Z axis.
        props.putDouble("rotateZ", 90);
        manager.updateProperties(player, props);
        // The very view object the player holds is the camera manager's cloud video view.
        assertEquals(player.getVideoView(), RNThingCameraManager.getInstance().getCloudVideoView());
        assertEquals(90f, player.getVideoView().getRotation(), 0f);
    }

    /**
     * Scans every event and keeps the last one with this name, so later events of the same name
     * win. Its data must be a ReadableMap.
     */
    private ReadableMap lastEvent(String name) {
        ReadableMap last = null;
        for (Object[] e : events) {
            if (name.equals(e[0])) last = (ReadableMap) e[1];
        }
        // Fails with the event's name when no such event was sent, instead of returning null.
        if (last == null) throw new AssertionError("no event " + name);
        return last;
    }

    /** The last upload event of the task, once it is not a progress one. */
    private ReadableMap uploadEnd(String taskId) {
        // Returns the first onUploadProgress event for this task whose code is not 1, code 1 being
        // a progress report, or null if the task has not ended yet. That null lets waitUntil poll
        // it.
        for (Object[] e : events) {
            // Events whose data is not a map are skipped, not cast.
            ReadableMap m = e[1] instanceof ReadableMap ? (ReadableMap) e[1] : null;
            if ("onUploadProgress".equals(e[0]) && m != null && taskId.equals(m.getString("taskId")) && m.getInt("code") != 1) return m;
        }
        return null;
    }

    /**
     * Sends one gesture: DOWN at the first point, a MOVE for each later x, y pair, then UP at the
     * last point. The arguments must be a non-empty, even-length list of pairs.
     */
    private static void draw(View view, int... xy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // Each MOVE's event time is offset by its array index, so the times keep rising along the
        // gesture.
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        // UP is stamped at t plus the array length, later than every MOVE, at the same point as
        // the last MOVE.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }
}
