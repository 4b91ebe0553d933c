package com.calverex.smart.panel.usecase.panelmore.data.source

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.api.MicroContext
import com.calverex.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.calverex.smart.panel.usecase.panelmore.service.PanelMoreConfigListService

/**
 * The settings menu as the app's configuration names it: the entries under "deviceDetail" of the asset
 * configList.json (or the file a PanelMoreConfigListService names), with their places and web pages.
 */
class PanelMoreCloudSource(ctx: Context) : PanelMoreLocalSource(ctx) {
    override fun menuConfig(): List<PanelMoreConfigBean> {
        val name = MicroContext.findServiceByInterface<PanelMoreConfigListService>(
            PanelMoreConfigListService::class.java.name)?.configListJson
        val json = mContext.assets.open(if (name.isNullOrEmpty()) "configList.json" else name)
            .reader(Charsets.UTF_8).use { it.readText() }
        return JSON.parseArray(JSONObject.parseObject(json).getString("deviceDetail"), PanelMoreConfigBean::class.java)
    }
}
