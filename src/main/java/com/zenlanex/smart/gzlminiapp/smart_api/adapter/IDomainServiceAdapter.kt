package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/** The host's check of the domains a mini-app calls. */
interface IDomainServiceAdapter {
    fun checkDomainAndReport(host: String, path: String, region: String, type: Int?): Int

    fun isBlackType(type: Int?): Boolean

    fun isGrayType(type: Int?): Boolean
}
