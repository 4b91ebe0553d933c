package com.calverex.smart.panel.usecase.panelmore.data.source

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.calverex.smart.sdk.ThingSdk

/**
 * The answer of a cloud check whether the device has an entry: when it has, the entry joins the menu and
 * the rows are sent again.
 */
open class MenuItemCallback(
    private val menuBeanList: ArrayList<IMenuBean>,
    private val source: BasePanelMoreSource,
    private val order: Float,
    private val titleRes: Int,
    private val actionId: Int,
    private val tag: String,
    private val data: Any? = null
) : IThingResultCallback<Boolean> {
    override fun onSuccess(result: Boolean?) {
        if (result != true) {
            return
        }
        val title = ThingSdk.getApplication().getString(titleRes)
        menuBeanList.add(IMenuBean(title, "1", actionId.toString(), order, tag, data))
        source.handleDataList(menuBeanList)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
    }
}

/** A gateway's infrared sub-devices can be remote-controlled (the home's id goes with the entry). */
class ControlShowCallback(homeId: Long, source: BasePanelMoreSource, menuBeanList: ArrayList<IMenuBean>, order: Float) :
    MenuItemCallback(menuBeanList, source, order, R.string.panel_remote_control, R.id.action_remote_control,
        PanelMoreConfigTag.TAG_REMOTE_CONTROL, homeId)

/** The mall recommends goods for the product. */
class SupportRecommendGoodsCallback(menuBeanList: ArrayList<IMenuBean>, order: Float, source: BasePanelMoreSource) :
    MenuItemCallback(menuBeanList, source, order, R.string.panel_recommend_goods, R.id.action_recommend_goods,
        PanelMoreConfigTag.TAG_RECOMMEND_GOODS)

/** The gateway's devices can be moved to another gateway. */
class IsSupportMigrationCallback(menuBeanList: ArrayList<IMenuBean>, source: BasePanelMoreSource, order: Float) :
    MenuItemCallback(menuBeanList, source, order, R.string.panel_device_migration, R.id.action_migration,
        PanelMoreConfigTag.TAG_MIGRATION)

/** The device can be rated. */
class IsSupportEvaluateCallback(menuBeanList: ArrayList<IMenuBean>, source: BasePanelMoreSource, order: Float) :
    MenuItemCallback(menuBeanList, source, order, R.string.panel_device_evaluate, R.id.action_evaluate,
        PanelMoreConfigTag.TAG_EVALUATE)
