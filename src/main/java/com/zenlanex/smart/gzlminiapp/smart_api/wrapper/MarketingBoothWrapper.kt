/*
 * Each default reads config anew on every call, so implementers keep no state and follow whichever
 * adapter the host last assigned.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import android.content.Context
import android.view.ViewGroup

import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig
import com.zenlanex.smart.gzlminiapp.smart_api.WrapperLog
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMarketingBoothAdapter

/** Logs each call and hands it to the marketing booth adapter of MiniAppConfig.config. */
interface MarketingBoothWrapper : IMarketingBoothAdapter {

    override fun putExpandRequestParams(region: String, countryCode: String, bootParams: Map<String, String>) {
        // The log names only the region and country code; the boot parameter map goes to the
        // adapter but not into the log.
        WrapperLog.d("putExpandRequestParams,region=$region,countryCode=$countryCode")
        MiniAppConfig.config.marketingBoothAdapter.putExpandRequestParams(region, countryCode, bootParams)
    }

    override fun showBoothView(context: Context, parent: ViewGroup, alias: String, pid: Long?, devId: String?, deviceId: String?, productId: Boolean?) {
        // deviceId and productId are passed on but left out of the log, which prints null for an
        // absent pid or devId.
        WrapperLog.d("showBoothView,alias=$alias,pid=$pid,devId=$devId")
        MiniAppConfig.config.marketingBoothAdapter.showBoothView(context, parent, alias, pid, devId, deviceId, productId)
    }
}
