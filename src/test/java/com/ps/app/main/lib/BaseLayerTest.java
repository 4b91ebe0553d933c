package com.ps.app.main.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.robot.StandIns;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.activity.EquipmentMessageActivity;
import com.ps.app.main.lib.activity.FqaDetailActivity;
import com.ps.app.main.lib.activity.FqaListActivity;
import com.ps.app.main.lib.activity.MeshOtaActivity;
import com.ps.app.main.lib.activity.ModifyNameActivity;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.activity.TrigLogActivity;
import com.ps.app.main.lib.activity.WebActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.activity.ModulesVersionActivity;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.presenter.CommonDevicePresenter;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.ps.app.main.lib.utils.CacheUtil;
import com.ps.app.main.lib.utils.CheckDeviceInterface;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.app.main.lib.utils.PanelServiceInterface;
import com.ps.app.main.lib.utils.RnPanelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.utils.ModuleInfoBean;
import skin.support.utils.ModuleInfoManager;

/** The base layer: the device router, a device followed through the platform, and its screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseLayerTest {

    @Before
    public void setUp() {
        // Runs before every test; the devices, cloud records and URLs the tests read all come from
        // StandIns, so it must run before any of them.
        StandIns.start();
    }

    @Test
    public void renamingADeviceRenamesItOnThePlatformAndReturnsTheName() {
        // The two extras seed the screen: device_id picks the platform device to rename, and
        // device_name fills the edit field, which the first assertion checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyNameActivity.class);
        intent.putExtra("device_id", "dev_gw_t1");
        intent.putExtra("device_name", "Gateway T1");
        ModifyNameActivity activity = Robolectric.buildActivity(ModifyNameActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.nickname_et);
        assertEquals("Gateway T1", name.getText().toString());
        name.setText("Hall gateway");
        // The title's right-hand text acts as the save button here.
        activity.findViewById(R.id.lib_main_title_right_text).performClick();
        // The rename completes asynchronously, so the test polls until the screen finishes before
        // it reads the platform or the result.
        StandIns.waitUntil(activity::isFinishing);
        assertEquals("Hall gateway", StandInPlatform.device("dev_gw_t1").getName());
        // The new name is handed back to the caller as an OK result with the device_name extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Hall gateway", shadowOf(activity).getResultIntent().getStringExtra("device_name"));
    }

    @Test
    public void aDeviceIsOpenedByTheModuleOfItsTagWithItsScreenReplacements() {
        List<String> calls = new ArrayList<>();
        // Registers a handler under the tag; DeviceOpenUtil.open picks a handler by the bean's
        // tag, and each callback appends to calls so the order of the lifecycle can be checked.
        DeviceOpenUtil.addCheckDeviceInterface("lib_test_u0_t1", new CheckDeviceInterface() {
            @Override
            public boolean open(SkipLibraryBean bean) {
                calls.add("open " + bean.tag);
                // Delegates to the interface's default open with ModulesVersionActivity as the
                // target, which is why that class is expected as the next started activity.
                return CheckDeviceInterface.super.open(bean, ModulesVersionActivity.class);
            }

            @Override
            public void initReplace() {
                calls.add("init");
            }

            @Override
            public void recycleReplace() {
                calls.add("recycle");
            }
        });
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SkipLibraryBean bean = new SkipLibraryBean();
        bean.mContext = home;
        bean.tag = "lib_test_u0_t1";
        // A claimed tag makes open return true and leave the bean as the current one.
        assertTrue(DeviceOpenUtil.open(bean));
        assertSame(bean, DeviceOpenUtil.getSkipLibraryBean());
        assertEquals(ModulesVersionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening again is expected to recycle the previous replacements before initialising new
        // ones: the first open yields init and open, the second yields recycle, init and open,
        // five entries in all.
        DeviceOpenUtil.open(bean);
        assertEquals(List.of("init", "open lib_test_u0_t1", "recycle", "init", "open lib_test_u0_t1"), calls);
    }

    @Test
    public void aDeviceNoModuleClaimsGoesToTheGenericPanel() {
        List<SkipLibraryBean> panel = new ArrayList<>();
        SkipLibraryBean bean = new SkipLibraryBean();
        bean.tag = "no_module_tag";
        RnPanelManager.getInstance().setServiceInterface(null); // the panel provider installed one at start
        // No handler is registered for this tag and no panel service is installed, so open has
        // nowhere to route and returns false.
        assertFalse("no panel installed yet", DeviceOpenUtil.open(bean));
        // A panel stub that records each bean it receives and returns the result of the list add,
        // which is true, so open reports success.
        RnPanelManager.getInstance().setServiceInterface(new PanelServiceInterface() {
            @Override
            public boolean open(SkipLibraryBean b) {
                return panel.add(b);
            }

            @Override
            public void initFamily(SkipLibraryBean b) {
            }

            @Override
            public void closePanel() {
            }

            @Override
            public void deviceOnLine(String deviceId) {
            }

            @Override
            public void isCancer() {
            }
        });
        assertTrue(DeviceOpenUtil.open(bean));
        assertEquals(List.of(bean), panel);
        // The manager is a shared singleton, so the stub is removed to keep it from leaking into
        // later tests.
        RnPanelManager.getInstance().setServiceInterface(null);
    }

    @Test
    public void aFollowedDeviceReportsItsStateAndThePointsPublishedToIt() {
        Map<String, Object> reported = new HashMap<>();
        // One-element array so the anonymous view below can store the device it receives.
        DeviceBean[] opened = new DeviceBean[1];
        CommonDevicePresenter presenter = new CommonDevicePresenter(RuntimeEnvironment.getApplication());
        // Only intDevice and onDpUpdate record anything; the other view callbacks are left empty
        // because this test does not use them.
        presenter.attach(new TuyaDeviceView() {
            @Override
            public void intDevice(DeviceBean deviceBean) {
                opened[0] = deviceBean;
            }

            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {
                reported.putAll(dpStr);
            }

            @Override
            public void initView() {
            }

            @Override
            public void initListener() {
            }

            @Override
            public void initData() {
            }

            @Override
            public void showInitLoadView() {
            }

            @Override
            public void hideInitLoadView() {
            }

            @Override
            public void showNoDataView() {
            }

            @Override
            public void showNoDataView(int resId) {
            }

            @Override
            public void hideNoDataView() {
            }

            @Override
            public void showTransLoadingView() {
            }

            @Override
            public void hideTransLoadingView() {
            }

            @Override
            public void showNetWorkErrView() {
            }

            @Override
            public void hideNetWorkErrView() {
            }
        });
        presenter.initDevice("dev_gw_t1");
        // Asserted right after initDevice, so the test expects the presenter to deliver the device
        // to the view before initDevice returns.
        assertEquals("Gateway T1", opened[0].getName());
        // Publishes data point 101 as true; the value must come back through onDpUpdate, so the
        // test waits for the report and then checks that the platform stored it.
        presenter.publishDps("101", true);
        StandIns.waitUntil(() -> Boolean.TRUE.equals(reported.get("101")));
        assertEquals(true, StandInPlatform.device("dev_gw_t1").getDps().get("101"));
        // Detaches the presenter once the check is done.
        presenter.detachModel();
    }

    @Test
    public void theModuleVersionScreenShowsWhatTheModuleRegistered() {
        ModuleInfoBean info = new ModuleInfoBean();
        info.mName = "lib_test";
        info.mVersion = "3.1.4";
        // Registers the module info the version screen is expected to display for the name passed
        // to skip.
        ModuleInfoManager.registerModule(info);
        Activity my = Robolectric.buildActivity(Activity.class).setup().get();
        ModulesVersionActivity.skip(my, "lib_test");
        Intent next = shadowOf(my).getNextStartedActivity();
        ModulesVersionActivity screen = Robolectric.buildActivity(ModulesVersionActivity.class, next).setup().get();
        // The screen's texts are gathered into one string, which the assertions search for the
        // name and version lines.
        ViewTexts texts = new ViewTexts(screen.findViewById(R.id.module_version_view));
        assertTrue(texts.all, texts.all.contains("Module: lib_test"));
        assertTrue(texts.all, texts.all.contains("Version: 3.1.4"));
    }

    /** The settings hub as a device screen opens it, for a device the account owns. */
    private CommonSettingActivity openSettings(String devId, String name) throws Exception {
        // Admin is set so the settings screen is opened as it would be for a device the account
        // owns.
        CommonSettingBean bean = new CommonSettingBean();
        bean.setDeviceId(devId);
        bean.setDeviceName(name);
        bean.setAdmin(true);
        return openSettings(bean);
    }

    private CommonSettingActivity openSettings(CommonSettingBean bean) throws Exception {
        logIn();
        Activity device = Robolectric.buildActivity(Activity.class).setup().get();
        CommonSettingActivity.skip(device, bean);
        Intent next = shadowOf(device).getNextStartedActivity();
        return Robolectric.buildActivity(CommonSettingActivity.class, next).setup().get();
    }

    /** A user's tap, a moment after the one before (the app ignores double taps). */
    private static void tap(android.view.View view) {
        // Advances the main looper clock by one second before each click, so the click is not
        // treated as a repeat of the previous one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // performClick returns true only when the view had a click listener, so a tap on an inert
        // view fails here.
        assertTrue(view.performClick());
    }

    private static android.view.View popup() {
        // Returns the content of the most recently shown popup window of the application;
        // popup-driven steps rely on it to find their fields.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theSettingsHubRenamesTheDeviceAndHandsTheNameBack() throws Exception {
        CommonSettingActivity settings = openSettings("dev_gw_t1", "Gateway T1");
        tap(settings.findViewById(R.id.setting_name));
        // The rename popup's edit field is expected to start with the current name.
        EditText edit = popup().findViewById(R.id.pop_edit);
        assertEquals("Gateway T1", edit.getText().toString());
        edit.setText("Hall gateway");
        tap(popup().findViewById(R.id.pop_ok));
        // Two waits are needed because the platform rename and the result intent arrive
        // asynchronously and separately.
        StandIns.waitUntil(() -> "Hall gateway".equals(StandInPlatform.device("dev_gw_t1").getName()));
        StandIns.waitUntil(() -> shadowOf(settings).getResultIntent() != null);
        assertEquals("Hall gateway", ((TextView) settings.findViewById(R.id.setting_name_text)).getText().toString());
        assertEquals("Hall gateway", shadowOf(settings).getResultIntent().getStringExtra("device_name"));
    }

    @Test
    public void theSettingsHubRemovesTheDeviceFromTheHome() throws Exception {
        CommonSettingActivity settings = openSettings("dev_gw_t1", "Gateway T1");
        tap(settings.findViewById(R.id.setting_remove));
        // This popup entry confirms the removal; afterwards the screen finishes and the platform
        // no longer has the device.
        tap(popup().findViewById(R.id.t31_pop_tv4));
        StandIns.waitUntil(settings::isFinishing);
        assertEquals(null, StandInPlatform.device("dev_gw_t1"));
    }

    @Test
    public void theSettingsHubOpensTheFirmwareOfTheDevice() throws Exception {
        CommonSettingActivity settings = openSettings("dev_gw_t2", "Gateway T2");
        tap(settings.findViewById(R.id.setting_ota));
        Intent[] next = new Intent[1];
        // Polls until the hub starts the next screen; the Intent is stored in an array because the
        // lambda cannot assign a local variable.
        StandIns.waitUntil(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(OtaActivity.class.getName(), next[0].getComponent().getClassName());
        OtaActivity ota = Robolectric.buildActivity(OtaActivity.class, next[0]).setup().get();
        assertEquals("Wi-Fi module(V1.0.0)", ((TextView) ota.findViewById(R.id.wifi_old_version)).getText().toString());
    }

    @Test
    public void theSettingsHubOpensTheMeshFirmwareOfABluetoothDevice() throws Exception {
        CommonSettingBean bean = new CommonSettingBean();
        bean.setDeviceId("dev_gw_t2");
        bean.setAdmin(true);
        // The mesh Bluetooth flag sends the same firmware tap to MeshOtaActivity instead of
        // OtaActivity.
        bean.setMeshBluetooth(true);
        CommonSettingActivity settings = openSettings(bean);
        tap(settings.findViewById(R.id.setting_ota));
        Intent[] next = new Intent[1];
        StandIns.waitUntil(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null);
        MeshOtaActivity mesh = Robolectric.buildActivity(MeshOtaActivity.class, next[0]).setup().get();
        assertEquals("This is the latest version", ((TextView) mesh.findViewById(R.id.ota_title)).getText().toString());
    }

    /** A gateway's device information: its id, module UUID, IP address and MAC. */
    @Test
    public void theSettingsHubShowsTheDeviceInformation() throws Exception {
        // Only equipment_text1, 2, 4 and 5 are checked; equipment_text3 is not asserted.
        CommonSettingActivity settings = openSettings("dev_gw_t1", "Gateway T1");
        tap(settings.findViewById(R.id.setting_info));
        Intent next = shadowOf(settings).getNextStartedActivity();
        EquipmentMessageActivity info = Robolectric.buildActivity(EquipmentMessageActivity.class, next).setup().get();
        assertEquals("dev_gw_t1", ((TextView) info.findViewById(R.id.equipment_text1)).getText().toString());
        assertEquals("gw01uuid00000001", ((TextView) info.findViewById(R.id.equipment_text2)).getText().toString());
        assertEquals("192.0.2.11", ((TextView) info.findViewById(R.id.equipment_text4)).getText().toString());
        assertEquals("AA:BB:CC:00:00:11", ((TextView) info.findViewById(R.id.equipment_text5)).getText().toString());
    }

    @Test
    public void theFaultLogListsWhatTheOpenDeviceReported() throws Exception {
        assertTrue(faultLogTexts("2026-12-14 10:00:00").contains("Dust bin full"));
    }

    /** Opens the fault log of the F20 after one fault stored at the given time; the texts on screen. */
    private String faultLogTexts(String time) throws Exception {
        logIn();
        // Seeds one fault record keyed by the module UUID, with name, model, code, level, time and
        // solution type.
        StandIns.cloud().trigLogs.put("hc02uuid00000001", List.of(Map.of("excName", "Dust bin full",
                "modelName", "F20", "excCode", "E1", "excLevel", 1, "time", time, "solType", List.of(1))));
        SkipLibraryBean opened = new SkipLibraryBean();
        // The log screen is opened for the device that DeviceOpenUtil reports as open, so that
        // device is set first.
        opened.deviceBean = StandInPlatform.device("dev_hc_t2");
        DeviceOpenUtil.setSkipLibraryBean(opened);
        Activity device = Robolectric.buildActivity(Activity.class).setup().get();
        TrigLogActivity.skip(device);
        TrigLogActivity log = Robolectric.buildActivity(TrigLogActivity.class, shadowOf(device).getNextStartedActivity()).setup().get();
        // the list refreshes itself with the pull-down animation, which runs as time passes
        for (int i = 0; i < 100 && !new ViewTexts(log.getWindow().getDecorView()).all.contains("Dust bin full"); i++) {
            // Each pass advances the looper by 100 ms and sleeps 20 ms of real time so background
            // work can deliver; at most 100 passes give about ten seconds of looper time.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // If the fault never appears, the loop simply ends and the returned text lacks it, so the
        // caller's assertion fails.
        return new ViewTexts(log.getWindow().getDecorView()).all;
    }

    /** A fault logged at half past noon shows at 12:30 PM in 12-hour mode. */
    @Test
    public void aFaultLoggedAtNoonShowsItsTimeIn12HourMode() throws Exception {
        // Writing 12 into TIME_12_24 switches the system setting to 12-hour mode, so a stored
        // 12:30:00 is expected to show as 12:30 PM.
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.System.TIME_12_24, "12");
        assertTrue(faultLogTexts("2026-12-14 12:30:00").contains("2026-12-14 12:30 PM"));
    }

    @Test
    public void aRatingGivenInTheSettingsHubIsSavedInTheCloud() throws Exception {
        CommonSettingActivity settings = openSettings("dev_gw_t1", "Gateway T1");
        // The rating entry appears only after the hub has loaded it, so the test waits for it to
        // become visible.
        StandIns.waitUntil(() -> settings.findViewById(R.id.setting_evaluate).getVisibility() == android.view.View.VISIBLE);
        tap(settings.findViewById(R.id.setting_evaluate));
        androidx.recyclerview.widget.RecyclerView stars = popup().findViewById(R.id.recycler);
        // Waits until all five star rows are laid out before tapping one.
        StandIns.waitUntil(() -> stars.getChildCount() == 5);
        // Child index 3 is zero-based, so this taps the fourth star and the saved score is
        // expected to be 4.
        tap(stars.getChildAt(3));
        ((EditText) popup().findViewById(R.id.edit)).setText("Works well");
        tap(popup().findViewById(R.id.save));
        StandIns.waitUntil(() -> !StandIns.cloud().evaluations.isEmpty());
        // The first stored evaluation is taken; only one is saved in this test.
        com.google.gson.JsonObject saved = StandIns.cloud().evaluations.values().iterator().next();
        assertEquals(4, saved.get("score").getAsInt());
        assertEquals("Works well", saved.get("content").getAsString());
    }

    @Test
    public void theSettingsHubLeadsToTheFaqOfTheProductWhenTheCloudHasOne() throws Exception {
        // the gateway opened from the home list, as its settings are
        SkipLibraryBean opened = new SkipLibraryBean();
        // The hub decides which product's FAQ to show from the bean DeviceOpenUtil holds, so the
        // gateway's tag and device are set before opening settings.
        opened.tag = "lib_gateway_u0_t1";
        opened.deviceBean = StandInPlatform.device("dev_gw_t1");
        DeviceOpenUtil.setSkipLibraryBean(opened);
        CommonSettingActivity settings = openSettings("dev_gw_t1", "Gateway T1");
        // The FAQ entry appears only once the cloud reports questions for the product, so the test
        // waits for it.
        StandIns.waitUntil(() -> settings.findViewById(R.id.setting_fqa).getVisibility() == android.view.View.VISIBLE);
        tap(settings.findViewById(R.id.setting_fqa));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FqaListActivity.class.getName(), next.getComponent().getClassName());
        FqaListActivity faq = Robolectric.buildActivity(FqaListActivity.class, next).setup().get();
        // the gateway's own questions, not another product's
        StandIns.waitUntil(() -> new ViewTexts(faq.getWindow().getDecorView()).all.contains("The gateway finds no Bluetooth device"));
        androidx.recyclerview.widget.RecyclerView list = faq.findViewById(R.id.fqa_recycler);
        // The first row opens the detail screen, which loads the answer as HTML data rather than
        // as a URL.
        tap(list.getChildAt(0));
        FqaDetailActivity detail = Robolectric.buildActivity(FqaDetailActivity.class, shadowOf(faq).getNextStartedActivity()).setup().get();
        android.webkit.WebView page = detail.findViewById(R.id.fqa_web_view);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("put it in pairing mode"));
    }

    @Test
    public void aWebPageOfTheAppCloudOpensWithAFreshSessionToken() throws Exception {
        logIn();
        // Keeps the token from login so the screen's refreshed token can be told apart from it.
        String loginToken = SPStaticUtils.getString("token");
        Activity device = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.skip(device, "/h5/#/moreMapsLdsT6");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(device).getNextStartedActivity()).setup().get();
        android.webkit.WebView page = web.findViewById(R.id.web_view);
        StandIns.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        String token = SPStaticUtils.getString("token");
        // The web screen is expected to store a new session token before it loads the page.
        assertFalse(token.equals(loginToken));
        // The leading slash of the path is dropped and the token is appended: skip with
        // /h5/#/moreMapsLdsT6 loads the cloud URL plus h5/#/moreMapsLdsT6?token= and the new
        // token.
        assertEquals(StandIns.cloud().url() + "h5/#/moreMapsLdsT6?token=" + token, shadowOf(page).getLastLoadedUrl());
    }

    /** Logs the seeded account in and keeps its product list, as the login and home screens do. */
    private static void logIn() throws Exception {
        String login = call("api/v1/user/login", "{\"username\":\"demo@example.com\",\"password\":\"demo1234\"}");
        // The token must be stored before the info call, because call sends the stored token in
        // its header.
        SPStaticUtils.put("token", com.alibaba.fastjson.JSON.parseObject(login).getJSONObject("data").getString("token"));
        String info = call("api/v1/user/info", "{}");
        // The data field of the info response is cached under products_id.json.
        CacheUtil.saveFile(RuntimeEnvironment.getApplication(), "products_id.json", com.alibaba.fastjson.JSON.parseObject(info).getString("data"));
    }

    private static String call(String path, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StandIns.cloud().url() + path).openConnection();
        // Enabling output makes HttpURLConnection send the body as a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // With no token stored yet, as on the login request, an empty token header is sent.
        c.setRequestProperty("token", SPStaticUtils.getString("token", ""));
        c.getOutputStream().write(body.getBytes());
        // Returns the response body as a string; for an error status, getInputStream throws
        // instead, which fails the calling test.
        return new String(c.getInputStream().readAllBytes());
    }

    /** The texts of the TextViews under a view. */
    private static final class ViewTexts {
        /**
         * Every TextView's text in a depth-first walk, each followed by a newline; EditText and
         * other TextView subclasses are included.
         */
        final String all;

        ViewTexts(android.view.View view) {
            StringBuilder b = new StringBuilder();
            collect(view, b);
            all = b.toString();
        }

        private static void collect(android.view.View v, StringBuilder b) {
            // The two checks are independent, so a view contributes its own text if it is a
            // TextView and its children's texts if it is a ViewGroup.
            if (v instanceof TextView) {
                b.append(((TextView) v).getText()).append('\n');
            }
            if (v instanceof android.view.ViewGroup) {
                // Children are visited in index order, so parent text comes before child text.
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    collect(((android.view.ViewGroup) v).getChildAt(i), b);
                }
            }
        }
    }
}
