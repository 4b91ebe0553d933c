// Stand-in for the platform scene core's sunrise/sunset rule (com.calverex.scene.core.protocol.expr.usualimpl.SunSetRiseRule):
// which of the two a sun condition follows.
package com.calverex.scene.core.protocol.expr.usualimpl;

public class SunSetRiseRule {
    public enum SunType {
        SUNSET, SUNRISE
    }
}
