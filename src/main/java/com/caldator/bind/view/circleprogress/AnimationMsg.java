/*
 * Message kinds: start or stop spinning, set a value plainly or animated, and tick.
 */
package com.caldator.bind.view.circleprogress;

enum AnimationMsg {
    START_SPINNING, STOP_SPINNING, SET_VALUE, SET_VALUE_ANIMATED, TICK
}
