package com.calverex.smart.scene.business.service;

/**
 * What a scene page opened for a panel answers: its result on success, or a failure.
 */
public interface Callback {
    void success(Object... objects);

    void failure(Object... objects);
}
