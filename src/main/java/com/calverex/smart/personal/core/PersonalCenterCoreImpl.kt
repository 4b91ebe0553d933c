/*
 * Implements IPersonalCenterCore by forwarding each request to one PersonalBusiness instance,
 * which this object owns and releases in onDestroy. Third-party integration and
 * intelligence-business results pass through wrapper listeners before reaching the caller; every
 * other request hands the caller's listener over unchanged. The online customer service URL is
 * built locally from a cached domain instead of a request.
 */
package com.calverex.smart.personal.core

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.network.Business
import com.calverex.smart.api.MicroContext
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.personal.core.api.IPersonalCenterCore
import com.calverex.smart.personal.core.bean.OnlineCustomerBean
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean
import java.net.URLEncoder
import kotlin.text.Charsets

class PersonalCenterCoreImpl : IPersonalCenterCore {

    companion object {
        private const val ACCESS_CODE = "APP_MINE"
    }

    /**
     * Created with this object and shared by all of its requests. onDestroy hands it its own
     * cleanup.
     */
    private val business = PersonalBusiness()

    override fun onDestroy() {
        business.onDestroy()
    }

    override fun requestMessageUserNew(listener: Business.ResultListener<Boolean>) {
        business.requestMessageUserNew(listener)
    }

    override fun requestMessageHelpCenterNew(listener: Business.ResultListener<Int>) {
        // The help-center message check is served by the feedback request.
        business.requestFeedbackNew(listener)
    }

    override fun requestThirdIntegration(listener: Business.ResultListener<MutableList<ThirdIntegrationBean>?>) {
        business.requestThirdIntegration(RequestThirdIntegrationListener(listener))
    }

    override fun requestOnlineCustomerSwitch(listener: Business.ResultListener<OnlineCustomerBean?>) {
        // The same ACCESS_CODE is sent here and written into the URL built by
        // getOnlineCustomerUrl.
        business.requestPersonalOnlineCustomerSwitch(ACCESS_CODE, listener)
    }

    override fun requestOnlineCustomerRedPoint(tenantCode: String?, listener: Business.ResultListener<Int>) {
        business.requestOnlineCustomerRedPoint(tenantCode, listener)
    }

    override fun getOnlineCustomerUrl(tenantCode: String?): String? {
        val thingUserPlugin = PluginManager.service(IThingUserPlugin::class.java)
        // Returns null when the user plugin is absent or the domain is not in the cache.
        val queryUrl = thingUserPlugin?.userInstance?.queryDomainByBizCodeAndKeyFromCache("online_customer", "home")
        return if (!queryUrl.isNullOrEmpty()) {
            // The result is the domain followed by
            // "?access=APP_MINE&tenantCode=<tenantCode>&appName=<name>". Only the app name is
            // URL-encoded as UTF-8, so a space becomes "+". A null tenantCode is written as the
            // text "null".
            queryUrl + "?access=$ACCESS_CODE&tenantCode=$tenantCode&appName=" + URLEncoder.encode(MicroContext.getApplication().getString(R.string.app_name), Charsets.UTF_8.name())
        } else null
    }

    override fun requestIntelligenceBusiness(homeId: Long, listener: Business.ResultListener<MutableList<ThirdIntegrationBean>?>) {
        business.requestIntelligenceBusiness(homeId, RequestIntelligenceBusinessListener(listener))
    }
}
