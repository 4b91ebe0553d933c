// Stand-in for the platform mesh service (com.calverex.smart.mesh.BlueMeshService); the service table names
// none (the stand-in home has no mesh).
package com.calverex.smart.mesh;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

public abstract class BlueMeshService extends MicroService {
    public abstract Object getMeshPanelPresenter(Activity activity, String devId);

    public abstract Object getMeshGroupPanelPresenter(Activity activity, String devId, long groupId);

    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();
}
