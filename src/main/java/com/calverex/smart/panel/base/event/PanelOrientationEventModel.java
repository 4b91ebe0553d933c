/*
 * Event holding one orientation integer in a public, mutable field.
 */
package com.calverex.smart.panel.base.event;

public class PanelOrientationEventModel {

    public int orientation;

    public PanelOrientationEventModel(int orientation) {
        this.orientation = orientation;
    }
}
