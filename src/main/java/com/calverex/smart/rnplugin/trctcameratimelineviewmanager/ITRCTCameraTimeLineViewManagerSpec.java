/*
 * Each setter takes the view and one prop value. The playback day and current time arrive as
 * strings, the orientation as an int, the recorded pieces as an array, and the six colours as
 * strings.
 */
package com.calverex.smart.rnplugin.trctcameratimelineviewmanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;

/**
 * The props a camera panel's JS sets on the playback time line.
 */
public interface ITRCTCameraTimeLineViewManagerSpec<T extends View> {
    void setPlaybackDay(T view, String value);

    void setCurrentTime(T view, String value);

    void setOrientation(T view, int value);

    void setTimePieceList(T view, ReadableArray value);

    void setBackColor(T view, String value);

    void setLongScaleLineColor(T view, String value);

    void setShortScaleLineColor(T view, String value);

    void setMiddleLineColor(T view, String value);

    void setTimeTextColor(T view, String value);

    void setTimePiecesSourceColor(T view, String value);
}
