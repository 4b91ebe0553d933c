package com.calverex.smart.ipc.panel.api.doorbell

/** The doorbell's direct call page as its presenter sees it. */
interface IDoorBellDirectCameraView
