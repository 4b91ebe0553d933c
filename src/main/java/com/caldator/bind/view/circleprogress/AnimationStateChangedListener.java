/*
 * Callback receiving the new AnimationState when a state change is reported.
 */
package com.caldator.bind.view.circleprogress;

public interface AnimationStateChangedListener {
    void onAnimationStateChanged(AnimationState animationState);
}
