package com.calverex.smart.scene.model.device

/** The panel information of an infrared controller, as the scene's device service reports it. */
class IrPanelExtBean
