// Stand-in for the platform scene plug-in's page service base (com.calverex.smart.scene.edit.plug.api.rn.AbsPlugSceneRNRouterService).
package com.calverex.smart.scene.edit.plug.api.rn;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsPlugSceneRNRouterService extends MicroService implements IPlugSceneRNRouter {
}
