package com.calverex.smart.ipc.panel.api.doorbell.bean

/** A recorded quick reply the doorbell can play. */
class AudioBean
