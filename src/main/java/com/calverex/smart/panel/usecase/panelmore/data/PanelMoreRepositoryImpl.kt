/*
 * Builds a device panel's "more" menu by choosing a menu source and handing the request to it.
 * getMenuList stores the context, then asks readJsonConfig whether a bundled asset holds a
 * non-empty "deviceDetail" array. If it does and enableJsonConfig is true, PanelMoreCloudSource is
 * used; otherwise PanelMoreLocalSource is used. The chosen source gets the device data through
 * setBaseData before its getMenuList is called.
 */
package com.calverex.smart.panel.usecase.panelmore.data

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSONReader
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.calverex.smart.panel.usecase.panelmore.data.source.IPanelMoreSource
import com.calverex.smart.panel.usecase.panelmore.data.source.PanelMoreCloudSource
import com.calverex.smart.panel.usecase.panelmore.data.source.PanelMoreLocalSource
import com.calverex.smart.panel.usecase.panelmore.service.PanelMoreConfigListService
import com.calverex.smart.uispec.list.bean.IUIItemBean
import java.io.InputStreamReader

open class PanelMoreRepositoryImpl:IPanelMoreRepository {

    protected lateinit var mContext: Context
    protected lateinit var iPanelMoreSource: IPanelMoreSource
    protected var mJsonConfigList : List<PanelMoreConfigBean>?=null

    private val JSON_FILE = "configList.json"
    private val JSON_LOCATION = "deviceDetail"

    protected var enableJsonConfig = true

    override fun getMenuList(
        ctx: Context,
        devId: String,
        panelName: String?,
        panelPosition: String?,
        otaStatus: Int,
        callback: IThingResultCallback<List<IUIItemBean>>?
    ) {
        // This must come first because readJsonConfig opens assets through mContext.
        this.mContext = ctx
        // readJsonConfig always runs, and the cloud source is used only when it returns true and
        // the flag is also set.
        this.iPanelMoreSource = if (readJsonConfig() && enableJsonConfig){
            PanelMoreCloudSource(mContext)
        }else{
            PanelMoreLocalSource(mContext)
        }
        // The source gets its device data here, before it is asked for the menu list.
        this.iPanelMoreSource.setBaseData(devId, panelName, panelPosition, otaStatus)
        this.iPanelMoreSource.getMenuList(callback)
    }

    // True when the asset config holds at least one entry under JSON_LOCATION
    open fun readJsonConfig(): Boolean {
        try {
            val panelMoreConfigService = MicroServiceManager.getInstance().findServiceByInterface<PanelMoreConfigListService>(
                PanelMoreConfigListService::class.java.name)
            // A registered service can supply a different asset name, and a null or empty name
            // falls back to configList.json.
            val jsonConfigFile = if (panelMoreConfigService == null || panelMoreConfigService.configListJson.isNullOrEmpty()){
                JSON_FILE
            }else{
                panelMoreConfigService.configListJson
            }
            // use closes the stream and reader even if reading fails, so a missing asset or
            // malformed JSON ends in the catch and returns false.
            val resJson = mContext.assets.open(jsonConfigFile).use { inputStream ->
                JSONReader(InputStreamReader(inputStream, "utf-8")).use { reader -> reader.readString() }
            }
            val json = JSONObject.parseObject(resJson)
            val jsonLocation = json.getString(JSON_LOCATION)
            val result = JSON.parseArray(jsonLocation, PanelMoreConfigBean::class.java)
            // For example, "deviceDetail": [] gives size 0 and returns false, and the parsed list
            // is not kept.
            if (result.size > 0) return true
        } catch (e: Exception) {
            return false
        }

        return false
    }

}
