// Stand-in for the platform timer kit's manager type (com.calverex.smart.timer.manager.api.IThingTimerManager),
// which the device detail kit hands out; the tree calls none of its members.
package com.calverex.smart.timer.manager.api;

public interface IThingTimerManager {
}
