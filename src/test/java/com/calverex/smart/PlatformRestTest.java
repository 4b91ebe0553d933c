/*
 * Robolectric tests of modules outside the device pages: a SIM device's data-plan row leading to
 * real-name certification or to a recharge page, the certification web view's camera permission
 * and photo chooser, a React Native multi-line chart view manager, and the scale algorithm.
 * Settings are reached by the "panelMore" route through openSettingsOfTheSimDevice. Rows are found
 * by their first TextView through row and find. There is no @Before, so each test that needs it
 * calls StandIns.start() itself; the scale test uses none of it.
 */
package com.calverex.smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.robot.StandIns;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.panel.usecase.panelmore.activity.PanelMoreActivity;
import com.calverex.smart.reactnative.util.ThingReactPackageUtils;
import com.calverex.smart.rnplugin.trctmultilinechartview.TRCTMultiLineChart;
import com.calverex.smart.sim.ui.CertificationWebViewActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The platform's other modules: the SIM card's real-name certification, a panel's multi-line chart. */
@RunWith(RobolectricTestRunner.class)
public class PlatformRestTest {

    @Test
    public void theDataPlanRowOfASimDeviceOpensTheCardsRealNameCertification() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
        // The SIM card starts uncertified, so the data plan row leads to the certification tip.
        Activity settings = openSettingsOfTheSimDevice();
        ViewGroup list = settings.findViewById(com.calverex.smart.panel.usecase.R.id.panel_more_list);
        // row waits until the settings list has built this row.
        View row = row(list, "Data plan recharge");
        row.performClick();
        StandIns.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The SIM card needs real-name certification before use.", shadowOf(tip).getMessage().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The page start may come after the click returns, so this waits for it.
        StandIns.waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CertificationWebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(CertificationWebViewActivity.class, next).setup().get();
        // The web view is added to the container at run time as its first child.
        WebView web = (WebView) ((ViewGroup) page.findViewById(com.calverex.smart.sim.R.id.web_container)).getChildAt(0);
        assertEquals("https://sim.example.com/real-name?iccid=89860000000000000001", shadowOf(web).getLastLoadedUrl());
        // the page's own site gets the camera it asks for; a frame of another site does not
        assertEquals("granted", askCamera(web, "https://sim.example.com/"));
        assertEquals("denied", askCamera(web, "https://other.example.net/"));
        // the page closes before the carrier has the card certified: the settings say so
        page.finish();
        // The failure toast is expected only after the page has finished.
        StandIns.waitUntil(() -> "Real-name certification failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The certification page asks for a photo of the card holder: the one the camera takes reaches the page. */
    @Test
    public void theCertificationPageGetsThePhotoTheCameraTakes() throws Exception {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
        Activity page = Robolectric.buildActivity(CertificationWebViewActivity.class,
                new Intent().putExtra("Uri", "https://sim.example.com/real-name?iccid=89860000000000000001")).setup().get();
        // Camera and audio are granted before the file chooser opens.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        WebView web = (WebView) ((ViewGroup) page.findViewById(com.calverex.smart.sim.R.id.web_container)).getChildAt(0);
        List<Uri> chosen = new ArrayList<>();
        // The chooser's callback collects whatever URIs the page is handed.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen.addAll(Arrays.asList(uris)), photoChooser());

        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names the file it should write its photo to.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes three known bytes where the camera would put the photo.
        Files.write(new File(output.getPath()).toPath(), new byte[]{1, 2, 3});
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Passes whether the page receives the same file or a copy, as long as the bytes are the
        // same.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(chosen.get(0).getPath()).toPath()));
    }

    /** A web page's file input that takes a photo. */
    private static WebChromeClient.FileChooserParams photoChooser() {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    @Test
    public void aCertifiedSimWhosePlanIsUsedUpIsRechargedOnTheCarriersPage() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
        // The seeded card is changed in place, so the finally block below resets both flags for
        // later tests.
        com.alibaba.fastjson.JSONObject card = StandInPlatform.seedDevice("dev_cellular").getJSONObject("iotCard");
        card.put("certified", true);
        card.put("flowOut", true);
        try {
            // the device's panel makes its home the current one before its settings open
            ((com.calverex.smart.commonbiz.api.family.AbsFamilyService) com.calverex.smart.api.service.MicroServiceManager.getInstance()
                    .findServiceByInterface(com.calverex.smart.commonbiz.api.family.AbsFamilyService.class.getName()))
                    .shiftCurrentFamily(StandInPlatform.homeIds().get(0), "Home");
            Activity settings = openSettingsOfTheSimDevice();
            row(settings.findViewById(com.calverex.smart.panel.usecase.R.id.panel_more_list), "Data plan recharge").performClick();
            // the plan is used up: the owner recharges it on the carrier's page
            StandIns.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            StandIns.waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
            Intent next = shadowOf(settings).getNextStartedActivity();
            // Compared by class name string, without referencing the web view class.
            assertEquals("com.calverex.smart.jsbridge.base.webview.WebViewActivity", next.getComponent().getClassName());
            String uri = next.getStringExtra("Uri");
            // The URI is the failure message, so a mismatch shows the URI in full.
            assertTrue(uri, uri.startsWith("https://vas.example.com/camera?instanceId=") && uri.endsWith("&serveType=traffic"));
        } finally {
            card.put("certified", false);
            card.put("flowOut", false);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPanelsMultiLineChartIsAsWideAsItsPointsAndScrollsToThePointJsNames() {
        StandIns.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext rn = new ReactApplicationContext(activity);
        ViewManager<TRCTMultiLineChart> manager = null;
        // Searches the first React package's view managers for the chart by name. manager stays
        // null if none matches, and createView below then throws.
        for (Object m : ThingReactPackageUtils.getPackages(activity.getApplication()).get(0).createViewManagers(rn)) {
            if ("TYRCTMultiLineChartView".equals(((ViewManager<?>) m).getName())) manager = (ViewManager<TRCTMultiLineChart>) m;
        }
        TRCTMultiLineChart chart = manager.createView(new ThemedReactContext(rn, activity));
        activity.setContentView(chart);
        WritableMap props = Arguments.createMap();
        props.putDouble("width", 200);
        props.putDouble("height", 150);
        WritableArray days = Arguments.createArray();
        WritableArray temperatures = Arguments.createArray();
        // 14 points. The temperatures cycle 19, 20, 21, 22, 18 because 18 is added to day % 5.
        for (int day = 1; day <= 14; day++) {
            days.pushString(String.valueOf(day));
            temperatures.pushString(String.valueOf(18 + day % 5));
        }
        props.putArray("xAxisTitleArray", days);
        WritableMap lines = Arguments.createMap();
        lines.putArray("temperature", temperatures);
        props.putMap("dataList", lines);
        // Each point is 40 dp wide, so 14 points give 560 dp.
        props.putDouble("xAxisPerWidth", 40);
        // Index 3 is the point the chart should scroll to.
        props.putInt("index", 3);
        manager.updateProperties(chart, props);
        // Layout and scrolling run on the main looper, so sizes are read only after it idles.
        ShadowLooper.idleMainLooper();

        float density = activity.getResources().getDisplayMetrics().density;
        // 14 × 40 × density, truncated to whole pixels. At density 1 that is 560.
        assertEquals((int) (14 * 40 * density), chart.findViewById(com.calverex.smart.rnplugin.trctmultilinechartview.R.id.lineChart).getWidth());
        // The expected scroll is 80 dp, two 40 dp points, for index 3. Adding 0.5 before
        // truncating rounds it to pixels.
        assertEquals((int) (80 * density + 0.5f), chart.findViewById(com.calverex.smart.rnplugin.trctmultilinechartview.R.id.scrollView).getScrollX());
    }

    @Test
    public void aScaleReadingWithoutImpedanceGivesTheWeightMeasuresButNoBodyFat() {
        com.calverex.smart.health.bean.user.UserInfo user = new com.calverex.smart.health.bean.user.UserInfo();
        user.sex = 1;
        user.height = 175;
        com.calverex.smart.health.bean.scale.ScaleTrendData reading = new com.calverex.smart.health.bean.scale.ScaleTrendData();
        // No impedance is set on the reading.
        reading.weight = 70;
        com.calverex.smart.health.algorithm.bean.ScaleDetailData data =
                com.calverex.smart.health.algorithm.AlgorithmResultUtils.getItemAlgorithmResult(user, reading);
        // 70 / 1.75² = 22.857, shown to one decimal as 22.9.
        assertEquals("22.9", data.bmi);
        // The expected value matches 22 × 1.75² = 67.375, within the 0.05 tolerance.
        assertEquals(67.4f, data.standardWeight, 0.05f);
        // Without impedance, fat stays 0 and water stays null.
        assertEquals(0f, data.fat, 0f);
        assertEquals(null, data.water);
    }

    /** How the page's web view answers a site of the page that asks for the camera. */
    private static String askCamera(WebView web, String site) {
        // A one-element array lets the anonymous request write the answer. It stays null if
        // neither grant nor deny is called before the return.
        String[] answer = {null};
        shadowOf(web).getWebChromeClient().onPermissionRequest(new android.webkit.PermissionRequest() {
            @Override
            public android.net.Uri getOrigin() {
                return android.net.Uri.parse(site);
            }

            @Override
            public String[] getResources() {
                // The request asks only for video capture.
                return new String[]{RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answer[0] = "granted";
            }

            @Override
            public void deny() {
                answer[0] = "denied";
            }
        });
        return answer[0];
    }

    /** The SIM device's settings, opened by the route a panel sends. */
    private static Activity openSettingsOfTheSimDevice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_panel_dev_id", "dev_cellular");
        // Unlike the route tests in the device file, the return value of execute is not checked
        // here.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "panelMore", extras));
        // The settings page is built from the intent the route started on the host.
        return Robolectric.buildActivity(PanelMoreActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static View row(ViewGroup list, String text) {
        // Waits for the row to appear, then looks it up again to return it.
        StandIns.waitUntil(() -> find(list, text) != null);
        return find(list, text);
    }

    private static View find(ViewGroup list, String text) {
        // Only direct children are checked, and the first child's text must equal the string
        // exactly, case included. This is stricter than the device tests' clickRow, which matches
        // any view containing the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0 && ((ViewGroup) child).getChildAt(0) instanceof TextView
                    && text.contentEquals(((TextView) ((ViewGroup) child).getChildAt(0)).getText())) return child;
        }
        return null;
    }
}
