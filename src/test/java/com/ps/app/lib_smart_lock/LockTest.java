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
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", 0L);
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
        SkipLibraryBean bean = new SkipLibraryBean();
        bean.mContext = host;
        bean.tag = tag;
        bean.homeBean = StandInPlatform.homeBean(1001L);
        bean.deviceBean = StandInPlatform.device(devId);
        bean.apiUid = "u100001";
        assertTrue(DeviceOpenUtil.open(bean));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<A> c = Robolectric.buildActivity(screen, next).setup();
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
}
