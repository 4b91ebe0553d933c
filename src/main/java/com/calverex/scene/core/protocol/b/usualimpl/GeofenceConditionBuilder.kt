/*
 * Builds a ConditionBase for a location-fence trigger with entity type 10 and the fixed sub-id
 * "condition". The constructor or chained setters fill the fence fields on one mutable instance.
 * build() turns the fence type into a single GeofenceRule expression and packs address,
 * coordinates and radius into GeofenceExtra unless a non-empty extra map was supplied.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.usualimpl.GeofenceRule
import com.calverex.scene.core.protocol.extra.usualimpl.GeofenceExtra

/**
 * Class desc: 地理围栏构建类
 */
class GeofenceConditionBuilder : IConditionBuilder {
    /**
     * 围栏ID
     */
    @Deprecated("not in use")
    private var geofenceId: String = ""

    /**
     * 围栏类型
     */
    private var geofenceType: String = ""

    /**
     * 围栏位置描述
     */
    private var address: String = ""

    /**
     * 围栏半径
     */
    private var radius: Int = 0

    /**
     * 定位点纬度
     */
    private var lat: Double = 0.0

    /**
     * 定位点经度
     */
    private var lng: Double = 0.0

    /**
     * 执行条件处理类型
     */
    private var condType: CondType = CondType.EXPR_MATCH

    /**
     * 扩展信息
     */
    private var extraInfo: Map<String, Any>? = null

    constructor() {
    }

    /**
     * Sets everything build() needs except condType and extraInfo. geofenceType drives the
     * expression, and the other values only feed the extra.
     */
    constructor(
        radius: Int, lat: Double, lng: Double, address: String,
        geofenceType: String
    ) {
        this.radius = radius
        this.lat = lat
        this.lng = lng
        this.address = address
        this.geofenceType = geofenceType
    }

    /**
     * The returned builder is cast unchecked to whatever T the caller names.
     */
    override fun <T : IConditionBuilder> setCondType(condType: CondType): T {
        this.condType = condType
        return this as T
    }

    override fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any>?): T {
        this.extraInfo = extraInfo
        return this as T
    }

    @Deprecated("not in use")
    fun setGeofenceId(geofenceId: String): GeofenceConditionBuilder {
        this.geofenceId = geofenceId
        return this
    }

    fun setGeofenceType(type: String): GeofenceConditionBuilder {
        this.geofenceType = type
        return this
    }

    fun setLat(lat: Double): GeofenceConditionBuilder {
        this.lat = lat
        return this
    }

    fun setLng(lng: Double): GeofenceConditionBuilder {
        this.lng = lng
        return this
    }

    fun setRadius(radius: Int): GeofenceConditionBuilder {
        this.radius = radius
        return this
    }

    fun setAddress(address: String): GeofenceConditionBuilder {
        this.address = address
        return this
    }

    override fun build(): Any {
        val condition = ConditionBase()
        // entityId comes from geofenceId, which only setGeofenceId changes, so it stays ""
        // otherwise.
        condition.entityId = geofenceId
        condition.entityType = entityType
        condition.entitySubIds = entitySubIds
        // An empty fence type yields a null expression list rather than an empty list.
        val exprs = if (geofenceType.isNotEmpty()) {
            mutableListOf(
                GeofenceRule.newInstance(
                    geofenceType
                ).expr
            )
        } else {
            null
        }
        condition.expr = exprs
        condition.setCondType(condType.type)
        // A non-empty caller map wins entirely. Otherwise the extra is built from the stored
        // values, using the defaults "", 0.0, 0.0 and 0 for address, lat, lng and radius when
        // nothing was set.
        condition.extraInfo =
            if (extraInfo?.isNotEmpty() == true) extraInfo else
                GeofenceExtra(address, lat, lng, radius).extra
        return condition
    }

    companion object DEFAULT {
        const val entityName = "address"

        const val entityId = "geofenceId"

        const val entitySubIds = "condition"

        const val entityType = 10
    }

}
