/*
 * Declares the personal-center calls for the smart-business and third-party integration lists,
 * message and online customer-service unread state, and the online customer-service switch. Most
 * calls are asynchronous and report through a Business.ResultListener. getOnlineCustomerUrl
 * instead returns its string directly and may throw UnsupportedEncodingException. The two message
 * red-dot requests are deprecated because their logic has moved to another service.
 */
package com.calverex.smart.personal.core.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.OnlineCustomerBean
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean
import java.io.UnsupportedEncodingException

/**
 * 个人中心回调
 */
interface IPersonalCenterCore {
    /**
     * 请求智能业务功能集合
     */
    fun requestIntelligenceBusiness(homeId: Long, listener: Business.ResultListener<MutableList<ThirdIntegrationBean>?>)

    /**
     * 获取第三方服务与集成
     */
    fun requestThirdIntegration(listener: Business.ResultListener<MutableList<ThirdIntegrationBean>?>)

    /**
     * 请求消息帮助中心在线客服未读数量
     */
    @Deprecated("5.7.0废弃，涉及到红点的逻辑全部挪到PersonalCenterRedDotService中")
    fun requestMessageHelpCenterNew(listener: Business.ResultListener<Int>)

    /**
     * 请求消息服务新消息
     */
    @Deprecated("5.7.0废弃，涉及到红点的逻辑全部挪到PersonalCenterRedDotService中")
    fun requestMessageUserNew(listener: Business.ResultListener<Boolean>)

    /**
     * 获取在线客服的url
     */
    @Throws(UnsupportedEncodingException::class)
    fun getOnlineCustomerUrl(tenantCode: String?): String?

    /**
     * 获取在线客服是否支持
     */
    fun requestOnlineCustomerSwitch(listener: Business.ResultListener<OnlineCustomerBean?>)

    /**
     * 获取在线客服红点
     */
    fun requestOnlineCustomerRedPoint(tenantCode: String?, listener: Business.ResultListener<Int>)

    /**
     * Lifecycle hook with no arguments or result; it is the only way this interface offers to end
     * work started by the request methods above.
     */
    fun onDestroy()
}
