package com.calverex.smart.scene.model.edit

/** A condition that must hold for an automation to run: its effective period. */
class PreCondition(var expr: PreConditionExpr? = null)
