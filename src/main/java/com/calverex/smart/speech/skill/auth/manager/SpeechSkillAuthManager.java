/*
 * Routes speech-skill authorization actions either into a mini app or back to the caller. Each
 * dealWith method first calls DynamicUtil.isDemotion(); in demotion mode it records statistic
 * outcome 1 and returns false, so the caller handles the action itself. Otherwise it records
 * outcome 2, builds a page URL under MINI_URL and returns true. Pages open through openMiniApp,
 * which refreshes an already running mini app through SpeechSkillPageRefreshManager and launches
 * it through UrlRouter otherwise. The two list getters pass straight through to
 * SpeechSkillAuthBusiness, and onDestroy forwards to it.
 */
package com.calverex.smart.speech.skill.auth.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean;
import com.calverex.smart.speech.skill.auth.manager.bean.ThirdPartyInfoBean;
import com.calverex.smart.speech.skill.auth.manager.business.SpeechSkillAuthBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpeechSkillAuthManager {
    private static final String TAG = "speech_skill_auth_manager_" + SpeechSkillAuthManager.class.getSimpleName();

    private static final String SPEECH_SKILL_APP_ID = "tyopj6iszgguzbkgqv";
    private static final String PAGE_SKILL_LIST = "/pages/platform-skill-list/index";
    private static final String PAGE_BIND = "/pages/skill-connect/index";
    private static final String MINI_URL = "godzilla://" + SPEECH_SKILL_APP_ID;

    /**
     * One business instance per manager, released through onDestroy.
     */
    private final SpeechSkillAuthBusiness business = new SpeechSkillAuthBusiness();

    public void getThirdPartyInfoBean(Business.ResultListener<ArrayList<ThirdPartyInfoBean>> listener) {
        business.getThirdPartyInfo(listener);
    }

    public void getAuthManagePlatForms(Business.ResultListener<ArrayList<AuthPlatFormsBean>> listener) {
        business.getAuthManagePlatForms(listener);
    }

    /**
     * Returns false without navigating when demoted or when widgetUrl is null or empty; otherwise
     * widgetUrl is opened exactly as given.
     */
    public boolean dealWithSkillOperate(Context context, String widgetUrl) {
        L.i(TAG, "dealWithDeAuthorize() widgetUrl:" + widgetUrl);
        if (DynamicUtil.isDemotion() || TextUtils.isEmpty(widgetUrl)) {
            StatUtils.setActionsEvent(1, "other");
            return false;
        }
        StatUtils.setActionsEvent(2, "other");
        openMiniApp(context, widgetUrl);
        return true;
    }

    public boolean dealWithOpenSkillListPage(Context context) {
        L.i(TAG, "dealWithOpenSkillListPage()");
        if (DynamicUtil.isDemotion()) {
            StatUtils.setActionsEvent(1, "list");
            return false;
        }
        StatUtils.setActionsEvent(2, "list");
        openMiniApp(context, MINI_URL + PAGE_SKILL_LIST);
        return true;
    }

    public boolean dealWithOpenAlexaBindPage(Context context, Uri uri) {
        L.i(TAG, "dealWithOpenAlexaBindPage() uri:" + (uri == null ? "" : uri.toString()));
        if (DynamicUtil.isDemotion()) {
            StatUtils.setActionsEvent(1, "alexa");
            return false;
        }
        StatUtils.setActionsEvent(2, "alexa");
        // Uri.Builder percent-encodes each value, so the whole incoming URI survives as a single
        // skillUrl parameter; a null uri becomes an empty skillUrl.
        Uri mUri = Uri.parse(MINI_URL + PAGE_BIND).buildUpon()
                .appendQueryParameter("platformCode", "alexa")
                .appendQueryParameter("clientType", "a")
                .appendQueryParameter("skillUrl", uri == null ? "" : uri.toString())
                .build();
        openMiniApp(context, mUri.toString());
        return true;
    }

    /**
     * Unlike the other entry points, this one never goes through openMiniApp: it exits a running
     * instance and then always launches the page with UrlRouter, instead of refreshing it in
     * place.
     */
    public boolean dealWithOpenGoogleBindPage(Activity activity, Uri uri) {
        L.i(TAG, "dealWithOpenGoogleBindPage() uri:" + (uri == null ? "" : uri.toString()));
        if (DynamicUtil.isDemotion()) {
            StatUtils.setActionsEvent(1, "google");
            return false;
        }
        StatUtils.setActionsEvent(2, "google");

        //退出小程序
        if (isMiniAppRunning()) {
            AbsMiniAppInterfaceService miniAppInterfaceService = (AbsMiniAppInterfaceService) MicroContext.findServiceByInterface(AbsMiniAppInterfaceService.class.getName());
            // Without the service the running instance cannot be exited, so the method returns
            // false and launches nothing, after outcome 2 has already been recorded.
            if (miniAppInterfaceService == null) {
                L.i(TAG, "refreshMiniApp() miniAppInterfaceService is null");
                return false;
            }
            miniAppInterfaceService.exitMiniApp(activity, SPEECH_SKILL_APP_ID, null);
        }
        Uri mUri = Uri.parse(MINI_URL + PAGE_BIND).buildUpon()
                .appendQueryParameter("platformCode", "google")
                .appendQueryParameter("clientType", "d")
                .appendQueryParameter("skillUrl", "https://" + (activity.getString(R.string.app_scheme) + ".applink.example/flip"))
                .build();
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "miniApp").putString("url", mUri.toString()));
        return true;
    }

    /**
     * When the mini app is running, the URL is posted as a one-entry map under "url" so the open
     * instance receives it and no second launch happens. Otherwise the "miniApp" route is started
     * with the url extra.
     */
    private void openMiniApp(Context context, String url) {
        L.i(TAG, "openMiniApp() url:" + url);
        boolean flag = isMiniAppRunning();
        L.i(TAG, "flag:" + flag);
        if (flag) {
            Map<String, Object> map = new HashMap<>();
            map.put("url", url);
            SpeechSkillPageRefreshManager.INSTANCE.postPageRefresh(map);
        } else {
            UrlRouter.execute(UrlRouter.makeBuilder(context, "miniApp")
                    .putString("url", url));
        }
    }

    /**
     * A missing mini-app service counts as not running, which makes openMiniApp fall back to a
     * fresh launch.
     */
    private boolean isMiniAppRunning() {
        AbsMiniAppInterfaceService miniAppInterfaceService = (AbsMiniAppInterfaceService) MicroContext.findServiceByInterface(AbsMiniAppInterfaceService.class.getName());
        if (miniAppInterfaceService == null) {
            L.i(TAG, "refreshMiniApp() miniAppInterfaceService is null");
            return false;
        }
        return miniAppInterfaceService.isMiniAppRunning(SPEECH_SKILL_APP_ID, null, null);
    }

    public void onDestroy() {
        business.onDestroy();
    }
}
