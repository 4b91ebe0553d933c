/*
 * Declares how the mini-app layer hands JavaScript errors, and named events with parameter maps,
 * to the host.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

interface IEventLogReportAdapter {

    fun reportJSError(miniAppId: String?, miniAppVersion: String?, frameworkVersion: String?, errorType: String?, message: String?, stackTrack: String?)

    fun event(eventId: String, params: Map<String, Any>)
}
