package com.calverex.smart.outdoor

/**
 *@Package：com.calverex.smart.outdoor
 */
 object ValuesAddServicesRouter {

    /**
     * 路由到增值服务页
     */
    const val TARGET_VALUES_ADDED_SERVICES =
        "target_values_added_services"
}
