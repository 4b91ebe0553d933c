/*
 * Serializable mutable holder for a nullable name and icon, plus an auth flag that starts true.
 */
package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

class ProductInfoBean : Serializable {
    var name: String? = null
    var icon: String? = null
    var whetherHasAuth = true

    override fun toString(): String {
        return "ProductInfoBean(name=$name, icon=$icon, whetherHasAuth=$whetherHasAuth)"
    }
}
