package com.calverex.smart.panel.i18n.api

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.i18n.api.model.I18nRequestParam

/** The panel i18n service: a product's texts by language, and their download. */
interface IPanelI18n {
    fun getI18nMap(requestParam: I18nRequestParam): Map<String, Map<String, Any>>

    fun updateI18n(requestParam: I18nRequestParam, listener: IThingResultCallback<Any>)
}
