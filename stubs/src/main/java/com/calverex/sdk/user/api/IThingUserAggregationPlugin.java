// Stand-in for the platform SDK's user plugin (com.calverex.sdk.user.api.IThingUserAggregationPlugin): the member called.
package com.calverex.sdk.user.api;

import com.calverex.sdk.user.model.IUser;

public interface IThingUserAggregationPlugin {
    IUser getUserCoreManager();
}
