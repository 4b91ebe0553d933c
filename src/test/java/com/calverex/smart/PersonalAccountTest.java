/*
 * Exercises the account modules: the companion sign-in that a panel's JS starts, logout, cache
 * clearing, and the more-services list. There is no shared setup method, so each test calls
 * StandIns.start itself. The sign-in tests go from a React Native module, or from the authorize
 * helper, to AvsLoginEmptyActivity. They drive the external sign-in through the imported
 * AmazonSignIn class, then resume the page and idle the main looper so the result is delivered.
 * The other tests find their services through MicroContext, or build the service model directly,
 * and check the effects on files, the session and started activities.
 */
package com.calverex.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.robot.StandIns;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.clearcache.api.ClearCacheService;
import com.calverex.stencil.utils.StorageUtil;
import com.tuya.smart.personal_third_service.bean.SingleServiceBean;
import com.tuya.smart.personal_third_service.bean.ThirdIntegrationBean;
import com.tuya.smart.personal_third_service.model.MoreServiceModelImpl;
import com.tuya.smart.personal_third_service.util.MoreServiceStatUtils;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.personal.logout.api.AbsLogoutService;
import com.ps.app.lib.activity.LoginAndRegisterActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.calverex.smart.avs.login.ui.AvsLoginEmptyActivity;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.nativehost.ThingReactNativeHost;
import com.calverex.smart.rnplugin.trctavsmanager.TRCTAVSManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.lwa.AmazonSignIn;

/** The account modules: the Alexa companion sign-in, the personal centre's services. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAccountTest {

    /** A panel's JS asks for the Alexa sign-in: after the user signs in on Amazon's page, JS gets the granted code. */
    @Test
    public void alexaSignInFromAPanelGivesJsTheCodeAmazonGranted() {
        StandIns.start();
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        ReactInstanceManager manager = new ThingReactNativeHost(panel.getApplication(), false, new Bundle(), new ThingBundleInfo())
                .getReactInstanceManager();
        // The module is obtained as a panel would obtain it: resume the host, create the context
        // in the background, idle the main looper, then read the native module.
        manager.onHostResume(panel);
        manager.createReactContextInBackground();
        ShadowLooper.idleMainLooper();
        ReactContext context = manager.getCurrentReactContext();
        // The module is registered under the name TYRCTAVSManager.
        TRCTAVSManager avs = (TRCTAVSManager) context.getCatalystInstance().getNativeModule("TYRCTAVSManager");
        // The params supply productId, serialNumber and codeChallenge, and each callback stores
        // the first argument it receives.
        WritableMap params = Arguments.createMap();
        params.putString("productId", "echo_dot_like");
        params.putString("serialNumber", "SN-0042");
        params.putString("codeChallenge", "E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM");
        List<Object> granted = new ArrayList<>();
        List<Object> failed = new ArrayList<>();
        avs.avsCompanionLogin(params, args -> granted.add(args[0]), args -> failed.add(args[0]));

        // The module's request shows up as a started AvsLoginEmptyActivity.
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(AvsLoginEmptyActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AvsLoginEmptyActivity> page = Robolectric.buildActivity(AvsLoginEmptyActivity.class, next).setup();
        // Building the page is what opens the external sign-in, and isOpen confirms that it is
        // open.
        assertTrue(AmazonSignIn.isOpen());
        // Pausing before signIn and resuming afterwards models the user leaving the page to sign
        // in and then coming back.
        page.pause();
        AmazonSignIn.signIn("Ann", "ann@example.com");
        page.resume();
        // Idling the main looper for two seconds of simulated time runs any delayed tasks, so the
        // answer reaches JS before the checks below.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(1, granted.size());
        ReadableMap answer = (ReadableMap) granted.get(0);
        assertEquals("ann@example.com", answer.getString("userEmail"));
        // Only the prefixes of authCode and redirectUri are checked, so their remaining text is
        // free to vary.
        assertTrue(answer.getString("authCode").startsWith("ANcode"));
        assertTrue(answer.getString("redirectUri").startsWith("amzn://"));
        assertTrue(failed.isEmpty());
        // The page finishes itself once it has delivered the answer.
        assertTrue(page.get().isFinishing());
    }

    /** The personal centre's logout (from the service table) ends the session and opens the login screen. */
    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() {
        StandIns.start();
        StandInPlatform.login("demo@example.com", "demo1234");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        AbsLogoutService logout = MicroContext.findServiceByInterface(AbsLogoutService.class.getName());
        logout.logout(settings);
        // peek leaves the intent in place, so getNextStartedActivity can still read it afterwards.
        StandIns.waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertNull(StandInPlatform.user());
        // ActivityReplaceManager.get gives the class actually launched in place of
        // LoginAndRegisterActivity, so the expected name is taken from it.
        assertEquals(ActivityReplaceManager.get(LoginAndRegisterActivity.class).getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Leaving Amazon's page without signing in tells JS the sign-in was cancelled. */
    @Test
    public void alexaSignInLeftOnAmazonsPageIsCancelled() {
        StandIns.start();
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> outcome = new ArrayList<>();
        // Calls the authorize helper directly, with short strings for product, serial and
        // challenge, and a listener that logs which outcome arrives.
        com.calverex.smart.avs.login.AvsLoginAuthorize.INSTANCE.requestAvsLogin(panel, "p", "s", "c", new com.calverex.smart.avs.api.AvsLoginListener() {
            @Override
            public void onLoginSuccess(String authCode, String redirectUri, String clientId, String userName, String userEmail) {
                outcome.add("success");
            }

            @Override
            public void onLoginCancel() {
                outcome.add("cancel");
            }

            @Override
            public void onLoginFail(int code, String msg) {
                outcome.add("fail " + code);
            }
        });
        ActivityController<AvsLoginEmptyActivity> page = Robolectric.buildActivity(AvsLoginEmptyActivity.class, shadowOf(panel).getNextStartedActivity()).setup();
        page.pause();
        // leave models quitting the sign-in without signing in, and exactly one cancel outcome is
        // expected.
        AmazonSignIn.leave();
        page.resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of("cancel"), outcome);
    }

    /** Clearing the cache (service from the table) empties the platform's cache folders, whose size it reports. */
    @Test
    public void clearCacheEmptiesTheCacheFoldersItMeasures() throws Exception {
        StandIns.start();
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // A file of 1024 * 1024 zero bytes is written under h5/panel in the platform's cache
        // directory.
        File page = new File(StorageUtil.getThingCacheDirectory() + "/h5/panel/index.js");
        page.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write(new byte[1024 * 1024]);
        }
        ClearCacheService cache = MicroContext.findServiceByInterface(ClearCacheService.class.getName());
        // Worked: 1048576 bytes is shown as 1.00M, that is, divided by 1024 twice and printed with
        // two decimals.
        assertEquals("1.00M", cache.getCacheSize(settings));
        cache.clearCacheSync(settings);
        // After the synchronous clear the size reads 0.00M, and the file itself is gone.
        assertEquals("0.00M", cache.getCacheSize(settings));
        assertTrue(!page.exists());
    }

    /** A "more services" item needing the app's parameters gets them; an icon shown as "0" has no offer tag. */
    @Test
    public void moreServiceItemsOfTheGroupGetTheAppsParameters() {
        StandIns.start();
        // The call item is in group 2, is keyed as the call service, needs the app's parameters
        // and has iconShow "0"; the other item is in group 1.
        ThirdIntegrationBean call = new ThirdIntegrationBean();
        call.setGroup("2");
        call.setNameKey(MoreServiceModelImpl.KEY_CALL_SERVICE);
        call.setRemark("Phone alerts");
        call.setUrl("https://vas.example.com/call");
        call.setIsNeedDeal(true);
        call.setIconShow("0");
        ThirdIntegrationBean other = new ThirdIntegrationBean();
        other.setGroup("1");
        other.setUrl("https://vas.example.com/other");
        // The last argument, 2, selects the group, so only the call item is returned.
        List<SingleServiceBean> items = new MoreServiceModelImpl().getServiceBeans(
                RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(call, other)), 2);
        assertEquals(1, items.size());
        assertEquals("Phone alerts", items.get(0).getTitle());
        // Worked: the item's URL gains a query with clientId set to Wgine.appId, homeId 0, and
        // lang taken from the default locale's language.
        assertEquals("https://vas.example.com/call?clientId=" + com.calverex.stencil.app.Wgine.appId + "&homeId=0&lang="
                + java.util.Locale.getDefault().getLanguage(), items.get(0).getUrl());
        // With iconShow "0" the item carries no discount tag.
        assertTrue(!items.get(0).isDiscounts());
        // The call-service key gives the item the call item's click event name.
        assertEquals(MoreServiceStatUtils.STAT_MORE_SERVICE_CALL_ITEM_CLICK, items.get(0).getEventName());
    }
}
