/*
 * Logs out the current user in a set order. It shows a full-page loader and clears the stored
 * terms agreement and speech websocket URL. It then saves the account name for fingerprint login
 * if that is supported, signs out of Facebook when it applies, and then asks the server to log
 * out. On success it closes other activities, runs the local logout and opens the login screen. On
 * error it hides the loader and shows the error tip.
 */
package com.calverex.smart.personal.logout

import android.content.Context

import com.calverex.smart.android.user.api.ILogoutCallback
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService
import com.calverex.smart.login_finger_login_api.FingerService
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.logout.api.AbsLogoutService
import com.calverex.smart.personal.proxy.UserProxy
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.social.login_base.keyutils.FacebookLoginKeyUtils
import com.calverex.smart.socialloginmanager.SocialLoginPluginManager
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.stencil.app.Constant
import com.calverex.stencil.utils.LoginHelper
import com.calverex.stencil.utils.PreferencesUtil

class LogoutServiceImpl: AbsLogoutService() {

    /**
     * 登出
     * @param context 上下文
     */
    override fun logout(context: Context) {
        // The loader stays up until one of the logoutServer callbacks hides it.
        ProgressUtils.showLoadingViewFullPage(context)

        // Reset before the server call, so a failed logout still leaves the terms agreement
        // cleared.
        PreferencesUtil.set(KEY_USER_AGREE_TERMS, false)
        PreferencesUtil.set(KEY_WEB_SOCKET_URL, "")

        // Null when no fingerprint service is registered; the fingerprint step is then skipped.
        val proxy = MicroContext.findServiceByInterface<FingerService>(FingerService::class.java.name)
        if (proxy != null) {
            proxy.getFingerPlugin().getLastLoginAccount()
            val user = UserProxy.getUserInstance()?.user
            // The user is read before logout because the user instance may no longer hold it once
            // logout has run.
            if (proxy.getFingerPlugin().isSupportFinger() && user != null) {
                proxy.getFingerPlugin().saveEncryptUserName(user)
            }
        }

        val user = UserProxy.getUserInstance()?.user
        user?.let {
            val facebookLoginInstance = SocialLoginPluginManager.getFacebookLoginInstance()
            // Facebook logout runs only when the plugin exists and either regFrom equals 5 or a
            // Facebook key is configured.
            if (facebookLoginInstance != null &&
                (user.regFrom == 5 || !FacebookLoginKeyUtils.fbKeyIsEmpty())
            ) {
                facebookLoginInstance.logout()
            }
        }

        // Runs asynchronously; logout returns before either callback fires.
        LoginHelper.logoutServer(object : ILogoutCallback {
            override fun onSuccess() {
                ProgressUtils.hideLoadingViewFullPage()

                // Closes other activities before onLogout clears the local session and before the
                // login screen opens.
                Constant.finishOtherActivity()
                LoginHelper.onLogout(ThingSdk.getApplication())

                // If no login event service is registered, no login screen is opened after logout.
                val loginEventService =
                    MicroContext.getServiceManager()
                        .findServiceByInterface<AbsLoginEventService>(AbsLoginEventService::class.java.name)
                loginEventService?.let {
                    loginEventService.goLogin(context, null)
                }
            }

            // Local state is not cleared here, but the preferences reset above stays in effect.
            override fun onError(errorCode: String, errorMsg: String) {
                ProgressUtils.hideLoadingViewFullPage()
                NetworkErrorHandler.showErrorTip(context, errorCode, errorMsg)
            }

        })
    }

    companion object {
        private const val KEY_USER_AGREE_TERMS = "user_agree_terms"
        private const val KEY_WEB_SOCKET_URL = "key_speech_websocket_url"
    }

}
