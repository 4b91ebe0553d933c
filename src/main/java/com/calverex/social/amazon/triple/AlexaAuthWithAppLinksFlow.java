/*
 * Handles an Alexa authorization that arrives as a VIEW app link carrying client_id,
 * response_type, state, scope and redirect_uri query parameters. access branches on the user. A
 * temporary user is sent to complete their profile. A logged-out user has the parameters and full
 * link saved to ParamsStorage before going to login, where AlexaAuthAfterLoginFlow later picks
 * them up. A logged-in user gets the bind page from SpeechSkillAuthManager or, failing that,
 * AmazonAlexaAuthFragment. The activity is finished on every path except when the fragment is
 * shown or a logged-out user has no login service.
 */
package com.calverex.social.amazon.triple;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.loginapi.LoginUserService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager;
import com.calverex.social.amazon.FragmentManagerUtil;
import com.calverex.social.amazon.fragment.AmazonAlexaAuthFragment;
import com.calverex.test.service.amazon_login.R;

/**
 * AppLinks授权，包括未登录和已登录2种情况
 */
public class AlexaAuthWithAppLinksFlow extends AbsFlow {
    private static final String TAG = "AlexaAuthWithAppLinksFlow";
    private IAppLinks mAppLinks;
    private Uri mAppLinkData;
    private final SpeechSkillAuthManager mSpeechSkillAuthManager;

    private String appLinksClientId;
    private String appLinksResponseType;
    private String appLinksState;
    private String appLinksScope;
    private String appLinksRedirectUri;

    public AlexaAuthWithAppLinksFlow(AppCompatActivity activity, Intent intent) {
        super(activity, intent);
        mAppLinks = new AlexaAuthAppLinks();
        // Read once at construction; every query value comes from it and stays null when the
        // intent or its data is missing.
        mAppLinkData = mInComingIntent != null ? mInComingIntent.getData() : null;
        mSpeechSkillAuthManager = new SpeechSkillAuthManager();
        initQueryParams();
    }

    private void initQueryParams() {

        // getQueryParameter returns null for an absent key, so a missing parameter makes
        // conditionMatch false. For example, a link with client_id, state, scope and redirect_uri
        // but no response_type leaves appLinksResponseType null, and the dispatcher moves on to
        // the next flow.
        appLinksClientId = mAppLinkData != null ? mAppLinkData.getQueryParameter("client_id") : null;
        appLinksResponseType = mAppLinkData != null ? mAppLinkData.getQueryParameter("response_type") : null;
        appLinksState = mAppLinkData != null ? mAppLinkData.getQueryParameter("state") : null;
        appLinksScope = mAppLinkData != null ? mAppLinkData.getQueryParameter("scope") : null;
        appLinksRedirectUri = mAppLinkData != null ? mAppLinkData.getQueryParameter("redirect_uri") : null;
    }

    @Override
    public boolean conditionMatch() {
        // AlexaAuthAppLinks only requires ACTION_VIEW and a host, so the parameter check below is
        // what separates authorization links from other VIEW intents.
        boolean isValidAppLinks = mInComingIntent != null && mAppLinkData != null && mAppLinks.isAppLinks(mInComingIntent);
        boolean isLegalParams = appLinksClientId != null
                && appLinksResponseType != null
                && appLinksState != null
                && appLinksScope != null
                && appLinksRedirectUri != null;
        // Only absence fails: a key with an empty value gives an empty string, which counts as
        // present.
        return isValidAppLinks && isLegalParams;
    }

    @Override
    public void access() {
        LoginUserService userService =
                (LoginUserService) MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        // Temporary users are checked before login state and never reach the login or bind steps.
        if(userService != null && userService.isTemporaryUser()){
            L.d(TAG, "isTemporaryUser");
            userService.gotoCompleteUserInfoViewController(mActivity);
            mActivity.finish();
            return;
        }
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        // If the user plugin is not found this branch is skipped, and the user is treated as
        // logged in.
        if(userPlugin != null && !userPlugin.getUserInstance().isLogin()) {
            L.d(TAG, "isLogout");
            AbsLoginEventService loginService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
            if(loginService != null) {
                // 跳转到登录页之前，保存传递到登录页的参数
                ParamsStorage.setFromAlexaAuthLeaveToLogin(true);
                ParamsStorage.setFromAlexaAuthParamsClientId(appLinksClientId);
                ParamsStorage.setFromAlexaAuthParamsResponseType(appLinksResponseType);
                ParamsStorage.setFromAlexaAuthParamsState(appLinksState);
                ParamsStorage.setFromAlexaAuthParamsScope(appLinksScope);
                ParamsStorage.setFromAlexaAuthParamsRedirectUri(appLinksRedirectUri);
                ParamsStorage.setFromAlexaAuthAppLinkUrl(mAppLinkData.toString());

                // An empty Bundle is passed, so the parameters reach the after-login flow through
                // ParamsStorage, not through the login intent.
                loginService.goLogin(mActivity, new Bundle());
                mActivity.finish();
            }
        } else {
            // The app link Uri is passed as received, whereas the after-login flow parses it back
            // from the saved string.
            if (mSpeechSkillAuthManager.dealWithOpenAlexaBindPage(
                    mActivity,mAppLinkData)) {
                mActivity.finish();
            } else {
                // Alexa auth home start
                L.d(TAG, "isLogon");
                AmazonAlexaAuthFragment amazonAlexaAuthFragment = null;
                try {
                    // Looks for a fragment already in the container; a failed lookup or cast is
                    // logged and treated as none found.
                    amazonAlexaAuthFragment = (AmazonAlexaAuthFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.amazon_login_fl_container);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null == amazonAlexaAuthFragment) {
                    // Uses the same skill type and empty last argument as the after-login flow, so
                    // both paths open the fragment the same way.
                    amazonAlexaAuthFragment = AmazonAlexaAuthFragment.newInstance(
                            appLinksClientId, appLinksResponseType, appLinksState,
                            appLinksScope, appLinksRedirectUri, "smart_home_skill", "");
                } else {
                    L.d(TAG, "reuse AmazonAlexaAuthFragment");
                }
                FragmentManagerUtil.replaceFragmentInActivity(mActivity.getSupportFragmentManager(),
                        amazonAlexaAuthFragment, R.id.amazon_login_fl_container);
                // Alexa auth home end
            }
        }
    }
}
