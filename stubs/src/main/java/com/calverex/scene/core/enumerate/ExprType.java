// Stand-in for the platform scene core's expression subject (com.calverex.scene.core.enumerate.ExprType):
// a device's data point is named "$dp<id>" in a rule.
package com.calverex.scene.core.enumerate;

public enum ExprType {
    DEVICE("$dp");

    private final String prefix;

    ExprType(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
