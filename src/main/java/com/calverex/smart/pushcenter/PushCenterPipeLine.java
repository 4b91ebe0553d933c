package com.calverex.smart.pushcenter;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.PushCenterService;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.pushcenter.register.PCenterRegister;
import com.calverex.smart.pushcenter.spec.CommonPushSpec;

/**
 * Start-up task of the push centre: registers the common spec and starts the receiver on the SDK's
 * event bus.
 */
public class PushCenterPipeLine extends AbsPipelineTask {
    @Override
    public void run() {
        PCenterRegister.getInstance().addRegister(new CommonPushSpec());
        PushCenterService service = MicroContext.findServiceByInterface(PushCenterService.class.getName());
        if (service != null) {
            service.initPushCenter();
        }
    }
}
