// Stand-in for the old-name SDK type com.tuya.smart.sdk.api.IDevListener: the new-name com.calverex.smart.sdk.api.IDevListener under its old name.
package com.tuya.smart.sdk.api;

public interface IDevListener extends com.calverex.smart.sdk.api.IDevListener {
}
