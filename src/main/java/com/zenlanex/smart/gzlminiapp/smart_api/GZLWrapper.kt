/*
 * Gathers the host-side capability interfaces (device panels, domains, environment, logging,
 * booths, storage, both network paths, routing, theme, tools and user) into one singleton that
 * callers reach as GZLWrapper. Each override holds no logic of its own: it passes its arguments
 * unchanged to the default body of one named interface through super<Interface> and returns that
 * result as is. The qualifier alone fixes which interface serves a call, so moving a capability to
 * another source means changing that one line.
 */
package com.zenlanex.smart.gzlminiapp.smart_api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResultWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.HighwayApiParams
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnHighwayTokenListener
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnLoginEvent
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnRelationChangeListener
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnRouterListener
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnThemeChangeListener
import com.zenlanex.smart.gzlminiapp.smart_api.wrapper.DeviceCoreWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.wrapper.DomainServiceWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.wrapper.EnvSettingWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.wrapper.EventLogReportWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.wrapper.MMKVWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.wrapper.MarketingBoothWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.wrapper.NetworkHighWayWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.wrapper.NetworkWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.wrapper.RouterWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.wrapper.ThemeWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.wrapper.ToolsWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.wrapper.UserWrapper

/**
 *  封装包集合类，调用具体的封装包
 */
object  GZLWrapper: DeviceCoreWrapper, DomainServiceWrapper, EnvSettingWrapper,
    EventLogReportWrapper, MarketingBoothWrapper,
    MMKVWrapper,NetworkHighWayWrapper, NetworkWrapper, RouterWrapper
    , ThemeWrapper, ToolsWrapper,
    UserWrapper {

    // Adding and reading the route listener are both forwarded to RouterWrapper, so whether a
    // second add replaces or appends is decided there.
    override fun addOnRouterListener(listener: OnRouterListener) {
        super<RouterWrapper>.addOnRouterListener(listener)
    }

    override fun addOnThemeChangeListener(listener: OnThemeChangeListener) {
        super<ThemeWrapper>.addOnThemeChangeListener(listener)
    }

    // The highway overload takes a HighwayApiParams bundle and goes to NetworkHighWayWrapper,
    // while the service/api-name overload below goes to NetworkWrapper. In both, clazz carries the
    // response type at runtime, because T is erased.
    override fun <T> asyncRequest(
        params: HighwayApiParams,
        clazz: Class<T>,
        listener: OnResponseListener<T>
    ) {
        super<NetworkHighWayWrapper>.asyncRequest(params, clazz, listener)
    }

    // Unlike the highway overload, this one accepts a null listener.
    override fun <T> asyncRequest(
        serviceName: String,
        apiName: String,
        params: Map<String, Any?>?,
        clazz: Class<T>,
        listener: OnResponseListener<T>?
    ) {
        super<NetworkWrapper>.asyncRequest(serviceName, apiName, params, clazz, listener)
    }

    // Returns DomainServiceWrapper's Int unchanged. isBlackType and isGrayType below take an Int?
    // parameter also named type and go to the same interface.
    override fun checkDomainAndReport(
        host: String,
        path: String,
        region: String,
        type: Int?
    ) : Int {
        return super<DomainServiceWrapper>.checkDomainAndReport(host, path, region, type)
    }

    override fun event(name: String, params: Map<String, Any>) {
        super<EventLogReportWrapper>.event(name, params)
    }

    // Reading the token, its key name and requestHighwayToken all resolve in
    // NetworkHighWayWrapper. The result may be null.
    override fun getAccessToken(): String? {
       return super<NetworkHighWayWrapper>.getAccessToken()
    }

    // All environment queries (version, application, config, country, language, region, time zone,
    // debug and pad flags) go to EnvSettingWrapper. Their Context parameters are nullable and are
    // passed through as given.
    override fun getAppVersionName(context: Context?): String? {
        return super<EnvSettingWrapper>.getAppVersionName(context)
    }

    override fun getApplication(): Application? {
        return super<EnvSettingWrapper>.getApplication()
    }

    // Returns String? even though default is non-null, because the value is passed through
    // unchanged; callers still need a null check.
    override fun getConfigCenterJson(key: String, default: String) : String? {
       return super<EnvSettingWrapper>.getConfigCenterJson(key, default)
    }

    override fun getCountryCode(context: Context?, region: String?): String? {
        return super<EnvSettingWrapper>.getCountryCode(context, region)

    }

    // The device id comes from ToolsWrapper, not DeviceCoreWrapper, which here serves only panel,
    // group and device-bean queries.
    override fun getDeviceId(): String? {
        return super<ToolsWrapper>.getDeviceId()
    }

    override fun getLang(context: Context?): String? {
        return super<EnvSettingWrapper>.getLang(context)
    }

    // Typed Any?, so this object exposes no HTTP client type; callers must cast the result
    // themselves.
    override fun getOkHttpClient(): Any? {
        return super<NetworkWrapper>.getOkHttpClient()
    }

    // The panel queries take a nullable panelId and groupId side by side and forward both as
    // given, leaving it to DeviceCoreWrapper to choose which key applies.
    override fun getPanelI18nTime(panelId: String?, groupId: Long?): Long {
       return super<DeviceCoreWrapper>.getPanelI18nTime(panelId, groupId)
    }

    override fun getPanelName(panelId: String?, groupId: Long?): String? {
        return super<DeviceCoreWrapper>.getPanelName(panelId, groupId)
    }

    override fun getPanelProductId(panelId: String?, groupId: Long?): String? {
        return super<DeviceCoreWrapper>.getPanelProductId(panelId, groupId)

    }

    override fun getPanelUIString(panelId: String?, groupId: Long?): String? {
        return super<DeviceCoreWrapper>.getPanelUIString(panelId, groupId)

    }

    override fun getRegionCode(): String? {
        return super<EnvSettingWrapper>.getRegionCode()
    }

    override fun getRouterListener(): OnRouterListener? {
        return super<RouterWrapper>.getRouterListener()

    }

    override fun getThemeConfigMap(): Map<String, Any>? {
        return super<ThemeWrapper>.getThemeConfigMap()
    }

    override fun getTimeZone(): String? {
        return super<EnvSettingWrapper>.getTimeZone()
    }

    // Unlike the other identity getters here, getUid returns a non-null String.
    override fun getUid(): String {
        return super<UserWrapper>.getUid()
    }

    // The theme colour getters return Int colours straight from ThemeWrapper; none is cached or
    // adjusted in this object.
    override fun get_B1_Color(): Int {
        return super<ThemeWrapper>.get_B1_Color()
    }

    override fun get_B1_N1_Color(): Int {
        return super<ThemeWrapper>.get_B1_N1_Color()
    }

    override fun get_B1_N3_Color(): Int {
        return super<ThemeWrapper>.get_B1_N3_Color()
    }

    override fun get_B1_N7_Color(): Int {
        return super<ThemeWrapper>.get_B1_N7_Color()
    }

    override fun get_B4_Color(): Int {
        return super<ThemeWrapper>.get_B4_Color()
    }

    override fun get_B4_N1_Color(): Int {
        return super<ThemeWrapper>.get_B4_N1_Color()
    }

    override fun get_B4_N7_Color(): Int {
        return super<ThemeWrapper>.get_B4_N7_Color()
    }

    override fun get_CONST_ACCESS_TOKEN_KEY(): String? {
      return super<NetworkHighWayWrapper>.get_CONST_ACCESS_TOKEN_KEY()
    }

    override fun hasDeviceBean(devId: String?): Boolean {
        return super<DeviceCoreWrapper>.hasDeviceBean(devId)

    }

    override fun hasGroupBean(groupId: Long?): Boolean {
        return super<DeviceCoreWrapper>.hasGroupBean(groupId)

    }

    override fun hasPanelBean(panelId: String?, groupId: Long?): Boolean {
        return super<DeviceCoreWrapper>.hasPanelBean(panelId, groupId)
    }

    override fun isAppCurrentDark(): Boolean {
        return super<ThemeWrapper>.isAppCurrentDark()
    }

    override fun isAppDebug(): Boolean {
        return super<EnvSettingWrapper>.isAppDebug()

    }

    override fun isBlackType(type: Int?): Boolean {
        return super<DomainServiceWrapper>.isBlackType(type)
    }

    // isDarkColor tests a colour the caller supplies, while isAppCurrentDark reports the app's own
    // mode; ThemeWrapper answers both.
    override fun isDarkColor(color: Int): Boolean {
        return super<ThemeWrapper>.isDarkColor(color)
    }

    override fun isDebugOpen(): Boolean {
       return super<EnvSettingWrapper>.isDebugOpen()
    }

    override fun isGrayType(type: Int?): Boolean {
        return super<DomainServiceWrapper>.isGrayType(type)
    }

    override fun isPad(): Boolean {
      return super<EnvSettingWrapper>.isPad()

    }

    override fun isVirtualExperience(devId: String?): Boolean {
        return super<DeviceCoreWrapper>.isVirtualExperience(devId)
    }

    // Logging goes to EnvSettingWrapper, not EventLogReportWrapper, which here handles only event
    // and reportJSError.
    override fun log(logType: LogType, tag: String?, message: String?) {
        super<EnvSettingWrapper>.log(logType, tag, message)

    }

    // Each call asks MMKVWrapper for a manager for the given id name; context must be non-null
    // here.
    override fun newMMKVManager(context: Context, mmkIdName: String): IMMKVManagerWrapper {
       return super<MMKVWrapper>.newMMKVManager(context, mmkIdName)
    }

    override fun openHelpCenter(context: Context?, pid: String) {
       super<EnvSettingWrapper>.openHelpCenter(context, pid)
    }

    override fun openPanelHelpCenter(
        context: Context?,
        url: String,
        productId: String?
    ) {
        super<EnvSettingWrapper>.openPanelHelpCenter(context, url, productId)

    }

    // The panelInit overloads differ only in whether the second parameter is groupId: Long? or
    // panelId: String?. A call that passes a bare null literal is therefore ambiguous and will not
    // compile, so callers must pass a typed value.
    override fun panelInit(activity: Activity?, groupId: Long?, bundle: Bundle?) {
        super<DeviceCoreWrapper>.panelInit(activity, groupId, bundle)
    }

    // Same as the three-argument group overload, plus an entry URL that is forwarded unchanged.
    override fun panelInit(
        activity: Activity?,
        groupId: Long?,
        bundle: Bundle?,
        entryNavURL: String?
    ) {
        super<DeviceCoreWrapper>.panelInit(activity, groupId, bundle, entryNavURL)
    }

    override fun panelInit(activity: Activity?, panelId: String?, bundle: Bundle?) {
        super<DeviceCoreWrapper>.panelInit(activity, panelId, bundle)
    }

    override fun panelInit(
        activity: Activity?,
        panelId: String?,
        bundle: Bundle?,
        entryNavURL: String?
    ) {
        super<DeviceCoreWrapper>.panelInit(activity, panelId, bundle, entryNavURL)
    }

    // This has the same parameters as the four-argument panelId panelInit but is a separate
    // DeviceCoreWrapper entry point, as is panelInitGoMiniApp below.
    override fun panelInitByPanelUiBean(
        activity: Activity?,
        panelId: String?,
        bundle: Bundle?,
        entryNavURL: String?
    ) {
        super<DeviceCoreWrapper>.panelInitByPanelUiBean(activity, panelId, bundle, entryNavURL)

    }

    override fun panelInitGoMiniApp(
        activity: Activity?,
        panelId: String?,
        bundle: Bundle?,
        entryNavURL: String?
    ) {
        super<DeviceCoreWrapper>.panelInitGoMiniApp(activity, panelId, bundle, entryNavURL)

    }

    // Region, country code and boot params go to MarketingBoothWrapper, the same interface that
    // serves showBoothView.
    override fun putExpandRequestParams(
        region: String,
        countryCode: String,
        bootParams: Map<String, String>
    ) {
        super<MarketingBoothWrapper>.putExpandRequestParams(region, countryCode, bootParams)
    }

    // Both the login callbacks and the relation observer are registered through UserWrapper.
    override fun registerLoginEventCallbacks(onLoginEvent: OnLoginEvent) {
        super<UserWrapper>.registerLoginEventCallbacks(onLoginEvent)
    }

    override fun registerRelationShiftObserver(relationShiftObserver: OnRelationChangeListener) {
        super<UserWrapper>.registerRelationShiftObserver(relationShiftObserver)
    }

    // All six parameters are String?, so the order in which they are forwarded matters: swapping
    // two arguments would still compile and silently mislabel the report.
    override fun reportJSError(
        crashVersionName: String?,
        errorStackTrace: String?,
        oldErrorStack: String?,
        errorResponseBody: String?,
        errorExceptionMessage: String?,
        defaultHandling: String?
    ) {
      super<EventLogReportWrapper>.reportJSError(crashVersionName, errorStackTrace, oldErrorStack, errorResponseBody, errorExceptionMessage, defaultHandling)

    }

    override fun requestHighwayToken(listener: OnHighwayTokenListener) {
      super<NetworkHighWayWrapper>.requestHighwayToken(listener)

    }

    // The parameter is named activity but typed Context, so any Context is accepted. The overload
    // below adds a Bundle.
    override fun route(activity: Context, url: String?) {
    super<RouterWrapper>.route(activity, url)

    }

    override fun route(activity: Context, url: String?, bundle: Bundle?) {
      super<RouterWrapper>.route(activity, url, bundle)
    }

    // Forwards the container version to NetworkWrapper, the same interface that serves syncRequest
    // and the service/api asyncRequest.
    override fun setContainerVersionHeader(versionName: String?) {
        super<NetworkWrapper>.setContainerVersionHeader(versionName)

    }

    // Every argument is forwarded to MarketingBoothWrapper in declaration order; parent is the
    // ViewGroup passed on for the booth.
    override fun showBoothView(
        context: Context,
        parent: ViewGroup,
        alias: String,
        pid: Long?,
        devId: String?,
        deviceId: String?,
        productId: Boolean?
    ) {
        super<MarketingBoothWrapper>.showBoothView(context, parent, alias, pid, devId, deviceId, productId)

    }

    // Returns a nullable BusinessResultWrapper, so callers must handle null as well as checking
    // the wrapped result.
    override fun <T> syncRequest(
        serviceName: String,
        apiName: String,
        params: Map<String, Any?>?,
        clazz: Class<T>
    ): BusinessResultWrapper<T>? {

        return super<NetworkWrapper>.syncRequest(serviceName, apiName, params, clazz)
    }

    // The Boolean from ToolsWrapper is returned unchanged, with no extra checks on path or
    // unTarPath here.
    override fun unTargzFile(path: String, unTarPath: String): Boolean {
        return super<ToolsWrapper>.unTargzFile(path, unTarPath)
    }
}
