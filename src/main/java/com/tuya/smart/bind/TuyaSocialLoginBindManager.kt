/*
 * Starts the Alexa and Google account-linking flows from an Activity. Each bind method first asks
 * a social-login service whether in-app linking is available. If it is, the method hands off to
 * the native or routed link flow. If not, it opens the bean's default URL in the web page route.
 * The callback receives true for the in-app path and false for the web fallback, and support-check
 * failures are passed to onError unchanged.
 */
package com.tuya.smart.bind

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.bind.api.ITuyaSocialLoginBindManager
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sociallogin_api.GoogleFlipService
import com.tuya.smart.sociallogin_api.ITuyaAlexaSupport
import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin
import com.tuya.smart.sociallogin_api.ITuyaGoogleFlipDpLink
import com.tuya.smart.sociallogin_api.bean.AlexaBindResultBean
import com.tuya.smart.sociallogin_api.bean.GoogleDpLinkBean
import com.tuya.smart.socialloginmanager.SocialLoginManager

import java.util.Locale

class TuyaSocialLoginBindManager : ITuyaSocialLoginBindManager {
    companion object {
        /**
         * A single shared instance, created when the companion object is initialised.
         */
        val instance: TuyaSocialLoginBindManager = TuyaSocialLoginBindManager()
    }
    override fun alexaBind(mActivity: Activity, homeId: String, callback: ITuyaResultCallback<Boolean>) {
        val iTuyaAmazonLogin: ITuyaAmazonLogin? = SocialLoginManager.getAmazonLoginInstance()
        // When no Amazon login instance is available, the method returns without calling the
        // callback.
        if (iTuyaAmazonLogin != null) {
            iTuyaAmazonLogin.supportAlexaFlip(mActivity, object: ITuyaAlexaSupport {
                override fun onSuccess(bindResult: AlexaBindResultBean) {
                    // The support result decides the path: app-to-app linking hands the default
                    // URL to alexaBind, and otherwise the same URL opens in the web page.
                    if (bindResult.isAppAccountLink) {
                        iTuyaAmazonLogin.alexaBind(mActivity, bindResult.getDefaultUrl(), "")
                        callback.onSuccess(true)
                    } else {
                        openUrlWithWebActivity(mActivity, bindResult.getDefaultUrl());
                        callback.onSuccess(false)
                    }
                }

                override fun onFailure(errorCode: String, errorMsg: String) {
                    callback.onError(errorCode, errorMsg)
                }

            })
        }
    }

    override fun googleBind(mActivity: Activity, homeId: String, callback: ITuyaResultCallback<Boolean>) {
        // The service is looked up by the fully qualified name of the GoogleFlipService interface.
        val googleFlipService: GoogleFlipService = MicroServiceManager.getInstance().findServiceByInterface(GoogleFlipService::class.java.getName())
        googleFlipService.isSupportBindGoogleFlip(object: ITuyaGoogleFlipDpLink {
            override fun onSuccess(googleFlipAuthCodeBean: GoogleDpLinkBean) {
                    // Without deep-link support the flow falls back to the web page. With it,
                    // isBind chooses the bind_google route, which also carries the skill name, or
                    // the unbind_google route. Both routes carry the link URL and the default URL.
                    if (googleFlipAuthCodeBean.isSupportDeepLink()) {
                        if (googleFlipAuthCodeBean.isBind()) {
                            val bundle: Bundle = Bundle()
                            bundle.putString("dp_link", googleFlipAuthCodeBean.getLinkUrl())
                            bundle.putString("other_link", googleFlipAuthCodeBean.getDefaultUrl())
                            bundle.putString("skill", googleFlipAuthCodeBean.getSkillName())
                            UrlRouter.execute(mActivity, "tuyaSmart://bind_google", bundle)
                        } else {
                            val bundle: Bundle = Bundle()
                            bundle.putString("dp_link", googleFlipAuthCodeBean.getLinkUrl())
                            bundle.putString("other_link", googleFlipAuthCodeBean.getDefaultUrl())
                            UrlRouter.execute(mActivity, "tuyaSmart://unbind_google" ,bundle)
                        }
                        // Reported as true once either Google route has been started, whichever
                        // one was taken.
                        callback.onSuccess(true)
                    } else {
                        openUrlWithWebActivity(mActivity, googleFlipAuthCodeBean.getDefaultUrl());
                        callback.onSuccess(false)
                    }
                }

            override fun onFailure(errorCode: String, errorMsg: String) {
                callback.onError(errorCode, errorMsg)
            }

        })
    }

    private fun getNewUrl(url: String?, currentHomeId: String?): String {
        var url: String? = url
        if (url != null) {
            val uriBuilder: Uri.Builder = Uri.parse(url).buildUpon()
            uriBuilder.appendQueryParameter("homeId", currentHomeId)
            uriBuilder.appendQueryParameter("lang", Locale.getDefault().getLanguage())
            url = uriBuilder.build().toString()
        } else {
            url = ""
        }
        return url
    }

    /**
     * The URL is placed in the bundle under the "Uri" key as given, including null, and the bundle
     * is routed to the tuyaweb target.
     */
    private fun openUrlWithWebActivity(activity: Activity?, url: String?) {
        val bundle: Bundle = Bundle()
        bundle.putString("Uri", url)
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "tuyaweb", bundle))
    }
}
