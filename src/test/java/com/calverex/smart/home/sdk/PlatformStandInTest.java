package com.calverex.smart.home.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.robot.StandIns;
import com.ps.app.lib.R;
import com.ps.app.lib.activity.UnBindGoogleAlexaActivity;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * What the app's screens rely on from the platform: the signed-in account's data.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformStandInTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    private void signIn(String uid, String password) {
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("1", uid, password, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        StandIns.waitUntil(() -> true);
    }

    @Test
    public void unlinkScreenListsTheAssistantsLinkedToTheSignedInAccount() {
        signIn("u100001", "demo1234");
        ActivityController<UnBindGoogleAlexaActivity> c = Robolectric.buildActivity(UnBindGoogleAlexaActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.recycle);
        StandIns.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Amazon Alexa", ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void withAWrongPlatformPasswordNothingOfTheAccountIsShown() {
        signIn("u100001", "not-the-password");
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        ActivityController<UnBindGoogleAlexaActivity> c = Robolectric.buildActivity(UnBindGoogleAlexaActivity.class).setup();
        StandIns.waitUntil(() -> true);
        RecyclerView list = c.get().findViewById(R.id.recycle);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
