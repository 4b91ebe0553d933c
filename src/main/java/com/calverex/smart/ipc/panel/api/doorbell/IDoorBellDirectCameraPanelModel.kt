package com.calverex.smart.ipc.panel.api.doorbell

/** The model behind the doorbell's direct call page. */
interface IDoorBellDirectCameraPanelModel
