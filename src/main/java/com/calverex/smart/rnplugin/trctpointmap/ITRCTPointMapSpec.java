/*
 * Declares the props a panel's JS can set on the point map view. Each setter takes the view and
 * one value. Colours arrive as strings, the marker and pile icons as URL strings, sizes as floats,
 * and the points, scale, current position and pile position as ReadableArray or ReadableMap.
 */
package com.calverex.smart.rnplugin.trctpointmap;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * The props a panel's JS sets on the point map.
 */
public interface ITRCTPointMapSpec<T extends View> {
    void setBarrierColor(T view, String value);

    void setIsExit(T view, boolean isExit);

    void setWidth(T view, float width);

    void setHeight(T view, float height);

    void setRadius(T view, float radius);

    void setSpace(T view, float space);

    void setMaxZoomScale(T view, float maxZoomScale);

    /**
     * A boolean prop, so JS clears the data by passing true rather than through a method call.
     */
    void setClearData(T view, boolean isClear);

    void setPointType(T view, String pointType);

    void setScale(T view, ReadableMap rm);

    void setData(T view, ReadableArray rm);

    void setCurrentPos(T view, ReadableMap rm);

    void setMarkerIcon(T view, String url);

    void setPilePosition(T view, ReadableMap rm);

    void setPileIcon(T view, String url);

    void setStrokeWidth(T view, float lineWidth);

    void setStrokeColor(T view, String color);

    void setLimitPointNum(T view, int limitPointNum);

    void setPointColor(T view, String color);
}
