// Stand-in for the old-name SDK type com.tuya.smart.android.user.api.ILogoutCallback: the new-name
// ILogoutCallback under its old name.
package com.tuya.smart.android.user.api;

public interface ILogoutCallback extends com.calverex.smart.android.user.api.ILogoutCallback {
}
