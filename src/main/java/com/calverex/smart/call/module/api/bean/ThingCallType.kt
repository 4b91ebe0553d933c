/*
 * Lists the two kinds of call that an EventMessage can carry as its callType.
 */
package com.calverex.smart.call.module.api.bean

enum class ThingCallType {
    oneToOne, oneToMany
}
