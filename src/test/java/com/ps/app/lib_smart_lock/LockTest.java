package com.ps.app.lib_smart_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.robot.StandIns;
import com.blankj.utilcode.util.SPStaticUtils;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.optimus.sdk.StandInLock;
import com.ps.app.lib_smart_lock.t1.activity.T1MainActivity;
import com.ps.app.lib_smart_lock.t1.bean.SmartLockState;
import com.ps.app.lib_smart_lock.t1.ui.T1BleLockView;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t3.activity.T3MainActivity;
import com.ps.app.lib_smart_lock.t3.ui.T3BleLockView;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.main.lib.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The smart lock module: the T1 lock opened from the home list, and unlocking it over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    private static final String DEV = "dev_lock_t1";

    private AppCompatActivity host;
    private ActivityController<? extends android.app.Activity> controller;

    @Before
    public void setUp() {
        StandIns.start();
        StandInLock.reset();
        StandInPlatform.login("demo@example.com", "demo1234");
        SPStaticUtils.put("uid", "u100001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        T1MainActivity.lockUserBean = null;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The lock as the home list opens it: its home, the device and its product's tag. */
    private T1MainActivity open() {
        return open(DEV, "lib_smart_lock_u0_t1", T1MainActivity.class);
    }

    private <A extends android.app.Activity> A open(String devId, String tag, Class<A> screen) {
        ActivityController<A> c = StandIns.openDeviceScreen(host, tag, StandInPlatform.device(devId).getName(), devId, screen);
        controller = c;
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lock circle on the first page of the main screen, laid out as on a phone. */
    private static <V extends View> V lockView(android.app.Activity main) {
        RecyclerView rv = main.findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1200);
        return rv.getChildAt(0).findViewById(R.id.lock_view);
    }

    /** A text on the first page of the main screen. */
    private static String text(android.app.Activity main, int id) {
        RecyclerView rv = main.findViewById(R.id.rv);
        return ((TextView) rv.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** A finger on the middle of the circle: pressed for the given time, then lifted. */
    private static void press(View v, long ms) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void theHomeListOpensTheLockAndAHoldUnlocksItOverBluetooth() {
        T1MainActivity main = open();
        assertEquals("Front door", ((TextView) main.findViewById(R.id.tv_robotName)).getText().toString());
        assertEquals(DEV, CheckDevice.DEVICE_ID);
        assertTrue(CheckDevice.IS_ADMIN);

        // a tap on the circle links the phone to the lock
        T1BleLockView lock = lockView(main);
        press(lock, 10);
        StandIns.waitUntil(() -> T1MsgUtil.getInstance().isBLEConnected() && T1MsgUtil.getInstance().getSmartLockState() == SmartLockState.ONLINE);
        lockView(main);
        assertEquals("Bluetooth connected", text(main, R.id.tv_ble_connect));

        // holding it for the whole ring sends the unlock command for the account's lock user (1)
        press(lockView(main), 600);
        StandIns.waitUntil(() -> StandInPlatform.device(DEV).getDps().get("71") != null);
        String command = (String) StandInPlatform.device(DEV).getDps().get("71");
        assertTrue(command, command.startsWith("FFFF") && command.endsWith("0001"));
        StandIns.waitUntil(() -> T1MsgUtil.getInstance().getSmartLockState() == SmartLockState.UNLOCK);
        lockView(main);
        assertEquals("Unlocked", text(main, R.id.tv_tip));

        // the lock's record of it comes into the list on the main screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StandIns.waitUntil(() -> records(main, R.id.log_recycler).contains("Me unlocked by Bluetooth"));
    }

    /** The main screen's controls say in words what they open; the title bar and the link row, which hold others, show no text. */
    @Test
    public void theMainScreenLabelsItsControlsInWords() {
        T1MainActivity main = open();
        lockView(main);
        assertEquals("", ((TextView) main.findViewById(R.id.main_title_ll)).getText().toString());
        assertEquals("", text(main, R.id.rel_ble_connect));
        assertEquals("Settings", ((TextView) main.findViewById(R.id.device_set)).getText().toString());
        assertEquals("Device settings", ((TextView) main.findViewById(R.id.main_set)).getText().toString());
        assertEquals("More records", ((TextView) main.findViewById(R.id.log_more)).getText().toString());
    }

    /** The texts of a record list (a row a record, day headers among them). */
    private static String records(android.app.Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.item_text);
            sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    /** The records' "Custom" range, left on the day its picker opens at (today), keeps today's record alone. */
    @Test
    public void theCustomRangeOfADayKeepsThatDaysRecord() {
        String day = com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), "yyyy/MM/dd");
        long noon = com.blankj.utilcode.util.TimeUtils.string2Millis(day + " 12:00", "yyyy/MM/dd HH:mm");
        // Me unlocked the lock today; the lock's alarm went off yesterday
        com.alibaba.fastjson.JSONObject unlock = new com.alibaba.fastjson.JSONObject();
        unlock.put("logId", "u1");
        unlock.put("logType", "unlock_ble");
        unlock.put("logCategory", "unlock_record");
        unlock.put("time", noon);
        unlock.put("userId", StandInLock.users(DEV).get(0).userId);
        unlock.put("userName", "Me");
        unlock.put("currentUser", true);
        com.alibaba.fastjson.JSONObject alarm = new com.alibaba.fastjson.JSONObject();
        alarm.put("logId", "a1");
        alarm.put("logType", "alarm_lock");
        alarm.put("logCategory", "alarm_record");
        alarm.put("time", noon - 86400_000L);
        StandInLock.records(DEV).add(unlock);
        StandInLock.records(DEV).add(alarm);
        T1MainActivity main = open();
        tap(main.findViewById(R.id.log_more));
        android.app.Activity records = next(main, com.ps.app.lib_smart_lock.t1.activity.T1RecordActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String alarmText = records.getString(R.string.lib_smart_lock_t1_a_11_52);
        StandIns.waitUntil(() -> records(records, R.id.recycler).contains(alarmText));

        tap(records.findViewById(R.id.record_time_rel));
        RecyclerView times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler);
        times.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        times.layout(0, 0, 1080, 2000);
        tap(times.getChildAt(times.getChildCount() - 1));
        Intent asked = shadowOf(records).peekNextStartedActivityForResult().intent;
        android.app.Activity custom = next(records, com.ps.app.lib_smart_lock.t1.activity.T1RecordCustomTimeActivity.class);
        tap(custom.findViewById(R.id.lib_main_title_left));
        shadowOf(records).receiveResult(asked, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        assertEquals(day, ((TextView) records.findViewById(R.id.delete_time_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> !records(records, R.id.recycler).contains(alarmText));
        assertTrue(records(records, R.id.recycler).contains("Me unlocked by Bluetooth"));
    }

    @Test
    public void theRecordsScreenListsWhoUnlockedTheLock() {
        T1MainActivity main = open();
        press(lockView(main), 10);
        StandIns.waitUntil(() -> T1MsgUtil.getInstance().getSmartLockState() == SmartLockState.ONLINE);
        press(lockView(main), 600);
        StandIns.waitUntil(() -> StandInPlatform.device(DEV).getDps().get("71") != null);

        main.findViewById(R.id.log_more).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(com.ps.app.lib_smart_lock.t1.activity.T1RecordActivity.class.getName(), next.getComponent().getClassName());
        android.app.Activity records = Robolectric.buildActivity(com.ps.app.lib_smart_lock.t1.activity.T1RecordActivity.class, next).setup().get();
        // the list pulls itself down once on open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> records(records, R.id.recycler).contains("Me unlocked by Bluetooth"));
        assertEquals(View.GONE, records.findViewById(R.id.no_data_rel).getVisibility());
    }

    /** A pull on the records, opened before the lock was unlocked, lists the unlock. */
    @Test
    public void aPullOnTheRecordsListsWhatTheLockDidSinceTheyOpened() {
        T1MainActivity main = open();
        press(lockView(main), 10);
        StandIns.waitUntil(() -> T1MsgUtil.getInstance().getSmartLockState() == SmartLockState.ONLINE);
        tap(main.findViewById(R.id.log_more));
        android.app.Activity records = next(main, com.ps.app.lib_smart_lock.t1.activity.T1RecordActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> records.findViewById(R.id.no_data_rel).getVisibility() == View.VISIBLE);
        press(lockView(main), 600);
        StandIns.waitUntil(() -> StandInPlatform.device(DEV).getDps().get("71") != null);
        ((com.scwang.smart.refresh.layout.api.RefreshLayout) records.findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> records(records, R.id.recycler).contains("Me unlocked by Bluetooth"));
    }

    @Test
    public void theMainScreensSecondPageGetsAnOfflinePasswordFromTheLockCloud() {
        T1MainActivity main = open();
        RecyclerView rv = main.findViewById(R.id.rv);
        rv.scrollToPosition(1);
        lockView(main);
        View page = rv.findViewHolderForAdapterPosition(1).itemView;
        TextView pwd = page.findViewById(R.id.tv_paw);
        assertEquals("**********", pwd.getText().toString());
        tap(page.findViewById(R.id.tv_get));
        StandIns.waitUntil(() -> pwd.getText().toString().matches("[0-9]{10}"));
    }

    @Test
    public void anAccountThatIsNoUserOfTheLockSendsNoUnlock() {
        StandInLock.users(DEV).clear();
        T1MainActivity main = open();
        press(lockView(main), 10);
        StandIns.waitUntil(() -> T1MsgUtil.getInstance().getSmartLockState() == SmartLockState.ONLINE);
        press(lockView(main), 600);
        idle();
        StandIns.waitUntil(() -> T1MsgUtil.getInstance().getSmartLockState() == SmartLockState.ONLINE);
        assertNull(StandInPlatform.device(DEV).getDps().get("71"));
    }

    @Test
    public void outOfReachTheLinkFailsAndAPressSendsNothing() {
        StandInLock.inRange(DEV, false);
        T1MainActivity main = open();
        press(lockView(main), 10);
        press(lockView(main), 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(T1MsgUtil.getInstance().isBLEConnected());
        assertNull(StandInPlatform.device(DEV).getDps().get("71"));
        lockView(main);
        assertEquals("Bluetooth not connected", text(main, R.id.tv_ble_connect));
    }

    @Test
    public void theT3LockLinksOnOpenAndATapUnlocksIt() {
        String dev = "dev_lock_t3";
        T3MainActivity main = open(dev, "lib_smart_lock_u0_t3", T3MainActivity.class);
        assertEquals("Back door", ((TextView) main.findViewById(R.id.tv_robotName)).getText().toString());
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
        assertTrue(StandInPlatform.device(dev).getIsOnline());

        // a tap sends the plain unlock for the account's lock user (2); the lock reports itself open
        lockView(main).performClick();
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.UNLOCK);
        assertEquals("0102", StandInPlatform.device(dev).getDps().get("71"));
        assertEquals(Boolean.TRUE, StandInPlatform.device(dev).getDps().get("47"));
        lockView(main);
        assertEquals("Unlocked", text(main, R.id.tv_tip));
    }

    /** The main screen's lock linked over Bluetooth, as before any job that talks to the lock. */
    private T1MainActivity linked() {
        T1MainActivity main = open();
        press(lockView(main), 10);
        StandIns.waitUntil(() -> T1MsgUtil.getInstance().getSmartLockState() == SmartLockState.ONLINE);
        return main;
    }

    /** The screen the given one started last, set up. */
    private static <A extends android.app.Activity> A next(android.app.Activity from, Class<A> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        A a = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return a;
    }

    /** Types into an InputPasswordView/InputNameView. */
    private static void type(android.app.Activity a, int field, String text) {
        ((android.widget.EditText) a.findViewById(field).findViewById(R.id.edit_password)).setText(text);
    }

    /** Picks a time in the picker that a tap on the field opens: the year wheel moved on by some years. */
    private static void pickTime(android.app.Activity a, int field, int years) {
        tap(a.findViewById(field));
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = pop.getContentView();
        com.wx.wheelview.widget.WheelView<?> year = v.findViewById(R.id.wheel_year);
        year.setSelection(year.getCurrentPosition() + years);
        idle();
        tap(v.findViewById(R.id.sure_tv));
        idle();
    }

    /** Creates a temporary password on the create screen opened from the list. */
    private com.ps.app.lib_smart_lock.t1.activity.T1CreateTemporaryPasswordActivity createTemp(android.app.Activity list, String name, String pwd, int fromYears, int toYears) {
        tap(list.findViewById(R.id.iv_add));
        com.ps.app.lib_smart_lock.t1.activity.T1CreateTemporaryPasswordActivity create = next(list, com.ps.app.lib_smart_lock.t1.activity.T1CreateTemporaryPasswordActivity.class);
        type(create, R.id.input_password, pwd);
        type(create, R.id.input_name, name);
        pickTime(create, R.id.effect_start_time, fromYears);
        pickTime(create, R.id.effect_end_time, toYears);
        tap(create.findViewById(R.id.tv_save));
        idle();
        return create;
    }

    /** The names in the temporary password list's current tab. */
    private static String temps(android.app.Activity list) {
        RecyclerView rv = list.findViewById(R.id.tv_act_clear_record);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            sb.append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void aTemporaryPasswordIsKeptByTheLockListedAndDeleted() {
        T1MainActivity main = linked();
        tap(main.findViewById(R.id.ll_temporary_password));
        com.ps.app.lib_smart_lock.t1.activity.T1TemporaryPasswordActivity list = next(main, com.ps.app.lib_smart_lock.t1.activity.T1TemporaryPasswordActivity.class);
        android.widget.ViewFlipper flipper = createTemp(list, "Guest", "58203914", 0, 1).findViewById(R.id.view_flipper);
        StandIns.waitUntil(() -> flipper.getDisplayedChild() == 1);
        assertEquals("58203914", StandInLock.slots(DEV).get(1));

        // the list reloads and shows it among the passwords in effect
        StandIns.waitUntil(() -> temps(list).contains("Guest"));
        assertEquals(1, StandInLock.tempPasswords(DEV).size());

        // swiping it away deletes it from the lock (DP 52) and from the cloud
        temps(list);
        View row = ((RecyclerView) list.findViewById(R.id.tv_act_clear_record)).getChildAt(0);
        swipeMenu((android.view.ViewGroup) row).performClick();
        StandIns.waitUntil(() -> StandInLock.tempPasswords(DEV).isEmpty());
        assertTrue(StandInLock.slots(DEV).isEmpty());
        StandIns.waitUntil(() -> !temps(list).contains("Guest"));
    }

    /** A temporary password that the lock keeps in the given slot and the cloud knows, in effect for a day. */
    private static void kept(int slot, String name) {
        long now = System.currentTimeMillis() / 1000;
        StandInLock.slots(DEV).put(slot, "58203914");
        com.alibaba.fastjson.JSONObject t = new com.alibaba.fastjson.JSONObject();
        t.put("unlockBindingId", 78L);
        t.put("sn", slot);
        t.put("name", name);
        t.put("effectiveTime", now - 60);
        t.put("invalidTime", now + 86400);
        StandInLock.tempPasswords(DEV).add(t);
    }

    /** The T1's temporary password list, opened from the linked lock's page. */
    private android.app.Activity tempList() {
        T1MainActivity main = linked();
        tap(main.findViewById(R.id.ll_temporary_password));
        return next(main, com.ps.app.lib_smart_lock.t1.activity.T1TemporaryPasswordActivity.class);
    }

    @Test
    public void theT1TemporaryPasswordListShowsThePasswordsInEffectAsItOpens() {
        kept(1, "Guest");
        android.app.Activity list = tempList();
        StandIns.waitUntil(() -> names(list).contains("Guest"));
    }

    @Test
    public void aTemporaryPasswordInTheLocksTenthSlotIsDeleted() {
        // the lock numbers the slot 0a, as it reported it on DP 51
        kept(10, "Guest");
        android.app.Activity list = tempList();
        StandIns.waitUntil(() -> names(list).contains("Guest"));

        // swiping it away frees that slot of the lock and the cloud forgets it
        View row = ((RecyclerView) list.findViewById(R.id.tv_act_clear_record)).getChildAt(0);
        swipeMenu((android.view.ViewGroup) row).performClick();
        StandIns.waitUntil(() -> StandInLock.tempPasswords(DEV).isEmpty());
        assertTrue(StandInLock.slots(DEV).isEmpty());
    }

    @Test
    public void aSyncWithNothingToHandTheLockAnswersItsCaller() {
        com.calverex.smart.optimus.lock.api.IThingBleLockV2 lock = com.calverex.smart.optimus.sdk.ThingOptimusSdk
                .getManager(com.calverex.smart.optimus.lock.api.IThingLockManager.class).getBleLockV2(DEV);
        String[] answer = {null};
        lock.syncData(java.util.Collections.singletonList("unlock_method_delete"), new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                answer[0] = "error " + code;
            }

            @Override
            public void onSuccess() {
                answer[0] = "done";
            }
        });
        StandIns.waitUntil(() -> answer[0] != null);
        assertEquals("done", answer[0]);
    }

    @Test
    public void theTemporaryPasswordPageBuildsItsRefreshHeaderWithNoMissingClass() {
        T1MainActivity main = linked();
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(printed, true));
        try {
            tap(main.findViewById(R.id.ll_temporary_password));
            next(main, com.ps.app.lib_smart_lock.t1.activity.T1TemporaryPasswordActivity.class);
        } finally {
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("NoClassDefFoundError"));
    }

    /** The screen laid out and drawn as a phone shows it. */
    private static void layOut(android.app.Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
        d.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** A finger's tap on a switch, as laid out on the screen; the switch moves over. */
    private static void flip(android.app.Activity a, int id) {
        layOut(a);
        View v = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The lock's settings, opened from its page. */
    private static android.app.Activity settings(android.app.Activity main) {
        tap(main.findViewById(R.id.device_set));
        return next(main, com.ps.app.lib_smart_lock.t1.activity.T1SettingActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSettingsSliderSetsTheLocksAutoLockTime() {
        T1MainActivity main = linked();
        android.app.Activity settings = settings(main);
        layOut(settings);
        View seek = settings.findViewById(R.id.seek_view);
        assertTrue(seek.getHeight() > 0);
        // a finger lifted at four of the slider's seven steps: the T1's times start at 2 seconds
        long t = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, seek.getWidth() * 4 / 7f, seek.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StandIns.waitUntil(() -> "6".equals(String.valueOf(StandInPlatform.device(DEV).getDps().get("36"))));
        layOut(settings);
        assertEquals("6S", ((TextView) settings.findViewById(R.id.tv_voice)).getText().toString());
    }

    /** The settings' switches: double verification goes to the lock, remote unlock is kept on the device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSettingsSwitchesReachTheLockAndStayOn() {
        T1MainActivity main = linked();
        android.app.Activity settings = settings(main);
        flip(settings, R.id.authentication_switch_button);
        StandIns.waitUntil(() -> "combination".equals(StandInPlatform.device(DEV).getDps().get("34")));
        flip(settings, R.id.remote_unlock_switch_button);
        // opened again, both show on
        android.app.Activity again = settings(main);
        StandIns.waitUntil(() -> ((com.suke.widget.SwitchButton) again.findViewById(R.id.remote_unlock_switch_button)).isChecked());
        assertTrue(((com.suke.widget.SwitchButton) again.findViewById(R.id.authentication_switch_button)).isChecked());
    }

    /** The lock circle on the first page of the screen laid out as a phone shows it: wholly within the pager. */
    private static View wholeLock(android.app.Activity main) {
        layOut(main);
        RecyclerView rv = main.findViewById(R.id.rv);
        View lock = rv.getChildAt(0).findViewById(R.id.lock_view);
        android.graphics.Rect r = new android.graphics.Rect(0, 0, lock.getWidth(), lock.getHeight());
        rv.offsetDescendantRectToMyCoords(lock, r);
        assertTrue(r.toString(), r.height() > 0 && r.top >= 0 && r.bottom <= rv.getHeight());
        return lock;
    }

    /** The T3 page as a phone shows it: its lock circle is within the pager, and a tap on it unlocks. */
    @Test
    public void theT3LockCircleIsShownAndATapUnlocks() {
        String dev = "dev_lock_t3";
        T3MainActivity main = open(dev, "lib_smart_lock_u0_t3", T3MainActivity.class);
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
        wholeLock(main).performClick();
        StandIns.waitUntil(() -> "0102".equals(StandInPlatform.device(dev).getDps().get("71")));
    }

    /** On the T3 page a lock after an unlock ends on the locked circle: each animation is read and played before its state's background. */
    @Test
    public void aLockAfterAnUnlockEndsOnTheLockedBackground() {
        T3MainActivity main = open("dev_lock_t3", "lib_smart_lock_u0_t3", T3MainActivity.class);
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
        T3BleLockView lock = lockView(main);
        lock.performClick();
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.UNLOCK);
        // the lock locks itself after its auto-lock time (10 s); its animation is read, then played for its frames' time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
        Object locked = ReflectionHelpers.getField(lock, "mOnlineBleDrawable");
        StandIns.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return lock.getBackground() == locked;
        });
    }

    /** The T1 page as a phone shows it: its whole lock circle is within the pager, and a tap on it links the lock. */
    @Test
    public void theT1LockCircleIsShownAndATapLinksTheLock() {
        press(wholeLock(open()), 10);
        StandIns.waitUntil(() -> T1MsgUtil.getInstance().getSmartLockState() == SmartLockState.ONLINE);
    }

    /** A new name given in the lock's settings shows on its page on Back. */
    @Test
    public void aNameGivenInTheSettingsShowsOnTheLockPage() {
        com.ps.app.main.lib.utils.CacheUtil.saveFile(RuntimeEnvironment.getApplication(), "products_id.json", "{\"products\":[]}");
        T1MainActivity main = open();
        tap(main.findViewById(R.id.main_set));
        android.app.Activity settings = next(main, com.ps.app.main.lib.activity.CommonSettingActivity.class);
        tap(settings.findViewById(R.id.setting_name));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) pop.findViewById(R.id.pop_edit)).setText("Side door");
        tap(pop.findViewById(R.id.pop_ok));
        StandIns.waitUntil(() -> "Side door".equals(((TextView) main.findViewById(R.id.tv_robotName)).getText().toString()));
    }

    @Test
    public void aTemporaryPasswordIsRenamedOnTheLockAndTheCloud() {
        T1MainActivity main = linked();
        tap(main.findViewById(R.id.ll_temporary_password));
        com.ps.app.lib_smart_lock.t1.activity.T1TemporaryPasswordActivity list = next(main, com.ps.app.lib_smart_lock.t1.activity.T1TemporaryPasswordActivity.class);
        createTemp(list, "Guest", "58203914", 0, 1);
        StandIns.waitUntil(() -> temps(list).contains("Guest"));

        // a tap on the row opens it for editing; the new name is saved once the lock accepts DP 53
        tap(((RecyclerView) list.findViewById(R.id.tv_act_clear_record)).getChildAt(0));
        android.app.Activity edit = next(list, com.ps.app.lib_smart_lock.t1.activity.T1UpdateTemporaryPasswordActivity.class);
        type(edit, R.id.input_name, "Cleaner");
        tap(edit.findViewById(R.id.tv_save));
        StandIns.waitUntil(() -> "Cleaner".equals(StandInLock.tempPasswords(DEV).get(0).getString("name")));
        StandIns.waitUntil(edit::isFinishing);
        assertEquals("58203914", StandInLock.slots(DEV).get(1));
    }

    @Test
    public void theLockRefusesATemporaryPasswordItAlreadyKeeps() {
        StandInLock.slots(DEV).put(1, "58203914");
        T1MainActivity main = linked();
        tap(main.findViewById(R.id.ll_temporary_password));
        com.ps.app.lib_smart_lock.t1.activity.T1TemporaryPasswordActivity list = next(main, com.ps.app.lib_smart_lock.t1.activity.T1TemporaryPasswordActivity.class);
        android.widget.ViewFlipper flipper = createTemp(list, "Guest", "58203914", 0, 1).findViewById(R.id.view_flipper);
        StandIns.waitUntil(() -> flipper.getDisplayedChild() == 2);
        assertTrue(StandInLock.tempPasswords(DEV).isEmpty());
    }

    /** The first item of a row's swipe menu. */
    private static View swipeMenu(android.view.ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View c = row.getChildAt(i);
            if (c instanceof com.yanzhenjie.recyclerview.SwipeMenuView && ((android.view.ViewGroup) c).getChildCount() > 0) return ((android.view.ViewGroup) c).getChildAt(0);
        }
        return null;
    }

    /** The user list of the member screen's current tab: the names shown. */
    private static String names(android.app.Activity screen) {
        // the list pulls itself down when it opens and after each change
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return temps(screen);
    }

    /** The member screen's add menu (title bar's right), then one of its two entries. */
    private static void addFromMenu(android.app.Activity users, int entry) {
        tap(users.findViewById(R.id.lib_main_title_right_image));
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(menu.findViewById(entry));
        idle();
    }

    /** Swipes the row with that name and taps its delete. */
    private static void swipeDelete(android.app.Activity screen, String name) {
        RecyclerView rv = screen.findViewById(R.id.tv_act_clear_record);
        temps(screen);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.contentEquals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                swipeMenu((android.view.ViewGroup) rv.getChildAt(i)).performClick();
            }
        }
        idle();
    }

    @Test
    public void aHomeMemberIsInvitedListedWithTheLockAndRemoved() {
        T1MainActivity main = linked();
        tap(main.findViewById(R.id.ll_user_manager));
        com.ps.app.lib_smart_lock.t1.activity.T1UserManagerActivity users = next(main, com.ps.app.lib_smart_lock.t1.activity.T1UserManagerActivity.class);
        StandIns.waitUntil(() -> names(users).contains("Me"));

        addFromMenu(users, R.id.ll_home_user);
        android.app.Activity add = next(users, com.ps.app.lib_smart_lock.t1.activity.T1CreateUserActivity.class);
        ((TextView) add.findViewById(R.id.home_et)).setText("Anna");
        ((TextView) add.findViewById(R.id.home_et2)).setText("anna@example.com");
        tap(add.findViewById(R.id.add_members_tv));
        StandIns.waitUntil(add::isFinishing);
        StandIns.waitUntil(() -> names(users).contains("Anna"));
        // the cloud gave her a user on the lock
        assertTrue(StandInLock.users(DEV).stream().anyMatch(u -> "Anna".equals(u.nickName) && u.userType == 20));

        swipeDelete(users, "Anna");
        StandIns.waitUntil(() -> !names(users).contains("Anna"));
        assertTrue(StandInPlatform.members.isEmpty());
    }

    /** The owner sees the member screen's "+"; it offers the two kinds of user. */
    @Test
    public void theOwnerSeesThePlusThatAddsAUser() {
        T1MainActivity main = open();
        tap(main.findViewById(R.id.ll_user_manager));
        android.app.Activity users = next(main, com.ps.app.lib_smart_lock.t1.activity.T1UserManagerActivity.class);
        assertEquals(View.VISIBLE, users.findViewById(R.id.lib_main_title_right_image).getVisibility());
        addFromMenu(users, R.id.ll_lock_user);
        next(users, com.ps.app.lib_smart_lock.t1.activity.T1CreateLockUserActivity.class);
    }

    /** With Bluetooth off the lock page shows no alarm, and its pop-up's rows read On and Off. */
    @Test
    public void theT3PageShowsNoAlarmAndThePopUpReadsOnAndOff() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        T3MainActivity main = open("dev_lock_t3", "lib_smart_lock_u0_t3", T3MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.alarm_rel).getVisibility());
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("On", ((TextView) pop.findViewById(R.id.location_text)).getText().toString());
        assertEquals("Off", ((TextView) pop.findViewById(R.id.bluetooth_text)).getText().toString());
    }

    @Test
    public void aLockUserIsAddedOverBluetoothListedAndDeleted() {
        T1MainActivity main = linked();
        tap(main.findViewById(R.id.ll_user_manager));
        com.ps.app.lib_smart_lock.t1.activity.T1UserManagerActivity users = next(main, com.ps.app.lib_smart_lock.t1.activity.T1UserManagerActivity.class);
        tap(users.findViewById(R.id.rl_lock_user));
        // the lock has no users of its own yet: the signed-in account is a home user, not listed here
        StandIns.waitUntil(() -> users.findViewById(R.id.no_data_rel).getVisibility() == View.VISIBLE);
        assertFalse(names(users).contains("Demo"));

        addFromMenu(users, R.id.ll_lock_user);
        android.app.Activity add = next(users, com.ps.app.lib_smart_lock.t1.activity.T1CreateLockUserActivity.class);
        ((TextView) add.findViewById(R.id.edit_name)).setText("Nanny");
        tap(add.findViewById(R.id.tv_create));
        StandIns.waitUntil(add::isFinishing);
        StandIns.waitUntil(() -> names(users).contains("Nanny"));
        assertFalse(names(users).contains("Demo"));
        assertEquals(2, StandInLock.users(DEV).get(1).lockUserId);

        swipeDelete(users, "Nanny");
        StandIns.waitUntil(() -> !names(users).contains("Nanny"));
        assertEquals(1, StandInLock.users(DEV).size());
    }

    /** A lock user added shows on the Lock user tab as a phone shows the screen, and opens. */
    @Test
    public void aLockUserAddedShowsOnTheListAndOpens() {
        android.app.Activity users = members(linked(), com.ps.app.lib_smart_lock.t1.activity.T1UserManagerActivity.class);
        tap(users.findViewById(R.id.rl_lock_user));
        addFromMenu(users, R.id.ll_lock_user);
        grandmaShowsAndOpens(users, com.ps.app.lib_smart_lock.t1.activity.T1CreateLockUserActivity.class, com.ps.app.lib_smart_lock.t1.activity.T1UserDetailActivity.class);
    }

    /** The same on the T3's member screen, titled for what it manages (its list holds the home's and the lock's users): the user added shows below the first, and opens. */
    @Test
    public void aLockUserAddedToTheT3ShowsOnTheListAndOpens() {
        T3MainActivity main = open("dev_lock_t3", "lib_smart_lock_u0_t3", T3MainActivity.class);
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
        android.app.Activity users = members(main, com.ps.app.lib_smart_lock.t3.activity.T3UserManagerActivity.class);
        assertEquals("User management", ((TextView) users.findViewById(R.id.lib_main_title_text)).getText().toString());
        tap(users.findViewById(R.id.lib_main_title_right_image));
        grandmaShowsAndOpens(users, com.ps.app.lib_smart_lock.t3.activity.T3CreateLockUserActivity.class, com.ps.app.lib_smart_lock.t3.activity.T3UserDetailActivity.class);
        // the signed-in account is listed once, as Me, and the lock's own user after it
        assertEquals("Me\nGrandma\n", temps(users));
    }

    /** The member screen opened from the lock page. */
    private static android.app.Activity members(android.app.Activity main, Class<? extends android.app.Activity> usersScreen) {
        tap(main.findViewById(R.id.ll_user_manager));
        return next(main, usersScreen);
    }

    /** On the add screen the member screen opened: a lock user "Grandma" is added, shows on the list, and opens. */
    private static void grandmaShowsAndOpens(android.app.Activity users, Class<? extends android.app.Activity> addScreen, Class<? extends android.app.Activity> detailScreen) {
        android.app.Activity add = next(users, addScreen);
        ((TextView) add.findViewById(R.id.edit_name)).setText("Grandma");
        tap(add.findViewById(R.id.tv_create));
        StandIns.waitUntil(add::isFinishing);
        View[] row = new View[1];
        StandIns.waitUntil(() -> (row[0] = shownRow(users, "Grandma")) != null);
        while (!row[0].hasOnClickListeners()) row[0] = (View) row[0].getParent();
        tap(row[0]);
        next(users, detailScreen);
    }

    /** The name of the list's row with that name, if the screen laid out as a phone shows it (the whole row within the list). */
    private static View shownRow(android.app.Activity screen, String name) {
        layOut(screen);
        RecyclerView rv = screen.findViewById(R.id.tv_act_clear_record);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View n = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (name.contentEquals(((TextView) n).getText()) && rv.getChildAt(i).getBottom() <= rv.getHeight()) return n;
        }
        return null;
    }

    @Test
    public void anAccountAlreadyInTheHomeIsNotInvitedTwice() {
        T1MainActivity main = linked();
        tap(main.findViewById(R.id.ll_user_manager));
        com.ps.app.lib_smart_lock.t1.activity.T1UserManagerActivity users = next(main, com.ps.app.lib_smart_lock.t1.activity.T1UserManagerActivity.class);
        for (int i = 0; i < 2; i++) {
            addFromMenu(users, R.id.ll_home_user);
            android.app.Activity add = next(users, com.ps.app.lib_smart_lock.t1.activity.T1CreateUserActivity.class);
            ((TextView) add.findViewById(R.id.home_et)).setText("Anna");
            ((TextView) add.findViewById(R.id.home_et2)).setText("anna@example.com");
            tap(add.findViewById(R.id.add_members_tv));
            if (i == 0) StandIns.waitUntil(add::isFinishing);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(i == 0, add.isFinishing());
        }
        assertEquals(1, StandInPlatform.members.size());
    }

    /** A tap by a user, not a repeat of the last one. */
    private static void tap(View v) {
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", 0L);
        v.performClick();
    }

    @Test
    public void theT3LockListsItsTemporaryPasswordsAndDeletesOne() {
        String dev = "dev_lock_t3";
        // a password the lock keeps in slot 1 and the cloud knows, in effect for a day
        seedUnscheduled(dev);

        T3MainActivity main = open(dev, "lib_smart_lock_u0_t3", T3MainActivity.class);
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
        tap(main.findViewById(R.id.ll_temporary_password));
        android.app.Activity list = next(main, com.ps.app.lib_smart_lock.t3.activity.T3TemporaryPasswordListActivity.class);
        StandIns.waitUntil(() -> names(list).contains("Cleaner"));

        // its delete takes it off the lock (DP 52) and out of the cloud
        tap(((RecyclerView) list.findViewById(R.id.tv_act_clear_record)).getChildAt(0).findViewById(R.id.iv_delete));
        StandIns.waitUntil(() -> StandInLock.tempPasswords(dev).isEmpty());
        assertTrue(StandInLock.slots(dev).isEmpty());
        StandIns.waitUntil(() -> !names(list).contains("Cleaner"));
    }

    /** A T3 password's daily window, opened for editing: its start picker stands at the stored 8:05, so a confirm keeps it. */
    @Test
    public void theT3RepeatPickerOpensAtTheStoredTime() {
        String dev = "dev_lock_t3";
        long now = System.currentTimeMillis() / 1000;
        com.alibaba.fastjson.JSONObject t = new com.alibaba.fastjson.JSONObject();
        t.put("unlockBindingId", 77L);
        t.put("sn", 1);
        t.put("name", "Cleaner");
        t.put("effectiveTime", now - 60);
        t.put("invalidTime", now + 86400);
        t.put("scheduleDetails", com.alibaba.fastjson.JSON.parseArray("[{\"allDay\":false,\"effectiveTime\":485,\"invalidTime\":1320,\"workingDay\":127}]"));
        StandInLock.tempPasswords(dev).add(t);

        T3MainActivity main = open(dev, "lib_smart_lock_u0_t3", T3MainActivity.class);
        tap(main.findViewById(R.id.ll_temporary_password));
        android.app.Activity list = next(main, com.ps.app.lib_smart_lock.t3.activity.T3TemporaryPasswordListActivity.class);
        StandIns.waitUntil(() -> names(list).contains("Cleaner"));
        tap(((RecyclerView) list.findViewById(R.id.tv_act_clear_record)).getChildAt(0));
        android.app.Activity edit = next(list, com.ps.app.lib_smart_lock.t3.activity.T3UpdateTemporaryPasswordActivity.class);
        tap(edit.findViewById(R.id.repeat_start_time));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        idle();
        tap(pop.findViewById(R.id.sure_tv));
        assertEquals("08:05", ((TextView) edit.findViewById(R.id.repeat_start_time)).getText().toString());
    }

    /** A password the cloud keeps with no daily schedule, as the lock's own list shows it. */
    private static void seedUnscheduled(String dev) {
        long now = System.currentTimeMillis() / 1000;
        StandInLock.slots(dev).put(1, "739182");
        com.alibaba.fastjson.JSONObject t = new com.alibaba.fastjson.JSONObject();
        t.put("unlockBindingId", 77L);
        t.put("sn", 1);
        t.put("name", "Cleaner");
        t.put("effectiveTime", now - 60);
        t.put("invalidTime", now + 86400);
        StandInLock.tempPasswords(dev).add(t);
    }

    /** A T3 password with no schedule, opened for editing: its stored validity stays, so a new name is saved. */
    @Test
    public void aT3PasswordWithNoScheduleIsRenamedKeepingItsValidity() {
        String dev = "dev_lock_t3";
        seedUnscheduled(dev);
        long end = StandInLock.tempPasswords(dev).get(0).getLongValue("invalidTime");
        T3MainActivity main = open(dev, "lib_smart_lock_u0_t3", T3MainActivity.class);
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
        tap(main.findViewById(R.id.ll_temporary_password));
        android.app.Activity list = next(main, com.ps.app.lib_smart_lock.t3.activity.T3TemporaryPasswordListActivity.class);
        StandIns.waitUntil(() -> names(list).contains("Cleaner"));
        tap(((RecyclerView) list.findViewById(R.id.tv_act_clear_record)).getChildAt(0));
        android.app.Activity edit = next(list, com.ps.app.lib_smart_lock.t3.activity.T3UpdateTemporaryPasswordActivity.class);
        type(edit, R.id.input_name, "Gardener");
        tap(edit.findViewById(R.id.tv_save));
        StandIns.waitUntil(() -> "Gardener".equals(StandInLock.tempPasswords(dev).get(0).getString("name")));
        assertEquals(end, StandInLock.tempPasswords(dev).get(0).getLongValue("invalidTime"));
    }

    /** The same on the T1: the password opens for editing, as all day, and a new name is saved. */
    @Test
    public void aT1PasswordWithNoScheduleIsRenamed() {
        seedUnscheduled(DEV);
        T1MainActivity main = linked();
        tap(main.findViewById(R.id.ll_temporary_password));
        android.app.Activity list = next(main, com.ps.app.lib_smart_lock.t1.activity.T1TemporaryPasswordActivity.class);
        // the page's pull-down, which loads the list, runs on the refresh's animation clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> temps(list).contains("Cleaner"));
        tap(((RecyclerView) list.findViewById(R.id.tv_act_clear_record)).getChildAt(0));
        android.app.Activity edit = next(list, com.ps.app.lib_smart_lock.t1.activity.T1UpdateTemporaryPasswordActivity.class);
        type(edit, R.id.input_name, "Gardener");
        tap(edit.findViewById(R.id.tv_save));
        StandIns.waitUntil(() -> "Gardener".equals(StandInLock.tempPasswords(DEV).get(0).getString("name")));
    }

    /** Out of reach, a T3 setting asks for a link that times out; its pop-up goes, so the next ask, in reach, links the lock. */
    @Test
    public void aT3LinkThatTimesOutLetsTheNextOneLink() {
        String dev = "dev_lock_t3";
        StandInLock.inRange(dev, false);
        T3MainActivity main = open(dev, "lib_smart_lock_u0_t3", T3MainActivity.class);
        tap(main.findViewById(R.id.device_set));
        android.app.Activity settings = next(main, com.ps.app.lib_smart_lock.t3.activity.T3SettingActivity.class);
        flip(settings, R.id.auto_lock_switch_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        StandInLock.inRange(dev, true);
        flip(settings, R.id.auto_lock_switch_button);
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
    }

    @Test
    public void theT3GivesAOneTimePasswordAndKeepsItsCopyOnTheAppCloud() {
        StandIns.cloudLogIn();
        String dev = "dev_lock_t3";
        T3MainActivity main = open(dev, "lib_smart_lock_u0_t3", T3MainActivity.class);
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
        tap(main.findViewById(R.id.ll_temporary_password));
        android.app.Activity list = next(main, com.ps.app.lib_smart_lock.t3.activity.T3TemporaryPasswordListActivity.class);
        tap(list.findViewById(R.id.iv_add));
        android.app.Activity create = next(list, com.ps.app.lib_smart_lock.t3.activity.T3CreateTemporaryPasswordActivity.class);
        type(create, R.id.input_name, "Plumber");
        tap(create.findViewById(R.id.tv_get_password));
        android.widget.ViewFlipper flipper = create.findViewById(R.id.view_flipper);
        StandIns.waitUntil(() -> flipper.getDisplayedChild() == 1);
        String pwd = ((TextView) create.findViewById(R.id.tv_password)).getText().toString();
        assertTrue(pwd, pwd.matches("[0-9]{10}"));
        assertEquals("Plumber", ((TextView) create.findViewById(R.id.tv_name)).getText().toString());
        // the app keeps a copy of it on its own cloud
        StandIns.waitUntil(() -> StandIns.cloud().lockPasswords.containsKey(dev) && !StandIns.cloud().lockPasswords.get(dev).isEmpty());
        assertEquals(1, StandIns.cloud().lockPasswords.get(dev).size());
    }

    @Test
    public void theT3SettingsTurnOnTheVoiceAssistantsUnlock() {
        // the account's products allow a voice assistant, as the login keeps them
        com.ps.app.main.lib.utils.CacheUtil.saveFile(RuntimeEnvironment.getApplication(), "products_id.json", "{\"supportGoogleHome\":true}");
        String dev = "dev_lock_t3";
        T3MainActivity main = open(dev, "lib_smart_lock_u0_t3", T3MainActivity.class);
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
        tap(main.findViewById(R.id.device_set));
        android.app.Activity settings = next(main, com.ps.app.lib_smart_lock.t3.activity.T3SettingActivity.class);
        assertFalse(settings.findViewById(R.id.tv_google_home).isSelected());
        tap(settings.findViewById(R.id.rl_google_home));
        android.app.Activity voice = next(settings, com.ps.app.lib_smart_lock.t3.activity.T3GoogleHomeActivity.class);
        type(voice, R.id.input_password, "4821");
        tap(voice.findViewById(R.id.tv_save));
        StandIns.waitUntil(voice::isFinishing);
        // the settings opened again show it set
        tap(main.findViewById(R.id.device_set));
        android.app.Activity again = next(main, com.ps.app.lib_smart_lock.t3.activity.T3SettingActivity.class);
        StandIns.waitUntil(() -> again.findViewById(R.id.tv_google_home).isSelected());
    }

    /** A T3 calibration started and its screen left before the lock answers: the answer no longer reaches the closed screen. */
    @Test
    public void aT3CalibrationScreenLeftHearsNoMoreOfTheLock() {
        T3MainActivity main = open("dev_lock_t3", "lib_smart_lock_u0_t3", T3MainActivity.class);
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
        tap(main.findViewById(R.id.device_set));
        android.app.Activity settings = next(main, com.ps.app.lib_smart_lock.t3.activity.T3SettingActivity.class);
        tap(settings.findViewById(R.id.ll_calibration));
        ActivityController<?> calibration = Robolectric.buildActivity(com.ps.app.lib_smart_lock.t3.activity.T3CalibrationActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        tap(calibration.get().findViewById(R.id.tv_start_calibration));
        calibration.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the lock's answer shows no "Calibration done" once the screen is closed
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            assertFalse("Calibration done".contentEquals(((TextView) t.getView().findViewById(android.R.id.message)).getText()));
        }
    }

    /** The member screen, then the detail of the account's own lock user (the first row). */
    private android.app.Activity myDetail() {
        return myDetail(linked(), com.ps.app.lib_smart_lock.t1.activity.T1UserManagerActivity.class, com.ps.app.lib_smart_lock.t1.activity.T1UserDetailActivity.class);
    }

    private static android.app.Activity myDetail(android.app.Activity main, Class<? extends android.app.Activity> usersScreen, Class<? extends android.app.Activity> detailScreen) {
        tap(main.findViewById(R.id.ll_user_manager));
        android.app.Activity users = next(main, usersScreen);
        StandIns.waitUntil(() -> !names(users).isEmpty());
        View row = ((RecyclerView) users.findViewById(R.id.tv_act_clear_record)).getChildAt(0).findViewById(R.id.tv_name);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        tap(row);
        return next(users, detailScreen);
    }

    @Test
    public void aPasswordIsAddedToAUserOfTheLockAndTheSameDigitsAreRefused() {
        android.app.Activity detail = myDetail();
        for (int i = 0; i < 2; i++) {
            tap(detail.findViewById(R.id.iv_add_paw));
            android.app.Activity add = next(detail, com.ps.app.lib_smart_lock.t1.activity.T1UserCreatePasswordActivity.class);
            type(add, R.id.input_password, "61829374");
            type(add, R.id.input_name, "Daily");
            tap(add.findViewById(R.id.tv_save));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // the lock keeps it for the account's user; the second time it already has those digits
            assertEquals(i == 0 ? 1 : 0, ((android.widget.ViewFlipper) add.findViewById(R.id.view_flipper)).getDisplayedChild());
            assertEquals(1, StandInLock.modes(DEV).size());
            assertEquals("Daily", StandInLock.modes(DEV).get(0).unlockName);
            assertEquals("lu_demo", StandInLock.modes(DEV).get(0).userId);
        }
    }

    @Test
    public void aPasswordIsDeletedFromTheLockAndTheCloud() {
        passwordDeleted(myDetail(), com.ps.app.lib_smart_lock.t1.activity.T1UserCreatePasswordActivity.class,
                com.ps.app.lib_smart_lock.t1.activity.T1UserUpdateUnlockModeActivity.class, DEV);
    }

    @Test
    public void aT3PasswordIsDeletedFromItsUser() {
        T3MainActivity main = open("dev_lock_t3", "lib_smart_lock_u0_t3", T3MainActivity.class);
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
        passwordDeleted(myDetail(main, com.ps.app.lib_smart_lock.t3.activity.T3UserManagerActivity.class, com.ps.app.lib_smart_lock.t3.activity.T3UserDetailActivity.class),
                com.ps.app.lib_smart_lock.t3.activity.T3UserCreatePasswordActivity.class, com.ps.app.lib_smart_lock.t3.activity.T3UserUpdateUnlockModeActivity.class, "dev_lock_t3");
    }

    /** A password added on a user's page is listed; a tap opens it, and the title's delete icon, confirmed, takes it off the lock and the page. */
    private static void passwordDeleted(android.app.Activity detail, Class<? extends android.app.Activity> addScreen, Class<? extends android.app.Activity> editScreen, String dev) {
        tap(detail.findViewById(R.id.iv_add_paw));
        android.app.Activity add = next(detail, addScreen);
        type(add, R.id.input_password, "61829374");
        type(add, R.id.input_name, "Daily");
        tap(add.findViewById(R.id.tv_save));
        android.view.ViewGroup passwords = detail.findViewById(R.id.ll_paw_content);
        StandIns.waitUntil(() -> passwords.getChildCount() == 1);
        tap(passwords.getChildAt(0));
        android.app.Activity edit = next(detail, editScreen);
        View delete = edit.findViewById(R.id.lib_main_title_right_image);
        assertEquals(View.VISIBLE, delete.getVisibility());
        tap(delete);
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        StandIns.waitUntil(edit::isFinishing);
        assertTrue(StandInLock.modes(dev).isEmpty());
        StandIns.waitUntil(() -> passwords.getChildCount() == 0);
    }

    /** A password added with its app notice on (the add page's default) shows the notice on when its page opens. */
    @Test
    public void aPasswordsAppNoticeShowsOnItsPage() {
        android.app.Activity detail = myDetail();
        tap(detail.findViewById(R.id.iv_add_paw));
        android.app.Activity add = next(detail, com.ps.app.lib_smart_lock.t1.activity.T1UserCreatePasswordActivity.class);
        type(add, R.id.input_password, "61829374");
        assertTrue(((com.suke.widget.SwitchButton) add.findViewById(R.id.lock_dynamic_switch_button)).isChecked());
        tap(add.findViewById(R.id.tv_save));
        android.view.ViewGroup passwords = detail.findViewById(R.id.ll_paw_content);
        StandIns.waitUntil(() -> passwords.getChildCount() == 1);
        tap(passwords.getChildAt(0));
        android.app.Activity edit = next(detail, com.ps.app.lib_smart_lock.t1.activity.T1UserUpdateUnlockModeActivity.class);
        assertTrue(((com.suke.widget.SwitchButton) edit.findViewById(R.id.lock_dynamic_switch_button)).isChecked());
    }

    @Test
    public void theT3ChecksANewPasswordOnTheCloudBeforeTheLockKeepsIt() {
        String dev = "dev_lock_t3";
        T3MainActivity main = open(dev, "lib_smart_lock_u0_t3", T3MainActivity.class);
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
        android.app.Activity detail = myDetail(main, com.ps.app.lib_smart_lock.t3.activity.T3UserManagerActivity.class, com.ps.app.lib_smart_lock.t3.activity.T3UserDetailActivity.class);
        for (int i = 0; i < 2; i++) {
            tap(detail.findViewById(R.id.iv_add_paw));
            android.app.Activity add = next(detail, com.ps.app.lib_smart_lock.t3.activity.T3UserCreatePasswordActivity.class);
            type(add, R.id.input_password, "61829374");
            type(add, R.id.input_name, "Daily");
            tap(add.findViewById(R.id.tv_save));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // the lock keeps it for the account's user; the second time the cloud finds the lock has those digits
            assertEquals(i == 0 ? 1 : 0, ((android.widget.ViewFlipper) add.findViewById(R.id.view_flipper)).getDisplayedChild());
            assertEquals(1, StandInLock.modes(dev).size());
            assertEquals("Daily", StandInLock.modes(dev).get(0).unlockName);
            assertEquals("lu_demo3", StandInLock.modes(dev).get(0).userId);
        }
    }

    @Test
    public void aCardIsEnrolledWhenItIsHeldToTheLock() {
        android.app.Activity detail = myDetail();
        tap(detail.findViewById(R.id.iv_add_door_card));
        android.app.Activity add = next(detail, com.ps.app.lib_smart_lock.t1.activity.T1UserCreateCardActivity.class);
        android.widget.ViewFlipper flipper = add.findViewById(R.id.view_flipper);
        tap(add.findViewById(R.id.tv_start));
        // the lock waits for a card
        StandIns.waitUntil(() -> flipper.getDisplayedChild() == 1);
        assertTrue(StandInLock.modes(DEV).isEmpty());
        StandInLock.present(DEV);
        StandIns.waitUntil(() -> flipper.getDisplayedChild() == 2);
        assertEquals("unlock_card", StandInLock.modes(DEV).get(0).unlockType);
    }

    @Test
    public void aFingerprintIsEnrolledAfterFourTouches() {
        android.app.Activity detail = myDetail();
        tap(detail.findViewById(R.id.iv_add_fingerprint));
        android.app.Activity add = next(detail, com.ps.app.lib_smart_lock.t1.activity.T1UserCreateFingerprintActivity.class);
        android.widget.ViewFlipper flipper = add.findViewById(R.id.view_flipper);
        tap(add.findViewById(R.id.tv_start));
        StandIns.waitUntil(() -> flipper.getDisplayedChild() == 1);
        for (int i = 0; i < 3; i++) {
            StandInLock.present(DEV);
            idle();
        }
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(StandInLock.modes(DEV).isEmpty());
        StandInLock.present(DEV);
        StandIns.waitUntil(() -> flipper.getDisplayedChild() == 2);
        assertEquals("unlock_fingerprint", StandInLock.modes(DEV).get(0).unlockType);
        // the naming page offers the finger names: a tap on one fills the name field
        tap(add.findViewById(R.id.tv_preset_name_2));
        assertEquals("Index finger", ((com.ps.app.lib_smart_lock.t1.ui.InputNameView) add.findViewById(R.id.input_name)).getText());
    }

    @Test
    public void theT3RecordsScreenListsTheLocksRecordsAndFiltersThemByType() {
        String dev = "dev_lock_t3";
        // the lock reported a wrong password an hour ago
        com.alibaba.fastjson.JSONObject alarm = new com.alibaba.fastjson.JSONObject();
        alarm.put("logId", "a1");
        alarm.put("logType", "alarm_lock");
        alarm.put("logCategory", "alarm_record");
        alarm.put("data", "wrong_password");
        alarm.put("time", System.currentTimeMillis() - 3600_000L);
        StandInLock.records(dev).add(alarm);
        T3MainActivity main = open(dev, "lib_smart_lock_u0_t3", T3MainActivity.class);
        StandIns.waitUntil(() -> T3MsgUtil.getInstance().getSmartLockState() == com.ps.app.lib_smart_lock.t3.bean.SmartLockState.ONLINE);
        lockView(main).performClick();
        StandIns.waitUntil(() -> StandInLock.records(dev).size() == 2);

        tap(main.findViewById(R.id.log_more));
        android.app.Activity records = next(main, com.ps.app.lib_smart_lock.t3.activity.T3RecordActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> records(records, R.id.recycler).contains("Me unlocked by Bluetooth"));
        String wrong = records.getString(R.string.lib_smart_lock_t1_a_01_33);
        assertTrue(records(records, R.id.recycler).contains(wrong));

        // the type "Unlock" asks the cloud for the unlock records alone
        tap(records.findViewById(R.id.record_type_rel));
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = pop.getContentView().findViewById(R.id.recycler);
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        types.layout(0, 0, 1080, 2000);
        tap(types.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIns.waitUntil(() -> !records(records, R.id.recycler).contains(wrong));
        assertTrue(records(records, R.id.recycler).contains("Me unlocked by Bluetooth"));
    }

    @Test
    public void aUsersEffectiveTimeIsKeptByTheLockCloudAndRecorded() {
        android.app.Activity detail = myDetail();
        // the detail screen keeps its time row disabled; the page opens as that row would open it
        com.ps.app.lib_smart_lock.t1.activity.T1EffectTimeActivity.skip(detail, StandInLock.users(DEV).get(0));
        android.app.Activity time = next(detail, com.ps.app.lib_smart_lock.t1.activity.T1EffectTimeActivity.class);
        tap(time.findViewById(R.id.custom_image));
        pickTime(time, R.id.effect_start_time, 0);
        pickTime(time, R.id.effect_end_time, 1);
        tap(time.findViewById(R.id.tv_save));
        StandIns.waitUntil(time::isFinishing);
        com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser me = StandInLock.users(DEV).get(0);
        assertFalse(me.permanent);
        long to = Long.parseLong(me.userTimeSet.substring(8, 16), 16) * 1000;
        assertTrue(to > System.currentTimeMillis() + 300L * 86400_000L);
        StandIns.waitUntil(() -> StandInLock.records(DEV).stream().anyMatch(r -> "member_schedule_update".equals(r.getString("logType"))));
    }

    @Test
    public void aNewTemporaryPasswordIsSharedAsALinkOfTheAppCloud() {
        StandIns.cloudLogIn();
        T1MainActivity main = linked();
        tap(main.findViewById(R.id.ll_temporary_password));
        android.app.Activity list = next(main, com.ps.app.lib_smart_lock.t1.activity.T1TemporaryPasswordActivity.class);
        android.app.Activity create = createTemp(list, "Guest", "58203914", 0, 1);
        StandIns.waitUntil(() -> ((android.widget.ViewFlipper) create.findViewById(R.id.view_flipper)).getDisplayedChild() == 1);
        tap(create.findViewById(R.id.tv_share));
        StandIns.waitUntil(() -> !StandIns.cloud().lockShares.isEmpty());
        com.google.gson.JsonObject shared = StandIns.cloud().lockShares.values().iterator().next();
        assertEquals("58203914", shared.get("tempKey").getAsString());
        // the link goes to the phone's share sheet
        Intent[] chooser = new Intent[1];
        StandIns.waitUntil(() -> (chooser[0] = shadowOf(create).getNextStartedActivity()) != null);
        String link = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.endsWith("lock/share/" + StandIns.cloud().lockShares.keySet().iterator().next()));
    }

    @Test
    public void theGuardPageSharesHowManyDaysTheLockHasGuarded() {
        StandIns.cloudLogIn();
        T1MainActivity main = open();
        tap(main.findViewById(R.id.ll_guard));
        android.app.Activity guard = next(main, com.ps.app.lib_smart_lock.t1.activity.T1GuardActivity.class);
        tap((View) ReflectionHelpers.getField(guard.findViewById(R.id.title_bar), "mRightText"));
        StandIns.waitUntil(() -> !StandIns.cloud().lockShares.isEmpty());
        long days = (System.currentTimeMillis() - StandInPlatform.device(DEV).getTime() * 1000L) / 86400_000L;
        assertEquals(days, StandIns.cloud().lockShares.values().iterator().next().get("days").getAsLong());
    }

    /** The guard page, brought back after the app's process ended, has no device at hand and still opens. */
    @Test
    public void theGuardPageOpensWithNoDeviceAtHand() {
        T1MainActivity main = open();
        tap(main.findViewById(R.id.ll_guard));
        CheckDevice.mSkipLibraryBean = null;
        android.app.Activity guard = next(main, com.ps.app.lib_smart_lock.t1.activity.T1GuardActivity.class);
        assertEquals("Guarded days 0", ((TextView) guard.findViewById(R.id.tv_guard)).getText().toString());
    }

    /** The texts a row shows, in order (views hidden, or in a hidden container, left out). */
    private static String shown(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            sb.append(shown(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The lock page's records: the day's header row shows the day, a record's row its time and what was done. */
    @Test
    public void aRecordRowShowsItsTimeAndTextUnderItsDay() {
        T1MainActivity main = linked();
        press(lockView(main), 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StandIns.waitUntil(() -> records(main, R.id.log_recycler).contains("Me unlocked by Bluetooth"));
        RecyclerView list = main.findViewById(R.id.log_recycler);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(shown(list.getChildAt(i)).trim()).append('\n');
        }
        String day = com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), "yyyy/MM/dd");
        assertTrue(rows.toString(), rows.toString().matches("(?s)" + day + "\n(\\d\\d:\\d\\d [^\n]+\n)*\\d\\d:\\d\\d Me unlocked by Bluetooth\n.*"));
        assertFalse(rows.toString(), rows.toString().matches("(?s).*(Item|Log).*"));
    }

    @Test
    public void theHomeUsersShowTheAccountEachSignsInWith() {
        android.app.Activity users = members(open(), com.ps.app.lib_smart_lock.t1.activity.T1UserManagerActivity.class);
        StandIns.waitUntil(() -> names(users).contains("Me"));
        View me = ((RecyclerView) users.findViewById(R.id.tv_act_clear_record)).getChildAt(0);
        assertEquals("demo@example.com", ((TextView) me.findViewById(R.id.tv_account)).getText().toString());
    }

    @Test
    public void theSettingsShowTheVolumeTheLockReports() {
        T1MainActivity main = open();
        tap(main.findViewById(R.id.device_set));
        android.app.Activity settings = next(main, com.ps.app.lib_smart_lock.t1.activity.T1SettingActivity.class);
        assertTrue(settings.findViewById(R.id.ll_voice_medium).isSelected());
    }

    /** Unlocked, the lock locks itself after its auto-lock time: opened again, its page offers the unlock again. */
    @Test
    public void theLockLocksItselfAfterItsAutoLockTime() {
        press(lockView(linked()), 600);
        StandIns.waitUntil(() -> T1MsgUtil.getInstance().getSmartLockState() == SmartLockState.UNLOCK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        controller.pause().stop().destroy();
        T1MainActivity again = open();
        lockView(again);
        assertEquals("Hold to unlock", text(again, R.id.tv_tip));
    }

    /** A home member's password, once the member has left the home, leaves the lock with the next sync (after an unlock method is added): its digits can be given again. */
    @Test
    public void theDigitsOfAMemberWhoLeftTheHomeCanBeGivenAgain() {
        T1MainActivity main = linked();
        android.app.Activity users = members(main, com.ps.app.lib_smart_lock.t1.activity.T1UserManagerActivity.class);
        addFromMenu(users, R.id.ll_home_user);
        android.app.Activity invite = next(users, com.ps.app.lib_smart_lock.t1.activity.T1CreateUserActivity.class);
        ((TextView) invite.findViewById(R.id.home_et)).setText("Anna");
        ((TextView) invite.findViewById(R.id.home_et2)).setText("anna@example.com");
        tap(invite.findViewById(R.id.add_members_tv));
        View[] row = new View[1];
        StandIns.waitUntil(() -> (row[0] = shownRow(users, "Anna")) != null);
        while (!row[0].hasOnClickListeners()) row[0] = (View) row[0].getParent();
        tap(row[0]);
        assertEquals(1, addPassword(next(users, com.ps.app.lib_smart_lock.t1.activity.T1UserDetailActivity.class), "61829374"));
        swipeDelete(users, "Anna");
        StandIns.waitUntil(() -> !names(users).contains("Anna"));
        android.app.Activity me = myDetail(main, com.ps.app.lib_smart_lock.t1.activity.T1UserManagerActivity.class, com.ps.app.lib_smart_lock.t1.activity.T1UserDetailActivity.class);
        assertEquals(1, addPassword(me, "50718293"));
        assertEquals(1, addPassword(me, "61829374"));
    }

    /** Adds a password on a user's page: the add page's step after Save (1: kept by the lock). */
    private static int addPassword(android.app.Activity detail, String digits) {
        tap(detail.findViewById(R.id.iv_add_paw));
        android.app.Activity add = next(detail, com.ps.app.lib_smart_lock.t1.activity.T1UserCreatePasswordActivity.class);
        type(add, R.id.input_password, digits);
        tap(add.findViewById(R.id.tv_save));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((android.widget.ViewFlipper) add.findViewById(R.id.view_flipper)).getDisplayedChild();
    }
}
