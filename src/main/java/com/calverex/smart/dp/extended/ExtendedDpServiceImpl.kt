/*
 * Requests dp config for the colour temperature and brightness dps in a list and keeps the
 * returned translate rules in a concurrent map. The map is loaded from preferences under KEY on
 * first use and saved back after each successful response. Calls run in this order:
 * queryCapability starts the request, then Listener.onSuccess updates the map, saves it, sends
 * onRuleChanged for each capability and finally sends onComplete. The observers list is guarded by
 * synchronizing on the list itself.
 */
package com.calverex.smart.dp.extended

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.dp.extended.bean.DpCapability
import com.calverex.smart.dp.extended.bean.DpCapabilityEx
import com.calverex.smart.dp.extended.bean.DpTranslateRule
import com.calverex.smart.dp.extended.business.DpBusiness
import com.calverex.smart.dp.extended.ext.isBrightDp
import com.calverex.smart.dp.extended.ext.isColorTempDp
import com.calverex.smart.dp.extended.ext.logExtended
import java.util.concurrent.ConcurrentHashMap

class ExtendedDpServiceImpl: AbsExtendedDpService() {


    /**
     * Registration, removal and every notification loop all lock this list, so callbacks run while
     * the lock is held.
     */
    val observers: ArrayList<RuleChangeCallback> by lazy {
        arrayListOf()
    }

    /**
     * Filled once, on first access, from the stored JSON; an empty stored string leaves the map
     * empty.
     */
    val map: ConcurrentHashMap<String,DpTranslateRule> by lazy {
        ConcurrentHashMap<String,DpTranslateRule>().apply {
            val string = PreferencesUtil.getString(KEY)
            if(string.isNotEmpty()){
                this.putAll(JSON.parseObject(string, object: TypeReference<ConcurrentHashMap<String, DpTranslateRule>>() {}))
            }
        }
    }


    companion object{
        private const val KEY ="_ExtendedDpInfo_"
        /**
         * Distinct bits, so queryCapability can OR both into one option value.
         */
        const val THOUSAND = 1
        const val TEMP = 2
    }

    private val business: DpBusiness by lazy {
        createDpBusiness()
    }

    private val listener : Listener by lazy {
        Listener()
    }

    override fun queryCapability(
        dps: ArrayList<String>,
        bizId: String,
        bizType: String,
        relationId: Long
    ) {
        // Example: one colour temp dp plus one bright dp gives option 2 or 1 = 3, which yields
        // "temp_value,bright_value". A dp that passes both checks counts only as TEMP, because the
        // when stops at its first match.
        var option = 0
        dps.forEach {
            option = when {
                isColorTempDp(it) -> option or TEMP
                isBrightDp(it) ->option or THOUSAND
                else -> option
            }
        }
        val bizIds = StringBuilder()
        // arrays and ids are matched by index, so each flag maps to the name at the same position.
        val arrays = arrayOf("temp_value","bright_value")
        val ids = arrayOf(TEMP, THOUSAND)
        for( i in ids.indices){
            if((option and ids[i]) == ids[i]){
                bizIds.append(arrays[i]).append(",")
            }
        }
        // If no dp matched, no request is sent, so the listener never runs and observers get no
        // onComplete.
        if(bizIds.isNotEmpty()){
            logExtended("start request")
            // The substring drops the trailing comma.
            business.getDpConfig(relationId,bizId,bizType,bizIds.substring(0,bizIds.length-1),listener)
        }
    }




    override fun addObserver(callback: RuleChangeCallback) {
        synchronized(observers){
            // Duplicates are ignored, so each callback is notified once per event.
            if(!observers.contains(callback)){
                observers.add(callback)
            }
        }
    }

    override fun removeObserver(callback: RuleChangeCallback) {
        synchronized(observers){
            observers.remove(callback)
        }
    }

    override fun getAllRules(): Collection<DpTranslateRule> {
        // Returns the map's live values view, so later updates show through it.
        return map.values
    }

    override fun getRuleById(id:String,dpCode: String): DpTranslateRule? {
        // Returns null when the dp code has no capability; otherwise the key is id, then "_", then
        // the capability.
        val biz = DpCapability.getCapability(dpCode) ?: return null
        return map[id + "_"+ biz]
    }

    inner class Listener : Business.ResultListener<DpCapabilityEx> {
        override fun onFailure(
            bizResponse: BusinessResponse?,
            bizResult: DpCapabilityEx?,
            apiName: String?
        ) {
            // A failure is only logged; the map, the stored copy and the observers are untouched.
            logExtended("onFailure:${bizResponse?.errorMsg}")
        }

        override fun onSuccess(
            bizResponse: BusinessResponse?,
            bizResult: DpCapabilityEx,
            apiName: String?
        ) {
            logExtended("onSuccess:${bizResult.bizId}::${bizResult.vasInfo?.size}")
            // A null or empty vasInfo counts as every capability being removed: each entry is
            // dropped and observers get a null rule along with the old one, which may also be
            // null.
            if(bizResult.vasInfo.isNullOrEmpty()){
                val capabilities =  DpCapabilityEx.createAll()
                capabilities.forEach {
                    val cacheKey = it.getId(bizResult.bizId)
                    val changeSet = map.remove(cacheKey)
                    synchronized(observers){
                        observers.forEach{ callback->
                            callback.onRuleChanged(bizResult.bizId,null,changeSet) // notify delete event
                        }
                    }
                }
            }else{
                bizResult.vasInfo?.forEach {capability->
                    val cacheKey = capability.getId(bizResult.bizId)
                    // A disabled capability gives a null rule, so its cached entry is dropped and
                    // observers see it as a deletion.
                    val rule = if (capability.isAbilityEnabled) {
                        capability.getRule(bizResult.bizId, cacheKey)
                    } else {
                        null
                    }
                    // Remove first, then put, so changeSet holds the previous rule that is passed
                    // to observers.
                    val changeSet = map.remove(cacheKey)
                    if(rule != null){
                        map[(cacheKey)] = rule;

                    }
                    synchronized(observers){
                        observers.forEach{ callback->
                            callback.onRuleChanged(bizResult.bizId,rule,changeSet)
                        }
                    }
                }
            }
            // The whole map is saved after every success, even when nothing changed; this is what
            // the lazy map reads back.
            PreferencesUtil.set(KEY, JSON.toJSONString(map))
            // onComplete comes after all per-capability onRuleChanged calls for this response.
            synchronized(observers){
                observers.forEach{
                    it.onComplete(bizResult.bizId)
                }
            }

        }
    }

}
