// Stand-in for the old-name SDK type com.tuya.smart.sdk.api.ITuyaGroup: the new-name group handle under its old name.
package com.tuya.smart.sdk.api;

public interface ITuyaGroup extends com.calverex.smart.sdk.api.IThingGroup {
    void dismissGroup(com.calverex.smart.sdk.api.IResultCallback callback);
}
