/*
 * Product identity for a translation request; i18nTime defaults to 0.
 */
package com.calverex.smart.panel.i18n.api.model

data class I18nRequestParam(
    /**产品的id*/
    val productId: String?, /**产品的版本*/ val productVer: String?, /**国际化的版本*/ val i18nTime: Long = 0
)
