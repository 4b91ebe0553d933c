package com.calverex.smart.ipc.panel.api.doorbell.bean

/** A voice-changer choice for the doorbell talk. */
class VoiceTypeBean
