/*
 * Wraps a caller's Boolean result listener so that a successful server call first updates the
 * cached user's MFA "personOpen" setting to the given value, and only then notifies the caller.
 * Failures pass straight through unchanged. On success it parses the user's "setting" extra as
 * JSON, overwrites mfa.personOpen, writes the object back and saves the user. The wrapped
 * listener's onSuccess runs in every case afterwards, even when there is no user, no setting, or
 * the JSON fails to parse.
 */
package com.calverex.smart.personal.core

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

internal class MfaUserSettingResultListener(
    private val listener: Business.ResultListener<Boolean>?,
    private val value: Int
) : Business.ResultListener<Boolean> {

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        listener?.onFailure(bizResponse, bizResult, apiName)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        // If the plugin, its user manager or its user is missing, the cache update is skipped
        // silently.
        PluginManager.service(IThingUserAggregationPlugin::class.java)?.userCoreManager?.let { userCoreManager ->
            userCoreManager.user?.let { user ->
                val extras = user.extras
                if (null != extras && extras.containsKey("setting")) {
                    try {
                        val userSetting = extras["setting"].toString()
                        val settingJson = JSON.parseObject(userSetting)
                        if (settingJson.getJSONObject("mfa") != null) {
                            val mfaJson = settingJson.getJSONObject("mfa")
                            // Only an existing personOpen key is overwritten. If the key is
                            // absent, nothing is written and saveUser is not called.
                            if (mfaJson["personOpen"] != null) {
                                mfaJson["personOpen"] = value
                                settingJson["mfa"] = mfaJson
                                // The parsed JSON object replaces the original "setting" entry.
                                extras["setting"] = settingJson
                                user.extras = extras
                                userCoreManager.saveUser(user)
                            }
                        }
                    } catch (e: JSONException) {
                        // Only JSONException is caught here. It is logged, and the caller is still
                        // told of success.
                        L.e("PersonalAccountCoreImpl", e.message)
                    }
                }
            }
        }
        // This runs whether or not the cached user was updated.
        listener?.onSuccess(bizResponse, bizResult, apiName)
    }

}
