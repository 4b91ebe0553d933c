/*
 * Exposes a preference key through a mutable companion property.
 */
package com.calverex.smart.panel.constants

class PreferenceConstants(
) {
    companion object {
        var redDotShow = "shared_data_recommend_products_red_points"
    }
}
