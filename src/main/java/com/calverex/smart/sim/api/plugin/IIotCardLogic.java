package com.calverex.smart.sim.api.plugin;

public interface IIotCardLogic {
    boolean supportDataRecharge(String devId);
}
