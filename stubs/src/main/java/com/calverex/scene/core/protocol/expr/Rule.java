// Stand-in for the platform scene core's rule (com.calverex.scene.core.protocol.expr.Rule): an expression
// [subject, operator, value], as the platform stand-in's automations evaluate it.
package com.calverex.scene.core.protocol.expr;

import java.util.Arrays;
import java.util.List;

public class Rule {
    private final List<Object> expr;

    protected Rule(String subject, String operator, Object value) {
        expr = Arrays.asList(subject, operator, value);
    }

    public List<Object> getExpr() {
        return expr;
    }
}
