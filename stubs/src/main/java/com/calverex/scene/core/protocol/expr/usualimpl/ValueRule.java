// Stand-in for the platform scene core's rule ValueRule (com.calverex.scene.core.protocol.expr.usualimpl.ValueRule):
// a number data point compared with the value.
package com.calverex.scene.core.protocol.expr.usualimpl;

import com.calverex.scene.core.enumerate.ExprType;
import com.calverex.scene.core.protocol.expr.Rule;

public class ValueRule extends Rule {
    private ValueRule(String dpId, String operator, int value, ExprType type) {
        super(type.getPrefix() + dpId, operator, value);
    }

    public static ValueRule newInstance(String dpId, String operator, int value, ExprType type) {
        return new ValueRule(dpId, operator, value, type);
    }
}
