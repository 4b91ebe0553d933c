/*
 * A startup pipeline step that, when run, has the beacon fence manager set up its device listener.
 */
package com.calverex.smart.rnplugin.trctpublicblebeaconmanager;

import com.calverex.smart.api.start.AbstractPipeLineRunnable;
import com.calverex.smart.rnplugin.trctpublicblebeaconmanager.manager.BeaconFenceManager;

/**
 * beacon围栏 初始化pipe
 */
public class ThingBeaconFencePipeLine extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        BeaconFenceManager.INSTANCE.initDeviceListener();
    }
}
