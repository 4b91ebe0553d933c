// Stand-in for the old-name SDK type com.tuya.smart.sdk.api.ITuyaDataCallback: the new-name
// IThingDataCallback under its old name.
package com.tuya.smart.sdk.api;

public interface ITuyaDataCallback<T> extends com.calverex.smart.sdk.api.IThingDataCallback<T> {
}
