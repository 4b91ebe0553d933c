/*
 * Base of a micro service that records a push token's registration together with its provider.
 */
package com.calverex.smart.pushcenter.track;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsTrackStatService extends MicroService {
    public abstract void trackRegister(String pToken, String pProvider);
}
