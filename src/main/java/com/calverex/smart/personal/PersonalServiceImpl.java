/*
 * Implements the personal-center service by handing each call to another component. URL builders
 * go to GoogleEchoUtils, and guide-score work goes to GuideScoreService and GuideScoreUtil.
 * Gesture-password and push calls go to services looked up through MicroContext on every call, and
 * the phone-service page opens through UrlRouter. No state is kept between calls. When a looked-up
 * service is absent, the gesture and push methods either do nothing or return false.
 */
package com.calverex.smart.personal;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.message.api.MessageService;
import com.calverex.smart.personal.config.GoogleEchoUtils;
import com.calverex.smart.personal.service.GuideScoreService;
import com.calverex.smart.personal.util.GuideScoreUtil;
import com.calverex.smart.personal_gesture_password_api.GestureService;
import com.calverex.smart.personalcenter.api.PersonalService;
import com.calverex.stencil.app.Wgine;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.Locale;

public class PersonalServiceImpl extends PersonalService {


    /**
     * Empty body, so calling it has no effect.
     */
    @Override
    public void getMenuList() {

    }

    @Override
    public String getEchoUrl(String email) {
        return GoogleEchoUtils.getEchoUrl(email);
    }

    @Override
    public String getGoogleUrl(String email) {
        return GoogleEchoUtils.getGooogleHomeUrl(email);
    }

    @Override
    public String getPrivate() {
        // Reads the stored privacy config. Both null and empty come back as an empty string, so
        // this method never returns null.
        String pri = PreferencesUtil.getString("common_config_privacy");
        if (TextUtils.isEmpty(pri)) {
            return "";
        }
        return pri;
    }

    @Override
    public String getIfTTT(String email) {
        return GoogleEchoUtils.getIftttUrl(email);
    }

    /**
     * Empty body, so calling it has no effect.
     */
    @Override
    public void cancel() {

    }

    @Deprecated
    @Override
    public void checkGesturePassword(Context context, int flag) {
        // The gesture service is looked up on each call rather than cached, so it reflects
        // whatever is registered at that moment. When none is found, the check is skipped with no
        // signal to the caller.
        GestureService gestureService = (GestureService) MicroContext.
                getServiceManager().findServiceByInterface(GestureService.class.getName());
        if (gestureService != null) {
            gestureService.checkGesturePassword(context, flag);
        }
    }

    @Override
    public void checkGuideScore(Context context) {
        // Forwards to the GuideScoreService singleton with the caller's context.
        GuideScoreService.getInstance().checkGuideScore(context);
    }

    @Override
    public void addEnterAppMessage() {
        GuideScoreUtil.addEnterAppMessage();
    }

    @Override
    public void gotoPhoneService(final Activity activity, String url) {
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.
                getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        // Stays 0 when no family service is registered, so the URL always carries a homeId, such
        // as homeId=0.
        long currentHomeId = 0L;
        if (familyService != null) {
            currentHomeId = familyService.getCurrentHomeId();
        }
        // Query parameters already in url are kept and the three new ones are appended after them.
        // For example, a url ending in ?a=1 becomes ?a=1&clientId=...&lang=en&homeId=42.
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter("clientId", Wgine.appId);
        // getLanguage gives only the language code, such as "en", with no region part.
        uriBuilder.appendQueryParameter("lang", Locale.getDefault().getLanguage());
        uriBuilder.appendQueryParameter("homeId", String.valueOf(currentHomeId));
        String newUrl = uriBuilder.build().toString();
        Bundle bundle = new Bundle();
        // The rebuilt URL is stored under the key "Uri" in the bundle that goes to the "thingweb"
        // route.
        bundle.putString("Uri", newUrl);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "thingweb", bundle));
    }

    @Deprecated
    @Override
    public boolean isSetGesturePassword() {
        GestureService gestureService = (GestureService) MicroContext.
                getServiceManager().findServiceByInterface(GestureService.class.getName());
        // Returns false when the gesture service is absent, the same answer as having no password
        // set.
        if (gestureService != null) {
            return gestureService.isSetGesturePassword();
        }
        return false;
    }

    @Deprecated
    @Override
    public boolean getPushSettingStatus() {
        MessageService service = MicroContext.findServiceByInterface(MessageService.class.getName());
        if (service != null) {
            return service.getPushSettingStatus();
        }

        return false;
    }

    @Deprecated
    @Override
    public void switchPushStatus(int type, Business.ResultListener<Boolean> resultListener) {
        MessageService service = MicroContext.findServiceByInterface(MessageService.class.getName());
        if (service != null) {
            // If the message service is missing, the listener is never called, so a caller waiting
            // on it gets no callback.
            service.switchPushStatus(type, resultListener);
        }
    }

    @Deprecated
    @Override
    public void getPushStatusAsync(final Business.ResultListener<Integer> resultListener) {
        MessageService service = MicroContext.findServiceByInterface(MessageService.class.getName());
        if (service != null) {
            // As with switchPushStatus, a missing message service leaves the listener without any
            // callback.
            service.getPushStatusAsync(resultListener);
        }

    }
}
