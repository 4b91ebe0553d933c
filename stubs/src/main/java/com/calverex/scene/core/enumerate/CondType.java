// Stand-in for the platform scene core's condition matching (com.calverex.scene.core.enumerate.CondType):
// a rule's expression is evaluated, or the reported value is matched as it is (raw and string data points).
package com.calverex.scene.core.enumerate;

public enum CondType {
    EXPR_MATCH(1), SIMPLE_MATCH(2);

    private final int type;

    CondType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
