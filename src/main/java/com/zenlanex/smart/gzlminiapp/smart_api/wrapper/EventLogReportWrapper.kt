/*
 * Supplies default bodies for both IEventLogReportAdapter methods. Each logs every argument
 * through WrapperLog, then forwards them unchanged to the adapter fetched from
 * MiniAppConfig.config. No exception is caught, so failures reach the reporting code.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IEventLogReportAdapter

interface EventLogReportWrapper : IEventLogReportAdapter {

    override fun reportJSError(miniAppId: String?, miniAppVersion: String?, frameworkVersion: String?, errorType: String?, message: String?, stackTack: String?) {
        WrapperLog.d("reportJSError,miniAppId=$miniAppId,miniAppVersion=$miniAppVersion,frameworkVersion=$frameworkVersion,errorTyp=$errorType,message=$message,stackTack=$stackTack")
        MiniAppConfig.config.getEventLogReportAdapter().reportJSError(miniAppId, miniAppVersion, frameworkVersion, errorType, message, stackTack)
    }

    /**
     * The whole params map is written into the debug line through its toString before forwarding.
     */
    override fun event(eventId: String, params: Map<String, Any>) {
        WrapperLog.d("event,eventId=$eventId,params=$params")
        MiniAppConfig.config.getEventLogReportAdapter().event(eventId, params)
    }
}
