package com.calverex.smart.camera.base.model

/** A camera panel page's model (the local album's, here). */
interface IPanelModel
