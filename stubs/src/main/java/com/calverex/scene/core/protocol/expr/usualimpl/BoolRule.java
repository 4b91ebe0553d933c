// Stand-in for the platform scene core's rule BoolRule (com.calverex.scene.core.protocol.expr.usualimpl.BoolRule):
// a boolean data point equal to the value.
package com.calverex.scene.core.protocol.expr.usualimpl;

import com.calverex.scene.core.enumerate.ExprType;
import com.calverex.scene.core.protocol.expr.Rule;

public class BoolRule extends Rule {
    private BoolRule(String dpId, boolean value, ExprType type) {
        super(type.getPrefix() + dpId, "==", value);
    }

    public static BoolRule newInstance(String dpId, boolean value, ExprType type) {
        return new BoolRule(dpId, value, type);
    }
}
