// Stand-in for the platform SDK's basic user API (com.calverex.smart.android.user.api.IBaseUser); the plugin
// registry serves none, so its callers take the user as unknown.
package com.calverex.smart.android.user.api;

public interface IBaseUser {
    String phoneCode();

    String getUid();
}
