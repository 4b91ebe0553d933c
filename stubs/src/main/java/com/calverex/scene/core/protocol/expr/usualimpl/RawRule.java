// Stand-in for the platform scene core's rule RawRule (com.calverex.scene.core.protocol.expr.usualimpl.RawRule):
// any report of a raw or string data point.
package com.calverex.scene.core.protocol.expr.usualimpl;

import com.calverex.scene.core.enumerate.ExprType;
import com.calverex.scene.core.protocol.expr.Rule;

public class RawRule extends Rule {
    private RawRule(String dpId, ExprType type) {
        super(type.getPrefix() + dpId, "exist", true);
    }

    public static RawRule newInstance(String dpId, ExprType type) {
        return new RawRule(dpId, type);
    }
}
