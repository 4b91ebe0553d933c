/*
 * Entry point that maps a toast style to a toast builder.
 */
package com.calverex.smart.widget.common.toast.api

import com.calverex.smart.widget.toast.api.IThingToastBuilder

interface IThingCommonToastBuilder {
    fun style(style: ThingCommonToastStyleEnum): IThingToastBuilder
}
