// Stand-in for the platform scene plug-in's data service base (com.calverex.smart.scene.edit.plug.api.rn.AbsPlugSceneRNService).
package com.calverex.smart.scene.edit.plug.api.rn;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsPlugSceneRNService extends MicroService implements IPlugSceneRNApi {
}
