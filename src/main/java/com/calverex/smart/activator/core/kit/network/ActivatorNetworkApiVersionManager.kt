/*
 * Holds the request names and versions for the network calls used in device activation, in one
 * process-wide singleton. Each entry is a pair with the API name first and its version second.
 * Every entry is a var, so other code may swap a pair at runtime, and every later read of that
 * property sees the new pair.
 */
package com.calverex.smart.activator.core.kit.network

/**
 * Versions differ per entry, from 1.0 to 4.0, and the API names do not share one prefix, so each
 * pair must be used exactly as stored.
 */
object ActivatorNetworkApiVersionManager {
    //获取第一层级列表
    var firstLevelDeviceListRequestPair: Pair<String, String> = Pair(
        "thing.m.category.scheme.level.one.list",
        "2.0"
    )

    //获取第二层级列表
    var secondLevelDeviceListRequestPair: Pair<String, String> = Pair(
        "thing.m.category.scheme.sub.list",
        "2.0"
    )

    //获取第三层级详情
    var thirdLevelDeviceDetailRequestPair: Pair<String, String> = Pair(
        "thing.m.category.scheme.third.detail",
        "1.0"
    )

    /**
     * Read each pair with first as the API name and second as its version; swapping them would
     * send the version string as the API name.
     */
    var gatewayConfigInfoListRequestPair: Pair<String, String> = Pair(
        "thing.m.oem.network.ist",
        "1.0"
    )

    /**
     * This entry is separate from guideTipByPidRequestPair below, and the two use different API
     * names, so changing one leaves the other's request untouched.
     */
    var guidTipRequestPair: Pair<String, String> = Pair(
        "thing.m.common.lead.tip",
        "1.0"
    )

    var guideTipByPidRequestPair: Pair<String, String> = Pair(
        "thing.m.product.guide.get",
        "1.0"
    )

    /**
     * Replace this pair as a whole, because Kotlin's Pair is immutable and neither element can be
     * set on its own.
     */
    var getPidInfoRequestPair: Pair<String, String> = Pair(
        "thing.m.product.info.get",
        "1.0"
    )

    //通过网关Id获取third Bean
    var thirdDetailByGwIdRequestPair: Pair<String, String> = Pair(
        "thing.m.category.scheme.third.list",
        "1.1"
    )

    //解析二维码
    var parseQrCodeRequestPair: Pair<String, String> = Pair(
        "thing.m.qrcode.parse",
        "4.0"
    )

    //nb配网
    var bindNbRequestPair: Pair<String, String> = Pair(
        "thing.m.nb.device.user.bind",
        "1.0"
    )

    //gprs配网
    var gprsBindRequestPair: Pair<String, String> = Pair(
        "thing.m.device.user.bind",
        "1.0"
    )

    //重置设备
    var resetDeviceRequestPair: Pair<String, String> = Pair(
        "thing.m.device.reset",
        "2.0"
    )

    //虚拟绑定
    var virtualBindRequestPair: Pair<String, String> = Pair(
        "s.m.dev.virtual.add",
        "1.0"
    )

    //获取通用服务url
    var commonServiceUrlRequestPair: Pair<String, String> = Pair(
        "thing.m.app.smart.cs.url",
        "1.0"
    )

    ///查询网关api
    var queryGatewayRequestPair: Pair<String, String> = Pair(
        "thing.m.sub.device.gateway.get",
        "1.0"
    )

    ///查询网关属性api
    var gatewayPropertyQueryPair: Pair<String, String> = Pair(
        "thing.m.gateway.property.query",
        "1.0"
    )

    //子设备快连自动绑定网关
    var subDeviceAutoBindGateway: Pair<String, String> = Pair(
        "thing.m.device.relation.fast.update",
        "1.0"
    )

    //子设备获取跳转手动绑定网关miniProgram path
    var subDeviceManualBindMiniProgramPath: Pair<String, String> = Pair(
        "tuya.m.gateway.aoturelation.applet.url.query",
        "1.0"
    )

    //配网路径小程序链接
    var linkmodeMiniProgramPair: Pair<String, String> = Pair(
        "m.life.solution.linkmode.url",
        "1.0"
    )

    //二维码单蓝牙设备重复配网检查
    var checkQRCodeSingleBleDeviceRepeat: Pair<String, String> = Pair(
        "m.thing.device.repeat.active.check",
        "1.0"
    )

}
