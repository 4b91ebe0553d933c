package com.calverex.smart.sim.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sim.api.plugin.IIotCardLogic;

/**
 * The SIM card service: whether a device's data card can be recharged.
 */
public abstract class AbsIotCardFlowService extends MicroService {
    public abstract IIotCardLogic obtainLogic(Context context);

    public abstract boolean isSupportIotCard(Context context, String devId);
}
