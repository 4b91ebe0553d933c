// Stand-in for the platform SDK's mesh group handle (com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup).
package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.sdk.api.IThingGroup;

public interface IThingBlueMeshGroup extends IThingGroup {
}
