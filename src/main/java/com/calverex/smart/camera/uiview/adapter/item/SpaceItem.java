package com.calverex.smart.camera.uiview.adapter.item;

/** A gap between groups of rows. */
public class SpaceItem implements IDisplayableItem<Void> {
    @Override
    public Void getData() {
        return null;
    }
}
