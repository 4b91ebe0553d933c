// Stand-in for the platform's location rounding (com.calverex.stencil.bean.location.LocationComplianceBean):
// coordinates are kept to two decimals (about a kilometre).
package com.calverex.stencil.bean.location;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LocationComplianceBean {
    public static double preciseDecimalPoints(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
