package com.calverex.smart.panel.usecase.panelmore.data

import android.content.Context
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.uispec.list.bean.IUIItemBean

/** The settings menu of a device: its rows, from the configured or the built-in source. */
interface IPanelMoreRepository {
    fun getMenuList(
        ctx: Context,
        devId: String,
        panelName: String?,
        panelPosition: String?,
        otaStatus: Int,
        callback: IThingResultCallback<List<IUIItemBean>>?
    )
}
