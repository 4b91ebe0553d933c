// Stand-in for the old-name SDK type com.tuya.smart.sdk.api.IResultCallback: the new-name com.calverex.smart.sdk.api.IResultCallback under its old name.
package com.tuya.smart.sdk.api;

public interface IResultCallback extends com.calverex.smart.sdk.api.IResultCallback {
}
