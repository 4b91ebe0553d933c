package com.calverex.smart.camera.uiview.adapter.item;

/** A row of a camera settings list. */
public interface IDisplayableItem<T> {
    T getData();
}
