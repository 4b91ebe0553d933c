package com.calverex.smart.scene.model.rn

/** What a panel passes to clear the actions of a device that has no gateway. */
class WithoutGatewayParamBean
