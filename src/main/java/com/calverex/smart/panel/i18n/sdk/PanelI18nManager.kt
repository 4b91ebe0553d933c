/*
 * Serves per-product translation maps from cached JSON files and triggers refreshes. getI18nMap
 * builds a ProductI18nKey, tries the versioned file path, then the unversioned one, and parses the
 * JSON. Any read or parse failure gives an empty map. updateI18n asks I18nUpdateCheck whether a
 * refresh is due, then either delegates to I18nUpdateModel or reports success at once.
 */
package com.calverex.smart.panel.i18n.sdk

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.optimus.annotation.ThingOptimusService
import com.calverex.smart.optimus.sdk.AbstractOptimusManager
import com.calverex.smart.panel.i18n.api.IPanelI18n
import com.calverex.smart.panel.i18n.api.model.I18nRequestParam
import com.calverex.smart.panel.i18n.I18nFiles
import com.calverex.smart.panel.i18n.I18nUpdateCheck
import com.calverex.smart.panel.i18n.ProductI18nKey
import com.calverex.smart.panel.i18n.sdk.model.I18nUpdateModel
import java.io.File

@ThingOptimusService(IPanelI18n::class)
class PanelI18nManager : AbstractOptimusManager(), IPanelI18n {

    override fun getI18nMap(requestParam: I18nRequestParam): Map<String, Map<String, Any>> {
        // Without a product id no key is built and the disk is not touched.
        if (requestParam.productId.isNullOrEmpty()) {
            return emptyMap()
        }
        val i18nKey = ProductI18nKey.of(requestParam)
        var file = File(I18nFiles.INSTANCE.path(i18nKey.keyWithVersion(), requestParam.i18nTime))
        // Fall back to the alternate location when the primary file is missing
        if (!file.exists()) {
            // If this file is also missing, readText throws, and runCatching turns that into an
            // empty map.
            file = File(I18nFiles.INSTANCE.path(i18nKey.keyWithoutVersion(), requestParam.i18nTime))
        }
        return runCatching {
            // The as? cast checks only that the top level is a Map, because the nested type
            // arguments are erased; JSON that is not a map yields null and then an empty map.
            JSONObject.parseObject(file.readText(), Map::class.java) as? Map<String, Map<String, Any>>
        }.getOrNull() ?: emptyMap()
    }

    override fun identifier(): Any {
        return 6
    }

    /**
     * When no update is due, the listener gets a placeholder object; otherwise I18nUpdateModel
     * reports completion.
     */
    override fun updateI18n(requestParam: I18nRequestParam, listener: IThingResultCallback<Any>) {
        val i18nKey = ProductI18nKey.of(requestParam)
        if (I18nUpdateCheck.INSTANCE.needsUpdate(i18nKey)) {
            I18nUpdateModel().update(i18nKey, listener)
        } else {
            listener.onSuccess(Any())
        }
    }

    /**
     * Requires no setup, so both i18n methods work without calling init first.
     */
    override fun init(context: Context?) {}

    override fun version(): String {
        return "4.4.0-feature-anonymize-4.4.0-SNAPSHOT"
    }
}
