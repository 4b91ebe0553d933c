package com.calverex.smart.scene.model.constant

/** How a place condition is met, by the value its rule holds (the rule's third item). */
enum class GeofencingType(val type: String) {
    GEOFENCING_TYPE_ENTER("enter"),
    GEOFENCING_TYPE_EXIT("exit"),
    GEOFENCING_TYPE_INSIDE("inside"),
    GEOFENCING_TYPE_OUTSIDE("outside")
}
