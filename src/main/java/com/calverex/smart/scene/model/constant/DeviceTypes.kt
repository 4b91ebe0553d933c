package com.calverex.smart.scene.model.constant

/** The action executors that set a device's data points. */
val deviceTypeActionArray = arrayOf("dpIssue", "irIssue", "irIssueVii", "toggle", "dpStep")

/** The condition entity types that watch a device (a data point; a calculated one). */
val deviceTypeConditionArray = arrayOf(1, 7)
