// Stand-in for the platform scene core's rule EnumRule (com.calverex.scene.core.protocol.expr.usualimpl.EnumRule):
// an enum data point equal to the value.
package com.calverex.scene.core.protocol.expr.usualimpl;

import com.calverex.scene.core.enumerate.ExprType;
import com.calverex.scene.core.protocol.expr.Rule;

public class EnumRule extends Rule {
    private EnumRule(String dpId, String value, ExprType type) {
        super(type.getPrefix() + dpId, "==", value);
    }

    public static EnumRule newInstance(String dpId, String value, ExprType type) {
        return new EnumRule(dpId, value, type);
    }
}
