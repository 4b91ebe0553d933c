/*
 * Implements the social auth service by forwarding each request to SocialAuthBusiness and turning
 * its listener callbacks into ResultCallback calls. onCreate must run before any request, because
 * it initializes the lateinit business and speechSkillAuthManager fields. onDestroy releases both
 * fields. On failure, each method passes on the business response's error code and message, and
 * either may be null. On success, each method unwraps a single value and substitutes a default
 * when the result or field is null. When the caller passes a null callback, the request is still
 * sent but its outcome is dropped.
 */
package com.calverex.smart.social.auth.manager

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.social.auth.manager.api.AbsSocialAuthManager
import com.calverex.smart.social.auth.manager.api.AuthStatusBean
import com.calverex.smart.social.auth.manager.api.AuthorityBean
import com.calverex.smart.social.auth.manager.api.ResultCallback
import com.calverex.smart.social.auth.manager.api.UnAuthorizeBean
import com.calverex.smart.social.auth.manager.business.SocialAuthBusiness
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager

import java.util.ArrayList

class SocialAuthManagerService : AbsSocialAuthManager() {
    companion object{
        const val TAG = "SocialAuthManagerService"
    }
    /**
     * Reading either lateinit field before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var business : SocialAuthBusiness
    lateinit var speechSkillAuthManager : SpeechSkillAuthManager
    override fun onCreate() {
        L.d(TAG, "onCreate")
        business = SocialAuthBusiness()
        speechSkillAuthManager = SpeechSkillAuthManager()
    }

    override fun getPlatformsAuthStatus(clientType: String, cb: ResultCallback<Int>?) {
        L.i(TAG, "getPlatformsAuthStatus")
        business.queryPlatformAuthStatus(clientType, object : Business.ResultListener<AuthStatusBean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: AuthStatusBean?, apiName: String?) {
                cb?.onFailure(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: AuthStatusBean?, apiName: String?) {
                // A missing result or status is reported as 0. For example, a null AuthStatusBean
                // yields onSuccess(0).
                cb?.onSuccess(bizResult?.status?:0)
            }
        })
    }

    override fun getAuthorityPlatforms(cb: ResultCallback<ArrayList<AuthorityBean>>?) {
        L.i(TAG, "getAuthorityPlatforms")
        business.getAuthorityPlatforms(object : Business.ResultListener<ArrayList<AuthorityBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<AuthorityBean>?, apiName: String?) {
                cb?.onFailure(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            // Here bizResult is declared non-null, so the list is handed to the callback without a
            // default.
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<AuthorityBean>, apiName: String?) {
                cb?.onSuccess(bizResult)
            }
        })
    }

    override fun deAuthorizePlatform(clientType: String, cb: ResultCallback<Boolean>?) {
        L.i(TAG, "deAuthorizePlatform")
        business.deAuthorizePlatform(clientType, object : Business.ResultListener<UnAuthorizeBean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: UnAuthorizeBean?, apiName: String?) {
                cb?.onFailure(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: UnAuthorizeBean?, apiName: String?) {
                // A missing result or unbound flag is reported as false, the same outcome as a
                // platform that stayed bound.
                cb?.onSuccess(bizResult?.unbound?:false)
            }
        })
    }

    /**
     * Both components are released here, so no request should be made after onDestroy.
     */
    override fun onDestroy() {
        L.d(TAG, "onDestroy")
        business.onDestroy()
        speechSkillAuthManager.onDestroy()
    }
}
