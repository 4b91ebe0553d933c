// Stand-in for the platform scene plug-in's page callback (com.calverex.smart.scene.edit.plug.api.rn.Callback).
package com.calverex.smart.scene.edit.plug.api.rn;

public interface Callback {
    void success(Object... objects);

    void failure(Object... objects);
}
