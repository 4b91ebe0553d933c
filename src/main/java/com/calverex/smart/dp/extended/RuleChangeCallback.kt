package com.calverex.smart.dp.extended

import com.calverex.smart.dp.extended.bean.DpTranslateRule

/**
 * Told of each rule of a biz id that changed (new rule null: removed; old rule null: added), then once
 * when a query's answer is handled.
 */
interface RuleChangeCallback {
    fun onRuleChanged(bizId: String, rule: DpTranslateRule?, old: DpTranslateRule?)

    fun onComplete(bizId: String)
}
