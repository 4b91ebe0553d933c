// Stand-in for the old-name SDK type com.tuya.smart.home.sdk.callback.ITuyaResultCallback: the new-name
// IThingResultCallback under its old name.
package com.tuya.smart.home.sdk.callback;

public interface ITuyaResultCallback<T> extends com.calverex.smart.home.sdk.callback.IThingResultCallback<T> {
}
