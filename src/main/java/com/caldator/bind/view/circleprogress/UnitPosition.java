/*
 * Placements for the unit label around the value: top, bottom, or a corner.
 */
package com.caldator.bind.view.circleprogress;

public enum UnitPosition {
    TOP, BOTTOM, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
}
