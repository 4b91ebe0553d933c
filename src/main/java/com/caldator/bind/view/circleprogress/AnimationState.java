/*
 * Animation phases, from idle through spinning to value animating, reported to listeners.
 */
package com.caldator.bind.view.circleprogress;

public enum AnimationState {
    IDLE, SPINNING, END_SPINNING, END_SPINNING_START_ANIMATING, START_ANIMATING_AFTER_SPINNING, ANIMATING
}
