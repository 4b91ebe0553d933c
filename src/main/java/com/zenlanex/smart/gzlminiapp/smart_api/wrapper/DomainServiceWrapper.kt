/*
 * Gives any implementer the three domain checks for free: each default logs its arguments and
 * returns whatever the host's domain service adapter returns.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IDomainServiceAdapter

/** Logs each call and hands it to the domain service adapter of MiniAppConfig.config. */
interface DomainServiceWrapper : IDomainServiceAdapter {

    override fun checkDomainAndReport(host: String, path: String, region: String, type: Int?): Int {
        // The log line reads MiniAppConfig.config as well, so with config unset the call fails
        // here, before reaching the host.
        WrapperLog.d("checkDomainAndReport,host=$host,path=$path,region=$region,type=$type")
        return MiniAppConfig.config.domainServiceAdapter.checkDomainAndReport(host, path, region, type)
    }

    override fun isBlackType(type: Int?): Boolean {
        WrapperLog.d("isBlackType,type=$type")
        // A null type is logged as null and forwarded; how null is classed is up to the host.
        return MiniAppConfig.config.domainServiceAdapter.isBlackType(type)
    }

    override fun isGrayType(type: Int?): Boolean {
        WrapperLog.d("isGrayType,type=$type")
        return MiniAppConfig.config.domainServiceAdapter.isGrayType(type)
    }
}
