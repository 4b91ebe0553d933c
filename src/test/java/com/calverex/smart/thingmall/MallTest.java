/*
 * Checks that the mall tab stays hidden until a signed-in user's mall entrance request succeeds,
 * and that it then shows a labelled indicator and a page whose web view loads the mall's home
 * address. The steps must run in order: MallHelper.instance is cleared, the user logs in, the
 * ThingMallService from MicroServiceManager is asked for the entrance, and only after its callback
 * answers is the tab asked again for its indicator and fragment.
 */
package com.calverex.smart.thingmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.robot.StandIns;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.thingmall.api.IRequestMallEntranceCallback;
import com.calverex.smart.thingmall.api.ThingMallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mall tab: shown once the cloud opens the user's site's mall, its page the mall's web page. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Test
    public void theMallTabShowsOnceTheCloudOpensTheSitesMallAndItsPageLoadsTheMall() {
        StandIns.start();
        // Cleared first, so the null indicator checked below reflects only this test's state.
        MallHelper.instance.clear();
        Context app = RuntimeEnvironment.getApplication();
        MallTabGetter tab = new MallTabGetter();
        assertNull(tab.getIndicatorView(app));
        StandInPlatform.login("demo@example.com", "demo1234");
        ThingMallService service = MicroServiceManager.getInstance().findServiceByInterface(ThingMallService.class.getName());
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; waitUntil polls its single element.
        boolean[] answered = {false};
        service.requestMallEntrance(new IRequestMallEntranceCallback() {
            @Override
            public void onSuccess(boolean success) {
                answered[0] = true;
            }

            @Override
            public void onError(String code, String msg) {
                // An error fails the test from inside the callback instead of leaving the flag
                // unset.
                throw new AssertionError(msg);
            }
        });
        StandIns.waitUntil(() -> answered[0]);
        assertTrue(service.isSupportMall());
        View indicator = tab.getIndicatorView(app);
        assertEquals("Mall tab", indicator.getContentDescription().toString());
        Fragment page = tab.getFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view already exists when the next
        // line casts it to WebView.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("https://mall.example.com/home", shadowOf((WebView) page.getView()).getLastLoadedUrl());
    }
}
