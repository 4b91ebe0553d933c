/*
 * Callback pair through which PlayTTSUtil reports that a voice clip has started or stopped.
 */
package com.caldator.v2.utils;

public interface OnTTSPlayListener {

    void onTTSStart();
    void onTTSStop();
}
