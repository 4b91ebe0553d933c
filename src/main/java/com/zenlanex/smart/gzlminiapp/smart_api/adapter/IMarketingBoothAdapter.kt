/*
 * The marketing booth calls that the host serves to a mini-app.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

import android.content.Context
import android.view.ViewGroup

/** The host's marketing booths shown in a mini-app. */
interface IMarketingBoothAdapter {
    fun putExpandRequestParams(region: String, countryCode: String, bootParams: Map<String, String>)

    /**
     * pid, devId, deviceId and productId are all nullable, so a call may leave any of them out.
     */
    fun showBoothView(context: Context, parent: ViewGroup, alias: String, pid: Long?, devId: String?, deviceId: String?, productId: Boolean?)
}
