// Stand-in for the platform SDK's user plugin (com.calverex.smart.interior.api.IThingUserPlugin): the signed-in user.
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingUser;

public interface IThingUserPlugin {
    IThingUser getUserInstance();
}
