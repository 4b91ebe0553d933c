package com.app.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.fryer.utils.FryerUtils;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.ps.app.lib.utils.NoFastClickListener;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.lib.hand.cleaner.p11.utils.HandUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stub.cloud.CloudServer;

/**
 * Test helper: the stand-ins in their seeded state, the app pointed at them, and a wait that lets
 * the main looper run while the cloud answers on background threads.
 */
public final class StandIns {

    private static CloudServer cloud;

    private StandIns() {
    }

    /**
     * A fresh cloud stand-in on a free port (robot.cloud.url points the app at it), no app service
     * made yet, the platform stand-in back to its seed and the app's preferences empty.
     */
    public static synchronized CloudServer start() {
        if (cloud != null) {
            cloud.stop();
        }
        try {
            cloud = CloudServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("robot.cloud.url", cloud.url());
        // the app's services are made anew, as in a new process
        MicroServiceManager.getInstance().clear();
        // and the home cards' controllers are dropped (the event the controller managers reset on)
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.ps.app.main.lib.event.BaseEvent<>(4101));
        StandInPlatform.reset();
        // the preferences object outlives a test's application; a test starts as a first start
        SPStaticUtils.clear(true);
        // each test is a fresh start of the app: the double-tap guards remember no tap (Robolectric's
        // clock starts anew in each test, so a tap kept from the test before could drop the first tap)
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", 0L);
        ReflectionHelpers.setStaticField(NoFastClickListener.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(HandUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(FryerUtils.class, "lastClickTime", 0L);
        startProviders();
        return cloud;
    }

    /**
     * Creates each content provider that the manifest declares, as the app's process does at its
     * start (Robolectric creates none): the modules register their devices there.
     */
    @SuppressWarnings("unchecked")
    private static void startProviders() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(p.name), p.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the seeded account in on the app cloud, keeping its session token as the login screen does. */
    public static void cloudLogIn() {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(cloud().url() + "api/v1/user/login").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write("{\"username\":\"demo@example.com\",\"password\":\"demo1234\"}".getBytes());
            String login = new String(c.getInputStream().readAllBytes());
            SPStaticUtils.put("token", com.alibaba.fastjson.JSON.parseObject(login).getJSONObject("data").getString("token"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the signed-in account's product list from the cloud's user info, as the app does after the login. */
    public static void keepProductList() {
        try {
            java.net.URLConnection info = new java.net.URL(cloud().url() + "api/v1/user/info").openConnection();
            info.setRequestProperty("token", SPStaticUtils.getString("token"));
            com.ps.app.main.lib.utils.CacheUtil.saveFile(RuntimeEnvironment.getApplication(), "products_id.json",
                    com.alibaba.fastjson.JSON.parseObject(new String(info.getInputStream().readAllBytes())).getString("data"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's settings have a Wi-Fi page, which the app opens for the user to join a network. */
    public static void phoneHasWifiSettings() {
        ResolveInfo wifiSettings = new ResolveInfo();
        wifiSettings.activityInfo = new ActivityInfo();
        wifiSettings.activityInfo.packageName = "com.android.settings";
        wifiSettings.activityInfo.name = "com.android.settings.wifi.WifiSettings";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIFI_SETTINGS), wifiSettings);
    }

    /** The phone is on the Wi-Fi of the given name, as after the user joined it in the settings. */
    public static void joinWifi(String ssid) {
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(joined);
    }

    /** Lays the screen out as a phone shows it (411 x 891 dp). */
    public static void layOutAsAPhone(Activity screen) {
        float dp = screen.getResources().getDisplayMetrics().density;
        View page = screen.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec((int) (411 * dp), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (891 * dp), View.MeasureSpec.EXACTLY));
        page.layout(0, 0, page.getMeasuredWidth(), page.getMeasuredHeight());
    }

    public static synchronized CloudServer cloud() {
        return cloud;
    }

    /**
     * Opens a seeded device of the stand-in home from the host screen as the home list does (by its
     * product tag) and builds the screen its module registers, which must be the given one.
     */
    public static <A extends Activity> A openDevice(Activity host, String tag, String name, String devId, Class<A> screen) {
        return openDeviceScreen(host, tag, name, devId, screen).get();
    }

    /** As openDevice, with the screen's controller, for a test that takes the screen through its lifecycle. */
    public static <A extends Activity> ActivityController<A> openDeviceScreen(Activity host, String tag, String name, String devId, Class<A> screen) {
        SkipLibraryBean bean = new SkipLibraryBean();
        bean.mContext = host;
        bean.tag = tag;
        bean.mName = name;
        bean.homeBean = StandInPlatform.homeBean(1001L);
        bean.deviceBean = StandInPlatform.device(devId);
        assertTrue(DeviceOpenUtil.open(bean));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Runs the main looper until the condition holds; fails after twenty seconds (a loaded machine is slow).
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
