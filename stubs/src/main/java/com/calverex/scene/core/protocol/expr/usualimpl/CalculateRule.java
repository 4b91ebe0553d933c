// Stand-in for the platform scene core's rule CalculateRule (com.calverex.scene.core.protocol.expr.usualimpl.CalculateRule):
// a data point that keeps the value (for a duration).
package com.calverex.scene.core.protocol.expr.usualimpl;

import com.calverex.scene.core.enumerate.ExprType;
import com.calverex.scene.core.protocol.expr.Rule;

public class CalculateRule extends Rule {
    private CalculateRule(String dpId, Object value) {
        super(ExprType.DEVICE.getPrefix() + dpId, "==", value);
    }

    public static CalculateRule newInstance(String dpId, Object value) {
        return new CalculateRule(dpId, value);
    }
}
