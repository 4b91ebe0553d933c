package com.calverex.smart.panel.usecase.panelmore.data.source

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.uispec.list.bean.IUIItemBean

/** Builds a device's settings menu; the rows are sent again each time an entry found later joins. */
interface IPanelMoreSource {
    fun setBaseData(devId: String, panelName: String?, panelPosition: String?, otaStatus: Int)

    fun getMenuList(callback: IThingResultCallback<List<IUIItemBean>>?)
}
